/*
 * Shows a list of receiving addresses in a RecyclerView and keeps that list in step with the
 * screen. The owner fills it through replaceAll or addAll and changes it through delete and
 * setDefault, and each of these sends the matching RecyclerView notification. Each row shows the
 * consignee, a masked phone number and the full address. Taps on a row's edit and delete controls
 * go to the registered OnItemClick, and delete asks first in a dialog built on the stored
 * Activity.
 */
package com.quanoren.app.ui.my.setting.address.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.model.ReceivingAddressModel;
import com.quanoren.app.utils.AspectHelper;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.BaseViewHolder> {

    /**
     * Starts empty and is never null, so no caller needs to set it before the adapter is used.
     */
    private List<ReceivingAddressModel> dataList = new ArrayList<>();
    private OnItemClick itemClick;
    /**
     * Used only as the context for the delete confirmation dialog.
     */
    private Activity activity;

    public AddressAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears first, so a null or empty list leaves the adapter with no rows.
     */
    public void replaceAll(@Nullable List<ReceivingAddressModel> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends and announces only the new range. For example, with 3 rows and 2 added, start is 3
     * and rows 3 and 4 are reported as inserted.
     */
    public void addAll(@Nullable List<ReceivingAddressModel> list) {
        if (list != null && list.size() > 0) {
            int start = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void delete(int position) {
        if (position >= 0 && dataList.size() > 0) {
            dataList.remove(position);
            notifyItemRemoved(position);
            // The rows below move up one: they are bound again so their holders act on their new position.
            notifyItemRangeChanged(position, dataList.size() - position);
        }
    }

    /**
     * Sets every entry's flag to 0 and then only the chosen one to 1, so at most one address is
     * the default. Every row is then redrawn, even when the guard skips the change.
     */
    public void setDefault(int position) {
        if (position >= 0 && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setIs_default(0);
            }
            dataList.get(position).setIs_default(1);
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The position is stored in the holder at bind time and is what its click handlers later
        // report.
        holder.setData(dataList.get(position), position);

    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing by default; subclasses cast the data to their own model type.
         */
        public void setData(Object data, int position) {
        }


    }

    class AddressViewHolder extends BaseViewHolder implements View.OnClickListener {

        private TextView tvName, tvPhone, tvAddress, tvSetDefault, tvEdit, tvDel;
        /**
         * The adapter position from the last bind, passed back to the listener on edit and delete.
         */
        private int position;
        private ReceivingAddressModel model;

        AddressViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvSetDefault = itemView.findViewById(R.id.tvSetDefault);
            tvEdit = itemView.findViewById(R.id.tvEdit);
            tvDel = itemView.findViewById(R.id.tvDel);
            tvDel.setOnClickListener(this);
            tvEdit.setOnClickListener(this);
            tvSetDefault.setOnClickListener(this);
        }

        @Override
        public void setData(Object data, int position) {
            this.position = position;
            model = (ReceivingAddressModel) data;
            tvName.setText(model.getConsignee());
            // Numbers longer than 10 characters keep the first 3 and the four at indexes 7 to 10,
            // with the middle hidden. For example, 13812345678 becomes 138****5678, and any
            // characters after index 10 are dropped.
            if (model.getPhone().length() > 10) {
                tvPhone.setText(String.valueOf(model.getPhone().substring(0, 3) + "****" + model.getPhone().substring(7, 11)));
            } else {
                tvPhone.setText(model.getPhone());
            }

            tvAddress.setText(model.getPlace_data() + model.getAddress());
            // The control is shown only for the default address and is selected there. When it is
            // hidden, it is selected only if the flag is exactly 0.
            if (model.getIs_default() == 1) {
                tvSetDefault.setVisibility(View.VISIBLE);
                tvSetDefault.setSelected(model.getIs_default() == 1);
            } else {
                tvSetDefault.setVisibility(View.GONE);
                tvSetDefault.setSelected(model.getIs_default() == 0);
            }
        }

        @AspectHelper.SingleClick()
        @Override
        public void onClick(View v) {
            // Nothing happens until a listener has been set through setItemClick.
            if (itemClick != null) {
                switch (v.getId()) {
                    case R.id.tvEdit:
                        itemClick.edit(model, position);
                        break;
                    case R.id.tvDel:
                        // Only the dialog's negative button calls delete. The positive button has
                        // no listener and just closes the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("提示");
                        builder.setMessage("确定删除此收货地址？");
                        builder.setPositiveButton("取消", null);
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                itemClick.delete(model, position);
                            }
                        });
                        builder.show();
                        break;
                }


            }
        }
    }

    public interface OnItemClick {
        void setDefault(ReceivingAddressModel model, int position);

        void edit(ReceivingAddressModel model, int position);

        void delete(ReceivingAddressModel model, int position);
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }


}
