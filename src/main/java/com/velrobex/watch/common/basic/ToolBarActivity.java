/*
 * Abstract activity that puts each subclass layout inside a shared toolbar frame and exposes the
 * toolbar's text, icon, colour and click setters. onCreate sets basic_toolbar_layout as the
 * content view and looks up the toolbar layout, the toolbar view and the container. It then
 * inflates the layout id from bindView into the container. Every helper here therefore works only
 * after super.onCreate has run. The class also repeats BaseActivity's status-bar style and its
 * tap-outside keyboard hiding.
 */
package com.velrobex.watch.common.basic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.velrobex.watch.common.R;
import com.velrobex.watch.widgets.toolbar.ToolBarLayout;
import com.velrobex.watch.widgets.toolbar.ToolBarView;

public abstract class ToolBarActivity extends BasicActivity {

    /**
     * Null until onCreate; all left, center, right and title setters delegate to it.
     */
    protected ToolBarView mToolBar;
    protected ToolBarLayout mToolBarLayout;
    protected FrameLayout container;

    /**
     * Receives the saved state and returns the layout resource that is inflated into the
     * container.
     */
    protected abstract int bindView(Bundle bundle);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BasicActivity.onCreate already applied the style through the override below, so init
        // runs a second time with the same settings.
        initStatusBar().init();
        setContentView(R.layout.basic_toolbar_layout);
        mToolBarLayout = findViewById(R.id.basic_bar_layout);
        mToolBar = findViewById(R.id.barview);
        container = findViewById(R.id.container_layout);
        // With a null parent, the root element's layout_ attributes are dropped and addView
        // supplies default params.
        View convertView = View.inflate(this, bindView(savedInstanceState), null);
        container.addView(convertView);
    }

    public void setContainerToScreen() {
        // The new params replace the existing ones, including any placement rules, so the
        // container fills its RelativeLayout parent.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(lp1);
    }


    /**
     * Shows the small back icon with the localized back text; the click action is set separately
     * through setOnLeftClickListener.
     */
    protected void showTextIconBack() {
        mToolBar.setLeftIcon(com.velrobex.watch.widgets.R.drawable.ic_small_back);
        mToolBar.setLeftIconVisibility(View.VISIBLE);
        showTextBack(getString(R.string.page_text_back));
    }

    protected void setLeftIconColor(int color){
        mToolBar.setLeftIconColor(color);
    }

    protected void setLeftTextColor(int color){
        mToolBar.setLeftTextColor(color);
    }

    /**
     * text 当前显示的文本
     */
    protected void showTextBack(CharSequence text) {
        mToolBar.setLeftText(text);
        mToolBar.setLeftTextVisibility(View.VISIBLE);
    }

    protected ToolBarView toobar() {
        return mToolBar;
    }

    protected ToolBarLayout toobarLayout(){
        return mToolBarLayout;
    }

    /**
     * Applies one colour to the left text, left icon and title; right-side items keep their own
     * colours.
     */
    protected void setToobarTextColor(int color){
        setLeftTextColor(color);
        setLeftIconColor(color);
        setTitleTextColor(color);
    }

    protected void setTooBarBackground(Drawable drawable){
        mToolBarLayout.setBackground(drawable);
    }

    protected void setTooBarBackgroundColor(int color){
        mToolBarLayout.setBackgroundColor(color);
    }

    protected void setTooBarBackgroundResource(int resid){
        mToolBarLayout.setBackgroundResource(resid);
    }

    protected void setRightRText(CharSequence text) {
        mToolBar.setRightRText(text);
    }

    protected void setRightTextColor(int color) {
        mToolBar.setRightTextColor(color);
    }

    protected void setRightLText(CharSequence text) {
        mToolBar.setRightLText(text);
    }

    protected void setTitleText(CharSequence text) {
        mToolBar.setTitleText(text);
    }



    /**
     * Overload taking a string resource id, passed straight to ToolBarView.
     */
    protected void setTitleText(int textRId) {
        mToolBar.setTitleText(textRId);
    }
    protected void setTitleTextColor(int color){mToolBar.setTitleTextColor(color);}

    /**
     * Identical to setLeftIcon: both pass the id straight to ToolBarView.setLeftIcon.
     */
    protected void showBackIcon(int id) {
        mToolBar.setLeftIcon(id);
    }

    protected void setLeftIcon(int id) {
        mToolBar.setLeftIcon(id);
    }

    protected void setCenterIcon(int id) {
        mToolBar.setCenterIcon(id);
    }

    protected void setRightIcon(int id) {
        mToolBar.setRightIcon(id);
    }

    /**
     * The color is applied as the color-filter color, not as a resource id.
     */
    protected void setRightIconColor(int color) {
        // Acts on the view returned by getRightIcon instead of going through a ToolBarView setter.
        mToolBar.getRightIcon().setColorFilter(color);
    }

    protected void setOnLeftClickListener(View.OnClickListener listener) {
        mToolBar.setOnLeftClickListener(listener);
    }

    protected void setOnCenterClickListener(View.OnClickListener listener){
        mToolBar.setOnCenterClickListener(listener);
    }

    protected void setOnRightClickListener(View.OnClickListener listener) {
        mToolBar.setOnRightClickListener(listener);
    }

    protected void setRightLayout(int id) {
        mToolBar.setRightLayout(id);
    }

    /**
     * Returns the same configuration as BaseActivity.initStatusBar, unapplied; callers must run
     * init().
     */
    @Override
    protected ImmersionBar initStatusBar() {
        return ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
                .navigationBarColorInt(Color.WHITE)
                .keyboardEnable(false);
    }

    /**
     * super passes through BaseActivity's version of this same check before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();

            if (isHideInput(view, event)) {
                HideSoftInput(view.getWindowToken());
                view.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    // 判定是否需要隐藏
    private boolean isHideInput(View v, MotionEvent ev) {
        // Returns false when nothing has focus or the focused view is not an EditText.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Example: a field at window (40,600) sized 500x120 has a bottom of 720, so a touch at
            // (300,650) keeps the keyboard and one at (300,730) hides it.
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏软件盘
     */
    private void HideSoftInput(IBinder token) {
        if (token != null) {
            // A view that is detached from its window returns a null token, and then nothing is
            // hidden.
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
