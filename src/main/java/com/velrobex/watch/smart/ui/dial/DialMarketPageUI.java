/*
 * Market tab: once the page is lazily initialised it fetches the face market from NineSDK and
 * passes its tlist to MarketVListView. Banner and item taps open either the detail screen, with
 * title and marketid extras, or the all-dials screen, with title and labelid extras; these are the
 * same keys DialDetailsActivity reads.
 */
package com.velrobex.watch.smart.ui.dial;

import android.os.Bundle;
import android.view.View;

import com.velrobex.watch.common.basic.BasicFragment;
import com.velrobex.watch.common.router.FRouter;
import com.velrobex.watch.smart.R;
import com.velrobex.watch.smart.ui.dial.market.MarketVListView;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.dial.DailMarket;
import com.bralelio.net.request.OnRequestCallBack;

import java.util.Locale;

public class DialMarketPageUI extends BasicFragment implements OnRequestCallBack<DailMarket> {
    private MarketVListView listView;
    private Locale locale;

    @Override
    protected int setContentView() {
        return R.layout.dial_tab_page_ui;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.market_listview);
        // The locale is captured once at view creation, and every title built below uses it.
        locale = getResources().getConfiguration().locale;
        listView.setBannerListener((banner, position) -> {
            // Jump type 1 opens one face's details by its int market id; type 2 passes the same
            // market id as a long labelid to the all-dials list. Any other type does nothing.
            if (banner.getJumptype() == 1) {
                FRouter.build("/watch/DialDetailsActivity")
                        .withString("title", banner.getRelationname())
                        .withInt("marketid", banner.getMarketid())
                        .navigation();
            } else if (banner.getJumptype() == 2) {
                FRouter.build("/watch/AllDialActivity")
                        .withString("title", banner.getRelationname())
                        .withLong("labelid", banner.getMarketid())
                        .navigation();
            }

        });
        listView.setItemClickCallBack((list, tListChild) -> {
            // A null child opens the whole label's list; otherwise the chosen face's details open,
            // titled with the label name.
            if (tListChild == null) {
                FRouter.build("/watch/AllDialActivity")
                        .withString("title", isZh(locale) ? list.getLabelname() : list.getLabelen())
                        .withLong("labelid", list.getLabelid())
                        .navigation();
            } else {
                FRouter.build("/watch/DialDetailsActivity")
                        .withString("title", isZh(locale) ? list.getLabelname() : list.getLabelen())
                        .withInt("marketid", tListChild.getMarketid())
                        .navigation();
            }
        });
    }

    /**
     * Matches on the language code zh only, whatever the region.
     */
    private boolean isZh(Locale locale) {
        String language = locale.getLanguage();
        if (language.equals("zh")) {
            return true;
        } else
            return false;
    }

    @Override
    protected void onLazyInitView(Bundle savedInstanceState) {
        // The fetch is deferred until the tab is first initialised, not done when the view is
        // created.
        NineSDK.watch().getDialMarkets(this);

    }

    @Override
    public void onSuccess(DailMarket dailMarket) {
        listView.setDatas(dailMarket.getTlist());
    }

    @Override
    public void onFailed(int code, Throwable err) {

    }
}
