/*
 * Previews a list of generated images in a non-looping gallery banner and lets the user crop the
 * one shown into a watch dial. The image URLs and start position come from the launching Intent.
 * Cropping is handed to DialCrop, which is set up with the current or last known device's id and
 * reports back through onBitmapCropped or onCropFailure. A successful crop sets the cropped
 * image's Uri as the result and closes the screen. Activity results are routed to DialCrop unless
 * the result code is 96.
 */
package com.velrobex.watch.smart.ui.dial;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.ui.dial.custom.DialCrop;
import com.velrobex.watch.widgets.toast.FToast;
import com.alvivik.wear.model.WearDevice;
import com.yalantis.ucrop.callback.BitmapRadiusCropCallback;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/watch/AiPreviewImgActivity")
public class AiPreviewImgActivity extends ToolBarActivity implements BitmapRadiusCropCallback {
    private Banner banner ;
    private PreviewAdapter bannerAdapter ;
    private DialCrop dialCrop;
    private View seleImgView;

    @Override
    protected int bindView(Bundle savedInstanceState) {
        return R.layout.activity_aigc_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerToScreen();//沉侵状态栏
        // Tapping the container behaves like the back button.
        findViewById(R.id.container_v).setOnClickListener((v) -> {
            onBackPressed();
        });
        banner = findViewById(R.id.banner_list);
        this.seleImgView = findViewById(R.id.sele_img);
        List<String> images = getIntent().getStringArrayListExtra("images");
        int index = getIntent().getIntExtra("index",0);
        // Names the banner for a shared-element transition.
        ViewCompat.setTransitionName(banner,"aigcimg");

        dialCrop = new DialCrop(this);
        //表盘类型
        WearDevice wearDevice = WearManager.getClient().getWearDevice();
        // Falls back to the last known device when none is current, and to dial type 0 when
        // neither exists.
        if(wearDevice==null){
            wearDevice = WearManager.getClient().getLastDevice();
        }
        dialCrop.setDialType(wearDevice == null ? 0 : wearDevice.getDeviceId());
        dialCrop.setBitmapCropCallback(this);

        banner.isAutoLoop(false);
        banner.setBannerGalleryEffect(20, 20, 1.5f);

        // The extra's list is copied into a new list before it is handed to the adapter.
        List<String>datas = new ArrayList<>();
        datas.addAll(images);
        this.bannerAdapter = new PreviewAdapter<String>() {
            @Override
            public void onBindView(PreviewAdapter<String>.AiDatapterImgHolder holder, String data, int position, int size) {
                Glide.with(holder.imageView).load(data).into(holder.imageView);
            }
        };
        bannerAdapter.setDatas(datas);
        // The adapter is attached with false as its second argument, then the banner jumps without
        // animation to the image that was tapped.
        banner.setAdapter(bannerAdapter,false);
        banner.setCurrentItem(index,false);
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page changes are only logged.
                Log.e("onPageSelected: ", "====="+position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        seleImgView.setOnClickListener((v)->{
            // getRealData maps the banner's current position to its URL, which DialCrop.openAiGc
            // takes as the crop source.
            int currentItem = banner.getCurrentItem();
            String racedata = (String)bannerAdapter.getRealData(currentItem);
            dialCrop.openAiGc(this,racedata);
        });
    }
    @Override
    public void onBitmapCropped(Uri resultUri) {
        Intent intent = new Intent();
        intent.setData(resultUri);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onCropFailure(Throwable t) {
        FToast.showWrong(this,getString(R.string.dial_file_noexits));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Result code 96 shows the missing-file toast and bypasses DialCrop. Every other result
         // is delegated to it.
         if (resultCode==96){
            FToast.showWrong(this,getString(R.string.dial_file_noexits));
            return;
        }
        dialCrop.onActivityResult(this,requestCode,resultCode,data);
    }

    /**
     * Abstract so each instance supplies onBindView. Here the one anonymous subclass loads each
     * URL into the holder's ImageView with Glide.
     */
    private abstract class PreviewAdapter<T> extends BannerAdapter<T, PreviewAdapter<T>.AiDatapterImgHolder> {

        /**
         * Starts on an empty list, and the URLs arrive later through setDatas.
         */
        public PreviewAdapter() {
            super(new ArrayList<>());
        }

        @Override
        public PreviewAdapter<T>.AiDatapterImgHolder onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_preview_item, parent, false);
            return new AiDatapterImgHolder(view);
        }

        /**
         * 自定义ViewHolder
         */
        private class AiDatapterImgHolder extends RecyclerView.ViewHolder {
            /**
             * Looked up once per holder from the ai_preview_item layout.
             */
            public ImageView imageView;

            public AiDatapterImgHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.preview_img);
            }
        }
    }

}
