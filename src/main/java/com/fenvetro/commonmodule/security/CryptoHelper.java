/*
 * Wraps hashing, Base64, RSA and AES helpers behind static methods. init must run first: it fills
 * the shared static rsa instance with the key pair read from two PEM assets, and rsaEncrypt and
 * rsaDecrypt use that instance. generateAesKey creates a random 128-bit key, and the WithKey
 * methods forward to AesCipher with the arguments reversed. Several methods turn null or empty
 * input into an empty result instead of throwing.
 */
package com.fenvetro.commonmodule.security;

import android.content.Context;
import android.text.TextUtils;

import base64.codec.util.Base64Utils;
import com.rsa.util.PemUtils;
import com.rsa.util.RsaHelper;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;

/**
 * @Package: com.fenvetro.commonmodule.security
 * @Description: 加密帮助类
 */
public class CryptoHelper {
    /**
     * Shared by all callers and null until init runs, so calling rsaEncrypt or rsaDecrypt with
     * non-null input before init throws a NullPointerException.
     */
    public static RsaHelper rsa;
    /**
     * 从assets加载RSA公钥和私钥
     * @param context
     */
    public static void init(Context context) {

        rsa = RsaHelper.getInstance();
        try {
                InputStream isPrivate = context.getResources().getAssets().open("rsa_private_key_pkcs8.pem");
                String publicKeyPEM =  PemUtils.readString(context.getResources().getAssets().open("rsa_public_key.pem"));
                String privateKeyPEM = PemUtils.readString(isPrivate);
                // A failure opening or parsing either asset is printed and swallowed, so init
                // returns normally even when no keys were loaded.
                rsa.loadKeys(publicKeyPEM,privateKeyPEM,true);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    public static String md5Hex(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            // getBytes uses the platform default charset, so non-ASCII text must be encoded the
            // same way on both sides for the hashes to match.
            byte[] digest = md.digest(text.getBytes());
            StringBuilder md5buf = new StringBuilder();
            for (byte aDigest : digest) {
                int i = (aDigest) & 0xFF;
                // Pads single-digit values with a leading zero so every byte gives two characters;
                // for example, 0x0A becomes "0a", and the result is always 32 lowercase hex
                // characters.
                if (Integer.toHexString(i).length() == 1) {
                    md5buf.append("0").append(Integer.toHexString(i));
                } else {
                    md5buf.append(Integer.toHexString(i));
                }
            }

            return md5buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the digest algorithm is unavailable.
        return "";
    }

    public static byte[] md5(byte[] bytes) {
        // Returned as 16 zero bytes when MD5 is unavailable, so callers get an array of digest
        // length either way.
        byte[] ret = new byte[16];
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(bytes);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static byte[] rsaEncrypt(byte[] bytes) throws Exception {
        if(bytes == null){
            return new byte[0];
        }
        return rsa.encrypt(bytes);
    }

    public static  String encodeToString(byte[] bytes){
        if(bytes == null){
            return "";
        }
        // Base64Utils.encode returns the encoded bytes, which are turned into a String with the
        // default charset.
        byte [] ret = Base64Utils.encode(bytes);
        return new String(ret);
    }

    public static byte[] generateAesKey() {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            // A 128-bit key gives a 16-byte result, a length AesCipher accepts; null is returned
            // only if AES is unavailable.
            keyGen.init(128);
            return keyGen.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] aesEncryptWithKey( byte[] key,byte[] bytes) throws Exception {
        // Key comes first here, but input comes first in AesCipher.aesEncrypt, hence the swapped
        // arguments.
        return AesCipher.aesEncrypt(bytes,key);
    }

    public static byte[] decodeBase64(String str) throws Exception {
        // TextUtils.isEmpty covers both null and "", returning an empty array instead of
        // attempting a decode.
        if(TextUtils.isEmpty(str)){
            return new byte[0];
        }
        return Base64Utils.decode(str.getBytes());
    }

    public static byte[] rsaDecrypt(byte[] bytes) throws Exception {
        if(bytes == null){
            return new byte[0];
        }
        return rsa.decrypt(bytes);
    }

    public static byte[] aesDecryptWithKey(byte[] key, byte[] bytes) throws Exception {
        // A missing key or ciphertext yields an empty array rather than an exception.
        if(key == null || bytes == null){
            return new byte[0];
        }
        return AesCipher.aesDecrypt(bytes,key);
    }

    /**
     * 转为十六进制字符串后取前16个字节
     */
    public static byte[] toHexKey16(byte[] b) {
        StringBuffer keyBuffer = new StringBuffer();
        for(int i=0; i<b.length; i++){
            String hex = Integer.toHexString(b[i] & 0xFF);
            if(hex.length() == 1){
                hex = '0' + hex;
            }
            keyBuffer.append(hex);
        }
        byte[] keyArr = new byte[16];
        // Each input byte becomes two hex characters, so only the first 8 input bytes reach the
        // 16-byte result; for example, {0x0A, 0xFF, ...} gives the ASCII bytes of "0aff...".
        // Inputs shorter than 8 bytes make arraycopy throw.
        System.arraycopy(keyBuffer.toString().getBytes(), 0, keyArr, 0,16);
        return keyArr;
    }
}
