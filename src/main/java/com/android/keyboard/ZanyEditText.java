package com.android.keyboard;

import android.content.Context;
import android.widget.EditText;

/**
 * The edit field that KeyboardActivity places in its dialog.
 */
public class ZanyEditText extends EditText {

	public ZanyEditText(Context pContext) {
		super(pContext);
	}
}
