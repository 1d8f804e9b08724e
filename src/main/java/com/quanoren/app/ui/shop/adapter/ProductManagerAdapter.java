/*
 * Lists the seller's own products for management, showing each one's shelf status, price and stock
 * and offering a put-up or take-down action. Rows come from replaceAllData and addAll.
 * onCreateViewHolder stores the parent Context, which binds later use for colour lookups. Each
 * bind derives a status from is_shelves and is_uppass and wires the visible action to the callback
 * given to setOnProductShelevsCallBack. It then picks the nd or min price using the current user's
 * nd_status.
 */
package com.quanoren.app.ui.shop.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductManagerAdapter extends AbsRecyclerViewAdapter {

    /**
     * Taken from the parent in onCreateViewHolder and used for colour resources while binding.
     */
    private Context mContext;
    private ArrayList<GoodModel> datalist = new ArrayList<>();
    /**
     * Must be set before any action button is tapped, because the click handlers call it without a
     * null check.
     */
    private OnProductShelevsCallBack callBack;

    public ProductManagerAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * The list must not be null, since ArrayList.addAll throws on null. Every row is redrawn.
     */
    public void replaceAllData(List<GoodModel> list) {
        datalist.clear();
        datalist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a page. With 10 rows held and 4 new ones, positions 10 to 13 are reported as
     * inserted. Null or empty input is ignored.
     */
    public void addAll(@Nullable List<GoodModel> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        int start = datalist.size();
        datalist.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setOnProductShelevsCallBack(OnProductShelevsCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<GoodModel> getData() {
        return datalist;
    }


    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_product_manager_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;

            // Three pairs drive the row. Shelves 1 with uppass 0 is on shelf with the take-down
            // button. Shelves 0 with uppass 0 is off shelf with the put-up button. Shelves 0 with
            // uppass 1 is under review and hides the option row. Any other pair sets no status
            // here.
            int isShelevs = datalist.get(i).getIs_shelves();
            //上架审核
            int uppass = datalist.get(i).getIs_uppass();

            // Declared final so the anonymous click listeners below can read the id of the row
            // they were bound with.
            final String id = datalist.get(i).getId();

            if (isShelevs == 1 && uppass == 0) {
                holder.rl_option.setVisibility(View.VISIBLE);
                holder.tv_product_status.setText("已上架");
                holder.tv_product_status.setTextColor(mContext.getResources().getColor(R.color.green));
                holder.tv_xiajia.setVisibility(View.VISIBLE);
                holder.tv_shangjia.setVisibility(View.GONE);
                // Each bind sets a new listener, so a recycled holder reports this row's id.
                // Tapping take-down passes status 0 to the callback.
                holder.tv_xiajia.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        callBack.productShelves(0, id);
                    }
                });
            }
            else if (isShelevs == 0 && uppass == 0) {
                holder.rl_option.setVisibility(View.VISIBLE);
                holder.tv_product_status.setText("已下架");
                holder.tv_product_status.setTextColor(mContext.getResources().getColor(R.color.gray_label));
                holder.tv_xiajia.setVisibility(View.GONE);
                holder.tv_shangjia.setVisibility(View.VISIBLE);
                // Tapping put-up passes status 1 with the same id.
                holder.tv_shangjia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.productShelves(1, id);
                    }
                });
            }

            else if(isShelevs == 0 && uppass == 1) {
                holder.rl_option.setVisibility(View.GONE);
                holder.tv_product_status.setText("上架审核中");
                holder.tv_product_status.setTextColor(mContext.getResources().getColor(R.color.red));
            }

            holder.tv_product_name.setText(datalist.get(i).getTitle());
            // Set first with min_price, then overwritten by the price choice below.
            holder.tv_product_price.setText("¥ " + datalist.get(i).getMin_price());

            int nd_status = 0;
            UserModel userModel = UserManager.getInstance().getUserModel();
            if (userModel != null) {
                nd_status = userModel.getCottonPlantModels().getNd_status();
            }

            // The nd price is used only for nd products when the logged-in user's nd_status is 2.
            // In either branch, "0.00" gives 面议 and "8" gives "¥ 8".
            if (datalist.get(i).getIs_nd() == 1 && nd_status == 2)  {
                String ndPrice = datalist.get(i).getNd_price();
                if (StringUtils.isEmpty(ndPrice) || "0.00".equalsIgnoreCase(ndPrice) || "0".equals(ndPrice)) {
                    holder.tv_product_price.setText("面议");
                }else {
                    holder.tv_product_price.setText("¥ " + ndPrice);
                }

            } else {
                String minPrice = datalist.get(i).getMin_price();
                // An empty min_price, "0" or "0.00" shows "面议", as in the nd branch.
                if (StringUtils.isEmpty(minPrice) || "0.00".equalsIgnoreCase(minPrice) || "0".equalsIgnoreCase(minPrice)) {
                    holder.tv_product_price.setText("面议");
                }else {
                    holder.tv_product_price.setText("¥ " + minPrice);
                }
            }


            holder.tv_product_stock.setText(datalist.get(i).getInventory());

        }
        super.onBindViewHolder(viewHolder, i);
    }


    @Override
    public int getItemCount() {
        return datalist == null ? 0 : datalist.size();
    }

    private class ViewHolder extends ClickableViewHolder {
        public TextView tv_product_status = $(R.id.tv_product_status);
        public TextView tv_product_name = $(R.id.tv_product_name);
        public TextView tv_product_price = $(R.id.tv_product_price);
        public TextView tv_product_stock = $(R.id.tv_product_stock);
        public RelativeLayout rl_option = $(R.id.rl_option);
        public TextView tv_shangjia = $(R.id.tv_shangjia);
        public TextView tv_xiajia = $(R.id.tv_xiajia);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the target shelf status and the product id: 1 puts the product up and 0 takes it
     * down.
     */
    public interface OnProductShelevsCallBack {
        void productShelves(int status, String productId);
    }
}
