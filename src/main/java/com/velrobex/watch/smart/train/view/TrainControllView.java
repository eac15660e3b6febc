/*
 * Builds a hidden tips line above one row of five buttons (switch, pause, resume, finish,
 * location) and switches which of them show for the recording and paused states. Callers attach
 * their own click listeners to most buttons. The finish button keeps its own handlers: a tap only
 * shows the tips, and a long press runs the Runnable given to setOnLongClickListener. The view
 * starts in the paused state.
 */
package com.velrobex.watch.smart.train.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;

/**
 * 运动中的控制面板：暂停；暂停后显示继续和长按结束；另有切换数据页和回到当前位置
 */
public class TrainControllView extends LinearLayout {
    private final Button stopView;
    private final Button startView;
    private final Button finishView;
    private final Button switchView;
    private final Button locationView;
    private final TextView tipsView;
    private Runnable onLongClickListener;

    public TrainControllView(Context context) {
        this(context, null);
    }

    public TrainControllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        tipsView = new TextView(context);
        tipsView.setText(R.string.train_long_finish_tips);
        tipsView.setVisibility(GONE);
        addView(tipsView);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        switchView = button(context, row, R.string.train_switch_data);
        stopView = button(context, row, R.string.train_pause);
        startView = button(context, row, R.string.train_resume);
        finishView = button(context, row, R.string.train_finish);
        locationView = button(context, row, R.string.train_my_location);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A plain tap never ends the session; it only reveals the tips, which stay until
        // dismissTips is called.
        finishView.setOnClickListener(v -> tipsView.setVisibility(VISIBLE));
        finishView.setOnLongClickListener(v -> {
            if (onLongClickListener != null) {
                onLongClickListener.run();
            }
            // Returning true consumes the long press, so the click handler does not also fire when
            // the finger lifts.
            return true;
        });
        // Without this call, pause, resume and finish would all show together.
        onStopView();
    }

    private Button button(Context context, LinearLayout row, int text) {
        Button button = new Button(context);
        button.setText(text);
        row.addView(button);
        return button;
    }

    /**
     * 记录中：只显示暂停
     */
    public void onStartView() {
        // Neither state method touches the switch or location buttons, and the tips line is left
        // as it is.
        stopView.setVisibility(VISIBLE);
        startView.setVisibility(GONE);
        finishView.setVisibility(GONE);
    }

    /**
     * 暂停中：显示继续和结束
     */
    public void onStopView() {
        stopView.setVisibility(GONE);
        startView.setVisibility(VISIBLE);
        finishView.setVisibility(VISIBLE);
    }

    public void dismissTips() {
        tipsView.setVisibility(GONE);
    }

    public void setOnStartListener(View.OnClickListener listener) {
        // The start listener goes on the resume button, and the stop listener below goes on the
        // pause button.
        startView.setOnClickListener(listener);
    }

    public void setOnStopListener(View.OnClickListener listener) {
        stopView.setOnClickListener(listener);
    }

    /**
     * 长按结束
     */
    public void setOnLongClickListener(Runnable listener) {
        // Overloads View's setOnLongClickListener rather than replacing it. The Runnable is only
        // stored here and read by the finish button's long press; null leaves the long press doing
        // nothing.
        this.onLongClickListener = listener;
    }

    public void setOnSwitchListener(View.OnClickListener listener) {
        switchView.setOnClickListener(listener);
    }

    public void setOnLocationListener(View.OnClickListener listener) {
        locationView.setOnClickListener(listener);
    }
}
