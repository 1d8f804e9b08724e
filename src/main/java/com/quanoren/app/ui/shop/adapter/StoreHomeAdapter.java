/*
 * Shows goods items, each with a picture, title, unit line and a price whose text depends on the
 * viewer. The price is hidden unless is_see_money is 1. When it is shown, nd goods use nd_price if
 * the signed-in user's nd_status is 2 or the adapter is flagged as the user's own store; all other
 * goods use min_price. An empty or zero price reads 面议. Data arrives through replaceAllData or is
 * appended through addAll.
 */
package com.quanoren.app.ui.shop.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreHomeAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<GoodModel> datalist=new ArrayList<>();

    private Context mContext;
    private int isMyStore=0;//判断是否是我的店铺，如果是我的店铺，价格读取多棉价格


    public StoreHomeAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView);
    }

    public void replaceAllData(List<GoodModel> alldata){
        datalist.clear();
        datalist.addAll(alldata);
        notifyDataSetChanged();
    }

    /**
     * Appends without redrawing the rest. With 10 rows and 5 new goods, rows 10 to 14 are reported
     * as inserted. A null or empty list changes nothing.
     */
    public void addAll(@Nullable List<GoodModel> datas) {
        if (null != datas && datas.size() > 0) {
            int start = datalist.size();
            datalist.addAll(datas);
            notifyItemRangeInserted(start, datas.size());
        }
    }

    /**
     * Only the value 1 changes binding: it lets nd goods show nd_price whatever the user's status.
     */
    public void setIsMyStoreProduct(int isMyStoreProduct){
        this.isMyStore=isMyStoreProduct;
    }

    public ArrayList<GoodModel> getData(){
        return datalist;
    }
    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext=parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_store_home_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if(holder instanceof ViewHolder){
            ViewHolder viewHolder= (ViewHolder) holder;
            Glide.with(mContext).load(datalist.get(position).getImages()).into(viewHolder.iv_bg);
            viewHolder.tv_name.setText(datalist.get(position).getTitle());
            // Set first as a default; when the price is visible, the branch below overwrites it.
            viewHolder.tv_price.setText("¥ "+datalist.get(position).getMin_price());
            // Stays 0 when no user model is present, so in that case only the store flag can
            // select nd_price.
            int nd_status=0;
            UserModel userModel=UserManager.getInstance().getUserModel();
            if(userModel!=null){
                nd_status=userModel.getCottonPlantModels().getNd_status();
            }
            int is_nd=datalist.get(position).getIs_nd();//判断是不是多棉代发商品
            int is_see_money=datalist.get(position).getIs_see_money();//判断是否有权限查看商品价格
            if(is_see_money==1){
                // Example: with is_see_money 1, is_nd 1, nd_status 0 and isMyStore 1, nd_price is
                // used. If it is "0.00" the text reads 面议; if it is "12.50" it reads ¥ 12.50.
                if(is_nd==1&&(nd_status==2||isMyStore==1)){//是多棉认证种植户或我的店铺
                    String nd_price=datalist.get(position).getNd_price();//多棉代发价
                    if(StringUtils.isEmpty(nd_price)||"0.00".equalsIgnoreCase(nd_price)||"0".equals(nd_price)){
                        viewHolder.tv_price.setText("面议");
                    }else{
                        viewHolder.tv_price.setText("¥ "+nd_price);
                    }
                }else {
                    String min_price=datalist.get(position).getMin_price();
                    // An empty, "0.00" or "0" min_price shows 面议, as for nd_price.
                    if(StringUtils.isEmpty(min_price)||"0.00".equalsIgnoreCase(min_price)||"0".equals(min_price)){
                        viewHolder.tv_price.setText("面议");
                    }else{
                        viewHolder.tv_price.setText("¥ "+min_price);
                    }
                }
                viewHolder.tv_price.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_price.setVisibility(View.GONE);
            }

            //单位
            String simple_desc=datalist.get(position).getSimple_desc();
            // INVISIBLE keeps the unit line's space in the layout, so rows with and without a unit
            // keep the same arrangement.
            if(StringUtils.isEmpty(simple_desc)){
                viewHolder.tv_unit.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.tv_unit.setVisibility(View.VISIBLE);
                viewHolder.tv_unit.setText(simple_desc);
            }
        }
    }

    @Override
    public int getItemCount() {
        return datalist==null?0:datalist.size();
    }

    private class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public ImageView iv_bg=$(R.id.iv_bg);
        public TextView tv_name=$(R.id.tv_name);
        public TextView tv_price=$(R.id.tv_price);
        public TextView tv_unit=$(R.id.tv_unit);
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
