/*
 * Help screen for getting an AI key. The back view closes it, and the ivClick view opens a fixed
 * key-management web page through an ACTION_VIEW intent, which the device hands to an app able to
 * open the link.
 */
package com.velrobex.watch.smart.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.smart.R;

public class AiKeyHelpActivity extends BasicActivity {

    private View backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_key_help);
        backView =findViewById(R.id.back_view);
        backView.setOnClickListener(v -> finish());
        findViewById(R.id.ivClick).setOnClickListener(v -> {
           Intent intent=new Intent(Intent.ACTION_VIEW);
           Uri u=Uri.parse("https://platform.openai.com/account/api-keys");
            intent.setData(u);
            startActivity(intent);
        });
    }
}
