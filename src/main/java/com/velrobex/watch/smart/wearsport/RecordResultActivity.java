/*
 * Shows a finished sport record as a map of the recorded path under a bottom sheet of data, with a
 * share button that saves a combined image to the album. The record arrives as a serializable
 * intent extra and is passed to both the sheet and ScreenShotView. Saving runs asynchronously.
 * PathRecord delivers a map snapshot, the container view is drawn over it, and the ScreenShotView
 * image is stacked below at the height of the sheet header. The map view's lifecycle calls are
 * forwarded from the activity's own.
 */
package com.velrobex.watch.smart.wearsport;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.velrobex.watch.common.basic.BasicActivity;
import com.velrobex.watch.common.util.FileSaveUtil;
import com.velrobex.watch.map.mapview.MapBoxView;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.sport.map.OnScreenShotListener;
import com.velrobex.watch.smart.sport.map.PathRecord;
import com.velrobex.watch.smart.train.view.TrainToolBarView;
import com.velrobex.watch.smart.wearsport.view.RecordResultView;
import com.velrobex.watch.smart.wearsport.view.ScreenShotView;
import com.bralelio.net.model.sport.RecordHisModel;

public class RecordResultActivity extends BasicActivity {
    private TrainToolBarView toolBarView;
    private RecordResultView dataView;
    private BottomSheetBehavior bottomSheetBehavior;
    private MapBoxView uiMapView;
    private ScreenShotView screenShotView;
    private ViewGroup viewGroup;
    private View childView;
    private RecordHisModel hisModel;
    private PathRecord pathRecord = new PathRecord();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_record);
        toolBarView = findViewById(R.id.toolbar_record);
        screenShotView = findViewById(R.id.screenview);
        viewGroup = findViewById(R.id.containerview);
        uiMapView = findViewById(R.id.uimapview);
        childView = findViewById(R.id.rec_contentview);
        dataView = findViewById(R.id.dataview);
        dataView.onCreated(this);
        // The map view must receive onCreate with the saved state before PathRecord attaches to
        // its map.
        uiMapView.onCreate(savedInstanceState);
        pathRecord.onCreate(this, uiMapView.getMapView());

        toolBarView.setLeftImage(R.drawable.ic_circle_close);
        toolBarView.setRightImage(R.drawable.ic_train_sharep);
        toolBarView.setLeftImageListener((v) -> {
            finish();
        });
        hisModel = (RecordHisModel) getIntent().getSerializableExtra("model");
        // The sheet peeks at the height of its header and starts fully expanded.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.dataview));
        bottomSheetBehavior.setPeekHeight(dataView.getSheetHeadHeight());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        dataView.setViewData(hisModel);
        screenShotView.setRecordHisModel(hisModel);
        toolBarView.setRightImageListener((v) -> {
            // The snapshot arrives through a callback, so all view positions and bitmaps are read
            // inside it, at the moment the image is captured.
            pathRecord.getMapScreenShot(new OnScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap mapshot) {
                    final Bitmap viewSnapshot = screenShotView.getViewScreenShot();
                    // viewGroup is both the canvas size source and the only view drawn on top of
                    // the map snapshot.
                    final Bitmap screenBitmap = getViewScreenShot(viewGroup, mapshot, viewGroup);
                    int[] location = new int[2];
                    childView.getLocationInWindow(location);
                    // The content view's y position in the window plus the sheet header height
                    // sets where the lower image begins. Example: content at 80px with a 200px
                    // header places the ScreenShotView image at y=280, covering the first image
                    // from that row down.
                    int paddingTop = location[1];
                    final Bitmap joinBitmap = jionBitmap(screenBitmap, viewSnapshot, paddingTop + dataView.getSheetHeadHeight());
                    FileSaveUtil.saveBitmapToAlbum(RecordResultActivity.this, joinBitmap);
                }
            });
        });
    }

    /**
     * Creates a white bitmap the size of viewGroup and paints the map bitmap at its top-left
     * corner. It then overlays each given view that is VISIBLE at that view's left/top offset,
     * copied from its drawing cache, and skips invisible or gone views. The cache is switched off
     * again right after each copy.
     */
    public Bitmap getViewScreenShot(ViewGroup viewGroup, Bitmap mapBitmap, View... v) {
        int width = viewGroup.getWidth();
        int height = viewGroup.getHeight();
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        c.drawColor(Color.WHITE);
        if (mapBitmap != null) {
            c.drawBitmap(mapBitmap, 0, 0, null);
        }
        for (View view : v) {
            if (view.getVisibility() == View.VISIBLE) {
                view.setDrawingCacheEnabled(true);
                Bitmap viewSnapshot = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);
                c.drawBitmap(viewSnapshot, view.getLeft(), view.getTop(), null);
            }
        }
        return screenshot;
    }

    /**
     * The output takes bitmap1's width and bitmap2's height plus y. bitmap1 is drawn at the top
     * and bitmap2 from row y down, so any part of bitmap1 below the output height is cut off.
     * Example: y=280 and a 1200px bitmap2 give a 1480px tall image.
     */
    public Bitmap jionBitmap(Bitmap bitmap1, Bitmap bitmap2, int y) {
        Bitmap bitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap2.getHeight() + y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(bitmap2, 0, y, null);
        return bitmap;
    }

    /**
     * Each lifecycle override forwards to the map view so its state follows the activity.
     */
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
        uiMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiMapView.onSaveInstanceState(outState);
    }
}
