/*
 * Stand-in for the device's launcher: resolves the manifest's launcher activity, creates it under
 * Robolectric with the stand-ins and brings it to resumed, then says what it did.
 * Run: mvn -q test -Dtest=engine.Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
package engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String name = launch.getComponent().getClassName();
        System.out.println("Launcher activity: " + name);

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Activity.class), launch).setup();
        // Unlike a device's looper, Robolectric's main looper runs posted work, such as
        // AmazonGamesClient.initialize's answer, only when idled, so this comes before the results
        // print.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(name + " created and resumed: " + controller.get().getClass().getSimpleName());
        System.out.println("AdX events: " + com.AdX.tag.AdXConnect.events);
        System.out.println("Localytics uploads: " + com.localytics.android.LocalyticsSession.uploads);
        System.out.println("PlayHaven requests sent: " + com.playhaven.android.PlayHaven.requests.size());
        System.out.println("Calls that reached the engine stand-in:");
        for (NativeEngine.Call call : NativeEngine.calls) {
            System.out.println("  " + call);
        }
    }
}
