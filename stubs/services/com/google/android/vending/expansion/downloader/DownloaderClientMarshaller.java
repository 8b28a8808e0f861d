/* Stand-in for the expansion downloader library, which is not served here: it looks for the main
 * expansion file in the OBB folder and starts the download service when the file is missing. */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class DownloaderClientMarshaller {

    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;

    /**
     * Returns NO_DOWNLOAD_REQUIRED when main.&lt;versionCode&gt;.&lt;package&gt;.obb is in the OBB
     * folder; otherwise starts serviceClass and returns DOWNLOAD_REQUIRED. The client intent is
     * not used: this stand-in shows no notification to return to.
     */
    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
            Class<?> serviceClass) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
        File main = new File(context.getObbDir(),
                "main." + info.versionCode + "." + packageName + ".obb");
        if (main.exists()) {
            return NO_DOWNLOAD_REQUIRED;
        }
        context.startService(new Intent(context, serviceClass));
        return DOWNLOAD_REQUIRED;
    }
}
