/*
 * Runs the custom dial editor screen. It inflates a layout that holds a preview view, a name
 * label, a font-color group, a battery-icon row, a list of time-layout thumbnails and an apply
 * button. One DialStyle object holds every current choice. Each pick (a thumbnail, a color or a
 * battery dialog entry) first calls setUpdate(true), which enables apply, then writes that single
 * value into the object and pushes the whole object to the preview. setDialStyle swaps in a new
 * object and refreshes every control from it, and initAdapterDialStyle rebuilds the thumbnails for
 * a device code and firmware version. Callers attach the album, AIGC and apply handlers and read
 * back the style or screenshots.
 */
package com.velrobex.watch.smart.ui.dial.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.custom.DIAL;
import com.velrobex.watch.smart.ui.dial.custom.DialBattyDIalog;
import com.velrobex.watch.smart.ui.dial.custom.DialStyle;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.util.VersionUtil;

import java.util.List;

public class CustomDailLayout extends RelativeLayout {

    /**
     * setDialStyle swaps this reference, so a DialStyle obtained from getDialStyle before that
     * call no longer receives edits.
     */
    private DialStyle dialStyle = new DialStyle();

    private TextView dialNameView;
    private DialStyleView customDialView;
    private FontColorGroup colorGroup;
    private TextView battyLableView;
    /**
     * Filled in initView in the order none, black, white, and indexed directly by the battery
     * style code in setBattyStyle, so that code must be 0, 1 or 2.
     */
    private String[] battyLable = null;

    private View battyItemView;
    /**
     * Rebuilt on each showBattyDialog call and kept in a field so its item listener can dismiss
     * it.
     */
    private DialBattyDIalog battyDIalog;

    private RecyclerView styleList;
    private DialStyleAdapter styleAdapter;

    private Button applyButton;
    private TextView albumView;
    private TextView aigcView;

    public CustomDailLayout(Context context) {
        super(context);
        initView(context);
    }

    public CustomDailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomDailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // The setters below assume these lookups succeeded, because none of them checks for null.
        inflate(context, R.layout.custom_dial_layout, this);

        customDialView = findViewById(R.id.customdialview);
        dialNameView = findViewById(R.id.dial_name);
        colorGroup = findViewById(R.id.color_group);
        battyItemView = findViewById(R.id.batty_item);
        battyLableView = findViewById(R.id.style_lable);
        styleList = findViewById(R.id.style_list);
        applyButton = findViewById(R.id.apply_btn);
        albumView = findViewById(R.id.album_sel);
        aigcView = findViewById(R.id.aigc_sel);


        // DialStyleView converts this from dp to pixels and uses it only as the corner rounding
        // for W5 backgrounds.
        customDialView.setRadius(24);
        battyLable = new String[]{context.getString(R.string.batty_none), context.getString(R.string.batty_black), context.getString(R.string.batty_white)};
        int colum_space = getResources().getDimensionPixelSize(R.dimen.decorn_row_szie);
        int row_space = getResources().getDimensionPixelSize(R.dimen.decorn_colun_szie);
        // Decoration uses the first argument as the left and right gap and the second as the top
        // and bottom gap.
        styleList.addItemDecoration(new Decoration(colum_space, row_space));
        styleAdapter = new DialStyleAdapter(context);
        styleList.setAdapter(styleAdapter);
        // Runs before the click listeners below are attached.
        initDialStyle();

        styleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The cast holds because initAdapterDialStyle only ever adds DialStyle thumbnails.
                DialStyle style = (DialStyle) adapter.getItem(position);
                styleAdapter.setSelectItem(position);
                setUpdate(true);

