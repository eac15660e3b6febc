/*
 * Binds each TListChild of one dial group into a horizontal item showing its image, a
 * locale-chosen name and a price line. The constructor reads the free-download label and the
 * device locale once, then builds default image options. setRect replaces those options with a
 * shape-specific placeholder. setListDatas keeps the owning TList beside the children, so click
 * handlers can read it back through gettList.
 */
package com.velrobex.watch.smart.ui.dial.market;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velrobex.watch.smart.R;
import com.bralelio.net.model.watch.dial.TList;
import com.bralelio.net.model.watch.dial.TListChild;

import java.util.List;
import java.util.Locale;

/**
 * @Description:市场 水平方向
 */
public class MarketAdapter extends BaseQuickAdapter<TListChild, BaseViewHolder> {

    /**
     * Shared by every loadImage call and replaced wholesale by setRect; images already bound keep
     * the old placeholder until they are bound again.
     */
    private RequestOptions options;
    private Locale locale;
    private TList tList;
    private String freaddown;

    public MarketAdapter(Context context) {
        super(R.layout.market_hor_item_view);
        freaddown=context.getResources().getString(R.string.free_download);
        // Read once, so a language change after construction does not switch the names shown.
        locale=context.getResources().getConfiguration().locale;
        // Makes sure options is non-null before the first bind, defaulting to the non-rectangle
        // placeholder.
        setRect(false);
    }

    public void setRect(boolean isRext){
        options = new RequestOptions();
        int defImg=isRext ? R.drawable.dial_rect_def_img:R.drawable.dial_circimg_def;
        // The same drawable serves as placeholder while loading, fallback for a null URL and error
        // image on failure.
        options.placeholder(defImg).fallback(defImg).error(defImg);
    }

    public void setListDatas(TList tList,List<TListChild> listChildren){
        this.tList=tList;
        setList(listChildren);
    }

    public TList gettList() {
        return tList;
    }

    @Override
    protected void convert(BaseViewHolder helper, TListChild item) {
        ImageView dialImg=helper.findView(R.id.dial_img);
        TextView dialNameTv=helper.findView(R.id.dial_name);
        TextView priceTv =helper.findView(R.id.dial_price);
        // Uses the Chinese name only when the locale language is zh. Every other locale gets the
        // English name.
        dialNameTv.setText(isZh(locale) ? item.getWatchname() : item.getWatchnameen());
        formatPrice(priceTv,item);
        loadImage(item.getPicurl(),dialImg);
    }

    private void formatPrice(TextView priceTv,TListChild item){
        // A paytype of 0 shows the free-download label; any other value shows the price with a
        // fixed leading character, e.g. price 6 becomes that character followed by "6".
        int paytype=item.getPaytype();
        String price="\uffe5"+item.getPrice();
        // The old price is passed as empty, so only the current-price color span is applied.
        priceTv.setText(  paytype == 0 ? freaddown : formatPricess(price,""));
    }

    private CharSequence formatPricess(String curPrice,String oldPrice){
        String priceBlank=curPrice+" ";
        String allPrice=priceBlank+oldPrice;
        SpannableString spannableString=new SpannableString(allPrice);
        ForegroundColorSpan curSpan=new ForegroundColorSpan(Color.parseColor("#FF8A36"));
        // The color covers the current price plus its trailing space.
        spannableString.setSpan(curSpan,0,priceBlank.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        if(!TextUtils.isEmpty(oldPrice)){
            int oldIndex=allPrice.length()-priceBlank.length();
            StrikethroughSpan oldSpan=new StrikethroughSpan();
            ForegroundColorSpan oldColorSpan=new ForegroundColorSpan(Color.parseColor("#222222"));
            spannableString.setSpan(oldSpan,oldIndex,allPrice.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(oldColorSpan,oldIndex,allPrice.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    private boolean isZh(Locale locale) {
        String language = locale.getLanguage();
        if (language.equals("zh")) {
            return true;
        }
        return false;
    }

    private void loadImage(String img, ImageView imgView){
        // Glide ties the request to the adapter's context lifecycle. into() replaces any earlier
        // request on a recycled ImageView, so a stale image cannot land in a reused item.
        Glide.with(getContext()).load(img).apply(options).into(imgView);
    }

    public void clearMemory(){
    }


}
