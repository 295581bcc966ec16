/*
 * Drives SAMP's dialog with the same calls the native side makes, then checks the views and the
 * last sendDialogResponse the shadow recorded. showDialog takes a dialog id, a style, caption,
 * body text and the two button labels; as used here, style 0 shows text, 1 a text input, 2 a list,
 * 3 a password input and 5 a list whose first line is a header row. Every test starts from a fresh
 * SAMP built by GameTest.
 */
package com.obranex.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nvidia.devtech.HeightProvider;
import com.obranex.gtasa.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class DialogTest extends GameTest
{
    private View dialog()
    {
        // The dialog's root view is the caption's parent.
        return (View) samp.findViewById(R.id.sd_dialog_caption).getParent();
    }

    private View row(int index)
    {
        RecyclerView list = samp.findViewById(R.id.sd_dialog_list_recycler);
        // findViewHolderForAdapterPosition returns null for rows not laid out; the lists here are
        // short enough to be fully laid out.
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    private void assertResponse(int button, int dialogId, int listItem, String input)
    {
        Object[] response = natives.last("sendDialogResponse");
        assertEquals(button, response[0]);
        assertEquals(dialogId, response[1]);
        assertEquals(listItem, response[2]);
        assertArrayEquals(input.getBytes(THAI), (byte[]) response[3]);
    }

    @Test
    public void inputDialogAnswersFirstButtonWithTypedText()
    {
        call("showDialog", 7, 1, "Login", "Your name?", "OK", "Cancel");
        assertEquals(View.VISIBLE, dialog().getVisibility());
        ((EditText) samp.findViewById(R.id.sd_dialog_input)).setText("ผู้เล่น one");
        samp.findViewById(R.id.sd_button_positive).performClick();
        assertResponse(1, 7, -1, "ผู้เล่น one");
        assertEquals(View.GONE, dialog().getVisibility());
        // Answering also clears the input field for the next dialog.
        assertEquals("", ((EditText) samp.findViewById(R.id.sd_dialog_input)).getText().toString());
    }

    @Test
    public void secondButtonAnswersZeroAndHidesWithoutLabel()
    {
        call("showDialog", 3, 0, "Info", "Hello", "Yes", "No");
        assertEquals("No", ((TextView) samp.findViewById(R.id.sd_button_negative_text)).getText().toString());
        // The second button answers with 0, and a text dialog sends empty input.
        samp.findViewById(R.id.sd_button_negative).performClick();
        assertResponse(0, 3, -1, "");
        // An empty second label hides that button entirely.
        call("showDialog", 4, 0, "Info", "Hello", "Close", "");
        assertEquals(View.GONE, samp.findViewById(R.id.sd_button_negative).getVisibility());
        assertEquals(View.VISIBLE, samp.findViewById(R.id.sd_dialog_text_layout).getVisibility());
        assertEquals(View.GONE, samp.findViewById(R.id.sd_dialog_input_layout).getVisibility());
    }

    @Test
    public void passwordDialogHidesTypedTextAndInputDialogShowsIt()
    {
        EditText input = samp.findViewById(R.id.sd_dialog_input);
        call("showDialog", 1, 3, "Password", "", "OK", "");
        // Only the variation bits are compared, masked out of the full input type.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, input.getInputType() & InputType.TYPE_MASK_VARIATION);
        assertTrue(input.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Reusing the field for a plain input dialog must drop the password flags, leaving just
        // the text class.
        call("showDialog", 2, 1, "Name", "", "OK", "");
        assertEquals(InputType.TYPE_CLASS_TEXT, input.getInputType());
    }

    @Test
    public void colourTagsShowAsColours()
    {
        // Text before the first tag stays uncoloured, so "Plain red green" carries two spans, one
        // per tag; lower-case hex is accepted too.
        call("showDialog", 1, 0, "Plain {FF0000}red{00ff00} green", "a\n{0000FF}b", "OK", "");
        CharSequence caption = ((TextView) samp.findViewById(R.id.sd_dialog_caption)).getText();
        assertEquals("Plain red green", caption.toString());
        ForegroundColorSpan[] spans = ((Spanned) caption).getSpans(0, caption.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0xFFFF0000, spans[0].getForegroundColor());
        assertEquals("red", caption.subSequence(((Spanned) caption).getSpanStart(spans[0]), ((Spanned) caption).getSpanEnd(spans[0])).toString());
        assertEquals(0xFF00FF00, spans[1].getForegroundColor());
        assertEquals(" green", caption.subSequence(((Spanned) caption).getSpanStart(spans[1]), ((Spanned) caption).getSpanEnd(spans[1])).toString());
        // Tags are stripped from the body too, while the newline stays.
        assertEquals("a\nb", ((TextView) samp.findViewById(R.id.sd_dialog_text)).getText().toString());
    }

    @Test
    public void listRowTapSelectsAndSecondTapAnswersFirstButton()
    {
        // Style 2 puts each line of the body on its own row.
        call("showDialog", 9, 2, "Shop", "Apple\nBanana\nCherry", "Buy", "Close");
        assertEquals(View.VISIBLE, samp.findViewById(R.id.sd_dialog_list_layout).getVisibility());
        assertEquals(View.GONE, samp.findViewById(R.id.sd_dialog_text_layout).getVisibility());
        row(1).performClick();
        // Idling lets the rebind from the tap run so the row backgrounds can be read.
        idle();
        assertNull(natives.last("sendDialogResponse"));
        assertEquals(0xFF3949AB, ((ColorDrawable) row(1).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) row(0).getBackground()).getColor());
        // A second tap on the selected row answers with the first button, that row's index and its
        // text.
        row(1).performClick();
        assertResponse(1, 9, 1, "Banana");
        assertEquals(View.GONE, dialog().getVisibility());
    }

    @Test
    public void headedTabListShowsHeadersAndLinesUpColumns()
    {
        // The first line becomes the headers, so two rows remain; the widest row has three fields,
        // so "Bob\t10" is padded to three, which makes its third cell visible but empty and its
        // fourth GONE, while the third header stays GONE.
        call("showDialog", 5, 5, "Players", "Name\tScore\nBob\t10\nAlice Longname\t20\t{FF0000}x", "OK", "");
        TextView first = samp.findViewById(R.id.dialog_field1), third = samp.findViewById(R.id.dialog_field3);
        assertEquals("Name", first.getText().toString());
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, third.getVisibility());
        RecyclerView list = samp.findViewById(R.id.sd_dialog_list_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView bob = row(0).findViewById(R.id.sd_dialog_item_field3), alice = row(1).findViewById(R.id.sd_dialog_item_field1);
        assertEquals(View.VISIBLE, bob.getVisibility());
        assertEquals("", bob.getText().toString());
        assertEquals(View.GONE, row(0).findViewById(R.id.sd_dialog_item_field4).getVisibility());
        // Header and cells share the column width, set by the widest text, "Alice Longname".
        assertEquals(first.getLayoutParams().width, alice.getLayoutParams().width);
        assertEquals(alice.getLayoutParams().width, row(0).findViewById(R.id.sd_dialog_item_field1).getLayoutParams().width);
        // Being wider than "Name" shows the cell, not the header, sized the column.
        assertTrue(alice.getLayoutParams().width > first.getPaint().measureText("Name"));
        row(1).performClick();
        idle();
        // With a row selected, the first button answers with that row's index and first field.
        samp.findViewById(R.id.sd_button_positive).performClick();
        assertResponse(1, 5, 1, "Alice Longname");
    }

    @Test
    public void hiddenDialogComesBackUnchanged()
    {
        // Calling showDialogWithOldContent before any dialog has been shown leaves the dialog
        // hidden.
        call("hideDialogWithoutReset");
        call("showDialogWithOldContent");
        assertEquals(View.GONE, dialog().getVisibility());
        call("showDialog", 11, 1, "Keep", "me", "OK", "");
        ((EditText) samp.findViewById(R.id.sd_dialog_input)).setText("typed");
        // Hiding without a reset keeps the caption and the typed text for when the dialog is shown
        // again.
        call("hideDialogWithoutReset");
        assertEquals(View.GONE, dialog().getVisibility());
        call("showDialogWithOldContent");
        assertEquals(View.VISIBLE, dialog().getVisibility());
        assertEquals("Keep", ((TextView) samp.findViewById(R.id.sd_dialog_caption)).getText().toString());
        samp.findViewById(R.id.sd_button_positive).performClick();
        assertResponse(1, 11, -1, "typed");
    }

    @Test
    public void keyboardHeightLiftsDialog()
    {
        // The listener is called directly rather than through a real layout pass: a keyboard
        // height of 300 becomes the dialog's bottom margin, and 0 sets it back.
        HeightProvider provider = ReflectionHelpers.getField(samp, "heightProvider");
        provider.heightListener.onHeightChanged(0, 300);
        assertEquals(300, ((FrameLayout.LayoutParams) dialog().getLayoutParams()).bottomMargin);
        provider.heightListener.onHeightChanged(0, 0);
        assertEquals(0, ((FrameLayout.LayoutParams) dialog().getLayoutParams()).bottomMargin);
    }
}
