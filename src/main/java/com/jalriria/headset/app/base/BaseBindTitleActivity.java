/*
 * After the layout is set, afterCreate finds the view with id barview and gives it a back icon and
 * text that finish the activity; later title calls go to that toolbar.
 */
package com.jalriria.headset.app.base;

import android.os.Bundle;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.jalriria.headset.app.R;
import com.velrobex.watch.widgets.toolbar.ToolBarView;

public abstract class BaseBindTitleActivity<T extends ViewBinding> extends BaseBindActivity<T> {

    protected ToolBarView titleBar;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        try {
            // Without a barview in the layout titleBar stays null; the try/catch blocks absorb
            // that here, but setTitle and hideLeftIconAntTxt have no such guard.
            titleBar = findViewById(R.id.barview);
            showLeftIconAntTxt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showLeftIconAntTxt() {
        try {
            titleBar.setLeftIconVisibility(View.VISIBLE);
            titleBar.setLeftIcon(com.velrobex.watch.widgets.R.drawable.ic_small_back);
            titleBar.setLeftTextVisibility(View.VISIBLE);
            titleBar.setLeftText(getString(com.velrobex.watch.common.R.string.page_text_back));
            titleBar.setOnLeftClickListener(v -> finish());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload of Activity.setTitle(CharSequence), picked for String arguments, that writes to the
     * toolbar instead of the window title.
     */
    public void setTitle(String title) {
        titleBar.setTitleText(title);
    }

    @Override
    public void setTitle(int resId) {
        titleBar.setTitleText(resId);
    }

    public void hideLeftIconAntTxt() {
        // INVISIBLE keeps the space the icon and text took.
        titleBar.setLeftTextVisibility(View.INVISIBLE);
        titleBar.setLeftIconVisibility(View.INVISIBLE);
    }
}
