/*
 * Hosts the notice list in message_container under a toolbar with a back button that finishes the
 * page. The fragment is added only on first creation.
 */
package com.velrobex.watch.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.ui.message.NoticeFragment;

/**
 * 消息中心：系统通知和反馈回复（NoticeFragment）
 */
@Route(path = "/ui/MessageActivity")
public class MessageActivity extends ToolBarActivity {

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_message_mine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setTitleText(getString(R.string.message_title_mine));
        setOnLeftClickListener(v -> finish());
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.message_container, new NoticeFragment())
                    .commit();
        }
    }
}
