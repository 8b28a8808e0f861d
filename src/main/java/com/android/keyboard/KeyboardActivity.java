/*
 * Shows a full-screen translucent dialog holding one edit box that collects text for the native
 * side, and reports keyboard state back through native calls. The constructor stores the requested
 * input mode, flag, return-key type and maximum length. onCreate maps those codes onto Android
 * input types and IME options, installs a letters-only input filter, and opens the soft keyboard
 * after a short delay. Static accessors let other threads read or replace the text of the dialog
 * held in MainActivity.kbInstance, while sEditIndex records which native edit box that text
 * belongs to. Closing the dialog clears both pieces of shared state.
 */
package com.android.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvetor.nhl2k15.MainActivity;

import java.io.UnsupportedEncodingException;

public class KeyboardActivity extends Dialog {

	private TextView mTextViewTitle;
	private ZanyEditText mInputEditText;
	private final String mTitle;
	private final String mMessage;
	private int mInputModeContraints;
	private boolean mIsMultiline;
	private int mInputFlagConstraints;

	/**
	 * These codes are the accepted pInputMode values; onCreate's switch turns each into an
	 * EditorInfo input class, and any other value leaves the mode bits at zero.
	 */
	private final int kEditBoxInputModeAny = 0;
	private final int kEditBoxInputModeEmailAddr = 1;
	private final int kEditBoxInputModeNumeric = 2;
	private final int kEditBoxInputModePhoneNumber = 3;
	private final int kEditBoxInputModeUrl = 4;
	private final int kEditBoxInputModeDecimal = 5;
	private final int kEditBoxInputModeSingleLine = 6;

	/**
	 * These codes are the accepted pInputFlag values; a value outside 0 to 4, such as the -1 sent
	 * by KeyboardHandler, adds no flag bits.
	 */
	private final int kEditBoxInputFlagPassword = 0;
	private final int kEditBoxInputFlagSensitive = 1;
	private final int kEditBoxInputFlagInitialCapsWord = 2;
	private final int kEditBoxInputFlagInitialCapsSentence = 3;
	private final int kEditBoxInputFlagInitialCapsAllCharacters = 4;

	/**
	 * These codes are the accepted pReturnType values; both the default code and any unknown value
	 * map to IME_ACTION_NONE.
	 */
	private final int kKeyboardReturnTypeDefault = 0;
	private final int kKeyboardReturnTypeDone = 1;
	private final int kKeyboardReturnTypeSend = 2;
	private final int kKeyboardReturnTypeSearch = 3;
	private final int kKeyboardReturnTypeGo = 4;

	private final int mInputMode;
	private final int mInputFlag;
	private final int mReturnType;
	private final int mMaxLength;

	/**
	 * Index of the native edit box bound to the dialog, shared by all instances; -1 means none,
	 * and closeKeyboard always resets it to -1.
	 */
	private static int sEditIndex = -1;

