/*
 * Shows a step banner: the current step count with thousands grouping, the target prefixed by a
 * slash, and a completion percentage placed into a string resource with the number emphasised.
 * Each constructor calls initView, which inflates the layout and binds the child views that every
 * setter writes into.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrobex.watch.ui.R;

import java.text.DecimalFormat;

public class BannerView extends FrameLayout {
    private TextView stepTextView;
    private TextView targetTextView;
    private ImageView bannerGif;
    private TextView stepFinishView;
    private String format1;
    private TextView dataDetail;

    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    public BannerView(Context context,
                      AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerView(Context context,
                      AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.home_banner_layout, this);
        bannerGif = findViewById(R.id.gif_img);
        stepTextView = findViewById(R.id.step_tv);
        targetTextView = findViewById(R.id.step_target_tv);
        stepFinishView = findViewById(R.id.step_finish);
        dataDetail = findViewById(R.id.step_des_data);
        format1 = context.getString(R.string.steps_finish_text);
        // Starting values, so the banner reads 0, /0 and 0% until real data arrives.
        setCurrentStep(0);
        setTargetStep(0);
        setCompleteDegree(0);
    }

    public void setStepOnClickListener(View.OnClickListener onClickListener) {
        dataDetail.setOnClickListener(onClickListener);
    }

    public void setCurrentStep(int step) {
        stepTextView.setText(formatStep(step));
    }

    public void setTargetStep(int step) {
        targetTextView.setText("/" + formatStep(step));
    }

    public void setCompleteDegree(int degree) {
        stepFinishView.setText(formatDegree(degree));
    }

    /**
     * The pattern ",###" groups digits in threes with the default locale's separator, so 12345
     * becomes 12,345; the round trip through parseInt returns the same int.
     */
    private String formatStep(int step) {
        DecimalFormat decimalFormat = new DecimalFormat();
        String pattern = ",###";
        decimalFormat.applyPattern(pattern);
        String source = "" + step;
        return decimalFormat.format(Integer.parseInt(source));
    }

    /**
     * Bold and colour start where per would begin if it ended the formatted text and stop before
     * the last character, leaving the '%' out. With per "75%" and a result of length 13, the span
     * runs from 10 to 12 and marks "75". This holds only when the template ends with its %s.
     */
    private CharSequence formatDegree(int degree) {
        String per = degree + "%";
        String result = String.format(format1, per);
        SpannableString spannableString = new SpannableString(result);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, result.length() - per.length(), result.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")),
                result.length() - per.length(),
                result.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
