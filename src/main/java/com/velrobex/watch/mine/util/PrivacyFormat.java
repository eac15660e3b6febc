/*
 * Turns a message into styled text in a TextView, making each title wrapped in 《 and 》 tappable
 * and coloured. The three-argument form links the first pair; the four-argument form links the
 * first and the last pair, each to its own ClickableSpan. Text lacking either bracket is shown
 * unstyled and without links.
 */
package com.velrobex.watch.mine.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class PrivacyFormat {

    /**
     * 设置跳转协议
     * 需要监听就重写ClickableSpan
     */
    public static void formatPrivacy(String msg, TextView mTvMsg, ClickableSpan clickableSpan,ClickableSpan clickableSpan2) {
        // Each span ends one past the 》 so the closing bracket is included. In "Read 《A》 and 《B》"
        // the first pair spans 5 to 8 and the last 13 to 16; with only one pair, indexOf and
        // lastIndexOf find the same brackets and both spans cover it.
        final SpannableStringBuilder mStyle = new SpannableStringBuilder(msg);
        String mStrMsg = mStyle.toString();
        String mStrEndMsgLeft = "《";
        String mStrEndMsgRight = "》";
        int mIndexStartLeft = mStrMsg.indexOf(mStrEndMsgLeft);
        int mIndexEndRight = mStrMsg.indexOf(mStrEndMsgRight)+1;
        int mIndexStartLeft2 = mStrMsg.lastIndexOf(mStrEndMsgLeft);
        int mIndexEndRight2 = mStrMsg.lastIndexOf(mStrEndMsgRight)+1;
        // indexOf returns -1 for a missing bracket, which turns the end index into 0, so these
        // tests catch an absent 《 or 》 in either search.
        if (mIndexStartLeft<0||mIndexEndRight<=0||mIndexStartLeft2<0||mIndexEndRight2<=0){
            mTvMsg.setText(mStyle);
            return;
        }
        if (mIndexEndRight<=mStrMsg.length()&&mIndexEndRight2<=mStrMsg.length()){
            //启动click事件
            mStyle.setSpan(clickableSpan, mIndexStartLeft, mIndexEndRight, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            mStyle.setSpan(clickableSpan2, mIndexStartLeft2, mIndexEndRight2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what delivers taps to the ClickableSpan ranges; without it the
            // links do not respond.
            mTvMsg.setMovementMethod(LinkMovementMethod.getInstance());
            //默认样式
            mStyle.setSpan(new UnderlineSpan() {
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, mIndexStartLeft, mIndexEndRight, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            mStyle.setSpan(new UnderlineSpan() {
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, mIndexStartLeft2, mIndexEndRight2, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            mStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7253")), mIndexStartLeft, mIndexEndRight, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            mStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7253")), mIndexStartLeft2, mIndexEndRight2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight stops the TextView tinting the link while it is pressed.
            mTvMsg.setHighlightColor(Color.TRANSPARENT);
            mTvMsg.setText(mStyle);
        }else{
            mTvMsg.setText(mStyle);
        }
    }

    /**
     * 设置跳转协议
     * 需要监听就重写ClickableSpan
     */
    public static void formatPrivacy(String msg, TextView mTvMsg, ClickableSpan clickableSpan) {
        // Same search and styling as the four-argument form, but for the first pair only; both
        // fallbacks set the plain string, so no spans are left on the text.
        final SpannableStringBuilder mStyle = new SpannableStringBuilder(msg);
        String mStrMsg = mStyle.toString();
        String mStrEndMsgLeft = "《";
        String mStrEndMsgRight = "》";
        int mIndexStartLeft = mStrMsg.indexOf(mStrEndMsgLeft);
        int mIndexEndRight = mStrMsg.indexOf(mStrEndMsgRight)+1;
        if (mIndexStartLeft<0||mIndexEndRight<=0){
            mTvMsg.setText(mStrMsg);
            return;
        }
        if (mIndexEndRight<=mStrMsg.length()){
            //启动click事件
            mStyle.setSpan(clickableSpan, mIndexStartLeft, mIndexEndRight, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvMsg.setMovementMethod(LinkMovementMethod.getInstance());
            //默认样式
            mStyle.setSpan(new UnderlineSpan() {
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, mIndexStartLeft, mIndexEndRight, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
            mStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7253")), mIndexStartLeft, mIndexEndRight, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvMsg.setHighlightColor(Color.TRANSPARENT);
            mTvMsg.setText(mStyle);
        }else{
            mTvMsg.setText(mStrMsg);
        }
    }
}
