/*
 * Turns each row string into up to four text cells, highlights one selected row and reports taps
 * to two optional listeners. Rows are split with limit -1, so trailing empty fields still count as
 * columns, and cells past a row's last field are hidden. updateSizes must run after the headers
 * have their text and visibility: it measures every header and cell, stores one width per column
 * in mWidths, and rebinds, so later binds give the cells the same widths as their headers. The
 * click handler owns mSelected and rebinds all rows whenever it changes.
 */
package com.obranex.game.gui.Dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obranex.game.gui.Utils.Utils;
import com.obranex.gtasa.R;

import java.util.ArrayList;

/**
 * The rows of a list dialog. Each row is split on tabs into up to four columns; a tap selects a
 * row, and a tap on the selected row is a double click.
 */
public class DialogAdapter extends RecyclerView.Adapter<DialogAdapter.ViewHolder>
{
    /**
     * Opaque background of the selected row; every other row gets 0, which is fully transparent.
     */
    private static final int SELECTED_COLOR = 0xFF3949AB;
    /**
     * Four column views; this length bounds the holder's cells and the width array, so a row with
     * more than four fields shows only its first four.
     */
    private static final int[] FIELD_IDS = { R.id.sd_dialog_item_field1, R.id.sd_dialog_item_field2, R.id.sd_dialog_item_field3, R.id.sd_dialog_item_field4 };

    public interface OnClickListener
    {
        void onClick(int index, String text);
    }

    public interface OnDoubleClickListener
    {
        void onDoubleClick();
    }

    private final ArrayList<String> mRows;
    private final ArrayList<TextView> mHeaders;
    private OnClickListener mOnClickListener;
    private OnDoubleClickListener mOnDoubleClickListener;
    /**
     * -1 means no row is selected, so the first tap on any row is always a single click.
     */
    private int mSelected = -1;
    /** Column widths set by updateSizes; null until then, and the cells wrap their text. */
    private int[] mWidths;

    /**
     * Both lists are held by reference; headers must hold at least four views, since updateSizes
     * reads indexes 0 to 3.
     */
    public DialogAdapter(ArrayList<String> rows, ArrayList<TextView> headers)
    {
        mRows = rows;
        mHeaders = headers;
    }

    public void setOnClickListener(OnClickListener listener)
    {
        mOnClickListener = listener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener)
    {
        mOnDoubleClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_game_dialog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        // Limit -1 keeps trailing empty fields: "Bob\t10\t" splits into three fields, so the third
        // cell shows empty instead of going GONE.
        String[] fields = mRows.get(position).split("\t", -1);
        for (int i = 0; i < holder.fields.length; i++)
        {
            TextView field = holder.fields[i];
            if (i >= fields.length)
            {
                field.setVisibility(View.GONE);
                continue;
            }
            field.setVisibility(View.VISIBLE);
            field.setText(Utils.transformColors(fields[i]));
            // Until updateSizes runs the cell wraps its text; afterwards every row's cell in
            // column i takes the same stored width.
            field.getLayoutParams().width = mWidths != null ? mWidths[i] : ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Unselected rows are set to 0 explicitly, because a recycled holder may still carry the
        // highlight from another row.
        holder.itemView.setBackgroundColor(position == mSelected ? SELECTED_COLOR : 0);
        holder.itemView.setOnClickListener(view -> {
            // The position is read at tap time, not taken from the bind, since the row may have
            // moved since it was bound.
            int index = holder.getAdapterPosition();
            // A tap on the already selected row fires only the double-click listener; the
            // selection stays and the click listener is not called again.
            if (index == mSelected)
            {
                if (mOnDoubleClickListener != null)
                    mOnDoubleClickListener.onDoubleClick();
                return;
            }
            mSelected = index;
            // Rebinds every row so the old highlight clears and the new one shows.
            notifyDataSetChanged();
            // Passes the first field as split at bind time, colour tags still in it.
            if (mOnClickListener != null)
                mOnClickListener.onClick(index, fields[0]);
        });
    }

    @Override
    public int getItemCount()
    {
        return mRows.size();
    }

    /**
     * Gives each column the width of the widest of its header and its cells, measured with the
     * header's paint and padding, so that headers and cells line up.
     */
    public void updateSizes()
    {
        // Widths restart at zero on every call, so a hidden header leaves its column as wide as
        // its widest cell alone.
        mWidths = new int[FIELD_IDS.length];
        for (int i = 0; i < mWidths.length; i++)
        {
            TextView header = mHeaders.get(i);
            if (header.getVisibility() == View.VISIBLE)
                mWidths[i] = measure(header, header.getText());
            for (String row : mRows)
            {
                String[] fields = row.split("\t", -1);
                // A row with fewer fields leaves this column's width as it is; for "Name" over
                // "Alice Longname" the column takes the longer cell's width.
                if (i < fields.length)
                    mWidths[i] = Math.max(mWidths[i], measure(header, Utils.transformColors(fields[i])));
            }
            // The header takes the same width as the cells so the columns line up.
            header.getLayoutParams().width = mWidths[i];
            header.requestLayout();
        }
        notifyDataSetChanged();
    }

    private static int measure(TextView view, CharSequence text)
    {
        // Rounds the text width up so a fractional pixel is not lost, then adds the header's total
        // left and right padding; cells are measured with the header's paint and padding, not
        // their own.
        return (int) Math.ceil(view.getPaint().measureText(text, 0, text.length())) + view.getTotalPaddingLeft() + view.getTotalPaddingRight();
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The four cell views are looked up once per inflated row, so binding needs no further
         * lookups.
         */
        final TextView[] fields = new TextView[FIELD_IDS.length];

        ViewHolder(View itemView)
        {
            super(itemView);
            for (int i = 0; i < FIELD_IDS.length; i++)
                fields[i] = itemView.findViewById(FIELD_IDS[i]);
        }
    }
}
