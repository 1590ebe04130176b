/*
 * Serves a video file to the ijk player through IMediaDataSource, hiding a header at the file's
 * start and undoing a byte XOR whenever VideoEncryptConfig reports encryption. The first encrypted
 * readAt reads byte 0 and turns it into the header length kept in offset. Every later seek and
 * getSize shift by that length. With encryption off, offset stays 0 and bytes pass through
 * unchanged.
 */
package com.dalnora.pack.video.player;

import com.danikula.videocache.VideoEncryptConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class EncryptedMediaDataSource implements IMediaDataSource {

  private RandomAccessFile file;
  private long size;
  /**
   * Header length in bytes, 0 to 10 once set; player positions are moved by it to file positions.
   */
  private int offset = 0;
  private boolean headerPending = true;

  public EncryptedMediaDataSource(File file) throws IOException {
    this.file = new RandomAccessFile(file, "r");
    this.size = this.file.length();
  }

  @Override
  public int readAt(long position, byte[] buffer, int offsetInBuffer, int size) throws IOException {
    // Seeks only when the pointer differs, so sequential reads skip the seek.
    if (this.file.getFilePointer() != position + this.offset) {
      this.file.seek(position + this.offset);
    }
    if (size == 0) {
      return 0;
    }
    if (VideoEncryptConfig.getInstance().isEncrypted()) {
      if (headerPending) {
        // the first byte determines how many header bytes to skip
        byte[] temp = new byte[1];
        this.file.seek(0);
        int firstByte = this.file.read(temp, 0, 1);
        if (firstByte != -1) {
          // Worked: a first byte of 25 gives 15 % 10 + 1 = 6 header bytes. Java's remainder keeps
          // the sign, so a byte of -56 gives -66 % 10 + 1 = -5, which the next check clamps to 0.
          this.offset = (temp[0] - 10) % 10 + 1;
          if (this.offset < 0) {
            this.offset = 0;
          }
          // The seek before the header check used offset 0, so the position is taken again with
          // the new offset.
          this.file.seek(position + this.offset);
          headerPending = false;
        }
      }
      int i = this.file.read(buffer, 0, size);
      // payload bytes are XOR-ed with 10
      for (int j = 0; j < i; j++) {
        buffer[j] ^= 10;
      }
      return i;
    } else {
      return this.file.read(buffer, 0, size);
    }
  }

  @Override
  public long getSize() throws IOException {
    // The header bytes are not part of the stream; a first read finds their length.
    if (headerPending && VideoEncryptConfig.getInstance().isEncrypted()) {
      readAt(0, new byte[1], 0, 1);
    }
    // With a 100-byte file and a 6-byte header, the player sees 94 bytes.
    return this.size - this.offset;
  }

  @Override
  public void close() throws IOException {
    this.size = 0L;
    this.file.close();
  }
}
