/*
 * Shows a list of plain strings, one per row, in a single text view. The adapter keeps the list it
 * was given in the constructor rather than copying it, and has no method to replace it.
 */
package com.quanoren.app.ui.my.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;

import java.util.List;

public class GinneryMemberZhiWeiAdapter extends AbsRecyclerViewAdapter {

    public GinneryMemberZhiWeiAdapter(RecyclerView recyclerView, List<String> mZhiweiName) {
        super(recyclerView);
        // The caller's list is kept by reference, so edits to it appear on the next count or bind,
        // but the caller must trigger the refresh.
        list = mZhiweiName;

    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_ginnery_member_zhiwei, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list in the constructor yields an empty adapter instead of an error.
        return list == null ? 0 : list.size();
    }


    private List<String> list;


    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            holde.content.setText(list.get(position));
        }
        super.onBindViewHolder(holder, position);
    }

    public class ViewHolder extends ClickableViewHolder {
        private TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            content = (TextView) $(R.id.text);
        }
    }
}
