/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text. The key is the UTF-8 bytes of the password and the IV is the bytes of
 * the iv string. The key must come to 16, 24 or 32 bytes and the IV to 16, or cipher.init throws.
 * Any failure is logged and returned as null rather than thrown.
 */
package com.dalmeto.android.sdk.polysdk.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    public AESUtil()
    {

    }
    private static final String algorithm = "AES/CBC/PKCS5Padding";

    private static SecretKeySpec createSecretKey(byte[] key) {
        return new SecretKeySpec(key, "AES");
    }

    // AES加密
    public static String encrypt(String msg, String password,String iv) {
        try {
            // 偏移量
            byte[] fixIv = iv.getBytes();
            // iv.getBytes() uses the platform default charset, unlike the UTF-8 key bytes.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(fixIv);
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, createSecretKey(password.getBytes(StandardCharsets.UTF_8)), ivParameterSpec);
            // The message is UTF-8 encoded here, so decrypt must decode as UTF-8 for the text to
            // round-trip.
            byte[] cipherResult = cipher.doFinal(msg.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(cipherResult);
        } catch (Exception ex) {
            SobLog.i("AESUtil","encrypt--Exception--"+ex.toString());
            ex.printStackTrace();
            // Null is the only failure signal, so callers must check for it.
            return null;
        }
    }

    // AES解密
    public static String decrypt(String encryptedMsg, String password,String iv) {
        try {
            // 偏移量
            byte[] fixIv = iv.getBytes();
            IvParameterSpec ivParameterSpec = new IvParameterSpec(fixIv);
            SecretKeySpec secretKey = createSecretKey(password.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
            // Bad Base64, a wrong key or IV, or broken padding throws here and ends in a null
            // return.
            byte[] cipherResult = cipher.doFinal(Base64.getDecoder().decode(encryptedMsg));
            return new String(cipherResult, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            SobLog.i("AESUtil","Exception--"+ex.toString());
            ex.printStackTrace();
            return null;
        }
    }



}
