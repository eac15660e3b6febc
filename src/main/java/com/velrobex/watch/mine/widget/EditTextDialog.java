/*
 * Input dialog configured through its nested Builder. The builder only stores the title, button
 * texts, hint, listeners and the touch-outside and back-key flags, and build() hands it to the
 * dialog, which reads them in onCreate when the dialog is first created. onCreate measures the
 * display, inflates the layout, stretches it to the full screen width and wires the buttons.
 * Confirm hides the keyboard and passes the current text to its listener without dismissing;
 * cancel hides the keyboard, dismisses and calls its listener with null. A text watcher caps input
 * containing seven or more CJK ideographs at seven characters, and the key listener can swallow
 * the back key.
 */
package com.velrobex.watch.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velrobex.watch.widgets.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextDialog extends Dialog implements DialogInterface.OnKeyListener {
    private Builder builder;
    private View mRootView;
    private TextView mTitleTv;
    private EditText mInputEdt;
    private TextView mCancelTv;
    private TextView mConfirmTv;
    private int maxLenght;
    private DialogInterface.OnKeyListener mKeyListener;
    private View middleline;
    /**
     * Filled in onCreate before initView uses widthPixels for the root width; it reads zero before
     * then.
     */
    private DisplayMetrics dm = new DisplayMetrics();
    private boolean backOutside;

    public EditTextDialog(Builder builder) {
        super(builder.context, R.style.msg_dialog_style);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Inflated without a parent, so its layout params come from setContentView; initView must
        // run after that because it casts those params to MarginLayoutParams.
        mRootView = LayoutInflater.from(getContext()).inflate(com.velrobex.watch.mine.R.layout.edit_text_dialog, null);
        setContentView(mRootView);
        setOnKeyListener(this);
        initView(mRootView);
    }

    protected void initView(View rootView) {
        setWindow();
        ViewGroup.MarginLayoutParams child = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        child.width = (int) getScreenWidth();
        rootView.setLayoutParams(child);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setBackOutside(builder.backOutside);
        mTitleTv = findViewById(com.velrobex.watch.mine.R.id.title_tv);
        mInputEdt = findViewById(com.velrobex.watch.mine.R.id.edit_edt);
        mConfirmTv = findViewById(com.velrobex.watch.mine.R.id.tv_confirm);
        mCancelTv = findViewById(com.velrobex.watch.mine.R.id.tv_cancel);
        middleline = findViewById(com.velrobex.watch.mine.R.id.middle_line);
        // The hint is also written as the initial text, so a dialog with a hint opens with that
        // text filled in, and confirm returns it if it is left untouched.
        mInputEdt.setHint(TextUtils.isEmpty(builder.hintText) ? "" : builder.hintText);
        mInputEdt.setText(TextUtils.isEmpty(builder.hintText) ? "" : builder.hintText);
        CharSequence cancel = getContext().getString(R.string.dialog_text_cancel);
        CharSequence confirm = getContext().getString(R.string.dialog_text_confirm);
        // Empty or missing builder texts fall back to the shared cancel and confirm strings; an
        // empty title shows blank.
        mConfirmTv.setText(TextUtils.isEmpty(builder.cfmText) ? confirm : builder.cfmText);
        mCancelTv.setText(TextUtils.isEmpty(builder.cancelText) ? cancel : builder.cancelText);
        mTitleTv.setText(TextUtils.isEmpty(builder.title) ? "" : builder.title);
        initEvent();
    }

    /**
     * Counts characters in the CJK ideograph range U+4E00 to U+9FA5, one match at a time; for
     * example "ab中文" gives 2 and an empty string gives 0.
     */
    public static int getChineseCount(String text) {

        int count = 0;
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(text);
        while (m.find()) {
            count++;
        }
        return count;
    }

    protected void initEvent() {
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputView(getContext(), v);
                // Dismisses before calling the cancel listener, which receives null as its value.
                EditTextDialog.this.dismiss();
                if (null != builder.onCancelClickListener) {
                    builder.onCancelClickListener.onClick(EditTextDialog.this, null);
                }
            }
        });

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputView(getContext(), v);
                // The dialog stays open here, so closing it is up to the confirm listener, which
                // gets the untrimmed text.
                if (null != builder.onClickListener) {
                    String text = mInputEdt.getText().toString();
                    builder.onClickListener.onClick(EditTextDialog.this, text);
                }
            }
        });

        mInputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputStr = editable.toString().trim();
                int chineesNum = getChineseCount(inputStr);
                // Both conditions are checked on the trimmed text, then everything from index 7 of
                // the editable is deleted. For eight ideographs the count is 8 and the length is
                // 8, so delete(7, 8) leaves seven. The deletion reruns this watcher, which now
                // deletes the empty range 7 to 7 and stops. Text with fewer than seven ideographs
                // is not limited here.
                if (chineesNum >= 7 && inputStr.length() >= 7) {
                    editable.delete(7, editable.length());
                    return;
                }

            }
        });
    }

    public void setBackOutside(boolean backOutside) {
        this.backOutside = backOutside;
    }

    protected float getScreenWidth() {
        return dm.widthPixels;
    }

    protected float getScreenHeight() {
        return dm.heightPixels;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A separate key listener, when set, takes over every key event.
        if (null != mKeyListener) {
            return mKeyListener.onKey(dialog, keyCode, event);
        }
        // With backOutside false, the back key's up event is consumed, so back does not cancel the
        // dialog; any other key, or back with backOutside true, falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (!backOutside) {
                return true;
            }
        }
        return false;
    }

    private void setWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 1f;
        // Keeps the window fully opaque and sets the dim level used behind it to 0.3.
        layoutParams.dimAmount = 0.3f;
        window.setAttributes(layoutParams);
    }

    /**
     * Gravity and the enter and exit animation are set on the window before show, so they apply to
     * this showing.
     */
    public void showBottom() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.BottomDialog_Anim);  //添加动画
        super.show();
    }

    /**
     * Uses the token of the given view's window, so the view must be attached.
     */
    public static void hideInputView(final Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    /**
     * Confirm passes the entered String and cancel passes null; Builder stores both listeners as
     * raw types.
     */
    public interface OnClickListener<T> {
        void onClick(DialogInterface dialog, T obj);
    }

    public static final class Builder {
        private OnClickListener onClickListener;
        private OnClickListener onCancelClickListener;
        private CharSequence title;
        private CharSequence cfmText;
        private CharSequence hintText;
        private CharSequence cancelText;
        /**
         * Both flags default to true, so unless they are changed the dialog closes on an outside
         * touch and on back.
         */
        private boolean canceledOnTouchOutside = true;
        private boolean backOutside = true;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public boolean isBackOutside() {
            return backOutside;
        }

        public Builder setBackOutside(boolean backOutside) {
            this.backOutside = backOutside;
            return this;
        }

        public CharSequence getHintText() {
            return hintText;
        }

        public Builder setHintText(CharSequence hintText) {
            this.hintText = hintText;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setConfimListener(CharSequence text, OnClickListener onClickListener) {
            this.cfmText = text;
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder setCancelListener(CharSequence text, OnClickListener onClickListener) {
            this.cancelText = text;
            this.onCancelClickListener = onClickListener;
            return this;
        }

        /**
         * Only creates the dialog; its views are built when it is first shown or created.
         */
        public EditTextDialog build() {
            return new EditTextDialog(this);
        }
    }
}