                // Only the thumbnail's watchstyle is copied; the device, picture, battery and
                // colors of the edited style stay as they are.
                setTimeStyle(style.getWatchstyle());
            }
        });

        colorGroup.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                DIAL.FONT_COLOR bty_style = (DIAL.FONT_COLOR) adapter.getItem(position);
                setUpdate(true);
                // The color code drives both the stored hex value and the group highlight inside
                // setFontColor.
                setFontColor(bty_style.getCode());
            }
        });

        battyItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showBattyDialog();
            }
        });
    }


    /**
     * Defaults are W4, time style TIME_TOP, no battery icon and white font. setDialStyle runs while the
     * adapter is still empty, so the thumbnails added afterwards get no picurl until the next
     * selectTimeStyle.
     */
    private void initDialStyle() {
        dialStyle.setDevicetype(WBuild.W4.getName());
        dialStyle.setDeviceid(WBuild.W4.getCode());
        dialStyle.setWatchstyle(DIAL.TIME_TOP);
        dialStyle.setEltype(DIAL.BATTY_STYLE.NONE.getCode());
        dialStyle.setColor(DIAL.FONT_COLOR.WIHTE.getCode());
        // color16 comes from the same FONT_COLOR entry as the code, the same pairing setFontColor
        // keeps.
        dialStyle.setColor16(DIAL.FONT_COLOR.WIHTE.getColor0x());
        setDialStyle(dialStyle);

        // The version check against 1.1.55 in initAdapterDialStyle decides whether this default
        // list also gets the two centre thumbnails.
        initAdapterDialStyle(WBuild.W4.getCode(), "1.1.4");
    }

    public void initAdapterDialStyle(int code, String version) {
        // The list is rebuilt from scratch, so repeated calls never duplicate thumbnails; the new
        // entries carry no picurl until selectTimeStyle copies one in.
        styleAdapter.getData().clear();

        DialStyle bottomTimeStyle = new DialStyle();
        // Small makes DialStyleView use the small base drawable for the thumbnail.
        bottomTimeStyle.setSmall(true);
        bottomTimeStyle.setWatchstyle(DIAL.TIME_BOTTOM);
        bottomTimeStyle.setDeviceid(code);
        bottomTimeStyle.setDevicetype(WBuild.matchCode(code).getName());

        DialStyle topTimeStyle = new DialStyle();
        topTimeStyle.setSmall(true);
        topTimeStyle.setWatchstyle(DIAL.TIME_TOP);
        topTimeStyle.setDeviceid(code);
        topTimeStyle.setDevicetype(WBuild.matchCode(code).getName());
        // Order sets positions: bottom is 0, and selectTimeStyle falls back to it when findIndex
        // misses.
        styleAdapter.addData(bottomTimeStyle);
        styleAdapter.addData(topTimeStyle);

        // 230 watches, and firmware older than 1.1.55, stop here with two thumbnails; all other
        // cases end with four.
        if (WBuild.is230Watch(code)){
            return;
        }

        if (VersionUtil.compareVersion(version,"1.1.55")<0){
            return;
        }

        DialStyle centreTimeStyle = new DialStyle();
        centreTimeStyle.setSmall(true);
        centreTimeStyle.setWatchstyle(DIAL.TIME_CENTRE);
        centreTimeStyle.setDeviceid(code);
        centreTimeStyle.setDevicetype(WBuild.matchCode(code).getName());

        DialStyle centreSplitTimeStyle = new DialStyle();
        centreSplitTimeStyle.setSmall(true);
        centreSplitTimeStyle.setWatchstyle(DIAL.TIME_CENTRE_SEPARATE);
        centreSplitTimeStyle.setDeviceid(code);
        centreSplitTimeStyle.setDevicetype(WBuild.matchCode(code).getName());

        styleAdapter.addData(centreTimeStyle);
        styleAdapter.addData(centreSplitTimeStyle);
    }

    public DialStyle getDialStyle(){
        return dialStyle;
    }

    /**
     * Only true touches the button; false clears the flag but leaves apply as it was.
     */
    public void setUpdate(boolean update){
        dialStyle.setUpdate(update);
        if (update){
            this.setApplyEnable(update);
        }
    }

    public void setDialStyle(DialStyle style){

        // Adopts the caller's object itself, so every later edit mutates it.
        dialStyle = style;

        // The label is DIY- followed by the watch id, e.g. an id of 7 shows as DIY-7.
        dialNameView.setText("DIY-"+style.getWatchid());
        // Each of these four setters writes its value back into dialStyle and redraws the preview,
        // so the preview is rebuilt four times here.
        setPicBgUrl(style.getPicurl());
        setBattyStyle(style.getEltype());
        setTimeStyle(style.getWatchstyle());
        setFontColor(style.getColor());

        // Copies the picture into every thumbnail and highlights the matching layout.
        selectTimeStyle(dialStyle);
        selectColor(style);

        // An installed style opens with apply disabled until the user changes something.
        setApplyEnable(!dialStyle.isInstall());
    }

    public void selectTimeStyle(DialStyle dialStyle){

        List<DialStyle> list = styleAdapter.getData();
        for (int i = 0; i < list.size(); i++){
            DialStyle style = list.get(i);
            // Every thumbnail shows the edited background, so each layout previews the user's
            // picture.
            style.setPicurl(dialStyle.getPicurl());
        }

        int index = styleAdapter.findIndex(dialStyle);
        // When findIndex returns -1, selection falls back to position 0, the bottom-time
        // thumbnail.
        if (index == -1){
            index = 0;
        }
        styleAdapter.setSelectItem(index);
        // A full refresh is needed because every item's picurl changed, not only the selection.
        styleAdapter.notifyDataSetChanged();

    }

    private void selectColor(DialStyle dialStyle){
        colorGroup.setSelectColor(dialStyle.getColor());
    }

    public void setPicBgUrl(String imgUrl) {
        dialStyle.setPicurl(imgUrl);
        // The whole style is pushed, so the preview always matches every stored field.
        customDialView.setWatchStyle(dialStyle);
    }


    public void setBattyStyle(int battyType) {

        // Passes the raw code through BATTY_STYLE.getStyle and takes its code back, then uses that
        // code as the index into battyLable.
        int style = DIAL.BATTY_STYLE.getStyle(battyType).getCode();
        dialStyle.setEltype(style);
        battyLableView.setText(battyLable[style]);
        customDialView.setWatchStyle(dialStyle);
    }

    private void setTimeStyle(int timeStyle) {

        dialStyle.setWatchstyle(timeStyle);
        customDialView.setWatchStyle(dialStyle);
    }

    public void setFontColor(int fontColor) {

        // The hex value is looked up from the FONT_COLOR entry for this code, keeping color and
        // color16 paired.
        dialStyle.setColor16(DIAL.FONT_COLOR.getColor(fontColor).getColor0x());

        dialStyle.setColor(fontColor);
        // Keeps the group highlight in step when the color arrives from setDialStyle rather than
        // from a click.
        colorGroup.setSelectColor(fontColor);
        customDialView.setWatchStyle(dialStyle);
    }


    public void setPicImgListener(OnClickListener listener){
        albumView.setOnClickListener(listener);
    }

    public void setAIGCImgListener(OnClickListener listener){
        aigcView.setOnClickListener(listener);
    }

    public Bitmap getScreenShot(){
        return customDialView.getScreenShot();
    }

    public Bitmap getBgScreenShot(){
        return customDialView.getBgScreenShot();
    }

    public void setApplyEnable(boolean enable){
        applyButton.setEnabled(enable);
    }

    public void setApplyClickListener(OnClickListener listener) {
        applyButton.setOnClickListener(listener);
    }


    /**
     * Gives each thumbnail half gaps on every side, so neighbours add up to one full gap, and
     * widens the outer edge of the first and last items to a full gap.
     */
    private class Decoration extends RecyclerView.ItemDecoration {

        private int rowSpace;
        private int columSpace;

        public Decoration(int rspace,int cspace) {
            super();
            rowSpace = rspace;
            columSpace = cspace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            int last_pos = state.getItemCount() - 1;

            outRect.left = rowSpace / 2;
            outRect.right = rowSpace / 2;
            outRect.top = columSpace / 2;
            outRect.bottom = columSpace / 2;

            // With rowSpace 20, the first item gets left 20 and right 10, middle items get 10 and
            // 10, and the last gets left 10 and right 20.
            if (pos == 0) {
                outRect.left = rowSpace;
                outRect.right = rowSpace / 2;
            }

            // The >= test also catches positions past the count; with a single item both branches
            // run and this one wins, giving left 10 and right 20 for rowSpace 20.
            if (pos >= last_pos) {
                outRect.left = rowSpace / 2;
                outRect.right = rowSpace;
            }

        }
    }

    private void showBattyDialog(){
        battyDIalog = new DialBattyDIalog(getContext());
        // The dialog opens preselected with the current battery code.
        battyDIalog.setBattyStyle(dialStyle.getEltype()).
                setOnItemClickListener(new DialBattyDIalog.OnItemClickListener() {
                    @Override
                    public void onItemClick(DIAL.BATTY_STYLE style, String text) {

                        // Dismisses first, then marks the style updated so apply is enabled before
                        // the new icon is applied.
                        battyDIalog.dismiss();

                        setUpdate(true);
                        setBattyStyle(style.getCode());
                    }
                }).show();
    }

}
