/*
 * Binds JgbzOrderList orders to rows showing the time, status, unit price, area, icon and title,
 * then chooses from the order's status which amount rows to show. setModels copies the given list
 * into the adapter's own list and redraws it. getItemCount and getModels read that list, and the
 * fragment uses getModels to map a tapped position back to its order. Status 7 can show a
 * settlement row and a payout row, status 8 shows at most the payout row, and every other status
 * shows the payment total.
 */
package com.quanoren.app.ui.jiagebaozhang.adapter;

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
import com.quanoren.app.model.JgbzOrderList;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;

public class JgbzOrderAdapter extends AbsRecyclerViewAdapter {

    /**
     * Captured from the parent in onCreateViewHolder and used by Glide while binding, so it is set
     * before the first bind.
     */
    private Context mContext;
    /**
     * Null until the first setModels call, and getItemCount reports zero meanwhile.
     */
    private ArrayList<JgbzOrderList>models;

    public JgbzOrderAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext=parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_price_jgbz,parent,false));
    }

    @Override
    public void onBindViewHolder(final ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder){
            final ViewHolder viewHolder=(ViewHolder)holder;
            JgbzOrderList model=models.get(position);
            viewHolder.tv_order_time.setText(model.getCtime());

            viewHolder.tv_status.setText(model.getStatus_name());
            viewHolder.tv_price_unit.setText(model.getPrice()+"元/亩");
            viewHolder.tv_mu_total.setText(model.getMu()+"亩");
            Glide.with(mContext).load(model.getIcon()).into(viewHolder.iv_banner);
            viewHolder.tv_name.setText(model.getTitle());


            // Every branch sets the visibility of both ll_jiesuan and ll_zhifu because rows are
            // recycled. Without this, a row shown for one order would stay visible when the view
            // is reused for the next order.
            int status = model.getStatus();
            if (status == 7){
                String js_price = model.getJs_price();
                // Amounts arrive as strings, and an empty value or one that parses to zero or less
                // hides the row. For example, "12.5" shows the row and "0" hides it, while a
                // non-numeric string makes Double.valueOf throw NumberFormatException.
                if (!StringUtils.isEmpty(js_price)&&Double.valueOf(js_price)>0){
                    viewHolder.ll_jiesuan.setVisibility(View.VISIBLE);
                    viewHolder.tv_pirce_jiesuan.setText(js_price);
                }else {
                    viewHolder.ll_jiesuan.setVisibility(View.GONE);
                }

                String pf_money = model.getPf_money();
                if (!StringUtils.isEmpty(pf_money)&&Double.valueOf(pf_money)>0){
                    viewHolder.ll_zhifu.setVisibility(View.VISIBLE);
                    viewHolder.tv_price_title.setText("赔付金额：");
                    viewHolder.tv_pirce_total.setText(pf_money);
                }else {
                    viewHolder.ll_zhifu.setVisibility(View.GONE);
                }

            }else if (status == 8){
                // Both rows start hidden, so the payout row appears only if one of the two amounts
                // below is positive.
                viewHolder.ll_jiesuan.setVisibility(View.GONE);
                viewHolder.ll_zhifu.setVisibility(View.GONE);
                String redMoney=model.getRedmoney();
                // When both amounts are positive, pf_money wins because it is written second. When
                // neither is positive, the payout row is hidden.
                if (!StringUtils.isEmpty(redMoney)&&Double.valueOf(redMoney)>0){
                    viewHolder.ll_zhifu.setVisibility(View.VISIBLE);
                    viewHolder.tv_price_title.setText("返还红包：");
                    viewHolder.tv_pirce_total.setText(redMoney);
                }
                String pf_money = model.getPf_money();
                if (!StringUtils.isEmpty(pf_money)&&Double.valueOf(pf_money)>0){
                    viewHolder.ll_zhifu.setVisibility(View.VISIBLE);
                    viewHolder.tv_price_title.setText("实际返还金额：");
                    viewHolder.tv_pirce_total.setText(pf_money);
                }
            }else {
                // Any status other than 7 or 8 shows the total under the payment title, whatever
                // its value.
                viewHolder.ll_jiesuan.setVisibility(View.GONE);
                viewHolder.ll_zhifu.setVisibility(View.VISIBLE);
                viewHolder.tv_price_title.setText("支付金额：");
                viewHolder.tv_pirce_total.setText(model.getTotal());
            }

        }

        // The base adapter receives the holder only after all fields are filled.
        super.onBindViewHolder(holder, position);
    }

    public void setModels(ArrayList<JgbzOrderList>models){
        // The adapter keeps its own list, so later changes to the caller's list are not seen until
        // setModels is called again.
        if (this.models==null){
            this.models=new ArrayList<>();
        }else {
            this.models.clear();
        }
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return models==null?0:models.size();
    }

    public ArrayList<JgbzOrderList> getModels() {
        return models;
    }

    private class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder{

        /**
         * These field initializers run after the superclass constructor, so each lookup sees the
         * item view already passed to super.
         */
        private TextView tv_order_time=$(R.id.tv_order_time);
        private TextView tv_status=$(R.id.tv_status);
        private ImageView iv_banner=$(R.id.iv_banner);
        private TextView tv_name=$(R.id.tv_name);
        private TextView tv_price_unit=$(R.id.tv_price_unit);
        private TextView tv_mu_total=$(R.id.tv_mu_total);
        private TextView tv_pirce_total=$(R.id.tv_pirce_total);
        private LinearLayout ll_jiesuan=$(R.id.ll_jiesuan);
        private LinearLayout ll_zhifu=$(R.id.ll_zhifu);
        private TextView tv_pirce_jiesuan=$(R.id.tv_pirce_jiesuan);
        private TextView tv_price_title=$(R.id.tv_price_title);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
