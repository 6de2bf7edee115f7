// Stand-in for the stream extractor's Localization (c.a.a.a, not served): country and language.
package c.a.a.a.e;

public class c_2 {
    private final String country;
    private final String language;

    public c_2(String country, String language) {
        this.country = country;
        this.language = language;
    }
}
