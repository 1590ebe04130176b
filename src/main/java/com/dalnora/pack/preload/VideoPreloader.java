/*
 * Fills the video cache by reading each proxy url in full in the background and throwing the bytes
 * away. Callers use the single instance from getInstance, and preload returns at once. The pending
 * set is shared by the calling threads and the worker and is locked on itself. preload adds a url
 * and the worker's finally removes it once the read ends, whether it worked or not, so the same
 * url can be queued again later.
 */
package com.dalnora.pack.preload;

import android.text.TextUtils;

import com.appbox.baseutils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads proxy urls to their end on one background thread, one after another, so the cache proxy
 * holds the whole video before a player asks for it. A url already queued is not queued again.
 */
public class VideoPreloader {

    private static final String TAG = "VideoPreloader";
    private static final VideoPreloader INSTANCE = new VideoPreloader();

    /**
     * A single worker thread runs the reads one after another. It is a daemon, so it does not keep
     * the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "video-preloader");
        thread.setDaemon(true);
        return thread;
    });
    private final Set<String> pending = new HashSet<>();

    public static VideoPreloader getInstance() {
        return INSTANCE;
    }

    public void preload(String proxyUrl) {
        // Skips null, empty and any url not starting with "http". The check also lets "https"
        // through.
        if (TextUtils.isEmpty(proxyUrl) || !proxyUrl.startsWith("http")) {
            return;
        }
        synchronized (pending) {
            // add returns false when the url is already pending, so a duplicate is dropped before
            // it reaches the executor.
            if (!pending.add(proxyUrl)) {
                return;
            }
        }
        executor.execute(() -> {
            try {
                read(proxyUrl);
            } catch (IOException e) {
                LogUtils.log(TAG, "preload failed " + proxyUrl + " " + e);
            } finally {
                synchronized (pending) {
                    pending.remove(proxyUrl);
                }
            }
        });
    }

    private void read(String proxyUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(proxyUrl).openConnection();
        // 15 s to connect and 15 s for each read. A stalled read throws SocketTimeoutException, an
        // IOException, which preload logs.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            long total = 0;
            int count;
            // Only the byte count is kept, for the log line. Reading to -1 is what makes the proxy
            // fetch and store the whole file.
            while ((count = in.read(buffer)) != -1) {
                total += count;
            }
            LogUtils.log(TAG, "preloaded " + total + " bytes " + proxyUrl);
        } finally {
            connection.disconnect();
        }
    }
}
