/*
 * A compound LinearLayout that inflates the headset card layout and lets a host fill in battery
 * levels, version text, firmware availability and connection state, and attach click listeners to
 * its action areas. Every constructor goes through init, which caches the child views, underlines
 * the new-version link, and starts in the disconnected state with empty version text. The host
 * switches panels with showConnectedView and showDisConnectedView. showConnectedView resets the
 * battery and version text to placeholders, so battery and version updates must come after it to
 * stay visible. enableRecordCall and disableRecordCall leave exactly one of the record and
 * record-call entries visible.
 */
package com.jalriria.headset.app.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalriria.headset.app.R;
import com.jalriria.headset.ble.headset.data.HeadsetBattery;
import com.jalriria.headset.ble.headset.data.HeadsetVersion;
import com.jalriria.headset.sp.SpManager;
import com.bralelio.net.model.headset.HeadsetOtaFirmware;

public class HeadsetView extends LinearLayout {

    private TextView tvHardVer;
    private TextView tvNewVersion;
    private Button btnToConnect;
    private TextView tvRepo;
    private TextView tvLeft;
    private TextView tvRight;
    private View llDeviceInfo;
    private View llDeviceEmpty;
    private TextView tvHeadsetName;

    /**
     * These are public so a host can reach the entries directly; the listener setters below wire
     * the same views.
     */
    public View llTrans;
    public View llRecord;
    public View llRecordCall;

    public HeadsetView(Context context) {
        super(context);
        init(context);
    }

    public HeadsetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeadsetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HeadsetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    void init(Context context) {
        // Inflating with this view as root attaches the layout's children to it and returns this
        // view, so the lookups below search its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.headset_view_headset, this);
        llTrans = view.findViewById(R.id.llTrans);
        llRecord = view.findViewById(R.id.llRecord);
        llRecordCall = view.findViewById(R.id.llRecordCall);
        llDeviceEmpty = view.findViewById(R.id.llDeviceEmpty);
        llDeviceInfo = view.findViewById(R.id.llDeviceInfo);
        btnToConnect = view.findViewById(R.id.btnToConnect);
        tvHeadsetName = view.findViewById(R.id.tvHeadsetName);
        tvLeft = view.findViewById(R.id.tvLeft);
        tvRight = view.findViewById(R.id.tvRight);
        tvRepo = view.findViewById(R.id.tvRepo);
        tvHardVer = view.findViewById(R.id.tvHardVer);
        tvNewVersion = view.findViewById(R.id.tvNewVersion);
        // setFlags replaces every paint flag, anti-aliasing included, so anti-aliasing is switched
        // back on right after.
        tvNewVersion.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvNewVersion.getPaint().setAntiAlias(true);
        // Passing null clears the version line before any device data arrives.
        updateVersion(null);
        showDisConnectedView();
    }

    public void enableRecordCall() {
        llRecordCall.setVisibility(View.VISIBLE);
        llRecord.setVisibility(View.GONE);
    }

    public void disableRecordCall() {
        llRecordCall.setVisibility(View.GONE);
        llRecord.setVisibility(View.VISIBLE);
    }

    public void onTransClick(OnClickListener listener) {
        llTrans.setOnClickListener(listener);
    }

    public void onRecordClick(OnClickListener listener) {
        llRecord.setOnClickListener(listener);
    }

    public void onRecordCallClick(OnClickListener listener) {
        llRecordCall.setOnClickListener(listener);
    }

    public void setDeviceClick(OnClickListener listener) {

    }

    public void setOtaCallback(OnClickListener listener) {
        tvNewVersion.setOnClickListener(listener);
    }

    public void toConnectHeadset(OnClickListener listener) {
        btnToConnect.setOnClickListener(listener);
    }

    /**
     * Each value is shown with a percent sign appended, so left 80 reads "80%". The battery object
     * must be non-null because its fields are read without a check.
     */
    public void updateBattery(HeadsetBattery headsetBattery) {
        tvLeft.setText(headsetBattery.left + "%");
        tvRight.setText(headsetBattery.right + "%");
        tvRepo.setText(headsetBattery.repo + "%");
    }

    public void updateVersion(HeadsetVersion headsetVersion) {
        // With a version, the text is the localized hardware-version prefix followed by
        // softVersion; with null it is the empty string.
        String name = headsetVersion != null ? getContext().getResources().getString(R.string.hs_headset_hard_ver_) + headsetVersion.softVersion:"";
        tvHardVer.setText(name);
    }

    public void showNewFirmware(HeadsetOtaFirmware headsetOtaFirmware) {
        // Only nullness matters here: any firmware object shows the underlined new-version link,
        // and null hides it.
        if(headsetOtaFirmware != null) {
            tvNewVersion.setVisibility(VISIBLE);
        } else {
            tvNewVersion.setVisibility(GONE);
        }
    }

    /**
     * Resets all three battery readings to "--%" and clears the version line, so fresh battery and
     * version data must be pushed after this call. The name comes from SpManager.Headset.
     */
    public void showConnectedView() {
        llDeviceInfo.setVisibility(VISIBLE);
        llDeviceEmpty.setVisibility(GONE);
        tvLeft.setText("--%");
        tvRight.setText("--%");
        tvRepo.setText("--%");
        tvHardVer.setText("");
        tvHeadsetName.setText(SpManager.Headset.getTWSName());
    }

    /**
     * Only swaps which panel is visible and leaves the info panel's text as it was until the next
     * showConnectedView.
     */
    public void showDisConnectedView() {
        llDeviceInfo.setVisibility(GONE);
        llDeviceEmpty.setVisibility(VISIBLE);
    }
}
