/*
 * Privacy consent screen with four parts. A list of permission names and descriptions sits under a
 * header showing the app name. A notice has bracketed titles that open the service agreement and
 * the privacy policy. Below them are a checkbox and agree and exit buttons. All wiring happens
 * once, during construction, in initView. The agree button stays disabled until the box is
 * checked, and each checkbox change is also passed to an optional outside listener. The host
 * supplies the button actions and reads consent through isAgreeProvacy.
 */
package com.velrobex.watch.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.common.util.SystemUtil;
import com.velrobex.watch.mine.LoginProvider;
import com.velrobex.watch.ui.R;
import com.bralelio.net.api.HostApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProvacyView extends RelativeLayout {

    private Button exitButton;
    private Button agreeButton;
    private CheckBox agreeBox;
    private TextView noticTv;

    private RecyclerView listView;

    private String[] perNames;
    private String[] descrips;
    private View headView;
    private PermissionAdapter adapter;
    private Locale locale;
    private CompoundButton.OnCheckedChangeListener checkListener;

    public ProvacyView(Context context) {
        super(context);
        initView(context);
    }

    public ProvacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProvacyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.app_provacy_view, this);
        // Captured once at construction. Both link spans use this value, so a later locale change
        // does not alter the links.
        locale = getResources().getConfiguration().locale;

        listView = findViewById(R.id.permision_list);
        agreeBox = findViewById(R.id.check_cb);
        noticTv = findViewById(R.id.notic_tv);
        exitButton = findViewById(R.id.exit_btn);
        agreeButton = findViewById(R.id.agree_btn);
        // Inflated without a parent because the adapter attaches it as the list header, shown
        // above the permission rows.
        headView = LayoutInflater.from(context).inflate(R.layout.provacy_headview, null);

        TextView tv = (TextView) headView.findViewById(R.id.welcom_service_text);
        ImageView iconView = (ImageView) headView.findViewById(R.id.appicon);
        TextView appNameView = (TextView) headView.findViewById(R.id.appname);
        String appName = SystemUtil.getAppName(context);
        // The app name fills the format specifier in privacy_top_msg and is also shown on its own
        // in the header.
        String format = String.format(context.getString(R.string.privacy_top_msg), appName);
        tv.setText(format);

        appNameView.setText(appName);
        // Uses noticTv, so it must run after the views above are looked up.
        formatAgreeText();
        perNames = getResources().getStringArray(R.array.permission_names);
        descrips = getResources().getStringArray(R.array.permission_details);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);
        adapter = new PermissionAdapter();
        adapter.setHeaderView(headView);
        listView.setAdapter(adapter);
        List<ItemBean> list = new ArrayList<>();

        // Names and details pair by index. The details array must be at least as long as the names
        // array, or this loop throws.
        for (int i = 0; i < perNames.length; i++) {
            ItemBean bean = new ItemBean();
            bean.setName(perNames[i]);
            bean.setDescrip(descrips[i]);
            list.add(bean);
        }
        adapter.setList(list);

        // Set before the listener is attached, so no callback fires for the initial unchecked
        // state.
        agreeBox.setChecked(false);
        agreeButton.setEnabled(false);
        agreeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs before the outside listener, so that listener sees the button already
                // updated.
                agreeButton.setEnabled(isChecked);
                if (checkListener!= null){
                    checkListener.onCheckedChanged(buttonView,isChecked);
                }
            }
        });

    }

    public void setOnAgreeListener(View.OnClickListener listener) {
        // Replaces any listener set earlier. The button only reacts while it is enabled, which is
        // while the box is checked.
        agreeButton.setOnClickListener(listener);
    }

    public void setOnExitListener(View.OnClickListener listener) {
        exitButton.setOnClickListener(listener);
    }


    /**
     * Reflects the checkbox alone, not whether agree was tapped.
     */
    public boolean isAgreeProvacy() {
        return agreeBox.isChecked();
    }

    /**
     * Called after the agree button's enabled state is updated. Passing null stops the forwarding.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkListener = listener;
    }

    private class PermissionAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

        public PermissionAdapter() {
            super(R.layout.provacy_permiss_item_view);
        }

        @Override
        protected void convert(BaseViewHolder holder, ItemBean item) {
            TextView tv = holder.findView(R.id.lable_p);
            TextView dv = holder.findView(R.id.des_label);
            tv.setText(item.getName());
            dv.setText(item.getDescrip());
        }
    }

    private class ItemBean implements Serializable {
        private String name;
        private String descrip;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescrip() {
            return descrip;
        }

        public void setDescrip(String descrip) {
            this.descrip = descrip;
        }
    }

    /**
     * Appends a path template to the host read from manifest meta-data. HostApi.formatPrivacyUrl
     * then fills the %s using the construction-time locale and the app id. The result is routed to
     * the in-app page as the url extra.
     */
    private ClickableSpan serviceAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            String url = HostApi.formatPrivacyUrl(
                    SystemUtil.getMetaData(widget.getContext(), "com.velrobex.watchapp.HOST") + "/docs/app-user-service%s.html",locale,
                    LoginProvider.getAppId());
            FRouter.build("/login/provacypage")
                    .withString("url", url)
                    .navigation(true);
        }
    };
    /**
     * Same flow as the agreement span, but with the privacy-policy path template.
     */
    private ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            String url = HostApi.formatPrivacyUrl(
                    SystemUtil.getMetaData(widget.getContext(), "com.velrobex.watchapp.HOST") + "/docs/app-privacy-policy%s.html", locale,
                    LoginProvider.getAppId());
            FRouter.build("/login/provacypage")
                    .withString("url", url)
                    .navigation(true);
        }
    };

    /**
     * The first 《…》 pair links the service agreement and the last pair links the privacy policy.
     * Only the text between the brackets is linked and coloured. In "Read 《Terms》 and 《Privacy》"
     * the spans are 6–11 ("Terms") and 18–25 ("Privacy"). With a single pair, both links cover the
     * same text. With no 《 or no 》 at all, the text is shown plain.
     */
    private void formatAgreeText() {
        // Read from resources, so where the brackets fall depends on the current language's
        // string.
        String msg = getResources().getString(R.string.privacy_botm_msg);
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(msg);
        String toString = spannableStr.toString();
        int start = toString.indexOf("《");
        int end = toString.indexOf("》");
        int start2 = toString.lastIndexOf("《");
        int end2 = toString.lastIndexOf("》");

        if (start < 0 || start2 < 0 || end < 0 || end2 < 0 || end > toString.length() || end2 > toString.length()) {
            noticTv.setText(toString);
            return;
        }
        // The message must put each 》 after its 《, because setSpan rejects a range whose end comes
        // before its start.
        spannableStr.setSpan(serviceAgreementSpan, start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(privacyPolicySpan, start2 + 1, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps never reach the ClickableSpans. A transparent
        // highlight colour keeps the tapped link from getting a visible background.
        noticTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The colour ranges repeat the link ranges exactly, so the coloured text is exactly the
        // tappable text.
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#45DB81")), start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#45DB81")), start2 + 1, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noticTv.setHighlightColor(Color.TRANSPARENT);
        noticTv.setText(spannableStr);
    }
}
