/*
 * Shows one tappable row for choosing the GPT model, with the GPT icon and a default label, and
 * below it a help line in which the text marked by 《 and 》 becomes a link. setModelChoiceListener
 * attaches a handler to the row. The link calls the listener most recently stored by
 * setOnHelpClickListener, looked up at click time.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;

public class GPTModelSetView extends LinearLayout {
    public ItemGroupView itemGroupView;
    public int raduis = 0;
    public TextView tvAPIKEYHelp;

    public GPTModelSetView(Context context) {
        super(context);
        initView(context);
    }

    public GPTModelSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GPTModelSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GPTModelSetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // The row stands alone, so every corner gets the same radius and its divider is hidden.
        raduis = context.getResources().getDimensionPixelSize(R.dimen.dp30);
        inflate(context, R.layout.view_gpt_model_set, this);//添加布局
        itemGroupView = (ItemGroupView) findViewById(R.id.item_view);
        itemGroupView.setLineVisibility(GONE);
        itemGroupView.setIcon(R.mipmap.icon_ai_chat_gpt);
        itemGroupView.setRadius(raduis);
        itemGroupView.setLableText("GPT-3.5-turbo");
        tvAPIKEYHelp = (TextView) findViewById(R.id.tvAPIKEYHelp);
        initHelpTvStyle();
    }

    public void setText(String text) {
        itemGroupView.setLableText(text);
    }

    public void hideHelp() {
        tvAPIKEYHelp.setVisibility(GONE);
    }

    /**
     * A null listener is ignored, so any earlier listener stays attached.
     */
    public void setModelChoiceListener(OnClickListener listener) {
        if (null != itemGroupView && null != listener) {
            itemGroupView.setOnClickListener(listener);
        }
    }

    /**
     * Field initializers run before the constructor body calls initView, so this span already
     * exists when initHelpTvStyle uses it; it reads clickListener on each click, so a listener set
     * later still works.
     */
    private ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            if (null != clickListener) {
                clickListener.onClick(view);
            }
        }
    };

    void initHelpTvStyle() {
        formatNoticeText(getContext().getString(R.string.hs_gpt_ai_key_help), tvAPIKEYHelp, clickableSpan);
    }

    public void setHelpVisibility(int visibility) {
        tvAPIKEYHelp.setVisibility(visibility);
    }

    private OnClickListener clickListener = null;

    public void setOnHelpClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Example: for "Tap 《here》 now", 《 is at 4 and 》 at 9, so the end is 8; in the stripped "Tap
     * here now", 4 to 8 covers "here". If either mark is missing, the raw text is shown, marks
     * included.
     */
    public static void formatNoticeText(String noticeString, TextView notetView, ClickableSpan bookClickSpan) {
        String plainString = noticeString.replace("《", "").replace("》", "");

        final SpannableStringBuilder sp = new SpannableStringBuilder(plainString);
        // Positions are taken from the marked text; the end shifts by one for the removed opening mark
        int bookstart = noticeString.indexOf("《");
        int bookend = noticeString.indexOf("》") - 1;
        if ((bookstart < 0 || bookend < 0)
                || bookend > noticeString.length()) {
            notetView.setText(noticeString);
            return;
        }
        sp.setSpan(bookClickSpan, bookstart, bookend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        notetView.setMovementMethod(LinkMovementMethod.getInstance());
        // Takes the link colour and turns the underline off; the ForegroundColorSpan added next
        // sets a fixed colour over it.
        sp.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, bookstart, bookend, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#3549FF")),
                bookstart, bookend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops the tapped link from being tinted.
        notetView.setHighlightColor(Color.TRANSPARENT);
        notetView.setText(sp);
    }
}
