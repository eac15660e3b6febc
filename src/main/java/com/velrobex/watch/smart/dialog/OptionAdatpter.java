/*
 * Backs a list of checkable rows by keeping the checked row positions in a set, which selectItem
 * edits and convert reads when it draws each row. In single mode selectItem empties the set before
 * applying the change, so at most one position stays checked. Each change redraws the whole list.
 */
package com.velrobex.watch.smart.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Rows of the option dialogs (BasicOptionDialog): a label and a check mark. Single mode keeps one
 * row checked; otherwise each row toggles.
 */
public class OptionAdatpter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Holds positions, not items, so if the data list changes the checks stay at the same indexes.
     */
    private final Set<Integer> selects = new HashSet<>();
    private boolean singel;

    public OptionAdatpter(Context context) {
        super(R.layout.dialog_single_choice_item);
    }

    public void setSingel(boolean singel) {
        this.singel = singel;
    }

    public void selectItem(int position, boolean select) {
        if (singel) {
            // The set is cleared even when select is false, so unselecting in single mode leaves
            // no row checked.
            selects.clear();
        }
        if (select) {
            selects.add(position);
        } else {
            selects.remove(position);
        }
        notifyDataSetChanged();
    }

    public boolean isSelectItem(int position) {
        return selects.contains(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, T item) {
        // The position comes from looking up the item in the data, and it decides both the divider
        // and the check state.
        int position = getItemPosition(item);
        // The divider is hidden only on the last row.
        holder.itemView.findViewById(R.id.bottomLine).setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        ImageView imageView = holder.findView(R.id.check_rbtn);
        imageView.setSelected(isSelectItem(position));
    }

    /**
     * convert sets no label, so subclasses call this from their own convert to fill lableview.
     */
    protected void setLableText(BaseViewHolder holder, CharSequence text) {
        holder.setText(R.id.lableview, text);
    }
}
