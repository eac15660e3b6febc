/*
 * Shows the details of one finished workout. A RecordHisModel arrives in the "record" intent
 * extra, and RecordResultApi is asked to load its full data. A result arrives through onSuccess or
 * onPartDataSuccess, which fill the bottom-sheet summary and the screenshot view and draw the
 * route on the map. The share button asks PathRecord for a map screenshot. onMapScreenShot then
 * stacks that capture above the screenShot view's bitmap, saves the result as a PNG and opens the
 * share screen with the file path. The activity forwards its own lifecycle calls to the map view.
 */
package com.velrobex.watch.smart.sport;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.map.mapview.MapBoxView;
import com.velrobex.watch.map.model.PLatLng;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.sport.api.RecordFormat;
import com.velrobex.watch.smart.sport.map.OnScreenShotListener;
import com.velrobex.watch.smart.sport.map.PathRecord;
import com.velrobex.watch.smart.train.view.TrainToolBarView;
import com.velrobex.watch.smart.wearsport.RecordResultApi;
import com.velrobex.watch.smart.wearsport.view.RecordResultView;
import com.velrobex.watch.smart.wearsport.view.ScreenShotView;
import com.bralelio.net.model.sport.RecordHisModel;
import com.yalantis.ucrop.util.BitmapCropUtil;

import java.io.File;
import java.util.List;

import npLog.nopointer.core.NpLog;

@Route(path = "/watch/PathRecordMapActivity")
public class ResultRecordActivity extends BasicActivity implements RecordResultApi.OnTransPartRequestCallBack<RecordHisModel>, OnScreenShotListener {

    private TrainToolBarView toolBarView;
    private ScreenShotView screenView;

    private ViewGroup containerView;
    private PathRecord pathRecord = new PathRecord();
    private DisplayMetrics dm = new DisplayMetrics();

    private MapBoxView uiMapView;
    private View notLocation;
    private RecordResultView resultView;
    private RecordHisModel hisModel;
    private BottomSheetBehavior bottomSheetBehavior;

    private RecordResultApi resultApi;
    private int headheight;
    private View childView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the screen metrics first, because both result callbacks later pass half of
        // dm.heightPixels as the map height.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        setContentView(R.layout.activity_result_record);
        toolBarView = findViewById(R.id.recordtoolbar);
        screenView = findViewById(R.id.screen_view);
        containerView = findViewById(R.id.container_view);
        uiMapView = findViewById(R.id.ui_mapview);
        notLocation = findViewById(R.id.notlocation);
        resultView = findViewById(R.id.record_rec_view);
        childView = findViewById(R.id.rec_contentview);
        // The bottom-sheet behaviour is attached to the same view as resultView, so the summary
        // itself is the sheet that slides over the map.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.record_rec_view));
        // The map view gets its saved state before PathRecord is bound to the inner map it
        // exposes.
        uiMapView.onCreate(savedInstanceState);
        pathRecord.onCreate(this, uiMapView.getMapView());
        toolBarView.setLeftImage(R.drawable.ic_circle_close);
        toolBarView.setRightImage(R.drawable.ic_train_sharep);
        toolBarView.setLeftImageListener(view -> finish());
        headheight = resultView.getSheetHeadHeight();
        // The peek height equals the sheet header height, so a collapsed sheet still shows its
        // header. The sheet starts fully expanded.
        bottomSheetBehavior.setPeekHeight(headheight);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        resultView.onCreated(this);

        // If the extra is missing this is null, and it is passed to RecordResultApi unchanged.
        hisModel = (RecordHisModel) getIntent().getSerializableExtra("record");
        NpLog.log("hisModel = " +new Gson().toJson(hisModel));
        // Dragging stays locked until showUiMapView finds at least one route point.
        bottomSheetBehavior.setDraggable(false);
        resultApi = new RecordResultApi(hisModel);

