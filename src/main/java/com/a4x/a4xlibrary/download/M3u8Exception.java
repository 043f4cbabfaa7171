package com.a4x.a4xlibrary.download;

/**
 * A failed m3u8 download: the playlist request, a ts segment or the merge of the segments failed.
 */
public class M3u8Exception extends RuntimeException {
    public M3u8Exception(String message) {
        super(message);
    }
}
