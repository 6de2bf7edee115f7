package app.net.media.extractor.search;

import app.net.media.extractor.SearchResponse;

/** A search that can be run; execute blocks, so call it off the main thread. */
public interface SearchRequest {
    SearchResponse execute() throws Exception;
}
