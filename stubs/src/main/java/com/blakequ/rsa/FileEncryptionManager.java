/*
 * Stand-in for FileEncryptionManager of the blakequ RSA library (package com.blakequ.rsa), which
 * Maven Central does not serve. Only the members the app calls: getInstance(),
 * setRSAKey(String, String, boolean), encryptByPublicKey(byte[]), decryptByPrivateKey(byte[]).
 * JDK crypto does the work: RSA/ECB/PKCS1Padding, data longer than one RSA block is handled block
 * by block.
 */
package com.blakequ.rsa;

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

public class FileEncryptionManager {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final FileEncryptionManager INSTANCE = new FileEncryptionManager();

    private PublicKey publicKey;
    private PrivateKey privateKey;

    public static FileEncryptionManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param publicKey  PEM "-----BEGIN PUBLIC KEY-----" (X.509 SubjectPublicKeyInfo)
     * @param privateKey PEM "-----BEGIN PRIVATE KEY-----" (PKCS#8, unencrypted)
     * @param isPem      the keys are PEM text; Base64 key bodies without the armour lines read the same
     */
    public synchronized void setRSAKey(String publicKey, String privateKey, boolean isPem) throws Exception {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        this.publicKey = factory.generatePublic(new X509EncodedKeySpec(keyBody(publicKey)));
        this.privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(keyBody(privateKey)));
    }

    public byte[] encryptByPublicKey(byte[] data) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, publicKey, data);
    }

    public byte[] decryptByPrivateKey(byte[] data) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, privateKey, data);
    }

    private static byte[] doFinal(int mode, Key key, byte[] data) throws Exception {
        if (key == null) {
            throw new IllegalStateException("RSA key not set");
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

    private static byte[] keyBody(String key) {
        String body = key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return Base64.getDecoder().decode(body);
    }
}
