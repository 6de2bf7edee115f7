package app.net.media.extractor;

/** One item of a search: its name and the URL it points at. */
public class SearchResult {
    private final String name;
    private final String url;

    public SearchResult(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
