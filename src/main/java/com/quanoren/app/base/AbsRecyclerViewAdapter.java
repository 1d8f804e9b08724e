/*
 * Base for RecyclerView adapters whose rows report clicks. onBindViewHolder attaches a handler to
 * each row's item view. That handler reads the row's current adapter position and passes it, with
 * the holder, to the listener set through setOnItemClickListener. Subclasses that override
 * onBindViewHolder have to call super to keep the handler.
 */
package com.quanoren.app.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base adapter: a click on a row's item view goes to the OnItemClickListener with the row's
 * position.
 */
public abstract class AbsRecyclerViewAdapter extends RecyclerView.Adapter<AbsRecyclerViewAdapter.ClickableViewHolder> {

    private final Context context;
    private OnItemClickListener onItemClickListener;

    public AbsRecyclerViewAdapter(RecyclerView recyclerView) {
        // The context is taken from the RecyclerView once, at construction.
        this.context = recyclerView.getContext();
    }

    public Context getContext() {
        return context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ClickableViewHolder holder, int position) {
        // A new handler on each bind replaces the one from the row's previous binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than using the bound position, so the index stays
                // right after inserts or moves without a rebind. NO_POSITION, for example while
                // the row is being removed, skips the call.
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(adapterPosition, holder);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ClickableViewHolder holder);
    }

    public static abstract class ClickableViewHolder extends RecyclerView.ViewHolder {

        public ClickableViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T $(@IdRes int id) {
            return (T) itemView.findViewById(id);
        }
    }
}
