package com.velrobex.watch.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.ui.home.cardview.CardDataUtil;
import com.velrobex.watch.ui.home.adapter.CardTextAdapter;

/**
 * 编辑卡片: the shown cards, the "hidden" header and the hidden cards in one list; a long press
 * drags a card, and leaving the page keeps what is above the header as the home cards.
 */
public class EditCardActivity extends ToolBarActivity {
    private CardTextAdapter adapter;

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.activity_edit_card_health;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTextIconBack();
        setTitleText(getString(R.string.card_edit_title));
        setOnLeftClickListener(v -> onBackPressed());
        RecyclerView list = findViewById(R.id.card_list_health);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new CardTextAdapter(this);
        list.setAdapter(adapter);
        adapter.setShowDatas(CardDataUtil.getShowCards(this));
        adapter.showEmpty(adapter.getShowCardEntys().isEmpty());
        adapter.hideEmpty(adapter.getHideCardEntys().isEmpty());
    }

    public CardTextAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onBackPressed() {
        CardDataUtil.saveShowCards(this, adapter.getShowCardEntys());
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
