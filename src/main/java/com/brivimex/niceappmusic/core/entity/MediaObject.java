package com.brivimex.niceappmusic.core.entity;

import java.io.Serializable;
import java.util.Comparator;

/**
 * What a playlist stores. Playlists are saved with Java serialization (ObjectStorage), so the
 * fields here and in subclasses must stay serializable.
 */
public class MediaObject implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    protected String id;
    protected String title;
    protected String path;
    protected long dateModified;
    protected long size;

    /** Titles compare without case; a missing title sorts as empty. */
    public static final Comparator<MediaObject> COMPARATOR_AZ = (a, b) ->
            String.CASE_INSENSITIVE_ORDER.compare(a.title == null ? "" : a.title, b.title == null ? "" : b.title);
    public static final Comparator<MediaObject> COMPARATOR_ZA = (a, b) -> COMPARATOR_AZ.compare(b, a);
    public static final Comparator<MediaObject> COMPARATOR_DATE_ASCENDING = (a, b) -> Long.compare(a.dateModified, b.dateModified);
    public static final Comparator<MediaObject> COMPARATOR_DATE_DESCENDING = (a, b) -> COMPARATOR_DATE_ASCENDING.compare(b, a);
    public static final Comparator<MediaObject> COMPARATOR_SIZE_ASCENDING = (a, b) -> Long.compare(a.size, b.size);
    public static final Comparator<MediaObject> COMPARATOR_SIZE_DESCENDING = (a, b) -> COMPARATOR_SIZE_ASCENDING.compare(b, a);

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Same id, or with `byPath` the same file path: a copy added to a playlist gets an id of its
     * own, so only its path still ties it to the library song.
     */
    public boolean matches(AudioEntity audio, boolean byPath) {
        if (byPath) {
            return path != null && path.equals(audio.path);
        }
        return id != null && id.equals(audio.id);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
