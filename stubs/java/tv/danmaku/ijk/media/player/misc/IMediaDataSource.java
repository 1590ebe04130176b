/* Replacement for ijkplayer's IMediaDataSource: random access to media bytes (same calls as android.media.MediaDataSource). */
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

/**
 * Media bytes a player reads by position.
 */
public interface IMediaDataSource {

    /** Reads up to size bytes at position into buffer; returns the count, or -1 at the end. */
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
