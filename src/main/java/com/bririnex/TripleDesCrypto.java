/*
 * Converts strings to and from Base64 text encrypted with TripleDES in CBC mode with PKCS5
 * padding. Both directions derive the same 24-byte key from the MD5 digest of the three Constants
 * key parts and use an all-zero IV. Because of that, encrypt output decrypts back as long as the
 * key parts are unchanged. Any failure is printed and turned into an empty string.
 */
package com.bririnex;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import codec.Base64Decoder;
import codec.Base64Encoder;

// Encrypts/decrypts strings using TripleDES with key derived from Constants values.
public class TripleDesCrypto {

    /**
     * doFinal throws when the decoded bytes are not a multiple of 8 long or the padding does not
     * check out, for example after a key change, and the catch then yields an empty string.
     */
    public static String decrypt(String codedText) {

        try {
            byte[] message = new Base64Decoder().decode(codedText);
            MessageDigest md = MessageDigest.getInstance("md5"); // hash source key to derive key material
            byte[] digestOfPassword = md.digest((Constants.keyPrefix + Constants.keyMiddle + Constants.keySuffix).getBytes("utf-8"));
            // The 16-byte MD5 digest is padded with zeros to 24 bytes. The loop then copies bytes
            // 0–7 into 16–23, so the key is K1,K2,K1, with K1 being digest bytes 0–7 and K2 bytes
            // 8–15.
            byte[] keyBytes = Arrays.copyOf(digestOfPassword, 24);
            for (int j = 0, k = 16; j < 8;) { // expand to 24-byte key
                keyBytes[k++] = keyBytes[j++];
            }

            SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede"); // key object for TripleDES
            IvParameterSpec iv = new IvParameterSpec(new byte[8]); // zero IV used for decryption
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            byte[] plainTextBytes = cipher.doFinal(message);

            return new String(plainTextBytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A null input throws inside the try and so also returns an empty string.
     */
    public static String encrypt(String unencryptedString) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5"); // hash key material from Constants
            byte[] digestOfPassword = md.digest((Constants.keyPrefix + Constants.keyMiddle + Constants.keySuffix).getBytes("utf-8"));
            byte[] keyBytes = Arrays.copyOf(digestOfPassword, 24);
            for (int j = 0, k = 16; j < 8;) { // expand to 24-byte key
                keyBytes[k++] = keyBytes[j++];
            }

            SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede");
            IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            // PKCS5 padding adds 1 to 8 bytes: a 5-byte input becomes one 8-byte block, and an
            // 8-byte input becomes two blocks.
            byte[] plainTextBytes = unencryptedString.getBytes("utf-8");
            byte[] cipherText = cipher.doFinal(plainTextBytes);


            String encodedCipherText = new Base64Encoder().encode(cipherText);

            return encodedCipherText;
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

}
