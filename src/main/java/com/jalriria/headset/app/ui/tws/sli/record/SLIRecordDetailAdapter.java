/*
 * Renders each entry of a record session as one styled line. The entry's type picks a label string
 * and two colours, and formatText builds HTML with a bold coloured label followed by the coloured,
 * HTML-escaped text, which Html.fromHtml turns into styled text. Type 0 and any type outside 1 to
 * 3 show an empty line.
 */
package com.jalriria.headset.app.ui.tws.sli.record;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.adapter.recycleview.NpBaseRecycleAdapter;
import com.jalriria.headset.app.base.adapter.recycleview.NpBaseRecycleTag;

import java.util.List;

class SLIRecordDetailAdapter extends NpBaseRecycleAdapter<SLIRecordDetailBean, SLIRecordDetailAdapter.ViewTag> {

    public SLIRecordDetailAdapter(Context context, List<SLIRecordDetailBean> list) {
        super(context, list);
    }

    @Override
    public int loadItemView() {
        return R.layout.headset_item_view_sli_record_detail;
    }


    @Override
    public ViewTag instanceTag(View itemView) {
        return new ViewTag(itemView);
    }

    @Override
    public void handDataAndView(ViewTag holder, SLIRecordDetailBean bean, int pos) {
        formatShow(holder, bean.message, bean.msgType);
    }

    static void formatShow(ViewTag holder, String text, int msgType) {
        // Types 2 and 3 use one colour for both label and text, type 1 separate label and text
        // colours; each case sets the text, so a recycled row never keeps an old line.
        switch (msgType) {
            case 0:
                holder.tvShow.setText("");
                break;
            case 1:// 原声
                String oriText = holder.itemView.getContext().getResources().getString(R.string.hs_hedaset_sli_ori);
                holder.tvShow.setText(Html.fromHtml(formatText(oriText, 0xFF222222, text, 0xFF666666)));
                break;
            case 2:
                String reText = holder.itemView.getContext().getResources().getString(R.string.hs_hedaset_sli_rece_right);
                holder.tvShow.setText(Html.fromHtml(formatText(reText, 0xFF7D3500, text, 0xFF7D3500)));
                break;
            case 3:
                String fText = holder.itemView.getContext().getResources().getString(R.string.hs_hedaset_sli_rece_left);
                holder.tvShow.setText(Html.fromHtml(formatText(fText, 0xFF2B4360, text, 0xFF2B4360)));
                break;
            default:
                holder.tvShow.setText("");
                break;
        }
    }


    static String formatText(String title, int titleColor, String text, int textColor) {
        // The mask keeps the low 24 colour bits and "0xFF" is then swapped for "#", e.g.
        // 0xFF2B4360 gives "0xFF2B4360" and then "#2B4360".
        String titleHexColor = String.format("0xFF%06X", titleColor & 0xFFFFFF);
        String fomratTitleColor = titleHexColor.replace("0xFF", "#");

        String textHexColor = String.format("0xFF%06X", textColor & 0xFFFFFF);
        String fomratTextColor = textHexColor.replace("0xFF", "#");

        StringBuffer buffer = new StringBuffer();
        // Only the message is escaped; the label from resources is inserted as is, so any markup
        // in that string is rendered.
        buffer.append("<font color='" + fomratTitleColor + "'>").append("<b><strong>")
                .append(title)
                .append("</strong></b></font>");
        // htmlEncode escapes characters such as < and &, so the message shows literally instead of
        // being read as tags.
        buffer.append("<font color='" + fomratTextColor + "'>").append(text == null ? null : TextUtils.htmlEncode(text)).append("</font>");
        return buffer.toString();
    }

    static class ViewTag extends NpBaseRecycleTag {
        public TextView tvShow;

        public ViewTag(View v) {
            super(v);
            tvShow = v.findViewById(R.id.tvShow);
        }
    }

}
