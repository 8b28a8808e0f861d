/*
 * Static bridge between the game's native library and Android: it shows dialogs and toasts,
 * answers questions about device state, and declares the native callbacks. The public show methods
 * may be called from any thread because they post the work to the activity's UI thread, where the
 * matching Impl method builds the view. Dialog buttons report the user's choice back to native
 * code through quitgame and cancelquit. The last toast is kept in a static field so IsToastShown
 * can check it later.
 */
package com.obtelin.nhl;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.ixvetor.nhl2k15.MainActivity;
import com.ixvetor.nhl2k15.R;

import java.util.Locale;

public class AndroidUtility
{
    /**
     * Runs once when the class is first initialized, so the native methods declared at the end are
     * bound before any Java code here can call them; without it those calls throw
     * UnsatisfiedLinkError.
     */
    static
    {
        System.loadLibrary("NHL2K");
    }
    
    public static void showDialog(final String title, final String message, final Activity context)
    {
        
        // runOnUiThread runs the Runnable at once when already on the UI thread and queues it
        // otherwise, so the dialog may appear after this method has returned.
        context.runOnUiThread(new Runnable()
        {
            public void run()
            {
                showDialogImpl(title, message, context);
            }
        });
    
        
    }

    private static void showDialogImpl(String title, String message, Activity context) 
    {
        // Cancelable is false, so the back key and outside touches do not close it; the dialog
        // ends only through a button, and each button hands the result to native code.
        Dialog dialog = new AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(context.getString(R.string.text_dialog_confirm), new DialogInterface.OnClickListener() 
        {                
            public void onClick(DialogInterface dialog, int whichButton) 
            {
                quitgame();
            }
        })
        .setNegativeButton(context.getString(R.string.text_dialog_cancel), new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int whichButton) 
            {
                cancelquit();
            }
        }).setCancelable(false).create();
        
        dialog.show();
    }
    
    public static void showAlertDialog(final String title, final String message, final Activity context)
    {
        
        context.runOnUiThread(new Runnable()
        {
            public void run()
            {
                showAlertDialogImpl(title, message, context);
            }
        });
    
        
    }
    
    private static void showAlertDialogImpl(String title, String message, Activity context)
    {
        // Same as showDialogImpl but with one button, which reports through cancelquit just like
        // the cancel button there.
        Dialog dialog = new AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(context.getString(R.string.text_dialog_ok), new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int whichButton) 
            {
                cancelquit();
            }
        }).setCancelable(false).create();
        
        dialog.show();
    }
    
    public static void ShowToastNotification(final String message, final Activity context)
    {
        context.runOnUiThread(new Runnable() 
        {
            @Override
            public void run() 
            {
                ShowToastNotificationImpl(message, context);
            }
        });
    }
    
    /**
     * Most recent toast; each new toast replaces it, and it is written only on the UI thread.
     */
    private static Toast sToast = null;
    private static void ShowToastNotificationImpl(final String message, final Activity context)
    {
        sToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        sToast.show();
    }
    
    /**
     * Reports false before any toast was shown or when getView gives null; otherwise it asks the
     * toast's view whether it is on screen.
     */
    public static boolean IsToastShown(final Activity context)
    {
        if (sToast != null)
        {
            View toastView = sToast.getView();
            if (toastView != null)
            {
                return toastView.isShown();
            }
        }
        return false;
    }
    
    public static boolean IsScreenLocked(final Activity context)
    {
        KeyguardManager kgMgr = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        return kgMgr.inKeyguardRestrictedInputMode();
    }
    
    public static boolean IsApplicationInBackground()
    {
        // This process's importance is asked for, since the platform lists only the app's own
        // tasks. The result is true whenever the app is not the foreground one.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // Fills the passed record with the calling process's own state, including its importance.
        ActivityManager.getMyMemoryState(process);
        if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        {
            return true;
        }
        return false;
    }
    
    public static boolean IsCurLanguageZH()
    {
        boolean ret = false;
        
        // Both checks must pass: the default locale must equal zh_CN exactly, so zh_TW or a plain
        // zh locale give false, and its language must read zh.
        if(Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE))
        {
            String lan = Locale.getDefault().getLanguage();
            if(lan.equals("zh") || lan.equals("ZH"))
            {
                ret = true;
            }
        }
        
        return ret;
        
    }
    
    public static boolean IsActiveNetworkAvailable()
    {
        return MainActivity.GetInstance().isNetWorkAvailable();
    }
    
    /**
     * Implemented in the library loaded above; quitgame and cancelquit are called on the UI thread
     * from the dialog buttons.
     */
    public static native void setNeedInitDisplay(boolean _switch);
    public static native void setDownloadComplete(boolean _bCompleted);
    public static native void quitgame();
    public static native void cancelquit();
}
