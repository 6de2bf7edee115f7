package app.net.media.extractor.error;

/** A failure while extracting data from a page. */
public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }
}
