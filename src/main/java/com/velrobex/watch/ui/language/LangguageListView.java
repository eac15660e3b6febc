/*
 * Shows a vertical list of LocalLang entries and marks one of them with a check icon. The host
 * fills the rows with setDataList and picks the checked entry with setCheckItemLocal. A row click
 * only reaches the host's listener, so the mark and getSelectLocal change only when the host calls
 * setCheckItemLocal.
 */
package com.velrobex.watch.ui.language;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.common.language.LocalLang;
import com.velrobex.watch.ui.R;

import java.util.List;

/**
 * 应用语言列表，勾选一项
 */
public class LangguageListView extends RecyclerView {
    private final LangAdapter adapter = new LangAdapter();
    private LocalLang checkLocal;

    public LangguageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setDataList(List<LocalLang> list) {
        adapter.setList(list);
    }

    public void setCheckItemLocal(LocalLang local) {
        // Rebinds every row so the old mark is hidden and the new one shown; null clears all
        // marks.
        checkLocal = local;
        adapter.notifyDataSetChanged();
    }

    public LocalLang getSelectLocal() {
        return checkLocal;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    private class LangAdapter extends BaseQuickAdapter<LocalLang, BaseViewHolder> {
        LangAdapter() {
            super(R.layout.lang_item_mine);
        }

        @Override
        protected void convert(BaseViewHolder holder, LocalLang item) {
            holder.setText(R.id.lang_name, item.getDisPlayLanguage());
            // Matched by id rather than by reference, so a LocalLang rebuilt with the same id
            // still shows as checked.
            boolean check = checkLocal != null && checkLocal.getId() == item.getId();
            holder.setVisible(R.id.lang_check, check);
        }
    }
}
