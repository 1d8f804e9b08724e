/*
 * Lists insurance products (InsuranceModel) whose details are incomplete, using the same row
 * layout as the order list. Three extra lists hold the save time, phone and username for each
 * product. Entry i in each of them belongs to models entry i. Every row is labelled 未完善, shows a
 * save time in place of an order time, and has its option menu hidden.
 */
package com.quanoren.app.ui.home.insurance_yuangong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.InsuranceModel;

import java.util.List;

/**
 * 没有完善信息的保险
 */

public class InsuranceOrderYGCGXAdapter extends AbsRecyclerViewAdapter {

    private List<InsuranceModel> models;
    /**
     * Times, phones and usernames run parallel to models and are read by the same position. Since
     * the row count comes only from models, each must be at least as long as models.
     */
    private List<String> times;
    private Context mContext;
    private List<String> phones;
    private List<String> usernames;

    public InsuranceOrderYGCGXAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * All four lists are replaced together before one full refresh, so positions stay aligned. The
     * username parameter is stored into usernames.
     */
    public void setModels(List<InsuranceModel> models, List<String> times, List<String> phones, List<String> username) {
        this.models = models;
        this.times = times;
        this.phones = phones;
        this.usernames = username;
        notifyDataSetChanged();
    }

    public List<InsuranceModel> getModels() {
        return models;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is kept for the Glide calls made while binding.
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_insurance_yg_order_list, parent, false));
    }

    @Override
    public int getItemCount() {
        // Only models decides the row count; the parallel lists are not consulted.
        return models == null ? 0 : models.size();
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            // The time label is rewritten to 保存时间 on every bind, because this row shows when the
            // entry was saved.
            holde.tv_order_time_name.setText("保存时间：");
            holde.tv_order_time.setText(times.get(position));
            holde.tv_order_title.setText(models.get(position).getName());
            holde.tv_order_rate.setText(models.get(position).getRate() + "%");
            // Unlike the total just below, the price is shown without a yuan prefix.
            holde.tv_order_price.setText(models.get(position).getPrice());
            holde.tv_order_price_total.setText("¥ " + models.get(position).getPay_amount());
            // A null name shows 无. For example, usernames [null, "li"] shows 无 and li. Both
            // branches set text, so recycled rows never keep an old name.
            if(usernames.get(position) != null){
                holde.tvUserName.setText(usernames.get(position));
            }else{
                holde.tvUserName.setText("无");
            }
            // Phones follow the same rule: null becomes 无.
            if(phones.get(position) != null){
                holde.tvUserPhone.setText(phones.get(position));
            }else{
                holde.tvUserPhone.setText("无");
            }

            // The option menu (rl_option_menu) is hidden on every row of this list.
            holde.relativeLayout.setVisibility(View.GONE);

            // The relative image path is appended to a fixed host. A default drawable covers
            // loading and errors.
            Glide.with(mContext).load("http://img.example/" + models.get(position).getImage_url())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_default_image1)
                            .error(R.drawable.ic_default_image1).centerCrop())
                    .into(holde.iv_order_bg);

            // The status is the same fixed label for every row, whatever the model holds.
            holde.tv_order_status_name.setText("未完善");


        }

        // The base class binding runs after the row is filled.
        super.onBindViewHolder(holder, position);
    }


    private class ViewHolder extends ClickableViewHolder {
        //保存时间
        private TextView tv_order_time;
        /**
         * Label beside the time value, looked up from tv_order_time_label.
         */
        private TextView tv_order_time_name;
        //状态名称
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
        //操作菜单
        private RelativeLayout relativeLayout;
        //用户名
        private TextView tvUserName;
        //用户电话
        private TextView tvUserPhone;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_order_time = (TextView) $(R.id.tv_order_time);
            tv_order_time_name = (TextView) $(R.id.tv_order_time_label);
            tv_order_status_name = (TextView) $(R.id.tv_order_status_name);
            iv_order_bg = (ImageView) $(R.id.iv_order_bg);
            tv_order_title = (TextView) $(R.id.tv_order_title);
            tv_order_price = (TextView) $(R.id.tv_order_price);
            tv_order_rate = (TextView) $(R.id.tv_order_rate);
            tv_order_price_total = (TextView) $(R.id.tv_order_price_total);
            relativeLayout = (RelativeLayout) $(R.id.rl_option_menu);
            tvUserName = (TextView) $(R.id.tv_order_username);
            tvUserPhone = (TextView) $(R.id.tv_order_phone);
        }
    }
}
