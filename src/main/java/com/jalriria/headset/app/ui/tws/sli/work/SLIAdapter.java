/*
 * Binds RealtimeTranslationBean rows to the chat item layout. formatShow picks the label, colors
 * and bubble tint from the row's Type and renders them through formatText and Html.fromHtml. A
 * rotating ivLoad spinner and a play icon reflect the row's flags. Tapping a playable row calls
 * the abstract onPlay, which the creating page implements.
 */
package com.jalriria.headset.app.ui.tws.sli.work;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.adapter.recycleview.NpBaseRecycleAdapter;
import com.jalriria.headset.app.base.adapter.recycleview.NpBaseRecycleTag;
import com.velrobex.watch.common.PageControl;

import java.util.List;

abstract class SLIAdapter extends NpBaseRecycleAdapter<RealtimeTranslationBean, SLIAdapter.ViewTag> {

    public SLIAdapter(Context context, List<RealtimeTranslationBean> list) {
        super(context, list);
    }

    @Override
    public int loadItemView() {
        return R.layout.headset_item_view_chat_trans;
    }

    @Override
    public ViewTag instanceTag(View convertView) {
        return new ViewTag(convertView);
    }

    @Override
    public void handDataAndView(ViewTag viewTag, RealtimeTranslationBean item, int position) {
        viewTag.tvTime.setText(item.time);
        formatShow(viewTag, item.content, item.type);
        // The PageControl flag picks which field drives the spinner: in double-line mode it is
        // isShowLoading, otherwise the spinner runs until isEnd is true.
        if (PageControl.isSLIDoubleLine) {
            if (item.isShowLoading) {
                viewTag.startRotateAnimation();
            } else {
                viewTag.stopRotateAnimation();
            }
        } else {
            if (item.isEnd) {
                viewTag.stopRotateAnimation();
            } else {
                viewTag.startRotateAnimation();
            }
        }

        // Only the last row can offer replay; with 5 items, only position 4 shows the icon. The
        // else branch clears the icon and listener because views are recycled and would keep an
        // earlier row's state.
        if (item.isCanAgainPlay && position == getItemCount() - 1) {
            viewTag.ivPlay.setVisibility(View.VISIBLE);
            // The listener captures item and position as they were at bind time.
            viewTag.itemView.setOnClickListener(v -> {
                //播放
                onPlay(item, position);
            });
        } else {
            viewTag.ivPlay.setVisibility(View.GONE);
            viewTag.itemView.setOnClickListener(null);
        }
    }

    //播放
    protected abstract void onPlay(RealtimeTranslationBean realtimeTranslationBean, int position);

    /**
     * A null type throws a NullPointerException in the switch, which the no-argument bean
     * constructor would cause. ORI_LEFT and ORI_RIGHT share one grey style and label. ITS_LEFT
     * takes the rece_right label and ITS_RIGHT the rece_left label.
     */
    static void formatShow(ViewTag viewTag, String content, RealtimeTranslationBean.Type type) {
        switch (type) {
            case ORI_LEFT:
            case ORI_RIGHT:
                String name_ori = viewTag.itemView.getContext().getResources().getString(R.string.hs_hedaset_sli_ori);
                viewTag.tvShow.setText(Html.fromHtml(formatText(name_ori, 0XFF222222, content, 0XFF666666)));
                viewTag.llDataShow.setBackgroundTintList(ColorStateList.valueOf(0XFFEEEEEE));
                break;
            case ITS_LEFT:
                String name_its = viewTag.itemView.getContext().getResources().getString(R.string.hs_hedaset_sli_rece_right);
                viewTag.tvShow.setText(Html.fromHtml(formatText(name_its, 0XFF7D3500, content, 0XFF7D3500)));
                viewTag.llDataShow.setBackgroundTintList(ColorStateList.valueOf(0XFFF8E0D0));
                break;
            case ITS_RIGHT:
                String name_its2 = viewTag.itemView.getContext().getResources().getString(R.string.hs_hedaset_sli_rece_left);
                viewTag.tvShow.setText(Html.fromHtml(formatText(name_its2, 0XFF2B4360, content, 0XFF2B4360)));
                viewTag.llDataShow.setBackgroundTintList(ColorStateList.valueOf(0XFFCFE2F8));
                break;
            default:
                break;
        }
    }

    /**
     * The name is rendered bold in titleColor and the content follows in textColor; the result is
     * meant for Html.fromHtml.
     */
    static String formatText(String name, int titleColor, String content, int textColor) {
        // The alpha byte is masked off and six uppercase hex digits are kept. For example,
        // 0xFF123456 gives "0xFF123456", and the replace turns it into "#123456". Uppercase digits
        // never contain a lowercase x, so only the prefix matches.
        String titleHexColor = String.format("0xFF%06X", titleColor & 0xFFFFFF);
        String titleHtmlColor = titleHexColor.replace("0xFF", "#");
        String textHexColor = String.format("0xFF%06X", textColor & 0xFFFFFF);
        String textHtmlColor = textHexColor.replace("0xFF", "#");

        StringBuffer sb = new StringBuffer();
        sb.append("<font color='" + titleHtmlColor + "'>").append("<b><strong>").append(name).append("</strong></b></font>");
        sb.append("<font color='" + textHtmlColor + "'>").append(content).append("</font>");
        return sb.toString();
    }

    static class ViewTag extends NpBaseRecycleTag {
        public View llDataShow;
        public TextView tvShow;
        public ImageView ivLoad;
        public TextView tvTime;
        public ImageView ivPlay;

        public ViewTag(View converView) {
            super(converView);
            llDataShow = converView.findViewById(R.id.llDataShow);
            tvShow = converView.findViewById(R.id.tvShow);
            ivLoad = converView.findViewById(R.id.ivLoad);
            tvTime = converView.findViewById(R.id.tvTime);
            ivPlay = converView.findViewById(R.id.ivPlay);

        }

        /**
         * Each holder has at most one animator; it is built on first start and nulled on stop, so
         * the next start creates a fresh one.
         */
        private ObjectAnimator coverAnimator;

        public void startRotateAnimation() {
            //旋转动画
            ivLoad.setVisibility(View.VISIBLE);
            if (coverAnimator == null) {
                // The animator rotates from 0 to 359 degrees over 1500 ms per cycle.
                coverAnimator = ObjectAnimator.ofFloat(ivLoad, "rotation", 0, 359.f);
                coverAnimator.setDuration(1500);
                //这里表示无数次
                coverAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                //动画的重复模式
                coverAnimator.setRepeatMode(ObjectAnimator.RESTART);
                //匀速
                coverAnimator.setInterpolator(new LinearInterpolator());
            }
            coverAnimator.start();
        }

        public void stopRotateAnimation() {
            // The spinner is hidden as well as cancelled, so a recycled row never shows a frozen
            // icon.
            ivLoad.setVisibility(View.GONE);
            if (coverAnimator != null) {
                coverAnimator.cancel();
                coverAnimator = null;
            }
        }
    }
}
