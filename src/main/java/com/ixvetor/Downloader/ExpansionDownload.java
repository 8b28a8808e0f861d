package com.ixvetor.Downloader;

import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.ixvetor.nhl2k15.MainActivity;
import com.obtelin.nhl.AndroidUtility;

/**
 * Checks at start whether the expansion file is still needed, starting DownloadService if so, and
 * tells the engine whether the download is complete.
 */
public class ExpansionDownload {

    private static ExpansionDownload mDownloader = null;

    /**
     * Returns the one downloader. The first call runs the check, so MainActivity must exist by then.
     */
    public static ExpansionDownload GetDownloader() {
        if (mDownloader == null) {
            mDownloader = new ExpansionDownload();
        }
        return mDownloader;
    }

    private ExpansionDownload() {
        MainActivity activity = MainActivity.GetInstance();
        int result = DownloaderClientMarshaller.DOWNLOAD_REQUIRED;
        try {
            result = DownloaderClientMarshaller.startDownloadServiceIfRequired(activity,
                    activity.getIntent(), DownloadService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // On failure the file was not found present, so the engine is told it is not complete.
        AndroidUtility.setDownloadComplete(result == DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED);
    }
}
