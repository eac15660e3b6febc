/*
 * Image view that shows the face currently on the connected watch, or on the last known watch,
 * drawn over a bezel background that matches the watch model. At construction it picks the device
 * and calls setWearDevice. That method sets the crop options and padding, asks GetDailPicUrl for
 * the face's image URL and chooses the bezel. The URL arrives asynchronously in onDialPicUrl, and
 * setUrl loads it with Glide, recording in isLoaded whether the load worked.
 */
package com.velrobex.watch.smart.ui.dial;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.util.concurrent.atomic.AtomicBoolean;

public class DialImageView extends AppCompatImageView implements GetDailPicUrl.OnDialPicCallBack {
    private WearDevice device;
    private RequestOptions options;
    /**
     * Becomes true only when Glide reports a ready image and goes back to false when a load fails;
     * exposed through isLoaded().
     */
    private AtomicBoolean isLoaded = new AtomicBoolean(false);
    private GetDailPicUrl getDailPicUrl;

    public DialImageView(Context context) {
        super(context);
        initView(context);
    }

    public DialImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DialImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackground(getResources().getDrawable(R.mipmap.big_w3_dial));
        getDailPicUrl = new GetDailPicUrl(context);
        getDailPicUrl.setOnDialPicCallBack(this);
        this.options = new RequestOptions();
        WearDevice oldDevice = WearManager.getClient().getLastDevice();
        setWearDevice(WearManager.getClient().isConnected() ? WearManager.getClient().getWearDevice() : oldDevice);
    }

    /**
     * A null device clears the face image but leaves the current bezel background in place.
     */
    public void setWearDevice(WearDevice wearDevice) {
        this.device = wearDevice;
        if (device == null) {//断开手表
            setImageDrawable(null);
            return;
        }
        // W5 watches end up with fresh options and no crop, so the earlier transform is dropped;
        // other models get a circle crop. Both get 6dp of padding on every side.
        if (WBuild.isW5Watch(wearDevice.getDeviceId())) {
            this.options.transform(new RoundedCorners(24));
            int paddingleft = (int) dp2px(6);
            int paddingtop = (int) dp2px(6);
            setPadding(paddingleft, paddingtop, paddingleft, paddingtop);
            this.options = new RequestOptions();
        } else {
            this.options = new RequestOptions();
            this.options.circleCrop();
            int paddingleft = (int) dp2px(6);
            setPadding(paddingleft, paddingleft, paddingleft, paddingleft);
        }
        // The URL request is asynchronous, and its result comes back through onDialPicUrl.
        getDailPicUrl.getWatchDialPicUrl(device);
        showModel(wearDevice.getDeviceId());
    }

    public WearDevice getDevice() {
        return device;
    }

    public boolean isLoaded() {
        return isLoaded.get();
    }

    /**
     * The first matching model wins, and any unrecognised id falls back to the W3 bezel.
     */
    private void showModel(int watchId) {
        if (WBuild.isW4Watch(watchId)) {
            this.setBackground(getResources().getDrawable(R.mipmap.big_w4_dial));
        } else if (WBuild.isW5Watch(watchId)) {
            this.setBackground(getResources().getDrawable(R.mipmap.big_w5_dial));
        } else if (WBuild.is241Watch(watchId)) {
            this.setBackground(getResources().getDrawable(R.mipmap.big_fd_dial));
        } else if (WBuild.is230Watch(watchId)) {
            this.setBackground(getResources().getDrawable(R.mipmap.big_230_dial));
        } else
            this.setBackground(getResources().getDrawable(R.mipmap.big_w3_dial));
    }

    @Override
    public void onDialPicUrl(String url) {
        // A null or empty URL clears the image so that a previous face is not left on screen.
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        setUrl(url);
    }

    /**
     * Uses the options as they are at the moment of the call. Both listener methods return false,
     * so Glide still handles the result and puts it into the view.
     */
    public void setUrl(String url) {
        Glide.with(getContext())
                .load(url)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        isLoaded.set(false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        isLoaded.set(true);
                        return false;
                    }
                })
                .into(this);
    }

    /**
     * The added 0.5 rounds when the result is cast to int: 6dp at density 2.75 gives 16.5 + 0.5 =
     * 17.0, which becomes 17 px.
     */
    public float dp2px(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }
}
