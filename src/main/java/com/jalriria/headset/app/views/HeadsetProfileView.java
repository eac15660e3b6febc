/*
 * Shows the account part of the profile screen: an avatar, a nickname, and phone and email rows.
 * These are filled either from the logged-in user or with logged-out placeholder text. Every
 * constructor inflates the layout and caches views and strings in init, and the other methods rely
 * on that having run. onLazyLoad reads the current user from the network SDK and routes to
 * showLogin or showUnLogin. Taps on the five menu areas report a fixed position to the registered
 * callback. An unbound phone or email gets a green clickable span that opens the bind-account
 * route.
 */
package com.jalriria.headset.app.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalriria.headset.app.R;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.Validator;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.user.UserInfo;

/**
 * 我的主界面
 */
public class HeadsetProfileView extends LinearLayout {
    /**
     * Inserted into the phone and email format patterns when no user is logged in.
     */
    private String value = "--";
    private View redPoint;
    private String binder;
    private String unbinder;
    private String defNickname;
    private String phone;
    private String email;
    /**
     * Drawable used as the avatar in the logged-out state.
     */
    private int icon;
    private ImageView headImageView;
    private TextView nicknameView;
    private TextView phoneView;
    private TextView emailView;

    /**
     * May be null. Every click handler checks it before calling.
     */
    private OnClickCallback clickCallback;

    public HeadsetProfileView(Context context) {
        super(context);
        init(context);
    }

    public HeadsetProfileView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeadsetProfileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HeadsetProfileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Shows or hides the new-version dot. It relies on init having found point_view.
     */
    public void setNewVersionNotic(boolean isOn) {
        redPoint.setVisibility(isOn ? View.VISIBLE : View.GONE);
    }

    void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.headset_view_profile, this);
        redPoint = findViewById(R.id.point_view);
        // Positions reported to the callback: 0 account, 1 permission, 2 about, 3 upgrade, 4
        // avatar header.
        findViewById(R.id.llAccount).setOnClickListener(view -> {
            if (clickCallback != null) {
                clickCallback.onClick(0);
            }
        });
        findViewById(R.id.llPermission).setOnClickListener(view -> {
            if (clickCallback != null) {
                clickCallback.onClick(1);
            }
        });
        findViewById(R.id.llAbout).setOnClickListener(view -> {
            if (clickCallback != null) {
                clickCallback.onClick(2);
            }
        });
        findViewById(R.id.llUpgrade).setOnClickListener(view -> {
            if (clickCallback != null) {
                clickCallback.onClick(3);
            }
        });
        findViewById(R.id.head_layout).setOnClickListener(view -> {
            if (clickCallback != null) {
                clickCallback.onClick(4);
            }
        });

        // The phone and email strings are format patterns with one placeholder. They are later
        // filled with value, binder or unbinder text.
        defNickname = getResources().getString(R.string.hs_unlogin_nick_text);
        phone = getResources().getString(R.string.hs_unlogin_phone_text);
        email = getResources().getString(R.string.hs_unlogin_email_text);
        binder = getResources().getString(R.string.hs_login_binder_text);
        unbinder = getResources().getString(R.string.hs_login_unbinder_text);

        icon = R.mipmap.profile_def_icon;
        headImageView = findViewById(R.id.head_img);
        nicknameView = findViewById(R.id.nickname_view);
        phoneView = findViewById(R.id.phone_view);
        emailView = findViewById(R.id.email_view);

    }

    public void onLazyLoad() {
        // A null user from the SDK leads to the logged-out state.
        showLogin(NineSDK.login().getUserInfo());
    }

    private void showLogin(UserInfo userInfo) {
        if (userInfo == null) {
            showUnLogin();
            return;
        }
        // A logged-in nickname gets a "HI," prefix and the view is disabled. showUnLogin enables
        // it again.
        nicknameView.setText("HI," + userInfo.getNickname());
        nicknameView.setEnabled(false);

        // These locals shadow the phone and email fields. The format methods below still use the
        // fields as their patterns.
        String phone = userInfo.getPhone();
        String email = userInfo.getEmail();
        formatPhone(phone);
        formatEmail(email);

        // Gender 1 picks the female default avatar and any other value picks the male one. Glide
        // shows that default while loading, on a load error, and when the avatar model is null.
        int defId = userInfo.getGender() == 1 ? R.mipmap.avatar_female_icon : R.mipmap.avatar_man_icon;
        Glide.with(this).asBitmap().load(userInfo.getAvatar()).circleCrop()
                .fallback(defId).error(defId).placeholder(defId).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(headImageView);
    }

    public void showUnLogin() {
        // Resets every view that showLogin fills, putting the "--" value into both patterns.
        nicknameView.setText(defNickname);
        nicknameView.setEnabled(true);

        phoneView.setText(String.format(phone, value));
        emailView.setText(String.format(email, value));
        headImageView.setImageResource(icon);
    }

    public interface OnClickCallback {
        void onClick(int pos);
    }

    /**
     * A null, empty or non-mobile number counts as unbound, and the row gets the unbinder text as
     * a clickable span. Otherwise the row shows the binder text.
     */
    private void formatPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber) || !Validator.isMobile(phoneNumber)) {
            String text = String.format(phone, unbinder);
            // The span covers the last unbinder.length() characters. These match the inserted text
            // only when the placeholder ends the pattern. For example, a 12-character result with
            // a 3-character unbinder spans 9 to 12.
            int start = text.length() - unbinder.length();
            int end = text.length();
            formatUnBinder(phoneView, text, start, end);
        } else {
            phoneView.setText(String.format(phone, binder));
        }
    }

    /**
     * Same rule as formatPhone, using the email validator and the email pattern.
     */
    private void formatEmail(String emailAddress) {
        if (TextUtils.isEmpty(emailAddress) || !Validator.validateEmail(emailAddress)) {
            String text = String.format(email, unbinder);
            int start = text.length() - unbinder.length();
            int end = text.length();
            formatUnBinder(emailView, text, start, end);
        } else {
            emailView.setText(String.format(email, binder));
        }
    }

    /**
     * LinkMovementMethod is needed for the span to receive taps, and the transparent highlight
     * hides the tap background. clickableSpan is a field initializer, so it is already set before
     * any constructor body runs.
     */
    private void formatUnBinder(TextView textView, String text, int start, int end) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4FC34C")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannableString);
    }

    /**
     * 点击去绑定
     */
    private ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            // The widget is the TextView holding the span, so its id tells which row was tapped: 0
            // for phone, 1 for email. Any other id returns without navigating.
            int type = -1;
            if (widget.getId() == phoneView.getId()) {
                type = 0;
            }
            if (widget.getId() == emailView.getId()) {
                type = 1;
            }
            if (type == -1) {
                return;
            }
            // Opens the bind-account route, passing the row type and a url extra.
            FRouter.build("/login/bindaccount").withInt("type", type)
                    .withString("url", "/ui/controlActivity")
                    .navigation();
        }
    };
}
