/*
 * Shows a consent dialog with two checkboxes, one per agreement text, and an agree button enabled
 * only while both are ticked. Each agreement text gets a tappable bracketed title through
 * PrivacyFormat that routes to an in-app page showing the privacy policy or the user-service
 * terms. Screen metrics are read in onCreate and used in onStart to stretch the window to full
 * width, and showBottom docks the dialog at the bottom with its own animation. Consent is reported
 * through the listener set with setOnAgreenClickListener, while the exit button only dismisses.
 */
package com.velrobex.watch.mine.ui.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.mine.LoginProvider;
import com.velrobex.watch.mine.R;
import com.velrobex.watch.mine.util.PrivacyFormat;
import com.bralelio.net.api.HostApi;

import java.util.Locale;

public class PrivacyDialog extends Dialog {

    private Button exitButton;
    private Button areenButton;
        private TextView agreenTv1;
        private TextView agreenTv2;
    /**
     * Filled in onCreate, so getScreenWidth and getScreenHeight return zero before the dialog has
     * been created.
     */
    private DisplayMetrics dm = new DisplayMetrics();

    public PrivacyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PrivacyDialog(Context context) {
        this(context, R.style.privacy_style);
    }

    private Locale locale;

    private CheckBox agreenCb1;
    private CheckBox agreenCb2;
    private CheckBox allAgreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        setContentView(R.layout.privacy_dialog_layout);
        locale = getContext().getResources().getConfiguration().locale;
        TextView mTitle = findViewById(R.id.title_agreen);
        agreenCb1 = findViewById(R.id.agreen_cb1);
        agreenCb2 = findViewById(R.id.agreen_cb2);
        agreenTv1 = findViewById(R.id.agreen_tv1);
        agreenTv2 = findViewById(R.id.agreen_tv2);
        allAgreen = findViewById(R.id.all_areen);
        areenButton = findViewById(R.id.agreen_button);
        exitButton = findViewById(R.id.exit_button);

        String txt1 = getContext().getString(R.string.privacy_item_txt);
        String txt2 = getContext().getString(R.string.user_priva_item_txt);
        String title = String.format(getContext().getString(R.string.privacy_service_agreen), SystemUtil.getAppName(getContext()));
        mTitle.setText(title);
        // Each listener combines its own new state with the other box's current state, so the
        // button follows the pair whichever box changes last; ticking box 1 while box 2 is clear
        // leaves it disabled.
        agreenCb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                final boolean isChecked1 = isChecked&&agreenCb2.isChecked();
                areenButton.setEnabled(isChecked1);
            }
        });
        agreenCb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                final boolean isChecked1 = isChecked&&agreenCb1.isChecked();
                areenButton.setEnabled(isChecked1);
            }
        });
        // The three-argument formatPrivacy links only the first 《…》 pair; the URL is rebuilt on
        // each tap from the host read via SystemUtil.getMetaData and the locale captured above.
        PrivacyFormat.formatPrivacy(txt1, agreenTv1, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = HostApi.formatPrivacyUrl(SystemUtil.getMetaData(getContext(), "com.velrobex.web.HOST") + "/docs/app-privacy-policy%s.html", locale, LoginProvider.getAppId());
                FRouter.build("/login/provacypage").withString("url",url).navigation();
            }
        });
        PrivacyFormat.formatPrivacy(txt2, agreenTv2, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = HostApi.formatPrivacyUrl(SystemUtil.getMetaData(getContext(), "com.velrobex.web.HOST") + "/docs/app-user-service%s.html", locale, LoginProvider.getAppId());
                FRouter.build("/login/provacypage").withString("url",url).navigation();
            }
        });

        exitButton.setOnClickListener(view -> {
            this.dismiss();
        });
        // Both boxes are checked again instead of relying on the enabled state, and taps do
        // nothing when no listener is set; the dialog stays open, so dismissing is left to the
        // listener.
        areenButton.setOnClickListener(view -> {
            if (agreenCb1.isChecked() && agreenCb2.isChecked()&&null!=onAgreenClickListener){
                onAgreenClickListener.onClick(PrivacyDialog.this,DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    protected float getScreenWidth() {
        return dm.widthPixels;
    }

    protected float getScreenHeight() {
        return dm.heightPixels;
    }

    private OnClickListener onAgreenClickListener;

    /**
     * Returns this so the call can be chained before show or showBottom.
     */
    public PrivacyDialog setOnAgreenClickListener(OnClickListener onAgreenClickListener) {
        this.onAgreenClickListener = onAgreenClickListener;
        return this;
    }


    /**
     * Width comes from the pixels captured in onCreate, which the Dialog lifecycle runs before
     * onStart; alpha 1 keeps the window fully opaque.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 1f;
        layoutParams.width = (int) getScreenWidth();
        window.setAttributes(layoutParams);
    }

    /**
     * Gravity and animation are set before show so the first appearance already uses them.
     */
    public void showBottom() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(com.velrobex.watch.widgets.R.style.BottomDialog_Anim);
        super.show();
    }

}
