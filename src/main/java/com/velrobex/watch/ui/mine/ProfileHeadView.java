/*
 * Header view of the profile page showing the nickname, phone and email binding state, the avatar,
 * and height, BMI and weight, with a checkbox that toggles how those three values are displayed.
 * showUnLogin fills in placeholder text. showLogin fills in user data, or falls back to
 * showUnLogin when the user is null. A phone or email without a valid value gets a clickable,
 * coloured trailing span that routes to account binding. One shared ClickableSpan tells which
 * field was tapped from the widget id. The checkbox state is written to the app config and read
 * back on each showLogin.
 */
package com.velrobex.watch.ui.mine;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.TransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.common.util.Validator;
import com.velrobex.watch.mine.widget.PwdTransformationMethod;
import com.velrobex.watch.ui.FunApplication;
import com.velrobex.watch.ui.R;
import com.bralelio.net.model.user.UserInfo;

public class ProfileHeadView extends LinearLayout {

    private TextView nicknameView, phoneView, emailView, heightView, bmiTextView, weightView, heightUnitView, weightUnitView;
    private ImageView headImageView;
    private View headImgEdit;

    private CheckBox showHideCB;

    private String kgUnit;
    private String cmUnit;

    private View hgLayoutView, bimLayoutView, wgLayoutView;

    /**
     * Placeholder shown for every missing value in the logged-out state.
     */
    private String value = "--";

    /**
     * Resource strings used as String.format patterns with a single argument: the binder text, the
     * unbinder text or the placeholder.
     */
    private String defNickname;
    private String phone;
    private String email;
    private String binder, unbinder;

    private String heightunit;
    private String weightunit;

    private int icon;

    public ProfileHeadView(Context context) {
        this(context, null);
    }

    public ProfileHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the layout is inflated and the listeners are set however the
     * view is created.
     */
    public ProfileHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout to it, so the findViewById calls
        // below search it.
        inflate(context, R.layout.profile_head_view, this);
        nicknameView = findViewById(R.id.nickname_view);
        phoneView = findViewById(R.id.phone_view);
        emailView = findViewById(R.id.email_view);
        headImgEdit = findViewById(R.id.head_layout);
        headImageView = findViewById(R.id.head_img);
        showHideCB = findViewById(R.id.showhide_view);
        heightView = findViewById(R.id.height_view);
        bmiTextView = findViewById(R.id.bmi_view);
        weightView = findViewById(R.id.weight_view);
        heightUnitView = findViewById(R.id.height_unit_view);
        weightUnitView = findViewById(R.id.weight_unit_view);
        hgLayoutView = findViewById(R.id.heihtv_layout);
        bimLayoutView = findViewById(R.id.bimv_layout);
        wgLayoutView = findViewById(R.id.weight_layout);

        defNickname = getResources().getString(R.string.unlogin_nick_text);
        phone = getResources().getString(R.string.unlogin_phone_text);
        email = getResources().getString(R.string.unlogin_email_text);
        binder = getResources().getString(R.string.login_binder_text);
        unbinder = getResources().getString(R.string.login_unbinder_text);

        heightunit = getResources().getString(R.string.info_height_unit_lable);
        weightunit = getResources().getString(R.string.info_weight_unit_lable);

        icon = R.mipmap.profile_def_icon;

