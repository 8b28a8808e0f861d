/*
 * Checks the start-up expansion-file check. With no file in the obb folder, MainActivity starts
 * DownloadService and the engine is told the download is incomplete; with the file present,
 * nothing starts and the engine hears complete. It also runs DownloadService on its own, which
 * downloads nothing, schedules an alarm for AlarmReceiver and stops. Finally it sends the alarm
 * broadcast, which restarts the service only while the file is missing.
 */
package com.ixvetor.Downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixvetor.nhl2k15.MainActivity;

import engine.NativeEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExpansionDownloadTest {
    Application app = RuntimeEnvironment.getApplication();
    File obb;

    @Before
    public void setUp() {
        NativeEngine.reset();
        // ExpansionDownload keeps one instance whose constructor runs the check, so it is cleared
        // to make each activity start repeat the check.
        ReflectionHelpers.setStaticField(ExpansionDownload.class, "mDownloader", null);
        ShadowEnvironment.addExternalDir("sdcard");
        // The name the check looks for: "main.", a version, the package name and ".obb", inside
        // the app's obb folder.
        obb = new File(app.getObbDir(), "main.1.com.ixvetor.nhl2k15.obb");
    }

    @After
    public void tearDown() {
        // Removes the file some tests create so the next test starts without it.
        obb.delete();
    }

    Intent start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first service start the activity requested, or null when there was none.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void startWithoutExpansionFileStartsDownloadAndTellsEngineIncomplete() {
        assertEquals(DownloadService.class.getName(), start().getComponent().getClassName());
        assertEquals(false, NativeEngine.last("setDownloadComplete")[0]);
    }

    @Test
    public void startWithExpansionFileStartsNothingAndTellsEngineComplete() throws Exception {
        obb.getParentFile().mkdirs();
        assertTrue(obb.createNewFile());
        assertNull(start());
        assertEquals(true, NativeEngine.last("setDownloadComplete")[0]);
    }

    @Test
    public void refusedLicenceDownloadsNothingSchedulesRetryAndStops() {
        // Flags 0 and start id 1; no file is downloaded, so the obb file must still be absent at
        // the end.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1).get();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm's pending intent must target AlarmReceiver, the receiver exercised by the last
        // test.
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(obb.exists());
    }

    @Test
    public void alarmRestartsDownloadOnlyWhileExpansionFileIsMissing() throws Exception {
        // Broadcast delivery runs on the main looper, so the looper is idled before checking which
        // service started.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        obb.getParentFile().mkdirs();
        obb.createNewFile();
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
