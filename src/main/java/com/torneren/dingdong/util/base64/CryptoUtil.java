/*
 * Signs a string with an RSA private key given as Base64 PKCS#8, and produces lowercase hex MD5
 * digests of strings. Both work on the text's UTF-8 bytes, and the signature path relies on
 * Base64Codec to decode the key and encode the result.
 */
package com.torneren.dingdong.util.base64;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class CryptoUtil {
    /**
     * 使用 RSA 算法对源字符串生成签名，签名算法使用 SHA1WithRSA
     * <p>
     *
     * @param srcStr         源字符串，按 UTF-8 编码，生成的签名会进行 Base64 编码
     * @param privateKeyText PKCS#8 格式的 RSA 私钥 Base64 字符串
     * @return 返回 Base64 编码的签名字符串，失败时返回 null
     */
    public static String signWithRsa(String srcStr, String privateKeyText) {
        try {
            // Base64Codec.decode returns null for malformed text, which makes this constructor
            // throw; the catch below then turns that into a null result.
            PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKeyText));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey prikey = keyFactory.generatePrivate(privateKeySpec);
            // SHA-1 digest with an RSA signature over the UTF-8 bytes.
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(prikey);
            signature.update(srcStr.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            return Base64Codec.encode(signed);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /***
     * 使用 md5 算法计算字符串的摘要
     * <p>
     * @return 返回小写十六进制的摘要字符串
     */
    public static String md5(String text) {
        byte[] bytes = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            bytes = md5.digest(text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException("Huh, MD5 should be supported?", ex);
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", ex);
        }
        // Two hex characters per byte, so MD5's 16 bytes give 32 characters.
        StringBuilder ret = new StringBuilder(bytes.length << 1);
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xf drops the sign bits of negative bytes; for byte -1, >> 4 gives -1, & 0xf
            // gives 15, and forDigit gives 'f'.
            ret.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
            ret.append(Character.forDigit(bytes[i] & 0xf, 16));
        }
        return ret.toString();
    }
}
