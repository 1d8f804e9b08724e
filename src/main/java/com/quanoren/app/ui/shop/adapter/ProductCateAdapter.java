/*
 * Shows the selectable values of one product spec as chips in a RecyclerView. The owner fills it
 * with replaceAllData and can read or change the same list through getTagsData. onBindViewHolder
 * styles each chip from the value's status and loads its image with rounded corners. An int set
 * with setAdapterIndex is kept only so the owner can read it back.
 */
package com.quanoren.app.ui.shop.adapter;

import android.content.Context;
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
import com.quanoren.app.ui.shop.model.ShopProDetailModel;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class ProductCateAdapter extends AbsRecyclerViewAdapter {

    /**
     * Not read by the adapter's own code; it is stored for the owner through setAdapterIndex and
     * getAdapterIndex.
     */
    private int index;

    public void setAdapterIndex (int index){
        this.index =index;
    }

    public int getAdapterIndex(){
        return this.index;
    }

    private List<ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean.ValueBean> datalist = new ArrayList<>();
    private Context mContext;
    /**
     * Copies the given values into datalist and redraws every chip, dropping the old values.
     */
    public void replaceAllData(List<ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean.ValueBean> newlist) {
        datalist.clear();
        datalist.addAll(newlist);
        notifyDataSetChanged();
    }
    public ProductCateAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * Returns the backing list itself, so a caller can change a value's status and then notify the
     * adapter to restyle the chips.
     */
    public List<ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean.ValueBean> getTagsData(){
        return  datalist;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_pro_adapter_cate_item, parent, false));
    }


    @Override
    public void onBindViewHolder(final ClickableViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            ShopProDetailModel.DataBean.GoodsBean.SpecificationsBean.ChooseBean.ValueBean model = datalist.get(position);
            holder.text.setText(model.getName());

            // Statuses 0 and 1 share the gray look, 2 gets the main-color stroke, and 3 or any
            // other number falls to the dashed look.
            if(model.getStatus() == 0){ //不能用
                holder.itemView.setBackgroundResource(R.drawable.bg_sloid_gray);
                holder.text.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }else  if(model.getStatus() == 1){ //未选中
                holder.itemView.setBackgroundResource(R.drawable.bg_sloid_gray);
                holder.text.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }else if(model.getStatus() == 2){ //选中
                holder.itemView.setBackgroundResource(R.drawable.bg_stroke_main2);
                holder.text.setTextColor(mContext.getResources().getColor(R.color.main_color));
            }else  if(model.getStatus() == 3){ //0库存
                holder.itemView.setBackgroundResource(R.drawable.bg_btn_shop_dash);
                holder.text.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }else {
                holder.itemView.setBackgroundResource(R.drawable.bg_btn_shop_dash);
                holder.text.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }

            // An empty image string hides the image view, but Glide is still asked to load below
            // in both cases.
            if (StringUtils.isEmpty(model.getImages())) {
                holder.iv_bg.setVisibility(View.GONE);
            } else {
                holder.iv_bg.setVisibility(View.VISIBLE);
            }
            // A new RequestOptions carrying GlideRoundTransform as an optional transform is built
            // on every bind.
            RequestOptions options = new RequestOptions()
                    .optionalTransform(new GlideRoundTransform(mContext));
            Glide.with(mContext).load(model.getImages()).apply(options).into(holder.iv_bg);
        }
        super.onBindViewHolder(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return datalist == null ? 0 : datalist.size();
    }

    private class ViewHolder extends ClickableViewHolder {

        /**
         * Keeps the root view so that onBindViewHolder can set the chip background on it.
         */
        View itemView;
        ImageView iv_bg ;
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_bg = $(R.id.iv_bg);
            text = $(R.id.text);
        }
    }
}
