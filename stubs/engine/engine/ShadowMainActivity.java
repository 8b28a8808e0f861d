/*
 * Stand-in for the engine's side of MainActivity's native methods.
 */
package engine;

import com.ixvetor.nhl2k15.MainActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MainActivity.class)
public class ShadowMainActivity extends ShadowNativeActivity {

    @Implementation
    protected void nativeAddError(int team, int e, int severity) {
        NativeEngine.record("nativeAddError", team, e, severity);
    }

    /**
     * Gives a fixed key, "engine-localytics-key" unless a test sets NativeEngine.localyticsAppKey,
     * rather than one supplied by the engine.
     */
    @Implementation
    protected String GetLocalyticsAppKey() {
        NativeEngine.record("GetLocalyticsAppKey");
        return NativeEngine.localyticsAppKey;
    }
}
