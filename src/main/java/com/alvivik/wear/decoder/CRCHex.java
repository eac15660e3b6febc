/*
 * Keeps a running byte sum and reports its two's-complement checksum. The range update adds bytes
 * into the sum, the varargs update replaces the sum with that of the given arrays, and every
 * getter negates the stored sum modulo 256.
 */
package com.alvivik.wear.decoder;

public class CRCHex extends CHex{

    private int crc;

    @Override
    public byte[] updates(byte[]... data) {
        return new byte[]{calculateCrc(data)};
    }

    @Override
    public void update(byte[]... data) {
        // calculateCrc has already negated, so compute negates back and crc holds the plain sum:
        // {0x01, 0x02} stores 3, and getValue later gives 0xFD.
        this.crc = compute(calculateCrc(data));
    }

    @Override
    public void update(byte[] data, int start, int end) {
        for (int i = start; i<end; i++){
            crc += data[i];
        }
    }

    @Override
    public int getValue() {
        // The byte is widened to int, so 0xFD reads as -3.
        return compute((byte) crc);
    }

    @Override
    public byte getByteValue() {
        return compute((byte) crc);
    }

    @Override
    public byte[] getBytesValue() {
        return new byte[]{compute((byte) crc)};
    }

    @Override
    public String getStringHex() {
        return byteToHex(getBytesValue());
    }


    @Override
    public void reset() {
        this.crc = 0;
    }

    private byte compute(byte crc){
        return (byte) (((~crc) & 0xff) + 1);
    }
}
