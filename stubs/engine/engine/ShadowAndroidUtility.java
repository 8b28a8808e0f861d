/*
 * Stand-in for the engine's side of AndroidUtility's native methods.
 */
package engine;

import com.obtelin.nhl.AndroidUtility;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidUtility.class)
public class ShadowAndroidUtility {

    @Implementation
    protected static void setDownloadComplete(boolean _bCompleted) {
        NativeEngine.record("setDownloadComplete", _bCompleted);
    }

    /**
     * Only records the call; no engine code runs, so the game does not quit in these runs.
     */
    @Implementation
    protected static void quitgame() {
        NativeEngine.record("quitgame");
    }

    @Implementation
    protected static void cancelquit() {
        NativeEngine.record("cancelquit");
    }
}
