/*
 * Runs one side of a Diffie-Hellman key exchange over a fixed 1024-bit prime with generator 2. The
 * private key is created lazily by whichever of getPublicKey or getSharedSecret runs first and is
 * then reused, so the public key and the shared secret always come from the same private key. The
 * caller sends getPublicKey to the peer, passes the peer's value to setPeerPublicKey, and then
 * reads getSharedSecret. The public key and the secret are both cached once computed.
 */
package com.fenvetro.commonmodule.security;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Diffie-Hellman 密钥交换算法
 */
public class DiffieHellman {
    // 1024 位质数模数
    private static final BigInteger PRIME = new BigInteger(
        "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74" +
        "020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F1437" +
        "4FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED" +
        "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE65381FFFFFFFFFFFFFFFF",
        16
    );

    // 生成元
    private static final BigInteger GENERATOR = new BigInteger("2", 16);

    private BigInteger privateKey;
    private BigInteger publicKey;
    private BigInteger peerPublicKey;
    private BigInteger sharedSecret;

    /**
     * 生成本地公钥
     */
    public BigInteger getPublicKey() {
        // Cached after the first call, so repeated calls return the same value without running
        // modPow again.
        if (publicKey == null) {
            if (privateKey == null) {
                generatePrivateKey();
            }
            // public = g^private mod p
            publicKey = GENERATOR.modPow(privateKey, PRIME);
        }
        return publicKey;
    }

    /**
     * 设置对端公钥
     */
    public void setPeerPublicKey(BigInteger peerPublicKey) {
        // 1, p-1 and values outside 2..p-2 give a shared secret that anyone can predict.
        if (peerPublicKey.compareTo(BigInteger.ONE) <= 0
                || peerPublicKey.compareTo(PRIME.subtract(BigInteger.ONE)) >= 0) {
            throw new IllegalArgumentException("peer public key out of range");
        }
        this.peerPublicKey = peerPublicKey;
        // Clears the cached secret so the next getSharedSecret uses this peer key instead of a
        // result derived from an earlier one.
        this.sharedSecret = null;
    }

    /**
     * 计算共享密钥 (仅在获取对端公钥后有效)
     */
    public BigInteger getSharedSecret() {
        if (sharedSecret == null) {
            if (privateKey == null) {
                generatePrivateKey();
            }
            // shared = peerPublic^private mod p
            sharedSecret = peerPublicKey.modPow(privateKey, PRIME);
        }
        return sharedSecret;
    }

    private void generatePrivateKey() {
        // 生成随机私钥 (小于质数)
        SecureRandom random = new SecureRandom();
        // PRIME.bitLength() is 1024, so this draws a uniform value of at most 1022 bits, which is
        // always below the prime.
        privateKey = new BigInteger(PRIME.bitLength() - 2, random);
    }
}
