/*
 * Shows product cards with a title, a subtitle and a background image that Glide loads, using one
 * drawable as both placeholder and error image. replaceAllData swaps the whole backing list and
 * redraws. getData returns that same list. While binding, each image is resized to the screen
 * width minus two side paddings, with its height kept at the 656:250 ratio. The context is taken
 * in onCreateViewHolder and reused in onBindViewHolder, which relies on creation happening first.
 */
package com.quanoren.app.ui.jiagebaozhang.yuyue.adapter;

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
import com.quanoren.app.model.JgbzProductModel;

import java.util.ArrayList;
import java.util.List;

public class BZProductListAdapter extends AbsRecyclerViewAdapter{
    /**
     * Set from the parent in onCreateViewHolder; binding reads it for Glide and screen metrics, so
     * it must be set before any bind.
     */
    private Context mContext;
    private List<JgbzProductModel> datalist = new ArrayList<>();


    public BZProductListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }


    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list show
     * only after another call.
     */
    public void replaceAllData(List<JgbzProductModel> list) {
        datalist.clear();
        datalist.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Returns the live backing list rather than a copy, so edits made through it change what the
     * adapter binds.
     */
    public List<JgbzProductModel> getData() {
        return datalist;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ins_product_list,parent,false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder){
            ViewHolder viewHolder = (ViewHolder)holder;
            JgbzProductModel model = datalist.get(position);
            viewHolder.tv_product_name.setText(model.getTitle());
            viewHolder.tv_product_des.setText(model.getTitle_son());
            Glide.with(mContext).load(model.getBg_img()).apply(new RequestOptions().placeholder(R.drawable.ic_default_image2).error(R.drawable.ic_default_image2).centerCrop()).into(viewHolder.iv_bg);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.iv_bg.getLayoutParams();
            // screen width minus side paddings, image kept at a 656:250 aspect ratio
            int width = (int) (this.mContext.getResources().getDisplayMetrics().widthPixels - this.mContext.getResources().getDimension(R.dimen.left_or_right_padding) * 2.0F);
            // Multiplying before dividing keeps precision in integer math: a 1000-pixel width
            // gives 250000 / 656 = 381, truncated from 381.09.
            int height = width * 250 / 656;

            layoutParams.height = height;
            layoutParams.width = width;

            viewHolder.iv_bg.setLayoutParams(layoutParams);
        }

    }

    @Override
    public int getItemCount() {
        return datalist==null?0:datalist.size();
    }

    public class ViewHolder extends ClickableViewHolder{
        public TextView tv_product_name = $(R.id.tv_product_name);
        public TextView tv_product_des = $(R.id.tv_product_des);
        public ImageView iv_bg = $(R.id.iv_bg);
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
