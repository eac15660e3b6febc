/*
 * Supplies the shared parts of single-byte checksum calculators. Subclasses keep a running value
 * through the update methods and read it back as an int, a byte, a one-byte array or hex text. The
 * protected helpers merge several arrays into one and compute either an XOR of all bytes or a
 * two's-complement sum. reset sets the running value back to zero before a new calculation.
 */
package com.alvivik.wear.decoder;

//全局CRC与异或
public abstract class CHex {

    public abstract void update(byte[]... data);
    public abstract void update(byte[] data, int start, int end);
    public abstract byte[] updates(byte[]... data);
    public abstract int getValue();
    public abstract byte getByteValue();
    public abstract byte[] getBytesValue();

    public abstract String getStringHex();
    public abstract void reset();

    /**
     * XORs every byte of the merged input: {0x12, 0x34} gives 0x26, and empty input gives 0.
     */
    protected byte calculateLrc(byte[]... data) { // 计算异或值
        int lrc = 0;
        byte[] cArray = byteMergerAll(data);
        for (int i = 0; i < cArray.length; i++) {
            lrc ^= cArray[i] & 0xFF;
        }
        return (byte) lrc;
    }

    /**
     * Adds the signed bytes, inverts the low 8 bits and adds one, which is the negated sum modulo
     * 256: {0x01, 0x02} sums to 3 and yields 0xFD. A sum of 0 mod 256 gives 256, which the byte
     * cast turns into 0.
     */
    protected byte calculateCrc(byte[]... data) { // 计算和校验值
        int crc = 0;
        byte[] cArray = byteMergerAll(data);
        for (int i = 0; i < cArray.length; i++) {
            crc += cArray[i];
        }
        return (byte) (((~crc) & 0xff) + 1);
    }

    /**
     * Each byte becomes two lowercase hex digits with a leading zero where needed, so {0x0A, 0xFF}
     * becomes "0aff"; null gives an empty string.
     */
    protected String byteToHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuilder r = new StringBuilder("");
        for (int i = 0; i < buf.length; i++) {
            String hexString = Integer.toHexString(buf[i] & 0xFF);
            if (hexString.length() == 1) {
                hexString = '0' + hexString;
            }
            r.append(hexString);
        }
        return r.toString().trim();
    }

    /**
     * Joins the arrays in argument order; a null outer array gives an empty array, while a null
     * element makes the length loop throw NullPointerException.
     */
    protected static byte[] byteMergerAll(byte[]... values) {
        if (values == null) {
            return new byte[0];
        }
        int length_byte = 0;
        for (int i = 0; i < values.length; i++) {
            length_byte += values[i].length;
        }
        byte[] all_byte = new byte[length_byte];
        int countLength = 0;
        for (int i = 0; i < values.length; i++) {
            byte[] b = values[i];
            System.arraycopy(b, 0, all_byte, countLength, b.length);
            countLength += b.length;
        }
        return all_byte;
    }
}
