/*
 * Shows a list of land parcel records as cards with name, number, acreage, longitude, latitude and
 * address, and passes delete and edit taps to a listener set by the host. The adapter owns one
 * list. replaceAll, addAll, addInfo, delete and deleteAll change it, and each follows with a
 * notify call so the RecyclerView redraws. onBindViewHolder passes the item and its position to
 * the holder's setData. The holder keeps the last bound model and position, and its click handlers
 * send those to the OnItemClick listener, with deletion going through a confirmation dialog first.
 */
package com.quanoren.app.ui.my.myinfo.planting.plantinfo.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.canyinghao.caneffect.CanShadowDrawable;
import com.quanoren.app.R;
import com.quanoren.app.model.PlantInfoModel;

import java.util.ArrayList;
import java.util.List;

public class LandParcelInfoAdapter extends RecyclerView.Adapter<LandParcelInfoAdapter.BaseViewHolder> {

    /**
     * Created empty in the constructor and never reassigned, so getDataList returns the live list
     * the adapter reads; changing it from outside needs a notify call before the view shows the
     * change.
     */
    private List<PlantInfoModel> dataList;
    private OnItemClick itemClick;
    /**
     * Serves as the context of the delete dialog and as the source of the card's corner radius
     * dimension.
     */
    private Activity activity;
    public LandParcelInfoAdapter(Activity activity) {
        this.activity = activity;
        dataList = new ArrayList<>();
    }

    public List<PlantInfoModel> getDataList() {
        return dataList;
    }

    /**
     * 数据替换
     */
    public void replaceAll(@Nullable List<PlantInfoModel> listBeen) {
        // Null or empty input leaves the list empty, and a full redraw follows either way.
        dataList.clear();
        if (listBeen != null && listBeen.size() > 0) {
            dataList.addAll(listBeen);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the end and announces only the new range. For example, 5 existing items plus 3
     * new ones inserts positions 5 to 7. Null or empty input changes nothing and sends no
     * notification.
     */
    public void addAll(@Nullable List<PlantInfoModel> listBeen) {
        if (listBeen != null && listBeen.size() > 0) {
            int position = dataList.size();
            dataList.addAll(listBeen);
            notifyItemRangeInserted(position, listBeen.size());
        }
    }

    /**
     * A null model is ignored; otherwise it is appended and announced at the new last index.
     */
    public void addInfo(@Nullable PlantInfoModel plantInfoModel) {
        if (plantInfoModel != null) {
            dataList.add(plantInfoModel);
            notifyItemInserted(dataList.size() - 1);
        }
    }

    /**
     * Negative positions and an empty list are ignored. The full redraw makes the remaining cards
     * rebind, so each holder's stored position matches its item again.
     */
    public void delete(int position) {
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
        // Passing false leaves attaching the inflated row to the RecyclerView.
        return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_land_parcel_info, parent, false));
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
     * Both callbacks receive the model and position from the holder's most recent bind.
     */
    public interface OnItemClick {
        void delInfo(PlantInfoModel model, int position);

        void updatePlot(PlantInfoModel model, int position);
    }

    class InfoViewHolder extends BaseViewHolder {

        private TextView tvName;
        private TextView tvNumber;
        private TextView tvArea;
        private TextView tvLongitude;
        private TextView tvDimensionality;
        private TextView tvDel;
        private LinearLayout llUpdatePlon;
        private TextView tvAddress;
        /**
         * Set on each bind and read by both click handlers, so a tap acts on the item the card
         * currently shows.
         */
        private PlantInfoModel model;
        private int position;

        InfoViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
            tvArea = (TextView) itemView.findViewById(R.id.tvArea);
            tvLongitude = (TextView) itemView.findViewById(R.id.tvLongitude);
            tvDimensionality = (TextView) itemView.findViewById(R.id.tvDimensionality);
            tvDel = (TextView) itemView.findViewById(R.id.tvDel);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            llUpdatePlon = (LinearLayout) itemView.findViewById(R.id.ll_update_plot);

            // Gives the card layout a shadow with rounded corners, using dimension x16 as the
            // radius.
            CanShadowDrawable.Builder.on(itemView.findViewById(R.id.layMain))
                    .radius(activity.getResources().getDimension(R.dimen.x16))
                    .create();

            // Deletion reaches the listener only after the user confirms with the positive button;
            // the negative button just closes the dialog.
            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("提示");
                    builder.setMessage("确定删除此地块信息？");

                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With no listener set, confirming does nothing.
                            if (itemClick != null) {
                                itemClick.delInfo(model, position);
                            }
                        }
                    });
                    builder.show();
                }
            });

            llUpdatePlon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClick != null) {
                        itemClick.updatePlot(model, position);
                    }
                }
            });
        }

        @Override
        public void setData(Object o, int position) {
            // The cast relies on onBindViewHolder passing only PlantInfoModel items from dataList.
            this.position = position;
            model = (PlantInfoModel) o;
            tvName.setText(model.getVulgo());
            tvNumber.setText(model.getLand_num());
            tvLongitude.setText(model.getLongitude());
            tvDimensionality.setText(model.getLatitude());
            // Acreage is shown with the mu unit appended, e.g. "12.5" shows as "12.5亩". A null or
            // empty acreage or address clears that view.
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
        }
    }

    /**
     * Gives onBindViewHolder one setData entry point. Its own setData does nothing, so only
     * subclasses that override it show data.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(Object o, int position) {

        }
    }
}
