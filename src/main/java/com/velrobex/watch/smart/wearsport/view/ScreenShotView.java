/*
 * Builds a shareable bitmap of a sport record. setRecordHisModel fills the basic data view and
 * chooses which charts show: swimming (subclass 4) gets pace, swing and SWOLF, and other records
 * get pace and heart. getViewScreenShot then paints each visible child of the container onto a
 * white bitmap at its laid-out position. The view must be laid out before capture, because the
 * bitmap takes the container's current width and height.
 */
package com.velrobex.watch.smart.wearsport.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.sport.api.TrainConstant;
import com.bralelio.net.model.sport.RecordHisModel;

public class ScreenShotView extends FrameLayout {

    private LinearLayout containerLayout;
    private BasicdataView basicdataView;
    private RecordChartView paceChartView;
    private RecordChartView heartChartView;

    private RecordChartView swingChartView;
    private RecordChartView swolfChartView;

    public ScreenShotView(Context context) {
        super(context);
        initView(context);
    }

    public ScreenShotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScreenShotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.share_screenshot_view,this);
        containerLayout = findViewById(R.id.container_layout);
        basicdataView = findViewById(R.id.basic_view);
        paceChartView = findViewById(R.id.pace_chart_view);
        heartChartView = findViewById(R.id.heart_chart_view);

        swingChartView = findViewById(R.id.swing_chart_view);
        swolfChartView = findViewById(R.id.swolf_chart_view);

    }



    /**
     * The model must be non-null; its subclass and traintype are read right away.
     */
    public void setRecordHisModel(RecordHisModel model){
        int subclass = model.getSubclass();
        int traintype = model.getTraintype();
        basicdataView.setBasicDataView(model);
        // Train mode is checked first, so a record matching both train mode and subclass 4 gets
        // the pace and heart layout.
        if(TrainConstant.isTrainMode(subclass,traintype)){
            paceChartView.setPaceDataView(model);
            heartChartView.setHeartDataView(model);

            swingChartView.setVisibility(GONE);
            swolfChartView.setVisibility(GONE);
        }else if(subclass == 4){
            paceChartView.setPaceDataView(model);
            swingChartView.setSwingDataView(model);
            swolfChartView.setSwolfDataView(model);

            heartChartView.setVisibility(GONE);
        }else{
            paceChartView.setPaceDataView(model);
            heartChartView.setHeartDataView(model);

            swingChartView.setVisibility(GONE);
            swolfChartView.setVisibility(GONE);

        }


    }

    /**
     * Collects the container's direct children in order and captures them into one bitmap.
     */
    public Bitmap getViewScreenShot(){

        int childCount = containerLayout.getChildCount();
        View[] viewArray = new View[childCount];
        for (int i = 0; i < childCount; i++) {
            viewArray[i] = containerLayout.getChildAt(i);
        }

        Bitmap bitmap = getViewScreenShot(containerLayout,viewArray);
        return bitmap;

    }



    public Bitmap getViewScreenShot(ViewGroup parent, View... views){
        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, so
        // calling this before layout fails.
        Bitmap bitmap = Bitmap.createBitmap(parent.getWidth(),parent.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        for (View view : views) {
            if(view.getVisibility() == VISIBLE){
                Bitmap viewCacheBitmap = null;
                // Turning the cache on builds it and turning it off releases it, so the cached
                // bitmap is copied first.
                view.setDrawingCacheEnabled(true);
                Bitmap cache = view.getDrawingCache();
                viewCacheBitmap = Bitmap.createBitmap(cache);
                view.setDrawingCacheEnabled(false);
                // Drawn at the child's left and top inside the parent, so each child keeps its
                // place and hidden children leave white space.
                canvas.drawBitmap(viewCacheBitmap,view.getLeft(),view.getTop(),null);
            }

        }

        return bitmap;
    }


}
