/*
 * A search bar that inflates its own layout and reports to one listener. It fires a search when
 * the editor's search action or an Enter key arrives, and a clear whenever the text is left empty.
 * The caller registers the listener and the cancel click handler through setters. Events that
 * arrive before a listener is set are dropped. After each search the soft keyboard is hidden.
 */
package com.velrobex.watch.music.ui.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.music.R;

public class SearchBarVIew extends LinearLayout {

    private EditText searchInput;
    /**
     * The only receiver of search and clear events; it stays null until setOnSeachListener is
     * called, and every use checks for null.
     */
    private OnSeachListener seachListener;
    private TextView cancelText;

    public SearchBarVIew(Context context) {
        super(context);
        initView(context);
    }

    public SearchBarVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchBarVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this; the lookups must follow inflate because the ids exist only in
     * the inflated layout, and otherwise both fields would be null.
     */
    private void initView(Context context) {
        inflate(context, R.layout.search_toobar_layout, this);
        searchInput = findViewById(R.id.searc_edt);
        cancelText = findViewById(R.id.cancel_text);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search fires on the search editor action, or when an Enter KeyEvent comes
                // with the editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (seachListener != null) {
                        seachListener.onSearch(v.getText());
                    }
                    // The keyboard is hidden on every search, even when no listener is registered.
                    hideKeyboard(v);
                }


                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // This runs after every edit, so deleting the last character or calling
                // setText("") both report a clear.
                if (TextUtils.isEmpty(s.toString())) {
                    if (seachListener != null) {
                        seachListener.onClear();
                    }
                }

            }
        });
    }


    /**
     * Callers can read or change the text directly; setting it to empty also triggers onClear
     * through the watcher above.
     */
    public EditText getSearchInput() {
        return searchInput;
    }

    /**
     * Each call replaces the cancel label's previous click listener.
     */
    public void setOnCancelListener(OnClickListener l) {
        cancelText.setOnClickListener(l);
    }

    public void setOnSeachListener(OnSeachListener seachListener) {
        this.seachListener = seachListener;
    }

    /**
     * This is static so any view can use it; the keyboard is hidden for the window that v belongs
     * to.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager mInputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
