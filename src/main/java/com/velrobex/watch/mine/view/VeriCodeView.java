/*
 * Verification-code entry screen inside a scrolling container: it inflates its layout, shows where
 * the code was sent, runs a 60-second resend countdown and hands the typed code to a listener. The
 * caller passes the account with setAccount, can call setShield, then calls onStarTimer to show
 * the sent-to text and start counting. When the countdown ends, the resend text becomes clickable
 * and its clicks go to the listener from setOnReGetVCodeListener. The next button stays disabled
 * until the code field reports that every digit is filled, and detaching the view cancels a
 * running timer.
 */
package com.velrobex.watch.mine.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.widgets.edit.VerCodeEditText;

public class VeriCodeView extends NestedScrollView {
    private TextView subTextView;
    private VerCodeEditText codeEditText;
    private TextView noticTextView;
    private TextView timerTextView;
    protected VerCodeTimer codeTimer;
    /**
     * Format string filled with the remaining seconds, passed as a string, by VerCodeTimer.onTick.
     */
    protected String formatTime;
    private Button nextButton;
    private String account;
    private String subText;
    private String reSendText;
    private OnVercodeClickListener onVercodeClickListener;
    private boolean isShield;//是否展示星号

    public VeriCodeView(Context context) {
        super(context);
        initView(context);
    }

    public VeriCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VeriCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.vericode_view, this);
        subTextView = findViewById(R.id.sub_title);
        codeEditText = findViewById(R.id.vercode_edit);
        noticTextView = findViewById(R.id.notic_text);
        timerTextView = findViewById(R.id.timer_text);
        nextButton = findViewById(R.id.next_btn);
        subText = getResources().getString(R.string.vercode_send_to_subtext);
        formatTime = getResources().getString(R.string.resend_vecode_timer);
        reSendText = getResources().getString(R.string.resend_vecode_text);
        // Both controls start disabled so neither can fire early: next stays off until the input
        // listener reports a full code, and the resend text stays off until the countdown ends.
        nextButton.setEnabled(false);
        timerTextView.setEnabled(false);
        codeEditText.setInputNumberListener(new VerCodeEditText.OnInputNumberListener() {
            @Override
            public void onInputNumber(String content, boolean isFull) {
                nextButton.setEnabled(isFull);
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier error message and field highlight before handing the code on,
                // so a new result starts from the normal state.
                showError("", false);
                String vercode = codeEditText.getText().toString();
                if (null != onVercodeClickListener) {
                    onVercodeClickListener.onVerCode(vercode);
                }
            }
        });
    }

    public void setAccount(String account) {
        subTextView.setText("");
        // An empty account shows the no-code error and keeps the previously stored account.
        if (TextUtils.isEmpty(account)) {
            showError(getResources().getString(R.string.vecode_unvcode_text), true);
            return;
        }
        this.account = account;
    }

    public void setOnReGetVCodeListener(OnClickListener clickListener) {
        timerTextView.setOnClickListener(clickListener);
    }

    /**
     * Reads account and isShield at call time, so setAccount and setShield must come first; the
     * resend text stays disabled for the whole countdown.
     */
    public void onStarTimer() {
        setSubTextView(account);
        subTextView.setVisibility(VISIBLE);
        timerTextView.setEnabled(false);
        startTimer();
    }

    /**
     * Shows the given message in place of the sent-to text and makes the resend text clickable at
     * once, without a countdown.
     */
    public void showReGetVCode(String text) {

        subTextView.setText(text);
        subTextView.setVisibility(VISIBLE);
        showReSendText();
    }

    public void setShield(boolean shield) {
        isShield = shield;
    }

    public void setSubTextView(CharSequence account) {
        String shielded;
        // Picks the email encoder when the account validates as an email and the mobile encoder
        // otherwise; the encoded form is used only when isShield is set, and otherwise the raw
        // account goes into subText.
        if (Validator.validateEmail(account.toString())) {
            shielded = Validator.enCodeEmail(account.toString());
        } else {
            shielded = Validator.enCodeMobile(account.toString());
        }
        if(isShield){
            account = shielded;
        }
        subTextView.setText(String.format(subText, account));

    }

    /**
     * Enabling the text view is what lets the listener from setOnReGetVCodeListener receive
     * clicks.
     */
    protected void showReSendText() {
        timerTextView.setEnabled(true);
        timerTextView.setText(reSendText);
        timerTextView.setTextColor(Color.parseColor("#FF7253"));
        timerTextView.setVisibility(VISIBLE);
    }

    public void showError(String content, boolean error) {
        noticTextView.setVisibility(error ? VISIBLE : GONE);
        noticTextView.setText(content);
        if (error) {
            codeEditText.showError();
        } else {
            codeEditText.showNormal();
        }
    }

    protected void startTimer() {
        // 60000 ms in 1000 ms steps gives about one tick per second for a minute, then onFinish.
        codeTimer = new VerCodeTimer(timerTextView, 60000, 1000);
        codeTimer.start();
    }

    protected void stopTimer() {
        if (null != codeTimer) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    public void setOnVercodeClickListener(OnVercodeClickListener onVercodeClickListener) {
        this.onVercodeClickListener = onVercodeClickListener;
    }

    public interface OnVercodeClickListener {
        void onVerCode(String code);
    }

    protected class VerCodeTimer extends CountDownTimer {
        private TextView mTextView;

        public VerCodeTimer(TextView text, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mTextView = text;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45500 ms left shows 45.
            long seconds = millisUntilFinished / 1000;
            mTextView.setText(String.format(formatTime, "" + seconds));
            mTextView.setVisibility(VISIBLE);
            mTextView.setTextColor(Color.parseColor("#888888"));
        }

        @Override
        public void onFinish() {
            // Runs once the 60 s elapse and swaps the grey countdown text for the enabled resend
            // text.
            showReSendText();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops ticks from updating the text view after this view has left the
        // window.
        stopTimer();
    }
}
