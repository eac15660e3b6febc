/*
 * Renders the profile page: it sets the title, maps taps on the profile list to screens or to a
 * version check, and refreshes the list and the user info whenever the page becomes visible.
 * checkVersion runs AppUptateManager.onCheckVersion while a loading view is shown, and marks the
 * list when a newer version exists. It then shows a VersionDialog whose confirm button opens the
 * download link through AppUpdateUtils. The pending request is kept in requestTask, so a repeat
 * check or teardown of the view cancels it.
 */
package com.jalriria.headset.app.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.BaseBindFragment;
import com.jalriria.headset.app.databinding.FragmentHeadsetMineBinding;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.widgets.dialog.VersionDialog;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.uptate.APPVersion;
import com.bralelio.net.request.RequestTask;

public class HeadsetMineFragment extends BaseBindFragment<FragmentHeadsetMineBinding> {

    private VersionDialog versionDialog;
    private AppUptateManager uptateManager;
    private RequestTask requestTask;

    @Override
    protected ViewBinding loadBinding(LayoutInflater inflater) {
        return FragmentHeadsetMineBinding.inflate(inflater);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        binding.includeTitle.barview.setTitleText(R.string.hs_ui_page_profile_title);
        // Built with the activity, which the manager holds only weakly and uses for metadata,
        // preferences and the files directory.
        uptateManager = new AppUptateManager(getActivity());
        // Positions are fixed row indexes of the profile list; any position outside 0 to 5 does
        // nothing.
        binding.headsetProfileView.setClickCallback(position -> {
            switch (position) {
                case 0://账号信息
                    FRouter.build("/login/account").navigation();
                    break;
                case 1://隐私权限
                    FRouter.build("/ui/PermissionActivity").navigation();
                    break;
                case 2://关于我们
                    FRouter.build("/ui/AboutActivity").navigation();
                    break;
                case 3://版本检查
                    checkVersion();
                    break;
                case 4://编辑个人信息
                    FRouter.build("/login/editprofile").navigation();
                    break;
                case 5://登录页
                    FRouter.build("/login/loginactivity").navigation();
                    break;
            }
        });
    }

    @Override
    protected void onVisibleToUser(boolean isVisibleToUser) {
        binding.headsetProfileView.onLazyLoad();
        // User info is requested again every time the page is shown.
        NineSDK.login().getUserInfo();
    }

    private void checkVersion() {
        // A check that is still running is cancelled, so two quick taps don't deliver two results.
        if (requestTask != null) {
            requestTask.cancel();
        }
        requestTask = uptateManager.onCheckVersion(new AppUptateManager.OnCheckVersionListener() {
            @Override
            public void onShowLoading() {
                showLoading(getString(com.velrobex.watch.widgets.R.string.up_laoding_text)).setOnBackOutside(true).show();
            }

            @Override
            public void onCheckSuccess(APPVersion appVersion, boolean showUpdate) {
                binding.headsetProfileView.setNewVersionNotic(showUpdate);
                if (showUpdate && appVersion != null) {
                    // The dialog is skipped when the page is no longer visible, but the
                    // new-version marker above is still set.
                    if (isVisibleToUser()) {
                        showVersionDialog(appVersion);
                    }
                } else {//当前版本已经是最新版本
                    FToast.showFace(getActivity(), getString(com.velrobex.watch.widgets.R.string.about_cur_version));
                }
            }

            @Override
            public void onCheckFialed(int errorCode, String errorMSG) {
                FToast.showSquare(getActivity(), errorMSG);
            }

            @Override
            public void onDismissLoading() {
                dismissLoading();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelled here because the listener's callbacks use binding, which is no longer valid
        // once the view is destroyed.
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
        super.onDestroyView();
    }

    private void showVersionDialog(final APPVersion appVersion) {
        // An earlier dialog is dismissed first so that repeated checks never stack dialogs.
        if (versionDialog != null) {
            versionDialog.dismiss();
            versionDialog = null;
        }
        versionDialog = new VersionDialog(getActivity());

        versionDialog.setVersion("V" + appVersion.getVersion());
        versionDialog.setVsize(appVersion.getFilesize());
        versionDialog.setContentText(appVersion.getDupdatecontent());
        versionDialog.setOnCancelListener((dialog, which) -> dialog.dismiss());
        versionDialog.setOnCirmfListener((dialog, which) -> {
            dialog.dismiss();
            // An empty download URL is reported as an update failure instead of being passed to
            // the browser.
            if (TextUtils.isEmpty(appVersion.getDownurl())) {
                FToast.showSquare(getActivity(), getString(R.string.hs_update_faile));
            } else {
                AppUpdateUtils.toBrowser(getContext(), appVersion);
            }
        });
        versionDialog.showBottom();
    }
}
