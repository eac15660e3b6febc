/*
 * Inflates one layout holding a GPT model row and an OpenAI key row and exposes both as public
 * fields, so callers set them up directly.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velrobex.watch.smart.R;

public class GPTSetView extends LinearLayout {
    public GPTModelSetView gptModelSetView;
    public OpenAIKeySetView openAIKeySetView;

    public GPTSetView(Context context) {
        super(context);
        initView(context);

    }

    public GPTSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public GPTSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GPTSetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context) {
        // Both fields are looked up by id right after inflating; findViewById gives null for an id
        // the layout lacks.
        inflate(context, R.layout.view_gpt_set_opstion, this);
        gptModelSetView = (GPTModelSetView) findViewById(R.id.gptModelSetView);
        openAIKeySetView = (OpenAIKeySetView) findViewById(R.id.openAIKeySetView);
    }
}
