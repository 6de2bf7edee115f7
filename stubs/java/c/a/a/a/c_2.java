// Stand-in for the stream extractor's Info base class (c.a.a.a, not served): what was extracted
// from which url.
package c.a.a.a;

public abstract class c_2 {
    private final String url;

    protected c_2(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
