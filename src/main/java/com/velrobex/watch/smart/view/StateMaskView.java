/*
 * Reconnect banner for the last used watch: it shows that device's dial and name, a connecting
 * spinner or a reconnect label, and a hint when Bluetooth is off. Bluetooth state comes from a
 * BluetoothChange receiver registered in the constructor. Connection and dial changes come from
 * WearManager callbacks registered in onFinishInflate, so only XML-inflated instances receive
 * them. The banner is visible while a last device exists and the client is not connected, and it
 * hides itself on connect. Detaching unregisters everything, and the detached flag makes the next
 * attach register again.
 */
package com.velrobex.watch.smart.view;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnSwitchDialListener;
import com.velrobex.watch.smart.ui.dial.DialImageView;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.callback.OnWearConnectCallBack;
import com.alvivik.wear.model.WearDevice;
import com.alvivik.wear.scanner.BluetoothChange;

public class StateMaskView extends FrameLayout implements BluetoothChange.OnBluetoothListener, OnWearConnectCallBack, OnSwitchDialListener {
    private DialImageView dailImgeView;
    private TextView nameView;
    private TextView stateView;
    private TextView blueTextView;
    private FrameLayout rightButton;
    private TextView rightTextView;
    private ProgressBar loadingBar;

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothChange bluetoothChange;
    /**
     * Set on detach so onAttachedToWindow re-registers only after a real detach, not on the first
     * attach after construction.
     */
    private boolean detached;
    /**
     * True only when built from XML; guards wear callback registration on re-attach.
     */
    private boolean inflated;

    public StateMaskView(Context context) {
        super(context);
        initView(context);
    }

    public StateMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StateMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.device_state_view, this);
        dailImgeView = (DialImageView) findViewById(R.id.dial_icon);
        nameView = (TextView) findViewById(R.id.name_view);
        stateView = (TextView) findViewById(R.id.re_connect);
        blueTextView = (TextView) findViewById(R.id.blue_text);
        rightButton = (FrameLayout) findViewById(R.id.right_view);
        rightTextView = (TextView) findViewById(R.id.statetext);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothChange = new BluetoothChange();
        bluetoothChange.register(context);
        bluetoothChange.setBluetoothListener(this);
        // The hint shows when there is no adapter or Bluetooth is off.
        blueTextView.setVisibility(bluetoothAdapter != null && bluetoothAdapter.isEnabled() ? GONE : VISIBLE);
        // Prefills name and dial from the last device; without one the layout's defaults stay.
        WearDevice lastDevice = WearManager.getClient().getLastDevice();
        if (lastDevice != null) {
            setDeviceName(lastDevice.getName());
            upDialImagView(lastDevice);
        }
    }


    private void upDialImagView(WearDevice device) {
        ViewGroup.LayoutParams params = dailImgeView.getLayoutParams();
        // The default dial box is 42 by 42 dp, and WBuild.isW5Watch ids get 48 by 54 dp. At
        // density 3.0 that is 126 by 126 or 144 by 162 px.
        params.width = (int) dp2px(42);
        params.height = (int) dp2px(42);
        if (device != null && WBuild.isW5Watch(device.getDeviceId())) {
            params.width = (int) dp2px(48);
            params.height = (int) dp2px(54);
        }
        dailImgeView.setLayoutParams(params);
        {
            WearDevice devicew = dailImgeView.getDevice();
            // Skips reloading when the image is already loaded for the same dial id; the size
            // above is still applied.
            if (dailImgeView.isLoaded() && devicew != null && device != null &&
                    device.getDailId() == devicew.getDailId()) {
                return;
            }
            dailImgeView.setWearDevice(device);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflated = true;
        WearManager.getClient().addWearConnectCallBack(this);
        WearManager.getClient().addOnSwitchDialListener(this);
        setVisibility(WearManager.getClient().getLastDevice() != null && !WearManager.getClient().isConnected() ? VISIBLE : GONE);
        // Only the connecting state is set here; otherwise the status row keeps its layout
        // defaults.
        if (WearManager.getClient().isConnecting()) {
            showConnecting();
        }
    }

    private void setDeviceName(String name) {
        nameView.setText(name);
    }


    private void showConnecting() {
        String connecting = getResources().getString(R.string.reconnecting_text);
        stateView.setText(connecting);
        loadingBar.setVisibility(VISIBLE);
        rightTextView.setVisibility(GONE);
    }

    private void showDisconnect() {
        String connecting = getResources().getString(R.string.reconnecting_un_text);
        stateView.setText(connecting);
        loadingBar.setVisibility(GONE);
        rightTextView.setVisibility(VISIBLE);
    }

    public void setReConnectListener(OnClickListener clickListener) {
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Clicks are forwarded only while the reconnect label is visible, that is in
                    // the disconnected state, so taps during connecting are dropped; a null
                    // listener ignores all clicks.
                    if (rightTextView.getVisibility() == VISIBLE) {
                        clickListener.onClick(v);
                    }
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach after construction is skipped because registration already happened
        // during construction and inflation.
        if (!detached) {
            return;
        }
        detached = false;
        bluetoothChange.register(getContext());
        blueTextView.setVisibility(bluetoothAdapter != null && bluetoothAdapter.isEnabled() ? GONE : VISIBLE);
        if (inflated) {
            WearManager.getClient().addWearConnectCallBack(this);
            WearManager.getClient().addOnSwitchDialListener(this);
            setVisibility(WearManager.getClient().getLastDevice() != null && !WearManager.getClient().isConnected() ? VISIBLE : GONE);
            if (WearManager.getClient().isConnecting()) {
                showConnecting();
            } else {
                // Unlike onFinishInflate, re-attach resets to the disconnected look when not
                // connecting.
                showDisconnect();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        bluetoothChange.unregister(getContext());
        WearManager.getClient().removeWearConnectCallBack(this);
        WearManager.getClient().removeOnSwitchDialListener(this);
    }


    @Override
    public void onChanged(boolean open, int state) {
        // Only the open flag is used; the state value is ignored.
        blueTextView.setVisibility(open ? GONE : VISIBLE);
    }

    @Override
    public void onConnecting(WearDevice device) {
        // Shown while connecting even if it was hidden, provided a last device exists.
        setVisibility(WearManager.getClient().getLastDevice() != null ? VISIBLE : GONE);
        showConnecting();
    }

    @Override
    public void onConnected(WearDevice device) {
        setDeviceName(device.getName());
        // A successful connection always hides the banner and refreshes the name and dial for the
        // new device.
        setVisibility(GONE);
        upDialImagView(device);
    }

    @Override
    public void onConnectState(WearDevice device, int state) {

    }

    @Override
    public void onConnectFailed(WearDevice device, int connectState, String desc) {
        showDisconnect();
        setVisibility(WearManager.getClient().getLastDevice() != null ? VISIBLE : GONE);
    }

    @Override
    public void onSwitchDail(WearDevice wearDevice) {
        upDialImagView(wearDevice);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public float dp2px(int dpValue) {
        // Adds 0.5 so the caller's int cast rounds to nearest, e.g. 42 dp at density 2.625 gives
        // 110.75, which is cast to 110.
        final float scale = getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }
}
