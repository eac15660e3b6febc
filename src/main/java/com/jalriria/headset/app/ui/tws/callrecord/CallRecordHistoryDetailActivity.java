/*
 * Shows one saved call-recording entry passed in the launching intent, lets the user rename or
 * delete it, and opens a bottom sheet holding either a summary panel or a translation-language
 * panel. Icon taps in the embedded RecordCallDetailView arrive as numbered actions and are routed
 * to rename, delete or showFuncView. showFuncView opens the sheet only once structured text exists
 * and no structuring job is running. showSheetView and hidSheetView keep the title bar's back
 * button in step with the sheet: its listener is cleared while the sheet is expanded and restored
 * on collapse. One messageDialog field is shared by the delete, no-structure and exit prompts, so
 * opening one dismisses any other still held.
 */
package com.jalriria.headset.app.ui.tws.callrecord;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalriria.headset.aiModel.iflyteksdk.its.ITSLang;
import com.jalriria.headset.app.R;
import com.jalriria.headset.app.base.BaseBindTitleActivity;
import com.jalriria.headset.app.base.callback.OnActionCallback;
import com.jalriria.headset.app.databinding.ActivityRecordCallDetailBinding;
import com.jalriria.headset.app.ui.history.view.FunctionItsView;
import com.jalriria.headset.app.ui.history.view.FunctionSummaryView;
import com.jalriria.headset.app.ui.history.view.StructManager;
import com.jalriria.headset.db.HistoryServiceImpl;
import com.jalriria.headset.db.HistoryTable;
import com.jalriria.headset.log.Logger;
import com.google.gson.Gson;
import com.velrobex.watch.mine.widget.EditTextDialog;
import com.velrobex.watch.widgets.dialog.MessageDialog;
import com.velrobex.watch.widgets.sheet.HBottomSheetBehavior;
import com.velrobex.watch.widgets.toast.FToast;

import java.io.File;

public class CallRecordHistoryDetailActivity extends BaseBindTitleActivity<ActivityRecordCallDetailBinding> {
    @Override
    protected ActivityRecordCallDetailBinding loadBinding() {

        return ActivityRecordCallDetailBinding.inflate(getLayoutInflater());
    }

    /**
     * Entry read from the intent extra "data". When it is null, the title, detail view and rename
     * icon are left unset.
     */
    private HistoryTable table;

    @Override
    protected void init(Bundle savedState) {

        // From API 33 the typed getSerializableExtra overload is used; older levels fall back to
        // the untyped call and a cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            table = getIntent().getSerializableExtra("data", HistoryTable.class);
        } else table = (HistoryTable) getIntent().getSerializableExtra("data");

        Logger.log("table = " + new Gson().toJson(table));

        if (table != null) {
            titleBar.setTitleText(table.recordMarkName);

            binding.recordCallDetailView.showData(table);

            titleBar.setCenterIcon(R.mipmap.ico_title_edit);
            titleBar.setOnCenterClickListener(v -> modifyName(table));
        }

        // Back on the title bar goes through onBackCheck, so leaving during structuring asks for
        // confirmation first.
        titleBar.setOnLeftClickListener(v -> onBackCheck());
        titleBar.setRightIcon(R.mipmap.ico_title_del);
        titleBar.setOnRightClickListener(v -> {
            sureDelete(table);
        });

        // Action codes from the detail view: 0 opens the summary sheet, 1 renames, 2 opens the
        // translation sheet and 3 deletes. data is the view's current HistoryTable.
        binding.recordCallDetailView.setActionCallback(new OnActionCallback() {
            @Override
            public void onAction(int action, Object data) {
                switch (action) {
                    case 0:
                        showFuncView(0);
                        break;
                    case 1:

                        modifyName((HistoryTable) data);
                        break;
                    case 2:
                        showFuncView(1);
                        break;
                    case 3:
                        sureDelete((HistoryTable) data);
                        break;
                }
            }
        });
        // initPop must run before hidSheetView, which reads mBottomSheetBehavior. Both panel views
        // must be found before any action can reach showFuncView. Ending with hidSheetView starts
        // the screen with the sheet collapsed and the back listener set.
        initPop();
        initSummaryView();
        initItsView();

