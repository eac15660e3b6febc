/*
 * Static byte helpers for the BLE packet code: hex conversion, concatenation, little-endian
 * packing and unpacking of ints, and a one-byte checksum.
 */
package app.bluetooth;

import android.util.Log;

import java.nio.charset.Charset;

public abstract class ByteUtils {

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // A Byte formatted with %02x comes out unsigned, so (byte)0xFF gives "FF" rather than
            // a sign-extended value; {0x0A, 0xFF} becomes "0AFF".
            sb.append(String.format("%02x", b).toUpperCase());
        }
        return sb.toString();
    }

    public static byte[] concatBytes(byte[]... arrays) {
        int length = 0;
        // Sizes are summed first so the result is allocated once; the parts are then copied in
        // argument order.
        for (byte[] part : arrays) {
            length += part.length;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] part : arrays) {
            System.arraycopy(part, 0, result, offset, part.length);
            offset += part.length;
        }
        return result;
    }

    public static byte[] hexStringToBytes(String str) {
        byte[] bytes;
        int length = str.length();
        // Odd-length input gets a leading zero, so "ABC" is read as "0ABC" and gives {0x0A, 0xBC};
        // non-hex characters make parseInt throw NumberFormatException.
        if ((length & 1) == 1) {
            length++;
            bytes = new byte[(length / 2)];
            str = "0" + str;
        } else {
            bytes = new byte[(length / 2)];
        }
        int index = 0;
        for (int pos = 0; pos < length; pos += 2) {
            bytes[index] = (byte)Integer.parseInt(str.substring(pos, pos + 2), 16);
            index++;
        }
        return bytes;
    }

    /**
     * Packs low byte first: 0x1234 with byteCount 2 gives {0x34, 0x12}. Counts other than 1 and 2
     * fill four bytes, so they need at least four; bits above byteCount bytes are dropped.
     */
    public static byte[] intToBytes(int i, int byteCount) {
        byte[] bytes = new byte[byteCount];
        if (byteCount == 1){
            bytes[0] = (byte) (i & 255);
        }else if (byteCount == 2){
            bytes[0] = (byte) (i & 255);
            bytes[1] = (byte) ((i & 65280) >> 8);
        } else {
            bytes[0] = (byte) (i & 255);
            bytes[1] = (byte) ((i & 65280) >> 8);
            bytes[2] = (byte) ((i & 16711680) >> 16);
            bytes[3] = (byte) ((i & -16777216) >> 24);
        }
        return bytes;
    }

    /**
     * Reverses the array in place, so a big-endian value can be read as little-endian.
     */
    public static void bytesReverse(byte[] bytes) {
        for (int i = 0, j = bytes.length - 1; i < j; i++, j--) {
            byte b = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = b;
        }
    }

    public static int getFirstUnsignedByte(byte[] bytes) {
        // Masking removes the sign, so (byte)0xFF reads as 255.
        return bytes[0] & 255;
    }

    public static byte calculateLrc(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) {
            sum += b & 255;
        }
        Log.i("anscyData", "getLRC--" + sum);
        // Makes sum plus lrc a multiple of 256: a sum of 500 gives 500 % 256 = 244 and lrc 12; a
        // sum already divisible by 256 gives 256, which the mask below turns into 0.
        int lrc = 256 - (sum % 256);
        Log.i("anscyData", "lrc--" + lrc);
        return (byte) (lrc & 255);
    }

    public static String toUtf8String(byte[] bytes) {
        return new String(bytes, Charset.forName("UTF8"));
    }

    public static int bytesToLittleEndianInt(byte[] bytes) {
        // Lengths of four or more read only the first four bytes. Each higher byte is masked after
        // shifting so its sign bits don't spill over: {0x34, (byte)0x92} gives 0x9234, not a
        // negative number.
        return    bytes.length == 1? bytes[0] & 255 : (bytes.length == 2? (bytes[0] & 255 & 255 | bytes[1] << 8 & 65280) :
                (bytes.length == 3? (bytes[0] & 255 & 255 | bytes[1] << 8 & 65280 | bytes[2] << 16 & 16711680) :
                (bytes[0] & 255 & 255 | bytes[1] << 8 & 65280 | bytes[2] << 16 & 16711680 | bytes[3] << 24 & -16777216)));
    }
}
