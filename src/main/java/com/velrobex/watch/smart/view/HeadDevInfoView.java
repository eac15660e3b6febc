/*
 * Builds the device header card from an inflated layout and keeps its child views in fields so the
 * setters can update them. setWearDevice passes one device to the dial image, name, version and
 * battery rows, and picks the dial list background. setConnectState is called separately and
 * recolours the status dot. Click and checked listeners go straight to the inflated dial manager
 * row and notice option, so setting one again replaces the earlier listener.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.widgets.view.OptionView;
import com.kyleduo.switchbutton.SwitchButton;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

public class HeadDevInfoView extends LinearLayout {

    private WatchImageView dialImageView;
    private TextView nameView;
    private TextView stateView;
    private TextView versionView;
    private TextView battyView;
    private View dialManagerView;
    /**
     * Public so callers can reach the notice option row directly; the listener setters below also
     * route to it.
     */
    public OptionView noticeView;

    /**
     * Green and orange fills for the status dot when connected and not connected, parsed once in
     * initView.
     */
    private int color_cn;
    private int color_un;
    private ImageView dialMgView;

    public HeadDevInfoView(Context context) {
        super(context);
        initView(context);
    }

    public HeadDevInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeadDevInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.device_head_view, this);
        dialImageView = (WatchImageView) findViewById(R.id.watchdial);
        dialMgView = (ImageView) findViewById(R.id.dial_mg_bg);
        nameView = (TextView) findViewById(R.id.dev_name_view);
        stateView = (TextView) findViewById(R.id.status_tv);
        versionView = (TextView) findViewById(R.id.version_tv);
        battyView = (TextView) findViewById(R.id.batty_tv);
        dialManagerView = findViewById(R.id.dial_mager);
        noticeView = (OptionView) findViewById(R.id.notice_onoff);
        color_cn = Color.parseColor("#4FC34C");
        color_un = Color.parseColor("#FF8A36");
        // Shows a not-connected, v0.0.0, 0% header until real device data arrives.
        setConnectState(false);
        setVersion("v0.0.0");
        setBatty(0);
    }

    public void setWearDevice(WearDevice device) {
        dialImageView.setDevice(device);
        // A null device clears the name, formats an empty version and shows 0% battery.
        setNameText(device == null ? "" : device.getName());
        setVersion(device != null ? device.getVersion() : "");
        setBatty(device != null ? device.getBatty() : 0);
        // WBuild.isW5Watch on the device id selects the rectangular list background; a null device
        // or any other id gets the circular one.
        dialMgView.setImageResource(device != null && WBuild.isW5Watch(device.getDeviceId()) ? R.mipmap.wic_rect_dial_list : R.mipmap.wic_cirl_dail_list_bg);
    }


    public void setNameText(CharSequence cs) {
        nameView.setText(cs);
    }

    public void setVersion(CharSequence version) {
        // The resource string is used as a format pattern with the version as its only argument.
        String def = getResources().getString(R.string.head_curr_device);
        version = String.format(def, version);
        versionView.setText(version);
    }

    public void setConnectState(boolean connectState) {
        String cn = getResources().getString(R.string.head_state_cn);
        String un = getResources().getString(R.string.head_state_uncn);
        stateView.setText(connectState ? cn : un);
        // Index 0 is the left compound drawable; it is recoloured only when it is a
        // GradientDrawable, and other drawable types keep their colour.
        Drawable[] drawables = stateView.getCompoundDrawables();
        if (drawables != null && drawables.length > 0) {
            Drawable drawable = drawables[0];
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(connectState ? color_cn : color_un);
            }
        }
    }

    public void setBatty(int batty) {
        String def = getResources().getString(R.string.head_curr_batty);
        // The percent sign is appended before formatting, so 75 becomes the argument "75%".
        battyView.setText(String.format(def, batty + "%"));
    }

    public SwitchButton switchButton() {
        return noticeView.getSwitchButton();
    }

    public void setChangeNoticeListener(CompoundButton.OnCheckedChangeListener listener) {
        noticeView.setOnCheckedChangeListener(listener);
    }

    public void setOnDailManagerListener(OnClickListener listener) {
        dialManagerView.setOnClickListener(listener);
    }

    public void setNoticeViewOnClickListener(OnClickListener listener) {
        noticeView.setOnClickListener(listener);
    }


}
