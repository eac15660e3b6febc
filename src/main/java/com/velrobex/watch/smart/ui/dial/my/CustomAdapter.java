/*
 * Horizontal adapter for the user's custom dials. Each cell is labelled DIY- plus the watch id, is
 * outlined when the model's selected value is 1, and shows the rendering image if there is one,
 * otherwise the thumbnail. A delete-mode flag toggles the delete icon on all cells. That icon is
 * registered as a child click view, so taps on it go to the child click listener rather than the
 * item listener.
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
import com.bralelio.net.model.watch.cusdial.CustomDialModel;

/**
 * @Description: 我的自定义表盘（水平方向），删除模式下显示删除图标。
 */
public class CustomAdapter extends BaseQuickAdapter<CustomDialModel, BaseViewHolder> {
    private boolean switchDelModel;
    private boolean isRect;

    public CustomAdapter(Context context) {
        super(R.layout.custom_dial_item_view);
        addChildClickViewIds(R.id.delicon_dial);
    }

    public void setRect(boolean rect) {
        // Does not rebind; it applies to cells bound after the call.
        isRect = rect;
    }

    @Override
    protected void convert(BaseViewHolder holder, CustomDialModel model) {
        BorderImageView dialImgView = holder.findView(R.id.dial_imgview);
        ImageView delIcon = holder.findView(R.id.delicon_dial);
        TextView name = holder.findView(R.id.nameview);
        name.setText("DIY-" + model.getWatchid());
        dialImgView.setBorderRadius(24);
        dialImgView.setShowBorder(model.getSelected() == 1);
        int defImg = isRect ? R.drawable.dial_rect_def_img : R.drawable.dial_circimg_def;
        String url = model.getRendering() != null ? model.getRendering() : model.getThumbnail();
        // Rectangular dials get Glide rounded corners of the same 24 dp as the border radius, so
        // image and outline line up; round dials load unchanged.
        if (isRect) {
            Glide.with(getContext()).load(url).placeholder(defImg).error(defImg)
                    .transform(new RoundedCorners(dialImgView.dpTopx(24))).into(dialImgView);
        } else {
            Glide.with(getContext()).load(url).placeholder(defImg).error(defImg).into(dialImgView);
        }
        delIcon.setVisibility(switchDelModel ? View.VISIBLE : View.GONE);
    }

    public void switchDelModel(boolean switchDelModel) {
        this.switchDelModel = switchDelModel;
        notifyDataSetChanged();
    }

    public boolean isSwitchDelModel() {
        return switchDelModel;
    }
}
