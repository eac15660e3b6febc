/*
 * Lays out a toolbar in a FrameLayout: one icon pinned to each side and, centered between them,
 * the GPS bars with the duration text, all sized from one 44 dp square. The right icon's tag holds
 * a Boolean that showSettingView keeps in step with the icon it shows, so the tag can be read to
 * tell which mode is on screen.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;

/**
 * 运动页的工具栏：左图标、GPS 信号 + 运动时长、右图标（设置 / 返回控制面板）。
 * 右图标的 tag 为 Boolean：true 表示显示设置图标
 */
public class TrainToolBarView extends FrameLayout {
    private final ImageView leftImage;
    private final ImageView rightImage;
    private final GpsIconView gpsIconView;
    private final TextView trainingText;

    public TrainToolBarView(Context context) {
        this(context, null);
    }

    public TrainToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2.0, size is 88 px, so each side icon is 88×88, the GPS bars are 44×29, and
        // the text sits 22 px to their right.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        leftImage = new ImageView(context);
        addView(leftImage, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        LinearLayout center = new LinearLayout(context);
        center.setGravity(Gravity.CENTER_VERTICAL);
        gpsIconView = new GpsIconView(context);
        center.addView(gpsIconView, new LinearLayout.LayoutParams(size / 2, size / 3));
        trainingText = new TextView(context);
        trainingText.setPadding(size / 4, 0, 0, 0);
        center.addView(trainingText);
        addView(center, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightImage = new ImageView(context);
        rightImage.setImageResource(R.drawable.ic_setting);
        rightImage.setTag(true);
        addView(rightImage, new LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setGpsRssi(int rssi) {
        gpsIconView.setGpsRssi(rssi);
    }

    public int getGpsRssi() {
        return gpsIconView.getGpsRssi();
    }

    /**
     * isFinish 为 true 时不再更新时长
     */
    public void setTrainingText(boolean isFinish, String text) {
        // When isFinish is true the call is ignored and the last text stays, so later calls cannot
        // change the final duration.
        if (!isFinish) {
            trainingText.setText(text);
        }
    }

    public CharSequence getTrainingText() {
        return trainingText.getText();
    }

    public void showSettingView(boolean isSetting) {
        rightImage.setTag(isSetting);
        rightImage.setImageResource(isSetting ? R.drawable.ic_setting : R.drawable.ic_circle_close);
    }

    public void setLeftImage(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setRightImage(int resId) {
        // Changes only the icon; the tag keeps the value last set by the constructor or by
        // showSettingView.
        rightImage.setImageResource(resId);
    }

    public void setLeftImageListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setRightImageListener(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }
}
