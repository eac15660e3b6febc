/*
 * Binds installed watch dials into grid rows, each showing a localized name, a picture and a
 * border when its watch id equals the selected id. A delete icon shows only while delete mode is
 * on, and only for unselected dials whose id is outside the built-in list filled by setWatchInfo.
 * setRect picks rectangular or circular image defaults. switchDelModel and setSelectItem rebind
 * every row after changing their state.
 */
package com.velrobex.watch.smart.ui.dial.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.custom.view.BorderImageView;
import com.bralelio.net.model.watch.dial.InstallDial;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DialInstalAdapter extends BaseQuickAdapter<InstallDial,BaseViewHolder> {
    /**
     * -1 means no dial is selected; convert compares it with each row's watch id.
     */
    private int selectId=-1;
    private Locale locale;
    /**
     * Ids whose rows never show the delete icon; setWatchInfo replaces the whole list, and until
     * then it is empty, so any row may show the icon.
     */
    private List<Integer> defulWatchIds=new ArrayList<>();
    private boolean switchDelModel;
    private boolean isRect;


    public DialInstalAdapter(Context context) {
        super(R.layout.my_dial_item_view);
        // Registers the delete icon so taps on it go to the item child click listener, not the row
        // click listener.
        addChildClickViewIds(R.id.del_icon);
        // Read once here; isZh checks this value on every bind.
        locale=context.getResources().getConfiguration().locale;
    }

    public void setRect(boolean rect) {
        isRect = rect;
    }

    // Built-in dials that cannot be deleted
    public void setWatchInfo(WearDevice model){
        Integer[]defulWatchIds5 =new Integer[]{
                5,
                103,
                1145,
                6,
                104,
                105
        };
        Integer[]defulWatchIds230 =new Integer[]{
                111,
                112,
                113,
                114,
                115,
                1028
        };
        // A null model, or a device for which is230Watch is false, keeps the first list.
        Integer[]watchIds =defulWatchIds5;
        if(model!=null&&WBuild.is230Watch(model.getDeviceId())){
            watchIds =defulWatchIds230;
        }
        // Clearing first makes repeated calls replace the ids instead of piling them up.
        defulWatchIds .clear();
        defulWatchIds .addAll(Arrays.asList(watchIds));
    }




    @Override
    protected void convert(BaseViewHolder holder, InstallDial model) {
       BorderImageView dialImgView= holder.findView(R.id.dial_imgview);
        ImageView delIcon= holder.findView(R.id.del_icon);
       TextView name=holder.findView(R.id.nameview);
       name.setText( isZh(locale)?model.getWatchname():model.getWatchnameen());
       dialImgView.setBorderRadius(24);
       loadImage(model.getPicurl(),dialImgView);
        int watchid=model.getWatchid();
       boolean isChecked= selectId==watchid;
       dialImgView.setShowBorder(isChecked);
       dialImgView.postInvalidate();
       // Hidden when selected, when delete mode is off, or when the id is built in. With delete
       // mode on and the first list in use, the dial with id 103 stays hidden, while an unselected
       // dial with an unlisted id shows the icon.
       delIcon.setVisibility(isChecked||!switchDelModel|| defulWatchIds.contains(watchid)?View.GONE:View.VISIBLE);
    }
    private void loadImage(String url, BorderImageView dialImgView){
        // Rectangular dials use the rect default for loading, a null url and a failure, and round
        // their corners by 24 dp converted to pixels. Circular dials skip the transform.
        if(isRect){
            Glide.with(getContext())
                    .load(url)
                    .placeholder(R.drawable.dial_rect_def_img)
                    .fallback(R.drawable.dial_rect_def_img)
                    .error(R.drawable.dial_rect_def_img)
                    .transform(new RoundedCorners(dialImgView.dpTopx(24)) )
                    .into(dialImgView);
            return;
        }
        Glide.with(getContext())
                .load(url)
                .placeholder(R.drawable.dial_circimg_def)
                .fallback(R.drawable.dial_circimg_def)
                .error(R.drawable.dial_circimg_def)
                .into(dialImgView);

    }


    public void switchDelModel(boolean switchDelModel){
        this.switchDelModel=switchDelModel;
        // Rebinds every row, because convert decides each delete icon from this flag.
        notifyDataSetChanged();
    }
    public boolean isSwitchDelModel(){
        return switchDelModel;
    }
    public void setSelectItem(int selectid){
        this.selectId=selectid;
        notifyDataSetChanged();
    }
    public boolean isSelectItem(int selectid){
        return this.selectId==selectid;
    }
    /**
     * Returns the index in the data list of the first dial with that watch id, or -1 when none
     * matches.
     */
    public int getSelectWatchid(int selectid){
        int index=-1;
        List<InstallDial> datas=getData();
        for (int i = 0, s = datas.size(); i < s; i++) {
            InstallDial dail = datas.get(i);
            if(dail.getWatchid()==selectid){
                index=i;
                break;
            }
        }
        return index;
    }
    /**
     * Compares only the language code, so any Chinese region gets getWatchname and every other
     * language gets getWatchnameen.
     */
    private boolean isZh(Locale locale) {
        String language = locale.getLanguage();
        return language.equals("zh");
    }


}
