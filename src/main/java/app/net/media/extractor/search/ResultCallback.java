package app.net.media.extractor.search;

/** Told the body of a search's answer, or the failure that stopped it. */
public interface ResultCallback {
    void onResult(String body);

    void onError(Exception e);
}
