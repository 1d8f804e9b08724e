/*
 * Shows a list of employee insurance orders (OrderYGListModel) as rows of the
 * adapter_insurance_yg_order_list layout. setModels swaps in a new list and redraws everything.
 * onBindViewHolder fills each row's text fields and loads the row image through Glide. It then
 * picks a status label, first from the order status and then, if needed, from the payment status.
 * Finally it hands the holder to the base class's onBindViewHolder.
 */
package com.quanoren.app.ui.home.insurance_yuangong.adapter;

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
import com.quanoren.app.model.OrderYGListModel;

import java.util.List;

/**
 * 保险订单列表适配器
 */

public class InsuranceOrderYGAdapter extends AbsRecyclerViewAdapter {

    /**
     * Stored as given by setModels, not copied. Null stands for no rows until a list arrives.
     */
    private List<OrderYGListModel> models;
    /**
     * Captured in onCreateViewHolder and only read in onBindViewHolder for Glide. It therefore
     * relies on a holder having been created before any bind, which RecyclerView guarantees.
     */
    private Context mContext;

    public InsuranceOrderYGAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public void setModels(List<OrderYGListModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    public List<OrderYGListModel> getModels() {
        return models;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context serves both for inflating the row and, later, for Glide loads.
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_insurance_yg_order_list, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list stays blank before setModels is called.
        return models == null ? 0 : models.size();
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        // Only this adapter's own holder type is filled. Any other holder goes straight to the
        // base class binding.
        if (holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            holde.tv_order_time.setText(models.get(position).getCreated_at());
            holde.tv_order_title.setText(models.get(position).getName());
            // The rate is shown as a percentage by appending a sign, so a rate of 12 reads 12%.
            holde.tv_order_rate.setText(models.get(position).getRate() + "%");
            // Both prices get a yuan prefix and a space, so a price of 100 reads ¥ 100.
            holde.tv_order_price.setText("¥ " + models.get(position).getPrice());
            holde.tv_order_price_total.setText("¥ " + models.get(position).getPay_amount());
            holde.tvUserName.setText(models.get(position).getTb_user_name());
            holde.tvUserPhone.setText(models.get(position).getTb_user_phone());

            // The model holds a relative path that is appended to a fixed image host. The same
            // default drawable shows while loading and on failure, and the image is
            // center-cropped.
            Glide.with(mContext).load("http://img.example/" + models.get(position).getImage_url())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_default_image1)
                            .error(R.drawable.ic_default_image1).centerCrop())
                    .into(holde.iv_order_bg);

            // Order status takes priority over payment status. Status 3 shows 已完成 and status 5
            // shows 预约失败. For example, status 1 with pay_status 2 falls through to the switch and
            // shows 支付中.
            if (models.get(position).getStatus() == 3) {
                holde.tv_order_status_name.setText("已完成");
            } else if (models.get(position).getStatus() == 5) {
                holde.tv_order_status_name.setText("预约失败");
            } else {//未完成
                // A pay_status other than 0, 1 or 2 clears the text.
                switch (models.get(position).getPay_status()) {
                    case 0://待付款
                        holde.tv_order_status_name.setText("待付款");
                        break;

                    case 1://已支付
                        holde.tv_order_status_name.setText("已付款");
                        break;

                    case 2://支付中
                        holde.tv_order_status_name.setText("支付中");
                        break;

                    // Text is always set, even to empty, because the holder is recycled and would
                    // otherwise keep a label from an earlier row.
                    default:
                        holde.tv_order_status_name.setText("");
                        break;
                }
            }

        }

        // Called after the fields are filled, so the base class sees a fully bound holder.
        super.onBindViewHolder(holder, position);
    }


    /**
     * Looks up all row views once per inflated row through the base holder's $ helper.
     */
    private class ViewHolder extends ClickableViewHolder {
        //下单时间
        private TextView tv_order_time;
        //保险状态名称
        private TextView tv_order_status_name;
        //背景图片
        private ImageView iv_order_bg;
        //保险标题
        private TextView tv_order_title;
        //要花多少钱
        private TextView tv_order_price;
        //费率
        private TextView tv_order_rate;
        //总共多少钱
        private TextView tv_order_price_total;
        //账号名
        private TextView tvUserName;
        //电话
        private TextView tvUserPhone;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_order_time = (TextView) $(R.id.tv_order_time);
            tv_order_status_name = (TextView) $(R.id.tv_order_status_name);
            iv_order_bg = (ImageView) $(R.id.iv_order_bg);
            tv_order_title = (TextView) $(R.id.tv_order_title);
            tv_order_price = (TextView) $(R.id.tv_order_price);
            tv_order_rate = (TextView) $(R.id.tv_order_rate);
            tv_order_price_total = (TextView) $(R.id.tv_order_price_total);
            // The field names differ from the layout ids, which are tv_order_username and
            // tv_order_phone.
            tvUserName = (TextView) $(R.id.tv_order_username);
            tvUserPhone = (TextView) $(R.id.tv_order_phone);
        }
    }
}
