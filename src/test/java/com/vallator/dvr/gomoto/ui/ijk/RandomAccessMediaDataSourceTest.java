/*
 * Plain JUnit check, without Robolectric, that RandomAccessMediaDataSource reports a file's size,
 * copies bytes from a file offset into a buffer offset, returns a short count near the end and -1
 * at it, and reports size 0 once closed.
 */
package com.vallator.dvr.gomoto.ui.ijk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The player's data source reads a file's bytes at any position into the place asked for. */
public class RandomAccessMediaDataSourceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTheFilesBytesAtAPosition() throws Exception {
        // Each byte equals its index, so any slice shows which file positions it came from.
        byte[] content = new byte[100];
        for (int i = 0; i < content.length; i++) content[i] = (byte) i;
        File file = folder.newFile("clip.mp4");
        Files.write(file.toPath(), content);
        RandomAccessMediaDataSource source = new RandomAccessMediaDataSource(file);
        assertEquals(100, source.getSize());
        byte[] buffer = new byte[12];
        // File offsets 90 to 97 go into buffer slots 4 to 11.
        assertEquals(8, source.readAt(90, buffer, 4, 8));
        assertArrayEquals(Arrays.copyOfRange(content, 90, 98), Arrays.copyOfRange(buffer, 4, 12));
        // Only bytes 98 and 99 remain, so asking for 8 returns 2.
        assertEquals(2, source.readAt(98, buffer, 0, 8));
        assertEquals(-1, source.readAt(100, buffer, 0, 8));
        source.close();
        assertEquals(0, source.getSize());
    }
}
