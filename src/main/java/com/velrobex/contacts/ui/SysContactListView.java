/*
 * A vertical list whose quick adapter binds each ContactsModel's name and joined number string
 * into item_contacts_watch rows. Callers fill the rows, read them and listen for clicks through
 * the adapter that getDataAddapter returns.
 */
package com.velrobex.contacts.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.contacts.R;
import com.velrobex.contacts.model.ContactsModel;

/**
 * The phone's contacts to pick from: name and numbers per row.
 */
public class SysContactListView extends RecyclerView {
    /**
     * Created with the view and set once in the constructor; the row layout must contain the
     * ct_name and ct_phones views.
     */
    private final BaseQuickAdapter<ContactsModel, BaseViewHolder> adapter =
            new BaseQuickAdapter<ContactsModel, BaseViewHolder>(R.layout.item_contacts_watch) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, ContactsModel item) {
                    holder.setText(R.id.ct_name, item.getPname());
                    // Shows the numbers exactly as stored, so a contact with two numbers reads
                    // "111,222".
                    holder.setText(R.id.ct_phones, item.getPhones());
                }
            };

    public SysContactListView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    /**
     * Returns the live adapter, so data or listeners set on it change this list directly.
     */
    public BaseQuickAdapter<ContactsModel, BaseViewHolder> getDataAddapter() {
        return adapter;
    }
}
