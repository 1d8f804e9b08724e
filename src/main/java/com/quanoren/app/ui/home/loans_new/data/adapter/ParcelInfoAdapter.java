/*
 * Shows a list of land parcel entries in a RecyclerView, with each row filled from one
 * ParcelModel.PlantBean held in dataList. The mutators change dataList and then send the matching
 * RecyclerView notification, so rows and data stay in step. Tapping a whole row goes to the
 * OnItemClickListener. The delete label in a row first shows a confirm dialog, and only its
 * positive button calls OnItemClick.delInfo with that row's bean and position; the adapter itself
 * never removes the row on delete. Both click handlers hand a join point to AspectHelper once the
 * click work ends, even if it throws.
 */
package com.quanoren.app.ui.home.loans_new.data.adapter;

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
import com.quanoren.app.model.ParcelModel;
import com.quanoren.app.utils.AspectHelper;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ParcelInfoAdapter extends RecyclerView.Adapter<ParcelInfoAdapter.BaseViewHolder> {


    /**
     * The backing list for every row. It is created once and never reassigned, only cleared or
     * added to.
     */
    private List<ParcelModel.PlantBean> dataList = new ArrayList<>();
    /**
     * Receives taps on a whole row. It may stay null, and then taps do nothing.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Builds the confirm dialog and supplies the row corner radius, so it must be a live Activity
     * while rows are created or clicked.
     */
    private Activity activity;

    /**
     * Receives confirmed delete requests from a row's delete label. While it is null,
     * confirmations are ignored.
     */
    private OnItemClick itemClick;


    public ParcelInfoAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the live list, not a copy, so edits made through it send no RecyclerView
     * notification.
     */
    public List<ParcelModel.PlantBean> getDataList() {
        return dataList;
    }

    /**
     * The list is always cleared first, so a null or empty argument leaves the adapter empty. A
     * full refresh is sent because the old and new sizes may differ.
     */
    public void replaceAll(@Nullable List<ParcelModel.PlantBean> list) {
        dataList.clear();
        if (null != list && list.size() > 0)
            dataList.addAll(list);

        notifyDataSetChanged();
    }


    /**
     * Appends at the end and notifies only the new range. For example, with 3 rows and 2 added,
     * start is 3, so rows 3 and 4 are reported as inserted. Null or empty input changes nothing
     * and sends no notification.
     */
    public void addAll(@Nullable List<ParcelModel.PlantBean> list) {
        if (null != list && list.size() > 0) {
            int start = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    /**
     * Null items are skipped. Otherwise the new row's index is size minus one after the add.
     */
    public void addInfo(@Nullable ParcelModel.PlantBean itemModel) {
        if (itemModel != null) {
            dataList.add(itemModel);
            notifyItemInserted(dataList.size() - 1);
        }
    }

    /**
     * Only a negative pos or an empty list is screened out here; pos must also be below the size,
     * or List.remove throws. The full refresh rebinds every later row, so their stored positions
     * shift down by one.
     */
    public void delete(int pos) {
        if (pos >= 0 && dataList.size() > 0) {
            dataList.remove(pos);
            notifyDataSetChanged();
        }
    }

    public void deleteAll() {
        dataList.clear();
        notifyDataSetChanged();
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // There is only one row type, so viewType is not read and every row is an InfoViewHolder.
        return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_land_parcel_info, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // A new listener is set on every bind so it captures this bind's position. The bean is
        // looked up in dataList when the row is clicked, not when it is bound.
        holder.getParentView().setOnClickListener(new View.OnClickListener() {
            // join point passed to AspectHelper after each click
            private final JoinPoint.StaticPart clickPart = new Factory("ParcelInfoAdapter.java", getClass())
                    .makeSJP("method-execution",
                            new Factory("ParcelInfoAdapter.java", getClass()).makeMethodSig("1", "onClick",
                                    "com.quanoren.app.ui.home.loans_new.data.adapter.ParcelInfoAdapter$1",
                                    "android.view.View", "v", "", "void"), 85);

            @Override
            public void onClick(View v) {
                try {
                    // The point is built before the listener runs, so the finally block can hand
                    // that same point to AspectHelper.
                    JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                    try {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(dataList.get(position), position);
                    } finally {
                        // Runs whether the listener returned normally or threw.
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable thrown) {
                    // Lets checked and unchecked throwables leave onClick unchanged, even though
                    // onClick declares none.
                    throw rethrow(thrown);
                }
            }
        });

        // setData stores the bean and the position, so the delete dialog can report them later.
        holder.setData(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails and the original throwable
        // propagates as is. The RuntimeException return type only lets callers write throw
        // rethrow(x).
        throw (T) thrown;
    }


    /**
     * Binds one parcel to its row views and owns the row's delete label. That label's listener is
     * set once per holder, so it reads model and position from the fields written by the latest
     * setData.
     */
    class InfoViewHolder extends BaseViewHolder {
        private TextView tvName;
        private TextView tvNumber;
        private TextView tvArea;
        private TextView tvLongitude;
        private TextView tvDimensionality;
        private TextView tvAddress;
        private TextView tvDel;
        private ParcelModel.PlantBean model;
        private int position;

        InfoViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvNumber = (TextView) v.findViewById(R.id.tvNumber);
            tvArea = (TextView) v.findViewById(R.id.tvArea);
            tvLongitude = (TextView) v.findViewById(R.id.tvLongitude);
            tvDimensionality = (TextView) v.findViewById(R.id.tvDimensionality);
            tvDel = (TextView) v.findViewById(R.id.tvDel);
            tvAddress = (TextView) v.findViewById(R.id.tvAddress);
            // Gives the row's main layout a shadow drawable whose corner radius comes from the x16
            // dimension.
            CanShadowDrawable.Builder.on(v.findViewById(R.id.layMain))
                    .radius(activity.getResources().getDimension(R.dimen.x16)).create();

            tvDel.setOnClickListener(new View.OnClickListener() {
                // join point passed to AspectHelper after each click
                private final JoinPoint.StaticPart clickPart = new Factory("ParcelInfoAdapter.java", getClass())
                        .makeSJP("method-execution",
                                new Factory("ParcelInfoAdapter.java", getClass()).makeMethodSig("1", "onClick",
                                        "com.quanoren.app.ui.home.loans_new.data.adapter.ParcelInfoAdapter$InfoViewHolder$1",
                                        "android.view.View", "v", "", "void"), 133);

                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint point = Factory.makeJP(clickPart, this, this, v);
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);//创建构造器
                            builder.setTitle("提示");
                            builder.setMessage("确定删除此地块信息？");
                            builder.setNegativeButton("取消", null);
                            // Only the positive button acts. The negative button gets a null
                            // listener, so it just closes the dialog.
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Reads the holder's model and position at the moment of
                                    // confirmation, not when the label was tapped.
                                    if (itemClick != null)
                                        itemClick.delInfo(model, position);
                                }
                            });

                            builder.show();
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }
            });
        }

        @Override
        public void setData(Object data, int position) {
            // The position is stored because the delete label's listener, set once in the
            // constructor, has no other way to know which row it belongs to.
            this.position = position;
            // Throws ClassCastException if anything other than a PlantBean is passed.
            model = (ParcelModel.PlantBean) data;
            tvName.setText(model.getVulgo());
            tvNumber.setText(model.getLand_num());
            tvLongitude.setText(model.getLongitude());
            tvDimensionality.setText(model.getLatitude());
            // A null or empty acreage clears the text instead of showing the unit alone. For
            // example, an acreage of 3.5 shows as 3.5 followed by the mu unit character.
            if (model.getAcreage() != null && !model.getAcreage().equals("")) {
                tvArea.setText(model.getAcreage() + "亩");
            } else {
                tvArea.setText("");
            }

            // The else branch clears any text left over from the bean this recycled holder showed
            // before.
            if (model.getAddress() != null && !model.getAddress().equals("")) {
                tvAddress.setText(model.getAddress());
            } else {
                tvAddress.setText("");
            }

        }
    }


    /**
     * Replaces any earlier listener. Null turns confirmed deletes into no-ops.
     */
    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Called only from the dialog's positive button, with the holder's current bean and position.
     */
    public interface OnItemClick {
        void delInfo(ParcelModel.PlantBean model, int pos);
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Called with the tapped row's bean and the position captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(ParcelModel.PlantBean model, int pos);
    }


    /**
     * Keeps the root row view so onBindViewHolder can attach the row-tap listener. Its setData
     * does nothing; InfoViewHolder overrides it.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        private View parentView;

        BaseViewHolder(View itemView) {
            super(itemView);
            parentView = itemView;
        }

        public View getParentView() {
            return parentView;
        }

        public void setData(Object data, int position) {

        }
    }


}
