/*
 * Holds static configuration strings for the package: the three key parts TripleDesCrypto joins
 * into its key, and the URLs and selectors read by VideoRepository, PageDownloader and
 * SaveVideosTask. The static block fills the remaining fields through TripleDesCrypto.decrypt when
 * the class first loads.
 */
package com.bririnex;

// Configuration values decrypted when the class loads.
public class Constants {
    public static String keyPrefix = "8935"; // prefix part used to build the runtime key
    public static String keyMiddle = "";
    public static String keySuffix = "";
    public static String searchUrl = "";
    public static String listSelector = "";
    public static String channelSelectorPrefix = "";
    public static String channelSelectorSuffix = "";
    public static String videoListUrl = "";
    public static String sourceUrl = "";
    public static String secondaryKey = "";
    public static String auxKey = "";


    static {
        // Static initializers run in textual order, so keyPrefix, keyMiddle and keySuffix are
        // already set when decrypt builds its key here.
        String e = "";
        searchUrl = TripleDesCrypto.decrypt(e);
        listSelector = TripleDesCrypto.decrypt(e);
        channelSelectorPrefix = TripleDesCrypto.decrypt(e);
        channelSelectorSuffix = TripleDesCrypto.decrypt(e);
        videoListUrl = TripleDesCrypto.decrypt(e);
        sourceUrl = TripleDesCrypto.decrypt(e);
        secondaryKey = TripleDesCrypto.decrypt(e);
        auxKey = TripleDesCrypto.decrypt(e);
    }
}
