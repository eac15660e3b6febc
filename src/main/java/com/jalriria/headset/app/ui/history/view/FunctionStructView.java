/*
 * Shows a conversation's structured content in a list and can swap it for a translation of the
 * same items. load must be called first, because structContent reads the two text fields of the
 * stored HistoryTable. StructManager and ItsManager hand items back one at a time through
 * OnCreateItemCallback; each item goes into dataList, which the adapter renders. Only the adapter
 * refresh and the spinner stop are posted to the view's thread. structList keeps the structured
 * result, so translation can read it and structContentIfNot can show it again without running it
 * twice.
 */
package com.jalriria.headset.app.ui.history.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriria.headset.aiModel.iflyteksdk.its.ITSLang;
import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.adapter.recycleview.fastUse.FastSemiAdapter;
import com.jalriria.headset.db.HistoryTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 结构化内容
 */
public class FunctionStructView extends LinearLayout {
    private View layoutStruct;
    private ImageView ivStructLoad;
    private ImageView ivReStruct;
    private TextView tvStructState;
    private RecyclerView recyclerView;
    private ObjectAnimator coverAnimator;
    private HistoryTable historyTable;
    private FastSemiAdapter<StructItem> fastSemiAdapter;
    /**
     * Backing list of the adapter; holds either structured or translated items, so each mode
     * clears it before filling it.
     */
    private List<StructItem> dataList = new ArrayList<>();
    /**
     * Shared singleton: registering a callback on it replaces any callback another view
     * registered.
     */
    private StructManager structManager = StructManager.getInstance();
    /**
     * Cached structuring result, read by structContentIfNot, getStructText and startIts.
     */
    private List<StructItem> structList = new ArrayList<>();
    private ItsManager itsManager = ItsManager.getInstance();
    private List<StructItem> itsList = new ArrayList<>();

    public FunctionStructView(Context context) {
        super(context);
        init(context);
    }

    public FunctionStructView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FunctionStructView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FunctionStructView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this; inflation has to come first so the findViewById calls in
     * initView find the views.
     */
    void init(Context context) {
        inflate(context, R.layout.include_record_call_detail_part_struct, this);
        initView(context);
    }

