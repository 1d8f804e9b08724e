/*
 * Shows member levels as rows with a name and an icon, and styles a row as selected when its
 * select flag is 1. setAllModel replaces the rows and redraws the list, and getItemCount reports
 * how many rows to bind. onCreateViewHolder stores the parent's Context, and onBindViewHolder then
 * uses it for Glide loads and color lookups.
 */
package com.quanoren.app.ui.home.cooperation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.CooMemberLevelModel;

import java.util.List;

public class CooMemberLevelAdapter extends AbsRecyclerViewAdapter{
    /**
     * Starts null. The first setAllModel keeps the caller's list object itself. Later calls clear
     * and refill that same object, so the caller's first list changes along with the adapter.
     */
    private List<CooMemberLevelModel> model;
    private Context mContext;

    /**
     * Replaces every row and redraws the whole list; there is no partial update.
     */
    public void setAllModel(List<CooMemberLevelModel> datas) {
        if (model == null) {
            model = datas;
        } else {
            model.clear();
            model.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. Edits made through it appear only after a notify call.
     */
    public List<CooMemberLevelModel> getModel(){
        return model;
    }

    public CooMemberLevelAdapter(RecyclerView view) {
        super(view);
    }


    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Bound rows read colors and load images through this Context.
        mContext = parent.getContext();

        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_coo_member_level_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ViewHolder holder2 = (ViewHolder) holder;
            CooMemberLevelModel item = model.get(position);

            holder2.tvName.setText(item.getLvname());

            // Only a select value of exactly 1 counts as selected. Any other value, 0 included,
            // takes the branch that loads getIcon_b instead of getIcon.
            if (item.getSelect() == 1) {
                //选中
                Glide.with(mContext)
                        .load(item.getIcon())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_default_banner)
                                .error(R.drawable.ic_default_banner)
                                .centerCrop())
                        .into(holder2.iv_icon);
                // Each branch sets visibility, text color and background itself. Holders are
                // reused, so a row that once showed a selected item would otherwise keep its
                // styling.
                holder2.iv_bottom.setVisibility(View.VISIBLE);
                holder2.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
                holder2.itemView.setBackgroundColor(Color.parseColor("#363535"));
            } else {
                //没选中
                Glide.with(mContext)
                        .load(item.getIcon_b())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_default_banner)
                                .error(R.drawable.ic_default_banner)
                                .centerCrop())
                        .into(holder2.iv_icon);
                holder2.iv_bottom.setVisibility(View.GONE);
                holder2.tvName.setTextColor(Color.parseColor("#b3b3b3"));
                holder2.itemView.setBackgroundColor(Color.parseColor("#403e3e"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return model == null ? 0 : model.size();
    }


    /**
     * Looks up the three child views once by id, so binding does no further searches.
     */
    private class ViewHolder extends ClickableViewHolder {
        /**
         * Holds the inflated root view, whose background color changes with selection.
         */
        private View itemView;
        private ImageView iv_icon;
        private TextView tvName;
        private ImageView iv_bottom;

        public ViewHolder(View view) {
            super(view);
            this.itemView = view;

            this.iv_icon = (ImageView) $(R.id.iv_icon);
            this.tvName = (TextView) $(R.id.tv_name);
            this.iv_bottom = (ImageView) $(R.id.iv_bottom);
        }

    }
}
