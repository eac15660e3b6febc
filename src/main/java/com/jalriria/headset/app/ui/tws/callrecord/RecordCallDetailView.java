/*
 * Compound view for one call recording. It inflates its layout, fills the info, player and
 * structure panels from a HistoryTable, and shows textLeft and textRight after their label
 * strings. Two buttons switch between the original text and the structured panel: the chosen
 * button is disabled and given the bg_r30 background, while the other turns transparent. Icon taps
 * are forwarded through actionCallback as actions 0 to 3 with the current entry. The host can also
 * switch to the structured panel through structContentIfNot and itsStructList.
 */
package com.jalriria.headset.app.ui.tws.callrecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalriria.headset.aiModel.iflyteksdk.its.ITSLang;
import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.callback.OnActionCallback;
import com.jalriria.headset.app.ui.history.view.FunctionInfoView;
import com.jalriria.headset.app.ui.history.view.FunctionPlayView;
import com.jalriria.headset.app.ui.history.view.FunctionStructView;
import com.jalriria.headset.db.HistoryTable;

public class RecordCallDetailView extends LinearLayout {
    public RecordCallDetailView(Context context) {
        super(context);
        init(context);
    }

    public RecordCallDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordCallDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RecordCallDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflation must come first, because initViews and initFunctions look up children of the
     * inflated layout.
     */
    void init(Context ctx) {

        LayoutInflater.from(ctx).inflate(R.layout.view_record_call_detail, this, true);

        initViews();
        initFunctions();
    }

    private OnActionCallback actionCallback = null;

    public void setActionCallback(OnActionCallback c) {
        actionCallback = c;
    }

    /**
     * Action codes: 0 summary, 1 rename, 2 translation, 3 delete. historyTable stays null until
     * showData runs, so a tap before that passes null.
     */
    private void initFunctions() {
        findViewById(R.id.ivSummary).setOnClickListener(v -> {
            if (actionCallback != null) actionCallback.onAction(0, historyTable);
        });

        findViewById(R.id.ivRename).setOnClickListener(v -> {
            if (actionCallback != null) actionCallback.onAction(1, historyTable);
        });

        findViewById(R.id.ivIts).setOnClickListener(v -> {
            if (actionCallback != null) actionCallback.onAction(2, historyTable);
        });

        findViewById(R.id.ivDelete).setOnClickListener(v -> {
            if (actionCallback != null) actionCallback.onAction(3, historyTable);
        });

    }

    private Button btnOrigin;
    private Button btnStruct;

    private View nestedScrollView;
    private TextView tvLeft;
    private TextView tvRight;

    private FunctionPlayView functionPlayView;

    private FunctionInfoView functionInfoView;
    private FunctionStructView functionStructView;

    void initViews() {

        functionInfoView = findViewById(R.id.functionInfoView);

        functionPlayView = findViewById(R.id.functionPlayView);

        functionStructView = findViewById(R.id.functionStructView);

        tvLeft = findViewById(R.id.tvLeft);
        tvRight = findViewById(R.id.tvRight);

        nestedScrollView = findViewById(R.id.nestedScrollView);

        btnOrigin = findViewById(R.id.btnOrigin);

        // btnStruct is assigned below this line, but the lambda reads it only on click, after
        // initViews has finished.
        btnOrigin.setOnClickListener(v -> {
            btnOrigin.setBackgroundResource(R.drawable.bg_r30);
            btnStruct.setBackgroundResource(R.color.hs_trans);

            btnOrigin.setEnabled(false);
            btnStruct.setEnabled(true);

            nestedScrollView.setVisibility(View.VISIBLE);
            functionStructView.setVisibility(View.GONE);
        });

        btnStruct = findViewById(R.id.btnStruct);

        btnStruct.setOnClickListener(v -> {
            structContentIfNot();
        });

        functionStructView = findViewById(R.id.functionStructView);

    }

    /**
     * Public so the host's no-structure prompt can start structuring. It switches the buttons and
     * visibility to structured mode before asking the struct panel to run.
     */
    public void structContentIfNot() {
        btnOrigin.setEnabled(true);
        btnStruct.setEnabled(false);

        btnStruct.setBackgroundResource(R.drawable.bg_r30);
        btnOrigin.setBackgroundResource(R.color.hs_trans);

        nestedScrollView.setVisibility(View.GONE);
        functionStructView.setVisibility(View.VISIBLE);

        functionStructView.structContentIfNot();
    }

    public String getStructText() {
        return functionStructView.getStructText();
    }

    private HistoryTable historyTable;

    /**
     * Stores the entry for the icon actions, then hands it to each panel.
     */
    public void showData(HistoryTable table) {
        historyTable = table;
        functionInfoView.showInfo(table);
        functionPlayView.loadAudioInfo(table);
        functionStructView.load(table);

        String tmp = getContext().getResources().getString(R.string.call_left) + table.textLeft;
        tvLeft.setText(tmp);

        tmp = getContext().getResources().getString(R.string.call_right) + table.textRight;
        tvRight.setText(tmp);
    }

    /**
     * Makes the same mode switch as structContentIfNot. A null language falls back to plain
     * structuring; otherwise the struct panel starts with the chosen ITSLang.
     */
    public void itsStructList(ITSLang audio2TextList) {
        btnOrigin.setEnabled(true);
        btnStruct.setEnabled(false);

        btnStruct.setBackgroundResource(R.drawable.bg_r30);
        btnOrigin.setBackgroundResource(R.color.hs_trans);

        nestedScrollView.setVisibility(View.GONE);
        functionStructView.setVisibility(View.VISIBLE);

        if (audio2TextList == null) {
            functionStructView.structContentIfNot();
        } else {
            functionStructView.startIts(audio2TextList);
        }
    }

    public void release() {
    }
}
