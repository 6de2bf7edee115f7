package codec;

import java.util.Base64;

/** Decodes Base64 text (the encrypted strings kept in preferences) into bytes. */
public class Base64Decoder {
    public byte[] decode(String encoded) {
        return Base64.getDecoder().decode(encoded);
    }
}
