/*
 * First step of setting a watch password, where the user enters a number. Once input is complete,
 * the screen hands the number to the confirmation screen together with the edit flag and an "enter
 * again" title. It then closes itself so back navigation skips it.
 */
package com.velrobex.watch.smart.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.view.PwdEditView;
import com.velrobex.watch.smart.view.PwdInputLayout;

@Route(path = "/watch/Edit1WPwdActivity")
public class Edit1WPwdActivity extends ToolBarActivity implements PwdEditView.OnInputNumberListener {
    private PwdInputLayout inputLayout;
    private boolean edit;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_edit_wpwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        inputLayout = findViewById(R.id.pwdint_view);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // edit marks changing an existing password rather than creating one; it is only passed on
        // to pick the messages in the next step.
        edit = intent.getBooleanExtra("edit", false);
        inputLayout.setTitleText(title);
        inputLayout.setInputNumberListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested on each resume, so returning to the screen brings the input back.
        inputLayout.showInputFocus(this);
    }

    @Override
    public void onInputNumber(String number, boolean isComplete) {
        if (isComplete) {
            FRouter.build("/watch/Edit2WPwdActivity")
                    .withString("pwd", number)
                    .withBoolean("edit", edit)
                    .withString("title", getString(R.string.pwd_w_agin)).navigation();
            finish();
        }
    }
}
