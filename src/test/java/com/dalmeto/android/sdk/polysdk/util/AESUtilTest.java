/*
 * Checks that AESUtil.encrypt and decrypt, given a 16-byte key and IV, round-trip text through
 * Base64 cipher text, and that a wrong key, or a key or IV of the wrong length, gives null instead
 * of throwing.
 */
package com.dalmeto.android.sdk.polysdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AESUtilTest {
    private static final String KEY = "k-0123456789abcd";  // 16 bytes: AES-128
    /**
     * 16 ASCII characters, one AES block; with an IV of any other length, encrypt returns null.
     */
    private static final String IV = "0f1e2d3c4b5a6978";

    @Test
    public void cbcRoundTripGivesBase64AndRefusesWrongKeyOrSizes() {
        // Encrypting twice with the same key and IV is expected to give the same text, which is
        // what lets the IV comparison below show the IV's effect.
        String cipher = AESUtil.encrypt("device secret ✓", KEY, IV);
        // 17 UTF-8 bytes pad to two 16-byte blocks
        assertEquals(32, Base64.getDecoder().decode(cipher).length);
        assertEquals("device secret ✓", AESUtil.decrypt(cipher, KEY, IV));
        // another IV changes the cipher text
        assertNotEquals(cipher, AESUtil.encrypt("device secret ✓", KEY, "0000000000000000"));

        assertNull(AESUtil.decrypt(cipher, "k-0123456789abce", IV));  // padding check fails
        assertNull(AESUtil.encrypt("x", "short key", IV));             // not 16/24/32 bytes
        assertNull(AESUtil.encrypt("x", KEY, "short iv"));             // IV not 16 bytes
    }
}
