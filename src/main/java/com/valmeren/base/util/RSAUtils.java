/*
 * Encrypts strings with RSA and PKCS#1 v1.5 padding under a public key embedded as Base64 text,
 * and decrypts Base64 ciphertext with a private key supplied by the caller. Data is split into
 * blocks because one RSA operation takes a bounded input. encryptByPublicKey encrypts 117-byte
 * chunks and joins the ciphertext before Base64 encoding; decryptByPrivateKey decodes and then
 * decrypts 128-byte blocks. loadPrivateKey reads PKCS#8 keys through Base64Util, and loadPublicKey
 * reads X.509 keys through the Android decoder.
 */
package com.valmeren.base.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAUtils {

    // 用私钥对字符串进行解密
    public static String decryptByPrivateKey(String data, PrivateKey privateKey) throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // With ECB, each doFinal call below is one independent RSA operation on its own slice.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] encryptedData = android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
        int inputLen = encryptedData.length;
        int MAX_DECRYPT_BLOCK = 128;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            // Each slice of at most 128 bytes is decrypted on its own, and the plaintexts are
            // appended in order. Example: 256 bytes of ciphertext take two doFinal calls, at
            // offsets 0 and 128.
            if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                cache = cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            ++i;
            // offSet is recomputed from the block count i instead of being advanced by the slice
            // length. The two agree because every slice except the last is full.
            offSet = i * MAX_DECRYPT_BLOCK;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        // Uses the platform default charset, the same one getBytes uses in encryptByPublicKey.
        return new String(decryptedData);
    }

    /**
     * On any exception the stack trace is printed and the original input is returned unchanged.
     */
    public static String encryptByPublicKey(String input) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // The public key is parsed from the Base64 literal on every call.
            cipher.init(Cipher.ENCRYPT_MODE, loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDSZTPVX60E7bs5vsAfG6+JVfZ8e9kl34ghMoQx/0+/Xhp1zE6Yi5+goeNoXPKqGmuT0reICkPV9OPC5QU4BDJA9HgEjJFXen6GPXqQTkU1apI9g9q/ChHHXOy/OvOF3eHZW0JGmcmzY662IhlkFM8AU/5BmZ0YAi+Y97pXgR8vAQIDAQAB"));
            byte[] data = input.getBytes();
            int inputLen = data.length;
            // 117 is 128 minus the 11 bytes PKCS#1 v1.5 padding needs, so each chunk fits one
            // 128-byte block, the size decryptByPrivateKey reads. Example: a 300-byte input is
            // split into 117, 117 and 66 bytes, giving three ciphertext blocks.
            int MAX_ENCRYPT_BLOCK = 117;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                ++i;
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            // The joined blocks are then Base64-encoded with NO_WRAP, giving a single line with no
            // line breaks.
            byte[] encryptedData = out.toByteArray();
            out.close();
            // 按照base64格式编码
            return new String(android.util.Base64.encode(encryptedData, android.util.Base64.NO_WRAP));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }


    //加载私钥
    public static PrivateKey loadPrivateKey(String privateKeyStr) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Decodes with Base64Util, which skips whitespace such as line breaks in the key text. It
        // returns null for malformed text rather than throwing.
        byte[] buffer = Base64Util.decode(privateKeyStr);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpec);
    }

    //加载公钥
    public static PublicKey loadPublicKey(String publicKeyStr) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Decodes with the Android platform decoder, unlike loadPrivateKey.
        byte[] buffer = android.util.Base64.decode(publicKeyStr, android.util.Base64.NO_WRAP);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        return keyFactory.generatePublic(keySpec);
    }
}
