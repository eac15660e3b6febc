/*
 * Keeps a state for each of four step labels in an int array and shows it on the label:
 * STATE_FINISH marks a label selected, and any state other than STATE_WAIT enables it. All steps
 * start at STATE_WAIT, since a new int array holds 0.
 */
package com.velrobex.watch.smart.ui.bond;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;

/**
 * The four binding steps (connect, pair, confirm on the watch, finish). Each step shows loading or
 * finished; the trust button forgets the watch's system pairing.
 */
public class BindDeviceView extends LinearLayout {
    public static final int STATE_WAIT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FINISH = 2;
    private final TextView[] steps = new TextView[4];
    private final int[] states = new int[4];
    private View arrView;
    private View trustView;

    public BindDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflates its own layout into itself, so the four step ids, the arrow and the trust view
        // must exist in view_bind_device_watch.
        LayoutInflater.from(context).inflate(R.layout.view_bind_device_watch, this, true);
        steps[0] = findViewById(R.id.bind_step1);
        steps[1] = findViewById(R.id.bind_step2);
        steps[2] = findViewById(R.id.bind_step3);
        steps[3] = findViewById(R.id.bind_step4);
        arrView = findViewById(R.id.bind_arr);
        trustView = findViewById(R.id.bind_trust);
    }

    public void showBindArr() {
        // Nothing in this class hides the arrow again.
        arrView.setVisibility(VISIBLE);
    }

    public void setOnTrustListener(OnClickListener listener) {
        trustView.setOnClickListener(listener);
    }

    public void showLoading(int step) {
        setState(step, STATE_LOADING);
    }

    public void showFinish(int step) {
        setState(step, STATE_FINISH);
    }

    public int getState(int step) {
        // step must be 0 to 3 here.
        return states[step];
    }

    private void setState(int step, int state) {
        // Out-of-range steps are ignored: showLoading(4) changes nothing, while showLoading(1)
        // enables step 1 and showFinish(1) also selects it.
        if (step < 0 || step >= steps.length) {
            return;
        }
        states[step] = state;
        steps[step].setSelected(state == STATE_FINISH);
        steps[step].setEnabled(state != STATE_WAIT);
    }
}
