package com.velrobex.watch.smart.server.aigc.aisdk;

import com.velrobex.watch.smart.server.aigc.mode.AiGcImgMode;
import com.velrobex.watch.smart.server.aigc.mode.AigcQueryModel;

/**
 * Image generation requests. Results come back through the callback set with setOnAiGcImgCallBack.
 */
public interface IAiGcImgApi {

    /**
     * 画图请求
     *
     * @param promptStr prompt str
     * @param count     count
     */
    void creatAigcImg(String promptStr, int count);

    /**
     * Variant carrying a query model. HSAiSDKApi only forwards the four-argument form.
     */
    void onCreatAigcImg(int code, String message, int curr, String promptStr, AigcQueryModel queryModel);

    /**
     * 画图请求
     *
     * @param imageId   imageId
     * @param curr      curr
     * @param promptStr prompt str
     */
    void onCreatAigcImg(int imageId, String message, int curr, String promptStr);

    /**
     * 设置画廊返回内容监听器
     *
     * @param back back
     */
    void setOnAiGcImgCallBack(OnAiGcCallBack<AiGcImgMode> back);

}
