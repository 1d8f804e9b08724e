/*
 * Keeps the price-insurance products in its own list and shows them in a RecyclerView. replaceAll,
 * addAll and clearAll change that list and notify the view. Every row uses one fixed layout, and a
 * tap on any row sends the user through RouteManager to the price-insurance detail screen.
 */
package com.quanoren.app.ui.home.insurance.insprice.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanoren.app.R;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.InsurancePriceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Price-insurance (pricesafe) product list; a row opens the pricesafe detail screen.
 */
public class CommodityPriceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The adapter owns this list; callers' lists are copied into it, never kept.
     */
    private final List<InsurancePriceModel> dataList = new ArrayList<>();

    public CommodityPriceAdapter(Context context) {
        this.context = context;
    }

    public void replaceAll(@Nullable List<InsurancePriceModel> list) {
        dataList.clear();
        // A null or empty list adds nothing, so replaceAll(null) simply empties the adapter.
        addAll(list);
        // The full refresh also covers the rows removed by clear(), which addAll's range
        // notification does not report.
        notifyDataSetChanged();
    }

    public void addAll(@Nullable List<InsurancePriceModel> list) {
        if (list != null && list.size() > 0) {
            // Example: with 3 rows held, adding 2 reports an insertion of 2 items starting at
            // position 3.
            int start = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void clearAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_commodity_price, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteManager.getInstance().toPriceInsDetail(context);
            }
        });
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
