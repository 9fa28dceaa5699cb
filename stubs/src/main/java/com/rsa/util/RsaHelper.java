/*
 * Stand-in for RsaHelper of the RSA helper library (package com.rsa.util), which Maven Central
 * does not serve. Only the members the app calls: getInstance(), loadKeys(String, String, boolean),
 * encrypt(byte[]), decrypt(byte[]). JDK crypto does the work: RSA/ECB/PKCS1Padding, public key
 * encrypts, private key decrypts, data longer than one RSA block is handled block by block.
 */
package com.rsa.util;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RsaHelper {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final RsaHelper INSTANCE = new RsaHelper();

    private PublicKey publicKey;
    private PrivateKey privateKey;

    public static RsaHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @param publicKeyPem  "-----BEGIN PUBLIC KEY-----" (X.509 SubjectPublicKeyInfo)
     * @param privateKeyPem "-----BEGIN PRIVATE KEY-----" (PKCS#8, unencrypted)
     * @param pkcs8         the private key is PKCS#8; that is the only form this stand-in reads
     */
    public synchronized void loadKeys(String publicKeyPem, String privateKeyPem, boolean pkcs8) throws Exception {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        publicKey = factory.generatePublic(new X509EncodedKeySpec(pemBody(publicKeyPem)));
        privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(pemBody(privateKeyPem)));
    }

    public byte[] encrypt(byte[] data) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, publicKey, data);
    }

    public byte[] decrypt(byte[] data) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, privateKey, data);
    }

    private static byte[] doFinal(int mode, Key key, byte[] data) throws Exception {
        if (key == null) {
            throw new IllegalStateException("RSA keys not loaded");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        int keyBytes = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }

    private static byte[] pemBody(String pem) {
        String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return Base64.getDecoder().decode(body);
    }
}
