/*
 * Static, stateless byte helpers. They convert between numbers and little- or big-endian byte
 * arrays and between bytes and lowercase hex strings, copy and join arrays, decode GBK text, and
 * compute sum, XOR and LRC checks. Fixed-size readers index their input directly, so an array
 * shorter than the expected size throws ArrayIndexOutOfBoundsException.
 */
package com.velrobex.watch.common.util;

/***
 * 数据转换工具类
 */

public class DataUtil {

    /**
     * 将4个字节的字节数组转成int）
     */
    public static int bytes4IntLittle(byte[] src) {
        // Byte i is shifted left by 8×i, so {0x01, 0x02, 0x03, 0x04} gives 0x04030201; bytes after
        // the fourth are ignored.
        int k = 0;
        int value = 0;
        int index =0;
        value |= (src[index++] & 0xFF) << k;
        k += 8;
        value |= (src[index++] & 0xFF) << k;
        k += 8;
        value |= (src[index++] & 0xFF) << k;
        k += 8;
        value |= (src[index] & 0xFF) << k;
        return value;
    }

    public static  int bytesIntLittle(byte[] src,int length) {
        int k = 0;
        int value = 0;
        // Uses the first min(length, src.length) bytes; only four fit in an int, since int shift
        // distances wrap at 32.
        for (int i = 0; i < src.length; i++){
            if (i < length){
                value |= (src[i] & 0xFF) << k;
                k += 8;
            }
        }

        return value;
    }

    public static int bytesIntLittle(byte[] src) {
        int k = 0;
        int value = 0;
        int length = src.length;
        for (int i = 0; i < length; i++){
            if (i < length){
                value |= (src[i] & 0xFF) << k;
                k += 8;
            }
        }

        return value;
    }

    /**
     * 整型转成低位字节字节数组
     */
    public static byte[] intToByteLittle(int src, int lenght) {
        byte[] b = new byte[lenght];
        for (int i = 0; i < b.length; i++) {
            // For example, intToByteLittle(0x1234, 2) gives {0x34, 0x12}; higher bytes of src are
            // dropped.
            b[i] = (byte) ((src >> i * 8) & 0xFF );
        }
        return b;
    }

    public static byte[] floatToByte(float v, int lenght){
        // The float's IEEE 754 bits are written as an int, so 1.0f (0x3F800000) with length 4
        // gives {0x00, 0x00, 0x80, 0x3F}.
        return intToByteLittle(Float.floatToIntBits(v), lenght);
    }

    public static float bytesToFloat(byte[] bs, int lenght){
        return Float.intBitsToFloat(bytesIntLittle(bs,lenght));
    }



    /**
     * 将4个字节的字节数组转成int）
     */
    public static int bytes4IntBig(byte[] src) {
        int k = 0;
        int value = 0;
        // src[0] is the most significant byte, so {0x01, 0x02, 0x03, 0x04} gives 0x01020304.
        value |= (src[3] & 0xFF) << k;
        k += 8;
        value |= (src[2] & 0xFF) << k;
        k += 8;
        value |= (src[1] & 0xFF) << k;
        k += 8;
        value |= (src[0] & 0xFF) << k;
        return value;
    }

    /**
     * 将2个字节的字节数组转成一个short
     */
    public static short byteTo2ShortLittle(byte[] bytes) {
        // The high byte is sign-extended, but the short cast keeps only 16 bits, so {0x34, 0x12}
        // gives 0x1234 and {0xFF, 0xFF} gives -1.
        return (short) (((bytes[1] << 8) | bytes[0] & 0xff));
    }
    /**
     * 将2个字节的字节数组转成一个short
     */
    public static short byteTo2ShortBig(byte[] bytes) {
        return (short) (((bytes[0] << 8) | bytes[1] & 0xff));
    }



    // 将一个byte数组转成long
    public static long bytesTo8LongLittle(byte[] bytes) {
        // Each byte is masked before widening to long so that sign bits do not spill into higher
        // positions; bytes[0] is the least significant.
        return (  ((long) (bytes[0] & 0xff)) << 0
                | ((long) (bytes[1] & 0xff)) << 8
                | ((long) (bytes[2] & 0xff)) << 16
                | (((long) (bytes[3] & 0xff)) << 24)
                | ((long) (bytes[4] & 0xff)) << 32
                | ((long) (bytes[5] & 0xff)) << 40
                | ((long) (bytes[6] & 0xff)) << 48
                | ((long) (bytes[7] & 0xff)) << 56);
    }

