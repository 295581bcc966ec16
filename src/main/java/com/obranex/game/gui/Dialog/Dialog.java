/*
 * Drives one full-screen dialog view that is inflated once, placed over the activity content and
 * then reused. showDialog resets the previous state, chooses which sections (message, text input,
 * list) are visible from the style code and fills in the texts. ClickButton reports the result and
 * hides the dialog again. The result goes back through Dialog_Hook, which the hosting activity has
 * to implement: the button (1 positive, 0 negative), the dialog id, the chosen list row and the
 * input text as windows-874 bytes. Styles other than 0, 1 and 3 all take the list path, and style
 * 5 also reads its first text line as column headers.
 */
package com.obranex.game.gui.Dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obranex.game.gui.Utils.CustomRecyclerView;
import com.obranex.game.gui.Utils.Utils;
import com.obranex.gtasa.R;

import java.util.ArrayList;

public class Dialog {
    /**
     * Style codes received by showDialog; there is no constant for 4, so 4, like any other
     * unlisted code, is handled by the list branch.
     */
    private static final int DIALOG_STYLE_MSGBOX = 0;
    private static final int DIALOG_STYLE_INPUT = 1;
    private static final int DIALOG_STYLE_LIST = 2;
    private static final int DIALOG_STYLE_PASSWORD = 3;
    private static final int DIALOG_STYLE_TABLIST_HEADERS = 5;

    public ConstraintLayout dialog_layout;

    private Activity dialog_activity;

    /**
     * Cached input text; ClickButton re-reads the field before sending, so whatever the field
     * holds at click time replaces a value stored here by the editor action.
     */
    private String mCurrentInputText = "";
    /**
     * Id of the dialog on screen, or -1 when none; it is passed back unchanged in the response.
     */
    public int mCurrentDialogId = -1;
    private int mCurrentDialogTypeId = -1;
    /**
     * Index of the list row last tapped, or -1 if no row was tapped or the dialog is not a list.
     */
    private int mCurrentListItem = -1;

    private TextView dialog_title, dialog_message;
    private ConstraintLayout dialog_button_1_layout, dialog_button_2_layout, dialog_input_layout, dialog_list_layout;
    private ScrollView dialog_message_layout;
    private EditText dialog_input;
    private CustomRecyclerView dialog_list_recycler;

    /**
     * One TextView per child of the tablist header row, in layout order; column j of a style-5
     * header line goes to entry j.
     */
    private ArrayList<TextView> mHeadersList;
    /**
     * Raw list lines, one per row, still holding their tab separators; showDialog replaces this
     * list with the result of Utils.fixFieldsForDialog.
     */
    private ArrayList<String> mRowsList;

    /**
     * The hosting activity must implement this, because ClickButton casts the activity to it, so
     * an activity without it fails with a ClassCastException at the first button press.
     */
    public interface Dialog_Hook
    {
        void _sendDialogResponse(int btn, int mCurrentDialogId, int mCurrentListItem, byte[] mCurrentInputText);
    }

    public Dialog(Activity activity)
    {
        this.dialog_activity = activity;

        // Inflated without a parent and attached to fill the whole activity content, so the dialog
        // overlays the existing views instead of opening a separate window.
        dialog_layout = (ConstraintLayout) activity.getLayoutInflater().inflate(R.layout.activity_game_dialog, null);
        activity.addContentView(dialog_layout, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));

        dialog_title = dialog_layout.findViewById(R.id.sd_dialog_caption);
        dialog_message = dialog_layout.findViewById(R.id.sd_dialog_text);

        dialog_button_1_layout = dialog_layout.findViewById(R.id.sd_button_positive);
        dialog_button_2_layout = dialog_layout.findViewById(R.id.sd_button_negative);

        dialog_input_layout = dialog_layout.findViewById(R.id.sd_dialog_input_layout);
        dialog_list_layout = dialog_layout.findViewById(R.id.sd_dialog_list_layout);
        dialog_message_layout = dialog_layout.findViewById(R.id.sd_dialog_text_layout);

        dialog_input = dialog_layout.findViewById(R.id.sd_dialog_input);
        dialog_list_recycler = dialog_layout.findViewById(R.id.sd_dialog_list_recycler);

