/*
 * Binds ginnery member items to rows showing a name and a phone number. allData replaces the whole
 * list and refreshes the view. getModels exposes that same list so callers can look up clicked
 * items. The item count is zero until allData is first called.
 */
package com.quanoren.app.ui.my.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.GinneryMemberItemModel;

import java.util.ArrayList;
import java.util.List;

public class GinneryMemberAdapter extends AbsRecyclerViewAdapter {

    public GinneryMemberAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_ginnery_member, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list means no data has been set yet, which counts as zero rows.
        return models == null ? 0 : models.size();
    }

    public List<GinneryMemberItemModel> getModels() {
        return models;
    }

    private List<GinneryMemberItemModel> models;

    /**
     * The internal list is created on the first call and cleared on later ones, and the items are
     * copied into it. Later edits to the caller's list therefore do not show up until allData is
     * called again, and a null argument makes addAll throw.
     */
    public void allData(List<GinneryMemberItemModel> models) {
        if (this.models == null) {
            this.models = new ArrayList<>();
        } else {
            this.models.clear();
        }
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        // Only holders of this adapter's ViewHolder type are filled; any other holder is still
        // passed to the base class.
        if (holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            holde.tvName.setText(models.get(position).getUname());
            holde.tvPhone.setText(models.get(position).getPhone());
        }
        super.onBindViewHolder(holder, position);
    }

    public class ViewHolder extends ClickableViewHolder {
        public TextView tvName, tvPhone;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) $(R.id.tv_ginnery_name);
            tvPhone = (TextView) $(R.id.tv_ginnery_phone);
        }
    }
}
