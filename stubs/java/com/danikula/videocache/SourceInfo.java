/* Replacement for the video cache library's SourceInfo: what the cache knows of one source url. */
package com.danikula.videocache;

/**
 * Source info of a cached url: its length in bytes (-1 when the origin did not say) and mime type.
 */
public class SourceInfo {

    public final String url;
    public final long length;
    public final String mime;

    public SourceInfo(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }
}
