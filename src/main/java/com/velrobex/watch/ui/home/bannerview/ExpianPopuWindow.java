/*
 * Builds a popup that explains the step figures: three resource strings are substituted into a
 * template, each is coloured, and the result is shown in a fixed-width popup. The constructor does
 * all the setup, including the text, so show only needs an anchor view.
 */
package com.velrobex.watch.ui.home.bannerview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrobex.watch.ui.R;

public class ExpianPopuWindow {
    private PopupWindow popupWindow;
    private TextView textView;
    private String text1;
    private String text2;
    private String text3;

    public ExpianPopuWindow(Context context) {
        // Inflated with no parent, so the root's layout params are not applied; the PopupWindow
        // supplies the size instead.
        View view = LayoutInflater.from(context).inflate(R.layout.popuw_explain_layout, null);
        textView = view.findViewById(R.id.exp_text);
        int width = dp2px(210);
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both specs of 0 are unspecified with no limit, so the content is measured at its natural
        // size before it has a window.
        view.measure(0, 0);
        text1 = context.getString(R.string.step_expian_text1);
        text2 = context.getString(R.string.step_expian_text2);
        text3 = context.getString(R.string.step_expian_text3);
        String text = context.getString(R.string.step_expian_text);
        formatText(text);
    }

    /**
     * Each of text1, text2 and text3 must appear in the formatted text, because indexOf would give
     * -1 and setSpan rejects a negative start. Only the first occurrence of each is coloured; the
     * first piece gets a colour of its own while the second and third share one.
     */
    private void formatText(String text) {
        String result = String.format(text, text1, text2, text3);
        int indext1 = result.indexOf(text1);
        int indext1t = indext1 + text1.length();
        int indext2 = result.indexOf(text2);
        int indext2t = indext2 + text2.length();
        int indext3 = result.indexOf(text3);
        int indext3t = indext3 + text3.length();
        SpannableString spannableString = new SpannableString(result);
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#FF8A36"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        ForegroundColorSpan span3 = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));

        spannableString.setSpan(span1, indext1, indext1t, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span2, indext2, indext2t, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span3, indext3, indext3t, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlignmentSpan alignSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
        spannableString.setSpan(alignSpan, 0, result.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        textView.setText(spannableString);
    }

    public void show(View v) {
        popupWindow.setOutsideTouchable(true);
        int width = v.getWidth();
        int height = v.getHeight();
        int measuredWidth = popupWindow.getContentView().getMeasuredWidth();
        // The offsets move the popup right by the anchor's width and up by its height from the
        // usual drop-down position under the anchor.
        popupWindow.showAsDropDown(v, width, -height, Gravity.CENTER);
    }

    public int dp2px(int dp) {
        // Uses the system display metrics rather than the context's, and truncates: 210 dp at
        // density 2.75 is 577.5 and is returned as 577.
        Resources r = Resources.getSystem();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int) px;
    }

}
