/*
 * Shows the watch's SOS contacts, lets the user add, edit or delete them in a bottom-sheet editor,
 * and writes the list back to the watch. On create it asks SOSManager for the stored contacts and
 * decodes the returned bytes into SosEntry objects shown by sosDataView. Every edit changes the
 * list returned by sosDataView.getSosEntryList() in place and hands it back to showSosContacts.
 * Tapping the add button or a row fills the editor and expands the sheet, and the editor's add,
 * modify and delete buttons change the list and collapse it again. Leaving through the back
 * layout, or through the back key when the sheet was not in state 3 or 2, sends the whole list to
 * the watch; the activity then finishes whether that send succeeds or fails.
 */
package com.velrobex.watch.smart.ui.sos;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.velrobex.watch.widgets.sheet.HBottomSheetBehavior;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.view.sos.SosDataView;
import com.velrobex.watch.widgets.toast.FToast;

import java.util.ArrayList;
import java.util.List;

import npLog.nopointer.core.NpLog;

@Route(path = "/watch/SOSActivity")
public class SOSContactListActivity extends BasicActivity {
    /**
     * Shows the contacts; its getSosEntryList() is the list that edits change and that
     * syncToDevice sends.
     */
    private SosDataView sosDataView;
    private ImmersionBar immersionBar;
    private HBottomSheetBehavior sheetBehavior;
    /**
     * This is the same add_sos_view that sheetBehavior controls, so collapsing the sheet hides
     * this editor.
     */
    private AddEditSosContactsView editContactsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ImmersionBar is configured and applied before the layout is set, and the same instance
        // is re-applied with a different font colour as the sheet changes state.
        immersionBar = initStatusBar().keyboardEnable(true);
        immersionBar.init();
        setContentView(R.layout.activity_sos_setting);
        sosDataView = findViewById(R.id.sosDataView);
        sheetBehavior = HBottomSheetBehavior.from(findViewById(R.id.add_sos_view));
        editContactsView = findViewById(R.id.add_sos_view);
        // The sheet starts collapsed, the same state hidSheetView uses for a closed editor.
        sheetBehavior.setState(HBottomSheetBehavior.STATE_COLLAPSED);
        // The add-contact button opens an empty editor with position -1, the value the delete
        // handler checks for.
        sosDataView.setAddContactsClickListener(v -> {
            showAdd();
        });
        sosDataView.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The row position indexes the same list the editor later changes, so the index
                // stored in the editor points at the tapped entry.
                SosEntry sosEntry = sosDataView.getSosEntryList().get(position);
                showDetail(sosEntry, position);
            }
        });
        sosDataView.setOnBackListener(v -> {
            onBackPressed();
        });

        // The editor starts in add mode; loadSOSContacts and showSheetView switch these buttons
        // later.
        editContactsView.getEditContactsView().setShowAddButton(true);
        editContactsView.getEditContactsView().setShowDelButton(false);
        // The top-left back area does not simply finish: it pushes the current list to the watch,
        // and syncToDevice finishes the activity once the send completes.
        findViewById(R.id.left_backlayout).setOnClickListener(v -> {
            syncToDevice();
        });

        sosDataView.showAddView();

        sheetBehavior.addBottomSheetCallback(new HBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Light status-bar text is used while the editor is expanded, and dark text once
                // it is collapsed again.
                if (newState == HBottomSheetBehavior.STATE_EXPANDED) {
                    immersionBar.statusBarDarkFont(false).init();
                }
                if (newState == HBottomSheetBehavior.STATE_COLLAPSED) {
                    immersionBar.statusBarDarkFont(true).init();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Trace: a slideOffset of 0.2 gives list alpha 0.6 (the floor), editor alpha 0.8,
                // a translation of dpTopx(45) times 0.8, and scaleX 1 - 0.07 * 0.8 = 0.944. At 1.0
                // the list has alpha 1, no translation and full width, and the editor sits at its
                // 0.5 floor.
                float Offset = Math.abs(slideOffset);

                float alpha = Offset <= 0.6f ? 0.6f : Offset;
                sosDataView.setAlpha(alpha);
                editContactsView.setAlpha(1 - slideOffset <= 0.5f ? 0.5f : 1 - slideOffset);

                float dpd = dpTopx(45);
                sosDataView.setTranslationY(dpd * (1 - slideOffset));
                sosDataView.setScaleX(1 - 0.07f * (1 - slideOffset));
            }
        });

        editContactsView.setCancelClickListener(v -> {
            hidSheetView();
        });
        // Editing replaces the entry at the editor's stored position with a new SosEntry. Only the
        // first number is kept. If the first number is empty, the warning dialog appears and the
        // sheet stays open.
        editContactsView.setModifyClickListener(v -> {
            String name = editContactsView.getEditContactsView().getNameText();
            int iconId = editContactsView.getEditContactsView().getIconId();
            String[] numbers = editContactsView.getEditContactsView().getNumbers();
            int position = editContactsView.getEditContactsView().getPosition();
            NpLog.log(name + " = " + new Gson().toJson(numbers));
            if (numbers == null || numbers.length < 1 || TextUtils.isEmpty(numbers[0])) {
                addWaring();
                return;
            }
            // Name, icon and numbers are already read into locals, so the clearValues done while
            // collapsing does not lose them.
            hidSheetView();
            SosEntry sosEntry = new SosEntry();
            sosEntry.name = name;
            sosEntry.gender = iconId;
            sosEntry.phone = numbers[0];
            List<SosEntry> sosEntryList = sosDataView.getSosEntryList();
            sosEntryList.set(position, sosEntry);
            sosDataView.showSosContacts(sosEntryList);
        });
        // Adding appends a new entry to the end of the list after the same first-number check used
        // for modify.
        editContactsView.getEditContactsView().setOnAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NpLog.log("numbers = ");
                String name = editContactsView.getEditContactsView().getNameText();
                int iconId = editContactsView.getEditContactsView().getIconId();
                String[] numbers = editContactsView.getEditContactsView().getNumbers();
                NpLog.log(name + " = " + new Gson().toJson(numbers));
                if (numbers == null || numbers.length < 1 || TextUtils.isEmpty(numbers[0])) {
                    addWaring();
                    return;
                }
                hidSheetView();
                List<SosEntry> sosEntryList = sosDataView.getSosEntryList();
                SosEntry sosEntry = new SosEntry();
                sosEntry.name = name;
                sosEntry.gender = iconId;
                sosEntry.phone = numbers[0];
                sosEntryList.add(sosEntry);
                sosDataView.showSosContacts(sosEntryList);
            }
        });
        editContactsView.getEditContactsView().setOnDelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SosEntry> sosEntryList = sosDataView.getSosEntryList();
                int pos = editContactsView.getEditContactsView().getPosition();
                // Position -1 means the editor was opened for a new contact, so nothing is
                // removed; the sheet collapses in either case.
                if (pos != -1) {
                    sosEntryList.remove(pos);
                    sosDataView.showSosContacts(sosEntryList);
                }
                hidSheetView();
            }
        });

        loadSOSContacts();
    }

    private void showAdd() {
        showSheetView(null, -1);
    }

    private void showDetail(SosEntry sosEntry, int position) {
        showSheetView(sosEntry, position);
    }

    /**
     * Clears the editor and sets it up for add when sosEntry is null (add button shown, delete and
     * right view hidden) or for edit (delete button, filled fields, right view visible). It stores
     * the position for the button handlers and expands the sheet unless it is already expanded. It
     * returns the sheet state from before the call.
     */
    private int showSheetView(SosEntry sosEntry, int position) {

        final boolean isAdd = sosEntry == null;

        editContactsView.clearValues();
        editContactsView.getEditContactsView().setShowAddButton(isAdd);
        editContactsView.getEditContactsView().setShowDelButton(!isAdd);
        editContactsView.getEditContactsView().setPosition(position);
        editContactsView.setRightVisibility(View.GONE);
        if (!isAdd) {
            editContactsView.getEditContactsView().setHeadIcon(sosEntry.gender);
            editContactsView.getEditContactsView().setNameText(sosEntry.name);
            // The editor receives a single number because a SosEntry holds only one phone.
            editContactsView.getEditContactsView().setNumberList(new String[]{sosEntry.phone}, 1);
            editContactsView.setRightVisibility(View.VISIBLE);
        }
        int s = sheetBehavior.getState();
        if (s == HBottomSheetBehavior.STATE_EXPANDED) {
            return s;
        }
        sheetBehavior.setState(HBottomSheetBehavior.STATE_EXPANDED);
        return s;
    }

    /**
     * Collapses the sheet and clears the editor, returning the state from before the call. If the
     * sheet is already collapsed, nothing is cleared. onKeyDown uses the returned state to decide
     * whether to sync.
     */
    private int hidSheetView() {
        int s = sheetBehavior.getState();
        if (s == HBottomSheetBehavior.STATE_COLLAPSED) {
            return s;
        }
        sheetBehavior.setState(HBottomSheetBehavior.STATE_COLLAPSED);
        editContactsView.clearValues();
        return s;
    }


    /**
     * Modal notice for an empty first number; confirming only dismisses it and leaves the editor
     * contents as typed.
     */
    private void addWaring() {
        String text_msg = getString(com.velrobex.contacts.R.string.dialog_number_empty_msg);
        String text_ok = getString(com.velrobex.contacts.R.string.dialog_number_empty_ok);
        showMessageDialog(text_msg, "").setMode(1).
                setConfirmText(text_ok)
                .setOnConfirmListener((dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }

    private void delWaring() {
        String text_msg = getString(R.string.hs_sos_del_title);
        String text_ok = getString(R.string.hs_sos_del_message);
        showMessageDialog(text_msg, text_ok).setOnConfirmListener((dialog, which) -> {
            dialog.dismiss();
        }).show();
    }

    private ICall iCall;

    /**
     * Requests the stored contacts from the watch behind a loading dialog and keeps the returned
     * ICall.
     */
    private void loadSOSContacts() {
        showLoading(getString(com.velrobex.watch.widgets.R.string.loading_text)).setOnBackOutside(false).show();
        iCall = SOSManager.loadSosContacts(new OnSendCallBackIml<byte[]>() {
            @Override
            public void onChanged(int code) {
                super.onChanged(code);
            }

            @Override
            public void onLeResponse(LeResponse<byte[]> leResponse) {
                super.onLeResponse(leResponse);
                runOnUiThread(() -> {
                    dismissLoading();
                });
                // The body is a count byte followed by entries of gender byte, name length, name
                // bytes, phone length and phone bytes. Example: [1, 2, 2, 'A', 'l', 2, '5', '5']
                // gives count 1, gender 2 from index 1, name length 2 from index 2, name "Al" from
                // indices 3-4, phone length 2 from index 5 and phone "55" from indices 6-7, ending
                // at offset 8.
                byte[] datas = leResponse.getBody();
                int offset = 1;
                List<SosEntry> sosEntries = new ArrayList<>();
                // A null body, or one of at most one byte, yields an empty list, which is still
                // shown.
                if (datas != null && datas.length > 1) {
                    int size = (datas[0] & 0xff);
                    for (int i = 0; i < size; i++) {
                        // Each check stops before a read would pass the array end: first the two
                        // bytes for gender and name length, then the name plus the phone-length
                        // byte, then the phone. A truncated entry is dropped and earlier entries
                        // are kept, and a count larger than the data simply ends the loop early.
                        if (offset + 2 > datas.length) {
                            break;
                        }
                        SosEntry sosEntry = new SosEntry();
                        sosEntry.gender = datas[offset++];
                        int nameLength = datas[offset++] & 0xff;
                        if (offset + nameLength + 1 > datas.length) {
                            break;
                        }
                        byte[] name = new byte[nameLength];
                        System.arraycopy(datas, offset, name, 0, nameLength);
                        // Names and phones are decoded with the platform default charset, matching
                        // the getBytes() calls in SOSManager.syncSOSContact.
                        sosEntry.name = new String(name);
                        offset += nameLength;
                        int phoneLength = datas[offset++] & 0xff;
                        if (offset + phoneLength > datas.length) {
                            break;
                        }
                        byte[] phone = new byte[phoneLength];
                        System.arraycopy(datas, offset, phone, 0, phoneLength);
                        sosEntry.phone = new String(phone);
                        offset += phoneLength;
                        // Each decoded entry switches the editor to delete mode; showSheetView
                        // still resets these buttons before every open.
                        editContactsView.getEditContactsView().setShowAddButton(false);
                        editContactsView.getEditContactsView().setShowDelButton(true);
                        sosEntries.add(sosEntry);
                    }
                }
                sosDataView.showSosContacts(sosEntries);
                NpLog.log("sosEntry = " + new Gson().toJson(sosEntries));
            }

            @Override
            public void onLeFailure(int error, String e) {
                super.onLeFailure(error, e);
                // On failure the list is left as it was and the editor goes back to add mode.
                runOnUiThread(() -> {
                    dismissLoading();
                    editContactsView.getEditContactsView().setShowAddButton(true);
                    editContactsView.getEditContactsView().setShowDelButton(false);
                });
                NpLog.log("error = " + error + " , e = " + e);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. If the sheet was in state 3 or 2 before the call, it is
        // only collapsed. From any other state the list is also sent to the watch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissLoading();
            int sheetState = hidSheetView();
            if (sheetState != 3 && sheetState != 2) {
                syncToDevice();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Sends the whole current list, including an empty one. Success and failure both dismiss the
     * loading dialog, show a toast and finish the activity.
     */
    private void syncToDevice() {
        showLoading(getResources().getString(R.string.schedules_syncing)).show();
        SOSManager.syncSOSContact(sosDataView.getSosEntryList(), new OnSendCallBackIml() {
            @Override
            public void onChanged(int code) {
                super.onChanged(code);
            }

            @Override
            public void onLeResponse(LeResponse leResponse) {
                super.onLeResponse(leResponse);
                runOnUiThread(() -> {
                    dismissLoading();
                    FToast.showSuccess(SOSContactListActivity.this, getString(R.string.loading_syn_success));
                    finish();
                });
            }

            @Override
            public void onLeProgress(long count, long progress, long speed) {
                super.onLeProgress(count, progress, speed);
            }

            @Override
            public void onLeFailure(int error, String e) {
                super.onLeFailure(error, e);
                runOnUiThread(() -> {
                    dismissLoading();
                    FToast.showWrong(SOSContactListActivity.this, getString(R.string.loading_syn_fail));
                    finish();
                });
            }
        });
    }
}
