// Stand-in for the stream extractor's StreamInfo (org.schabi.newpipe.extractor, not served). It
// downloads the watch page through the service's downloader and reads the stream URL from the page:
// the first "url":"..." after "streamingData" (JSON escapes \/ and \u0026 undone). A page without
// one gives an empty stream URL.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StreamInfo extends Info {
    private static final Pattern STREAM_URL =
            Pattern.compile("\"streamingData\".*?\"url\"\\s*:\\s*\"([^\"]*)\"", Pattern.DOTALL);

    private final String streamUrl;

    private StreamInfo(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public static StreamInfo getInfo(StreamingService service, String url) throws IOException, ReCaptchaException {
        String page = service.getDownloader().download(url);
        Matcher matcher = STREAM_URL.matcher(page == null ? "" : page);
        String streamUrl = "";
        if (matcher.find()) {
            streamUrl = matcher.group(1).replace("\\/", "/").replace("\\u0026", "&");
        }
        return new StreamInfo(streamUrl);
    }

    /** The stream URL read from the page, or "" when the page had none. */
    public String Vn() {
        return streamUrl;
    }
}
