/*
 * Shows cart items in a RecyclerView with a picture, title, price, spec rows and an editable
 * count, and lets the user step that count down or up within limits. The count text in each row
 * holds the current quantity, not the item model. Each step rewrites that text, then passes the
 * new value to the optional StoreStockUpdateCallBack with the item's id and goods id. Data enters
 * only through replaceAllData or removeAllData, and each redraws the whole list.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.ui.shop.model.ShopCartModel;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreAssistCardAdapter extends AbsRecyclerViewAdapter {

    /**
     * Owned list that replaceAllData copies into, so later changes to the caller's list are not
     * seen here. getDatas returns this same list, and edits made through it show only after a
     * notify call.
     */
    private List<ShopCartModel.DataBean> datalist=new ArrayList<>();

    /**
     * Taken from the parent in onCreateViewHolder, so binding relies on a holder having been
     * created first, which RecyclerView always does before a bind.
     */
    private Context mContext;

    private StoreStockUpdateCallBack callBack;

    public StoreAssistCardAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView);
    }

    /**
     * Expects a non-null list, since ArrayList.addAll throws on null.
     */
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

    public void setStoreStockUpdateCallBack(StoreStockUpdateCallBack _callBack){
        this.callBack=_callBack;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext=parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_adapter_assist_cart_item,parent,false));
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
            // The starting count comes from the item's stock value; from then on the buttons below
            // read and write only this text.
            viewHolder.tv_count_input.setText(item.getStock());

            List<ShopCartModel.DataBean.SpecBean> shuxingList=item.getSpec();
            if(shuxingList!=null&&shuxingList.size()!=0){
                viewHolder.ll_shuxing.setVisibility(View.VISIBLE);
                // Holders are recycled, so rows left from an earlier item are cleared first;
                // without this, spec rows would pile up on each rebind.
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

            //点击减号触发
            viewHolder.iv_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The minimum and the shown count are both parsed with Integer.valueOf, so
                    // both must be whole-number text. With min 2 and a count of 3, a tap sets 2
                    // and reports it; a second tap shows the minimum toast.
                    int min=Integer.valueOf(item.getBuy_min_number());
                    int val=Integer.valueOf(viewHolder.tv_count_input.getText().toString());
                    if(val>min){
                        viewHolder.tv_count_input.setText(String.valueOf(val-1));
                        if(callBack!=null){
                            callBack.updateStock(item.getId(),item.getGoods_id(),viewHolder.tv_count_input.getText().toString());
                        }
                    }else{
                        ToastUtils.getInstance(mContext).showShortToast("最小起购数量"+min+item.getInventory_unit());
                    }
                }
            });

            //点击加号触发
            viewHolder.iv_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int val=Integer.valueOf(viewHolder.tv_count_input.getText().toString());
                    String  max=item.getBuy_max_number();
                    int inventory = Integer.valueOf(item.getInventory());

                    int max_real=0;
                    // max counts as no limit when it is empty or a suffix of "0" or "0.0", such as
                    // "0" or "0.0". The cap then becomes 100000000 before the inventory clamp
                    // below.
                    if(StringUtils.isEmpty(max)||"0".endsWith(max)||"0.0".endsWith(max)){
                        max_real=100000000;
                    }else{
                        max_real=Integer.valueOf(max);
                    }
                    // The cap never exceeds inventory. With an empty max and inventory 50,
                    // max_real is 50, so a count of 49 goes to 50 and the next tap shows the
                    // maximum toast.
                    if(max_real>inventory){
                        max_real=inventory;
                    }
                    if(val<max_real){
                        viewHolder.tv_count_input.setText(String.valueOf(val+1));
                        if(callBack!=null){
                            callBack.updateStock(item.getId(),item.getGoods_id(),viewHolder.tv_count_input.getText().toString());
                        }
                    }else{
                        Toast.makeText(mContext,"最大购买数量"+max_real+item.getInventory_unit(),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    private class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        private ImageView iv_bg=$(R.id.iv_bg);
        private TextView tv_product_name=$(R.id.tv_product_name);
        private LinearLayout ll_shuxing=$(R.id.ll_shuxing);
        private ImageView iv_jian=$(R.id.iv_jian);
        private ImageView iv_jia=$(R.id.iv_jia);
        private TextView tv_count_input=$(R.id.tv_count_input);
        private TextView tv_price=$(R.id.tv_price);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the cart id, the goods id and the new count as text after each accepted step.
     */
    public interface StoreStockUpdateCallBack{
        void updateStock(String cart_id,String goods_id,String stock);
    }
}
