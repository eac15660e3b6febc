/*
 * Draws the dial preview as stacked image views: a base frame, a background picture, a battery
 * icon and a time glyph, all chosen from a DialStyle. setWatchStyle is the single entry point. It
 * stores the style, picks drawables by shape (W5 devices get rectangular assets, others circular
 * ones) and by time layout, loads the background URL with Glide, and tints the battery and time
 * icons. The screenshot methods draw the visible child views onto one bitmap, and the style is
 * saved and restored with the view state.
 */
package com.velrobex.watch.smart.ui.dial.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.custom.DIAL;
import com.velrobex.watch.smart.ui.dial.custom.DialStyle;
import com.alvivik.wear.api.WBuild;

public class DialStyleView extends FrameLayout {

    /**
     * Replaced by reference in setWatchStyle; this is what onSaveInstanceState writes.
     */
    private DialStyle dialStyle = new DialStyle();

    private ImageView baseImgView;
    private ImageView dialBgView;

    private ImageView dialBattyView;

    private ImageView dialTimeView;

    /**
     * Corner radius in pixels for W5 background loads; it stays 0 until setRadius is called.
     */
    private int radius;

    public DialStyleView(Context context) {
        super(context);
        initView(context);
    }

    public DialStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DialStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.custome_dialview, this);
        baseImgView = findViewById(R.id.base_bg);
        dialBgView = findViewById(R.id.dial_cus_bg);
        dialBattyView = findViewById(R.id.dial_cus_batty);
        dialTimeView = findViewById(R.id.dial_cus_time);

        // Glide.get returns the process-wide instance, so this empties its shared memory cache
        // each time a DialStyleView is built.
        Glide.get(getContext()).clearMemory();
    }

    public void setRadius(int radius){
        // For example, 24 dp at density 2.0 gives 24 * 2 + 0.5 = 48.5, cast to 48.
        this.radius = (int) dp2px(radius);
    }

    public void setWatchStyle(DialStyle style) {
        // initStyle reads the time layout from this field but reads small and device from its
        // argument, so the field must be set first.
        dialStyle = style;
        //初始化样式
        initStyle(style);
        //设置背景图
        loadImage(dialStyle.getDeviceid(),dialStyle.getPicurl(), dialBgView);

        //设置电量
        String color = DIAL.BATTY_STYLE.getStyle(style.getEltype()).getColor();
        // An empty battery color means no icon, so the view is hidden instead of tinted.
        if (!TextUtils.isEmpty(color)) {
            dialBattyView.setColorFilter(Color.parseColor(color));
            dialBattyView.setVisibility(VISIBLE);
        } else {
            dialBattyView.setVisibility(GONE);
        }

        //设置字体颜色
        int fontColor = style.getColor();
        String color16 = DIAL.FONT_COLOR.getColor(fontColor).getColor();
        // parseColor throws IllegalArgumentException for a string it cannot parse.
        dialTimeView.setColorFilter(Color.parseColor(color16));

    }

    private void initStyle(DialStyle style) {

        // Circular assets are the default, and small picks the thumbnail-size base.
        int baseResId = R.drawable.cus_cirl_dial_def_bg;
        if (style!=null && style.isSmall()){
            baseResId = R.drawable.cus_cirl_dial_def_small_bg;
        }
        int timeResId = R.drawable.circul_top_white_time;
        int battyResId = R.drawable.circul_white_batty;
        // An unmatched watchstyle keeps the top-time drawable.
        if (DIAL.TIME_TOP == dialStyle.getWatchstyle()) {
            timeResId = R.drawable.circul_top_white_time;
        } else if (dialStyle.getWatchstyle() == DIAL.TIME_BOTTOM) {
            timeResId = R.drawable.circul_bottom_white_time;
        }else if (DIAL.TIME_CENTRE == dialStyle.getWatchstyle()) {
            timeResId = R.drawable.rect_centre_white_time;
        }else if (DIAL.TIME_CENTRE_SEPARATE == dialStyle.getWatchstyle()) {
            timeResId = R.drawable.rect_centre_separate_white_time;
        }

        //w5
        if (style!=null && WBuild.isW5Watch(style.getDeviceid())){

            // W5 devices override every choice with rectangular assets; the centre layouts use the
            // rect drawables for both shapes.
            baseResId = R.drawable.cus_rect_dial_def_bg;
            if (style.isSmall()){
                baseResId = R.drawable.cus_rect_dial_def_small_bg;
            }

            if (DIAL.TIME_TOP == dialStyle.getWatchstyle()) {
                timeResId = R.drawable.rect_top_white_time;
            } else if (dialStyle.getWatchstyle() == DIAL.TIME_BOTTOM) {
                timeResId = R.drawable.rect_bottom_white_time;
            }else if (DIAL.TIME_CENTRE == dialStyle.getWatchstyle()) {
                timeResId = R.drawable.rect_centre_white_time;
            }else if (DIAL.TIME_CENTRE_SEPARATE == dialStyle.getWatchstyle()) {
                timeResId = R.drawable.rect_centre_separate_white_time;
            }

            battyResId = R.drawable.rect_white_batty;
        }
        // All three drawables are reset on every call, so a previous shape never lingers.
        baseImgView.setImageResource(baseResId);
        dialBattyView.setImageResource(battyResId);
        dialTimeView.setImageResource(timeResId);
    }

    private void loadImage(int deviceId,String url, ImageView imageView) {
        // An empty URL returns early and leaves the previous background in place rather than
        // clearing it.
        if (TextUtils.isEmpty(url)) return;
        if (WBuild.isW5Watch(deviceId)){

            // W5 backgrounds get rounded corners of radius pixels, others are cropped to a circle,
            // and neither load writes to Glide's disk cache.
            Glide
                    .with(getContext())
                    .asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new RoundedCorners(radius))
                    .into(imageView);

        }else {
            Glide
                    .with(getContext())
                    .load(url)
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }
    }

    //获取自定义view屏幕截图
    public Bitmap getScreenShot() {
        // Argument order sets the stacking: background first, then battery, then time on top.
        return getMapAndViewScreenShot(this,dialBgView,dialBattyView,dialTimeView);

    }
    //只获取背景图像
    public Bitmap getBgScreenShot() {
        return getMapAndViewScreenShot(this,dialBgView);
    }

    //获取一个viewgroup 的根布局，和根布局中 strokeViews 的图像。如果有多个紧密的write 即在strokeViews 中前面的可以被后面的 覆盖。
    public Bitmap getMapAndViewScreenShot(ViewGroup rootvg, View ...strokeViews) {

        // The result matches this view's size, so the view must already be laid out, since
        // createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(rootvg.getWidth(), rootvg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        for (int i = 0; i < strokeViews.length; i++) {
            View view = strokeViews[i];
            // Hidden views, such as the GONE battery icon, are skipped.
            if (view.getVisibility() == VISIBLE) {
                //开启view的缓存,方法绘图缓存
                view.setDrawingCacheEnabled(true);
                // Copied because the cache is released when caching is turned off on the next
                // line.
                Bitmap map = Bitmap.createBitmap(view.getDrawingCache()); //复制绘图缓存
                view.setDrawingCacheEnabled(false);
                // getLeft and getTop are relative to the view's parent, so the placement is
                // correct only for direct children of rootvg.
                canvas.drawBitmap(map, view.getLeft(), view.getTop(), null);
            }
        }

        return bitmap;
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only the style is saved; the images are rebuilt from it on restore.
        SavedState ss = new SavedState(superState, dialStyle);
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Re-running setWatchStyle reloads the background from its URL.
        setWatchStyle(ss.style);
    }

    /**
     * The written parcel holds the super state, then the class name and the value only when style
     * is non-null; the reading constructor expects that order.
     */
    static class SavedState extends BaseSavedState {

        private DialStyle style;

        public SavedState(Parcel source) {
            super(source);
            String type = source.readString();
            if (type != null) {
                try {
                    // The named class's loader lets readValue rebuild the style; on
                    // ClassNotFoundException style stays null.
                    style = (DialStyle) source.readValue(Class.forName(type).getClassLoader());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        public SavedState(Parcelable superState, DialStyle s) {
            super(superState);
            style = s;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            if (style != null) {
                out.writeString(style.getClass().getName());
                out.writeValue(style);
            }
        }

        /**
         * Parcelable requires this static CREATOR to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public float dp2px(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel once the caller casts to int.
        return dp * scale + 0.5f;
    }
}
