/*
 * Shows a list of brand names as chips in search, each drawn in a highlighted or plain style
 * depending on its check flag. setShopSearchBrandData swaps in a new list and refreshes, and
 * getData exposes that same list so callers can flip a brand's check flag and rebind.
 */
package com.quanoren.app.ui.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.ui.shop.model.ShopSearchProModel;

import java.util.List;

public class ShopSearchBrandAdapter extends AbsRecyclerViewAdapter {

    private Context mContext;

    /**
     * Null until the first set call; getItemCount treats null as zero rows.
     */
    private List<ShopSearchProModel.BrandList> data ;

    public void setShopSearchBrandData(List<ShopSearchProModel.BrandList> data){
        this.data = data;
        notifyDataSetChanged();
    }

    public List<ShopSearchProModel.BrandList> getData(){
        return data;
    }

    public ShopSearchBrandAdapter(RecyclerView recyclerView) {
        super(recyclerView);

    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Kept so binding can resolve color resources.
        mContext = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_shop_search_brand_item, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if(holder instanceof ViewHolder){
            ViewHolder holder1 = (ViewHolder) holder ;

            holder1.text.setText(data.get(position).getBrand_name());

            // Selection lives on the brand model itself, so the highlight survives recycling as
            // long as callers update isCheck and notify the adapter.
            boolean isCheck = data.get(position).isCheck();
            if(isCheck) {
                // Checked brands use the main background with white text; unchecked ones use a
                // gray background with the normal text color.
                holder1.text.setBackgroundResource(R.drawable.bg_sloid_main);
                holder1.text.setTextColor(mContext.getResources().getColor(R.color.white));

            }else{
                holder1.text.setBackgroundResource(R.drawable.bg_sloid_gray1);
                holder1.text.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends ClickableViewHolder {

        public TextView text ;

        public ViewHolder(View itemView) {
            super(itemView);
            text = $(R.id.text);
        }
    }
}
