/*
 * Shows a step banner whose completion is drawn by a ProgressBarView and echoed as a percentage
 * label. The view registers itself as the bar's listener, so each animated frame calls onProgress
 * and the label counts up with the arc. Step counts get thousands grouping, and the target is
 * placed into a string resource with its number emphasised. Tapping the description label opens an
 * ExpianPopuWindow anchored to it.
 */
package com.velrobex.watch.ui.home.bannerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrobex.watch.ui.R;

import java.text.DecimalFormat;

public class BarBannerView extends RelativeLayout implements ProgressBarView.OnBarProgressListener {
    private TextView stepTextView;
    private TextView targetTextView;
    private ImageView bannerGif;
    private TextView dataDetail;
    private TextView stepDesLable;
    private ExpianPopuWindow expianPopuWindow;

    public BarBannerView(Context context) {
        super(context);
        initView(context);
    }

    public BarBannerView(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BarBannerView(Context context,
                         AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.home_barbanner_view, this);
        bannerGif = findViewById(R.id.gif_img);
        stepDesLable = findViewById(R.id.des_tv_lable);
        stepTextView = findViewById(R.id.step_tv);
        targetTextView = findViewById(R.id.step_target_tv);
        dataDetail = findViewById(R.id.step_des_data);
        stepPerView = findViewById(R.id.step_per);
        progressBarView = findViewById(R.id.barprogress);
        progressBarView.setOnProgressListener(this);
        setCurrentStep(0);
        setTargetStep(0);
        // Needs the listener set above and stepPerView already bound: a degree of 0 makes the bar
        // call setProgress, which reports 0 back through onProgress at once.
        setCompleteDegree(0);
        stepDesLable.setOnClickListener(v -> {
            // A new popup is built on every tap, so its text is read from resources each time.
            expianPopuWindow = new ExpianPopuWindow(context);
            expianPopuWindow.show(v);
        });
    }

    public void setStepOnClickListener(View.OnClickListener onClickListener) {
        dataDetail.setOnClickListener(onClickListener);
    }

    public void setCurrentStep(int step) {
        stepTextView.setText(formatStep(step));
    }


    public void setTargetStep(int step) {
        // The template is fetched on each call from the current context's resources.
        String format1 = getContext().getString(R.string.steps_target_text);
        targetTextView.setText(formatSteps(format1, step));
    }

    private TextView stepPerView;
    private ProgressBarView progressBarView;

    /**
     * The label first shows the requested value, then the bar's animation rewrites it from 0
     * upward. The bar clamps to 0..100, so 150 shows 150% briefly and ends at 100%.
     */
    public void setCompleteDegree(int degree) {
        stepPerView.setText(degree + "%");
        progressBarView.setAnimaProgress(degree);
    }


    private String formatStep(int step) {
        DecimalFormat decimalFormat = new DecimalFormat();
        String pattern = ",###";
        decimalFormat.applyPattern(pattern);
        String source = "" + step;
        return decimalFormat.format(Integer.parseInt(source));
    }

    /**
     * Unlike formatStep, the number is not grouped. Emphasis marks the first place step1 appears:
     * template "Goal %s steps" with 8000 gives "Goal 8000 steps" and a span from 5 to 9. An
     * earlier match of the same digits would take the span, and with no match it starts at 0.
     */
    private CharSequence formatSteps(String template, int step) {
        String step1 = String.valueOf(step);
        String result = String.format(template, step1);
        SpannableString spannableString = new SpannableString(result);

        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

        int indexof = result.indexOf(step1);
        indexof = indexof > -1 ? indexof : 0;

        spannableString.setSpan(styleSpan, indexof, step1.length() + indexof, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")),
                indexof,
                indexof + step1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @Override
    public void onProgress(int progress) {
        stepPerView.setText(progress + "%");
    }

}
