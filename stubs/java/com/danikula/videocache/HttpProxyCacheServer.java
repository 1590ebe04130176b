/* Replacement for the video cache library's HttpProxyCacheServer: a small local HTTP proxy on 127.0.0.1 that caches the videos passing through it in files. */
package com.danikula.videocache;

import android.content.Context;
import android.util.Log;

import com.danikula.videocache.sourceinfo.SourceInfoStorage;
import com.danikula.videocache.sourceinfo.SourceInfoStorageFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A player or preloader asks getProxyUrl(url) instead of url. The first request for a url starts
 * one download of the whole source into "name.download" in the cache folder, renamed to the
 * final name (getCacheFile) when complete; every request for that url is served from the file as
 * it grows, with Range support. Complete files are kept least recently used first within the
 * Builder's limits. The file holds the bytes as the origin sent them; when VideoEncryptConfig's flag is on they
 * are encoded and the proxy serves them decoded.
 */
public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";
    private static final String PARTIAL_SUFFIX = ".download";
    private static final int TIMEOUT_MS = 15000;

    private final File cacheRoot;
    private final long maxCacheSize;
    private final int maxCacheFilesCount;
    private final SourceInfoStorage sourceInfoStorage;
    private final Map<String, Download> downloads = new HashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "video-cache-proxy");
        thread.setDaemon(true);
        return thread;
    });
    private final ServerSocket serverSocket;

    private HttpProxyCacheServer(Builder builder) {
        cacheRoot = builder.cacheRoot;
        maxCacheSize = builder.maxCacheSize;
        maxCacheFilesCount = builder.maxCacheFilesCount;
        sourceInfoStorage = SourceInfoStorageFactory.newSourceInfoStorage(builder.context);
        cacheRoot.mkdirs();
        ServerSocket socket = null;
        try {
            socket = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            Log.e(TAG, "proxy can't listen, urls are played from their origin", e);
        }
        serverSocket = socket;
        if (serverSocket != null) {
            executor.execute(this::acceptLoop);
        }
    }

    /**
     * The url to fetch through this proxy; urls that are not http(s), and every url when the proxy
     * could not start, are returned unchanged.
     */
    public String getProxyUrl(String url) {
        if (serverSocket == null || url == null
                || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/"
                    + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** True when the whole source of url is in its cache file. */
    public boolean isCached(String url) {
        return url != null && getCacheFile(url).exists();
    }

    /** Where the complete source of url is (or will be) kept. */
    public File getCacheFile(String url) {
        String name = md5(url);
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
            name += path.substring(dot);
        }
        return new File(cacheRoot, name);
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                executor.execute(() -> handle(socket));
            } catch (IOException e) {
                Log.e(TAG, "accept failed", e);
                return;
            }
        }
    }

    private void handle(Socket socket) {
        try (Socket client = socket) {
            InputStream in = client.getInputStream();
            String requestLine = readLine(in);
            String range = null;
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                if (line.toLowerCase(Locale.US).startsWith("range:")) {
                    range = line.substring(6).trim();
                }
            }
            OutputStream out = new BufferedOutputStream(client.getOutputStream());
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2 || !"GET".equals(parts[0]) || parts[1].length() < 2) {
                writeStatus(out, "400 Bad Request");
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            serve(url, range, out);
        } catch (IOException e) {
            // mostly a player that closed its connection early
            Log.d(TAG, "request ended: " + e);
        }
    }

    private void serve(String url, String range, OutputStream out) throws IOException {
        Download download;
        synchronized (downloads) {
            download = downloads.get(url);
            if (download == null && !isCached(url)) {
                download = new Download(url);
                downloads.put(url, download);
                executor.execute(download);
            }
        }
        RandomAccessFile file;
        long rawLength;
        String mime;
        if (download == null) {
            File complete = getCacheFile(url);
            complete.setLastModified(System.currentTimeMillis());
            file = new RandomAccessFile(complete, "r");
            rawLength = complete.length();
            SourceInfo info = sourceInfoStorage.get(url);
            mime = info != null && info.mime != null ? info.mime : "video/mp4";
        } else {
            if (!download.awaitHeaders()) {
                writeStatus(out, "502 Bad Gateway");
                return;
            }
            file = download.open();
            rawLength = download.length;
            mime = download.mime;
        }
        try {
            boolean decode = VideoEncryptConfig.getInstance().isEncrypted();
            int header = 0;
            if (decode) {
                if (download != null) {
                    download.awaitAvailable(1);
                }
                if (file.length() > 0) {
                    file.seek(0);
                    header = headerLength(file.readByte());
                }
            }
            long length = rawLength < 0 ? -1 : Math.max(0, rawLength - header);
            long start = 0;
            long end = length - 1;
            boolean partial = false;
            if (range != null && range.startsWith("bytes=") && length >= 0) {
                String[] bounds = range.substring(6).split("-", -1);
                try {
                    if (!bounds[0].isEmpty()) {
                        start = Long.parseLong(bounds[0].trim());
                        if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                            end = Math.min(end, Long.parseLong(bounds[1].trim()));
                        }
                    } else if (bounds.length > 1) {
                        start = Math.max(0, length - Long.parseLong(bounds[1].trim()));
                    }
                    partial = true;
                } catch (NumberFormatException e) {
                    start = 0;
                }
                if (start >= length || start > end) {
                    writeStatus(out, "416 Range Not Satisfiable");
                    return;
                }
            }
            StringBuilder head = new StringBuilder();
            head.append(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
            head.append("Content-Type: ").append(mime).append("\r\n");
            head.append("Accept-Ranges: bytes\r\n");
            if (length >= 0) {
                head.append("Content-Length: ").append(end - start + 1).append("\r\n");
            }
            if (partial) {
                head.append("Content-Range: bytes ").append(start).append('-').append(end)
                        .append('/').append(length).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.US_ASCII));

            byte[] buffer = new byte[8192];
            long position = start;
            long remaining = length >= 0 ? end - start + 1 : Long.MAX_VALUE;
            while (remaining > 0) {
                long rawPosition = position + header;
                long available = download == null ? rawLength : download.awaitAvailable(rawPosition + 1);
                if (available <= rawPosition) {
                    break;
                }
                int count = (int) Math.min(buffer.length, Math.min(available - rawPosition, remaining));
                file.seek(rawPosition);
                file.readFully(buffer, 0, count);
                if (decode) {
                    for (int i = 0; i < count; i++) {
                        buffer[i] ^= 10;
                    }
                }
                out.write(buffer, 0, count);
                position += count;
                remaining -= count;
            }
            out.flush();
        } finally {
            file.close();
        }
    }

    /**
     * Header length of an encoded file from its first byte, the same rule as the app's
     * EncryptedMediaDataSource: (b - 10) % 10 + 1, at least 0.
     */
    private static int headerLength(byte first) {
        int header = (first - 10) % 10 + 1;
        return Math.max(header, 0);
    }

    /**
     * Drops the least recently used complete files until both limits hold.
     */
    private void trimCache() {
        File[] files = cacheRoot.listFiles(file -> file.isFile()
                && !file.getName().endsWith(PARTIAL_SUFFIX));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        int count = files.length;
        for (File file : files) {
            // Both limits are enforced together here, unlike the video cache library, where
            // maxCacheSize and maxCacheFilesCount each select a single disk-usage policy (total
            // size or file count) and the last one set on the Builder is the only one applied.
            if (count <= maxCacheFilesCount && total <= maxCacheSize) {
                break;
            }
            long size = file.length();
            if (file.delete()) {
                count--;
                total -= size;
            }
        }
    }

    private static void writeStatus(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString("UTF-8");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The one download of a url's whole source; requests wait on it for headers and bytes.
     */
    private final class Download implements Runnable {

        private final String url;
        private File file;
        private long length = -1;
        private String mime;
        private long written;
        private boolean headersKnown;
        private boolean done;
        private boolean failed;

        Download(String url) {
            this.url = url;
            File complete = getCacheFile(url);
            file = new File(complete.getPath() + PARTIAL_SUFFIX);
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code);
                }
                String type = connection.getContentType();
                synchronized (this) {
                    length = connection.getContentLengthLong();
                    mime = type != null ? type : "video/mp4";
                    headersKnown = true;
                    notifyAll();
                }
                try (InputStream in = connection.getInputStream();
                     OutputStream fileOut = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        fileOut.write(buffer, 0, count);
                        synchronized (this) {
                            written += count;
                            notifyAll();
                        }
                    }
                }
                if (length >= 0 && written != length) {
                    throw new IOException("got " + written + " of " + length + " bytes");
                }
                File complete = getCacheFile(url);
                synchronized (this) {
                    if (file.renameTo(complete)) {
                        file = complete;
                    }
                    length = written;
                    done = true;
                    notifyAll();
                }
                sourceInfoStorage.put(url, new SourceInfo(url, written, mime));
                trimCache();
            } catch (IOException e) {
                Log.w(TAG, "download failed: " + url + " " + e);
                synchronized (this) {
                    failed = true;
                    notifyAll();
                }
                file.delete();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                synchronized (downloads) {
                    downloads.remove(url);
                }
            }
        }

        /** Waits for the origin's answer; false when the download failed. */
        synchronized boolean awaitHeaders() {
            while (!headersKnown && !failed) {
                waitQuietly();
            }
            return headersKnown && !failed;
        }

        /** Waits until at least wanted bytes are in the file, or no more will come; returns the count. */
        synchronized long awaitAvailable(long wanted) {
            while (written < wanted && !done && !failed) {
                waitQuietly();
            }
            return failed ? 0 : written;
        }

        synchronized RandomAccessFile open() throws IOException {
            // The file is created by the download; before its first byte it may not exist yet.
            while (!file.exists() && !done && !failed) {
                waitQuietly();
            }
            return new RandomAccessFile(file, "r");
        }

        private void waitQuietly() {
            try {
                wait(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Settings of the proxy: the cache folder is "video-cache" in the app's cache dir.
     */
    public static final class Builder {

        private final Context context;
        private final File cacheRoot;
        private long maxCacheSize = 512L * 1024 * 1024;
        private int maxCacheFilesCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
            this.cacheRoot = new File(this.context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long bytes) {
            this.maxCacheSize = bytes;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            this.maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
