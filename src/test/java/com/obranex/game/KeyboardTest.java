/*
 * Exercises SAMP's chat line: sending, walking the history, the slash button, the history cap and
 * closing on an outside touch. send opens the keyboard, types a line and fires the Done action,
 * which sends the line to the native keyboardSend as windows-874 bytes and closes the keyboard, so
 * each send reopens it first.
 */
package com.obranex.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obranex.game.gui.Keyboard;
import com.obranex.gtasa.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class KeyboardTest extends GameTest
{
    private EditText line()
    {
        return samp.findViewById(R.id.keyboard_input);
    }

    private Keyboard keyboard()
    {
        return ReflectionHelpers.getField(samp, "keyboard");
    }

    private void send(String text)
    {
        call("showKeyboard", true);
        line().setText(text);
        line().onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private void click(int button)
    {
        samp.findViewById(button).performClick();
    }

    @Test
    public void doneSendsLineAsWindows874AndCloses()
    {
        call("showKeyboard", true);
        assertEquals(View.VISIBLE, keyboard().keyboard_layout.getVisibility());
        send("สวัสดี /hi");
        // The Thai text checks the windows-874 encoding, and the sent line lands at the front of
        // the history.
        assertArrayEquals("สวัสดี /hi".getBytes(THAI), (byte[]) natives.last("keyboardSend")[0]);
        assertEquals("สวัสดี /hi", keyboard().keyboard_history.get(0));
        assertEquals(View.GONE, keyboard().keyboard_layout.getVisibility());
        assertFalse(keyboard().keyboard_status);
        send("");
        // An empty line is still sent, as zero bytes.
        assertArrayEquals(new byte[0], (byte[]) natives.last("keyboardSend")[0]);
        call("showKeyboard", false);
        assertEquals(View.GONE, keyboard().keyboard_layout.getVisibility());
    }

    @Test
    public void prevAndNextWalkHistory()
    {
        send("a");
        send("b");
        send("c");
        call("showKeyboard", true);
        // After sending a, b and c the history runs newest first; next steps toward older lines
        // and stops at "a", the oldest.
        String[] afterNext = { "c", "b", "a", "a" };
        for (String expected : afterNext)
        {
            click(R.id.keyboard_button_next);
            assertEquals(expected, line().getText().toString());
        }
        // prev steps back toward newer lines, and going past the newest gives an empty line, which
        // stays empty.
        String[] afterPrev = { "b", "c", "", "" };
        for (String expected : afterPrev)
        {
            click(R.id.keyboard_button_prev);
            assertEquals(expected, line().getText().toString());
        }
    }

    @Test
    public void slashGoesInAtCursor()
    {
        call("showKeyboard", true);
        line().setText("ab");
        // The cursor sits after "a", so the slash goes in at index 1.
        line().setSelection(1);
        click(R.id.keyboard_button_slash);
        assertEquals("a/b", line().getText().toString());
    }

    @Test
    public void historyKeepsNewestTwenty()
    {
        for (int i = 1; i <= 21; i++)
            send("line " + i);
        assertEquals(20, keyboard().keyboard_history.size());
        assertEquals("line 21", keyboard().keyboard_history.get(0));
        assertEquals("line 2", keyboard().keyboard_history.get(19));
    }

    @Test
    public void firstTouchOutsideLineClosesIt()
    {
        call("showKeyboard", true);
        View layout = samp.findViewById(R.id.keyboard_input_layout);
        int[] at = new int[2];
        layout.getLocationOnScreen(at);
        assertTrue(layout.getWidth() > 0);
        // x and y lie one pixel inside the line's corner; below lies 10 pixels under its bottom
        // edge.
        int x = at[0] + 1, y = at[1] + 1, below = at[1] + layout.getHeight() + 10;
        // Only the first coordinate pair decides: the first touch is inside, so the keyboard stays
        // open although the second pair is outside.
        call("onMultiTouch", x, y, 0, below, 0, 0, 0, 0);
        assertTrue(keyboard().keyboard_status);
        // Now the first touch is below the line, so the keyboard closes although the second pair
        // is inside.
        call("onMultiTouch", x, below, x, y, 0, 0, 0, 0);
        assertFalse(keyboard().keyboard_status);
        assertEquals(View.GONE, keyboard().keyboard_layout.getVisibility());
    }
}