        hidSheetView();
    }

    /**
     * Created once and reused; each rename sets the title and hint again and builds a fresh dialog
     * from the builder.
     */
    private EditTextDialog.Builder edtNameDialog;

    /**
     * Changes the given entry in place and saves it. When called from the detail view, this is the
     * same object passed to showData, so both places hold the new name.
     */
    private void modifyName(HistoryTable table) {
        if (edtNameDialog == null) edtNameDialog = new EditTextDialog.Builder(this);
        edtNameDialog.setTitle(getResources().getString(R.string.hs_rename)).setHintText(table.recordMarkName).setBackOutside(true).setCanceledOnTouchOutside(true).setCancelListener(getString(R.string.dialog_text_cancel), null).setConfimListener(getString(R.string.dialog_text_confirm), new EditTextDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, Object data) {
                dialog.dismiss();
                String s = (String) data;
                // An empty input keeps the old name; the dialog has already been dismissed by this
                // point.
                if (TextUtils.isEmpty(s)) return;
                table.recordMarkName = s;
                HistoryServiceImpl.getInstance().saveData(table);
                titleBar.setTitleText(table.recordMarkName);
            }
        }).build().showBottom();
    }

    private MessageDialog messageDialog;

    /**
     * Asks for confirmation, then removes both the audio file and the database record and returns
     * RESULT_OK so the caller can react to the deletion.
     */
    private void sureDelete(HistoryTable table) {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(this);
        messageDialog.setCancelText(getString(R.string.dialog_text_cancel));
        messageDialog.setConfirmText(getString(R.string.hs_record_call_del_confirm));
        messageDialog.setConfirmTextColor(0xFFFF5A36);
        messageDialog.setTitleText(getString(R.string.hs_record_call_del_title));
        messageDialog.setMessage(getString(R.string.hs_record_call_del_message));
        messageDialog.setOnCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        messageDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                binding.recordCallDetailView.release();

                // A failure while deleting the file is only printed; the record is still deleted
                // and the screen still closes.
                try {
                    File f = new File(table.filePath);
                    Logger.log("删除文件 = " + f.exists() + "//" + f.getPath());

                    if (f.exists()) f.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HistoryServiceImpl.getInstance().delete(table);
                setResult(RESULT_OK);
                finish();
            }
        });
        messageDialog.show();
    }

    @Override
    protected void onDestroy() {
        binding.recordCallDetailView.release();

        super.onDestroy();
    }

    private FunctionSummaryView functionSummaryView;

    /**
     * Summary panel actions: 0 and 1 both just collapse the sheet. Action 2 summarizes the current
     * structured text again and is skipped when that text is empty.
     */
    void initSummaryView() {
        functionSummaryView = findViewById(R.id.functionSummaryView);
        functionSummaryView.setOnActionCallback(new OnActionCallback() {
            @Override
            public void onAction(int action, Object data) {
                switch (action) {
                    case 0:
                        hidSheetView();
                        break;
                    case 1:
                        hidSheetView();
                        break;
                    case 2:

                        String structText = binding.recordCallDetailView.getStructText();
                        if (!TextUtils.isEmpty(structText)) {
                            functionSummaryView.summaryContent(structText);
                        }
                        break;
                }
            }
        });
    }

    private FunctionItsView functionItsView;

    /**
     * Translation panel actions: 0 collapses the sheet. Action 1 collapses it and hands the chosen
     * ITSLang to the detail view, which falls back to plain structuring when data is null.
     */
    private void initItsView() {
        functionItsView = findViewById(R.id.functionItsView);
        functionItsView.setOnActionCallback(new OnActionCallback() {
            @Override
            public void onAction(int action, Object data) {
                if (action == 0) {
                    hidSheetView();
                } else if (action == 1) {
                    hidSheetView();

                    binding.recordCallDetailView.itsStructList((ITSLang) data);
                }
            }
        });
    }

    private HBottomSheetBehavior mBottomSheetBehavior;
    private FrameLayout popLayout;

    /**
     * Binds the behavior to popLayout. Whenever the sheet reaches the collapsed state, by drag or
     * by code, the back icon, text and listener come back, undoing what showFuncView and
     * showSheetView removed.
     */
    void initPop() {
        mBottomSheetBehavior = HBottomSheetBehavior.from(findViewById(R.id.popLayout));

        popLayout = findViewById(R.id.popLayout);

        mBottomSheetBehavior.addBottomSheetCallback(new HBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == HBottomSheetBehavior.STATE_COLLAPSED) {
                    showLeftIconAntTxt();

                    titleBar.setOnLeftClickListener(v -> onBackCheck());
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Returns true when structured text exists. Otherwise it replaces any open prompt with one
     * whose confirm starts structuring in the detail view, and returns false so the caller opens
     * no panel.
     */
    private boolean isStructFormat(String structText) {
        if (TextUtils.isEmpty(structText)) {
            if (messageDialog != null) {
                messageDialog.dismiss();
                messageDialog = null;
            }
            messageDialog = new MessageDialog(this);
            messageDialog.setCancelText(getString(R.string.dialog_text_cancel));
            messageDialog.setConfirmText(getString(R.string.hs_record_call_no_struct_confirm));
            messageDialog.setTitleText(getString(R.string.hs_record_call_no_struct_title));
            messageDialog.setMessage(getString(R.string.hs_record_call_no_struct_message));
            messageDialog.setOnCancelListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            messageDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    binding.recordCallDetailView.structContentIfNot();
                }
            });
            messageDialog.show();

            return false;
        } else return true;
    }

    /**
     * Opens the sheet with panel 0 (summary, which is fed the structured text at once) or panel 1
     * (translation). While StructManager reports a job in progress, only a warning toast appears.
     * The no-structure check comes after that test, so its prompt never shows mid-job.
     */
    private void showFuncView(int index) {
        String structText = binding.recordCallDetailView.getStructText();
        if (StructManager.getInstance().isStructting()) {
            FToast.showWarn(this, R.string.hs_struct_wait);
            return;
        }
        if (!isStructFormat(structText)) return;
        // Hidden here rather than in showSheetView; hidSheetView and the collapse callback restore
        // it.
        hideLeftIconAntTxt();

        if (index == 0) {
            functionSummaryView.setVisibility(View.VISIBLE);
            functionItsView.setVisibility(View.GONE);
            functionSummaryView.summaryContent(structText);
        } else if (index == 1) {
            functionSummaryView.setVisibility(View.GONE);
            functionItsView.setVisibility(View.VISIBLE);
        }
        showSheetView(null, -1);
    }

    /**
     * Expands the sheet unless it already is, and returns the state seen before any change.
     * Clearing the left listener makes the title bar's back button do nothing while the sheet is
     * open.
     */
    private int showSheetView(Object data, int index) {
        titleBar.setOnLeftClickListener(null);

        int mCurState = mBottomSheetBehavior.getState();

        if (mCurState == HBottomSheetBehavior.STATE_EXPANDED)
            return mCurState;
        mBottomSheetBehavior.setState(HBottomSheetBehavior.STATE_EXPANDED);
        return mCurState;
    }

    /**
     * Restores the back icon, listener and title bar visibility on every call, even when the sheet
     * is already collapsed. It then collapses the sheet if needed and returns the earlier state.
     */
    private int hidSheetView() {
        showLeftIconAntTxt();

        titleBar.setOnLeftClickListener(v -> onBackCheck());

        int mCurState = mBottomSheetBehavior.getState();

        titleBar.setVisibility(View.VISIBLE);

        if (mCurState == HBottomSheetBehavior.STATE_COLLAPSED)
            return mCurState;
        mBottomSheetBehavior.setState(HBottomSheetBehavior.STATE_COLLAPSED);
        return mCurState;
    }

    void onBackCheck() {
        if (StructManager.getInstance().isStructting()) {
            showExitSure(1);
            return;
        }
        finish();
    }

    /**
     * The hardware back key is consumed and does nothing, so the title bar's left button is the
     * back route on this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * type picks the text: 0 gives the structuring title and message, while 1 and 2 both give the
     * translation ones. Confirm closes the screen for 0 and 1; for 2 it only dismisses. Any other
     * value leaves the dialog without title or message.
     */
    private void showExitSure(int type) {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        messageDialog = new MessageDialog(this);
        messageDialog.setCancelText(getString(R.string.dialog_text_cancel));
        messageDialog.setConfirmText(getString(R.string.hs_record_call_exit_struct_confirm));
        messageDialog.setConfirmTextColor(0xFFFF5A36);

        if (type == 0) {
            messageDialog.setTitleText(getString(R.string.hs_record_call_exit_struct_title));
            messageDialog.setMessage(getString(R.string.hs_record_call_exit_struct_message));
        } else if (type == 1) {
            messageDialog.setTitleText(getString(R.string.hs_record_call_exit_its_title));
            messageDialog.setMessage(getString(R.string.hs_record_call_exit_its_message));
        } else if (type == 2) {
            messageDialog.setTitleText(getString(R.string.hs_record_call_exit_its_title));
            messageDialog.setMessage(getString(R.string.hs_record_call_exit_its_message));
        }
        messageDialog.setOnCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        messageDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (type == 0) {
                    finish();
                }
                if (type == 1) {

                    finish();
                }
            }
        });
        messageDialog.show();
    }

}
