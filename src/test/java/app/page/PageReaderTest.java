/*
 * Checks that PageReader.fetchContent reads road02's link from StandInServer, giving the m4a link
 * when its flag is true and the mp3 link when it is false, and an empty string for an id the
 * server lacks.
 */
package app.page;

import org.junit.Test;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

public class PageReaderTest {

    @Test
    public void readsTheStreamLinkForAnIdOrNothing() throws Exception {
        StandInServer.point();
        assertEquals(StandInServer.audio(StandInServer.CATALOG[1], "m4a"), PageReader.fetchContent("road02", true));
        assertEquals(StandInServer.audio(StandInServer.CATALOG[1], "mp3"), PageReader.fetchContent("road02", false));
        assertEquals("", PageReader.fetchContent("nosuch", false));
    }
}
