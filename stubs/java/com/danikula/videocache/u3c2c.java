/* Replacement for the video cache library's u3c2c: the "video_bytes" flag saying whether served video bytes are encoded. */
package com.danikula.videocache;

/**
 * Process-wide flag, set from the app config: when on, video files are stored encoded (a header
 * whose length the first byte gives, then every byte XOR 10), and the cache proxy and
 * EncryptedMediaDataSource decode them while reading.
 */
public class u3c2c {

    private static final u3c2c INSTANCE = new u3c2c();

    private volatile boolean encoded;

    public static u3c2c 㷱() {
        return INSTANCE;
    }

    /** Sets the flag. */
    public void 㷱(boolean value) {
        encoded = value;
    }

    /** Reads the flag. */
    public boolean ᝫ() {
        return encoded;
    }
}
