/*
 * Basal metabolism page showing a whole-number value under a description joined from two strings.
 * The text between 《 and 》 is shown in dark gray bold, and the marks themselves are removed.
 */
package com.velrobex.watchapp.healthuikit.wigets.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watchapp.healthuikit.R;

/**
 * 基础代谢页面
 */

public class BasalPage extends LinearLayout {
    private TextView desTextView;
    private TextView valueText;
    private String basalDes1;
    private String basalDes2;

    public BasalPage(Context context) {
        super(context);
        initView(context);
    }

    public BasalPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BasalPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.basal_page, this);
        valueText = findViewById(R.id.whg_value_tv);
        desTextView = findViewById(R.id.des_view);
        basalDes1 = getResources().getString(R.string.weight_basal_des1);
        basalDes2 = getResources().getString(R.string.weight_basal_des2);
        String des = basalDes1 + "\n\n" + basalDes2;
        // Both indices come from the text before the marks are removed. Example: "ab《cd》e" has 《
        // at 2 and 》 at 5, so endTag is 4. After stripping, "abcde" gets its span on [2,4), which
        // is "cd"; the minus one makes up for the removed 《 before 》.
        int starttag = des.indexOf("《");
        int endTag = des.indexOf("》") - 1;
        des = des.replace("《", "").replace("》", "");
        SpannableStringBuilder builder = new SpannableStringBuilder(des);
        // When a mark is missing, indexOf gives -1, so endTag is negative and the text is shown
        // unstyled.
        if (starttag >= 0 && endTag >= 0 && endTag <= des.length()) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#444444")), starttag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new SearchStyleSpan(android.graphics.Typeface.NORMAL), starttag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            desTextView.setText(builder);
        } else {
            desTextView.setText(builder);
        }

    }

    public void setBasalValue(float value) {
        // Truncates toward zero, so 1523.8 shows as 1523.
        valueText.setText(String.valueOf((int) value));
    }

    /**
     * Forces fake bold when measuring and drawing; the NORMAL style passed in adds no style of its
     * own.
     */
    public class SearchStyleSpan extends StyleSpan {

        public SearchStyleSpan(int style) {
            super(style);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setFakeBoldText(true);
            super.updateDrawState(ds);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setFakeBoldText(true);
            super.updateMeasureState(paint);
        }
    }
}
