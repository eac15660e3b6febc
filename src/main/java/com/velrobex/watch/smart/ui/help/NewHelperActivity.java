/*
 * Shows a help screen as one vertical list built from string arrays: each array becomes a group
 * header followed by question rows, and onCreate joins the groups into one adapter list.
 * formatNetItems and formatItems turn array strings into HelpItem rows. Each string passes through
 * formatText, which strips the 《》 markers and bolds the text they enclosed. HelperAdapter draws
 * each row either as a header or as a clickable item. The child-click listener sends a tapped item
 * either to the feedback screen or to HelpWebActivity, depending on the URL stored on it.
 */
package com.velrobex.watch.smart.ui.help;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.smart.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Route(path = "/watch/NewHelperActivity")
public class NewHelperActivity extends ToolBarActivity {

    /**
     * Format for the feedback rows' marker URLs: %d takes the row index and %s the language code,
     * so row 2 in English becomes "/ui/FeedBackActivity_q2_en"; the click handler only checks that
     * the URL contains "FeedBackActivity".
     */
    private final String uipath = "/ui/FeedBackActivity_q%d_%s";

    private RecyclerView listView;
    private HelperAdapter adapter;
    private Locale locale;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_new_helper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = findViewById(R.id.hel_listview);
        // Read once here and used only to pick the "cn" or "en" language parameter below.
        locale =getResources().getConfiguration().locale;
        showTextIconBack();
        setTitleText(getString(R.string.helper_title));
        setOnLeftClickListener(view -> {
            finish();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        adapter = new HelperAdapter();
        listView.setAdapter(adapter);
        String[] g1faq = getResources().getStringArray(R.array.faq_g1);
        String[] g2faq = getResources().getStringArray(R.array.faq_g2);
        String[] g3faq = getResources().getStringArray(R.array.faq_g3);
        String[] g4faq = getResources().getStringArray(R.array.faq_g4);
        // Help pages sit under a host read from the app's manifest metadata, so each URL below is
        // that host plus a fixed path and a query template.
        String host = SystemUtil.getMetaData(this, "com.velrobex.help.HOST");
        // n1url and n2url end in "%s%s", so the customer number goes straight after the language;
        // their entries in custmNo1 are empty, giving for example "...?language=en".
        String n1url =host + "/html/common/help/find_device.html?language=%s%s";
        String n2url =host + "/html/common/help/connect_device.html?language=%s%s";
        String n3url =host + "/html/common/help/reconnect_device.html?language=%s&customerno=%s";
        String n4url =host + "/html/common/help/connect_error.html?language=%s&customerno=%s&type=android";
        String w1url =host + "/html/common/help/contact_service.html?language=%s&customerno=%s";
        // Index 0 is null because row 0 of each group is the header, which gets no URL; the URL
        // and customer-number arrays are indexed in step with the FAQ rows, so they need at least
        // as many entries as the matching string array.
        String[] netUrl1 = new String[]{null, n1url,n2url,n3url,n4url};
        String[] netUrl2 = new String[]{null, w1url};
        // Any locale whose language is Chinese, Simplified or Traditional, yields "cn", since isZH
        // compares only the language part.
        String lang = isZH(locale) ? "cn" : "en";
        String[] custmNo1 = new String[]{"","","" ,"KM00001", "KM00001"};
        String[] custmNo22 = new String[]{"","KM00001"};
        List<HelpItem> list = new ArrayList<>();
        List<HelpItem> g1List = formatNetItems(g1faq, R.drawable.ic_help_q, netUrl1,lang ,custmNo1);
        List<HelpItem> g2List = formatItems(g3faq, R.drawable.ic_help_f,uipath ,lang);
        List<HelpItem> g4List = formatNetItems(g4faq, R.drawable.ic_help_wx, netUrl2,lang ,custmNo22);
        list.addAll(g1List);
        list.addAll(g2List);
        list.addAll(g4List);
        adapter.setList(list);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseAdapter, @NonNull View view, int position) {
                // Group headers carry a null URL, so they stop at the empty check below; the
                // adapter also hides their item_view, so they are not normally tapped.
                HelpItem item = (HelpItem) baseAdapter.getItem(position);
                if (TextUtils.isEmpty(item.getUrl())) {
                    return;
                }
                // Feedback rows are recognised by the marker in their URL and open the native
                // feedback screen, passing the question as plain text since toString drops the
                // bold span.
                if (item.getUrl().contains("FeedBackActivity")) {
                    FRouter.build("/ui/FeedBackActivity").withString("feed",item.getText().toString()).navigation(true);
                    return;
                }
                //跳转到在线帮助
                gotoBTWeb(getString(R.string.helper_title), item.url);
            }
        });
    }

    /**
     * Opens HelpWebActivity under the given title with JavaScript on and both wide-viewport and
     * overview modes off.
     */
    private void gotoBTWeb(String title, String url) {
        HelpWebActivity.WebOption option = new HelpWebActivity.WebOption();
        option.setTitle(title);
        option.setUrl(url);
        option.setJavaScriptEnabled(true);
        option.setUseWideViewPort(false);
        option.setLoadWithOverviewMode(false);
        HelpWebActivity.toWeb(this, option);
    }

    /**
     * One list row: id decides whether the adapter draws it as a group header or an item, icon is
     * set only on headers, end marks the last row of a group so its divider is hidden, and url
     * selects what a tap opens.
     */
    private class HelpItem implements Serializable {

        public static final int ID_GROUP = 0;
        public static final int ID_ITEM = 1;

        private int id;
        private CharSequence text;
        private int icon;
        private boolean end;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public CharSequence getText() {
            return text;
        }

        public void setText(CharSequence text) {
            this.text = text;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public boolean isEnd() {
            return end;
        }

        public void setEnd(boolean end) {
            this.end = end;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Builds one group whose rows all point to the feedback screen: row 0 becomes the header with
     * the icon and no URL, each later row gets uipath formatted with its own index and the
     * language, and the last row is flagged end. An empty array yields an empty list; a
     * one-element array yields a header that is also the end row.
     */
    private List<HelpItem> formatItems(String[] items, int icon, String url, String lang) {
        List<HelpItem> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            HelpItem item = new HelpItem();
            item.setText(formatText(items[i]));
            item.setUrl(String.format(url, i, lang));
            item.setId(HelpItem.ID_ITEM);
            if (i == 0) {
                item.setId(HelpItem.ID_GROUP);
                item.setIcon(icon);
                item.setUrl(null);
            }   if (i >= items.length - 1) {
                item.setEnd(true);
            }
            list.add(item);
        }
        return list;
    }

    /**
     * Same row layout as formatItems, but each row's URL is url[i] filled with the language and
     * costm[i]; a null url entry leaves the row without a URL, so taps on it do nothing.
     */
    private List<HelpItem> formatNetItems(String[] items, int icon, String[]url, String lang, String[]costm) {
        List<HelpItem> list = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            HelpItem item = new HelpItem();
            item.setText(formatText(items[i]));
            if(url[i]!=null){
                item.setUrl(String.format(url[i], lang, costm[i]));
            }
            item.setId(HelpItem.ID_ITEM);
            if (i == 0) {
                    item.setId(HelpItem.ID_GROUP);
                    item.setIcon(icon);
                    item.setUrl(null);
            }   if (i >= items.length - 1) {
                    item.setEnd(true);
                }
                list.add(item);
            }
        return list;
    }

    /**
     * Counts non-overlapping occurrences by restarting each search just past the last match, so
     * "aaaa" with "aa" gives 2, not 3.
     */
    private int containCount(String text, String value) {
        int index = 0, count = 0;
        while (index != -1) {
            index = text.indexOf(value, index);
            if (index != -1) {
                index = index + value.length();
                count++;
            }
        }
        return count;
    }

    /**
     * Removes every 《 and 》. When both markers were found, it colours the enclosed text black and
     * bolds it; otherwise it returns the plain stripped string.
     */
    private CharSequence formatText(String text) {
        int[] arrayStartAndEnd = findIndexStartAndEnd(text);
        String newText = text.replace("《", "").replace("》", "");
        if (arrayStartAndEnd[0] >= 0 && arrayStartAndEnd[1] >= 0 && arrayStartAndEnd[1] <= newText.length()) {
            SpannableStringBuilder builder = new SpannableStringBuilder(newText);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
                    arrayStartAndEnd[0], arrayStartAndEnd[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), arrayStartAndEnd[0],
                    arrayStartAndEnd[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        }
        return newText;
    }

    /**
     * Returns offsets into the text after the markers are removed: the opening marker's index is
     * where the enclosed text starts once the marker is gone, and the closing index minus one
     * allows for the removed opening marker. For "ab《cd》e" this gives {2, 4}, which spans "cd" in
     * "abcde".
     */
    private int[] findIndexStartAndEnd(String text) {
        return new int[]{text.indexOf("《"), text.indexOf("》") - 1};
    }

    private class HelperAdapter extends BaseQuickAdapter<HelpItem, BaseViewHolder> {

        public HelperAdapter() {
            // Registering item_view for child clicks is what feeds the activity's
            // OnItemChildClickListener; header rows hide that view.
            super(R.layout.helper_item_view);
            addChildClickViewIds(R.id.item_view);

        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, HelpItem item) {
            View viewSpace = helper.findView(R.id.space_view);
            TextView textGroup = helper.findView(R.id.group_text);
            View viewItem = helper.findView(R.id.item_view);
            TextView textItem = helper.findView(R.id.item_text);
            View viewLine = helper.findView(R.id.line_view);

            // The spacer above a row shows only for group headers that are not at position 0,
            // separating groups without a gap at the top of the list.
            int ps = getItemPosition(item);
            boolean isFirst = ps == 0;
            viewSpace.setVisibility((isFirst || item.getId() == HelpItem.ID_ITEM) ? View.GONE : View.VISIBLE);
            textGroup.setVisibility(item.id == HelpItem.ID_GROUP ? View.VISIBLE : View.GONE);
            viewItem.setVisibility(item.id == HelpItem.ID_GROUP ? View.GONE : View.VISIBLE);
            // The divider is hidden on headers and on a group's last row.
            viewLine.setVisibility(item.isEnd() || item.id == HelpItem.ID_GROUP ? View.GONE : View.VISIBLE);

            Drawable drawable = null;
            // Only headers have a non-zero icon; passing a null drawable for other rows clears any
            // icon left on a recycled view.
            if (item.getIcon() != 0) {
                drawable = getResources().getDrawable(item.getIcon());
                textGroup.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dp6));
            }
            textGroup.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            textGroup.setText(item.getText());
            // Both text views get the same text because only one of them is visible for a given
            // row.
            textItem.setText(item.getText());
        }
    }

    /**
     * Compares only the language code, so region and script are ignored.
     */
    public static boolean isZH(Locale locale) {
        return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage());
    }
}
