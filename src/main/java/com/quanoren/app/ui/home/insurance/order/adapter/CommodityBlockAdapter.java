/*
 * RecyclerView adapter that lists land plots and lets the user toggle a selection mark on each
 * one. Selections are keyed by row position in map. They are carried across reloads through
 * models: getModels rebuilds models from map, and replaceAll matches it back to new rows by plot
 * id. The owning activity supplies resources and toasts. The update button on each row is
 * forwarded to the OnItemClick listener.
 */
package com.quanoren.app.ui.home.insurance.order.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.canyinghao.caneffect.CanShadowDrawable;
import com.quanoren.app.R;
import com.quanoren.app.model.PlantInfoModel;
import com.quanoren.app.ui.home.insurance.order.CommodityAddBlockActivity;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.library.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"SameParameterValue", "unused"})
public class CommodityBlockAdapter extends RecyclerView.Adapter<CommodityBlockAdapter.BaseViewHolder> {
    private CommodityAddBlockActivity activity;
    private List<PlantInfoModel> dataList = new ArrayList<>();
    // Snapshot of the selected plots. It starts as the list passed to the constructor and is
    // replaced by a new list each time getModels runs.
    private ArrayList<PlantInfoModel> models;
    // Row position to selected plot; a row counts as selected exactly when its position has a
    // non-null entry here.
    private Map<Integer, PlantInfoModel> map = new HashMap<>();
    private OnItemClick itemClick;

    public CommodityBlockAdapter(CommodityAddBlockActivity activity, ArrayList<PlantInfoModel> models) {
        this.activity = activity;
        this.models = models;
    }

    public List<PlantInfoModel> getDataList() {
        return dataList;
    }

