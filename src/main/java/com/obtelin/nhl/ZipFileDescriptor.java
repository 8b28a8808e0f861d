/*
 * Keeps one opened expansion zip and serves descriptors, offsets and lengths of its entries to the
 * sound and music loaders. init must succeed first; until then each getter returns null or -1.
 */
package com.obtelin.nhl;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.File;
import java.io.IOException;

public class ZipFileDescriptor {
  private static ZipResourceFile mZipFile;
  private static ParcelFileDescriptor mFileDescriptor;

  /**
   * On IOException only a log line is written and the fields keep their earlier values.
   */
  static void init(String zipFilePath) {
    try {
      mZipFile = new ZipResourceFile(zipFilePath, "AndroidAudioFiles");
      mFileDescriptor =
          ParcelFileDescriptor.open(new File(zipFilePath),
              ParcelFileDescriptor.MODE_READ_ONLY);
    } catch (IOException e) {
      Log.d("ZipFile", "load zip resource file failed.");
    }
  }

  static int getFd() {
    if (mZipFile == null)
      return -1;

    return mFileDescriptor.getFd();
  }

  /**
   * Gives null while no zip is loaded; both loaders then fail that load.
   */
  static AssetFileDescriptor getFileDescriptor(String assetFileName) {
    AssetFileDescriptor afd = null;
    if (mZipFile != null) {
      afd = mZipFile.getAssetFileDescriptor(assetFileName);
    }

    return afd;
  }

  static long getAssetFileStartOffset(String assetFileName) {
    if (mZipFile == null)
      return -1;

    return mZipFile.getAssetFileStartOffset(assetFileName);
  }

  static long getAssetFileLength(String assetFileName) {
    if (mZipFile == null)
      return -1;

    return mZipFile.getAssetFileLength(assetFileName);
  }
}
