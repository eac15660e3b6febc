/*
 * Lets the user pick a language for a left side and a right side from a fixed list of ten, then
 * start. The list stays hidden until a side button is tapped. The tapped side becomes selected,
 * and the caller's listener handles the next item pick, for example through setLeftLang,
 * setRightLang and updateSelect. hadLeft and hadRight record which sides have been opened. The
 * start button appears only once both are true and showStart runs, either from an item tap or from
 * setHadClick.
 */
package com.jalriria.headset.app.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriria.headset.aiModel.iflyteksdk.its.ITSLang;
import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.adapter.recycleview.NpBaseRecycleAdapter;
import com.jalriria.headset.app.base.adapter.recycleview.NpBaseRecycleTag;

import java.util.ArrayList;
import java.util.List;

import npLog.nopointer.core.NpLog;

public class HeadsetTransCfgView extends LinearLayout {
    private LangAdapter searchAdapter;
    private List<Lang> dataList = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView cfgLeft;
    private TextView cfgRight;
    private View btnStart;
    /**
     * Set once a side has been opened and never reset to false in this class. Both flags must be
     * true before the start button shows.
     */
    private boolean hadLeft = false;
    private boolean hadRight = false;

    public HeadsetTransCfgView(Context context) {
        super(context);
        init(context);
    }

    public HeadsetTransCfgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeadsetTransCfgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HeadsetTransCfgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The index follows the order in init, CN at 0 through VI at 9. Any other index makes the list
     * throw IndexOutOfBoundsException.
     */
    public Lang getLang(int position) {
        return dataList.get(position);
    }

    void init(Context context) {
        Context viewContext = context;
        LayoutInflater.from(viewContext).inflate(R.layout.headset_view_trans_cfg, this);
        recyclerView = findViewById(R.id.recyclerView);
        cfgLeft = findViewById(R.id.cfgLeft);
        cfgRight = findViewById(R.id.cfgRight);

        Resources resources = context.getResources();
        recyclerView.setLayoutManager(new LinearLayoutManager(viewContext));
        // Each entry pairs a language code, its localised label and a voice parameter string. The
        // labels are what the adapter's indexOf compares.
        dataList.add(new Lang(ITSLang.CN, resources.getString(R.string.hs_its_lang_zh)).voicePara("x4_lingxiaoying_assist"));
        dataList.add(new Lang(ITSLang.EN, resources.getString(R.string.hs_its_lang_en)).voicePara("x4_enus_catherine_profnews"));
        dataList.add(new Lang(ITSLang.JA, resources.getString(R.string.hs_its_lang_ja)).voicePara("x2_jajp_zhongcun"));
        dataList.add(new Lang(ITSLang.KO, resources.getString(R.string.hs_its_lang_ko)).voicePara("x2_kokr_miya"));
        dataList.add(new Lang(ITSLang.RU, resources.getString(R.string.hs_its_lang_ru)).voicePara("x2_ruru_keshu"));
        dataList.add(new Lang(ITSLang.FR, resources.getString(R.string.hs_its_lang_fr)).voicePara("x2_mariane"));
        dataList.add(new Lang(ITSLang.AR, resources.getString(R.string.hs_its_lang_ar)).voicePara("x2_aren_rania"));
        dataList.add(new Lang(ITSLang.IT, resources.getString(R.string.hs_its_lang_it)).voicePara("x2_itit_anna"));
        dataList.add(new Lang(ITSLang.ES, resources.getString(R.string.hs_its_lang_es)).voicePara("x2_spes_aurora"));
        dataList.add(new Lang(ITSLang.VI, resources.getString(R.string.hs_its_lang_vi)).voicePara("x2_vivn_thuhien"));
        searchAdapter = new LangAdapter(viewContext, dataList);
        recyclerView.setAdapter(searchAdapter);

        btnStart = findViewById(R.id.btnStart);

        // The list and the start button stay hidden until a side is chosen.
        recyclerView.setVisibility(INVISIBLE);
        btnStart.setVisibility(GONE);
    }

    /**
     * The listener is called without a null check, so it must not be null. A tap selects the left
     * side, reveals the list and marks left as opened, but leaves the start button to showStart.
     */
    public void setLeftCfg(View.OnClickListener onClickListener) {

        cfgLeft.setOnClickListener(v -> {
            cfgLeft.setSelected(true);
            cfgRight.setSelected(false);
            recyclerView.setVisibility(VISIBLE);
            hadLeft = true;
            onClickListener.onClick(v);
        });
    }

