// Stand-in for the stream extractor's Localization (c.a.a.a, not served): built from a country and
// a language, which nothing reads.
package c.a.a.a.e;

public class c_2 {
    public c_2(String country, String language) {
    }
}
