package com.velrobex.watch.smart.server.aigc.aisdk;

import android.os.Handler;
import android.os.Looper;

import com.velrobex.watch.smart.server.aigc.mode.AiGcImgMode;
import com.velrobex.watch.smart.server.aigc.mode.AigcQueryModel;
import com.dalmeto.android.sdk.polysdk.PolymerizeAgent;
import com.dalmeto.android.sdk.polysdk.callback.AIRequestCallback;
import com.dalmeto.android.sdk.polysdk.entity.AigcQuery;
import com.dalmeto.android.sdk.polysdk.entity.AigcTask;
import com.dalmeto.android.sdk.polysdk.entity.AigcTaskResult;

import npLog.nopointer.core.NpLog;

/**
 * AI 画图: 创建任务得到 task id, 每 2 秒查询一次结果(最多 30 次), 完成后回调图片 url 列表
 */
public class AiGcImgApi implements IAiGcImgApi {
    private static final int MAX_QUERY = 30;
    private static final long QUERY_DELAY = 2000;
    private static final String STATUS_DONE = "done";
    private static final String STATUS_FAIL = "fail";

    private Handler handler = new Handler(Looper.getMainLooper());
    private OnAiGcCallBack<AiGcImgMode> back;

    @Override
    public void creatAigcImg(String promptStr, int count) {
        NpLog.log("creatAigcImg prompt = " + promptStr + " , count = " + count);
        PolymerizeAgent.getInstance().getAiAPI().creatAigcImg(new AigcTask(1, "", promptStr), new AIRequestCallback() {
            @Override
            public void onSuccess(Object taskId) {
                onCreatAigcImg(0, String.valueOf(taskId), count, promptStr);
            }

            @Override
            public void onFail(String msg) {
                onCreatAigcImg(-1, msg, count, promptStr);
            }
        });
    }

    @Override
    public void onCreatAigcImg(int code, String message, int curr, String promptStr) {
        onCreatAigcImg(code, message, curr, promptStr, new AigcQueryModel(message));
    }

    @Override
    public void onCreatAigcImg(int code, String message, int curr, String promptStr, AigcQueryModel queryModel) {
        if (code != 0) {
            fail(message);
            return;
        }
        PolymerizeAgent.getInstance().getAiAPI().queryTaskState(new AigcQuery(queryModel.getTaskId()), new AIRequestCallback() {
            @Override
            public void onSuccess(Object rets) {
                AigcTaskResult result = (AigcTaskResult) rets;
                if (STATUS_DONE.equals(result.getStatus())) {
                    handler.post(() -> {
                        if (back != null) back.onAiSuccess(new AiGcImgMode(promptStr, result.getImages()));
                    });
                } else if (STATUS_FAIL.equals(result.getStatus()) || queryModel.getCount() >= MAX_QUERY) {
                    fail(result.getStatus());
                } else {
                    queryModel.setCount(queryModel.getCount() + 1);
                    handler.postDelayed(() -> onCreatAigcImg(code, message, curr, promptStr, queryModel), QUERY_DELAY);
                }
            }

            @Override
            public void onFail(String msg) {
                fail(msg);
            }
        });
    }

    private void fail(String msg) {
        handler.post(() -> {
            if (back != null) back.onAiFail(msg);
        });
    }

    @Override
    public void setOnAiGcImgCallBack(OnAiGcCallBack<AiGcImgMode> back) {
        this.back = back;
    }
}