        // The callbacks dismiss this dialog once they receive a non-null result or a failure.
        showLoading(getString(R.string.loading_text)).show();
        NpLog.log("开始获取运动详情数据");
        resultApi.getRecordDatasFix(this);
        toolBarView.setRightImageListener(view -> {
            // Covers the time the screenshot takes. onMapScreenShot dismisses it.
            showLoading(getString(R.string.loading_text)).show();
            pathRecord.getMapScreenShot(this);
        });
    }

    @Override
    public void onSuccess(RecordHisModel dto) {
        // Results that arrive after the activity is finishing or destroyed are dropped, so no
        // detached views are touched.
        if (dto == null || isFinishing() || isDestroyed()) {
            return;
        }
        dismissLoading();
        NpLog.log("所有数据完成后 = " +new Gson().toJson(dto));
        this.hisModel = dto;
        // A source of 0 sends every point through the watch-coordinate conversion in RecordFormat.
        // Any other source keeps the stored latitude and longitude.
        List<PLatLng> list = RecordFormat.formatGps(ResultRecordActivity.this, hisModel.getLocations(), this.hisModel.getSource() == 0);
        screenView.setRecordHisModel(dto);
        resultView.setViewData(dto);
        // The zoom is fitted to half the screen height; for example, a 2340 px screen gives 1170.
        showUiMapView(list, dm.heightPixels / 2);
    }

    @Override
    public void onFailed(int statusCode, Throwable throwable) {
        // A failure only closes the dialog and logs the error; the views keep whatever they
        // already showed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dismissLoading();
        NpLog.log("获取运动详情数据失败 statusCode = " + statusCode + ", " + throwable);
    }

    @Override
    public void onPartDataSuccess(int type, RecordHisModel dto) {
        if (dto == null || isFinishing() || isDestroyed()) {
            return;
        }
        dismissLoading();
        NpLog.log("分段数据完成后 = " +new Gson().toJson(dto));
        // The part-data path divides distance by 1000 (5230 becomes 5.23) before display.
        // onSuccess leaves distance unscaled.
        dto.setDistance(dto.getDistance() / 1000.0f);
        this.hisModel = dto;
        List<PLatLng> list = RecordFormat.formatGps(ResultRecordActivity.this, hisModel.getLocations(), this.hisModel.getSource() == 0);
        screenView.setRecordHisModel(dto);
        resultView.setViewData(dto);
        showUiMapView(list, dm.heightPixels / 2);
    }

    private void showUiMapView(List<PLatLng> list, int mapheight) {
        // An empty or null list shows the no-location placeholder and keeps the sheet locked.
        notLocation.setVisibility(list == null || list.size() == 0 ? View.VISIBLE : View.GONE);
        bottomSheetBehavior.setDraggable(list != null && list.size() > 0);
        if (list == null || list.size() == 0) {
            return;
        }
        // The first and last points become the start and end markers. With a single point, both
        // markers sit on the same spot.
        PLatLng localLocation = list.get(0);
        PLatLng endLocation = list.get(list.size() - 1);
        pathRecord.drawStartMarker(localLocation.getLatitude(), localLocation.getLongitude());
        pathRecord.drawEndMarker(endLocation.getLatitude(), endLocation.getLongitude());
        pathRecord.drawPolyline(list);
        pathRecord.setCalMapZoom(list, mapheight);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        dismissLoading();
        Bitmap screenShot = screenView.getViewScreenShot();
        // containerView is passed as both the parent and the only child. Its drawing cache is
        // painted over the map bitmap at its own left and top.
        Bitmap mapShot = getViewScreenShot(containerView, bitmap, containerView);
        int[] location = new int[2];
        childView.getLocationInWindow(location);
        // The split is the window y of childView plus the header height. For example, y 600 and
        // header 200 place screenShot at 800, so the image is screenShot's height plus 800 tall.
        Bitmap jionBitmap = jionBitmap(mapShot, screenShot, location[1] + headheight);
        String filePath = saveRenderingImg(jionBitmap);
        FRouter.build("/watch/SharepTrainActivity")
                .withString("img", filePath)
                .navigation();
    }

    /**
     * 保存图片到app目录
     */
    public String saveRenderingImg(Bitmap bitmap) {
        String folderPath = getFilesDir().getPath();
        String filePath;
        // The timestamp gives every share its own file name in the app's private files directory.
        filePath = new File(folderPath, "shareImg_" + System.currentTimeMillis() + ".png").getPath();
        BitmapCropUtil.saveBitmap(bitmap, filePath);
        return filePath;
    }


    /**
     * 截图
     */
    public Bitmap getViewScreenShot(ViewGroup parentview, Bitmap bitmap, View... childs) {
        // Uses the parent's current laid-out size. A width or height of 0 makes
        // Bitmap.createBitmap throw.
        Bitmap returnedBitmap = Bitmap.createBitmap(parentview.getWidth(), parentview.getHeight(), Bitmap.Config.ARGB_8888);
        // Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // The white fill keeps transparent areas from appearing transparent in the saved PNG.
        canvas.drawColor(Color.WHITE);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        for (View view : childs) {
            // Children that are invisible or gone are skipped.
            if (view.getVisibility() == View.VISIBLE) {
                view.setDrawingCacheEnabled(true);
                // The cache is copied before caching is turned off, because turning it off can
                // free the cached bitmap.
                Bitmap bitmapview = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);
                canvas.drawBitmap(bitmapview, view.getLeft(), view.getTop(), null);
            }
        }
        return returnedBitmap;
    }


    /**
     * 拼接图片
     */
    public Bitmap jionBitmap(Bitmap bitmap1, Bitmap bitmap2, int height) {
        int width = bitmap1.getWidth();
        // The width comes from bitmap1 only, so a wider bitmap2 is clipped. Any part of bitmap1
        // below the offset is covered by bitmap2.
        Bitmap returnedBitmap = Bitmap.createBitmap(width, bitmap2.getHeight() + height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap1, 0f, 0f, null);
        canvas.drawBitmap(bitmap2, 0f, height, null);
        return returnedBitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The result API is released before the map view is destroyed.
        resultApi.relese();
        uiMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiMapView.onSaveInstanceState(outState);
    }

}
