/*
 * Runs a live workout recording screen: a countdown guide plays first, then RecordManager records
 * and reports back through OnTrainRecordListener callbacks that update the toolbar, the map route
 * and the bottom data sheet. The bottom sheet and the floating control panel take turns on screen,
 * and the panel's buttons pause, resume or finish the shared recorder. When recording finishes, a
 * session under 60 seconds ends with a dialog and a longer one is converted and passed to the path
 * record map screen. The activity registers with the recorder in onCreate, unregisters in
 * onDestroy, and forwards lifecycle calls to the map view.
 */
package com.velrobex.watch.smart.sport;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.map.mapview.MapBoxView;
import com.velrobex.watch.map.model.MapLocation;
import com.velrobex.watch.map.model.PLatLng;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.sport.api.OnTrainRecordListener;
import com.velrobex.watch.smart.sport.api.RecordFormat;
import com.velrobex.watch.smart.sport.api.RecordManager;
import com.velrobex.watch.smart.sport.map.RecordPathMap;
import com.velrobex.watch.smart.sport.record.RecordModel;
import com.velrobex.watch.smart.sport.view.GuideRecordView;
import com.velrobex.watch.smart.train.view.TrainControllView;
import com.velrobex.watch.smart.train.view.TrainToolBarView;
import com.velrobex.watch.smart.wearsport.view.RecordBottomView;
import com.velrobex.watch.widgets.toast.FToast;
import com.bralelio.net.model.sport.RecordHisModel;

import java.util.List;

/**
 * 坐标运动展示界面
 */
@Route(path = "/watch/TrainActivity")
public class RecordPathActivity extends BasicActivity implements GuideRecordView.OnGuideListener, OnTrainRecordListener {

