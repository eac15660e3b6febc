/*
 * Offers a single-choice list of languages and reports the choice through an OnActionCallback.
 * loadData fills nine fixed options before the adapter is built. The adapter marks the option at
 * index by enabling its icon, and a tap on a row moves index and rebinds every row so that only
 * that option is marked. The cancel image reports action 0 with no value, and btnIts reports
 * action 1 with the language of the option at index.
 */
package com.jalriria.headset.app.ui.history.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriria.headset.aiModel.iflyteksdk.its.ITSLang;
import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.adapter.recycleview.fastUse.FastSemiAdapter;
import com.jalriria.headset.app.base.callback.OnActionCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FunctionItsView extends LinearLayout {
    private RecyclerView recyclerView;
    private List<Item> dataList = new ArrayList<>();
    private FastSemiAdapter<Item> fastSemiAdapter;
    private ImageView ivCancel;
    /**
     * Position of the selected option in dataList. It starts at the first option and changes only
     * to the position of a bound row, so it stays within the list.
     */
    private int index = 0;

    public FunctionItsView(Context context) {
        super(context);
        init(context);
    }

    public FunctionItsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FunctionItsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FunctionItsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Until a callback is set, taps on cancel and btnIts do nothing.
     */
    private OnActionCallback onActionCallback = null;

    public void setOnActionCallback(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_record_call_its, this, true);
        ivCancel = findViewById(R.id.ivCancel);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        ivCancel.setOnClickListener((view) -> {
            if (onActionCallback != null) onActionCallback.onAction(0, null);
        });

        findViewById(R.id.btnIts).setOnClickListener((view -> {
            // The first option has a null language, so confirming it reports action 1 with a null
            // value.
            if (onActionCallback != null) onActionCallback.onAction(1, dataList.get(index).lang);
        }));

        loadData();

        fastSemiAdapter = new FastSemiAdapter<Item>(context, dataList, R.layout.item_record_call_its) {
            @Override
            public void onShowData(ViewTag viewTag, Item item, int position) {
                TextView tvLabel = viewTag.view(R.id.tvLabel);
                ImageView ivIcon = viewTag.view(R.id.ivIcon);

                tvLabel.setText(item.resId);
                // Only the row whose position equals index has its icon enabled. The click handler
                // below changes index and calls notifyDataSetChanged, so both the previously
                // marked row and the new one are rebound.
                ivIcon.setEnabled(index == position);

                viewTag.itemView.setOnClickListener((view) -> {
                    index = position;
                    notifyDataSetChanged();
                });
            }

            @Override
            public void initItemEvent(ViewTag viewTag, Item item, int position) {
            }
        };

        recyclerView.setAdapter(fastSemiAdapter);
    }

    /**
     * The order here is the display order, and index 0 is the default choice, so the option with
     * no language is selected at start.
     */
    private void loadData() {
        dataList.add(new Item(R.string.call_its_ori, null));
        dataList.add(new Item(R.string.call_its_en, ITSLang.EN));
        dataList.add(new Item(R.string.call_its_ja, ITSLang.JA));
        dataList.add(new Item(R.string.call_its_ko, ITSLang.KO));

        dataList.add(new Item(R.string.call_its_fr, ITSLang.FR));
        dataList.add(new Item(R.string.call_its_ru, ITSLang.RU));
        dataList.add(new Item(R.string.call_its_es, ITSLang.ES));
        dataList.add(new Item(R.string.call_its_it, ITSLang.IT));
        dataList.add(new Item(R.string.call_its_pt, ITSLang.PT));

    }


    /**
     * Pairs the string resource for an option's label with the language reported on confirm. lang
     * is null for the first option.
     */
    public static class Item implements Serializable {
        public int resId;
        public ITSLang lang;

        public Item(int resId, ITSLang lang) {
            this.resId = resId;
            this.lang = lang;
        }
    }
}
