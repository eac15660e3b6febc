package com.velrobex.contacts.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.velrobex.watch.smart.ui.sos.EditSosContactsView;

/**
 * The contact editor (head icon pager, name, up to two numbers): the same view the SOS screen
 * uses.
 */
public class EditContactsView extends EditSosContactsView {

    public EditContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowDelButtong(boolean isShow) {
        setShowDelButton(isShow);
    }
}