    private TrainToolBarView mToolBar;
    private GuideRecordView mStartView;
    private MapBoxView mapBoxView;
    private RecordBottomView infoBottomView;
    private TrainControllView controllView;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Draws the start marker, the route polyline and the current position on the map view's map.
     */
    private RecordPathMap recordPathMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_path);
        mToolBar = findViewById(R.id.sport_toolbar);
        mStartView = findViewById(R.id.start_view);
        mapBoxView = findViewById(R.id.mapboxview);
        // The screen stays on during recording only when the recorder's setting asks for it.
        mapBoxView.setKeepScreenOn(RecordManager.record().isScreenOn());
        infoBottomView = findViewById(R.id.recordInfoview);
        controllView = findViewById(R.id.controlview);
        // GPS strength starts at 0 and changes with each onLocation callback.
        mToolBar.setGpsRssi(0);
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheetview));
        recordPathMap = new RecordPathMap();
        // The map view must receive onCreate before its map is handed to RecordPathMap.
        mapBoxView.onCreate(savedInstanceState);
        recordPathMap.onCreate(this, mapBoxView.getMapView());
        mStartView.setOnGuideListener(this);
        // The recorder is shared, so this listener is removed again in onDestroy; otherwise
        // callbacks would keep reaching a destroyed activity.
        RecordManager.record().setOnTrainRecordListener(this);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                //状态有：BottomSheetBehavior.STATE_COLLAPSED
                //BottomSheetBehavior.STATE_EXPANDED
                //BottomSheetBehavior.STATE_HIDDEN
                //BottomSheetBehavior.STATE_DRAGGING
                //BottomSheetBehavior.STATE_SETTLING
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    showControllView();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        mToolBar.setRightImageListener(v -> {
            // The button's tag is read as a Boolean: true opens training settings, false returns
            // to the control panel.
            boolean status = (Boolean) v.getTag();
            if (status) {
                FRouter.build("/watch/TrainSettingActivity").navigation();
            } else {
                showControllView();
            }
        });
        controllView.setOnSwitchListener(v -> {
            showValueBottomView();
        });
        // A long press asks whether to finish; cancelling resumes recording instead of leaving it
        // paused, and confirming finishes the record.
        controllView.setOnLongClickListener(() -> {
            showMessageDialog(getString(R.string.dialog_msg_finish1),
                    getString(R.string.dialog_msg_finish))
                    .setOnBackOutside(false)
                    .setCancelText(getString(R.string.dialog_run_cancel))
                    .setConfirmText(getString(R.string.dialog_run_ok))
                    .setOnCancelListener((dialog, which) -> {
                        dialog.dismiss();
                        onReStartRecord();
                    })
                    .setOnConfirmListener((dialog, which) -> {
                        dialog.dismiss();
                        onFinishRecord();
                    })
                    .show();
        });
        controllView.setOnLocationListener(v -> {
            recordPathMap.moveLocation();
        });
        controllView.setOnStartListener(v -> {
            onReStartRecord();
        });
        controllView.setOnStopListener(v -> {
            onPuaseRecord();
        });

        //sport start
        mStartView.onStartDelayed(800);
        // The countdown was started just above with an 800 ms delay, and prepare readies the
        // recorder meanwhile; recording itself only starts in onEnd.
        RecordManager.record().prepare();
    }

    private void onReStartRecord() {
        controllView.onStartView();
        RecordManager.record().onResumeRecord();
    }

    private void onPuaseRecord() {
        controllView.onStopView();
        RecordManager.record().onPuaseRecord();
    }

    private void onFinishRecord() {
        RecordManager.record().onFinishRecord();
    }


    @Override
    public void onTick(GuideRecordView guideRecordView, long millisUntilFinished) {
        // Integer division drops the fraction, e.g. 2999 ms remaining speaks 2.
        int sp = (int) (millisUntilFinished / 1000);
        RecordManager.record().onSpeak(sp);
    }

    @Override
    public void onEnd(GuideRecordView guideRecordView) {
        // Hides the countdown, switches the panel to its running look and then starts the
        // recorder.
        guideRecordView.setVisibility(View.GONE);
        controllView.onStartView();
        //start record
        RecordManager.record().onStartRecord();
    }

    @Override
    public void onRecordTime(String value, long time) {
        // The same formatted duration goes to both the toolbar and the sheet.
        mToolBar.setTrainingText(false, value);
        infoBottomView.setDurationValue(value);
    }

    @Override
    public void onLocation(MapLocation mapLocation) {
        mToolBar.setGpsRssi(mapLocation.getGpsAccuracyStatus());
    }

    @Override
    public void onRecording(MapLocation mapLocation, RecordModel recordModel) {
        // The start marker comes from the first recorded point and the shown position from the
        // last, so the marker follows the route; with no points the reported location is used.
        List<PLatLng> recordList = recordModel.getPlatRecords();
        if (recordList.size() > 0) {
            PLatLng start = recordList.get(0);
            PLatLng last = recordList.get(recordList.size() - 1);
            recordPathMap.drawStartMarker(start.getLatitude(), start.getLongitude());
            mapLocation = recordList.size() > 0 ? last.getLocation() : mapLocation;
        }
        // Redraws the whole polyline from the full point list on every callback.
        recordPathMap.drawPolyline(recordModel.getPlatRecords());
        if (mapLocation != null) {
            recordPathMap.drawLocation(mapLocation);
        }
        // Calorie is scaled by 0.1 and distance divided by 1000 for display, e.g. a distance of
        // 1500 shows as 1.5.
        infoBottomView.setCalorie(recordModel.getCalorie() * 0.1f);
        infoBottomView.setDistanceValue(recordModel.getDistance() / 1000f);
        infoBottomView.setHeartRate(recordModel.getHeartrate());
        infoBottomView.setPaceValue(recordModel.getPace());
        // Train type 2 shows no step count.
        if (recordModel.getTrainType() != 2) {
            infoBottomView.setStepCount(recordModel.getStep());
        }
        // A positive target shows the target mode and its progress; otherwise mode -1 with value 0
        // clears it.
        if (recordModel.getTargetValue() > 0) {
            infoBottomView.setTargetMode(recordModel.getTargetType(), recordModel.getTargetValue());
            infoBottomView.setTargetProgress(recordModel.getTargetProgress());
            infoBottomView.setTargetProgressFloat(recordModel.getTargetProgressFloat());
        } else {
            infoBottomView.setTargetMode(-1, 0);
        }

    }

    @Override
    public void onUpdateDevNotify(RecordModel recordModel) {

        // Updates the same sheet fields as onRecording, with the same scaling, but leaves the map
        // and the toolbar alone.
        infoBottomView.setCalorie(recordModel.getCalorie() * 0.1f);
        infoBottomView.setDistanceValue(recordModel.getDistance() / 1000f);
        infoBottomView.setHeartRate(recordModel.getHeartrate());
        infoBottomView.setPaceValue(recordModel.getPace());
        if (recordModel.getTrainType() != 2) {
            infoBottomView.setStepCount(recordModel.getStep());
        }
        if (recordModel.getTargetValue() > 0) {
            infoBottomView.setTargetMode(recordModel.getTargetType(), recordModel.getTargetValue());
            infoBottomView.setTargetProgress(recordModel.getTargetProgress());
            infoBottomView.setTargetProgressFloat(recordModel.getTargetProgressFloat());
        } else {
            infoBottomView.setTargetMode(-1, 0);
        }


    }

    /**
     * 1开始
     * 2暂停
     * 3继续
     */
    @Override
    public void onWatchRecord(int watchRecord) {
        // Start and restart both restore the running look; finishing itself is handled in onFinish.
        if (watchRecord == OnTrainRecordListener.TRAIN_START) {
            controllView.dismissTips();
            controllView.onStartView();
        } else if (watchRecord == OnTrainRecordListener.TRAIN_RESTART) {
            controllView.dismissTips();
            controllView.onStartView();
        } else if (watchRecord == OnTrainRecordListener.TRAIN_PUASE) {
            // Pause also brings the control panel up and hides the sheet, which puts the resume
            // button in reach.
            controllView.onStopView();
            showControllView();
        }

    }

    @Override
    public void onFinish(RecordModel model) {
        // Recorder callbacks can arrive while the screen is closing, so a finishing or destroyed
        // activity ignores them.
        if (isFinishing() || isDestroyed()) return;
        controllView.dismissTips();
        controllView.onStopView();
        //运动时长不足60，提示后关闭页面
        if (model.getTotalTime() < 60) {
            // Confirming only closes the screen; no record screen is opened for such a short
            // session.
            showMessageDialog(getString(R.string.dialog_run_ok),
                    getString(R.string.dialog_msg_error1)).setOnBackOutside(false).setMode(1)
                    .setConfirmText(getString(R.string.dialog_msg_finish1))
                    .setOnConfirmListener((dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    }).show();
        } else {
            // Converted to the history model so the map screen receives it as the serializable
            // extra named record.
            RecordHisModel hisModel = RecordFormat.formatHisRecord(model);
            FRouter.build("/watch/PathRecordMapActivity")
                    .withSerializable("record", hisModel)
                    .navigation();
            this.finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapBoxView needs the activity's resume, pause, save-state and destroy calls passed
        // through to it.
        mapBoxView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapBoxView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapBoxView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapBoxView.onDestroy();
        RecordManager.record().removeOnTrainRecordListener(this);
    }

    private void showControllView() {
        // Hiding the sheet fires its callback, which calls this method again; the visibility check
        // keeps the slide-in from playing twice.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        if (controllView.getVisibility() == View.GONE) {
            controllView.setVisibility(View.VISIBLE);
            // Slides the panel up from one panel height below into place over 100 ms.
            animationTopToBottom(controllView, 100, null);
            mToolBar.showSettingView(true);
        }
    }

    private void showValueBottomView() {
        // Expands the sheet, slides the panel down by its own height, sets it gone and switches
        // the toolbar's settings view off.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        if (controllView.getVisibility() == View.VISIBLE) {
            animationBottomToTop(controllView, 100, null);
            controllView.setVisibility(View.GONE);
            mToolBar.showSettingView(false);
        }
    }

    private void animationTopToBottom(View view, long duration, Animation.AnimationListener animationListener) {
        TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                1f, Animation.RELATIVE_TO_SELF, 0f);
        mShowAction.setDuration(duration);
        mShowAction.setAnimationListener(animationListener);
        view.startAnimation(mShowAction);
    }

    private void animationBottomToTop(View view, long duration, Animation.AnimationListener animationListener) {

        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        mHiddenAction.setDuration(duration);
        mHiddenAction.setAnimationListener(animationListener);
        view.startAnimation(mHiddenAction);
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so it never closes the screen, and leaving goes through
        // finishing the record; the warning appears only when the countdown is not playing.
        if (!mStartView.isPlaying()) {
            FToast.showWarn(this, getString(R.string.train_back_tick));
        }
    }

}
