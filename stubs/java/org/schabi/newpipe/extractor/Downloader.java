// Stand-in for the stream extractor's Downloader (org.schabi.newpipe.extractor, not served):
// fetches a page as text.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.exceptions.ReCaptchaException;

import java.io.IOException;

public interface Downloader {
    String download(String url) throws IOException, ReCaptchaException;
}
