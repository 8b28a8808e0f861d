/*
 * Checks ZipFileDescriptor against a real zip built in a temporary folder, which holds one
 * deflated entry and one stored entry under AndroidAudioFiles/. Each test first clears the class's
 * static mZipFile by reflection, then calls init with a path before any lookup. Lookups use the
 * bare name, such as "a.ogg", without the folder prefix. For the stored entry, the offset and
 * length must point at its raw bytes in the file. The deflated entry reports a length but gets no
 * descriptor.
 */
package com.obtelin.nhl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetFileDescriptor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipFileDescriptorTest {
    static final byte[] STORED = "stored sound bytes".getBytes();
    static final byte[] PACKED = "packed packed packed packed".getBytes();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    String zip;

    @Before
    public void setUp() throws Exception {
        // The open zip lives in a static field, so without this reset a zip opened by an earlier
        // test would still answer here, and each test could not start as if init had never run.
        ReflectionHelpers.setStaticField(ZipFileDescriptor.class, "mZipFile", null);
        File f = tmp.newFile("main.obb");
        zip = f.getPath();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            // This entry keeps the default DEFLATED method, so its bytes in the file are
            // compressed.
            out.putNextEntry(new ZipEntry("AndroidAudioFiles/packed.ogg"));
            out.write(PACKED);
            ZipEntry e = new ZipEntry("AndroidAudioFiles/a.ogg");
            CRC32 crc = new CRC32();
            crc.update(STORED);
            // A STORED entry needs its size and CRC set before putNextEntry, or ZipOutputStream
            // throws a ZipException.
            e.setMethod(ZipEntry.STORED);
            e.setSize(STORED.length);
            e.setCrc(crc.getValue());
            out.putNextEntry(e);
            out.write(STORED);
        }
    }

    @Test
    public void initOpensZipAndLocatesStoredEntryBytes() throws Exception {
        ZipFileDescriptor.init(zip);
        assertTrue(ZipFileDescriptor.getFd() >= 0);
        long off = ZipFileDescriptor.getAssetFileStartOffset("a.ogg");
        long len = ZipFileDescriptor.getAssetFileLength("a.ogg");
        byte[] data = new byte[(int) len];
        // The bytes are read straight from the file rather than through a zip reader, so a match
        // proves the offset and length cover the entry's uncompressed data.
        try (RandomAccessFile raf = new RandomAccessFile(zip, "r")) {
            raf.seek(off);
            raf.readFully(data);
        }
        assertArrayEquals(STORED, data);
        AssetFileDescriptor afd = ZipFileDescriptor.getFileDescriptor("a.ogg");
        assertEquals(off, afd.getStartOffset());
        assertEquals(len, afd.getLength());
        // The deflated entry still reports its uncompressed length, 27 bytes for PACKED, yet gets
        // no descriptor, since its bytes in the file are compressed.
        assertEquals(PACKED.length, ZipFileDescriptor.getAssetFileLength("packed.ogg"));
        assertNull(ZipFileDescriptor.getFileDescriptor("packed.ogg"));
    }

    @Test
    public void answersNullOrMinusOneBeforeInitAndForMissingEntry() {
        // A path that does not exist leaves no zip open, so every lookup answers -1 or null rather
        // than throwing.
        ZipFileDescriptor.init(zip + ".missing");
        assertEquals(-1, ZipFileDescriptor.getFd());
        assertNull(ZipFileDescriptor.getFileDescriptor("a.ogg"));
        assertEquals(-1, ZipFileDescriptor.getAssetFileStartOffset("a.ogg"));
        assertEquals(-1, ZipFileDescriptor.getAssetFileLength("a.ogg"));
        // With a real zip open, a name that is not in it gives the same -1 and null answers.
        ZipFileDescriptor.init(zip);
        assertNull(ZipFileDescriptor.getFileDescriptor("none.ogg"));
        assertEquals(-1, ZipFileDescriptor.getAssetFileStartOffset("none.ogg"));
        assertEquals(-1, ZipFileDescriptor.getAssetFileLength("none.ogg"));
    }
}
