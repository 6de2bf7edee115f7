/*
 * Checks ResolveHelper.resolveUrl against StandInServer, which is pointed at once for the whole
 * class. wave01 must resolve to the first catalog entry's mp3 link, and rain03, which has none, to
 * an empty string.
 */
package app.stream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StreamTest {

    @BeforeClass
    public static void pointAtStandIn() throws Exception {
        StandInServer.point();
    }

    @Test
    public void watchPageYieldsItsStreamUrlOrNothing() throws Exception {
        assertEquals(StandInServer.audio(StandInServer.CATALOG[0], "mp3"),
                ResolveHelper.resolveUrl("wave01", true));
        // The same true flag is passed as above, so only the id decides whether a link comes back.
        assertEquals("", ResolveHelper.resolveUrl("rain03", true));
    }
}
