/*
 * Keeps a running XOR of bytes. The varargs update replaces it with the XOR of all given arrays,
 * the range update folds bytes from start up to but excluding end into it, and the getters report
 * it unchanged.
 */
package com.alvivik.wear.decoder;

public class LRCHex extends CHex{
    private int lrc;

    /**
     * Computes a one-off LRC without touching the running value; a null argument gives an empty
     * array instead of one byte.
     */
    @Override
    public byte[] updates(byte[]... data) {
        if (data == null) {
            return new byte[0];
        }
        return new byte[]{calculateLrc(data)};
    }

    @Override
    public void update(byte[]... data) {
        this.lrc = calculateLrc(data);
    }

    @Override
    public void update(byte[] data, int start, int end) {
        for (int i = start; i<end; i++){
            // Each byte is masked to 0..255 before the XOR.
            lrc ^= data[i] & 0xFF;
        }
    }

    @Override
    public int getValue() {
        return lrc;
    }

    @Override
    public byte getByteValue() {
        return (byte) lrc;
    }

    @Override
    public byte[] getBytesValue() {
        return new byte[]{(byte) lrc};
    }

    @Override
    public String getStringHex() {
        return byteToHex(getBytesValue());
    }


    @Override
    public void reset() {
        this.lrc = 0;
    }
}
