/*
 * Shows the watch's languages as a single-choice list, marks the language given to setLocalLang
 * and reports taps to a listener. The list comes from LocalLanguage.getWatchLocales with its first
 * entry dropped. onViewHolder fills the adapter, finds the preselected row through indexOff and
 * scrolls to it. setLocalLang has to be called before the views are built, because indexOff reads
 * that field there. A tap marks the row and passes the dialog, position and language to
 * OnLangItemClickListener, which decides whether to close the dialog.
 */
package com.velrobex.watch.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.common.language.LocalLang;
import com.velrobex.watch.common.language.LocalLanguage;

import java.util.ArrayList;
import java.util.List;

public class LangDialog extends BasicOptionDialog {
    private LangAdapter langAdapter;
    private OnLangItemClickListener onLangItemClickListener;
    private int selectItem;
    private List<LocalLang> langs;
    private LocalLang localLang;

    public LangDialog(Context context) {
        super(context);
    }

    @Override
    protected void onViewHolder(View view, Bundle savedInstanceState) {
        super.onViewHolder(view, savedInstanceState);
        langs = new ArrayList<>();
        langs.addAll(LocalLanguage.getWatchLocales(getContext()));
        // The first locale returned by getWatchLocales is left out, so each position here is one
        // lower than in that source list.
        langs.remove(0);
        langAdapter = new LangAdapter(getContext());
        langAdapter.setList(langs);
        langAdapter.setSingel(true);
        setAdapter(langAdapter);
        selectItem = indexOff(langs,localLang);
        // indexOff gives -1 when nothing matches, and then no row is preselected and the list does
        // not scroll.
        if (selectItem>-1) {
            langAdapter.selectItem(selectItem, true);
            listView.getLayoutManager().scrollToPosition(selectItem);
        }
        langAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                LocalLang localLang = (LocalLang) adapter.getItem(position);
                // The row is marked before the listener runs, so the callback already sees the new
                // selection.
                langAdapter.selectItem(position, true);
                if (onLangItemClickListener != null) {
                    onLangItemClickListener.onLangItem(LangDialog.this, position, localLang);
                }
            }
        });
    }

    /**
     * Matches by id rather than by object. The given language is first resolved through
     * LocalLanguage.findByLocale, then the position of the first entry with the same id is
     * returned. The result is -1 when the locale is unknown or the list is null. Example: if the
     * resolved language has id 7 and the list holds ids 2, 7, 9, the result is 1.
     */
    private int indexOff(List<LocalLang> list,LocalLang localLang){
        LocalLang temp=LocalLanguage.getInstance().findByLocale(localLang.getLocal());
        if(temp==null||list==null){
            return -1;
        }
        for(int i=0,j=list.size();i<j;i++){
            if(list.get(i).getId()==temp.getId())
                return i;
        }
        return -1;
    }

    public LangDialog setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        return this;
    }

    public LangDialog setLocalLang(LocalLang localLang) {
        this.localLang = localLang;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        lp.dimAmount = 0.15f;
        // The window is 36% of the screen height, for example 720 px on a 2000 px tall screen, and
        // dimAmount 0.15 only lightly darkens what lies behind it.
        lp.height = (int) (getScreenHeight() * 0.36f);
        window.setAttributes(lp);
    }

    public LangDialog setOnLangItemClickListener(OnLangItemClickListener onLangItemClickListener) {
        this.onLangItemClickListener = onLangItemClickListener;
        return this;
    }

    public interface OnLangItemClickListener {
        void onLangItem(Dialog dialog, int position, LocalLang item);
    }


    private class LangAdapter extends OptionAdatpter<LocalLang> {

        /**
         * Read once when the adapter is created, not on every bind.
         */
        private boolean isZH = LocalLanguage.isZH();

        public LangAdapter(Context context) {
            super(context);
        }

        @Override
        protected void convert(BaseViewHolder holder, LocalLang item) {
            super.convert(holder, item);
            // With isZH true, ids above 3 other than 1080 use the Chinese display name. For
            // example, id 5 shows getDisPlayZhLanguage, while id 2 or id 1080 shows
            // getDisPlayLanguage, as every item does when isZH is false.
            boolean isVzh = (isZH && item.getId() != 1080 && item.getId() > 3);
            String text = isVzh ? item.getDisPlayZhLanguage() : item.getDisPlayLanguage();
            setLableText(holder, text);
        }
    }
}
