/*
 * Wraps one shared Opus codec at sample rate 16000 and encodes raw files chunk by chunk into
 * fixed-size records. init must run before encode, decode or encodeFile, and each call replaces
 * the codec for every caller. release frees both its encoder and its decoder.
 */
package com.jaltatec.opus;

import android.util.Log;

import com.jaltatec.Application;
import com.jaltatec.Channels;
import com.jaltatec.FrameSize;
import com.jaltatec.SampleRate;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

public class OPusUtils {

    private static Opus opus;

    /**
     * Type 1 selects one channel, and any other value selects two.
     */
    public static void init(int type) {
        if (type == 1) {
            init(SampleRate._16000, Channels._1);
        } else {
            init(SampleRate._16000, Channels._2);
        }
    }

    private static void init(SampleRate mSampleRate, Channels mCh) {
        opus = new Opus();
        opus.decoderInit(mSampleRate, mCh);
        opus.encoderInit(mSampleRate, mCh, Application.lowdelay());
    }

    public static byte[] decode(byte[] data) {
        return opus.decode(data, FrameSize._640, 0);
    }

    public static void release() {
        if (opus != null) {
            opus.decoderRelease();
            opus.encoderRelease();
        }
    }

    public static byte[] encode(byte[] data) {
        return opus.encode(data, FrameSize._160);
    }

    public static byte[] encode40Bytes(byte[] data) {
        byte[] content = encode(data);
        // Pads the encoded frame with zeros to exactly 40 bytes; a frame longer than 40 bytes
        // makes arraycopy throw.
        byte[] buffer = new byte[40];
        System.arraycopy(content, 0, buffer, 0, content.length);
        return buffer;
    }

    public static void encodeFile(String audioPath, String oPussPath, OnEncodeCallback onEncodeCallback) {
        new Thread(() -> {
            try (FileInputStream fis = new FileInputStream(audioPath);
                 FileOutputStream fos = new FileOutputStream(oPussPath)) {

                // Each 320-byte chunk holds 160 samples of 16-bit mono PCM, matching the frame
                // size passed to encode.
                byte[] buffer = new byte[320];
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    // Zeroes the tail after a short final read, so stale bytes from the previous
                    // chunk are not encoded; for example, len 100 clears bytes 100 to 319.
                    Arrays.fill(buffer, len, buffer.length, (byte) 0);
                    try {
                        Log.e("debug", "buffer = " + buffer.length);
                        byte[] opusBuffer = encode40Bytes(buffer);
                        // Each chunk yields one 40-byte record, so a 1000-byte input reads 320,
                        // 320, 320 and 40 bytes and writes 160 bytes.
                        fos.write(opusBuffer);
                        fos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                }
                // Both callbacks run on the worker thread. Any read, encode or write failure ends
                // the loop and calls onFailure instead.
                if (onEncodeCallback != null) {
                    onEncodeCallback.onSuccess(oPussPath);
                }
                fis.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (onEncodeCallback != null) {
                    onEncodeCallback.onFailure();
                }
            }
        }).start();
    }

    public interface OnEncodeCallback {
        void onSuccess(String oPussPath);
        void onFailure();
    }
}
