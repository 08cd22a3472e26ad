/*
 * Holds the wiring the list adapters share: the RecyclerView, a Context handed in after
 * construction, and a row-tap listener that subclasses get by calling the base onBindViewHolder.
 */
package com.qualatro.moequest.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base adapter for the lists: keeps the list it serves, the context bound when rows are created,
 * and turns a tap on a row into OnItemClickListener.onItemClick with the row's position.
 */
public abstract class AbsRecyclerViewAdapter extends RecyclerView.Adapter<AbsRecyclerViewAdapter.ClickableViewHolder> {
    protected RecyclerView mRecyclerView;

    private Context context;

    private OnItemClickListener itemClickListener;

    public AbsRecyclerViewAdapter(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    /**
     * Until this is called, getContext returns null.
     */
    public void bindContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Subclasses fill the row first and call this last, so the row tap is set on every bind.
     */
    @Override
    public void onBindViewHolder(final ClickableViewHolder holder, final int position) {
        // A fresh listener replaces the old one on every bind. It keeps the position given at bind
        // time, so a row moved without a rebind reports its old position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, holder);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ClickableViewHolder holder);
    }

    public static class ClickableViewHolder extends RecyclerView.ViewHolder {
        public ClickableViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T $(int id) {
            return (T) itemView.findViewById(id);
        }
    }
}
