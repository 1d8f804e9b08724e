/*
 * Lists insurance products in a RecyclerView; each row shows a name, a short description and a
 * cover image scaled to the screen. replaceAllData copies the given models into the adapter's own
 * list and redraws everything. onCreateViewHolder records the Context that onBindViewHolder uses
 * for Glide and for the screen metrics.
 */
package com.quanoren.app.ui.home.commercial_ins.health.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.ui.home.commercial_ins.model.InsuranceListModel;

import java.util.ArrayList;
import java.util.List;

public class InsuranceListAdapter extends AbsRecyclerViewAdapter {


    private List<InsuranceListModel> datalist = new ArrayList<>();

    private Context mContext;


    public InsuranceListAdapter(RecyclerView recyclerView) {
        super(recyclerView);

    }

    /**
     * Passing the list from getData empties the adapter: clear runs first, so addAll copies
     * nothing. A null argument makes addAll throw NullPointerException.
     */
    public void replaceAllData(List<InsuranceListModel> datalist) {
        this.datalist.clear();
        this.datalist.addAll(datalist);

        notifyDataSetChanged();
    }


    /**
     * Returns the live list. Edits made through it show only after a notify call.
     */
    public List<InsuranceListModel> getData() {
        return datalist;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ins_product_list, parent, false);
        return new ViewHolder(convertView);

    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ViewHolder titleViewHolder = (ViewHolder) holder;
            final InsuranceListModel model = datalist.get(position);
            titleViewHolder.tv_product_name.setText(model.getTitle());
            titleViewHolder.tv_product_des.setText(model.getTitle_txt());
            Glide.with(mContext)
                    .load(model.getIconimg())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_image2)
                            .error(R.drawable.ic_default_image2)
                            .centerCrop())
                    .into(titleViewHolder.iv_bg);
            // image spans the screen minus side paddings, at a 656:250 aspect ratio
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleViewHolder.iv_bg.getLayoutParams();
            // The width is the screen width minus the side padding on both edges, and the cast
            // drops any fraction of the float dimension. For example, a 1080 px screen with 30 px
            // padding gives a width of 1020 px, and 250 * 1020 / 656 = 388 px of height after
            // integer division.
            int with = (int) (mContext.getResources().getDisplayMetrics().widthPixels - mContext.getResources().getDimension(R.dimen.left_or_right_padding) * 2);
            int height = 250 * with / 656;
            layoutParams.height = height;
            layoutParams.width = with;
            titleViewHolder.iv_bg.setLayoutParams(layoutParams);

        }

    }


    public class ViewHolder extends ClickableViewHolder {
        public TextView tv_product_name = $(R.id.tv_product_name);
        public TextView tv_product_des = $(R.id.tv_product_des);
        public ImageView iv_bg = $(R.id.iv_bg);

        public ViewHolder(View rootView) {
            super(rootView);
        }


    }


    @Override
    public int getItemCount() {
        return datalist.size();
    }
}