    // Existing map entries are cleared here; the rows selected so far are carried over by id
    // through models. After loading, each preselected plot marks only the first row whose id
    // matches.
    public void replaceAll(@Nullable List<PlantInfoModel> list) {
        // getModels runs only when rows exist. On the first load, running it would overwrite the
        // constructor's preselected models with an empty list and drop every preselection.
        if (dataList.size() > 0) {
            getModels();
        }
        map.clear();
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        if (models != null) {
            // Example: models holds plots with ids 7 and 9 and the new list has ids [3, 7, 9], so
            // map becomes {1: plot 7, 2: plot 9}. The stored value is the object from models, not
            // the new row.
            for (PlantInfoModel model : models) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getId() == model.getId()) {
                        map.put(i, model);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void addAll(@Nullable List<PlantInfoModel> list) {
        if (list != null && list.size() > 0) {
            // Appended rows land after every existing position, so map keys stay valid and only
            // the inserted range needs notifying.
            int index = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(index, list.size());
        }
    }

    public void addInfo(@Nullable PlantInfoModel itemModel) {
        if (itemModel != null) {
            dataList.add(itemModel);
            notifyItemInserted(dataList.size() - 1);
        }
    }

    public void delete(int index) {
        // index must also be below dataList.size(), or List.remove throws
        // IndexOutOfBoundsException.
        if (index >= 0) {
            if (dataList.size() > 0) {
                dataList.remove(index);
                // Removing a row shifts every later position down by one, so the selection keys
                // are rebuilt to match. Example: selections at {1, 3, 5} with index 3 become {1,
                // 4}, and the deleted row's entry is dropped.
                Map<Integer, PlantInfoModel> shifted = new HashMap<>();
                for (Map.Entry<Integer, PlantInfoModel> entry : map.entrySet()) {
                    int key = entry.getKey();
                    if (key < index) {
                        shifted.put(key, entry.getValue());
                    } else if (key > index) {
                        shifted.put(key - 1, entry.getValue());
                    }
                }
                map = shifted;
                // A full refresh rebinds every holder, which refreshes the positions captured by
                // the click listeners after the shift.
                notifyDataSetChanged();
            }
        }
    }

    public void deleteAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Every row uses the same item layout and view holder, whatever the type argument.
        return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_land_parcel_info_add_block, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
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
         * Default no-op that InfoViewHolder overrides to bind a plot.
         */
        public void setData(Object model, int position) {
        }

    }

    class InfoViewHolder extends BaseViewHolder {
        private TextView tvName;
        private TextView tvNumber;
        private TextView tvArea; //面积
        private TextView tvAddress;
        private ImageView ivSeleck;
        private PlantInfoModel model;
        private TextView tvLongitude;
        private TextView tvDimensionality;
        private int position;
        private LinearLayout llUpdatePlon;

        InfoViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvNumber = itemView.findViewById(R.id.tvNumber);
            tvArea = itemView.findViewById(R.id.tvArea);
            tvLongitude = itemView.findViewById(R.id.tvLongitude);
            tvDimensionality = itemView.findViewById(R.id.tvDimensionality);
            // The selection toggle is the image view with id tvDel.
            ivSeleck = itemView.findViewById(R.id.tvDel);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            llUpdatePlon = itemView.findViewById(R.id.ll_update_plot);
            // Gives each card a rounded shadow, with its radius read from the x16 dimension
            // resource.
            CanShadowDrawable.Builder.on(itemView.findViewById(R.id.layMain)).radius(activity.getResources().getDimension(R.dimen.x16)).create();
        }

        @Override
        public void setData(Object data, int position) {
            this.position = position;
            model = (PlantInfoModel) data;
            tvName.setText(model.getVulgo());
            tvNumber.setText(model.getLand_num());
            tvLongitude.setText(model.getLongitude());
            tvDimensionality.setText(model.getLatitude());
            // Holders are recycled, so the unselected state is restored first; otherwise a row
            // could show a mark left over from the plot it showed before.
            ivSeleck.setSelected(false);
            ivSeleck.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_block_selce_false));
            if (model.getAcreage() != null && !model.getAcreage().equals("")) {
                tvArea.setText(model.getAcreage() + "亩");
            } else {
                tvArea.setText("");
            }
            if (model.getAddress() != null && !model.getAddress().equals("")) {
                tvAddress.setText(model.getAddress());
            } else {
                tvAddress.setText("");
            }
            // The mark comes from map by position, so it follows the row position and not the plot
            // object.
            if (map.get(position) != null) {
                ivSeleck.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_block_selce_true));
                ivSeleck.setSelected(true);
            }

            ivSeleck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view's selected flag mirrors whether map holds this position, and the
                    // two are changed together in each branch.
                    if (ivSeleck.isSelected()) {
                        ivSeleck.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_block_selce_false));
                        ivSeleck.setSelected(false);
                        map.remove(position);
                    } else {
                        // a plot can only be selected when it has non-zero coordinates
                        if (!StringUtils.isEmpty(model.getLatitude()) && !model.getLatitude().equals("0") &&
                                !StringUtils.isEmpty(model.getLongitude()) && !model.getLongitude().equals("0")) {
                            ivSeleck.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_block_selce_true));
                            ivSeleck.setSelected(true);
                            map.put(position, model);
                        } else {
                            activity.showToast("经度或者纬度不能为空或者为0");
                        }
                    }

                }
            });

            llUpdatePlon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens if no listener has been set through setItemClick.
                    if (itemClick != null) {
                        itemClick.updatePlot(model, position);
                    }
                }
            });

        }
    }

    // Collects the selected plots in row order, whatever order they were picked in. Example: map
    // {4: a, 1: b} gives [b, a]. Only keys below dataList.size() are read, and the result also
    // replaces the models field that replaceAll reads.
    public ArrayList<PlantInfoModel> getModels() {
        models = null;
        models = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            if (map.get(i) != null) {
                models.add(map.get(i));
            }
        }
        Log.D("models.toString__" + models.toString());
        return models;
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface OnItemClick {
        /**
         * Delete callback carrying the plot and its row position; the row update buttons call only
         * updatePlot.
         */
        void delInfo(PlantInfoModel model, int position);

        void updatePlot(PlantInfoModel model, int position);
    }
}
