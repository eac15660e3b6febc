/*
 * Base activity that supplies a status-bar style and hides the soft keyboard when a touch lands
 * outside the focused text field. Every ACTION_DOWN passes through dispatchTouchEvent. That method
 * asks isHideInput whether the focused view is an EditText and the touch falls outside its window
 * bounds. If so, it hides the keyboard and clears focus, and normal dispatch then continues.
 */
package com.velrobex.watch.common.basic;

import android.content.Context;
import android.graphics.Color;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

public class BaseActivity extends AppCompatActivity {

    /**
     * Returns the builder without applying it, so callers or subclasses can adjust it before
     * calling init(); keyboardEnable(false) turns off ImmersionBar's keyboard handling.
     */
    protected ImmersionBar initStatusBar() {
        return ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
                .navigationBarColorInt(Color.WHITE)
                .keyboardEnable(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial press is checked, so a drag that starts inside the field and moves out
        // does not hide the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();

            if (isHideInput(view, event)) {
                // The view is non-null here because isHideInput returns false for a null view.
                HideSoftInput(view.getWindowToken());
                view.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    // 判定是否需要隐藏
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            // The bounds test is exclusive, so a touch exactly on an edge counts as outside.
            // Example: a field at (100,200) sized 300x80 keeps the keyboard for x in (100,400) and
            // y in (200,280).
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏软件盘
     */
    private void HideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dpTopx(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
