// Stand-in for mobile-ffmpeg's Config (an Android AAR with native ffmpeg, served by no registry).
package com.arthenica.mobileffmpeg;

public class Config {

    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;
}
