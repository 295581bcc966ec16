/*
 * Builds a chat input overlay over the host activity and keeps a history of submitted lines.
 * Pressing Done or Next records the line, clears the field, sends the text through the activity's
 * Keyboard_Hook and closes the overlay. The prev and next buttons step through the history, and
 * the slash button inserts a slash at the cursor. The host activity must implement Keyboard_Hook,
 * because addHistory casts it. The overlay starts hidden, since the constructor ends with
 * OpenKeyboard(false).
 */
package com.obranex.game.gui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obranex.gtasa.R;

import java.util.ArrayList;

/**
 * Chat input overlay with a history of sent lines, newest at index 0. keyboard_history_position is
 * the position in it: 0 is a blank line, and n shows keyboard_history.get(n - 1).
 */
public class Keyboard {
    public FrameLayout keyboard_layout;
    /**
     * This mirrors the last OpenKeyboard argument, and SAMP reads it to decide whether a touch
     * should close the overlay.
     */
    public boolean keyboard_status = false;
    public Activity keyboard_activity;
    public EditText keyboard_edittext;
    /**
     * This is the input row whose on-screen bounds SAMP hit-tests touches against.
     */
    public LinearLayout keyboard_line_layout;
    public ArrayList<String> keyboard_history = new ArrayList<String>();
    public int keyboard_history_position = 0;

    public Keyboard(Activity activity) {
        keyboard_activity = activity;
        keyboard_layout = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.activity_game_keyboard, null);
        activity.addContentView(keyboard_layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // On Android 8 and above, the window and its descendants are excluded from autofill, which
        // keeps the system autofill UI off the chat field.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            activity.getWindow().getDecorView().setImportantForAutofill( View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS );
        }

        keyboard_edittext = keyboard_layout.findViewById(R.id.keyboard_input);
        keyboard_line_layout = keyboard_layout.findViewById(R.id.keyboard_input_layout);

        keyboard_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Both Done and Next submit, and an empty field is still recorded and sent.
                // Returning false leaves the action unconsumed in both branches.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT)
                {
                    if (keyboard_edittext.getText() != null) {
                        addHistory(keyboard_edittext.getText().toString());
                        keyboard_edittext.setText("");
                    }
                    OpenKeyboard(false);
                    return false;
                }
                return false;
            }
        });

        keyboard_layout.findViewById(R.id.keyboard_button_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // This steps toward newer lines and stops at 0, the blank line. With history [c,
                // b, a], position 2 shows b, the next press shows c at 1, then 0 clears the field,
                // and further presses stay at 0.
                keyboard_history_position -= 1;
                if (keyboard_history_position < 0) {
                    keyboard_history_position = 0;
                }
                if (keyboard_history_position <= 0) {
                    keyboard_edittext.setText("");
                } else {
                    keyboard_edittext.setText(keyboard_history.get(keyboard_history_position - 1));
                    // The cursor goes after the recalled text.
                    keyboard_edittext.setSelection(keyboard_edittext.getText().length());
                }
            }
        });
        keyboard_layout.findViewById(R.id.keyboard_button_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // This steps toward older lines, capped at the history size. With 3 entries, a
                // press at position 3 goes to 4, is pulled back to 3 and shows a again. With an
                // empty history it returns to 0 and the field is left unchanged.
                keyboard_history_position += 1;
                if (keyboard_history_position - 1 >= keyboard_history.size()) {
                    keyboard_history_position -= 1;
                }
                if (keyboard_history_position > 0) {
                    keyboard_edittext.setText(keyboard_history.get(keyboard_history_position - 1));
                    keyboard_edittext.setSelection(keyboard_edittext.getText().length());
                }
            }
        });
        keyboard_layout.findViewById(R.id.keyboard_button_slash).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The slash goes in at the cursor rather than at the end of the text.
                keyboard_edittext.getText().insert(keyboard_edittext.getSelectionStart(), "/");
            }
        });
        OpenKeyboard(false);
    }

    public interface Keyboard_Hook {
        void _keyboardSend(String str);
    }

    public final void addHistory(String str) {
        // The history is capped at 20: the oldest entry, at the end, is dropped before the new
        // line goes in at index 0. The line is then sent, so repeated lines are kept and sent too.
        if (keyboard_history.size() >= 20) {
            keyboard_history.remove(keyboard_history.size() - 1);
        }
        keyboard_history.add(0, str);
        ((Keyboard_Hook) keyboard_activity)._keyboardSend(str);
    }

    /**
     * Every open or close resets the history position. The hidden overlay is View.GONE, so it takes
     * no space or touches. Hiding the IME needs a focused view's window token.
     */
    public void OpenKeyboard(boolean show) {
        keyboard_status = show;
        keyboard_history_position = 0;
        keyboard_layout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                keyboard_activity.getWindow().getDecorView().setImportantForAutofill( View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS );
            }
            // Focus comes first because showSoftInput acts on the focused view.
            keyboard_edittext.requestFocus();
            ((InputMethodManager) keyboard_activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(keyboard_edittext, InputMethodManager.SHOW_IMPLICIT);
        } else if (keyboard_activity.getCurrentFocus() != null) {
            ((InputMethodManager) keyboard_activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(keyboard_activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
