/*
 * Lists upcoming device calendar events, lets the user send a selection of up to 20 to the watch,
 * and deletes an event once it is confirmed on the detail screen. Loading goes through
 * ScheduleHelper on a background thread, and the results are posted back to ScheduleManageView
 * with runOnUiThread. The calendar permission is checked before each load: silently on start and
 * on refresh, and through an explanatory dialog from the import button. Tapping an item records
 * the entry and its position and opens ScheduleDetailActivity for a result; an OK result deletes
 * that event from the calendar and reloads the list.
 */
package com.velrobex.watch.smart.ui.schedule;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.schedule.ScheduleEntry;
import com.velrobex.watch.smart.schedule.ScheduleManager;
import com.velrobex.watch.smart.ui.BasicSettingActivity;
import com.velrobex.watch.smart.view.schedule.ScheduleManageView;
import com.velrobex.watch.widgets.toast.FToast;

import java.util.List;

import npLog.nopointer.core.NpLog;

@Route(path = "/watch/ScheduleActivity")
public class ScheduleListActivity extends BasicSettingActivity {

    ScheduleManageView scheduleManageView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_schedule_manager;
    }

    /**
     * The request code that links the detail screen's result back to onActivityResult.
     */
    private final int CODE_DETAIL = 102;
    /**
     * scheduleEntry and selectIndex hold the tapped item while the detail screen is open; null and
     * -1 mean no deletion is pending.
     */
    private ScheduleEntry scheduleEntry;
    private int selectIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduleManageView = findViewById(R.id.scheduleManageView);
        scheduleManageView.toImport(v -> toImport());
        // Refresh reloads, with a toast if the list is empty, only when the permission is already
        // held; otherwise the tap does nothing.
        setOnRightClickListener(v -> {
            if (hasPermission(PermissionContract.Group.CALENDAR)) {
                loadSchedule(true);
            }
        });
        // The view shows its empty state until the first load delivers data.
        scheduleManageView.emptySchedule();
        scheduleManageView.listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                scheduleEntry = (ScheduleEntry) baseQuickAdapter.getData().get(i);
                Intent intent = new Intent(ScheduleListActivity.this, ScheduleDetailActivity.class);
                intent.putExtra("data", scheduleEntry);
                selectIndex = i;
                startActivityForResult(intent, CODE_DETAIL);
            }
        });
        // The first load shows no empty-list toast and runs only if the permission is already
        // granted, so no dialog appears at startup.
        if (hasPermission(PermissionContract.Group.CALENDAR)) {
            loadSchedule(false);
        }
        scheduleManageView.listView.setSyncToWatch(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ScheduleEntry> list = scheduleManageView.listView.getSelectItems();
                // A null or empty selection shows a toast, more than 20 shows a dialog whose only
                // action dismisses it, and 1 to 20 items are sent; for example, 21 selected items
                // send nothing.
                if (list == null || list.size() < 1) {
                    FToast.show(ScheduleListActivity.this, getResources().getString(R.string.hs_send_check_schedule_msg));
                } else {
                    if (list.size() > 20) {
                        showMessageDialog(
                                getResources().getString(R.string.hs_schedule_max_title),
                                getString(R.string.hs_schedule_max_message))
                                .setConfirmText(getString(R.string.dialog_know))
                                .setMode(1)
                                .setOnConfirmListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        syncToWatch(list);
                    }
                }
            }
        });
    }

    private void syncToWatch(List<ScheduleEntry> list) {
        // Success and failure both dismiss the loading dialog, show a toast and finish the
        // activity, with the UI work posted through runOnUiThread.
        showLoading(getResources().getString(R.string.schedules_syncing)).show();

        ScheduleManager.syncScheduleList(list, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse leResponse) {
                super.onLeResponse(leResponse);
                runOnUiThread(() -> {
                    dismissLoading();
                    FToast.showSuccess(ScheduleListActivity.this, getString(R.string.loading_syn_success));
                    ScheduleListActivity.this.finish();
                });
            }

            @Override
            public void onLeFailure(int code, String msg) {
                super.onLeFailure(code, msg);
                runOnUiThread(() -> {
                    dismissLoading();
                    FToast.showWarn(ScheduleListActivity.this, getString(R.string.loading_syn_fail));
                    ScheduleListActivity.this.finish();
                });
            }
        });
    }

    /**
     * Loads at once, with the empty-list toast, only when the permission is held; otherwise the
     * dialog from checkPermission loads after the permission is granted.
     */
    void toImport() {
        boolean result = checkPermission();
        if (result) {
            loadSchedule(true);
        }
    }

    private boolean checkPermission() {
        if (!hasPermission(PermissionContract.Group.CALENDAR)) {
            // Confirming requests the calendar group and loads only when every permission in it is
            // granted; a denial does nothing, and cancelling closes the activity.
            showPermissionDialog(getString(R.string.hs_candler_permis_title),
                    getString(R.string.hs_candler_permis_message))
                    .setOnConfirmListener((dialog, which) -> {
                        dialog.dismiss();
                        requestPermission(PermissionContract.Group.CALENDAR, new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                if (all) {
                                    loadSchedule(true);
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean never) {

                            }
                        });
                    })
                    .setOnCancelListener((dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .setOnBackOutside(false)
                    .showBottom();
            // Returning false tells toImport not to load now, because loading is left to the
            // permission callback.
            return false;
        } else {
            return true;
        }
    }

    /**
     * isTips adds a toast when the list is null or empty; the list always goes to the view, and
     * the refresh icon appears once a load has completed.
     */
    void loadSchedule(boolean isTips) {
        ScheduleHelper.GetCalenderSchedule(this, new ScheduleHelper.OnLoadCallback() {
            @Override
            public void onLoad(List<ScheduleEntry> list) {
                // Serializes the whole list to JSON for the log while still on the background
                // thread.
                NpLog.log("list = " + new Gson().toJson(list));
                runOnUiThread(() -> {
                    if (isTips && (list == null || list.size() < 1)) {
                        tipEmpty();
                    }
                    scheduleManageView.loadScheduleList(list);
                    setRightIcon(R.drawable.ico_refresh);
                });
            }
        });
    }

    private void tipEmpty() {
        FToast.show(this, getResources().getString(R.string.hs_schedule_empty));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_DETAIL:
                // Deletes only when the detail screen returned OK and a tap is pending, then
                // clears the pending pair and reloads without the empty toast so the removed event
                // drops out of the list; the provider query and delete run on the main thread
                // here.
                if (resultCode == RESULT_OK && selectIndex != -1 && scheduleEntry != null) {
                    ScheduleHelper.deleteSchedule(this, scheduleEntry);
                    selectIndex = -1;
                    scheduleEntry = null;
                    loadSchedule(false);
                }
                break;
        }
    }

}
