package app.net.media.extractor;

import java.util.List;

/** What a search request answered: the raw body and the results read from it. */
public class SearchResponse {
    private final String body;
    private final List<SearchResult> results;

    public SearchResponse(String body, List<SearchResult> results) {
        this.body = body;
        this.results = results;
    }

    public String getBody() {
        return body;
    }

    public List<SearchResult> getResults() {
        return results;
    }
}
