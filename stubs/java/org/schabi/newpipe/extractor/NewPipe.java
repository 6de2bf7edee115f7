// Stand-in for the stream extractor's entry point (org.schabi.newpipe.extractor, not served): keeps
// the downloader it is initialised with and hands out services that fetch through that downloader.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.utils.Localization;

public class NewPipe {
    private static Downloader downloader;

    public static void init(Downloader d, Localization l) {
        downloader = d;
    }

    public static StreamingService getService(int serviceId) {
        return new StreamingService(downloader);
    }
}
