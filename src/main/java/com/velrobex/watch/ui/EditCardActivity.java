package com.velrobex.watch.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.ui.home.adapter.CardEntity;
import com.velrobex.watch.ui.home.cardview.CardDataUtil;

/**
 * 编辑首页卡片：列出首页的健康卡片
 */
public class EditCardActivity extends ToolBarActivity {

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.activity_edit_card_start;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        setTitleText(R.string.edit_card_title_start);
        LinearLayout listView = findViewById(R.id.edit_card_list_start);
        for (CardEntity card : CardDataUtil.getAllCards(this, getResources().getConfiguration().locale)) {
            TextView row = new TextView(this);
            row.setPadding(32, 32, 32, 32);
            row.setText(card.getCardText());
            listView.addView(row);
        }
    }
}
