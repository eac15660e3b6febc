package com.dalmeto.android.sdk.polysdk.util;

/**
 * ffmpeg 命令行
 */
public class FFmpegUtil {

    /**
     * Decodes any input ffmpeg recognises (mSBC / SBC) into raw 16-bit little-endian PCM at the
     * given rate and channel count.
     */
    public static String[] audioConvert(String inPath, String outPath, String ar, String ac) {
        return new String[]{"-y", "-i", inPath, "-ar", ar, "-ac", ac, "-f", "s16le", outPath};
    }

    /**
     * Encodes the transcription buffer (raw PCM, 16 kHz mono 16-bit, as TranscriptionManager
     * records it) into an MP3 for the Whisper upload.
     */
    public static String[] audioConvertMp3(String pcmPath, String mp3Path) {
        return new String[]{"-y", "-f", "s16le", "-ar", "16000", "-ac", "1", "-i", pcmPath,
                "-codec:a", "libmp3lame", mp3Path};
    }
}
