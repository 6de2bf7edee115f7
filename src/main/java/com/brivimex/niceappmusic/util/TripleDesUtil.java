package com.brivimex.niceappmusic.util;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TripleDesUtil {

    static  String keyPart1 = "P9KT30";
    static  String keyPart2 = "IOA349";
    static  String keyPart3 = "MDSV09";

    public static String decrypt(String encrypted ) {
        String decrypted = "";
        try {
            // encrypted bytes
            byte[] message = new Base64Codec.Base64Decoder().decode(encrypted);
            // md5 hash to obtain 16 bytes char array (128-bit)
            MessageDigest md = MessageDigest.getInstance("md5");
            byte[] digestOfPassword = md.digest((keyPart1 + keyPart2 +keyPart3 ).getBytes("utf-8"));
            // create array of 24 bytes (192 bit)
            byte[] keyBytes = Arrays.copyOf(digestOfPassword, 24); //pads with zeros
            // fill the last 8 bytes with the first 8 bytes of the key
            for (int j = 0, k = 16; j < 8; )
                keyBytes[k++] = keyBytes[j++];
            final SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede");
            final IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            // decryption
            final Cipher decipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            decipher.init(Cipher.DECRYPT_MODE, key, iv);
            final byte[] plainText = decipher.doFinal(message);
            decrypted=new String(plainText,"UTF-8"); /* Encoding utf-8 */

        } catch (Exception e) {
           e.printStackTrace();
        }
        return decrypted;
    }

}
