package com.ixvetor.Downloader;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Supplies the license key, salt and alarm receiver that the expansion downloader library asks
 * for.
 */
public class DownloadService extends DownloaderService{

    // You must use the public key belonging to your publisher account
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    // You should also modify this salt
    private static final byte[] SALT = new byte[] {
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0
    };
    
    @Override
    public String getPublicKey() {
    	return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
    	return SALT;
    }

    /**
     * The service schedules alarms to this class by name, so renaming or moving AlarmReceiver is
     * picked up here.
     */
    @Override
    public String getAlarmReceiverClassName() {
    	return AlarmReceiver.class.getName();
    }
}
