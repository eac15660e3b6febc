/*
 * Profile tab fragment that wires the toolbar icons, the profile list and the message badge, and
 * drives update checks. On first lazy display it runs a silent version check that only sets the
 * new-version mark. Tapping the version item runs a visible check that shows a loading dialog,
 * then either a result toast or an update dialog whose confirm opens the download link through
 * AppUpdateUtils. Only the tapped check's task is kept in requestTask, and a new tap or
 * onDestroyView cancels it.
 */
package com.velrobex.watch.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.ui.HBasicFragment;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.widgets.dialog.VersionDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.uptate.APPVersion;
import com.bralelio.net.model.user.UserInfo;
import com.bralelio.net.request.RequestTask;

import npLog.nopointer.core.NpLog;

public class MinePagerUI extends HBasicFragment {

    @Override
    protected int setContentView() {
        return R.layout.mine_page_ui;
    }

    private ImageView lefIconView, rightIconView;

    private View poiontView;

    private ProfileView profileView;
    private AppUptateManager uptateManager;

    private VersionDialog versionDialog;

    private RequestTask requestTask;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lefIconView = view.findViewById(R.id.barleft_img);
        rightIconView = view.findViewById(R.id.barright_img);
        poiontView = view.findViewById(R.id.countview);
        profileView = view.findViewById(R.id.profile_uinfo_view);
        // Built here, so it exists before onLazyInitView uses it.
        uptateManager = new AppUptateManager(getActivity());
        lefIconView.setOnClickListener(v -> {
            showMenus(v);
        });

        rightIconView.setOnClickListener(v -> {
            FRouter.build("/ui/MessageActivity")
                    .navigation();
        });

        profileView.setOnItemClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Items with a URL are routed there, with isGreen passed to navigation. Items that
                // are neither type 5 nor have a URL do nothing on click.
                ProfileView.ProfileItem profileItem = (ProfileView.ProfileItem) baseQuickAdapter.getItem(i);
                // type 5: version info item
                if (profileItem.getType() == 5) {
                    checkVersion();
                } else if (!TextUtils.isEmpty(profileItem.getUrl())) {
                    FRouter.build(profileItem.getUrl()).navigation(profileItem.isGreen());
                }
            }
        });

        // BMI and weight taps both go to the same weight route.
        profileView.setOnBimClickListener(v -> {
            FRouter.build("/health/weightactivity").navigation();
        });

        profileView.setOnWgClickListener(v -> {
            FRouter.build("/health/weightactivity").navigation();
        });
    }

    @Override
    protected void onLazyInitView(@Nullable Bundle arguments) {
        // Silent check: only onCheckSuccess is overridden, so no loading dialog or toast appears,
        // and the returned task is not kept.
        uptateManager.onCheckVersion(new AppUptateManager.OnCheckVersionListener() {

            @Override
            public void onCheckSuccess(APPVersion version, boolean isNewVers) {
                profileView.setNewVersionNotic(isNewVers);
            }

        });
    }

    @Override
    protected void onVisibleToUser(boolean isVisibleToUser) {
        // The flag is ignored, so the profile refresh and badge update run on every call.
        profileView.onLazyLoad();
        UserInfo userInfo = NineSDK.login().getUserInfo();
        // The message dot stays hidden when no user is logged in.
        int states = View.GONE;
        if (userInfo != null) {
            // Only a newnotify value of 1 shows the dot; any other value hides it.
            states = userInfo.getNewnotify() == 1 ? View.VISIBLE : View.GONE;
        }
        poiontView.setVisibility(states);
    }

    private void checkVersion() {

        // A tap while an earlier check is still referenced cancels that task before the new one is
        // stored.
        if (requestTask != null) {
            requestTask.cancel();
        }

        requestTask = uptateManager.onCheckVersion(new AppUptateManager.OnCheckVersionListener() {

            @Override
            public void onShowLoading() {
                showLoading(getString(com.velrobex.watch.widgets.R.string.up_laoding_text))
                        .setOnBackOutside(true)
                        .show();
            }

            @Override
            public void onCheckSuccess(APPVersion version, boolean isNewVers) {
                NpLog.log("version = " + new Gson().toJson(version));
                profileView.setNewVersionNotic(isNewVers);
                // AppUptateManager dismisses loading before this runs. If the version is newer but
                // the tab is not visible, neither the dialog nor the toast is shown.
                if (isNewVers && version != null) {
                    if (isVisibleToUser())
                        showVersionDialog(version);
                } else {
                    FToast.showFace(getActivity(), getString(com.velrobex.watch.widgets.R.string.about_cur_version));
                }
            }

            @Override
            public void onCheckFialed(int code, String msg) {
                FToast.showSquare(getActivity(), msg);
            }

            @Override
            public void onDismissLoading() {
                dismissLoading();
            }
        });

    }

    @Override
    public void onDestroyView() {
        // The tapped check's task is cancelled and dropped with the view. The silent check's task
        // is not tracked here.
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
        super.onDestroyView();
    }

    private void showVersionDialog(APPVersion version) {
        // Any earlier dialog is dismissed first, so only one update dialog is open at a time.
        if (versionDialog != null) {
            versionDialog.dismiss();
            versionDialog = null;
        }
        versionDialog = new VersionDialog(getActivity());
        // A server version of 2.1.0, for example, is shown as V2.1.0.
        versionDialog.setVersion("V" + version.getVersion());
        versionDialog.setVsize(version.getFilesize());
        versionDialog.setContentText(version.getDupdatecontent());
        versionDialog.setOnCancelListener((dialog, which) -> dialog.dismiss());
        versionDialog.setOnCirmfListener((dialog, which) -> {
            dialog.dismiss();
            // An empty download URL gives the failure toast instead of opening the browser.
            if (TextUtils.isEmpty(version.getDownurl())) {
                FToast.showSquare(getActivity(), getString(R.string.update_faile));
                return;
            }
            AppUpdateUtils.toBrowser(getContext(), version);
        });
        versionDialog.showBottom();
    }

    @Override
    protected void gotoScanDevice() {
        FRouter.build("/watch/ScanDeviceActivity").navigation();
    }

    private final int REQ_CODE = 113;

}
