// Stand-in for JieLi jl_audio_decode's OnStateCallback (JieLi's AAR, served by no registry).
package com.jieli.jl_audio_decode.callback;

public interface OnStateCallback {

    void onStart();

    void onComplete(String outPath);

    void onError(int code, String message);
}
