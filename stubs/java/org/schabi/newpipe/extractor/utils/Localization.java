// Stand-in for the stream extractor's Localization (org.schabi.newpipe.extractor, not served):
// built from a country and a language, which nothing reads.
package org.schabi.newpipe.extractor.utils;

public class Localization {
    public Localization(String country, String language) {
    }
}
