/*
 * Shows a list of strings with one text row per entry. The list is given to the constructor and
 * kept by reference, and there is no setter. A change to the caller's list only appears after the
 * adapter is notified.
 */
package com.quanoren.app.ui.qts.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;

import java.util.List;

/**
 * 企业成员职位列表
 */
public class GinneryMemberZhiWeiAdapter extends AbsRecyclerViewAdapter {

    /**
     * The same object the caller passed in. A null list shows zero rows.
     */
    private List<String> list;

    public GinneryMemberZhiWeiAdapter(RecyclerView recyclerView, List<String> mZhiweiName) {
        super(recyclerView);
        this.list = mZhiweiName;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ginnery_member_zhiwei, parent, false));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder){
            ((ViewHolder) holder).content.setText(list.get(position));
        }
        super.onBindViewHolder(holder, position);
    }

    public class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        /**
         * The field initializer runs after super(itemView) returns and before the rest of the
         * constructor body.
         */
        private TextView content = (TextView)$(R.id.text);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