        // The checked state is persisted and applied at once. Checked shows the three values as
        // plain text; unchecked passes them through PwdTransformationMethod.
        showHideCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                FunApplication.getAppConfig().setIsHideInfo(isChecked);
                showHideValue(isChecked);
            }
        });

        // Default handler for the height block, which the public setter can replace. The avatar
        // area below uses the same route.
        setOnHgClickListener(v -> {
            FRouter.router();
            FRouter.build("/login/editprofile").navigation();
        });

        headImgEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FRouter.router();
                FRouter.build("/login/editprofile").navigation();
            }
        });

        // The nickname is enabled only in the logged-out state, so this login route is reachable
        // only then.
        nicknameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FRouter.build("/login/loginactivity").navigation();
            }
        });

    }

    /**
     * Leaves the unit labels and the checkbox untouched; showLogin sets those before calling this.
     */
    public void showUnLogin() {
        nicknameView.setText(defNickname);
        nicknameView.setEnabled(true);
        phoneView.setText(String.format(phone, value));
        emailView.setText(String.format(email, value));
        headImageView.setImageResource(icon);
        heightView.setText(value);
        bmiTextView.setText(value);
        weightView.setText(value);
    }

    public void showLogin(UserInfo user) {
        // Units come from UnitSetting for the current locale and are upper-cased into the labels,
        // so a unit text of kg becomes KG.
        kgUnit = UnitSetting.unitKg().getUnitText(getResources().getConfiguration().locale);
        cmUnit = UnitSetting.unitHt().getUnitText(getResources().getConfiguration().locale);
        heightUnitView.setText(String.format(heightunit, cmUnit.toUpperCase()));
        weightUnitView.setText(String.format(weightunit, kgUnit.toUpperCase()));

        // Holds the config's isShowInfo value, and showHideValue treats true as plain text.
        boolean isHide = FunApplication.getAppConfig().isShowInfo();
        // Logged out: the config flag is reset, and the checkbox is forced checked and disabled
        // before the placeholders are shown.
        if (user == null) {
            FunApplication.getAppConfig().setIsHideInfo(false);
            showHideCB.setChecked(true);
            showHideCB.setEnabled(false);
            showUnLogin();
            return;
        }

        showHideCB.setEnabled(true);
        // setChecked fires the change listener only when the state flips, which writes the same
        // value back. The explicit showHideValue call below covers the unchanged case.
        showHideCB.setChecked(isHide);
        nicknameView.setText("HI," + user.getNickname());
        String phoneValue = user.getPhone();
        String emailValue = user.getEmail();
        formatPhone(phoneValue);
        formatEmail(emailValue);
        int sex = user.getGender();//性别：1-女
        double bmi = user.getBmi();
        float height = user.getHeight();
        float weight = user.getWeight();
        int defIcon = sex == 1 ? R.mipmap.avatar_female_icon : R.mipmap.avatar_man_icon;
        // Glide shows the gender-based default avatar while loading, on error and when the avatar
        // URL is null, and crops the image to a circle.
        Glide.with(this)
                .asBitmap()
                .load(user.getAvatar())
                .circleCrop()
                .fallback(defIcon)
                .error(defIcon)
                .placeholder(defIcon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(headImageView);

        String stringValue = UnitSetting.unitHt().formatHeightStrValue(height);
        // Zero or negative measures show "--". BMI keeps one decimal, so 21.46 becomes 21.5.
        heightView.setText(height <= 0 ? "--" : stringValue);
        bmiTextView.setText(bmi <= 0 ? "--" : String.format("%.1f", bmi));
        String stringWeight = UnitSetting.unitKg().formatWeight(weight);
        weightView.setText(weight <= 0 ? "--" : stringWeight);

        showHideValue(isHide);

        // Disabled so that tapping the nickname while logged in does not open the login route.
        nicknameView.setEnabled(false);
    }

    /**
     * Shared by the phone and email spans: type 0 means the phone view and 1 the email view.
     * Clicks from any other view are ignored.
     */
    private ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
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

            // Routes to account binding with the field type and a fixed url extra.
            FRouter.build("/login/bindaccount")
                    .withInt("type", type)
                    .withString("url", "/ui/homeactivity")
                    .navigation();
        }
    };

    /**
     * An empty or invalid number counts as unbound. The span start assumes the unbinder text ends
     * the formatted string: if the result is 12 characters and unbinder is 4, characters 8 to 12
     * become the link.
     */
    private void formatPhone(String pvalue) {
        if (TextUtils.isEmpty(pvalue) || !Validator.isMobile(pvalue)) {

            String phoneValue = String.format(phone, unbinder);
            int sindex = phoneValue.length() - unbinder.length();
            int eindex = phoneValue.length();

            formatUnBinder(phoneView, phoneValue, sindex, eindex);

            return;
        }
        phoneView.setText(String.format(phone, binder));
    }


    /**
     * Same rule as formatPhone, with validity checked by Validator.validateEmail.
     */
    private void formatEmail(String evalue) {
        if (TextUtils.isEmpty(evalue) || !Validator.validateEmail(evalue)) {

            String emailValue = String.format(email, unbinder);
            int sindex = emailValue.length() - unbinder.length();
            int eindex = emailValue.length();

            formatUnBinder(emailView, emailValue, sindex, eindex);

            return;
        }
        emailView.setText(String.format(email, binder));
    }

    private void formatUnBinder(TextView con, String smybol, int sindex, int eindex) {
        SpannableStringBuilder style = new SpannableStringBuilder(smybol);
        style.setSpan(clickableSpan, sindex, eindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpan. The colour span covers
        // the same range, and the transparent highlight hides the tap highlight.
        con.setMovementMethod(LinkMovementMethod.getInstance());
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#4FC34C")),
                sindex,
                eindex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        con.setHighlightColor(Color.TRANSPARENT);
        con.setText(style);
    }

    /**
     * Unlike showLogin, these setters do not upper-case the unit passed in.
     */
    public void setHeightUnit(String heightUnit) {
        String lable = getResources().getString(R.string.info_height_unit_lable);
        heightUnitView.setText(String.format(lable, heightUnit));
    }

    public void setWeightUnit(String weightUnit) {
        String lable = getResources().getString(R.string.info_weight_unit_lable);
        weightUnitView.setText(String.format(lable, weightUnit));
    }

    private void showHideValue(boolean isHide) {
        // The HideReturns method is a shared singleton, while a new PwdTransformationMethod is
        // built on each call and shared by the three views.
        TransformationMethod show = HideReturnsTransformationMethod.getInstance();

        PwdTransformationMethod pwdTransformationMethod = new PwdTransformationMethod();

        heightView.setTransformationMethod(isHide ? show : pwdTransformationMethod);
        bmiTextView.setTransformationMethod(isHide ? show : pwdTransformationMethod);
        weightView.setTransformationMethod(isHide ? show : pwdTransformationMethod);
    }

    /**
     * Each setter replaces the whole block's click handler, including the default set in initView
     * for height.
     */
    public void setOnHgClickListener(OnClickListener listener) {
        hgLayoutView.setOnClickListener(listener);
    }

    public void setOnBimClickListener(OnClickListener listener) {
        bimLayoutView.setOnClickListener(listener);
    }

    public void setOnWgClickListener(OnClickListener listener) {
        wgLayoutView.setOnClickListener(listener);
    }
}
