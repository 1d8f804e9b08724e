/*
 * Shows quotation rows in a RecyclerView: each row has a creation time, three price columns and a
 * current price. The owning screen fills the rows through replaceAll, addAll or clearAll, and each
 * of these tells the view to redraw. When a row is bound, empty prices show as "-" and other
 * prices are trimmed by getPrice. The current price is coloured by comparing it numerically,
 * through comparePrice, with the entry at the next position in the list.
 */
package com.quanoren.app.ui.home.insurance.insprice.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.model.QuotationUrl;
import com.quanoren.app.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class QuotationAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list, and the callers' lists are copied into it with addAll. The order
     * matters, because each row's colour depends on the row after it.
     */
    private List<QuotationUrl.QuoList> dataList = new ArrayList<QuotationUrl.QuoList>();
    /**
     * Captured in onCreateViewHolder and read in onBindViewHolder for colour lookups. RecyclerView
     * creates a holder before binding it, so the field is set by then.
     */
    private Context mContext;

    /**
     * The list is cleared even when the argument is null or empty, so replaceAll(null) leaves the
     * adapter empty.
     */
    public void replaceAll(@Nullable List<QuotationUrl.QuoList> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * When there is nothing to append, no change is signalled.
     */
    public void addAll(@Nullable List<QuotationUrl.QuoList> list) {
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clearAll() {
        dataList.clear();
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        mContext = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_quotation_item, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final QuotationUrl.QuoList item = dataList.get(position);
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.tv_time.setText(item.getCreate_time());
            // Empty values never reach getPrice, so its "0" fallback is not used from here.
            if (StringUtils.isEmpty(item.getPrice_10())) {
                holder.tv_point_10.setText("-");
            } else {
                holder.tv_point_10.setText(getPrice(item.getPrice_10()));
            }

            if (StringUtils.isEmpty(item.getPrice_12())) {
                holder.tv_point_12.setText("-");
            } else {
                holder.tv_point_12.setText(getPrice(item.getPrice_12()));
            }

            if (StringUtils.isEmpty(item.getPrice_15())) {
                holder.tv_point_15.setText("-");
            } else {
                holder.tv_point_15.setText(getPrice(item.getPrice_15()));
            }

            if (StringUtils.isEmpty(item.getCurrent_price())) {
                holder.tv_point_value.setText("-");
            } else {
                holder.tv_point_value.setText(getPrice(item.getCurrent_price()));
            }

            // Colour the current price by comparing it with the next (older) entry
            if (position < dataList.size() - 1) {
                QuotationUrl.QuoList itemNext = dataList.get(position + 1);
                // Prices are compared as numbers. Greater than the next entry shows red, smaller
                // shows green, and equal or either missing falls through to the default colour.
                if (!StringUtils.isEmpty(item.getCurrent_price()) && !StringUtils.isEmpty(itemNext.getCurrent_price()) && comparePrice(item.getCurrent_price(), itemNext.getCurrent_price()) > 0) {
                    holder.tv_point_value.setTextColor(mContext.getResources().getColor(R.color.red));
                } else if (!StringUtils.isEmpty(item.getCurrent_price()) && !StringUtils.isEmpty(itemNext.getCurrent_price()) && comparePrice(item.getCurrent_price(), itemNext.getCurrent_price()) < 0) {
                    holder.tv_point_value.setTextColor(mContext.getResources().getColor(R.color.green));
                } else {
                    holder.tv_point_value.setTextColor(mContext.getResources().getColor(R.color.text_color));
                }
            } else {
                // The last row has no next entry to compare with. The colour is still reset
                // because holders are reused and may keep red or green from an earlier binding.
                holder.tv_point_value.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }

        }
    }

    /**
     * Returns "0" for an empty value and drops ".0" from whole numbers. For example, "12.0"
     * becomes "12", while "12.5" is returned unchanged.
     */
    private String getPrice(String price) {
        if (StringUtils.isEmpty(price)) {
            price = String.valueOf(0);
        } else if (price.endsWith(".0")) {
            price = price.replace(".0", "");
        }
        return price;
    }

    /**
     * Compares the values as BigDecimal so that "9.5" < "10" gives a negative result. If either
     * string fails to parse, it falls back to string ordering, where "9.5" sorts after "10".
     */
    private int comparePrice(String a, String b) {
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the five text views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public TextView tv_point_10, tv_point_12, tv_point_15, tv_point_value;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_point_10 = (TextView) itemView.findViewById(R.id.tv_point_10);
            tv_point_12 = (TextView) itemView.findViewById(R.id.tv_point_12);
            tv_point_15 = (TextView) itemView.findViewById(R.id.tv_point_15);
            tv_point_value = (TextView) itemView.findViewById(R.id.tv_point_value);
        }
    }
}
