package app.stream.service;

import org.schabi.newpipe.extractor.Info;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.stream.StreamInfo;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;

/**
 * Wraps stream info extraction into Rx types.
 */
public final class StreamRequests {

    /**
     * Checks if the passed service id is valid and not NO_SERVICE_ID (-1).
     * <p>
     * If service id is NO_SERVICE_ID, this will throw an {@link IllegalArgumentException}
     * with the message {@code "serviceId is NO_SERVICE_ID"}.
     *
     * @param serviceId the id of the service to check
     */
    private static void checkServiceId(final int serviceId) {
        if (serviceId == -1) throw new IllegalArgumentException("serviceId is NO_SERVICE_ID");
    }

    // Stream Wrappers

    /**
     * Get the stream info, needs to be called in a background thread.
     * <p>
     * Wraps into an {@link StreamInfo}.
     *
     * @param serviceId the service id of the service it should check for
     * @param url       the url to extract
     * @return the parsed stream info
     * @throws Exception
     */
    private static StreamInfo fetchStreamInfo(final int serviceId,
                                              final String url)
            throws Exception {
        return StreamInfo.getInfo(NewPipe.getService(serviceId), url);
    }

    /**
     * Preview lookup; always completes empty.
     *
     * @param serviceId   the service id of the service it should check for
     * @param url         the url to extract
     * @param pageType    the type of page should be extracted
     * @param <I>         The type to return.
     * @return an empty Maybe
     */
    @SuppressWarnings("unchecked")
    public static <I extends Info> Maybe<I> loadPreview(final int serviceId,
                                                        final String url,
                                                        final StreamingService.LinkType pageType) {
        checkServiceId(serviceId);
        return Maybe.defer(() -> emptySource());
    }
    
    private static MaybeSource emptySource() throws Exception {
        return Maybe.empty();
    }

    /**
     * Get the stream info, needs to be called in a background thread.
     * <p>
     * Wraps into an {@link StreamInfo}.
     *
     * @param serviceId the service id of the service it should check for
     * @param url       the url to extract
     * @return the parsed stream info
     */
    public static Single<StreamInfo> getStreamInfo(final int serviceId,
                                            final String url, final boolean forceLoad) {
        checkServiceId(serviceId);
        return concatStreams(forceLoad, serviceId, url, StreamingService.LinkType.STREAM, Single.fromCallable(() ->
                fetchStreamInfo(serviceId, url)));
    }

    private static <I extends Info> Single<I> concatStreams(
            final boolean forceLoad,
            final int serviceId,
            final String url,
            final StreamingService.LinkType pageType,
            final Single<I> itemSingle
    ) {
        checkServiceId(serviceId);
        return Maybe.concat(loadPreview(serviceId, url, pageType), itemSingle.toMaybe())
                .firstElement()
                .toSingle();// The preview is empty, so the result comes from itemSingle
    }


}
