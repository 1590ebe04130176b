/* Replacement for the yc video player library's VideoException: an unchecked error with a code. */
package com.yc.video.tool;

/**
 * Thrown when a player is used the wrong way; code says which rule was broken.
 */
public class VideoException extends RuntimeException {

    private final int code;

    public VideoException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
