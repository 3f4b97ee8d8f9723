/*
 * Writes a small text entry and a larger binary entry through ZipArchiveWriter in the order open,
 * addEntry, close, then reads the finished file back with java.util.zip to check the entry count
 * and each entry's contents.
 */
package com.telvovia.stbemu.c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/** The backup archive unzips to the bytes that went in, under the entries' base names. */
public class ZipArchiveWriterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void archiveUnzipsToTheSameBytes() throws Exception {
        byte[] big = new byte[5000];
        for (int i = 0; i < big.length; i++) {
            // Each byte is i * 31 cut to eight bits, so values vary across the whole byte range;
            // for example i = 9 gives 279, stored as 23.
            big[i] = (byte) (i * 31);
        }
        File zip = new File(tmp.getRoot(), "backup.zip");
        ZipArchiveWriter writer = new ZipArchiveWriter(zip.getPath());
        writer.open();
        // The path is given with leading directories, while the lookup below uses only
        // settings.json.
        writer.addEntry("/data/settings.json", new ByteArrayInputStream("{\"a\":1}".getBytes(StandardCharsets.UTF_8)));
        writer.addEntry("keys.bin", new ByteArrayInputStream(big));
        writer.close();

        try (ZipFile file = new ZipFile(zip)) {
            // Exactly two entries, one for each addEntry call.
            assertEquals(2, file.size());
            assertEquals("{\"a\":1}", IOUtils.toString(file.getInputStream(file.getEntry("settings.json")), StandardCharsets.UTF_8));
            assertArrayEquals(big, IOUtils.toByteArray(file.getInputStream(file.getEntry("keys.bin"))));
        }
    }
}
