/*
 * Adapter that reports zero items, so the RecyclerView it is attached to never asks it to create
 * or bind a row.
 */
package com.quanoren.app.ui.home.tpy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quanoren.app.base.AbsRecyclerViewAdapter;

public class TPYTuiguangUserAdapter extends AbsRecyclerViewAdapter {
    public TPYTuiguangUserAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return 0;
    }


}
