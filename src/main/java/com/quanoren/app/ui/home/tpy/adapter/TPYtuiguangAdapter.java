/*
 * Renders promotion orders for TPYtuiguangActivity: each row shows order time, number, total,
 * customer name and phone, and a stacked list of the order's products. The adapter owns its models
 * list. replaceAll swaps that list wholesale and addAll appends a page, each sending the matching
 * RecyclerView notification. Product details arrive as a JSON string on each order, and Gson
 * parses them every time a row is bound.
 */
package com.quanoren.app.ui.home.tpy.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.TPYTGModel;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TPYtuiguangAdapter extends AbsRecyclerViewAdapter {

    /**
     * Created here and only cleared or appended to, so it is never null.
     */
    private ArrayList<TPYTGModel.BzOrderListBean> models = new ArrayList<>();
    private Context mContext;

    public TPYtuiguangAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for inflating product views and for Glide calls during binding.
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tpy_tuiguang_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ViewHolder holder1 = (ViewHolder) holder;
            TPYTGModel.BzOrderListBean model = models.get(position);
            holder1.tv_order_time.setText(model.getCtimeStr());
            holder1.tv_order_number.setText(model.getOdnumber());
            holder1.tv_pirce_total.setText(model.getTotal());
            // When the name is empty, only the label is shown.
            if (StringUtils.isEmpty(model.getUname())) {
                holder1.tv_tg_name.setText("用户姓名：");
            } else {
                holder1.tv_tg_name.setText("用户姓名："+model.getUname());
            }

            holder1.tv_tg_phone.setText("电话："+model.getPhone());
            // pInfo holds the order's products as a JSON array; a null or empty result adds no
            // product views.
            List<TPYTGModel.PInfoBean> infoList = new Gson().fromJson(model.getpInfo(), new TypeToken<List<TPYTGModel.PInfoBean>>() {
            }.getType());
            // Rows are recycled, so the previous order's product views are cleared before the new
            // ones are added, also when this order has none.
            holder1.ll_products.removeAllViews();
            if (infoList != null && infoList.size() != 0) {
                for (final TPYTGModel.PInfoBean model1 : infoList) {
                    // Each product gets its own inflated view with image and name, added in list
                    // order, so two products give two stacked views.
                    View view = View.inflate(mContext, R.layout.adapter_tpy_tuiguang_item_pro, null);
                    ImageView iv_banner = (ImageView) view.findViewById(R.id.iv_banner);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    Glide.with(mContext).load(model1.getPic()).into(iv_banner);
                    tv_name.setText(model1.getPname());
                    holder1.ll_products.addView(view);
                }
            }
        }
        super.onBindViewHolder(holder, position);

    }

    public void replaceAll(@Nullable List<TPYTGModel.BzOrderListBean> value) {
        // Clears first, so a null or empty value leaves the list empty, then refreshes every row.
        models.clear();
        if (value != null && value.size() > 0) {
            models.addAll(value);
        }
        notifyDataSetChanged();
    }

    public void addAll(@Nullable List<TPYTGModel.BzOrderListBean> value) {
        if (value != null && value.size() > 0) {
            // Only the new range is announced: with 10 rows and 5 appended, rows 10 to 14 are
            // reported inserted. Null or empty input sends no notification.
            int size = models.size();
            models.addAll(value);
            notifyItemRangeInserted(size, value.size());
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it are not shown until a
     * notify call.
     */
    public ArrayList<TPYTGModel.BzOrderListBean> getModels() {
        return models;
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public class ViewHolder extends ClickableViewHolder {
        private TextView tv_order_number;
        private TextView tv_order_time;
        private LinearLayout ll_products;
        private TextView tv_pirce_total;
        private TextView tv_tg_name;
        private TextView tv_tg_phone;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_order_number = (TextView) $(R.id.tv_order_number);
            tv_order_time = (TextView) $(R.id.tv_order_time);
            ll_products = (LinearLayout) $(R.id.ll_products);
            tv_pirce_total = (TextView) $(R.id.tv_pirce_total);
            tv_tg_name = (TextView) $(R.id.tv_tg_name);
            tv_tg_phone = (TextView) $(R.id.tv_tg_phone);
        }
    }
}
