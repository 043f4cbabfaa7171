package com.ai.addxsettings.media;

import android.net.Uri;

/**
 * A picture or video of the phone's media store: its row id and content uri, and its thumbnail
 * once one has been found.
 */
public class MediaBean {
    private long id;
    private Uri uri;
    private long thumbId;
    private Uri thumbUri;
    private String thumbUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public long getThumbId() {
        return thumbId;
    }

    public void setThumbId(long thumbId) {
        this.thumbId = thumbId;
    }

    public Uri getThumbUri() {
        return thumbUri;
    }

    public void setThumbUri(Uri thumbUri) {
        this.thumbUri = thumbUri;
    }

    /** The thumbnail's file path. */
    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
