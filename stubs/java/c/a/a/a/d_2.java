// Stand-in for the stream extractor's StreamingService (c.a.a.a, not served): the downloader its
// pages are fetched with.
package c.a.a.a;

public class d_2 {
    /** Kind of page a link points at. */
    public enum a_2 {
        STREAM
    }

    private final c.a.a.a.a_2 downloader;

    public d_2(c.a.a.a.a_2 downloader) {
        this.downloader = downloader;
    }

    public c.a.a.a.a_2 getDownloader() {
        return downloader;
    }
}
