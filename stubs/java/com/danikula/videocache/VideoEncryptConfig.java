/* Replacement for the video cache library's "video_bytes" flag: whether served video bytes are encoded. */
package com.danikula.videocache;

/**
 * Process-wide flag, set from the app config: when on, video files are stored encoded (a header
 * whose length the first byte gives, then every byte XOR 10), and the cache proxy and
 * EncryptedMediaDataSource decode them while reading.
 */
public class VideoEncryptConfig {

    private static final VideoEncryptConfig INSTANCE = new VideoEncryptConfig();

    private volatile boolean encrypted;

    public static VideoEncryptConfig getInstance() {
        return INSTANCE;
    }

    /** Sets the flag. */
    public void setEncrypted(boolean value) {
        encrypted = value;
    }

    /** Reads the flag. */
    public boolean isEncrypted() {
        return encrypted;
    }
}
