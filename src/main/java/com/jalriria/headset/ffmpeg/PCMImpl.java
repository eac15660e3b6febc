/*
 * Runs the PCM conversion commands from CMDList through mobile-ffmpeg without blocking the caller.
 * Each method first deletes any file at the output path, then starts the command asynchronously.
 * The given Runnable runs only when FFmpeg reports success. On failure it is not run, and no error
 * is passed back.
 */
package com.jalriria.headset.ffmpeg;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.jalriria.headset.log.Logger;

import java.io.File;

public class PCMImpl {

    public static void toMp3(byte[] pcmData) {

    }

    public static void toMp3(String inPath, String outPath, int channel, final Runnable runnable) {
        // Any old output is removed first, so after a successful run outPath holds only this run's
        // result.
        File file = new File(outPath);
        if (file.exists()) file.delete();
        FFmpeg.executeAsync(CMDList.pcmToMp3(inPath, outPath, channel), new ExecuteCallback() {

            @Override
            public void apply(final long executionId, final int returnCode) {

                // A null runnable is allowed and is simply skipped.
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    Logger.log("Async command SUCCESS");
                    if (runnable != null) runnable.run();
                }

            }

        });
    }

    public static void toPcm16K(String inPath, String outPath, int chanel, final Runnable runnable) {
        File file = new File(outPath);
        if (file.exists()) file.delete();
        FFmpeg.executeAsync(CMDList.pcmToPcm16(inPath, outPath, chanel), new ExecuteCallback() {

            @Override
            public void apply(final long executionId, final int returnCode) {

                // Every return code is logged here, unlike in the other two methods.
                Logger.log("returnCode = " + returnCode);

                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    Logger.log("Async command SUCCESS");
                    if (runnable != null) runnable.run();
                }

            }

        });
    }

    public static void toWav(String inPath, String outPath, final int channel, final Runnable runnable) {

        File file = new File(outPath);
        if (file.exists()) file.delete();
        FFmpeg.executeAsync(CMDList.pcmToWav(inPath, outPath, channel), new ExecuteCallback() {

            @Override
            public void apply(final long executionId, final int returnCode) {

                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    if (runnable != null) runnable.run();
                }

            }

        });

    }

}
