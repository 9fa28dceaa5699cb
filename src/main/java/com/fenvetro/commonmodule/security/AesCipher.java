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
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        SecretKeySpec k = new SecretKeySpec(key, "AES");
        c.init(Cipher.ENCRYPT_MODE, k);
        return c.doFinal(in);
    }

    /***
     * 　　* 解密
     * 　　*
     */
    public static byte[] aesDecrypt(byte[] in, byte[] key) throws Exception {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        keyGen.init(128);

        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        SecretKeySpec k = new SecretKeySpec(key, "AES");
        c.init(Cipher.DECRYPT_MODE, k);
        return c.doFinal(in);
    }
}