    public static long bytesTo8LongBig(byte[] bytes) {
        return (  ((long) (bytes[0] & 0xff)) << 56
                | ((long) (bytes[1] & 0xff)) << 48
                | ((long) (bytes[2] & 0xff)) << 40
                | (((long) (bytes[3] & 0xff)) << 32)
                | ((long) (bytes[4] & 0xff)) << 24
                | ((long) (bytes[5] & 0xff)) << 16
                | ((long) (bytes[6] & 0xff)) << 8
                | ((long) (bytes[7] & 0xff)) << 0);
    }



    /**
     * 字节数组转换字符串
     */
    public static String byteToHex(byte[] buffer) {
        if (buffer == null) {
            return "";
        }

        StringBuilder sbu = new StringBuilder("");
        for (int i = 0; i < buffer.length; i++) {
            // The mask yields 0 to 255, and single digits are padded, so {0x0A, 0xFF} becomes
            // "0aff".
            String one = Integer.toHexString(buffer[i] & 0xff);
            if (one.length() == 1) {
                one = '0' + one;
            }
            sbu.append(one);
        }
        return sbu.toString().trim();
    }


    /**
     * 把16进制字符串转换成字节数组
     *
     * @return byte[]
     */
    public static byte[] hexToByte(String hexString) {
        // Each character pair is parsed with Integer.decode, so "0aff" gives {0x0A, (byte) 0xFF}.
        // A trailing odd character is ignored, and a non-hex pair throws NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Byte.valueOf((byte) Integer.decode("0x" + hexString.substring(2 * i, 2 * i + 1)
                    + hexString.substring(2 * i + 1, 2 * i + 2)).intValue());
        return result;
    }
    /**
     * 读取一维数组
     */
    public static byte[] readByteArry(byte[] bytes,int start,int length) {
        if (bytes == null){
            return null;
        }
        // The whole-array case returns the input itself, so writes to the result change the
        // caller's array; other ranges are copied.
        if (start == 0 && length == bytes.length){
            return bytes;
        }else {
            byte[] b = new byte[length];
            System.arraycopy(bytes,start,b,0,length);
            return b;
        }

    }

    /**
     * 合并多个字节数据
     */
    public static byte[] byteMergerAll(byte[]... values) {
        int lengthByte = 0;
        for (int i = 0; i < values.length; i++) {
            // The first pass sizes the output and the second copies each array at the running
            // offset, so {1} and {2, 3} give {1, 2, 3}. A null element throws
            // NullPointerException.
            lengthByte += values[i].length;
        }
        byte[] allByte = new byte[lengthByte];
        int countLength = 0;
        for (int i = 0; i < values.length; i++) {
            byte[] b = values[i];
            System.arraycopy(b, 0, allByte, countLength, b.length);
            countLength += b.length;
        }
        return allByte;
    }

    /**
     * 字节数组按gbk编码转换为字符串
     */
    public static String hexStringToString(byte[] b){
        // Goes through hex and back, so an empty or null array yields "" and then null.
        return hexStringToString(byteToHex(b));
    }

    public static String hexStringToString(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        s = s.replace(" ", "");
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                // A pair that fails to parse is logged and leaves its byte at 0.
                baKeyword[i] = (byte) (0xff & Integer.parseInt(
                        s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // If decoding fails, s still holds the space-stripped hex text, and that text is
            // returned.
            s = new String(baKeyword, "gbk");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }

    public static boolean compareByteArry(byte[] bytes1, byte[] bytes2){
        if (bytes1 == null || bytes2 == null || bytes1.length != bytes2.length){
            return false;
        }
        for (int i = 0, lenght = bytes1.length; i < lenght; i++){
            if ((bytes1[i] & 0xff) != (bytes2[i] & 0xff)){
                return false;
            }
        }
        return true;
    }



    /**
     * 求和校验
     */
    public static String makeChecksum(String msg)
    {
        if(msg == null || msg.equals("")) return "";
        int num = 0;
        int len = msg.length();
        // Adds each two-character hex byte; an odd-length input throws
        // StringIndexOutOfBoundsException at the last pair.
        for(int i=0; i<len; i=i+2)
        {
            String item = msg.substring(i, i+2);
            num += Integer.parseInt(item, 16);
        }

        String checknum;
        // For example, "01FF02" sums to 258, and mod 256 gives 2, returned as "02".
        num %= 256;
        checknum = Integer.toHexString(num);
        if(checknum.length() < 2) checknum = '0' + checknum;
        return checknum;
    }


    /**
     * 字节求和累加
     */
    public static byte[] byteSum(byte[] data){
        int a = 0, b = 0;
        for (int i = 0; i < data.length; i++){
            // Bytes are added unsigned, so {0xFF, 0x01} sums to 256 and returns {0x00, 0x01, 0x00,
            // 0x00}.
            b = data[i] & 0xff;
            a += b;
        }
        return intTo4ByteLittle(a);
    }


    /**
     * 验证值lrc
     */
    public static int countVerificat(int verifi, byte[] data){
        for(int i = 0; i< data.length; i++){
            // XORs the seed with each unsigned byte, so seed 0 over {0x01, 0x03} gives 0x02.
            verifi = verifi ^ (data[i] & 0xFF);
        }
        return verifi;
    }

    public static byte[] verifiToLRC(byte[] data){

        int verifi=0x00;
        for(int i = 0; i< data.length; i++){
            // Signed addition leaves the same low byte as unsigned addition, and the next step
            // uses only that byte.
            verifi += data[i];
        }
        // Takes the two's complement of the low byte, so the data plus the result sums to 0 mod
        // 256; {0x01, 0x02} gives 0xFD. A zero sum gives 256, which the one-byte write turns into
        // 0x00.
        verifi = ((~verifi)&0xFF)+1;
        return intToByteLittle(verifi, 1);
    }

    public static byte[] intTo4ByteBig(int num) {

        // For example, 0x01020304 becomes {0x01, 0x02, 0x03, 0x04}; the first element's cast keeps
        // only the top byte.
        return new byte[]{

                (byte) ((num >> 24)),
                (byte) ((num & 0x00ff0000) >> 16),
                (byte) ((num & 0x0000ff00) >> 8),
                (byte) ((num & 0x000000ff))
        };
    }
    public static byte[] intTo4ByteLittle(int num) {

        return new byte[]{

                (byte) ((num & 0x000000ff)),
                (byte) ((num & 0x0000ff00) >> 8),
                (byte) ((num & 0x00ff0000) >> 16),
                (byte) ((num >> 24))
        };
    }

    public static byte[] longTo8BytesBig(long num) {

        // Most significant byte first; each masked byte is shifted down into the low 8 bits before
        // the cast.
        return new byte[]{

                (byte) ((num >> 56)),
                (byte) ((num & 0x00ff000000000000L) >> 48),
                (byte) ((num & 0x0000ff0000000000L) >> 40),
                (byte) ((num & 0x000000ff00000000L) >> 32),
                (byte) ((num & 0x00000000ff000000L) >> 24),
                (byte) ((num & 0x0000000000ff0000L) >> 16),
                (byte) ((num & 0x000000000000ff00L) >> 8),
                (byte) ((num & 0x00000000000000ffL))
        };
    }

    public static byte[] longTo8BytesLittle(long num) {

        return new byte[]{

                (byte) ((num & 0x00000000000000ff)),
                (byte) ((num & 0x000000000000ff00) >> 8),
                (byte) ((num & 0x0000000000ff0000) >> 16),
                (byte) ((num & 0x00000000ff000000) >> 24),
                (byte) ((num & 0x000000ff00000000L) >> 32),
                (byte) ((num & 0x0000ff0000000000L) >> 40),
                (byte) ((num & 0x00ff000000000000L) >> 48),
                (byte) ((num >> 56))
        };
    }

    public static byte[] shortTo2ByteBig(short value){
        // For example, 0x1234 gives {0x12, 0x34}; shortTo2ByteLittle returns the same two bytes in
        // reverse order.
        return new byte[]{
                (byte)((value & 0xff00) >> 8),
                (byte)((value & 0x00ff))
        };
    }
    public static byte[] shortTo2ByteLittle(short value){
        return new byte[]{
                (byte)((value & 0x00ff)),
                (byte)((value & 0xff00) >> 8)
        };
    }




}
