/*
 * Edits one contact passed in the "model" extra, or starts from an empty ContactsModel when none
 * is given, and reports the outcome to ContactsListActivity through result codes. Deleting returns
 * 2012 with the model as received. Saving checks for a name and at least one number, writes the
 * edits into the model, then returns 2013 with a ContactsParams copy. The left toolbar button
 * closes the screen with no result set.
 */
package com.velrobex.watch.smart.contacts;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrobex.contacts.model.ContactsModel;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.contacts.ContactsParams;

@Route(path = "/watch/EditContactsActivity")
public class EditContactsActivity extends ToolBarActivity implements AddEditContactsView.OnDialogListener {
    private AddEditContactsView contactsView;
    private ContactsModel model;


    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_edit_contacts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactsView = findViewById(R.id.addeditview);
        initStatusBar().keyboardEnable(true).init();
        showTextIconBack();
        setOnLeftClickListener(v -> finish());
        setRightRText(getString(R.string.contacts_edit_store));
        model = (ContactsModel) getIntent().getSerializableExtra("model");
        // An empty model keeps the setters and getters below from working on null when no extra is
        // given.
        model = model == null ? new ContactsModel() : model;
        contactsView.setShowToolBarView(false);
        contactsView.setParamsValue(model);
        contactsView.setShowDelButtong(true);
        contactsView.setOnDialogListener(this);
        contactsView.setOnDelClickListener(v -> {
            showMessageDialog(getString(R.string.dialog_del_contacts_title),
                    getString(R.string.dialog_del_contacts_msg)).setOnConfirmListener((dialog, which) -> {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("model", model);
                // The list activity reads this extra as a ContactsModel and removes the matching
                // entry with removeItem.
                setResult(2012, intent);
                finish();
            }).show();
        });
        setOnRightClickListener(v -> {
            int icon = contactsView.getEditContactsView().getIconId();
            String name = contactsView.getEditContactsView().getNameText();
            String[] number = contactsView.getEditContactsView().getNumbers();
            // Each failed check shows a one-button dialog and returns, so no result is set and the
            // screen stays open.
            if (TextUtils.isEmpty(name)) {
                String ms1 = getString(com.velrobex.contacts.R.string.dialog_name_empty_err);
                String ms2 = getString(com.velrobex.contacts.R.string.dialog_number_empty_ok);
                showMessageDialog(ms1, "")
                        .setMode(1)
                        .setConfirmText(ms2)
                        .setOnConfirmListener((dialog, which) -> {
                            dialog.dismiss();
                        }).show();
                return;
            }
            if (number.length == 0) {
                String ms1 = getString(com.velrobex.contacts.R.string.dialog_number_empty_msg);
                String ms2 = getString(com.velrobex.contacts.R.string.dialog_number_empty_ok);
                showMessageDialog(ms1, "")
                        .setMode(1)
                        .setConfirmText(ms2)
                        .setOnConfirmListener((dialog, which) -> {
                            dialog.dismiss();
                        }).show();
                return;
            }
            // The model is updated first, then copied field by field into a ContactsParams,
            // because the list activity reads the 2013 extra as ContactsParams.
            model.setPname(name);
            model.setPicindex(icon);
            model.setPhones(contactsView.parseNumbers(number));
            ContactsParams params = new ContactsParams();
            params.setId(model.getId());
            params.setPicindex(model.getPicindex());
            params.setPname(model.getPname());
            params.setPhones(model.getPhones());
            // The ams and sp values are not editable here; they are carried over unchanged from
            // the incoming model.
            params.setAms(model.getAms());
            params.setSp(model.getSp());
            Intent intent = new Intent();
            intent.putExtra("model", params);
            setResult(2013, intent);
            finish();

        });
    }

    @Override
    public void onShowDilaog(String... values) {
        // Same contract as in ContactsListActivity: values[0] is the title, values[1] the button
        // text, and both must be present.
        showMessageDialog(values[0], "")
                .setConfirmText(values[1])
                .setMode(1)
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }
}
