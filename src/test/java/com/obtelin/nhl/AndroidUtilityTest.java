/*
 * Robolectric tests of AndroidUtility's static helpers: quit and alert dialogs, toasts, the
 * keyguard check, the background check, the Chinese-locale check and the network check. setUp
 * clears the private static toast by reflection, starts the activity and then clears NativeEngine,
 * so only calls a test makes are recorded. tearDown puts back the default locale the Chinese test
 * changes.
 */
package com.obtelin.nhl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixvetor.nhl2k15.MainActivity;

import engine.NativeEngine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilityTest {
    private final Locale locale = Locale.getDefault();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // sToast is private and static; a toast left by an earlier test would otherwise make
        // IsToastShown true at the start.
        Field toast = AndroidUtility.class.getDeclaredField("sToast");
        toast.setAccessible(true);
        toast.set(null, null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared after setup so calls the activity makes while starting are not counted.
        NativeEngine.reset();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /**
     * Names of the recorded native calls, in call order.
     */
    private List<String> answers() {
        List<String> names = new ArrayList<String>();
        for (NativeEngine.Call call : NativeEngine.calls) {
            names.add(call.name);
        }
        return names;
    }

    private void click(int button) {
        // Idling after the click runs work the button handler posted before the test checks the
        // calls.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quitDialogConfirmQuitsCancelAndAlertOkCancel() {
        AndroidUtility.showDialog("Quit", "Sure?", activity);
        // The quit dialog cannot be dismissed with back, so only its two buttons answer it.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("quitgame"), answers());
        AndroidUtility.showDialog("Quit", "Sure?", activity);
        click(AlertDialog.BUTTON_NEGATIVE);
        AndroidUtility.showAlertDialog("Note", "Offline", activity);
        // The alert's single button is the negative one labelled OK, and pressing it sends
        // cancelquit like the quit dialog's cancel.
        assertEquals("OK", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("quitgame", "cancelquit", "cancelquit"), answers());
    }

    @Test
    public void toastNotificationShowsTheMessage() {
        // False before any toast has been shown, which relies on setUp clearing sToast.
        assertFalse(AndroidUtility.IsToastShown(activity));
        AndroidUtility.ShowToastNotification("Saved", activity);
        assertTrue(ShadowToast.showedToast("Saved"));
    }

    @Test
    public void screenLockedFollowsKeyguard() {
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard's restricted input mode is what IsScreenLocked reports.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        assertTrue(AndroidUtility.IsScreenLocked(activity));
        shadowOf(keyguard).setinRestrictedInputMode(false);
        assertFalse(AndroidUtility.IsScreenLocked(activity));
    }

    /**
     * A process list holding only this process, with the given importance.
     */
    private static List<ActivityManager.RunningAppProcessInfo> thisProcess(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = android.os.Process.myPid();
        info.importance = importance;
        return Arrays.asList(info);
    }

    @Test
    public void inBackgroundWhenThisProcessIsNotForeground() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // With no tasks or processes configured the app does not count as in the background.
        assertFalse(AndroidUtility.IsApplicationInBackground());
        // The platform lists only the app's own tasks, also while it is in the background.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, MainActivity.class);
        shadowOf(am).setTasks(Arrays.asList(task));
        // A cached process whose task tops this app's activity counts as in the background.
        shadowOf(am).setProcesses(thisProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED));
        assertTrue(AndroidUtility.IsApplicationInBackground());
        assertTrue(MainActivity.isApplicationInBackground());
        // A foreground importance for the same process flips the answer back.
        shadowOf(am).setProcesses(thisProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
        assertFalse(MainActivity.isApplicationInBackground());
    }

    @Test
    public void chineseOnlyForSimplifiedChinese() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertTrue(AndroidUtility.IsCurLanguageZH());
        // Traditional Chinese gives false, so the check is for simplified Chinese only.
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        assertFalse(AndroidUtility.IsCurLanguageZH());
        Locale.setDefault(Locale.ENGLISH);
        assertFalse(AndroidUtility.IsCurLanguageZH());
    }

    @Test
    public void networkAvailableOnlyWithActiveConnectedNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AndroidUtility.IsActiveNetworkAvailable());
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the activity's own check also gives false.
        assertFalse(activity.isNetWorkAvailable());
    }
}
