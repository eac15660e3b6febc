/*
 * A custom layout that shows a watch's dial picture inside a frame image chosen for the device
 * model. On construction it inflates its layout and hands the connected device, or else the last
 * known one, to setDevice. setDevice picks the Glide options, sets the frame and dial margins for
 * small or big mode, and asks GetDailPicUrl for the dial URL. The URL comes back through
 * onDialPicUrl, which loads it into the dial with those options. Because construction already
 * renders big mode, setSmall only takes effect on the next setDevice call.
 */
package com.velrobex.watch.smart.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.ui.dial.GetDailPicUrl;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

public class WatchImageView extends RelativeLayout implements GetDailPicUrl.OnDialPicCallBack {
    private GetDailPicUrl getDailPicUrl;
    private WearDevice deviceCache;
    private ImageView frameView;
    private ImageView dialView;
    private boolean isSmall;
    /**
     * Rebuilt on every setDevice call and then changed in place by the W5 branches, so a URL that
     * arrives later is loaded with the latest device's options.
     */
    private RequestOptions options;

    public WatchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public WatchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WatchImageView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.watch_imgview, this);
        frameView = findViewById(R.id.frame_bg);
        dialView = findViewById(R.id.dial_view);
        getDailPicUrl = new GetDailPicUrl(context);
        getDailPicUrl.setOnDialPicCallBack(this);
        options = new RequestOptions();
        // If neither a current nor a last device exists, setDevice receives null and clears the
        // dial.
        WearDevice wearDevice = WearManager.getClient().getWearDevice();
        if (wearDevice == null) {
            wearDevice = WearManager.getClient().getLastDevice();
        }
        setDevice(wearDevice);
        // Tapping the dial asks again for the cached device's picture URL, and does nothing when
        // no device is set.
        dialView.setOnClickListener((v -> {
            if (deviceCache != null) {
                getDailPicUrl.getWatchDialPicUrl(deviceCache);
            }
        }));

    }


    public void setDefaulImg(int id) {
        dialView.setImageResource(id);
    }

    public void setDevice(WearDevice wearDevice) {
        int deviceId = wearDevice == null ? -1 : wearDevice.getDeviceId();
        deviceCache = wearDevice;
        // W5 dials get plain options with no circle crop; the frame methods then add rounded
        // corners to them. All other models are circle-cropped.
        if (WBuild.isW5Watch(deviceId)) {
            options = new RequestOptions();
        } else {
            options = new RequestOptions().circleCrop();
        }
        // This must run after options is reassigned, because the W5 branches call transform on the
        // new instance.
        if (isSmall) {
            showSmallDialFrame(deviceId);
        } else {
            showBigDialFrame(deviceId);
        }
        if (wearDevice == null) {
            dialView.setImageDrawable(null);
        } else {
            getDailPicUrl.getWatchDialPicUrl(wearDevice);
        }
    }

    public void setSmall(boolean small) {
        isSmall = small;
    }

    private void showBigDialFrame(int deviceId) {
        // Every margin starts at 20dp and each model branch may override it. The bottom margin
        // reuses top, so for W5 the margins are left 12dp, top 14dp, right 14dp and bottom 14dp.
        MarginLayoutParams params = (MarginLayoutParams) dialView.getLayoutParams();
        int top = dpTopx(20);
        int left = dpTopx(20);
        int right = dpTopx(20);
        if (WBuild.isW4Watch(deviceId)) {
            frameView.setImageResource(R.mipmap.big_w4_dial);
        } else if (WBuild.isW5Watch(deviceId)) {
            options.transform(new RoundedCorners(dpTopx(46)));
            top = dpTopx(14);
            right = top;
            left = dpTopx(12);
            frameView.setImageResource(R.mipmap.big_w5_dial);
        } else if (WBuild.is241Watch(deviceId)) {
            top = dpTopx(45);
            left = top;
            right = top;
            frameView.setImageResource(R.mipmap.big_fd_dial);
        } else if(WBuild.is230Watch(deviceId)){
            top = dpTopx(45);
            left = top;
            right = top;
            frameView.setImageResource(R.mipmap.big_230_dial);
        }else {
            frameView.setImageResource(R.mipmap.big_w3_dial);
        }
        // Margins go back through setLayoutParams so the layout picks up the change.
        params.setMargins(left, top, right, top);
        dialView.setLayoutParams(params);
    }


    private void showSmallDialFrame(int deviceId) {
        MarginLayoutParams params = (MarginLayoutParams) dialView.getLayoutParams();
        // Uses the same scheme as the big frame with smaller values: 6dp by default, 8dp on all
        // sides with 21dp corners for W5, and 20dp for the 241 and 230 models.
        int top = dpTopx(6);
        int left = dpTopx(6);
        int right = dpTopx(6);
        if (WBuild.isW4Watch(deviceId)) {
            frameView.setImageResource(R.mipmap.small_w4_dial);
        } else if (WBuild.isW5Watch(deviceId)) {
            options.transform(new RoundedCorners(dpTopx(21)));
            top = dpTopx(8);
            right = top;
            left = right;
            frameView.setImageResource(R.mipmap.small_w5_dial);
        } else if (WBuild.is241Watch(deviceId)) {
            top = dpTopx(20);
            left = top;
            right = top;
            frameView.setImageResource(R.mipmap.small_fd_dial);
        } else if(WBuild.is230Watch(deviceId)){
            top = dpTopx(20);
            left = top;
            right = top;
            frameView.setImageResource(R.mipmap.small_230_dial);
        }else {
            frameView.setImageResource(R.mipmap.small_w3_dial);
        }
        params.setMargins(left, top, right, top);
        dialView.setLayoutParams(params);
    }


    private void showDialImage(String url) {
        // AUTOMATIC lets Glide choose the disk cache strategy for the source; options applies the
        // crop or the corner rounding.
        Glide.with(getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).apply(options)
                .into(dialView);
    }

    @Override
    public void onDialPicUrl(String url) {
        // An empty or null URL clears the dial, so the previous device's picture is not left
        // showing.
        if (TextUtils.isEmpty(url)) {
            dialView.setImageDrawable(null);
        } else {
            showDialImage(url);
        }
    }

    public void clearDevImage() {
        dialView.setImageDrawable(null);
        // This clears Glide's whole memory cache for the app, not only this view's image.
        Glide.get(getContext()).clearMemory();
    }

    private int dpTopx(float dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 21dp at density 1.5 gives
        // 31.5 + 0.5 = 32px.
        return (int) (dp * scale + 0.5f);
    }
}
