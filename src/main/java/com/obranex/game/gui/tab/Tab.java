/*
 * Manages a player-list overlay that is inflated once over the activity content, filled from
 * outside through clearStat and setStat, and toggled by show. The player list is one ArrayList
 * passed by reference to TabAdapter, and the search field filters rows through that adapter's
 * filter. show opens the overlay, or closes it if it is already visible. close hides the keyboard
 * and the overlay, notifies an activity that implements onTabClose_Hook and empties the player
 * list, so the data must be refilled before each show.
 */
package com.obranex.game.gui.tab;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obranex.game.SAMP;
import com.obranex.game.gui.Utils.Utils;
import com.obranex.gtasa.R;

import java.util.ArrayList;
import java.util.List;

public class Tab {
    public Activity activity;
    public ConstraintLayout mTabLayout;

    /**
     * Backing list handed to TabAdapter; setStat appends to it and close empties it.
     */
    public List<PlayerData> mPlayerData;

    public TextView mNameServer, mOnline;
    public EditText mSearch;
    public RecyclerView mPlayersList;
    private TabAdapter mTabAdapter;
    private SAMP samp;

    public Tab(Activity activity, SAMP samp)
    {
        this.activity = activity;
        this.samp = samp;
        mTabLayout = (ConstraintLayout) activity.getLayoutInflater().inflate(R.layout.hassle_tab, null);
        activity.addContentView(mTabLayout, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));

        // Looked up across the whole activity view tree. This works only because mTabLayout has
        // just been added to it.
        mSearch = activity.findViewById(R.id.search_view);
        mPlayersList = activity.findViewById(R.id.players_list);
        mOnline = activity.findViewById(R.id.players_list_value_players);
        mNameServer = activity.findViewById(R.id.players_list_server_name);

        mPlayerData = new ArrayList<>();
        mTabAdapter = new TabAdapter(mPlayerData, samp, this);

        // The watcher is attached only when the search view was found; each edit reruns the
        // adapter filter and updates the search icon.
        if (mSearch != null)
        {
            mSearch.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable)
                {
                    if (mTabAdapter != null) {
                        mTabAdapter.getFilter().filter(editable);
                    }
                    setVisibleIconInSearchView(editable.toString());
                }
            });
        }

        // Tapping the overlay background closes it, with the layout serving as the view whose
        // window token is used to hide the keyboard.
        mTabLayout.setOnClickListener(view -> close(activity, view));
        // Starts hidden; show makes it visible.
        Utils.HideLayout(mTabLayout, false);
    }

    /**
     * The search icon appears only while the query is empty; a drawable id of 0 removes it once
     * text is typed.
     */
    public void setVisibleIconInSearchView(String s) {
        if (mSearch != null) {
            mSearch.setCompoundDrawablesWithIntrinsicBounds(s.isEmpty() ? R.drawable.ic_search : 0, 0, 0, 0);
        }
    }

    public void clearEditText() {
        if (mSearch != null) {
            mSearch.setText("");
            setVisibleIconInSearchView("");
        }
    }

    public void close(Activity activity, View view)
    {
        // Every exception in these steps is caught and dropped, so a failing step ends the close
        // without notice and skips the steps after it.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // The activity is notified only if it implements onTabClose_Hook.
            if (activity instanceof onTabClose_Hook)
            {
                ((onTabClose_Hook)activity)._onTabClose();
            }
            Utils.HideLayout(mTabLayout, true);
            // Cached row views are discarded and the adapter refreshed before the shared list is
            // emptied below.
            if (mPlayersList != null) {
                if (mPlayersList.getAdapter() != null) {
                    mPlayersList.getRecycledViewPool().clear();
                    mPlayersList.getAdapter().notifyDataSetChanged();
                }

            }

            // After this the list stays empty, and the next show displays no rows unless setStat
            // is called again.
            if (mPlayerData != null) {
                mPlayerData.clear();
            }
        } catch (Exception ignored) {

        }
    }

    public void clearStat() {
        if (mPlayerData != null) {
            mPlayerData.clear();
        }
    }

    /**
     * Appends one row without notifying the adapter; the rows and count reach the screen at the
     * next show.
     */
    public void setStat(Integer id, String nick, Integer score, Integer ping) {
        if (mPlayerData != null) {
            mPlayerData.add(new PlayerData(id, nick, score, ping));
        }
    }

    public void show(String nameServer) {
        if (mTabLayout == null) return;
        // show works as a toggle: when the overlay is already visible it closes it, emptying the
        // list, instead of reopening it.
        if (mTabLayout.getVisibility() == View.VISIBLE)
        {
            close(activity, mTabLayout);
            return;
        }
        if (mOnline != null && mPlayerData != null) {
            // Shows a fixed label followed by the number of rows held when the overlay opens.
            mOnline.setText("ผู้เล่น " + mPlayerData.size());
        }

        if (mPlayersList != null && mPlayerData != null) {
            // The layout manager and adapter are created only when missing; setting the adapter
            // again makes the list rebind to the current rows.
            if (mPlayersList.getLayoutManager() == null)
                mPlayersList.setLayoutManager(new LinearLayoutManager(activity));
            if(mTabAdapter == null)
                mTabAdapter = new TabAdapter(mPlayerData, samp, this);
            mPlayersList.setAdapter(mTabAdapter);
            // The first row is selected only when there is at least one player.
            if (!mPlayerData.isEmpty())
            {
                mTabAdapter.setSelectedPosition(0);
            }
        }

        if (nameServer != null) {
            // Names over 25 characters are cut to 25 and suffixed with "..", so a 30-character
            // name shows as 27 characters.
            if (nameServer.length() > 25)
            {
                nameServer = nameServer.substring(0, 25);
                nameServer = nameServer + "..";
            }
            mNameServer.setText(nameServer);
        }
        else
        {
            // A null server name is shown as "N/A".
            mNameServer.setText("N/A");
        }

        if (mSearch != null)
        {
            // Clearing the field fires the text watcher, so the adapter filter is rerun with an
            // empty query and no earlier search stays applied.
            mSearch.setText("");
        }
        setVisibleIconInSearchView("");

        Utils.ShowLayout(mTabLayout, true);

    }

    public ConstraintLayout getTabLayout() {
        return mTabLayout;
    }

    /**
     * Optional callback; close calls it only on activities that implement it.
     */
    public interface onTabClose_Hook
    {
        void _onTabClose();
    }
}
