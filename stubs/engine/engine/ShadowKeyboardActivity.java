/*
 * Stand-in for the engine's side of KeyboardActivity's native methods.
 */
package engine;

import com.android.keyboard.KeyboardActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@Implements(KeyboardActivity.class)
public class ShadowKeyboardActivity extends ShadowDialog {

    /**
     * Only records the status; no engine code runs to act on it.
     */
    @Implementation
    protected static void SendKeyboardStateMsg(int pStatus) {
        NativeEngine.record("SendKeyboardStateMsg", pStatus);
    }

    @Implementation
    protected static void SendInvalidInputMsg(int pIndex) {
        NativeEngine.record("SendInvalidInputMsg", pIndex);
    }
}
