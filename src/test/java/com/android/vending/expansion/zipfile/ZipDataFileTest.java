/*
 * Reads one ten-byte zip entry through ZipDataFile, opened by folder and relative name, and checks
 * read, skip, tell, mark and reset, end of data, and available before and after close.
 */
package com.android.vending.expansion.zipfile;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipDataFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readSkipTellMarkResetAvailableClose() throws Exception {
        File f = tmp.newFile("main.obb");
        // ZipOutputStream deflates by default, so the entry is compressed and ZipDataFile must
        // still return the plain bytes.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            out.putNextEntry(new ZipEntry("AndroidAudioFiles/m.ogg"));
            out.write("0123456789".getBytes());
        }
        ZipDataFile z = new ZipDataFile(new ZipResourceFile(f.getPath(), "AndroidAudioFiles"), "m.ogg");
        byte[] b = new byte[3];
        assertEquals(3, z.read(b));
        assertEquals("012", new String(b));
        // Trace: reading 3 and skipping 2 puts the position at 5. Mark there, read to 8, reset to
        // 5, read "567". Only "89" is left, so the next read returns 2, the one after returns -1,
        // and the position ends at 10.
        assertEquals(2, z.skip(2));
        assertEquals(5, z.tell());
        z.mark(0);
        z.read(b);
        assertEquals(8, z.tell());
        z.reset();
        assertEquals(5, z.tell());
        z.read(b);
        assertEquals("567", new String(b));
        assertEquals(2, z.read(b));
        assertEquals(-1, z.read(b));
        assertEquals(10, z.tell());
        // After the end, available still reports the full 10 rather than the remaining 0; only
        // close makes it 0.
        assertEquals(10, z.available());
        z.close();
        assertEquals(0, z.available());
    }
}
