/*
 * Lists stores from a search, each row showing name, address, distance and up to three product
 * thumbnails with prices. replaceAll copies a new result set into the adapter's own list and
 * refreshes. The constructor computes a square thumbnail size from the screen width once, and each
 * bind rebuilds the product strip from scratch. The context captured when holders are created is
 * used to inflate and load those thumbnails.
 */
package com.quanoren.app.ui.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.ui.shop.model.ShopSearchSH;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopSearchStoreAdapter extends AbsRecyclerViewAdapter {

    private Context mContext;

    /**
     * Starts empty and is never reassigned, so getItemCount and getData never see null.
     */
    private List<ShopSearchSH.DataBean> data = new ArrayList<>();

    /**
     * The incoming list must not be null, since addAll rejects null; its items are copied, so
     * later changes to the caller's list do not affect the adapter.
     */
    public void replaceAll(List<ShopSearchSH.DataBean> list){
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public List<ShopSearchSH.DataBean> getData(){
        return data;
    }

    /**
     * Side length in pixels of every product thumbnail, set once in the constructor.
     */
    private int ImageWidth ;

    public ShopSearchStoreAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        //计算图片的宽度
        int widthPixels = recyclerView.getResources().getDisplayMetrics().widthPixels;
        // Screen width minus two each of the 16, 10 and 5 dimensions; if those resolve to 48, 30
        // and 15 px on a 1080 px screen, this is 1080 - 96 - 60 - 30 = 894, giving thumbnails of
        // 298 px.
        int width = (int) (widthPixels - recyclerView.getResources().getDimension(R.dimen.size_16) *2- recyclerView.getResources().getDimension(R.dimen.size_10)*2 - recyclerView.getResources().getDimension(R.dimen.size_5) *2);
        ImageWidth = width / 3 ;

    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adpter_search_result_shop, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(ClickableViewHolder h, int position) {
        super.onBindViewHolder(h, position);
        if(h instanceof ViewHolder){
            ViewHolder holder = (ViewHolder) h ;
            ShopSearchSH.DataBean item = data.get(position);
            holder.tv_shop_name.setText(item.getShopname());

            holder.tv_shop_address.setText(item.getAddress());
            // The distance may arrive empty or as the text "null"; both leave the field blank
            // instead of showing "nullkm".
            if(StringUtils.isEmpty(item.getJuli()) || "null".equals(item.getJuli())){
                holder.tv_shop_distance.setText("");
            }else{
                holder.tv_shop_distance.setText(item.getJuli()+"km");
            }

            //绑定商品列表
            holder.ll_content.removeAllViews();
            List<GoodModel> goodList = item.getGood_list();
            if(goodList != null && goodList.size() > 0){
                // At most three goods are shown; extra goods in the list are ignored.
                for(int i = 0 ; i < (goodList.size() > 3 ? 3 : goodList.size()); i++){
                    GoodModel good = goodList.get(i);
                    View view = View.inflate(mContext, R.layout.adapter_shop_search_shop_pro, null);

                    ImageView iv_pro = (ImageView) view.findViewById(R.id.iv_pro);
                    TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                    //图片加载
                    Glide.with(mContext).load(good.getImages()).into(iv_pro);
                    //设置价格
                    if(good.getIs_see_money() == 1){
                        String price = good.getMin_price();
                        // An empty price or "0.00" is shown as "negotiable".
                        if(StringUtils.isEmpty(price) || "0.00".equalsIgnoreCase(price)){
                            tv_price.setText("面议");
                        }else {
                            tv_price.setText("¥ "+price);
                        }
                        tv_price.setVisibility(View.VISIBLE);
                    }else{
                        // When the price is hidden, INVISIBLE keeps the thumbnail's height the
                        // same as priced ones.
                        tv_price.setVisibility(View.INVISIBLE);
                    }

                    //调整大小
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_pro.getLayoutParams();
                    params.width = ImageWidth ;
                    params.height = ImageWidth ;
                    iv_pro.setLayoutParams(params);

                    holder.ll_content.addView(view);

                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends ClickableViewHolder {

        private ImageView iv_shop_bg;
        private TextView tv_go_shop;
        private TextView tv_shop_name;
        private TextView tv_shop_address;
        private TextView tv_shop_distance;
        private LinearLayout ll_content;

        public ViewHolder(View itemView) {
            super(itemView);
            //背景图
            iv_shop_bg = $(R.id.iv_shop_bg);
            //进店购买
            tv_go_shop = $(R.id.tv_go_shop);
            //店铺名称
            tv_shop_name = $(R.id.tv_shop_name);
            //店铺地址
            tv_shop_address = $(R.id.tv_shop_address);
            //店铺距离
            tv_shop_distance = $(R.id.tv_shop_distance);
            //商品内容
            ll_content = $(R.id.ll_content);
        }
    }
}
