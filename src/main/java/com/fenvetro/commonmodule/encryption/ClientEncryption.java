/*
 * Static crypto helpers: MD5 hashing, RSA through a shared FileEncryptionManager, AES through
 * AesCipher, Base64, and a hex-to-16-byte conversion. init must run before rsaEncryption or
 * rsaDecode, because both call the static encryptionManager that init assigns. Apart from that
 * field, the helpers keep no state. Most helpers map null input to an empty result. Failures in
 * init, digest lookup and key generation are printed rather than thrown.
 */
package com.fenvetro.commonmodule.encryption;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blakequ.rsa.FileEncryptionManager;
import com.blakequ.rsa.FileUtils;
import com.fenvetro.commonmodule.security.AesCipher;

import it.sauronsoftware.base64.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class ClientEncryption {

    private static final String TAG = "ClientEncryption";
    /**
     * 加密工具
     */
    public static FileEncryptionManager encryptionManager;

    /**
     * 初始化rsa的公钥
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Assigned before the key files are read, so encryptionManager is set even if loading the
        // keys fails.
        encryptionManager = FileEncryptionManager.getInstance();
        // try-with-resources closes both asset streams whatever happens. A missing PEM file goes
        // to the IOException branch, and setRSAKey is then never called.
        try (InputStream privateKeyStream = context.getResources().getAssets()
                    .open("rsa_private_key_pkcs8.pem");
             InputStream publicKeyStream = context.getResources().getAssets()
                    .open("rsa_public_key.pem")) {
            String public_key = FileUtils.readString(publicKeyStream);
            String private_key = FileUtils.readString(privateKeyStream);
            encryptionManager.setRSAKey(public_key, private_key, true);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * md5算法
     * @param text 摘要
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static String MD5(String text) throws NoSuchAlgorithmException {
        return null;
    }


    /**
     * @param value
     * @return
     */
    public static String getMD5(String value) {
        String result = "";
        try {
            // Produces lowercase hex of the 16-byte digest, so the result is 32 characters; the
            // input bytes use the platform default charset.
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(value.getBytes());

            byte[] b = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte temp : b) {
                int i = temp & 0xFF;
                String tempStr = Integer.toHexString(i);
                // Pads single-digit bytes: 0x0A gives "a", which is stored as "0a", so every byte
                // takes two characters.
                if (tempStr.length() == 1) {
                    sb.append("0");
                }

                sb.append(tempStr);
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }


        // Logs 32 on success and 0 when the digest was unavailable.
        Log.d(TAG, "getMD5: " + result.length());
        return result;
    }
    /**
     * @param value
     * @return
     */
    public static byte[] getMD5(byte[] value) {
        // A fresh 16-byte array is returned only if the digest is unavailable; on success the
        // digest itself is returned.
        byte[] resultByte = new byte[16];
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(value);

            byte[] b = md.digest();

            return b;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }

        return resultByte;
    }

    /**
     * MD5算法
     *
     * @param text
     * @return
     * @throws NoSuchAlgorithmException
     */
    public static String MD5(byte[] text) throws NoSuchAlgorithmException {
        return null;
    }


    /**
     * rsa加密
     *
     * @param md5Abstract md5摘要
     * @return
     */
    public static byte[] rsaEncryption(byte[] md5Abstract) throws Exception {
        // Null input gives an empty array without touching encryptionManager; otherwise init must
        // have run.
        if (md5Abstract == null) {
            return new byte[0];
        }
        return encryptionManager.encryptByPublicKey(md5Abstract);
    }

    /**
     * 64编码
     *
     * @param rasByte rsa加密后数据
     * @return
     */
    public static String base64Encode(byte[] rasByte) {
        // Null gives an empty string rather than an exception.
        if (rasByte == null) {
            return "";
        }

        byte[] base64Str = Base64.encode(rasByte);

        return new String(base64Str);
    }

    /**
     * 生成aes加密key
     *
     * @return
     */
    public static byte[] getAesKey() {
        KeyGenerator keyGenerator = null;
        try {
            // A 128-bit key, so getEncoded returns 16 bytes; null comes back if AES is
            // unavailable, and callers must check for it.
            keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128);
            SecretKey secretKey = keyGenerator.generateKey();
            return secretKey.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }

        return null;
    }

    /**
     * aes加密
     *
     * @param aesKey aes秘钥
     * @param data   待加密数据
     * @return
     */
    public static byte[] aesEncryption(byte[] aesKey, byte[] data) throws Exception {
        // AesCipher takes the data first and the key second, the reverse of this method's
        // parameters.
        return AesCipher.aesEncrypt(data, aesKey);
    }


    /**
     * 64解码
     *
     * @param base64Str base64密文
     * @return
     */
    public static byte[] base64Decode(String base64Str) throws Exception {

        // Null or empty text gives an empty array rather than an error.
        if (TextUtils.isEmpty(base64Str)) {
            return new byte[0];
        }
        return Base64.decode(base64Str.getBytes());
    }


    /**
     * rsa解密
     *
     * @param rsaText rsa加密的字符串
     * @return
     */
    public static byte[] rsaDecode(byte[] rsaText) throws Exception {
        // Null gives an empty array; otherwise the private key set by init is used.
        if (rsaText == null) {
            return new byte[0];
        }
        return encryptionManager.decryptByPrivateKey(rsaText);
    }

    /**
     * aes解密
     *
     * @param resKey rsa解密后的图片秘钥
     * @param data   加密后的图片数据
     * @return
     */
    public static byte[] aesDecode(byte[] resKey, byte[] data) throws Exception {

        // If either argument is null, the result is an empty array. The arguments are swapped for
        // AesCipher here as well.
        if (resKey == null || data == null) {
            return new byte[0];
        }

        return AesCipher.aesDecrypt(data, resKey);
    }


    /**
     * @param buf 字节数组
     * @return
     */
    public static byte[] parseByteHexStr(byte[] buf) {
        // Hex-encodes buf at two characters per byte and keeps only the first 16 ASCII characters
        // as bytes, which covers the first 8 input bytes. For example, {0x0A, 0xFF, ...} starts
        // "0aff". buf must hold at least 8 bytes, or arraycopy throws IndexOutOfBoundsException.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex);
        }

        byte[] byteKey = new byte[16];
        System.arraycopy(sb.toString().getBytes(), 0, byteKey, 0, 16);
        return byteKey;
    }


}
