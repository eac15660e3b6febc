// Stand-in for JieLi jl_audio_decode's OpusException (JieLi's AAR, served by no registry).
package com.jieli.jl_audio_decode.exceptions;

public class OpusException extends Exception {

    public OpusException(String message) {
        super(message);
    }
}
