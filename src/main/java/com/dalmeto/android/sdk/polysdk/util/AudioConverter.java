package com.dalmeto.android.sdk.polysdk.util;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

public class AudioConverter {

    /**
     * Queues all input as one buffer, then collects only the output that is ready at once. The
     * codec is always stopped and released in finally.
     */
    public static void convertMSBCToAAC(byte[] mSBCStream,byte[] aacStream) {
        MediaCodec decoder = null;
        try {
            decoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            MediaFormat decoderFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 16000, 1);
            decoderFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            decoderFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
            decoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, 8 * 1000);
            decoderFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_OUT_MONO);

            decoder.configure(decoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            decoder.start();

            ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();
            ByteBuffer[] decoderOutputBuffers = decoder.getOutputBuffers();

            // A timeout of -1 blocks until an input buffer is free.
            int decodeInputIndex = decoder.dequeueInputBuffer(-1);
            if (decodeInputIndex >= 0) {
                ByteBuffer inputBuf = decoderInputBuffers[decodeInputIndex];
                inputBuf.clear();
                inputBuf.put(mSBCStream);
                decoder.queueInputBuffer(decodeInputIndex, 0,mSBCStream.length, 0, 0);
            }
            MediaCodec.BufferInfo aacbufferInfo = new MediaCodec.BufferInfo();
            // A timeout of 0 does not wait. Format-change and try-again results are negative and
            // also end the loop.
            int decoderOutputIndex = decoder.dequeueOutputBuffer(aacbufferInfo, 0);
            while (decoderOutputIndex >= 0) {
                ByteBuffer outBuf = decoderOutputBuffers[decoderOutputIndex];
                outBuf.position(aacbufferInfo.offset);
                outBuf.limit(aacbufferInfo.offset+aacbufferInfo.size);
                byte[] buf = new byte[aacbufferInfo.size];
                outBuf.get(buf);
                aacStream= ByteTools.concatAll(aacStream,buf);
                decoder.releaseOutputBuffer(decoderOutputIndex, false);
                decoderOutputIndex = decoder.dequeueOutputBuffer(aacbufferInfo,0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("convertMSBCToAAC","Exception--"+e.getMessage());
        } finally {
            // Runs after both success and exception, so the codec is never left allocated.
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
        }

    }
}
