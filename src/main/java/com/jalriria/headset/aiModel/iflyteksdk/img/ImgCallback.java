/*
 * Receives generated image bytes, forwarded engine events and error codes from image generation.
 */
package com.jalriria.headset.aiModel.iflyteksdk.img;

import com.iflytek.sparkchain.core.LLMEvent;

public interface ImgCallback {

    void onResult(byte[] result);

    void onLLMEvent(LLMEvent event);

    void onError(int errCode,String errMsg);
}
