/*
 * Streams one entry of a ZipResourceFile while counting the bytes consumed, so the entry can be
 * rewound to a marked position. reset reopens the entry by path through the owning file, takes
 * over the new stream and length, and skips forward to the mark. read and skip advance the
 * position only by the bytes actually consumed, and close drops the stream and the owning file.
 */
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;

public class ZipDataFile {
    
    private ZipResourceFile mFile;
    private long mLength;
    private long mPos;
    private long mOffset;
    private String mPath;
    private InputStream mStream;
    
    public ZipDataFile(ZipResourceFile file, String path) throws IOException
    {
        mFile = file;
        mPath = path;
        mOffset = 0;
        mPos = 0;
        reset();
    }
    /**
     * Wraps a stream that is already open and takes off as the entry length. A later reset still
     * reopens the entry by path.
     */
    public ZipDataFile(ZipResourceFile file, String path, long off,
            InputStream tempIs) {
        mFile = file;
        mPath = path;
        mOffset = 0;
        mStream = tempIs;
        mLength = off;
        mPos = 0;
    }
    public long available()
    {
        return mLength;
    }
   
    public long tell()
    {
        return mPos;
    }
    
    /**
     * The argument is ignored; the mark is the current position, and the next reset returns there.
     */
    public void mark(int offset)
    {
        mOffset = mPos; 
    }
    
    public void reset() throws IOException
    {
        if (mStream != null) {
            mStream.close();
        }
        mStream = null;
        ZipDataFile zf = mFile.open(mPath);
        mStream = zf.mStream;
        mLength = zf.mLength;
        mPos = 0;
        skip(mOffset);
    }
    
    public void close() throws IOException
    {
        mStream.close();
        mStream = null;
        mLength = 0;
        mFile = null;
        mPos = 0;
    }
    
    public long skip(long n) throws IOException
    {
        long s = 0;
        // InputStream.skip may skip fewer than n bytes, so the position advances by the returned
        // count.
        s = mStream.skip(n);
        mPos += s;
        return s;
    }
    
    public int read(byte[] buffer) throws IOException
    {
        int n = 0;
        n = mStream.read(buffer);
        // The -1 returned at end of stream is not added to the position.
        if (n > 0) {
            mPos += n;
        }
        return n;
    }
}
