package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * An expansion zip whose entries are looked up by paths relative to one folder inside it.
 */
public class ZipResourceFile {

    private String mZipPath;
    private String mFolder;
    private ZipFile mZip;

    /**
     * Opens the zip at zipPath. Later paths are taken relative to folder inside the zip.
     */
    public ZipResourceFile(String zipPath, String folder) throws IOException {
        mZipPath = zipPath;
        mFolder = folder;
        mZip = ZipFile.builder().setFile(zipPath).get();
    }

    private ZipArchiveEntry getEntry(String path) {
        return mZip.getEntry(mFolder + "/" + path);
    }

    /**
     * Returns a descriptor over the zip file at the entry's data, or null if the entry is missing
     * or compressed (compressed data cannot be read in place).
     */
    public AssetFileDescriptor getAssetFileDescriptor(String path) {
        ZipArchiveEntry entry = getEntry(path);
        if (entry == null || entry.getMethod() != ZipArchiveEntry.STORED) {
            return null;
        }
        try {
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(new File(mZipPath),
                    ParcelFileDescriptor.MODE_READ_ONLY);
            return new AssetFileDescriptor(pfd, entry.getDataOffset(), entry.getSize());
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns where the entry's data starts in the zip file, or -1 if the entry is missing.
     */
    public long getAssetFileStartOffset(String path) {
        ZipArchiveEntry entry = getEntry(path);
        if (entry == null) {
            return -1;
        }
        return entry.getDataOffset();
    }

    /**
     * Returns the entry's uncompressed size, or -1 if the entry is missing.
     */
    public long getAssetFileLength(String path) {
        ZipArchiveEntry entry = getEntry(path);
        if (entry == null) {
            return -1;
        }
        return entry.getSize();
    }

    /**
     * Opens the entry's bytes (uncompressed) from the start.
     */
    public ZipDataFile open(String path) throws IOException {
        ZipArchiveEntry entry = getEntry(path);
        if (entry == null) {
            throw new FileNotFoundException(path);
        }
        return new ZipDataFile(this, path, entry.getSize(), mZip.getInputStream(entry));
    }
}
