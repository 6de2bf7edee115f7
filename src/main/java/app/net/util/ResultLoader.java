package app.net.util;

import app.net.media.extractor.SearchResponse;
import app.net.media.extractor.SearchResult;
import app.net.media.extractor.search.ResultCallback;
import app.net.media.extractor.search.SearchRequest;

import java.util.Collections;
import java.util.List;

public class ResultLoader {
    public static List<SearchResult> fetch(ResultCallback callback, SearchRequest request) {
        try {
            final SearchResponse call = request.execute();

            if (call == null) {
                return Collections.emptyList();
            }

            callback.onResult(call.getBody());

            return call.getResults();
        } catch (Exception ex) {
            callback.onError(ex);
        }

        return Collections.emptyList();
    }
}
