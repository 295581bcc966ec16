/*
 * A RecyclerView with only the two-argument constructor, which layout inflation calls when
 * building it from XML.
 */
package com.obranex.game.gui.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The dialog's list, named in activity_game_dialog.
 */
public class CustomRecyclerView extends RecyclerView
{
    public CustomRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
