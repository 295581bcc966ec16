/*
 * Binds PlayerData rows into player-list items, highlights one selected row and filters the rows
 * by name. mPlayers is the source list and mShown the list being displayed; the filter replaces
 * mShown, and an empty query points it back at mPlayers itself. Tapping a row selects it, sends
 * that player's id through SAMP, then closes the Tab.
 */
package com.obranex.game.gui.tab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obranex.game.SAMP;
import com.obranex.gtasa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rows of the player list. The filter shows the players whose name holds the query, ignoring
 * case; an empty query shows Tab's own list, so players added later show too.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.ViewHolder> implements Filterable
{
    /**
     * Opaque background of the selected row; the others get 0, fully transparent.
     */
    private static final int SELECTED_COLOR = 0xFF3949AB;

    private final List<PlayerData> mPlayers;
    private List<PlayerData> mShown;
    private final SAMP mSamp;
    private final Tab mTab;
    /**
     * -1 means no row is highlighted.
     */
    private int mSelected = -1;

    /**
     * mShown starts as the very same list as players, so every player shows until a query narrows
     * it.
     */
    public TabAdapter(List<PlayerData> players, SAMP samp, Tab tab)
    {
        mPlayers = players;
        mShown = players;
        mSamp = samp;
        mTab = tab;
    }

    /**
     * Rebinds all rows so the previous highlight clears and the new one shows.
     */
    public void setSelectedPosition(int position)
    {
        mSelected = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hassle_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        // Positions index mShown, the filtered list, not mPlayers.
        PlayerData player = mShown.get(position);
        holder.id.setText(String.valueOf(player.id));
        holder.name.setText(player.nick);
        holder.score.setText(String.valueOf(player.score));
        holder.ping.setText(String.valueOf(player.ping));
        // Unselected rows are reset to 0 because recycled holders may still hold the highlight.
        holder.itemView.setBackgroundColor(position == mSelected ? SELECTED_COLOR : 0);
        holder.itemView.setOnClickListener(view -> {
            // Selection uses the position at tap time, while the id sent comes from the player
            // captured when the row was bound.
            setSelectedPosition(holder.getAdapterPosition());
            mSamp.callTabPlayerButton(player.id);
            mTab.close(mTab.activity, view);
        });
    }

    @Override
    public int getItemCount()
    {
        return mShown.size();
    }

    /** One filter, so its queries run in order on one thread and the newest query's result shows last. */
    private final Filter mFilter = new Filter()
    {
        @Override
        protected FilterResults performFiltering(CharSequence query)
        {
            // Locale.ROOT keeps case folding the same on any device language; "BOB" becomes "bob",
            // matching both "bob" and "Bobby".
            String text = query.toString().toLowerCase(Locale.ROOT);
            // performFiltering runs on the filter's worker thread, and publishResults runs
            // afterwards on the UI thread.
            List<PlayerData> found = mPlayers;
            if (!text.isEmpty())
            {
                found = new ArrayList<>();
                for (PlayerData player : mPlayers)
                    if (player.nick.toLowerCase(Locale.ROOT).contains(text))
                        found.add(player);
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence query, FilterResults results)
        {
            // The list swap and rebind happen together on the UI thread; mSelected keeps its
            // position.
            mShown = (List<PlayerData>) results.values;
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter()
    {
        return mFilter;
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        final TextView id, name, score, ping;

        ViewHolder(View itemView)
        {
            super(itemView);
            id = itemView.findViewById(R.id.player_id);
            name = itemView.findViewById(R.id.player_name);
            // The score is shown in the player_level view.
            score = itemView.findViewById(R.id.player_level);
            ping = itemView.findViewById(R.id.player_ping);
        }
    }
}
