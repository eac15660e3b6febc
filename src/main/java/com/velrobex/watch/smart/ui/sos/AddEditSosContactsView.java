/*
 * Wraps an SOS contact editor and a toolbar, and turns the editor's icon, name and numbers into a
 * ContactsParams on confirm. Name, number and delete events from the inner EditSosContactsView
 * come back here. Here an add-enabled flag is recomputed, numbers are removed, or a dialog request
 * goes to OnDialogListener. Confirm results leave through OnAddNewListener unless
 * setModifyClickListener has replaced the confirm click handler. setParamsValue fills the editor
 * from stored data by splitting the comma-joined phone string that parseNumbers builds.
 */
package com.velrobex.watch.smart.ui.sos;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.contacts.model.ContactsModel;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.contacts.ContactsParams;

import java.util.List;

public class AddEditSosContactsView extends LinearLayout {
    private View toolbarView;
    private TextView cancelTv;
    private TextView confrimTv;
    private EditSosContactsView editContactsView;

    private OnAddNewListener onAddNewListener;
    private OnDialogListener onDialogListener;

    public AddEditSosContactsView(Context context) {
        super(context);
        initView(context);
    }

    public AddEditSosContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddEditSosContactsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.add_edit_sos_contacts, this);
        toolbarView = findViewById(R.id.toolbarview);


        cancelTv = (TextView) findViewById(R.id.cancel_tv);
        confrimTv = (TextView) findViewById(R.id.right_tv);
        editContactsView = (EditSosContactsView) findViewById(R.id.edit_contacts);

        // Starts with the flag off; the listeners below recompute it from the current name and
        // numbers.
        setAddNewEnabled(false);
        // The flag is true only when at least one number exists and the name is non-empty. For
        // example, name "Ann" with no numbers gives false.
        editContactsView.setOnNumberChangeListener((index, text, numbers) -> {
            String etName = editContactsView.getNameText();
            etName.matches("\\w*");
            boolean isEnabled = numbers.size() != 0 && !TextUtils.isEmpty(etName);
            setAddNewEnabled(isEnabled);
        });

        editContactsView.setOnNameChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the numbers from the list rather than from the event, so a name edit sees
                // the phones already entered.
                List<String> phones = editContactsView.getNumberView().getDatas();
                boolean isEnabled = !TextUtils.isEmpty(s) && phones.size() > 0;
                setAddNewEnabled(isEnabled);
            }
        });
        // Type 1 only asks the host for a dialog and leaves the list untouched. Types above 1 up
        // to MAXCOUNT remove the item at position, and any other type skips removal. In every case
        // except type 1, the add button is then refreshed from the new count. For example, going
        // from 2 items to 1 shows it again because 1 < MAXCOUNT.
        editContactsView.setOnDelNumberClickListener((type, position) -> {
            if (type == 1) {
                String message = context.getString(com.velrobex.contacts.R.string.dialog_number_empty_msg);
                String btnText = context.getString(com.velrobex.contacts.R.string.dialog_number_empty_ok);
                if (onDialogListener != null) {
                    // The host receives the message first and the button text second, in that
                    // varargs order.
                    onDialogListener.onShowDilaog(message, btnText);
                }
                return;
            }

            if (type > 1 && type <= EditSosContactsView.MAXCOUNT) {
                //del number
                editContactsView.getNumberView().removeItem(position);
            }
            boolean maxView = editContactsView.getNumberView().getItemCount() >= EditSosContactsView.MAXCOUNT ? true : false;
            editContactsView.showMaxView(maxView,EditSosContactsView.MAXCOUNT);
        });

        // Builds a new contact whose id is the current Unix time in seconds, so two confirms
        // within the same second produce the same id.
        confrimTv.setOnClickListener(v -> {
            int iconId = editContactsView.getIconId();
            String newName = editContactsView.getNameText();
            String[] numbers = editContactsView.getNumbers();
            ContactsParams params = new ContactsParams();
            params.setId(System.currentTimeMillis() / 1000);
            params.setPicindex(iconId);
            params.setPname(newName);

            // Numbers are joined by commas, e.g. {"111","222"} becomes "111,222".
            params.setPhones(parseNumbers(numbers));

            if (onAddNewListener != null) {
                onAddNewListener.onAddNewParams(params);
            }

        });
    }

    public EditSosContactsView getEditContactsView() {
        return editContactsView;
    }

    public void setShowToolBarView(boolean isShow) {
        toolbarView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Resets the editor to its default icons, an empty name and a freshly created number item,
     * then turns the flag off.
     */
    public void clearValues() {
        editContactsView.initDefualt();
        setAddNewEnabled(false);
    }

    /**
     * Splits the stored phones on commas and keeps at most MAXCOUNT of them. Unlike the
     * ContactsModel overload, it does not replace a null phone string with "" or recompute the
     * flag.
     */
    public void setParamsValue(ContactsParams params) {
        editContactsView.setNameText(params.getPname());
        editContactsView.setHeadIcon(params.getPicindex());
        String mobiles = params.getPhones();
        String[] arrayMobile = TextUtils.split(mobiles, ",");
        editContactsView.setNumberList(arrayMobile, EditSosContactsView.MAXCOUNT);
    }

    public void setParamsValue(ContactsModel model) {
        editContactsView.setNameText(model.getPname());
        editContactsView.setHeadIcon(model.getPicindex());
        String mobiles = model.getPhones();
        // A null or empty phone string becomes "", which splits to an empty array. setNumberList
        // then leaves the current numbers in place.
        if (TextUtils.isEmpty(mobiles))
            mobiles = "";
        String[] arrayMobile = TextUtils.split(mobiles, ",");
        editContactsView.setNumberList(arrayMobile, EditSosContactsView.MAXCOUNT);

        setAddNewEnabled(!TextUtils.isEmpty(model.getPname()) && !TextUtils.isEmpty(mobiles));
    }

    public void setShowDelButton(boolean isShow) {
        editContactsView.setShowDelButton(isShow);
    }

    public void setCancelClickListener(OnClickListener cancelClickListener) {
        cancelTv.setOnClickListener(cancelClickListener);
    }

    public void setRightVisibility(int visibility) {
        confrimTv.setVisibility(visibility);
    }

    /**
     * A view holds one click listener, so this replaces the confirm handler set in initView and
     * OnAddNewListener no longer fires from this button. The keyboard hide is requested first, and
     * the listener runs 15 ms later from the button's message queue.
     */
    public void setModifyClickListener(OnClickListener listener) {
        confrimTv.setOnClickListener(v -> {
            hideInput();
            confrimTv.postDelayed(() -> listener.onClick(v), 15);

        });
    }

    private void setAddNewEnabled(boolean enabled) {
    }

    /**
     * Joins with a bare comma, the same separator setParamsValue splits on, so a comma inside a
     * number would reload as two entries.
     */
    public String parseNumbers(String[] numbers) {
        String numberList = TextUtils.join(",", numbers);
        return numberList;
    }

    public void setOnAddNewListener(OnAddNewListener onAddNewListener) {
        this.onAddNewListener = onAddNewListener;
    }

    public void setOnDelClickListener(OnClickListener onDelClickListener) {
        editContactsView.setOnDelClickListener(onDelClickListener);
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }


    /**
     * Receives the dialog text as the message followed by the button label.
     */
    public interface OnDialogListener {
        public void onShowDilaog(String... messages);
    }

    public interface OnAddNewListener {
        public void onAddNewParams(ContactsParams params);
    }


    /**
     * Uses the confirm view's window token, and does nothing if the input method service is
     * unavailable.
     */
    void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(confrimTv.getWindowToken(), 0);
        }
    }


}
