/*
 * Overlays the training page with a GPS signal icon, a target label and start, settings and
 * return-to-position buttons, and turns horizontal swipes into page callbacks. The constructors
 * inflate the layout and cache the child views; the public setters then forward text, signal level
 * and click listeners to those children. onTouchEvent measures the horizontal distance from the
 * press point and, on release past a threshold, calls the registered OnTouchCallBack.
 */
package com.velrobex.watch.ui.train;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrobex.watch.smart.train.view.GpsIconView;
import com.velrobex.watch.ui.R;

public class TrainMaskerView extends FrameLayout {

    /**
     * May stay null; onTouchEvent checks it before each callback, so a swipe with no callback set
     * is consumed silently.
     */
    private OnTouchCallBack onTouchCallBack;

    private GpsIconView gpsView;
    private TextView targetView;
    private ImageButton startView;
    private ImageButton settingView, returnPositionView;

    /**
     * lastX is the x position at ACTION_DOWN; diffX is the total horizontal displacement from that
     * point as of the latest move.
     */
    private float lastX;
    private float diffX;

    public TrainMaskerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TrainMaskerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrainMaskerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this, so the child fields are set before any setter runs; if an
     * id is missing from the layout, findViewById yields null and the matching setter throws
     * NullPointerException.
     */
    private void initView(Context context) {
        inflate(context, R.layout.train_page_masker, this);
        gpsView = findViewById(R.id.gps_riss);
        targetView = findViewById(R.id.target_set);
        startView = findViewById(R.id.start_train);
        settingView = findViewById(R.id.trian_seting);
        returnPositionView = findViewById(R.id.trian_return_position);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        // Returning true on the press is what makes the view receive the following move and
        // release events.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            diffX = 0;
            parent.requestDisallowInterceptTouchEvent(true);
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // lastX is not advanced on moves, so diffX measures from the original press point, not
            // from the previous move.
            diffX = event.getX() - lastX;
            parent.requestDisallowInterceptTouchEvent(true);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The release uses the diff from the last move, in pixels: press at x=50 and last move
            // at x=180 gives 130, calling onLeftPage; a last move at x=120 gives 70, which matches
            // neither branch.
            if (diffX > 0 && Math.abs(diffX) >= 100) {
                parent.requestDisallowInterceptTouchEvent(true);
                if (onTouchCallBack != null) {
                onTouchCallBack.onLeftPage();
                }
                diffX = 0;
                return true;
            } else if (diffX < 0 && Math.abs(diffX) >= 100) {
                parent.requestDisallowInterceptTouchEvent(true);
                if (onTouchCallBack != null) {
                onTouchCallBack.onRightPage();
                }
                diffX = 0;
                return true;
            }
        }
        // Reached for short swipes and all other actions, letting the parent intercept later
        // events.
        parent.requestDisallowInterceptTouchEvent(false);
        return super.onTouchEvent(event);
    }

    public void setGpsRssi(int riss) {
        gpsView.setGpsRssi(riss);
    }

    public void setOnTargetClickListener(View.OnClickListener onClickListener) {
        targetView.setOnClickListener(onClickListener);
    }

    public void setTargetValueShow(String targetValue) {
        targetView.setText(targetValue);
    }

    /**
     * Overload taking a string resource id, used to restore the default label after a session
     * ends.
     */
    public void setTargetValueShow(int targetResId) {
        targetView.setText(targetResId);
    }

    public void setOnStartClickListener(View.OnClickListener clickListener) {
        startView.setOnClickListener(clickListener);
    }

    public void setOnReturnPositionClickListener(View.OnClickListener return_ClickListener) {
        returnPositionView.setOnClickListener(return_ClickListener);
    }

    public void setOnTouchCallBack(OnTouchCallBack onTouchCallBack) {
        this.onTouchCallBack = onTouchCallBack;
    }

    public void setOnSettingCallBack(View.OnClickListener listener) {
        settingView.setOnClickListener(listener);
    }

    /**
     * Positive diffX (finger moved right) maps to onLeftPage and negative diffX to onRightPage.
     */
    public interface OnTouchCallBack {
        void onLeftPage();

        void onRightPage();
    }
}
