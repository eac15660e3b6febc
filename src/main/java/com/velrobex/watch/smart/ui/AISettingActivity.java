/*
 * Settings screen with two mutually exclusive channel options and a voice switch, each read from
 * and written to AIGCManager.chat(). initApikey copies the stored state into the views before any
 * listener is attached. Both the row and the radio button of an option share one listener, which
 * checks that option, unchecks the other and sets the channel; the switch writes setOpenVoice,
 * which AITTSHelper checks before starting speech and on every audio chunk.
 */
package com.velrobex.watch.smart.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.server.aigc.AIGCManager;
import com.velrobex.watch.widgets.view.OptionView;

public class AISettingActivity extends BasicActivity {

    private View backView, titlecView, rightView;

    private OptionView itemView1, itemView2;
    private OptionView itemView3;
    private TextView addedKeyView;
    private int color_add;
    private int color_unadd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aisetting);
        backView = findViewById(R.id.back_view);
        titlecView = findViewById(R.id.title_tv_view);
        itemView1 = findViewById(R.id.self_item);
        itemView2 = findViewById(R.id.cus_item_view);
        itemView3 = findViewById(R.id.voice_swview);
        addedKeyView = findViewById(R.id.add_state_tv);
        color_add = Color.parseColor("#4FC34C");
        color_unadd = Color.parseColor("#888888");
        // Filled before listeners exist, and the switch uses setCheckedNoEvent, so showing the
        // stored state writes nothing back.
        initApikey();
        backView.setOnClickListener(v -> {
            finish();
        });
        // Row and radio button share one listener, so either tap selects the option.
        itemView1.setOnClickListener(onClickListener1);
        itemView1.setOnRbtnOnClickListener(onClickListener1);
        itemView2.setOnClickListener(onClickListener2);
        itemView2.setOnRbtnOnClickListener(onClickListener2);

        itemView3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AIGCManager.chat().setOpenVoice(isChecked);
        });
    }

    private View.OnClickListener onClickListener1 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            itemView1.setRbtnChecked(true);
            itemView2.setRbtnChecked(false);
            // Baidu is set with an empty key and no result callback.
            AIGCManager.chat().setChannel("baidu", "", null);
        }
    };

    private View.OnClickListener onClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The ChatGPT option reuses whatever API key the manager already stores.
            itemView1.setRbtnChecked(false);
            itemView2.setRbtnChecked(true);
            //如果之前设置过 是以前的apikey
            AIGCManager.chat().setChannel("CHAT GPT", AIGCManager.chat().getAPIKey(), null);
        }
    };


    private void initApikey() {
        String str = AIGCManager.chat().getChannel();
        // Only an exact "baidu" checks the first option; any other value, including an empty or
        // null channel, checks the ChatGPT option.
        boolean openaikey = "baidu".equals(str);
        itemView1.setRbtnChecked(openaikey);
        itemView2.setRbtnChecked(!openaikey);
        itemView3.setCheckedNoEvent(AIGCManager.chat().isOpenVoice());
    }

}
