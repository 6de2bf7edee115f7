package app.crypto;

import codec.Base64Decoder;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Decryptor {
    public static String keyPart1 = "<KEY_PART_1>";
    public static String keyPart2 = "<KEY_PART_2>";
    public static String keyPart3 = "<KEY_PART_3>";

    public static String decrypt(String message) {
        try {
            Base64Decoder base64Decoder = new Base64Decoder();
            byte[] cipherText = base64Decoder.decode(message);

            final MessageDigest md = MessageDigest.getInstance("md5");
            final byte[] digestOfPassword = md.digest((keyPart1 + keyPart2 + keyPart3)
                    .getBytes("utf-8"));
            final byte[] keyBytes = Arrays.copyOf(digestOfPassword, 24);
            // Fill the last 8 key bytes with the first 8 to get a 24-byte DESede key
            for (int j = 0, k = 16; j < 8; )
            {
                keyBytes[k++] = keyBytes[j++];
            }

            final SecretKey key = new SecretKeySpec(keyBytes, "DESede");
            final IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            final Cipher decipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            decipher.init(Cipher.DECRYPT_MODE, key, iv);

            final byte[] plainText = decipher.doFinal(cipherText);

            return new String(plainText, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }


}
