/*
 * Read-only form of the cart row list. Each row shows a picture, title, price, a quantity prefixed
 * with "x " and one text row per spec entry, with no buttons or callback. Data enters through
 * replaceAllData or removeAllData, and each redraws the whole list.
 */
package com.quanoren.app.ui.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.ui.shop.model.ShopCartModel;

import java.util.ArrayList;
import java.util.List;

public class StoreAssistSellerAdapter extends AbsRecyclerViewAdapter {

    /**
     * Owned list that replaceAllData copies into. getDatas returns this same list, so edits made
     * through it need a notify call before they show.
     */
    private List<ShopCartModel.DataBean> datalist=new ArrayList<>();

    private Context mContext;


    public StoreAssistSellerAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView);
    }

    public void replaceAllData(List<ShopCartModel.DataBean> alldata){
        datalist.clear();
        datalist.addAll(alldata);
        notifyDataSetChanged();
    }

    public void removeAllData(){
        datalist.clear();
        notifyDataSetChanged();
    }

    public List<ShopCartModel.DataBean> getDatas(){
        return datalist;
    }


    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for Glide and for the spec rows built during binding, which runs only after a
        // holder exists.
        mContext=parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_adapter_assist_sell_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if(holder instanceof ViewHolder){
            ViewHolder viewHolder= (ViewHolder) holder;
            ShopCartModel.DataBean item=datalist.get(position);
            Glide.with(mContext).load(item.getImages()).into(viewHolder.iv_bg);
            viewHolder.tv_product_name.setText(item.getTitle());
            viewHolder.tv_price.setText("¥ "+item.getPrice());
            // Shows the stock value as a count; for example, a stock of "3" reads "x 3".
            viewHolder.tv_count.setText("x "+item.getStock());

            List<ShopCartModel.DataBean.SpecBean> shuxingList=item.getSpec();
            if(shuxingList!=null&&shuxingList.size()!=0){
                viewHolder.ll_shuxing.setVisibility(View.VISIBLE);
                // Holders are recycled, so old spec rows are cleared before this item's rows are
                // added. An item with no specs hides the container instead.
                viewHolder.ll_shuxing.removeAllViews();
                for (ShopCartModel.DataBean.SpecBean specBean:shuxingList){
                    TextView text=new TextView(mContext);
                    text.setText(specBean.getType()+"："+specBean.getValue());
                    text.setTextSize(14);
                    text.setTextColor(mContext.getResources().getColor(R.color.gray_label));
                    text.setPadding(0,12,0,0);
                    viewHolder.ll_shuxing.addView(text);
                }
            }else{
                viewHolder.ll_shuxing.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Field initialisers run after super(itemView) returns, so these id lookups happen once the
     * base holder has been given the inflated row.
     */
    private class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        private ImageView iv_bg=$(R.id.iv_bg);
        private TextView tv_product_name=$(R.id.tv_product_name);
        private LinearLayout ll_shuxing=$(R.id.ll_shuxing);
        private TextView tv_count=$(R.id.tv_count);
        private TextView tv_price=$(R.id.tv_price);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
