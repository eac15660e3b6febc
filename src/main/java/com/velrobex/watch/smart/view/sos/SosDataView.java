/*
 * Shows a list of SOS contacts in a vertical RecyclerView, together with a help line and an
 * add-contacts entry. Every constructor inflates the layout and wires the list and the help text
 * once. Callers then attach click listeners and push data through showSosContacts, which also
 * decides whether the add entry is visible. The add entry starts hidden. It appears when fewer
 * than three contacts or a null list are given, or when showAddView is called.
 */
package com.velrobex.watch.smart.view.sos;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.sos.SosEntry;

import java.util.ArrayList;
import java.util.List;

public class SosDataView extends LinearLayout {
    private InnerAdapter adapter;
    private RecyclerView recyclerView;
    TextView tvSosHelp;
    View llAdd;
    private View backView;
    /**
     * Starts as an empty list so the adapter has data before any contacts arrive. showSosContacts
     * replaces it with the caller's own list reference.
     */
    private List<SosEntry> sosEntryList = new ArrayList<>();

    public SosDataView(Context context) {
        super(context);
        initView(context);
    }

    public SosDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SosDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SosDataView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * All four constructors end here, so the child views exist before any setter runs. The add
     * entry stays hidden until showSosContacts or showAddView decides otherwise.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_sos_data, this);
        tvSosHelp = findViewById(R.id.tvSosHelp);
        llAdd = findViewById(R.id.llAdd);
        backView = findViewById(R.id.left_backlayout);
        llAdd.setVisibility(GONE);
        recyclerView = findViewById(R.id.recyclerView);

        // The RecyclerView has to be looked up before this call, because the adapter is attached
        // to it here.
        initRecycleView();
        initHelpTxt();
    }

    private void initRecycleView() {
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new InnerAdapter();
        adapter.setList(sosEntryList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds a small HTML string: a grey asterisk followed by the localized help text in a dark
     * colour. Html.fromHtml turns it into styled text so both colours show in one TextView.
     */
    private void initHelpTxt() {
        StringBuffer sb = new StringBuffer();
        sb.append("<font color='#999999'>* </font>");
        sb.append("<font color='#222222'>");
        sb.append(getResources().getString(R.string.hs_sos_help_fix));
        sb.append("</font>");
        tvSosHelp.setText(Html.fromHtml(sb.toString()));
    }

    public void setAddContactsClickListener(OnClickListener onclickListener) {
        llAdd.setOnClickListener(onclickListener);
    }

    /**
     * The adapter is created during construction, so this can be called at any time after the view
     * is built.
     */
    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }

    public void setOnBackListener(OnClickListener onBackListener) {
        backView.setOnClickListener(onBackListener);
    }

    /**
     * Example: two entries show both the add entry and the list, and three or more hide the add
     * entry. A null list shows the add entry but leaves the list and the adapter data unchanged,
     * and getSosEntryList then returns null.
     */
    public void showSosContacts(List<SosEntry> entryList) {
        sosEntryList = entryList;
        if (sosEntryList != null && entryList.size() >= 3) {
            llAdd.setVisibility(GONE);
        } else {
            llAdd.setVisibility(VISIBLE);
        }

        if (entryList != null) {
            recyclerView.setVisibility(VISIBLE);
            adapter.setList(entryList);
        }
    }

    /**
     * Hides the list, leaving only the add entry. A later call to showSosContacts with a non-null
     * list makes the list visible again.
     */
    public void showAddView() {
        llAdd.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
    }

    public List<SosEntry> getSosEntryList() {
        return sosEntryList;
    }

    /**
     * Binds one row per SosEntry using the sos_item_view layout: an icon, a name and a phone
     * number.
     */
    private class InnerAdapter extends BaseQuickAdapter<SosEntry, BaseViewHolder> {

        public InnerAdapter() {
            super(R.layout.sos_item_view);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, SosEntry sosEntry) {
            final ImageView imageView = baseViewHolder.findView(R.id.icon_view);
            // A gender value of 1 selects the female icon. Any other value, including 0 or an
            // unknown code, falls back to the male icon.
            int resid = sosEntry.gender == 1 ? R.mipmap.ic_ct_female : R.mipmap.ic_ct_man;
            imageView.setImageResource(resid);
            final TextView tvName = baseViewHolder.findView(R.id.tvName);
            tvName.setText(sosEntry.name);
            final TextView tvPhone = baseViewHolder.findView(R.id.tvPhone);
            tvPhone.setText(sosEntry.phone);
        }
    }
}
