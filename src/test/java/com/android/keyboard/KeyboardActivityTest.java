/*
 * Drives the keyboard dialog that MainActivity opens. It checks the single-line Done editor, the
 * keyboard-state message sent to the engine after a delay, the twelve-character limit and
 * validation of text set from the engine, and that text set from another thread still reaches the
 * field after the dialog closes. Each test starts with no dialog, an edit index of -1 and a fresh
 * activity, and NativeEngine records each message to the engine so it can be read back by name.
 */
package com.android.keyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixvetor.nhl2k15.MainActivity;

import engine.NativeEngine;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clears the static dialog and edit index so no test sees an earlier one's state; -1 is
        // the index reported once the dialog is closed, as the first test shows.
        MainActivity.kbInstance = null;
        Field index = KeyboardActivity.class.getDeclaredField("sEditIndex");
        index.setAccessible(true);
        index.setInt(null, -1);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NativeEngine.reset();
    }

    private EditText open() throws Exception {
        activity.openKeyboard();
        // Runs queued main-thread work so the dialog made by openKeyboard exists before its
        // private edit field is read.
        shadowOf(Looper.getMainLooper()).idle();
        Field f = KeyboardActivity.class.getDeclaredField("mInputEditText");
        f.setAccessible(true);
        return (EditText) f.get(MainActivity.kbInstance);
    }

    private static Object state() {
        // Argument of the newest SendKeyboardStateMsg, or null when none has been sent yet.
        Object[] last = NativeEngine.last("SendKeyboardStateMsg");
        return last == null ? null : last[0];
    }

    @Test
    public void openKeyboardShowsSingleLineDoneDialogOfTwelveLettersAndDoneClosesIt() throws Exception {
        EditText edit = open();
        KeyboardActivity dialog = MainActivity.kbInstance;
        assertTrue(dialog.isShowing());
        assertTrue(edit.isSingleLine());
        assertEquals(EditorInfo.IME_ACTION_DONE, edit.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        assertNull(state());
        // Nothing is sent at once; after 200 ms of looper time the engine has been told 1, and
        // Done later sends 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, state());
        // Sixteen letters are cut to the first twelve, and the index 3 is kept as given.
        KeyboardActivity.setEditTextContext("abcdefghijklmnop", 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("abcdefghijkl", KeyboardActivity.getEditTextContent());
        assertEquals(3, KeyboardActivity.getEditTextIndex());
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(0, state());
        assertFalse(dialog.isShowing());
        // Once the dialog is closed, setting text has no effect: content reads empty and the index
        // reads -1.
        KeyboardActivity.setEditTextContext("abc", 4);
        assertEquals("", KeyboardActivity.getEditTextContent());
        assertEquals(-1, KeyboardActivity.getEditTextIndex());
    }

    @Test
    public void textSetFromAnotherThreadReachesTheDialogEvenIfItClosesFirst() throws Exception {
        EditText edit = open();
        // The text is set off the main thread and the dialog closes before the looper runs, so the
        // update is still queued at close and must land in the field anyway.
        Thread engine = new Thread(() -> KeyboardActivity.setEditTextContext("abc", 2));
        engine.start();
        engine.join();
        MainActivity.kbInstance.closeKeyboard();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("abc", edit.getText().toString());
    }

    @Test
    public void digitOrNonLatinIsRejectedAndReportedWithTheIndex() throws Exception {
        open();
        // One digit rejects the whole text: content stays empty and SendInvalidInputMsg carries
        // the index passed in, 5.
        KeyboardActivity.setEditTextContext("ab1", 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", KeyboardActivity.getEditTextContent());
        assertEquals(5, NativeEngine.last("SendInvalidInputMsg")[0]);
        // A non-Latin character is rejected the same way and reports 7, and the two rejections
        // send exactly two messages.
        KeyboardActivity.setEditTextContext("\u4e2d", 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", KeyboardActivity.getEditTextContent());
        assertEquals(7, NativeEngine.last("SendInvalidInputMsg")[0]);
        assertEquals(2, NativeEngine.callsTo("SendInvalidInputMsg").size());
    }
}
