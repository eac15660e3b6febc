/*
 * Fills three text lines of a record detail view from one HistoryTable: the call time, the call
 * duration and the location. Each line starts with a label taken from string resources. showInfo
 * overwrites all three lines on every call, so the same view can show different records in turn.
 */
package com.jalriria.headset.app.ui.history.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.utils.TimeUtils;
import com.jalriria.headset.db.HistoryTable;

import java.text.SimpleDateFormat;

public class FunctionInfoView extends LinearLayout {
    TextView tvTime;
    TextView tvDuration;
    TextView tvLocation;

    public FunctionInfoView(Context context) {
        super(context);
        init(context);
    }

    public FunctionInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FunctionInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FunctionInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.include_record_call_detail_part_desc, this);
        tvTime = findViewById(R.id.tvTime);
        tvDuration = findViewById(R.id.tvDuration);
        tvLocation = findViewById(R.id.tvLocation);

    }

    public void showInfo(HistoryTable historyTable) {
        String info = getContext().getResources().getString(R.string.call_time);
        String formatDate = getContext().getResources().getString(R.string.call_foramt_date);
        // The date part uses a pattern read from resources, and the HH:mm start and end are
        // appended with no separator, so the label and pattern supply any spacing. Timestamps are
        // in seconds and become milliseconds by multiplying by 1000. For example, timestamp 60
        // with duration 120 ends at 180 seconds, two minutes after the start.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatDate);
        info += simpleDateFormat.format(historyTable.timestamp * 1000L);

        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
        info += simpleDateFormat1.format(historyTable.timestamp * 1000L) + " - " + simpleDateFormat1.format((historyTable.timestamp + historyTable.duration) * 1000L);
        tvTime.setText(info);

        info = getContext().getResources().getString(R.string.call_duration);
        // The duration is in seconds and is formatted by TimeUtils.showDuration.
        info += TimeUtils.showDuration(historyTable.duration);
        tvDuration.setText(info);


        // tvLocation shows the address only when geoInfo is non-empty. Otherwise it is cleared,
        // so no text from a previous call remains.
        info = getContext().getResources().getString(R.string.call_address);
        info += historyTable.geoInfo;
        if (!TextUtils.isEmpty(historyTable.geoInfo)) {
            tvLocation.setText(info);
        } else {
            tvLocation.setText("");
        }
    }
}
