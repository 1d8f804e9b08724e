/*
 * RecyclerView adapter that shows insurance purchase records as cards with year, risk name and
 * area, each with a delete button. The adapter owns its list: callers fill it through replaceAll,
 * addAll or add and shrink it through delete or deleteAll, and each of these sends its own change
 * notification. Tapping delete opens a confirmation dialog. Confirming passes the bound model and
 * its position to the registered OnItemClick listener, which does the actual removal.
 */
package com.quanoren.app.ui.my.myinfo.insurancerecord.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.canyinghao.caneffect.CanShadowDrawable;
import com.quanoren.app.R;
import com.quanoren.app.model.InsuranceRecordModel;

import java.util.ArrayList;
import java.util.List;

public class InsurancePurchaseRecordAdapter extends RecyclerView.Adapter<InsurancePurchaseRecordAdapter.BaseViewHolder> {
    /**
     * Optional listener; while it is unset, confirming a delete does nothing.
     */
    private OnItemClick itemClick;
    private Activity activity;
    private List<InsuranceRecordModel> dataList = new ArrayList<>();

    public InsurancePurchaseRecordAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * Returns the live backing list, not a copy; changes made through it send no notifications, so
     * the caller must notify the adapter afterwards.
     */
    public List<InsuranceRecordModel> getDataList() {
        return dataList;
    }

    /**
     * A null or empty argument leaves the adapter empty rather than keeping the old rows.
     */
    public void replaceAll(@Nullable List<InsuranceRecordModel> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(@Nullable List<InsuranceRecordModel> list) {
        if (list != null && list.size() > 0) {
            // The old size is the index of the first new row; for example with 10 rows and 5
            // added, rows 10 to 14 are reported as inserted.
            int start = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void add(@Nullable InsuranceRecordModel itemModel) {
        if (itemModel != null) {
            dataList.add(itemModel);
            notifyItemInserted(dataList.size() - 1);
        }
    }

    public void delete(int position) {
        // The full refresh after removal makes every visible holder rebind, which updates the
        // position each one stores for later delete callbacks.
        if (position >= 0 && dataList.size() > 0) {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void deleteAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insurance_pruchase_record, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }


    /**
     * Base holder whose setData does nothing; subclasses bind their own data type.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(Object data, int position) {

        }
    }

    public class InfoViewHolder extends BaseViewHolder {

        private TextView tvYear, tvTypes, tvArea, tvDel;
        private InsuranceRecordModel model;
        private int position;

        InfoViewHolder(View itemView) {
            super(itemView);
            this.tvYear = (TextView) itemView.findViewById(R.id.tvYear);
            this.tvTypes = (TextView) itemView.findViewById(R.id.tvTypes);
            this.tvArea = (TextView) itemView.findViewById(R.id.tvArea);
            this.tvDel = (TextView) itemView.findViewById(R.id.tvDel);

            // The card shadow is applied once, when the holder is created, not on every bind.
            CanShadowDrawable.Builder.on(itemView.findViewById(R.id.layMain)).radius(activity.getResources().getDimension(R.dimen.x16)).create();
            this.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提示");
                    builder.setMessage("确定删除此保险购买记录？");
                    builder.setPositiveButton("取消", null);
                    // The delete callback is wired to the negative button, which carries the
                    // confirming label, while the positive button only closes the dialog.
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (itemClick != null) {
                                itemClick.deleteRecord(model, position);
                            }
                        }
                    });
                    builder.show();
                }
            });
        }

        @Override
        public void setData(Object data, int position) {
            // Stores the model and position for the delete dialog; the cast assumes every item is
            // an InsuranceRecordModel.
            this.model = (InsuranceRecordModel) data;
            this.position = position;
            tvYear.setText(String.valueOf(model.getYear()));
            tvTypes.setText(String.valueOf(model.getRisk_name()));
            // The area is shown with a unit suffix appended.
            tvArea.setText(String.valueOf(model.getIns_area() + "亩"));
        }
    }


    public interface OnItemClick {
        void deleteRecord(InsuranceRecordModel model, int position);
    }


}
