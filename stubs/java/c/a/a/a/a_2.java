// Stand-in for the stream extractor's Downloader (c.a.a.a, not served): fetches a page as text.
package c.a.a.a;

import c.a.a.a.a.e_2;

import java.io.IOException;

public interface a_2 {
    String a(String url) throws IOException, e_2;
}
