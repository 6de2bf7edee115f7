// Stand-in for the stream extractor's StreamingService (org.schabi.newpipe.extractor, not served):
// the downloader its pages are fetched with.
package org.schabi.newpipe.extractor;

public class StreamingService {
    /** Kind of page a link points at. */
    public enum LinkType {
        STREAM
    }

    private final Downloader downloader;

    public StreamingService(Downloader downloader) {
        this.downloader = downloader;
    }

    public Downloader getDownloader() {
        return downloader;
    }
}
