/*
 * Checks that Decryptor recovers text encrypted under its three-part key and gives an empty string
 * for any input it cannot decrypt.
 */
package app.crypto;

import org.junit.Test;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

public class DecryptorTest {

    @Test
    public void decryptsTextUnderItsKeyAndGivesBlankForGarbage() throws Exception {
        String key = Decryptor.keyPart1 + Decryptor.keyPart2 + Decryptor.keyPart3;
        assertEquals("http://host/a.m4a", Decryptor.decrypt(StandInServer.encrypt("http://host/a.m4a", key)));
        // A key with one extra character must give "" rather than wrong text or an exception.
        assertEquals("", Decryptor.decrypt(StandInServer.encrypt("http://host/a.m4a", key + "x")));
        assertEquals("", Decryptor.decrypt("not base64!"));
    }
}
