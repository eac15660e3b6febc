/*
 * Key entry panel that switches between three layouts: no key stored, key stored, and replacing a
 * stored key. The owner calls noKeyCase and hasKeyCase to reflect the stored state, while the
 * exchange and cancel buttons move between the stored and replacing layouts internally. The key
 * field remembers the last value passed to hasKeyCase so cancel can restore it. The typed value is
 * read through getInputKey.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrobex.watch.smart.R;

public class OpenAIKeySetView extends LinearLayout {

    public LinearLayout llHasKey, llExchangeKey;
    public Button btnDelete, btnCancel, btnSaveNewKey, btnExchange, btnExchangeSave;
    public EditText edit_content;
    public ImageView icon;
    public View rlEdit;

    public int raduis = 0;
    /**
     * Last key shown by hasKeyCase, null after noKeyCase; cancel reloads it into the field,
     * discarding edits.
     */
    public String key = null;

    public OpenAIKeySetView(Context context) {
        super(context);
        initView(context);
    }

    public OpenAIKeySetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OpenAIKeySetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public OpenAIKeySetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        raduis = context.getResources().getDimensionPixelSize(R.dimen.dp30);
        inflate(context, R.layout.view_open_ai_key_set, this);
        icon = (ImageView) findViewById(R.id.icon);
        edit_content = (EditText) findViewById(R.id.edit_content);
        btnSaveNewKey = (Button) findViewById(R.id.btnSaveNewKey);
        llHasKey = (LinearLayout) findViewById(R.id.llHasKey);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnExchange = (Button) findViewById(R.id.btnExchange);
        llExchangeKey = (LinearLayout) findViewById(R.id.llExchangeKey);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnExchangeSave = (Button) findViewById(R.id.btnExchangeSave);
        // Exchange leaves the current text in place and makes it editable, so a replacement is
        // typed over the stored key.
        btnExchange.setOnClickListener(v -> {
            updateKeyCase();
        });
        // Cancel returns to the stored-key layout and puts the remembered key back in the field.
        btnCancel.setOnClickListener(v -> {
            hasKeyCase(key);
        });
        rlEdit = findViewById(R.id.rlEdit);
    }

    /**
     * 保存新的key
     *
     * @param onClickListener
     */
    public void setOnSaveNewKey(OnClickListener onClickListener) {
        // A null listener is ignored, leaving any earlier listener on the button in place.
        if (btnSaveNewKey != null && onClickListener != null) btnSaveNewKey.setOnClickListener(onClickListener);
    }


    /**
     * 删除
     *
     * @param onClickListener
     */
    public void setOnDeleteKeyListener(OnClickListener onClickListener) {
        if (btnDelete != null && onClickListener != null) btnDelete.setOnClickListener(onClickListener);
    }

    /**
     * 更新保存
     *
     * @param onClickListener
     */
    public void setOnExchangeKeySaveListener(OnClickListener onClickListener) {
        if (btnExchangeSave != null && onClickListener != null) btnExchangeSave.setOnClickListener(onClickListener);
    }

    /**
     * Empty, enabled field with only the save button shown; clears the remembered key.
     */
    public void noKeyCase() {
        edit_content.setText("");
        key = null;
        btnSaveNewKey.setVisibility(VISIBLE);
        llHasKey.setVisibility(GONE);
        llExchangeKey.setVisibility(GONE);
        rlEdit.setBackgroundResource(R.drawable.full_radius_item_click_selector);
        setEtEnable(true);
        edit_content.setTextColor(getResources().getColor(R.color.hs_black22));
    }

    /**
     * Shows the given key read-only, with the delete and exchange buttons, and stores it for
     * cancel.
     */
    public void hasKeyCase(String content) {
        key = content;
        edit_content.setText(content);
        btnSaveNewKey.setVisibility(GONE);
        llHasKey.setVisibility(VISIBLE);
        llExchangeKey.setVisibility(GONE);
        rlEdit.setBackgroundResource(R.drawable.full_radius_et_disable);
        setEtEnable(false);
        edit_content.setTextColor(getResources().getColor(R.color.hs_exchange));
    }

    /**
     * Only the exchange row is shown; key is not touched, so cancel can still restore it.
     */
    public void updateKeyCase() {
        btnSaveNewKey.setVisibility(GONE);
        llHasKey.setVisibility(GONE);
        llExchangeKey.setVisibility(VISIBLE);
        rlEdit.setBackgroundResource(R.drawable.full_radius_item_click_selector);
        setEtEnable(true);
        edit_content.setTextColor(getResources().getColor(R.color.hs_black22));
    }

    public String getInputKey() {
        // Leading and trailing whitespace is dropped, so "  abc  " returns "abc" and a blank field
        // returns an empty string.
        return edit_content.getText().toString().trim();
    }


    void setEtEnable(boolean enable) {
        edit_content.setEnabled(enable);
    }
}
