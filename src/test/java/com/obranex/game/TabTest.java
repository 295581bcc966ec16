/*
 * Drives the player list as the native side does: setTabStat adds players, then showTabWindow
 * opens the list under a server name. The tests cover the header labels, filtering through the
 * search field, tapping a player, tapping the background and calling show again while the list is
 * open.
 */
package com.obranex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obranex.gtasa.R;

import org.junit.Test;

public class TabTest extends GameTest
{
    /**
     * At 31 characters this is long enough for the server label to be cut short.
     */
    private static final String SERVER = "Obranex Roleplay Server Number1";

    private RecyclerView list()
    {
        return samp.findViewById(R.id.players_list);
    }

    private View tab()
    {
        return (View) list().getParent();
    }

    private String text(int id)
    {
        return ((TextView) samp.findViewById(id)).getText().toString();
    }

    private void open()
    {
        // setTabStat takes an id, a nick, a score and a ping, in PlayerData's order.
        call("setTabStat", 4, "Somchai", 12, 40);
        call("setTabStat", 9, "bob", 3, 80);
        call("setTabStat", 15, "Bobby", 7, 120);
        call("showTabWindow", SERVER);
    }

    private void search(String query)
    {
        ((EditText) samp.findViewById(R.id.search_view)).setText(query);
        idle();
    }

    @Test
    public void showListsPlayersWithCountAndShortName()
    {
        open();
        assertEquals(View.VISIBLE, tab().getVisibility());
        assertEquals("ผู้เล่น 3", text(R.id.players_list_value_players));
        // Names longer than 25 characters are cut to their first 25 followed by "..", while
        // "Short" later shows in full.
        assertEquals(SERVER.substring(0, 25) + "..", text(R.id.players_list_server_name));
        assertEquals(3, list().getChildCount());
        View first = list().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Somchai", ((TextView) first.findViewById(R.id.player_name)).getText().toString());
        // On opening, the first row is already highlighted and the others are not.
        assertEquals(0xFF3949AB, ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) list().getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void searchFiltersByNameIgnoringCase()
    {
        open();
        EditText field = samp.findViewById(R.id.search_view);
        // The search field shows a left drawable while empty, loses it while a query is typed and
        // gets it back when cleared.
        assertNotNull(field.getCompoundDrawables()[0]);
        // "BOB" matches "bob" and "Bobby" but not "Somchai", and the list keeps their original
        // order, so id 9 comes first.
        search("BOB");
        assertEquals(2, list().getChildCount());
        assertEquals("9", ((TextView) list().getChildAt(0).findViewById(R.id.player_id)).getText().toString());
        assertNull(field.getCompoundDrawables()[0]);
        search("bobb");
        assertEquals(1, list().getChildCount());
        search("");
        assertEquals(3, list().getChildCount());
        assertNotNull(field.getCompoundDrawables()[0]);
    }

    @Test
    public void tappingPlayerSendsItsIdAndCloses()
    {
        open();
        // Row 2 is "Bobby", so the native side receives id 15 and the list closes.
        list().findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(15, natives.last("TabPlayerButton")[0]);
        assertEquals(View.GONE, tab().getVisibility());
    }

    @Test
    public void tappingBackgroundClosesEmptiesAndTellsNative()
    {
        open();
        // A tap on the background closes the list, empties it and tells the native side; reopening
        // then counts zero players.
        tab().performClick();
        idle();
        assertEquals(View.GONE, tab().getVisibility());
        assertEquals(0, list().getAdapter().getItemCount());
        assertNotNull(natives.last("onTabClose"));
        call("showTabWindow", "Short");
        assertEquals("ผู้เล่น 0", text(R.id.players_list_value_players));
        assertEquals("Short", text(R.id.players_list_server_name));
    }

    @Test
    public void showWhileOpenCloses()
    {
        open();
        // Showing the list while it is already open closes it instead.
        call("showTabWindow", SERVER);
        assertEquals(View.GONE, tab().getVisibility());
        assertNotNull(natives.last("onTabClose"));
    }
}
