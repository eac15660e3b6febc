// Stand-in for JieLi jl_audio_decode's OnDecodeStreamCallback (JieLi's AAR, served by no registry).
package com.jieli.jl_audio_decode.callback;

public interface OnDecodeStreamCallback extends OnStateCallback {

    void onDecodeStream(byte[] pcm);
}
