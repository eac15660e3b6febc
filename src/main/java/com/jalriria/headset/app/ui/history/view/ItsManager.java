/*
 * Translates a list of structured items one by one and hands each result back through
 * OnCreateItemCallback. start copies the items, then init replaces the translation service with a
 * fresh SDK instance, sets the language pair and callback and starts it. itsContent then sends the
 * first item. Each result is matched to the item at itsIndex, keeping its type, and the next item
 * is sent only after a result comes in, so one item is in flight at a time. onEnd is reported when
 * the index passes the total, on an error, or when the service reports finish.
 */
package com.jalriria.headset.app.ui.history.view;

import android.os.Handler;
import android.os.Looper;

import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDK;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSCallback;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSLang;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSResult;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSService;
import com.jalriria.headset.log.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻译列表，工具类
 */
public class ItsManager {
    private static ItsManager manager = new ItsManager();

    public static ItsManager getInstance(){
        return manager;
    }

    private ItsManager() {

    }

    ITSService itsService = IFlytekSDK.getInstance().getITSAPI();
    /**
     * itsIndex is the item awaiting a result and itsTotal the item count; init compares them to
     * tell whether a previous run is unfinished.
     */
    private int itsIndex = 0;
    private int itsTotal = 0;
    private OnCreateItemCallback onCreateItemCallback;

    public void setOnCreateItemCallback(OnCreateItemCallback onCreateItemCallback) {
        this.onCreateItemCallback = onCreateItemCallback;
    }

    public void start(List<StructItem> structList,ITSLang sourceLang,ITSLang targetLang) {
        this.structList.clear();
        this.structList.addAll(structList);
        init(sourceLang,targetLang);
        itsContent();
    }

    private void itsContent() {
        itsTotal = structList.size();
        itsIndex = 0;
        if (itsTotal == 0) {
            // Posted, since the caller sets its callback only after start returns.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (onCreateItemCallback != null) {
                    onCreateItemCallback.onEnd();
                }
            });
            itsService.destroy();
            return;
        }
        // Only the first item is sent here; onITSResult chains the rest.
        itsService.put(structList.get(0).content);
    }

    /**
     * Private copy, so changes to the caller's list do not affect a running translation.
     */
    List<StructItem> structList = new ArrayList<>();

    private void init(ITSLang sourceLang,ITSLang targetLang) {
        // Example: 1 of 3 items done gives 1 < 3, so the old service is destroyed; a finished run
        // (3, 3) or the first call (0, 0) skips it.
        if (itsService != null && itsIndex < itsTotal) {
            itsService.destroy();
        }
        itsService = IFlytekSDK.newInstance().getITSAPI();

        itsService.setITSLang(sourceLang, targetLang);
        itsService.setITSCallback(new ITSCallback() {
            @Override
            public void onITSStart() {

            }

            @Override
            public void onITSResult(ITSResult itsResult) {
                Logger.log("itsResult = " + new Gson().toJson(itsResult));
                try {
                    // The exception is caught so the index still advances and one bad result does
                    // not stall the chain.
                    StructItem structItem = structList.get(itsIndex);
                    if (onCreateItemCallback != null) {
                        StructItem newStructItem = new StructItem(structItem.type, itsResult.getDst());
                        onCreateItemCallback.onCreate(newStructItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                itsIndex++;
                if (itsIndex >= itsTotal) {
                    Logger.log("翻译结束");
                    if (onCreateItemCallback != null) {
                        onCreateItemCallback.onEnd();
                    }
                    if (itsService != null) {
                        itsService.destroy();
                    }

                } else {
                    itsService.put(structList.get(itsIndex).content);
                }

            }

            @Override
            public void onITSError(int i, String s) {
                if (itsService != null) {
                    itsService.destroy();
                }
                // Setting the index to the total makes the next init treat the run as finished and
                // not destroy the service again.
                itsIndex = itsTotal;
                if (onCreateItemCallback != null) {
                    onCreateItemCallback.onEnd();
                }
            }

            @Override
            public void onITSFinish() {
                // Also reports onEnd, in addition to the onEnd sent after the last result.
                if (onCreateItemCallback != null) {
                    onCreateItemCallback.onEnd();
                }
            }
        });
        itsService.start();
    }
}
