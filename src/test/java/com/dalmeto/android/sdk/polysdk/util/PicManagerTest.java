/*
 * Checks PicManager's compress and decompress. Compress packs a bitmap as little-endian 16-bit
 * width and height, then one little-endian RGB565 value per pixel, and reports state 1 with the
 * tile width. Decompress reads such a bin file back into a bitmap. A recycled bitmap gives state 0
 * and no data.
 */
package com.dalmeto.android.sdk.polysdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PicManagerTest {

    @Test
    public void compressPacksSizeAndRgb565AndDecompressReadsItBack() throws Exception {
        // Pure red, green and blue fill all 5, 6 and 5 bits of their RGB565 fields, so each
        // pixel's packed value is known exactly.
        Bitmap bm = Bitmap.createBitmap(new int[]{0xffff0000, 0xff00ff00, 0xff0000ff}, 3, 1, Bitmap.Config.ARGB_8888);
        // Slots the lambdas write into: state, tile width, data, then the decoded bitmap.
        Object[] got = new Object[4];
        PicManager.getInstance().compress(bm, (id, state, tileWidth, data) -> {
            got[0] = state;
            got[1] = tileWidth;
            got[2] = data;
        });
        assertEquals(1, got[0]);  // UpLoadCusDial230 writes the bin only for state 1
        assertEquals(3, got[1]);
        // width 3, height 1, then red 0xf800, green 0x07e0, blue 0x001f little-endian
        assertArrayEquals(new byte[]{3, 0, 1, 0, 0x00, (byte) 0xf8, (byte) 0xe0, 0x07, 0x1f, 0x00}, (byte[]) got[2]);

        File bin = File.createTempFile("pic", ".bin");
        Files.write(bin.toPath(), (byte[]) got[2]);
        // got[3] is read straight after the call, so the callback must run before decompress
        // returns.
        PicManager.getInstance().decompress(bin.getPath(), (w, h, bitmap) -> got[3] = bitmap);
        Bitmap back = (Bitmap) got[3];
        assertEquals(3, back.getWidth());
        // 0x001f widens back to full blue and full alpha, so these primaries survive the 16-bit
        // round trip.
        assertEquals(0xff0000ff, back.getPixel(2, 0));

        bm.recycle();
        // This callback leaves got[1] alone; it still holds 3 from the first run.
        PicManager.getInstance().compress(bm, (id, state, tileWidth, data) -> {
            got[0] = state;
            got[2] = data;
        });
        assertEquals(0, got[0]);
        assertNull(got[2]);
    }
}
