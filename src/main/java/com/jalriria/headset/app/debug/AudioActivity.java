/*
 * Debug screen with two buttons that convert audio files in the app's external "Au" folder. The
 * first decodes an Opus file to raw PCM through OpusManager. The second hands that PCM file to
 * PCMImpl.toMp3, so it works on whatever the first button last wrote. The decoder is made on the
 * first tap and then reused.
 */
package com.jalriria.headset.app.debug;

import android.app.Activity;
import android.os.Bundle;

import com.jalriria.headset.app.R;
import com.jalriria.headset.ffmpeg.PCMImpl;
import com.jalriria.headset.log.Logger;
import com.jieli.jl_audio_decode.callback.OnDecodeStreamCallback;
import com.jieli.jl_audio_decode.exceptions.OpusException;
import com.jieli.jl_audio_decode.opus.OpusManager;
import com.jieli.jl_audio_decode.opus.model.OpusOption;

import java.io.File;

public class AudioActivity extends Activity {
    public File dir = null;

    OpusManager opusManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_audio);
        // App-specific external storage folder named "Au"; mkdirs creates it when it does not
        // exist yet.
        dir = getExternalFilesDir("Au");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        findViewById(R.id.btnOpusToPcm).setOnClickListener(v -> {
            File input = new File(dir, "out_file_tts_to_pcm_to_opus.opus");
            File output = new File(dir, "fix-OpusToPcm.pcm");
            // Lazy creation: the first tap builds the manager and later taps reuse it. A
            // construction failure is rethrown unchecked, so it ends the click with a crash.
            if (opusManager == null) {
                try {
                    opusManager = new OpusManager();
                } catch (OpusException e) {
                    throw new RuntimeException(e);
                }
            }
            // Of the four callbacks, only onComplete acts; it logs the path string the decoder
            // reports.
            opusManager.decodeFile(input.getPath(), output.getPath(), new OpusOption(), new OnDecodeStreamCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onDecodeStream(byte[] bytes) {

                }

                @Override
                public void onComplete(String s) {
                    Logger.log("path = " + s);
                }

                @Override
                public void onError(int i, String message) {

                }
            });
        });
        findViewById(R.id.btnPcmToWav).setOnClickListener(v -> {
            File input = new File(dir, "fix-OpusToPcm.pcm");
            File output = new File(dir, "fix-PcmToWav.mp3");
            // Reads the PCM file named as the Opus button's output; the completion callback does
            // nothing.
            PCMImpl.toMp3(input.getPath(), output.getPath(), 1, () -> {
            });
        });
    }

}
