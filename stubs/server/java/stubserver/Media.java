/* Part of the local server stand-in for the app's backend (the real servers can't be reached
 * here): the media files the story data points at, generated small: videos and audio are a few
 * KB of bytes with a real file header (the players here don't decode them), images are real
 * PNGs in one colour, Lottie files are a valid empty animation. Videos are served encoded while
 * the config's video_bytes is on. */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {

    static final class Item {
        final String contentType;
        final byte[] bytes;

        Item(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private Media() {
    }

    /** The file at a /media/ path, or null if there is none. */
    static Item forPath(String path, StoryData data) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty() || !name.contains(".")) {
            return null;
        }
        String stem = name.substring(0, name.lastIndexOf('.'));
        if (path.startsWith("/media/v/") && name.endsWith(".mp4")) {
            try {
                return data.hasVideo(Integer.parseInt(stem)) ? new Item("video/mp4", video(stem)) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (path.startsWith("/media/audio/") && name.endsWith(".mp3")) {
            return new Item("audio/mpeg", audio(stem));
        }
        if (path.startsWith("/media/img/") && name.endsWith(".png")) {
            return new Item("image/png", png(stem));
        }
        if (path.startsWith("/media/lottie/") && name.endsWith(".json")) {
            String json = "{\"v\":\"5.7.4\",\"nm\":\"" + stem + "\",\"fr\":30,\"ip\":0,\"op\":30,"
                    + "\"w\":200,\"h\":200,\"ddd\":0,\"assets\":[],\"layers\":[]}";
            return new Item("application/json", json.getBytes(StandardCharsets.UTF_8));
        }
        if (path.startsWith("/media/apk/") && name.endsWith(".apk")) {
            return new Item("application/vnd.android.package-archive", filler(("PK\u0003\u0004" + stem).getBytes(StandardCharsets.ISO_8859_1), 4096, stem));
        }
        return null;
    }

    /** An MP4 "ftyp" box, then a "free" box of filler: 32 KB. */
    private static byte[] video(String stem) {
        ByteBuffer head = ByteBuffer.allocate(32);
        head.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp42".getBytes(StandardCharsets.US_ASCII));
        int freeSize = 32 * 1024 - 24;
        head.putInt(freeSize).put("free".getBytes(StandardCharsets.US_ASCII));
        return filler(head.array(), 32 * 1024, stem);
    }

    /**
     * A video as it is stored when the config's video_bytes is on: a header whose length the first
     * byte gives ((b - 10) % 10 + 1, here 4), then every byte of the video XOR 10.
     */
    static byte[] encoded(byte[] plain) {
        byte[] bytes = new byte[4 + plain.length];
        bytes[0] = 13;
        bytes[1] = 'h';
        bytes[2] = 'd';
        bytes[3] = 'r';
        for (int i = 0; i < plain.length; i++) {
            bytes[4 + i] = (byte) (plain[i] ^ 10);
        }
        return bytes;
    }

    /** An ID3v2 header, then filler: 8 KB. */
    private static byte[] audio(String stem) {
        byte[] head = {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0};
        return filler(head, 8 * 1024, stem);
    }

    private static byte[] filler(byte[] head, int size, String seed) {
        byte[] bytes = new byte[size];
        System.arraycopy(head, 0, bytes, 0, head.length);
        int x = seed.hashCode() | 1;
        for (int i = head.length; i < size; i++) {
            x = x * 1103515245 + 12345;
            bytes[i] = (byte) (x >>> 16);
        }
        return bytes;
    }

    /** A 32x32 PNG in one colour taken from the name. */
    static byte[] png(String stem) {
        int size = 32;
        int rgb = stem.hashCode();
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, p = 0; y < size; y++) {
            raw[p++] = 0;
            for (int x = 0; x < size; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        out.writeBytes(typeBytes);
        out.writeBytes(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
