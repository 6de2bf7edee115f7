// Stand-in for the stream extractor's entry point (c.a.a.a, not served): keeps the downloader it
// is initialised with and hands out services that fetch through that downloader.
package c.a.a.a;

import c.a.a.a.e.c_2;

public class h {
    private static a_2 downloader;

    public static void a(a_2 d, c_2 l) {
        downloader = d;
    }

    public static d_2 a(int serviceId) {
        return new d_2(downloader);
    }
}
