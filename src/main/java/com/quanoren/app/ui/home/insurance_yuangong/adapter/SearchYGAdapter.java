/*
 * Shows user search results (SearchUserModel) as rows with a username, a phone number and an ID
 * code. setDatalist replaces the list and refreshes all rows. Binding fills the three text views
 * and then defers to the base class's onBindViewHolder.
 */
package com.quanoren.app.ui.home.insurance_yuangong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.SearchUserModel;

import java.util.ArrayList;
import java.util.List;

public class SearchYGAdapter extends AbsRecyclerViewAdapter  {

    /**
     * Starts empty. setDatalist may set null, which getItemCount treats as zero rows.
     */
    private List<SearchUserModel> datalist = new ArrayList<>();
    public SearchYGAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_search_yg, parent, false));
    }

    public void setDatalist(List<SearchUserModel> datalist) {
        this.datalist = datalist;
        notifyDataSetChanged();
    }

    public List<SearchUserModel> getDatalist() {
        return datalist;
    }

    @Override
    public int getItemCount() {
        return datalist == null ? 0 : datalist.size();
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        // Only this adapter's holder is filled; the base class binding still runs for every
        // holder.
        if (holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            holde.tvUsername.setText(datalist.get(position).getUsername());
            holde.tvPhone.setText(datalist.get(position).getMobile_phone());
            holde.tvIdCard.setText(datalist.get(position).getId_code());
        }
        super.onBindViewHolder(holder, position);
    }

    private class ViewHolder extends ClickableViewHolder {
        public TextView tvUsername;
        public TextView tvPhone;
        public TextView tvIdCard;
        /**
         * The three text views are looked up once per row through the base holder's $ helper.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvUsername = (TextView) $(R.id.tv_username);
            tvPhone = (TextView) $(R.id.tv_phone);
            tvIdCard = (TextView) $(R.id.tv_idcard);
        }
    }
}
