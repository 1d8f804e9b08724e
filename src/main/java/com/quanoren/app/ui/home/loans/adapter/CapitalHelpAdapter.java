/*
 * Binds capital help items to cards showing an image, provider and product name, bank name and
 * phone, and a description. The context captured in onCreateViewHolder is reused by
 * onBindViewHolder for Glide. Glide loads the item's image file under a fixed host and uses one
 * drawable both as placeholder and on error. replaceAll and addAll edit the held list in place and
 * send the matching RecyclerView notification.
 */
package com.quanoren.app.ui.home.loans.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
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
import com.quanoren.app.model.CapitalHelpItemModel;
import com.quanoren.library.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class CapitalHelpAdapter extends AbsRecyclerViewAdapter {

    private List<CapitalHelpItemModel> dataBeans;

    private Context mContext;

    public CapitalHelpAdapter(RecyclerView recyclerView, List<CapitalHelpItemModel> dataBeans) {
        super(recyclerView);
        this.dataBeans = dataBeans;
    }


    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached here because onBindViewHolder needs a Context for Glide, and RecyclerView binds a
        // holder only after creating it.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_capital_help_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            Glide.with(mContext).load("http://images.farm-app.example/" + dataBeans.get(position).getProduct_image())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_image1)
                            .error(R.drawable.ic_default_image1)
                            .centerCrop())
                    .into(holde.image);
            Log.D("http://images.farm-app.example/" + dataBeans.get(position).getProduct_image());
            holde.name.setText(dataBeans.get(position).getPro_server() + " | " + dataBeans.get(position).getProduct_name());
            // Bank name and phone come from the nested object returned by getBank_id.
            holde.tvBankName.setText(dataBeans.get(position).getBank_id().getBank_name());
            holde.tvBankPhone.setText(dataBeans.get(position).getBank_id().getCustomer_phone());
            holde.tv_capital_help_des.setText(dataBeans.get(position).getProduct_describe());
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return dataBeans == null ? 0 : dataBeans.size();
    }


    private class ViewHolder extends ClickableViewHolder {

        public ImageView image;
        public TextView name, tvBankName, tvBankPhone, tv_capital_help_des;

        public ViewHolder(View itemView) {
            super(itemView);
            image = $(R.id.iv_captial_help_image);
            name = $(R.id.tv_capital_help_name);
            tvBankName = $(R.id.tv_capital_help_bank_name);
            tvBankPhone = $(R.id.tv_capital_help_bank_phone);
            tv_capital_help_des = $(R.id.tv_capital_help_des);

        }
    }

    public void replaceAll(@Nullable List<CapitalHelpItemModel> datas) {
        // The existing list is cleared in place rather than swapped, so a list passed to the
        // constructor or returned by getData is emptied as well.
        if (dataBeans != null) {
            dataBeans.clear();
        } else {
            dataBeans = new ArrayList<CapitalHelpItemModel>();
        }
        if (datas != null && datas.size() > 0) dataBeans.addAll(datas);
        notifyDataSetChanged();
    }

    public void addAll(@Nullable List<CapitalHelpItemModel> datas) {
        if (datas != null && datas.size() > 0) {
            // dataBeans must already be non-null here. The insert range starts at the old end, so
            // adding 3 items to a list of 5 notifies positions 5 to 7.
            int posintionStart = dataBeans.size();
            dataBeans.addAll(datas);
            notifyItemRangeInserted(posintionStart, datas.size());
        }
    }

    public List<CapitalHelpItemModel> getData() {
        // Returns the adapter's live list, not a copy.
        return dataBeans;
    }

}