    private void initView(Context context) {
        ivStructLoad = findViewById(R.id.ivStructLoad);
        tvStructState = findViewById(R.id.tvStructState);
        ivReStruct = findViewById(R.id.ivReStruct);
        // Re-running clears the display as well, because structContent itself clears only
        // structList and would otherwise append after stale rows.
        ivReStruct.setOnClickListener(v -> {
            startRotateAnimation(1);
            structList.clear();
            dataList.clear();
            fastSemiAdapter.notifyDataSetChanged();
            structContent();
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        fastSemiAdapter = new FastSemiAdapter<StructItem>(context, dataList, R.layout.item_record_call_single) {
            @Override
            public void onShowData(ViewTag viewTag, StructItem structItem, int position) {
                TextView tvText = (TextView) viewTag.view(R.id.tvText);
                tvText.setText(structItem.content);
                // Types 1 and 2 get distinct colors; any other type leaves the text color as it
                // is.
                if (structItem.type == 1) {
                    tvText.setTextColor(0xFFAAAAAA);
                } else if (structItem.type == 2) {
                    tvText.setTextColor(0xFFFFC28B);
                }
            }
        };
        recyclerView.setAdapter(fastSemiAdapter);
    }

    /**
     * Stores the record only; nothing is structured until structContent or structContentIfNot
     * runs.
     */
    public void load(HistoryTable historyTable) {
        this.historyTable = historyTable;
    }

    /**
     * Type 1 labels the state as structuring and type 2 as translating; the animator is built
     * lazily and turns once per 1500 ms until cancelled.
     */
    private void startRotateAnimation(int type) {
        ivStructLoad.setVisibility(VISIBLE);
        if (type == 1) {
            tvStructState.setText(R.string.call_struct_ing);
        } else if (type == 2) {
            tvStructState.setText(R.string.call_its_ing);
        }
        ivReStruct.setVisibility(GONE);
        if (coverAnimator == null) {
            coverAnimator = ObjectAnimator.ofFloat(ivStructLoad, "rotation", 0f, 359f);
            coverAnimator.setDuration(1500);
            coverAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            coverAnimator.setRepeatMode(ObjectAnimator.RESTART);
            coverAnimator.setInterpolator(new LinearInterpolator());
        }
        coverAnimator.start();
    }

    /**
     * Nulling the animator makes the next start build a fresh one; type 2 keeps the re-structure
     * button hidden.
     */
    private void stopRotateAnimation(int type) {
        ivStructLoad.setVisibility(GONE);
        if (type == 1) {
            tvStructState.setText(R.string.call_struct_end);
            ivReStruct.setVisibility(VISIBLE);
        } else if (type == 2) {
            tvStructState.setText(R.string.call_its_end);
            ivReStruct.setVisibility(GONE);
        }
        if (coverAnimator != null) {
            coverAnimator.cancel();
            coverAnimator = null;
        }
    }

    /**
     * With a cache of, say, 5 items, those 5 are copied into dataList and shown as finished; with
     * an empty cache the full structuring runs.
     */
    public void structContentIfNot() {
        if (structList != null && structList.size() > 0) {
            dataList.clear();
            dataList.addAll(structList);
            fastSemiAdapter.notifyDataSetChanged();
            tvStructState.setText(R.string.call_struct_end);
            ivReStruct.setVisibility(VISIBLE);
        } else {
            structContent();
        }
    }

    public void structContent() {
        startRotateAnimation(1);

        structList.clear();
        fastSemiAdapter.notifyDataSetChanged();
        // The callback is registered before the request starts, so no item can arrive unhandled;
        // items are appended at once and only the refresh is posted.
        structManager.setOnCreateItemCallback(new OnCreateItemCallback() {
            @Override
            public void onCreate(StructItem structItem) {
                structList.add(structItem);
                dataList.add(structItem);
                post(() -> {
                    fastSemiAdapter.notifyDataSetChanged();
                });
            }

            public void onEnd() {
                post(() -> {
                    stopRotateAnimation(1);
                });
            }
        });
        structManager.structContent(historyTable.textLeft, historyTable.textRight);
    }

    /**
     * 获取拼接好的文本内容
     */
    public String getStructText() {
        // Joins item contents with no separator; yields an empty string when nothing is cached.
        StringBuffer stringBuffer = new StringBuffer();
        if (structList != null && structList.size() > 0) {
            for (StructItem structItem : structList) {
                stringBuffer.append(structItem.content);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 获取结构化后的列表
     */
    public List<StructItem> getStructList() {
        // Returns the live list, so a later structContent clears what the caller holds.
        return structList;
    }

    /**
     * 启动翻译
     */
    public void startIts(ITSLang targetLang) {
        // Only the display is cleared; structList stays so structContentIfNot can bring the
        // structured items back.
        dataList.clear();
        itsList.clear();
        fastSemiAdapter.notifyDataSetChanged();
        ITSLang sourceLang = getLanguageType(getStructText());
        // ItsManager copies the list; the callback is set after start, which is why ItsManager
        // posts its empty-list onEnd.
        itsManager.start(structList, sourceLang, targetLang);
        itsManager.setOnCreateItemCallback(new OnCreateItemCallback() {
            @Override
            public void onCreate(StructItem structItem) {
                dataList.add(structItem);
                itsList.add(structItem);
                post(() -> {
                    fastSemiAdapter.notifyDataSetChanged();
                });
            }

            public void onEnd() {
                post(() -> {
                    stopRotateAnimation(2);
                });
            }
        });
        startRotateAnimation(2);
    }

    public static ITSLang getLanguageType(String langCont) {
        // Builds a Locale whose language tag is the whole text; both paths return ITSLang.CN.
        Locale locale = new Locale(langCont);
        String language = locale.getLanguage();

        if (language.equals("zh")) {
            return ITSLang.CN;
        }
        return ITSLang.CN;
    }

}
