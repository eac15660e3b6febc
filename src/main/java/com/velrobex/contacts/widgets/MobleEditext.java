/*
 * Compound row view that inflates phone_item_view and wraps a label, a number EditText and a clear
 * icon, passing text, hint, filter and watcher calls straight to the EditText. Tapping the icon
 * empties the field, sets the icon's visibility from the hide-clear flag, then notifies the
 * optional delete listener with this view as the source. The hide-clear flag decides whether an
 * empty row's icon is hidden, and showClear makes it visible again, as PhoneNumberView's watcher
 * does once text appears.
 */
package com.velrobex.contacts.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.contacts.R;

public class MobleEditext extends LinearLayout {

    private TextView labelTv;

    private EditText numberEdit;

    private ImageView delIcon;

    private OnClickListener delClickListener;

    /**
     * When true the clear icon stays invisible until showClear is called; when false this class
     * only ever sets it visible, including right after a clear.
     */
    private boolean isAllowHideClear = false;

    public MobleEditext(Context context) {
        super(context);
        initView(context);
    }

    public MobleEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MobleEditext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.phone_item_view, this);
        labelTv = findViewById(R.id.label_tv);
        numberEdit = findViewById(R.id.edit_number);
        delIcon = findViewById(R.id.del_icon);

        delIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is cleared before the delete listener runs, so the listener already
                // sees an empty field and the text watchers have already fired.
                numberEdit.setText("");
                if (isAllowHideClear) {
                    delIcon.setVisibility(INVISIBLE);
                } else {
                    delIcon.setVisibility(VISIBLE);
                }
                if (delClickListener != null) {
                    delClickListener.onClick(MobleEditext.this);
                }
            }
        });
    }

    /**
     * Applies the flag to the icon at once: true hides it, false shows it.
     */
    public void setAllowHideClear(boolean allowHideClear) {
        isAllowHideClear = allowHideClear;
        if (!allowHideClear) {
            delIcon.setVisibility(VISIBLE);
        }else{
            delIcon.setVisibility(INVISIBLE);
        }
    }

    public void showClear() {
        delIcon.setVisibility(VISIBLE);
    }

    public void setLable(CharSequence lable) {
        labelTv.setText(lable);
    }

    /**
     * Returns the EditText's live Editable, so later edits show through it; callers use toString
     * for a snapshot.
     */
    public CharSequence getText() {
        return numberEdit.getText();
    }

    public void setText(CharSequence text) {
        numberEdit.setText(text);
    }

    public void setHint(CharSequence hint) {
        numberEdit.setHint(hint);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        numberEdit.addTextChangedListener(textWatcher);
    }

    /**
     * 号码分段过滤：在分隔位置(第3位及其后每4位)输入空格，长度达到11后不再接受输入
     */
    private final InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (dest.length() == 3 || (dest.length() - 3) % 4 == 0) {
                return " ";
            }
            if (dest.length() >= 11) {
                return "";
            }
            return null;
        }
    };

    public void setFilters(InputFilter[] filters) {
        numberEdit.setFilters(filters);
    }

    public void setDelOnClickListener(OnClickListener listener){
        this.delClickListener = listener;
    }
}
