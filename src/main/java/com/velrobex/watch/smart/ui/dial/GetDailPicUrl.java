/*
 * Resolves the image URL of the face currently on a watch and delivers it through
 * OnDialPicCallBack, or delivers null on any failure or when nothing matches. For W3 watches the
 * URL is looked up in the user's dial list, which is fetched once and cached in mDialBeans; for
 * other models the server is asked directly by dial id. Results can arrive asynchronously, so the
 * callback must be set before a request is made or the result is dropped.
 */
package com.velrobex.watch.smart.ui.dial;

import android.content.Context;

import com.velrobex.watch.common.util.SystemUtil;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.watch.dial.DialReqParams;
import com.bralelio.net.model.watch.dial.MDialBean;
import com.bralelio.net.request.OnRequestCallBack;
import com.alvivik.wear.api.WBuild;
import com.alvivik.wear.model.WearDevice;

import java.util.ArrayList;
import java.util.List;

public class GetDailPicUrl {
    private OnDialPicCallBack callBack;
    /**
     * Cache of the user's dials; it is filled only by a successful non-empty fetch, and while it
     * is empty every W3 request triggers a fresh fetch.
     */
    private List<MDialBean> mDialBeans = new ArrayList<>();
    private Context context;

    public GetDailPicUrl(Context context) {
        this.context = context;
    }

    public void setOnDialPicCallBack(OnDialPicCallBack onDialPicCallBack) {
        this.callBack = onDialPicCallBack;
    }

    public void getWatchDialPicUrl(WearDevice device) {
        getWatchDialPicUrl(device.getDeviceId(), device.getDailId());
    }

    /**
     * 获取表盘地址
     * 1、W3从当前用户的表盘列表中查找表盘IMG地址
     * 2、其他手表按当前表盘ID获取地址
     */
    public void getWatchDialPicUrl(int watchId, int dailId) {
        if (!WBuild.isW3Watch(watchId)) {
            // Passes the dial id, which becomes the watchId argument of getWatchPicUrl.
            getWatchPicUrl(dailId);
            return;
        }
        // On a cache miss the answer comes later from the fetch; on a hit it is delivered
        // synchronously.
        if (mDialBeans.size() == 0) {
            getMyDialList(dailId);
            return;
        }
        if (callBack != null) {
            callBack.onDialPicUrl(findWatchUrl(dailId));
        }
    }

    public void getWatchPicUrl(int watchId) {
        NineSDK.watch().getWatchPicUrl(watchId, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (callBack != null) {
                    callBack.onDialPicUrl(s);
                }
            }

            @Override
            public void onFailed(int code, Throwable err) {
                if (callBack != null)
                    callBack.onDialPicUrl(null);
            }
        });
    }


    public void getMyDialList(int watchid) {
        DialReqParams params = new DialReqParams();
        // The customer number is read from the "com.velrobex.appid" manifest metadata.
        params.setCustomerno(SystemUtil.getMetaData(context, "com.velrobex.appid"));
        params.setVersion(2);
        NineSDK.watch().getMyDialList(params, new OnRequestCallBack<List<MDialBean>>() {
            @Override
            public void onSuccess(List<MDialBean> list) {
                // Cleared before filling, so a refetch replaces the cached list rather than adding
                // to it.
                mDialBeans.clear();
                if (list != null && list.size() > 0) {
                    mDialBeans.addAll(list);
                    if (callBack != null) {
                        String url = findWatchUrl(watchid);
                        callBack.onDialPicUrl(url);
                    }
                } else if (callBack != null) {
                    callBack.onDialPicUrl(null);
                }
            }

            @Override
            public void onFailed(int code, Throwable err) {
                if (callBack != null) {
                    callBack.onDialPicUrl(null);
                }
            }
        });
    }

    /**
     * Linear scan that returns the image of the first bean whose watchid equals the given dial id;
     * with entries 3, 5, 5 and id 5 it returns the first 5's image. Returns null when no bean
     * matches.
     */
    private String findWatchUrl(int watchid) {
        MDialBean dialBean = null;
        for (int i = 0, in = mDialBeans.size(); i < in; i++) {
            if (watchid == mDialBeans.get(i).getWatchid()) {
                dialBean = mDialBeans.get(i);
                break;
            }
        }
        return dialBean != null ? dialBean.getDial_img() : null;
    }

    public interface OnDialPicCallBack {
        void onDialPicUrl(String url);
    }
}
