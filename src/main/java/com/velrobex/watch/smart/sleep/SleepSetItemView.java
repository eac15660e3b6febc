/*
 * A settings row that shows an icon-labelled title and a time text, with its label and icon taken
 * from XML attributes. getTime turns the shown time text back into an hour and minute pair.
 */
package com.velrobex.watch.smart.sleep;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;

import java.util.Calendar;

public class SleepSetItemView extends LinearLayout {
    private TextView lableView;
    private TextView timeView;
    private TextView tvLabelSub;


    public SleepSetItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public SleepSetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SleepSetItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    /**
     * The attributes are read after inflation so the label and its start-side icon can be set at
     * once. The sub-label attribute is read but not applied, and the sub-label view stays hidden.
     * The TypedArray is recycled once reading is done.
     */
    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.sleep_setting_item, this);
        lableView = findViewById(R.id.set_lable);
        timeView = findViewById(R.id.set_time);
        tvLabelSub = findViewById(R.id.set_lable_sub);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SleepSetItemView);

        String text = ta.getString(R.styleable.SleepSetItemView_lable_slp_text);
        ta.getString(R.styleable.SleepSetItemView_sublable_text);
        Drawable icon = ta.getDrawable(R.styleable.SleepSetItemView_slp_icon);

        lableView.setText(text);
        lableView.setCompoundDrawablesWithIntrinsicBounds(icon,null,null,null);
        tvLabelSub.setVisibility(GONE);
        ta.recycle();
    }

    public void setLableText(CharSequence text) {
        lableView.setText(text);
    }

    public String getLableText() {
        return lableView.getText().toString();
    }

    public void setTimeValue(CharSequence time) {
        timeView.setText(time);
    }

    /**
     * Parses text such as "07 : 30" into {7, 30} after removing spaces. Empty text, or text
     * without a colon, returns the current hour and minute instead. Non-numeric parts throw
     * NumberFormatException from Integer.parseInt.
     */
    public int[] getTime() {
        String time = timeView.getText().toString();
        if (TextUtils.isEmpty(time) || !time.contains(":")) {
            int[] times = new int[2];
            Calendar cd = Calendar.getInstance();
            times[0] = cd.get(Calendar.HOUR_OF_DAY);
            times[1] = cd.get(Calendar.MINUTE);
            return times;
        }

        int[] temp = new int[2];
        String newstr = time.replace(" ", "");
        String[] arr = newstr.split(":");
        temp[0] = Integer.parseInt(arr[0]);
        temp[1] = Integer.parseInt(arr[1]);
        return temp;
    }

}
