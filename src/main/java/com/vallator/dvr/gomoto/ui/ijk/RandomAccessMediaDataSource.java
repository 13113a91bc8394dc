/*
 * Gives the ijk player positioned reads over a file opened read-only. The length is cached once at
 * construction and reported by getSize. Sequential reads skip the seek.
 */
package com.vallator.dvr.gomoto.ui.ijk;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class RandomAccessMediaDataSource implements IMediaDataSource {
    private RandomAccessFile file;
    private long length;

    public RandomAccessMediaDataSource(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
        this.length =this.file.length();
    }

    @Override
    public void close() throws IOException {
        length=0;
        file.close();
        file=null;
    }

    @Override
    public long getSize() throws IOException {
        return length;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // The seek happens before the zero-size check, so even a zero-size read moves the file
        // pointer before returning 0.
        if (file.getFilePointer() != position)
            file.seek(position);
        if (size == 0) {
            return 0;
        }
        return file.read(buffer, offset, size);
    }
}
