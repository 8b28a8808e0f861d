/*
 * Stand-in for the GameHelper sign-in helper of the games samples, which is not served here: signs
 * in to the in-memory games service (GamesService) as the device's account.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    public static final int CLIENT_GAMES = 1;

    /** Told later, on the main thread, how a sign-in went. */
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient mClient = new GoogleApiClient();
    private GameHelperListener mListener;
    private boolean mConnectOnStart = true;
    private boolean mDebugLog;

    /** There are no sign-in screens here, so the activity is not needed. */
    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
    }

    public void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
    }

    /** Without sign-in screens a failed sign-in has nothing to retry, so the count is unused. */
    public void setMaxAutoSignInAttempts(int max) {
    }

    public void setConnectOnStart(boolean connectOnStart) {
        mConnectOnStart = connectOnStart;
    }

    public GoogleApiClient getApiClient() {
        return mClient;
    }

    public boolean isSignedIn() {
        return mClient.isConnected();
    }

    /** Signs in the device's account; fails when the device has none. */
    public void beginUserInitiatedSignIn() {
        connect();
    }

    public void signOut() {
        mClient.disconnect();
    }

    /** Signs in only when connect-on-start is set. */
    public void onStart(Activity activity) {
        if (mConnectOnStart) {
            connect();
        }
    }

    public void onStop() {
        mClient.disconnect();
    }

    /** Only sign-in screens answer here, and there are none. */
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
    }

    private void connect() {
        mClient.connect();
        final boolean signedIn = mClient.isConnected();
        if (mDebugLog) {
            Log.d("GameHelper", signedIn ? "signed in as " + mClient.getPlayerId() : "no account to sign in");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    mListener.onSignInSucceeded();
                } else {
                    mListener.onSignInFailed();
                }
            }
        });
    }
}
