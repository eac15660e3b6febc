/*
 * Overlay for picking an amount of water by scrolling a wave cup. The cup reports a scroll count
 * on a 0 to 100 scale, which calWaterValue turns into millilitres for the text. show and dismiss
 * animate the overlay in and out, and every dismiss resets the cup to the minimum. The caller
 * supplies the add button's handler and reads the choice through getWaterValue.
 */
package com.velrobex.watchapp.healthuikit.wigets.water;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.widgets.toolbar.ToolBarView;
import com.velrobex.watchapp.healthuikit.R;

/**
 * 添加喝水蒙版
 */

public class AddWaterView extends LinearLayout {
    private WaveCupView mCupView;
    private TextView mValueText;
    private Button addButton;
    private ToolBarView toolBarView;
    /**
     * A progress of 100 stands for MaxWater millilitres. MinWater is both the floor and the step
     * size.
     */
    private int MaxWater = 300; //最大值

    private int MinWater = 10; //最小值

    private String mlUnit;

    private Animation showAnimation;
    private Animation hideAnimation;

    private boolean isDismissing = false;

    public AddWaterView(Context context) {
        super(context);
        initView(context);
    }

    public AddWaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddWaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void initView(Context context) {
        inflate(context, R.layout.add_water_view, this);
        toolBarView = findViewById(R.id.toolbarview);
        mCupView = findViewById(R.id.cupView);
        mValueText = findViewById(R.id.waveValue_tv);
        addButton = findViewById(R.id.add_water_btn);
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.addwater_show);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.addwater_hide);
        mlUnit = getResources().getString(R.string.water_ml_unit);
        toolBarView.setRightIcon(R.drawable.cirl_close_ic);
        mCupView.setOnCupWaveListener(new WaveCupView.OnCupWaveListener() {
            @Override
            public void onCupWaveProgress(WaveCupView cupView, int scrollCount) {

            }

            @Override
            public void onCupWaveScrolled(WaveCupView cupView, int scrollCount) {
                showAddValue(scrollCount);
            }
        });
        toolBarView.setOnRightClickListener(view -> dismiss());
        initValue();
    }

    //初始化值
    private void initValue(){
        // calProgress(10) gives 10*100/300 = 3.33, truncated to 3. calWaterValue(3) then gives 9,
        // lifted to 10, so reading it back yields the minimum again.
        mCupView.setProgress(calProgress(MinWater));
        // The hardcoded "10" matches MinWater. mlUnit is a format string that takes the amount as
        // text.
        mValueText.setText(String.format(mlUnit, "10"));
    }

    //获取喝水值
    public int getWaterValue() {
        return calWaterValue(mCupView.getProgress());
    }

    public void setOnAddWaterListener(OnClickListener mListener) {
        addButton.setOnClickListener(mListener);
    }

    private void showAddValue(int scrollCount) {
        int value = calWaterValue(scrollCount);
        mValueText.setText(String.format(mlUnit, value + ""));
    }

    private int calWaterValue(int scrollCount) {
        // Example: scrollCount 37 gives 37/100*300 = 111; 111/10 = 11.1 truncates to 11, times 10
        // gives 110. A count of 2 gives 6, which is raised to 10. 300 is reached only at a count
        // of 100.
        int value = (int) (scrollCount / 100f * MaxWater);
        if (value < MinWater) {
            value = MinWater;
        }
        value = (int) (value / (MinWater * 1f)) * MinWater;
        return value;
    }


    private int calProgress(int value) {
        return (int) (value * 100f / MaxWater);
    }

    public void show() {
        startAnimation(showAnimation);
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        // Ignores repeated close taps while the hide animation runs; the flag is reset when the
        // animation ends.
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        startAnimation(hideAnimation);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view stays visible until the hide animation ends, then goes GONE and drops
                // its animation.
                setVisibility(GONE);
                clearAnimation();
                isDismissing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The amount resets as soon as dismissal starts, not after the animation.
        initValue();
    }

}
