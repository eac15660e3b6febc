package com.dalmeto.android.sdk.polysdk.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalmeto.android.sdk.polysdk.callback.IPicCompressCallback;
import com.dalmeto.android.sdk.polysdk.callback.IPicDecompressCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩/解压 (表盘图片转 bin 供手表使用)
 * The bin is a 4-byte header (width, height: little-endian 16-bit) followed by the pixels as
 * RGB565 little-endian, row by row from the top left: half the size of the ARGB bitmap.
 * Both calls run on the caller's thread and answer exactly once.
 */
public class PicManager {
    private String TAG = "PicManager";
    private static PicManager sInstance;
    private Context mContext;
    private int compressId = 0;

    public static PicManager getInstance() {
        if (sInstance == null) {
            synchronized (PicManager.class) {
                if (sInstance == null) {
                    sInstance = new PicManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Answers compressRets(id, state, tileWidth, data): state 1 with the bin and the row width in
     * pixels, or state 0 and no data for a missing or recycled bitmap or one larger than 65535.
     */
    public void compress(Bitmap bm, IPicCompressCallback callback) {
        int id = ++compressId;
        if (bm == null || bm.isRecycled() || bm.getWidth() > 0xffff || bm.getHeight() > 0xffff) {
            SobLog.d(TAG, "compress--fail--bitmap");
            if (callback != null) callback.compressRets(id, 0, 0, null);
            return;
        }
        int w = bm.getWidth();
        int h = bm.getHeight();
        int[] pixels = new int[w * h];
        bm.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] data = new byte[4 + pixels.length * 2];
        data[0] = (byte) w;
        data[1] = (byte) (w >> 8);
        data[2] = (byte) h;
        data[3] = (byte) (h >> 8);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int rgb565 = ((p >> 8) & 0xf800) | ((p >> 5) & 0x07e0) | ((p >> 3) & 0x001f);
            data[4 + i * 2] = (byte) rgb565;
            data[5 + i * 2] = (byte) (rgb565 >> 8);
        }
        SobLog.d(TAG, "compress--" + w + "x" + h + "--" + data.length);
        if (callback != null) callback.compressRets(id, 1, w, data);
    }

    /**
     * Reads a bin made by compress back into a bitmap; a missing or short file answers
     * (0, 0, null).
     */
    public void decompress(String path, IPicDecompressCallback callback) {
        byte[] data = readFile(path);
        int w = data == null || data.length < 4 ? 0 : (data[0] & 0xff) | (data[1] & 0xff) << 8;
        int h = data == null || data.length < 4 ? 0 : (data[2] & 0xff) | (data[3] & 0xff) << 8;
        if (w == 0 || h == 0 || data.length < 4 + w * h * 2) {
            SobLog.d(TAG, "decompress--fail--" + path);
            if (callback != null) callback.deCompressRets(0, 0, null);
            return;
        }
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int v = (data[4 + i * 2] & 0xff) | (data[5 + i * 2] & 0xff) << 8;
            int r = (v >> 11) & 0x1f, g = (v >> 5) & 0x3f, b = v & 0x1f;
            pixels[i] = 0xff000000 | (r << 19 | (r >> 2) << 16) | (g << 10 | (g >> 4) << 8) | (b << 3 | b >> 2);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        if (callback != null) callback.deCompressRets(w, h, bitmap);
    }

    private byte[] readFile(String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0, n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) off += n;
            return data;
        } catch (IOException e) {
            SobLog.d(TAG, "readFile--" + e.getMessage());
            return null;
        }
    }
}
