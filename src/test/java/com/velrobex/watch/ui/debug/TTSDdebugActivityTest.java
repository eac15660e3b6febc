package com.velrobex.watch.ui.debug;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.velrobex.watch.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;


/** The TTS debug screen (nothing in the app opens it): its button plays the saved PCM stream in 4 KB writes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TTSDdebugActivityTest {
    @Test
    public void buttonPlaysSavedStream() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = new FileOutputStream(new File(app.getExternalFilesDir("ttsOut"), "ttsStream.pcm"))) {
            out.write(new byte[10000]);
        }
        AtomicInteger written = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.addAndGet(data.length));
        Activity debug = Robolectric.buildActivity(TTSDdebugActivity.class).setup().get();
        debug.findViewById(R.id.btnTTS).performClick();
        long end = System.currentTimeMillis() + 3000;
        while (written.get() < 10000 && System.currentTimeMillis() < end) Thread.sleep(20);
        // three reads of up to 4 KB: only the bytes read are played
        assertEquals(10000, written.get());
    }
}
