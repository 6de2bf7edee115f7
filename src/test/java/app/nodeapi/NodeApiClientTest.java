/*
 * Checks NodeApiClient against the server that StandInServer.point sets up before each test.
 * fetchUrl must give the first catalog entry's mp3 link for wave01 and an empty string for rain03.
 * fetchSearch must send its whole query, so a phrase with a space and an ampersand still finds its
 * one match.
 */
package app.nodeapi;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static standin.StandInServer.offMain;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NodeApiClientTest {
    private final NodeApiClient client = new NodeApiClient();

    @Before
    public void pointAtStandIn() throws Exception {
        StandInServer.point();
    }

    @Test
    public void fetchUrlGivesNoLinkForASongWithoutOneAfterASongWithOne() throws Exception {
        assertEquals(StandInServer.audio(StandInServer.CATALOG[0], "mp3"), offMain(() -> client.fetchUrl("wave01")));
        // This runs right after a successful lookup, so any link left over from wave01 would show
        // up here as a non-empty answer.
        assertEquals("", offMain(() -> client.fetchUrl("rain03")));
    }

    @Test
    public void searchSendsTheWholeQuery() throws Exception {
        JSONArray songs = offMain(() -> client.fetchSearch("rails & night")).getJSONArray("songList");
        // Exactly one song, night04, is expected for the full phrase, which holds both a space and
        // an ampersand.
        assertEquals(1, songs.length());
        assertEquals("night04", songs.getJSONObject(0).getString("id"));
    }
}
