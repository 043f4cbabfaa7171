package com.a4x.a4xlibrary.download;

/**
 * A failed m3u8 download: the playlist request, a ts segment or the merge of the segments failed.
 */
public class M3u8Exception extends Exception {
    public M3u8Exception(String message) {
        super(message);
    }
}
