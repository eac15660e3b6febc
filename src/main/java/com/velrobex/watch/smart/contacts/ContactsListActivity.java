/*
 * Shows the user's contact list for the watch, loads it from the NineSDK contacts service on every
 * refresh, and lets the user add, edit or delete entries. Each change posts the whole list back
 * through postContactsList. On success that clears the locally cached unsent list and shows the
 * list the server returns; on failure the sync icon stays on and a retry dialog opens. A bottom
 * sheet holds the add form, and its slide animates the list behind it. Leaving the screen first
 * pushes the list to a connected watch, unless WearManager reports a W3 watch.
 */
package com.velrobex.watch.smart.contacts;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.velrobex.contacts.model.ContactsModel;
import com.velrobex.contacts.ui.ContactsWindow;
import com.velrobex.watch.widgets.sheet.HBottomSheetBehavior;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.ui.model.ItemGroup;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.contacts.CacheModel;
import com.bralelio.net.model.contacts.ContactsParams;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;

import java.util.List;

@Route(path = "/watch/ContactsListActivity")
public class ContactsListActivity extends BasicActivity implements AddEditContactsView.OnDialogListener, OnRequestCallBack<List<ContactsParams>>, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Checked only in showMenuPopu: once the list holds 20 or more entries, both menu choices do
     * nothing beyond closing the menu.
     */
    public static final int MAX_LIST = 20;
    private ListContactsView contactsView;
    private RequestTask task;
    private AddEditContactsView editContactsView;
    private HBottomSheetBehavior sheetBehavior;
    private WatchContacts watchContacts;
    ItemGroup item;
    private ContactsCache contactsCache;
    private ImmersionBar immersionBar;
    /**
     * Read once in onCreate and reused by the sync-failure retry dialog and the unsent-cache
     * dialog.
     */
    private String failTitle, failMsg, cacheTitle, cacheMsg, nobtn, okbtn, cacheNo, cacheOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar = initStatusBar().keyboardEnable(true);
        immersionBar.init();
        setContentView(R.layout.activity_contacts_list);
        contactsView = findViewById(R.id.contact_list);
        editContactsView = findViewById(R.id.addcontacts_view);
        ARouter.getInstance().inject(this);
        watchContacts = new WatchContacts();
        failTitle = getString(R.string.contacts_syn_fail_t);
        failMsg = getString(R.string.contacts_syn_fail_m);
        cacheTitle = getString(R.string.contacts_no_savetitle);
        cacheMsg = getString(R.string.contacts_no_savemsg);
        cacheNo = getString(R.string.contacts_no_saveno);
        nobtn = getString(R.string.contacts_syn_btnok);
        okbtn = getString(R.string.contacts_syn_btnno);
        cacheOk = getString(R.string.contacts_no_saveok);
        sheetBehavior = HBottomSheetBehavior.from(findViewById(R.id.addcontacts_view));
        // The collapsed state is what hidSheetView sets and the expanded one is what showSheetView
        // sets, so the add sheet starts hidden.
        sheetBehavior.setState(HBottomSheetBehavior.STATE_COLLAPSED);
        contactsView.setOnBackListener(v -> onBackPressed());
        contactsView.setOnRefreshListener(this);
        // Runs before the cache check below, so cached entries appear at once and are replaced by
        // setDataList when the server list arrives.
        onRefresh();
        sheetBehavior.addBottomSheetCallback(new HBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == HBottomSheetBehavior.STATE_EXPANDED) {
                    immersionBar.statusBarDarkFont(false).init();
                }
                if (newState == HBottomSheetBehavior.STATE_COLLAPSED) {
                    immersionBar.statusBarDarkFont(true).init();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Worked numbers: slideOffset 0 gives slide 1, list alpha 0.6 (the floor), form
                // alpha 1, list moved down 45dp, scaled to 0.93 and given 30dp top corners;
                // slideOffset 1 gives slide 0, list alpha 1 with no offset, scale or rounding, and
                // form alpha 0.5 (its floor).
                float abs = Math.abs(slideOffset);
                contactsView.setAlpha(abs <= 0.6f ? 0.6f : abs);
                float slide = 1f - slideOffset;
                editContactsView.setAlpha(slide <= 0.5f ? 0.5f : slide);
                float distan = dpTopx(45);
                contactsView.setTranslationY(distan * slide);
                float scale = 1f - (0.07f * slide);
                contactsView.setScaleX(scale);
                float radus = dpTopx(30);
                contactsView.setTopRadius(radus * slide);
            }
        });
        contactsCache = new ContactsCache(getApplicationContext());
        CacheModel cm = contactsCache.getCache();
        // The cache is written before each add is posted and cleared only after a successful post
        // or when the user discards it, so a non-null list here was never confirmed by the server.
        if (cm.getParams() != null) {
            contactsView.setDatas(cm.getParams());
            contactsView.setShowSyncIcon(true);
            showCacheDialog(cm.getParams());
        }
        editContactsView.setOnDialogListener(this);
        // Reads the cache on each tap, so the sync icon offers the latest unsent list.
        contactsView.setOnSyncListener(v -> showCacheDialog(contactsCache.getCache().getParams()));
        contactsView.setOnAddListener(this::showMenuPopu);
        contactsView.setOnItemClickListener((adapter, view, position) -> {
            ContactsModel item = (ContactsModel) adapter.getItem(position);
            // Request 2011 goes to EditContactsActivity, which answers 2012 for delete or 2013 for
            // save; onActivityResult handles both.
            FRouter.build("/watch/EditContactsActivity")
                    .withSerializable("model", item)
                    .navigation(ContactsListActivity.this, 2011);
        });
        editContactsView.setCancelClickListener(v -> hidSheetView());
        editContactsView.setOnAddNewListener((ContactsParams model) -> {
            List<ContactsParams> datas = contactsView.getDatas();
            // indexOff returns a count of exact, case-sensitive name matches, so any value above
            // zero means the name is already used.
            int index = indexOff(datas, model.getPname());
            if (index > 0) {
                FToast.showSquare(ContactsListActivity.this, getString(R.string.rename_text_notice));
                return;
            }
            // Adds to the list the view returned and saves it before posting, so the new entry
            // survives a failed post and is offered again by showCacheDialog.
            datas.add(model);
            contactsCache.onSaveCache(datas, false);
            // The sheet closes on both outcomes; on failure postContactsList has already opened
            // its own retry dialog.
            postContactsList(datas, new OnRequestCallBack() {
                @Override
                public void onSuccess(Object data) {
                    hidSheetView();
                }

                @Override
                public void onFailed(int code, Throwable throwable) {
                    hidSheetView();
                }
            });

        });
    }

    private void showMenuPopu(View view) {
        ContactsWindow cw = new ContactsWindow(this);
        cw.setOnItemClickListener((window, position) -> {
            window.dismiss();
            List<ContactsParams> datas = contactsView.getDatas();
            if (datas.size() >= MAX_LIST) {
                return;
            }
            // Position 0 opens the ContactssysActivity route with request 240, whose result 241
            // reopens the sheet prefilled; position 1 opens the empty sheet.
            if (position == 0) {
                FRouter.build("/watch/ContactssysActivity")
                        .navigation(this, 240);
            } else if (position == 1) {
                showSheetView();
            }
        });
        cw.show(view);
    }

    @Override
    public void onRefresh() {
        contactsView.setRefreshing(true);
        // Kept so finish can cancel this request.
        task = NineSDK.contacts().getContactsList(this);
    }

    @Override
    public void onSuccess(List<ContactsParams> paramModels) {
        setDataList(paramModels);
    }

    @Override
    public void onFailed(int code, Throwable t) {
        contactsView.setRefreshing(false);
        FToast.showWarn(ContactsListActivity.this, getString(R.string.loading_dial));
    }

    private void setDataList(List<ContactsParams> paramModels) {
        contactsView.setRefreshing(false);
        contactsView.setDatas(paramModels);
    }

    /**
     * Returns a count, not a position: names [A, B, A] and "A" give 2. A null or empty list gives
     * 0, and entries with null or empty names never match.
     */
    private int indexOff(List<ContactsParams> datas, String name) {
        int index = 0;
        if (datas == null || datas.size() == 0) {
            return index;
        }
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            ContactsParams contactsParams = datas.get(i);
            if (contactsParams != null && !TextUtils.isEmpty(contactsParams.getPname()) && contactsParams.getPname().equals(name)) {
                index += 1;
            }
        }
        return index;
    }

    private void postContactsList(List<ContactsParams> paramsArr, OnRequestCallBack callBack) {
        showLoading(getString(R.string.contacts_syncing)).show();
        NineSDK.contacts().postContacts(paramsArr, new OnRequestCallBack<List<ContactsParams>>() {
            @Override
            public void onSuccess(List<ContactsParams> paramModels) {
                // Success means the server holds this list, so the unsent copy is dropped and the
                // server's returned list replaces the shown one.
                contactsCache.clearCache();
                ContactsListActivity.this.dismissLoading();
                setDataList(paramModels);
                contactsView.setShowSyncIcon(false);
                if (callBack != null) {
                    callBack.onSuccess(paramModels);
                }
            }

            @Override
            public void onFailed(int code, Throwable t) {
                dismissLoading();
                contactsView.setShowSyncIcon(true);
                // Confirming posts the same list with the same callback, so each further failure
                // calls callBack.onFailed again.
                showMessageDialog(failTitle, failMsg)
                        .setIcon(R.drawable.ic_ct_close)
                        .setCancelText(nobtn)
                        .setConfirmText(okbtn)
                        .setOnBackOutside(false)
                        .setOnConfirmListener((dialog, which) -> {
                            dialog.dismiss();
                            postContactsList(paramsArr, callBack);
                        }).show();
                // Called as soon as the retry dialog is shown, not after the user answers it.
                if (callBack != null) {
                    callBack.onFailed(code, t);
                }
            }
        });
    }

    private void onSyncToWatch(List<ContactsParams> params) {
        showLoading(getString(R.string.loading_sync_ing)).show();
        // Both outcomes close the activity; only the toast differs.
        watchContacts.postWatchContacts(params, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> target) {
                dismissLoading();
                FToast.showSuccess(ContactsListActivity.this, getString(R.string.loading_syn_success));
                finish();
            }

            @Override
            public void onLeFailure(int code, String message) {
                dismissLoading();
                FToast.showWarn(ContactsListActivity.this, getString(R.string.loading_syn_fail));
                finish();
            }

        });
    }

    private void showCacheDialog(List<ContactsParams> paramsArr) {
        // Cancel drops the unsent list locally and hides the sync icon; confirm posts it with no
        // callback.
        showMessageDialog(cacheTitle, cacheMsg)
                .setOnBackOutside(false)
                .setCancelText(cacheNo)
                .setConfirmText(cacheOk)
                .setOnCancelListener((dialog, which) -> {
                    dialog.dismiss();
                    contactsCache.clearCache();
                    contactsView.setShowSyncIcon(false);
                })
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                    postContactsList(paramsArr, null);
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // showSheetView clears the form, so the picked contact must be filled in after the sheet
        // opens, not before.
        if (requestCode == 240 && resultCode == 241) {
            showSheetView();
            ContactsModel contactsModel = (ContactsModel) data.getSerializableExtra("model");
            editContactsView.setParamsValue(contactsModel);
        } else if (requestCode == 2011 && resultCode == 2012) {
            ContactsModel contactsModel = (ContactsModel) data.getSerializableExtra("model");
            // removeItem and upPositionItem return the updated list, which is posted whole.
            List<ContactsParams> datas = contactsView.removeItem(contactsModel);
            postContactsList(datas, null);
        } else if (requestCode == 2011 && resultCode == 2013) {
            ContactsParams contactsModel = (ContactsParams) data.getSerializableExtra("model");
            List<ContactsParams> datas = contactsView.upPositionItem(contactsModel);
            postContactsList(datas, null);
        }
    }

    @Override
    public void onBackPressed() {
        int state = hidSheetView();
        // hidSheetView collapses the sheet and returns its earlier state; the screen is left only
        // when that earlier state is neither 3 nor 2.
        if (state != 3 && state != 2) {
            //手表已连接且不是W3手表时，同步数据到手表
            if (WearManager.getClient().isConnected() && !WearManager.isW3Watch()) {
                onSyncToWatch(contactsView.getDatas());
                return;
            }
            finish();
        }
    }

    /**
     * Returns the state from before the call. The form is cleared only when the sheet actually
     * changes state, so a second call keeps typed input.
     */
    private int showSheetView() {
        int state = sheetBehavior.getState();
        if (state == HBottomSheetBehavior.STATE_EXPANDED) {
            return state;
        }
        sheetBehavior.setState(HBottomSheetBehavior.STATE_EXPANDED);
        editContactsView.clearValues();
        return state;
    }

    /**
     * Mirrors showSheetView: returns the earlier state and clears the form only when it really
     * collapses.
     */
    private int hidSheetView() {
        int state = sheetBehavior.getState();
        if (state == HBottomSheetBehavior.STATE_COLLAPSED) {
            return state;
        }
        sheetBehavior.setState(HBottomSheetBehavior.STATE_COLLAPSED);
        editContactsView.clearValues();
        return state;
    }

    @Override
    public void onShowDilaog(String... values) {
        // values[0] is the title and values[1] the button text; fewer than two values throws
        // ArrayIndexOutOfBoundsException.
        showMessageDialog(values[0], "")
                .setConfirmText(values[1])
                .setMode(1)
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish and cancels the last list request started by onRefresh.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
