/*
 * Opens the edit-box dialog on the thread that owns this handler's looper. Every message, whatever
 * its what value, creates a new KeyboardActivity with fixed settings, stores it in
 * MainActivity.kbInstance and shows it. The activity is held weakly so the handler does not keep
 * it alive.
 */
package com.android.keyboard;

import android.os.Handler;
import android.os.Message;

import com.ixvetor.nhl2k15.MainActivity;

import java.lang.ref.WeakReference;

public class KeyboardHandler extends Handler {

	public static final int HANDLER_SHOW_DIALOG = 1;
	public static final int HANDLER_SHOW_EDITBOX_DIALOG = 2;

	private WeakReference<MainActivity> mActivity;

	public KeyboardHandler(MainActivity pActivity) {
		mActivity = new WeakReference<MainActivity>(pActivity);
	}

	public void handleMessage(Message msg) {
		showEditBoxDialog(msg);
	}

	private void showDialog(Message msg) {
	}
	
	private void showEditBoxDialog(Message msg) {
		// Mode 6 is single-line text and flag -1 selects no flag. Return type 1 is Done, and 12
		// caps the length while also enabling the letter filter.
		MainActivity.kbInstance = new KeyboardActivity(mActivity.get(), "", "", 6, -1, 1, 12 );
			
		if (null != MainActivity.kbInstance) {
			MainActivity.kbInstance.show();
		}
	}

	public static class DialogMessage {
		public String titile;
		public String message;

		public DialogMessage(String pTitle, String pMessage) {
			titile = pTitle;
			message = pMessage;
		}
	}

	public static class EditBoxMessage {
		public String title;
		public String content;
		public int inputMode;
		public int inputFlag;
		public int returnType;
		public int maxLength;

		public EditBoxMessage(String pTitle, String pContent, int pInputMode,
				int pInputFlag, int pReturnType, int pMaxLength) {
			content = pContent;
			title = pTitle;
			inputMode = pInputMode;
			inputFlag = pInputFlag;
			returnType = pReturnType;
			maxLength = pMaxLength;
		}
	}
}
