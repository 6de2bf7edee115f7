package app.net.media.extractor;

/** One item of a search. */
public class SearchResult {
}
