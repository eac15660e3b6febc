/*
 * Form for adding or editing a contact: icon, name and up to two phone numbers, inside an
 * EditContactsView, with cancel and confirm in a toolbar. The confirm button is enabled only while
 * the name is non-empty and at least one number exists. Both the number listener and the name
 * watcher recompute that state. On confirm the form is packed into a ContactsParams with
 * comma-joined phones and passed to OnAddNewListener. The setParamsValue methods fill the form
 * back in by splitting the phones on commas.
 */
package com.velrobex.watch.smart.contacts;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.contacts.model.ContactsModel;
import com.velrobex.contacts.ui.EditContactsView;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.contacts.ContactsParams;

import java.util.List;

public class AddEditContactsView extends LinearLayout {
    private EditContactsView editContactsView;
    private TextView cancelTv, confrimTv;
    private OnAddNewListener onAddNewListener;
    private View toolbarView;
    private  OnDialogListener onDialogListener;
    public AddEditContactsView(Context context) {
        super(context);initView(context);
    }

    public AddEditContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);initView(context);
    }

    public AddEditContactsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);initView(context);
    }

    /**
     * setAddNewEnabled must run after the views are found because it writes to confrimTv. A new
     * form starts with confirm disabled.
     */
    private void initView(Context context) {
        inflate(context, R.layout.add_edit_contacts, this);
        toolbarView = findViewById(R.id.toolbarview);
        cancelTv = findViewById(R.id.cancel_tv);
        confrimTv = findViewById(R.id.right_tv);
        editContactsView = findViewById(R.id.edit_contacts);

        setAddNewEnabled(false);


        editContactsView.setOnNumberChangeListener((newCount, oldCount, numbers) -> {
            String  name = editContactsView.getNameText();
            name.matches("\\w*");
            // Runs when the number list changes, and reads the current name so both conditions are
            // checked together.
            boolean enabled = numbers.size() != 0  && !TextUtils.isEmpty(name);
            setAddNewEnabled(enabled);
        });

        editContactsView.setOnNameChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirror of the number rule for name edits: it reads the current number list, so
                // typing a name with no numbers keeps confirm disabled.
                List<String> mums = editContactsView.getNumberView().getDatas();
                boolean enabled =  !TextUtils.isEmpty(editable) && mums.size()>0;
                setAddNewEnabled(enabled);
            }
        });
        editContactsView.setOnDelNumberClickListener((code, index) -> {
            // Code 1 shows the empty-number dialog and returns before the count refresh below. The
            // dialog is shown only if a dialog listener is set.
            if (code == 1) {// Empty number  to show a dialog
                String msg = context.getString(com.velrobex.contacts.R.string.dialog_number_empty_msg);
                String bt = context.getString(com.velrobex.contacts.R.string.dialog_number_empty_ok);
                if(null !=  onDialogListener){
                    onDialogListener.onShowDilaog(msg, bt);
                }
                return;
            } else if (code > 1 && code <= 2) {//remove
                editContactsView.getNumberView().removeItem(index);
            }
            int count = editContactsView.getNumberView().getItemCount();
            // The second argument is 2 here, matching the limit in setNumberList. showMaxView gets
            // true when two or more numbers remain and false when fewer remain.
            boolean isShowAdd = count < 2 ? false : true;
            editContactsView.showMaxView(isShowAdd, 2);
        });

        confrimTv.setOnClickListener(v -> {
            int icon = editContactsView.getIconId();
            String name = editContactsView.getNameText();
            String[] numbers = editContactsView.getNumbers();
            ContactsParams contactsParams = new ContactsParams();
            // The id is the current epoch time in seconds, so 1700000000123 ms becomes 1700000000.
            // Two confirms within the same second produce the same id.
            contactsParams.setId(System.currentTimeMillis() / 1000);
            contactsParams.setPicindex(icon);
            contactsParams.setPname(name);
            contactsParams.setPhones(parseNumbers(numbers));
            if (null != onAddNewListener)
                onAddNewListener.onAddNewParams(contactsParams);
        });
    }

    public EditContactsView getEditContactsView() {
        return editContactsView;
    }

    public void setShowToolBarView(boolean enabled){
        toolbarView.setVisibility(enabled ? VISIBLE : GONE);
    }
    public void clearValues() {
        editContactsView.initDefualt();
        setAddNewEnabled(false);
    }

    /**
     * Shows up to two numbers from the comma list. This overload does not touch the confirm button
     * state.
     */
    public void setParamsValue(ContactsParams params) {
        editContactsView.setNameText(params.getPname());
        editContactsView.setHeadIcon(params.getPicindex());
        String[] seps = TextUtils.split(params.getPhones(), ",");
        editContactsView.setNumberList(seps, 2);
    }

    public void setParamsValue(ContactsModel params) {
        editContactsView.setNameText(params.getPname());
        editContactsView.setHeadIcon(params.getPicindex());
        String nums = params.getPhones();
        // A null or empty phone string becomes an empty array of numbers. Confirm then stays
        // disabled because nums is empty.
        if(TextUtils.isEmpty(nums)) nums ="";
        String[] seps = TextUtils.split(nums, ",");
        editContactsView.setNumberList(seps, 2);
        boolean enabled =   !TextUtils.isEmpty(params.getPname()) && !TextUtils.isEmpty(nums);
        setAddNewEnabled(enabled );
    }

    public void setShowDelButtong(boolean enabled){
        editContactsView.setShowDelButtong(enabled);
    }

    private void setAddNewEnabled(boolean enabled) {
        confrimTv.setEnabled(enabled);
        // Colour is chosen from the state just set: #222222 when enabled, #AAAAAA when disabled.
        int enableColor = confrimTv.isEnabled() ? Color.parseColor("#222222") : Color.parseColor("#AAAAAA");
        confrimTv.setTextColor(enableColor);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelTv.setOnClickListener(listener);
    }

    /**
     * Joins the numbers with commas, so {"123","456"} gives "123,456". This is the inverse of the
     * split in setParamsValue.
     */
    public String parseNumbers(String[] nums) {
        String res = TextUtils.join(",", nums);
        return res;
    }

    public void setOnAddNewListener(OnAddNewListener addNewListener) {
        onAddNewListener = addNewListener;
    }

    public void setOnDelClickListener(View.OnClickListener listener) {
        editContactsView.setOnDelClickListener(listener);
    }
    public void setOnDialogListener(OnDialogListener listener){
        onDialogListener =  listener;
    }

    public interface OnAddNewListener {
        void onAddNewParams(ContactsParams params);
    }

    public interface OnDialogListener {
        void onShowDilaog(String... values);
    }
}