        // The positive button reports 1 and the negative button 0; a double-click on a list row
        // also reports 1.
        dialog_button_1_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                ClickButton(1);
            }
        });
        dialog_button_2_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                ClickButton(0);
            }
        });

        mRowsList = new ArrayList<>();
        // Headers
        mHeadersList = new ArrayList<>();

        // The header views are collected once here, and their count limits how many tab-separated
        // header columns loadTabList can place.
        ConstraintLayout headerRow = dialog_layout.findViewById(R.id.sd_dialog_tablist_row);

        for (int i = 0; i < headerRow.getChildCount(); i++)
            mHeadersList.add((TextView) headerRow.getChildAt(i));

        // Caches the typed text when the keyboard's Done or Next key is pressed; returning false
        // leaves the default IME action handling in place.
        dialog_input.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                Editable text = dialog_input.getText();
                if (text != null) {
                    mCurrentInputText = text.toString();
                }
            }
            return false;
        });

        // Tapping the field explicitly focuses it and asks for the soft keyboard.
        dialog_input.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog_input.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(dialog_input, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Starts hidden; only showDialog makes it visible.
        dialog_layout.setVisibility(View.GONE);
    }

    public void showDialog(int id, int style, String caption, String text, String btn1, String btn2)
    {
        // Clearing first resets the id, type and list item to -1 and empties the input field,
        // which is why the new id and style are assigned afterwards.
        clearDialogData();

        mCurrentDialogId = id;
        mCurrentDialogTypeId = style;

        // Message box shows only the message; input and password show message plus field, the
        // password variant masking the typed characters.
        if(style == DIALOG_STYLE_MSGBOX)
        {
            dialog_input_layout.setVisibility(View.GONE);
            dialog_list_layout.setVisibility(View.GONE);
            dialog_message_layout.setVisibility(View.VISIBLE);
        }
        else if(style == DIALOG_STYLE_INPUT || style == DIALOG_STYLE_PASSWORD)
        {
            dialog_input_layout.setVisibility(View.VISIBLE);
            dialog_message_layout.setVisibility(View.VISIBLE);
            dialog_list_layout.setVisibility(View.GONE);

            if(style == DIALOG_STYLE_PASSWORD)
            {
                dialog_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            else
            {
                dialog_input.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
        else
        {
            dialog_input_layout.setVisibility(View.GONE);
            dialog_message_layout.setVisibility(View.GONE);
            dialog_list_layout.setVisibility(View.VISIBLE);

            // With style 5 and text "Name\tScore\nA\t1\nB\t2", loadTabList shows headers Name and
            // Score and keeps rows "A\t1" and "B\t2"; with style 2 all three lines become rows.
            loadTabList(text);
            mRowsList = Utils.fixFieldsForDialog(mRowsList);
            DialogAdapter adapter = new DialogAdapter(mRowsList, mHeadersList);

            // Tapping a row records its index and copies its text into the input field, so the
            // response carries the row text as its input bytes.
            adapter.setOnClickListener((index, text1) -> {
                mCurrentListItem = index;
                dialog_input.setText(text1);
            });

            adapter.setOnDoubleClickListener(new DialogAdapter.OnDoubleClickListener() {
                @Override
                public void onDoubleClick()
                {
                    ClickButton(1);
                }
            });

            dialog_list_recycler.setLayoutManager(new LinearLayoutManager(dialog_activity));
            dialog_list_recycler.setAdapter(adapter);

            // updateSizes runs only for the tablist styles, and it is posted to the recycler's
            // queue so it runs after the adapter has been attached.
            if(style != DIALOG_STYLE_LIST)
            {
                dialog_list_recycler.post(adapter::updateSizes);
            }
        }

        dialog_title.setText(Utils.transformColors(caption));
        // The message text is set for every style, including the list styles where its container
        // is hidden.
        dialog_message.setText(Utils.transformColors(text));

        ((TextView) dialog_button_1_layout.getChildAt(0)).setText(Utils.transformColors(btn1));
        ((TextView) dialog_button_2_layout.getChildAt(0)).setText(Utils.transformColors(btn2));
        // An empty second label hides the negative button, leaving a single-button dialog.
        dialog_button_2_layout.setVisibility(!btn2.equals("") ? View.VISIBLE : View.GONE);

        dialog_layout.setVisibility(View.VISIBLE);
    }

    public void ClickButton(int btn)
    {
        // The field is read at click time, so the response reflects its current contents even if
        // Done was never pressed.
        if(!mCurrentInputText.equals(dialog_input.getText().toString()))
        {
            mCurrentInputText = dialog_input.getText().toString();
        }

        byte[] bytes;

        try
        {
            // Encodes with the windows-874 charset; if the runtime rejects that name, the platform
            // default charset is used instead.
            bytes = mCurrentInputText.getBytes("windows-874");
        }
        catch (Exception e)
        {
            bytes = mCurrentInputText.getBytes();
            e.printStackTrace();
        }

        ((Dialog_Hook) dialog_activity)._sendDialogResponse(btn, mCurrentDialogId, mCurrentListItem, bytes);

        // After sending, the soft keyboard is dismissed and the dialog hidden.
        InputMethodManager inputMethodManager = (InputMethodManager) dialog_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(dialog_input.getWindowToken(), 0);

        dialog_layout.setVisibility(View.GONE);

        // Cleared only after the response has gone out, since the response needs the id and list
        // item that this resets.
        clearDialogData();
    }

    private void loadTabList(String text)
    {
        // String.split drops trailing empty strings, so a trailing newline adds no empty row.
        final String[] split = text.split("\n");
        for(int i = 0; i < split.length; i++)
        {
            // Only in style 5 is the first line a header: tab-separated column j sets and shows
            // header view j, so the line must have no more columns than the header row has views.
            if(mCurrentDialogTypeId == DIALOG_STYLE_TABLIST_HEADERS && i == 0)
            {
                String[] headers = split[i].split("\t");

                for(int j = 0; j < headers.length; j++)
                {
                    mHeadersList.get(j).setText(Utils.transformColors(headers[j]));
                    mHeadersList.get(j).setVisibility(View.VISIBLE);
                }
            }
            else
            {
                mRowsList.add(split[i]);
            }
        }
    }

    /**
     * mCurrentInputText is not reset here; ClickButton overwrites it from the emptied field before
     * the next send.
     */
    private void clearDialogData()
    {
        dialog_input.setText("");

        mCurrentDialogId = -1;
        mCurrentDialogTypeId = -1;
        mCurrentListItem = -1;

        mRowsList.clear();

        // All headers are hidden here, and loadTabList shows again only those used by a style-5
        // header line.
        for(TextView headerTab : mHeadersList)
        {
            headerTab.setVisibility(View.GONE);
        }
    }
}