    /**
     * Mirror of setLeftCfg for the right side.
     */
    public void setRightCfg(View.OnClickListener onClickListener) {

        cfgRight.setOnClickListener(v -> {
            cfgLeft.setSelected(false);
            cfgRight.setSelected(true);
            recyclerView.setVisibility(VISIBLE);
            hadRight = true;
            onClickListener.onClick(v);
        });
    }

    /**
     * Marks both sides opened with the right side selected and shows the start button at once, as
     * if both had been tapped.
     */
    public void setHadClick() {
        cfgLeft.setSelected(false);
        cfgRight.setSelected(true);
        recyclerView.setVisibility(VISIBLE);
        hadLeft = true;
        hadRight = true;
        showStart();
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Only ever shows the button. Nothing in this class hides it again.
     */
    private void showStart() {
        if (hadLeft && hadRight) {
            btnStart.setVisibility(VISIBLE);
        }
    }

    /**
     * A null or empty label clears the text.
     */
    public void setLeftLang(Lang leftSelect) {
        cfgLeft.setText(TextUtils.isEmpty(leftSelect.show) ? "" : leftSelect.show);
    }

    public void setRightLang(Lang rightSelect) {
        cfgRight.setText(TextUtils.isEmpty(rightSelect.show) ? "" : rightSelect.show);
    }

    /**
     * Forwarded to the adapter, which calls it after storing the selection and before its own
     * refresh.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        searchAdapter.setOnItemClickListener(onItemClickListener);
    }

    public void setStartClick(View.OnClickListener onClickListener) {
        btnStart.setOnClickListener(onClickListener);
    }

    public void updateSelect(int position) {
        if (searchAdapter != null) {
            searchAdapter.updateSelect(position);
        }
    }

    /**
     * Looks up the lang's position and highlights it. A null or unknown lang yields -1, which
     * highlights no row.
     */
    public void updateSelect(Lang lang) {
        if (searchAdapter != null) {
            searchAdapter.updateSelect(lang);
        }
    }

    /**
     * Inner class, so item taps can call the outer showStart.
     */
    class LangAdapter extends NpBaseRecycleAdapter<Lang, LangAdapter.ViewTag> {
        private OnItemClickListener onItemClickListener;
        /**
         * -1 means no row is highlighted.
         */
        private int selectIndex = -1;

        public LangAdapter(Context context, List<Lang> dataList) {
            super(context, dataList);
        }

        public void updateSelect(int selectIndex) {
            this.selectIndex = selectIndex;
            NpLog.log("selectIndex = " + this.selectIndex);
            notifyDataSetChanged();
        }

        public void updateSelect(Lang lang) {
            updateSelect(indexOf(lang));
        }

        /**
         * Linear search by show text, not by language code. It returns -1 for null or when nothing
         * matches.
         */
        public int indexOf(Lang lang) {
            if (lang != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).show.equals(lang.show)) {
                        return i;
                    }
                }
            }

            return -1;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public int loadItemView() {
            return R.layout.headset_item_view_cfg_lang;
        }

        @Override
        public ViewTag instanceTag(View itemView) {
            return new ViewTag(itemView);
        }

        @Override
        public void handDataAndView(ViewTag holder, Lang data, int position) {
            holder.tvLang.setText(data.show);

            // A tap stores this row as selected before notifying the listener. It then may show
            // the start button and rebinds all rows so that only this row keeps the flag and the
            // selected colour.
            holder.itemView.setOnClickListener(v -> {
                selectIndex = position;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data, position);
                }
                showStart();
                notifyDataSetChanged();
            });
            // The highlight is derived from selectIndex at every bind, so a recycled view reflects
            // the current selection.
            holder.ivSelectFlag.setVisibility(position == selectIndex ? VISIBLE : GONE);
            holder.tvLang.setTextColor(context.getResources().getColor(position == selectIndex ? R.color.headset_lang_select : R.color.headset_lang_unselect));
        }

        class ViewTag extends NpBaseRecycleTag {

            public TextView tvLang;
            public ImageView ivSelectFlag;

            public ViewTag(View itemView) {
                super(itemView);
                tvLang = itemView.findViewById(R.id.tvLang);
                ivSelectFlag = itemView.findViewById(R.id.ivSelectFlag);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Lang lang, int position);
    }

    /**
     * Plain holder. voiceRule is set through voicePara, which returns the same object so it can be
     * chained after the constructor.
     */
    public static class Lang {
        public ITSLang itsLang;
        public String show;
        public String voiceRule;

        public Lang(ITSLang itsLang, String show) {
            this.show = show;
            this.itsLang = itsLang;
        }

        public Lang voicePara(String voiceRule) {
            this.voiceRule = voiceRule;
            return this;
        }
    }
}
