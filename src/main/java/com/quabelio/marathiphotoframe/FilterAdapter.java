/*
 * Binds a list of FilterItem thumbnails and names into item_filter rows of a RecyclerView and
 * sends each tap back as an adapter position. The adapter has no listener field of its own. It
 * casts the Context it was built with to FilterSelectListener, so that Context must be an activity
 * that implements the interface.
 */
package com.quabelio.marathiphotoframe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows the filter thumbnails; a tap hands the item's position to the context's
 * FilterSelectListener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    /**
     * Implemented by the Context handed to the constructor; if that Context does not implement it,
     * a tap throws ClassCastException.
     */
    public interface FilterSelectListener {
        void onFilterSelected(int position);
    }

    private final Context context;
    private final ArrayList<FilterItem> items;

    public FilterAdapter(Context context, ArrayList<FilterItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.thumb.setImageResource(items.get(position).drawableRes);
        holder.name.setText(items.get(position).name);
        // A new listener is set on every bind, so a recycled row never keeps the click target of
        // the item it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // Reads the position when the tap happens rather than using the bound position, which
            // can be stale once items move; it is RecyclerView.NO_POSITION (-1) while the row is
            // being removed.
            @Override
            public void onClick(View v) {
                ((FilterSelectListener) context).onFilterSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.thumb);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
