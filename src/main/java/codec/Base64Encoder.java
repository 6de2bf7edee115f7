package codec;

import java.util.Base64;

/** Encodes bytes as Base64 text, the form the encrypted strings are kept in. */
public class Base64Encoder {
    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
