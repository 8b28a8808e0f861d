/* Stand-in for the expansion downloader library's service, which is not served here: when started
 * it asks the licence stand-in, which always refuses, so nothing is downloaded; it then schedules
 * its retry alarm to the receiver its subclass names and stops itself. */
package com.google.android.vending.expansion.downloader.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.vending.licensing.LicenceServer;

public abstract class DownloaderService extends Service {

    /** How long after a refusal the alarm asks again. */
    public static final long RETRY_DELAY_MS = 60 * 1000;

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        LicenceServer.check(getPublicKey(), getSALT(), new LicenceServer.Callback() {
            @Override
            public void onRefused() {
                // Without a licence there are no files to download; try again later.
                scheduleAlarm();
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    private void scheduleAlarm() {
        Intent alarm = new Intent();
        alarm.setClassName(this, getAlarmReceiverClassName());
        PendingIntent operation = PendingIntent.getBroadcast(this, 0, alarm,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RETRY_DELAY_MS, operation);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
