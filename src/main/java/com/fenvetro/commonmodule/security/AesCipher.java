/*
 * Encrypts and decrypts byte arrays with AES in ECB mode with PKCS5 padding, using the caller's
 * key bytes directly as the key. Each call builds its own Cipher and no state is shared between
 * calls.
 */
package com.fenvetro.commonmodule.security;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Package: com.fenvetro.commonmodule.security
 * @Description: Aes加密（AES/ECB/PKCS5Padding）
 */

public class AesCipher {
    /***
     * 　　* 加密
     */
    public static byte[] aesEncrypt(byte[] in, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(128);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is used as given; its length must be 16, 24 or 32 bytes, or init throws
        // InvalidKeyException.
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        // Padding always adds 1 to 16 bytes, so a 20-byte input yields 32 bytes and a 16-byte
        // input also yields 32.
        return cipher.doFinal(in);
    }

    /***
     * 　　* 解密
     * 　　*
     */
    public static byte[] aesDecrypt(byte[] in, byte[] key) throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(128);

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        // Throws BadPaddingException when the trailing padding does not check out, which a wrong
        // key usually causes, and IllegalBlockSizeException when the input length is not a
        // multiple of 16.
        return cipher.doFinal(in);
    }
}