	public KeyboardActivity(Context pContext, String pTitle, String pMessage,
			int pInputMode, int pInputFlag, int pReturnType, int pMaxLength) {
		super(pContext,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mTitle = pTitle;
		mMessage = pMessage;
		mInputMode = pInputMode;
		mInputFlag = pInputFlag;
		mReturnType = pReturnType;
		mMaxLength = pMaxLength;
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		// The ColorDrawable takes an ARGB value, here half-transparent black, so the content
		// behind the dialog shows through dimmed.
		this.getWindow()
				.setBackgroundDrawable(new ColorDrawable(0x80000000));

		LinearLayout layout = new LinearLayout(this.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		mInputEditText = new ZanyEditText(this.getContext());
		LinearLayout.LayoutParams edittextLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 10 dp margins are converted for the screen density, so at a density of 2.0 each side
		// gets 20 px.
		edittextLayoutParams.leftMargin = edittextLayoutParams.rightMargin = convertDipsToPixels(10.0F);

		layout.addView(mInputEditText, edittextLayoutParams);

		setContentView(layout, layoutParams);

		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Initial the constraints
		mInputEditText.setSingleLine(true);
		int tmpImeOptions = mInputEditText.getImeOptions();
		// IME_FLAG_NO_EXTRACT_UI stops the keyboard from replacing the dialog with a full-screen
		// extract editor. tmpImeOptions is then re-read so every return-type branch below keeps
		// this flag.
		mInputEditText.setImeOptions(tmpImeOptions
				| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		tmpImeOptions = mInputEditText.getImeOptions();

		switch (mInputMode) {
		case kEditBoxInputModeAny:
			mInputModeContraints = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE;
			break;
		case kEditBoxInputModeEmailAddr:
			mInputModeContraints = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
			break;
		case kEditBoxInputModeNumeric:
			mInputModeContraints = EditorInfo.TYPE_CLASS_NUMBER
					| EditorInfo.TYPE_NUMBER_FLAG_SIGNED;
			break;
		case kEditBoxInputModePhoneNumber:
			mInputModeContraints = EditorInfo.TYPE_CLASS_PHONE;
			break;
		case kEditBoxInputModeUrl:
			mInputModeContraints = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_VARIATION_URI;
			break;
		case kEditBoxInputModeDecimal:
			mInputModeContraints = EditorInfo.TYPE_CLASS_NUMBER
					| EditorInfo.TYPE_NUMBER_FLAG_DECIMAL
					| EditorInfo.TYPE_NUMBER_FLAG_SIGNED;
			break;
		case kEditBoxInputModeSingleLine:
			mInputModeContraints = EditorInfo.TYPE_CLASS_TEXT;
			break;
		default:
			break;
		}

		if (mIsMultiline) {
			mInputModeContraints |= EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE;
		}
		mInputEditText.setInputType(mInputModeContraints
				| mInputFlagConstraints);

		switch (mInputFlag) {
		case kEditBoxInputFlagPassword:
			mInputFlagConstraints = EditorInfo.TYPE_CLASS_TEXT
					| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case kEditBoxInputFlagSensitive:
			mInputFlagConstraints = EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
			break;
		case kEditBoxInputFlagInitialCapsWord:
			mInputFlagConstraints = EditorInfo.TYPE_TEXT_FLAG_CAP_WORDS;
			break;
		case kEditBoxInputFlagInitialCapsSentence:
			mInputFlagConstraints = EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES;
			break;
		case kEditBoxInputFlagInitialCapsAllCharacters:
			mInputFlagConstraints = EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS;
			break;
		default:
			break;
		}
		// The input type is set here with both the flag bits and the mode bits combined. For mode
		// 6 with flag -1, the result is plain TYPE_CLASS_TEXT.
		mInputEditText.setInputType(mInputFlagConstraints
				| mInputModeContraints);

		// Each branch ORs an IME action into the options captured after the no-extract flag was
		// added.
		switch (mReturnType) {
		case kKeyboardReturnTypeDefault:
			mInputEditText.setImeOptions(tmpImeOptions
					| EditorInfo.IME_ACTION_NONE);
			break;
		case kKeyboardReturnTypeDone:
			mInputEditText.setImeOptions(tmpImeOptions
					| EditorInfo.IME_ACTION_DONE);
			break;
		case kKeyboardReturnTypeSend:
			mInputEditText.setImeOptions(tmpImeOptions
					| EditorInfo.IME_ACTION_SEND);
			break;
		case kKeyboardReturnTypeSearch:
			mInputEditText.setImeOptions(tmpImeOptions
					| EditorInfo.IME_ACTION_SEARCH);
			break;
		case kKeyboardReturnTypeGo:
			mInputEditText.setImeOptions(tmpImeOptions
					| EditorInfo.IME_ACTION_GO);
			break;
		default:
			mInputEditText.setImeOptions(tmpImeOptions
					| EditorInfo.IME_ACTION_NONE);
			break;
		}

		// The filter rejects a whole insertion rather than trimming it. If any character is
		// multi-byte in UTF-8 or is not a letter, it returns the empty string and notifies the
		// native side with the current sEditIndex. Returning null accepts the insertion unchanged.
		// For example, pasting "ab1" drops all three characters.
		InputFilter filter = new InputFilter() {
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {

				if (IsChinese(source.toString())) {
					if (source.length() != 0) {
						SendInvalidInputMsg(sEditIndex);
					}
					return "";
				}

				// Only source positions start to end are new text, and digits, spaces and
				// punctuation all count as invalid.
				for (int i = start; i < end; i++) {
					if (!Character.isLetter(source.charAt(i))) {
						SendInvalidInputMsg(sEditIndex);
						return "";
					}
				}
				return null;
			}
		};

		// The letter filter and the length cap are installed together, and only when a positive
		// maximum is given; KeyboardHandler passes 12.
		if (mMaxLength > 0) {
			mInputEditText.setFilters(new InputFilter[] { filter,
					new InputFilter.LengthFilter(mMaxLength) });
		}

		// The Handler binds to the looper of the thread running onCreate. Focus, cursor placement
		// and the keyboard request run 200 ms later, after show() has returned.
		Handler handler = new Handler();
		Runnable runable = new Runnable() {

			@Override
			public void run() {
				mInputEditText.requestFocus();
				// Putting the cursor at the end lets typing continue after any text placed by
				// setEditTextContext.
				mInputEditText
						.setSelection(mInputEditText.length());
				openKeyboard();
			}
		};
		handler.postDelayed(runable, 200);

		mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Any IME action other than IME_NULL closes the dialog. IME_NULL, which is sent
				// for Enter, closes it only on the key-down event and leaves other events
				// unhandled.
				if ((actionId != EditorInfo.IME_NULL)
						|| ((actionId == EditorInfo.IME_NULL)
								&& (event != null) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
					closeKeyboard();
					handled = true;
				}
				return handled;
			}
		});
	}

	// Any character that takes more than one byte in UTF-8 counts as non-Latin input.
	private static boolean IsChinese(String str) {
		// Pure ASCII encodes to one byte per char, so the lengths match; "é" gives 2 bytes for 1
		// char and yields true. An encoding failure leaves the result false.
		boolean result = false;
		try {
			byte[] strGet = str.getBytes("UTF-8");
			if (strGet.length != str.length()) {
				result = true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	private int convertDipsToPixels(float pDIPs) {
		float scale = this.getContext().getResources().getDisplayMetrics().density;
		return Math.round(pDIPs * scale);
	}

	private void openKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 requests the keyboard with neither SHOW_IMPLICIT nor SHOW_FORCED. The native side
		// is told state 1 right after the request, whether or not the keyboard appears.
		inputMethodManager.showSoftInput(mInputEditText, 0);
		SendKeyboardStateMsg(1);
	}

	public void closeKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through the field's window token before dismiss. The native side
		// then gets state 0, the index is reset and MainActivity's reference is cleared, so the
		// static accessors stop seeing this dialog.
		imm.hideSoftInputFromWindow(mInputEditText
				.getWindowToken(), 0);
		dismiss();

		SendKeyboardStateMsg(0);
		sEditIndex = -1;
		MainActivity.kbInstance = null;
	}

	/**
	 * Both methods are implemented in native code. A status of 1 is sent on open and 0 on close.
	 */
	public native static void SendKeyboardStateMsg(int pStatus);
	public native static void SendInvalidInputMsg(int pIndex);

	/**
	 * Can be called from any thread. The index is set at once, so the input filter reports against
	 * eIndex. The text is replaced on the UI thread and passes through the filters, so rejected
	 * text is dropped. Does nothing if no dialog is open; the text goes to the dialog open at the
	 * call, even if it closes first.
	 */
	public static void setEditTextContext(final String sText, int eIndex) {
		if (MainActivity.kbInstance == null)
			return;

		if (null == MainActivity.kbInstance.mInputEditText)
			return;

		sEditIndex = eIndex;
		final KeyboardActivity dialog = MainActivity.kbInstance;
		MainActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// append passes sText through the filters as one insertion into the empty field,
				// so a single rejected character leaves the field empty.
				dialog.mInputEditText
						.setText("");
				dialog.mInputEditText
						.append(sText);
			}
		});
	}

	public static String getEditTextContent() {
		if (MainActivity.kbInstance == null)
			return "";

		if (null == MainActivity.kbInstance.mInputEditText)
			return "";

		// Returns "" when there is no dialog, no field or no text, and never returns null.
		return (MainActivity.kbInstance.mInputEditText
				.getText().length() > 0 ? MainActivity.kbInstance.mInputEditText.getText().toString() : "");
	}

	public static int getEditTextIndex() {
		// Returns -1 while no edit box is bound.
		return sEditIndex;
	}
}
