/*
 * Keeps one ordered card list in which a fixed header item divides the cards the user shows from
 * the cards the user hides, and lets the user drag items across that header. setShowDatas builds
 * the list from the full card set, which is loaded only in the constructor. getShowCardEntys and
 * getHideCardEntys read the current split back from the header's position. After each drag, the
 * listener counts both sections and calls showEmpty and hideEmpty to add or remove a placeholder,
 * then redraws.
 */
package com.velrobex.watch.ui.home.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.home.cardview.CardDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A single list split by the hiddenHeader header: cards above it are shown, and cards below it are
 * hidden. showView and hideView are placeholders that mark an empty section.
 */
public class CardTextAdapter
        extends BaseMultiItemQuickAdapter<CardEntity, BaseViewHolder>
        implements DraggableModule {

    private List<CardEntity> allDatas = new ArrayList<>();
    private CardEntity hiddenHeader;
    private CardEntity showView;
    private CardEntity hideView;
    private String notShow;
    private String notHide;

    public CardTextAdapter(Context context) {
        // Types 1 and 2 share one text layout, 3 is the header layout and 4 the placeholder
        // layout; convert binds text by the same numbers, so a new type needs an entry in both
        // places.
        addItemType(1, R.layout.card_item_text);
        addItemType(2, R.layout.card_item_text);
        addItemType(3, R.layout.card_group_textview);
        addItemType(4, R.layout.empty_card_view);
        this.notShow = context.getString(R.string.card_not_showtext);
        this.notHide = context.getString(R.string.card_not_hidetext);
        this.hiddenHeader = new CardEntity(3, 2, "已隐藏");
        this.showView = new CardEntity(4, 2, notShow);
        this.hideView = new CardEntity(4, 2, notHide);
        Locale locale = context.getResources().getConfiguration().locale;
        // The full card set is read once here with the device locale; setShowDatas splits this
        // list and never reloads it.
        allDatas.addAll(CardDataUtil.getAllCards(context, locale));
        getDraggableModule().setOnItemDragListener(new OnItemDragListener() {

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                int showSize = getShowCardEntys().size();
                int hideSize = getHideCardEntys().size();
                showEmpty(showSize == 0);
                hideEmpty(hideSize == 0);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Result order is the shown cards in allDatas order (not showDatas order), then the header,
     * then every leftover card; allDatas of types A, B, C with showDatas of types C and A gives A,
     * C, header, B.
     */
    public void setShowDatas(List<CardEntity> showDatas) {
        List<CardEntity> cards = new ArrayList<>();
        List<CardEntity> retainAll = retainAll(showDatas);
        cards.addAll(retainAll);
        cards.add(hiddenHeader);
        List<CardEntity> allWithoutShow = new ArrayList<>(allDatas);
        allWithoutShow.removeAll(retainAll);
        cards.addAll(allWithoutShow);
        setList(cards);
    }

    /**
     * Matches by getType only, looping over allDatas on the outside, so each card keeps its
     * full-list position; an empty showDatas gives an empty list, and a repeated type adds the
     * same card once per repeat.
     */
    public List<CardEntity> retainAll(List<CardEntity> showDatas) {
        List<CardEntity> cards = new ArrayList<>();
        for (CardEntity ce : allDatas) {
            for (CardEntity s : showDatas) {
                if (s.getType() == ce.getType()) {
                    cards.add(ce);
                }
            }
        }
        return cards;
    }

    public List<CardEntity> getShowCardEntys() {
        List<CardEntity> results = new ArrayList<>();
        // With no header, getItemPosition gives -1, the loop never runs and the result is empty.
        int to = getItemPosition(hiddenHeader);
        for (int i = 0; i < to; i++) {
            results.add(getItem(i));
        }
        return results;
    }

    public List<CardEntity> getHideCardEntys() {
        List<CardEntity> results = new ArrayList<>();
        // With no header, from is -1 and the loop starts at 0, so every item is returned.
        int from = getItemPosition(hiddenHeader);
        int end = getItemCount();
        for (int i = from + 1; i < end; i++) {
            results.add(getItem(i));
        }
        return results;
    }

    /**
     * true inserts the placeholder at the top at most once; false takes it out.
     */
    public void showEmpty(boolean show) {
        if (!show) {
            remove(showView);
            return;
        }
        if (getItemPosition(showView) > -1) return;
        addData(0, showView);
    }

    public void hideEmpty(boolean show) {
        if (!show) {
            remove(hideView);
            return;
        }
        // The placeholder goes directly below the header, at the top of the hidden section.
        int groupPostion = getItemPosition(hiddenHeader);
        if (getItemPosition(hideView) > -1) return;
        addData(groupPostion + 1, hideView);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper,
                           CardEntity card) {
        if (helper.getItemViewType() == 1
                || helper.getItemViewType() == 2) {
            helper.setText(R.id.cardtext, card.getCardText());
        }
        if (helper.getItemViewType() == 3) {
            helper.setText(R.id.group_text, card.getCardText());
        }
        if (helper.getItemViewType() == 4) {
            helper.setText(R.id.empty_card, card.getCardText());
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Per-item span sizes apply only under a GridLayoutManager.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getData().get(position).getSpanSize();
                }
            });
        }
    }

    @Override
    public BaseDraggableModule addDraggableModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new MyDraggableModule(baseQuickAdapter);
    }
}
