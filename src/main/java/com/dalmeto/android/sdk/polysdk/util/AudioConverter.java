/*
 * Feeds one buffer into an AAC-LC encoder set up for 16 kHz mono at 8 kbit/s. It then collects
 * whatever encoded frames are ready at once, appending each with ByteTools.concatAll. The encoder
 * is stopped and released in finally, so this also happens after an exception.
 */
package com.dalmeto.android.sdk.polysdk.util;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

public class AudioConverter {

    public static void convertMSBCToAAC(byte[] mSBCStream,byte[] aacStream) {
        MediaCodec encoder = null;
        try {
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            // The format is 16000 Hz with one channel. The bit rate below is 8000 bits per second.
            MediaFormat encoderFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 16000, 1);
            encoderFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            encoderFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
            encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, 8 * 1000);
            encoderFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_OUT_MONO);

            encoder.configure(encoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            ByteBuffer[] encoderInputBuffers = encoder.getInputBuffers();
            ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();

            // A timeout of -1 blocks until an input buffer is free.
            int encoderInputIndex = encoder.dequeueInputBuffer(-1);
            if (encoderInputIndex >= 0) {
                ByteBuffer inputBuf = encoderInputBuffers[encoderInputIndex];
                inputBuf.clear();
                inputBuf.put(mSBCStream);
                // The input is queued with presentation time 0 and no flags, and no end-of-stream
                // buffer is ever sent.
                encoder.queueInputBuffer(encoderInputIndex, 0,mSBCStream.length, 0, 0);
            }
            MediaCodec.BufferInfo aacbufferInfo = new MediaCodec.BufferInfo();
            // A timeout of 0 polls without waiting. The loop stops at the first negative index,
            // which covers try-again-later as well as format-changed and buffers-changed codes.
            int encoderOutputIndex = encoder.dequeueOutputBuffer(aacbufferInfo, 0);
            while (encoderOutputIndex >= 0) {
                ByteBuffer outBuf = encoderOutputBuffers[encoderOutputIndex];
                // Position and limit narrow the read to the frame's valid bytes, taken from offset
                // and size.
                outBuf.position(aacbufferInfo.offset);
                outBuf.limit(aacbufferInfo.offset+aacbufferInfo.size);
                byte[] buf = new byte[aacbufferInfo.size];
                outBuf.get(buf);
                aacStream= ByteTools.concatAll(aacStream,buf);
                encoder.releaseOutputBuffer(encoderOutputIndex, false);
                encoderOutputIndex = encoder.dequeueOutputBuffer(aacbufferInfo,0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("convertMSBCToAAC","Exception--"+e.getMessage());
        } finally {
            if (encoder != null) {
                encoder.stop();
                encoder.release();
            }
        }

    }
}
