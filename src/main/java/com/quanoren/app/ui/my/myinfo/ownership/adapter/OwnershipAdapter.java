/*
 * Feeds a RecyclerView with ownership images. Each row's data is a server OwnershipModel, a
 * loadable path string, or the literal ADD_DATA marker, which renders an add button. The activity
 * supplies rows through replaceAll and add, and delete keeps the ADD_DATA row last. Taps on the
 * add button, and confirmed deletes of server images, go to the OnItemClick listener. Rows without
 * a model are dropped directly.
 */
package com.quanoren.app.ui.my.myinfo.ownership.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.model.OwnershipModel;

import java.util.ArrayList;
import java.util.List;

public class OwnershipAdapter extends RecyclerView.Adapter<OwnershipAdapter.BaseViewHolder> {

    private Activity activity;
    /**
     * getDataList returns this same list rather than a copy. Changes made through it skip the
     * change notifications the other methods send.
     */
    private List<ItemModel> dataList = new ArrayList<>();

    public OwnershipAdapter(Activity activity) {
        this.activity = activity;
    }

    public List<ItemModel> getDataList() {
        return dataList;
    }

    /**
     * Copies the items into the existing list, so later edits to the caller's list do not reach
     * the adapter. Null or an empty list clears every row.
     */
    public void replaceAll(@Nullable List<ItemModel> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after any existing ADD_DATA row, without moving it, and notifies only that single
     * insertion.
     */
    public void add(@Nullable ItemModel itemModel) {
        if (itemModel != null) {
            dataList.add(itemModel);
            notifyItemInserted(dataList.size() - 1);
        }
    }

    /**
     * Removes the row at position, then makes sure the last row is the ADD_DATA marker. For
     * example, removing index 2 from [A, B, ADD_DATA] leaves [A, B], so the marker is re-added.
     * Removing index 0 leaves [B, ADD_DATA], which needs no change. The whole list is redrawn
     * because later positions shift.
     */
    public void delete(int position) {
        if (position >= 0 && dataList.size() > 0) {
            dataList.remove(position);
            // keep the "add image" entry at the end of the list
            if (!dataList.get(dataList.size() - 1).data.equals("ADD_DATA")) {
                dataList.add(new ItemModel(ItemModel.Type.ITEM_OWNERSHIP_IMAGE, "ADD_DATA"));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case ItemModel.Type.ITEM_OWNERSHIP_IMAGE:
                View view1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ownership_image, parent, false);
                holder = new ImageViewHolder(view1);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(dataList.get(position).data, position);
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(Object data, int position) {
        }
    }

    class ImageViewHolder extends BaseViewHolder {
        private ImageView ivImage, ivDel;
        private OwnershipModel model = null;
        private String path = null;
        /**
         * This is the position captured at bind time. The delete click uses this stored value
         * rather than a fresh lookup.
         */
        private int position;

        ImageViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivDel = itemView.findViewById(R.id.ivDel);
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row without a model is removed from the list at once, with no prompt. The
                    // ADD_DATA row never reaches this branch, because its delete icon is hidden.
                    if (model == null) {
                        delete(position);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("提示");
                        builder.setMessage("确定删除此图片信息？");
                        // The positive button only dismisses the dialog, and deletion is wired to
                        // the negative button. Deletion is handed to the listener rather than done
                        // here, so the listener owns the server call and the list update.
                        builder.setPositiveButton("取消", null);
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (itemClick != null) {
                                    itemClick.deleteOwnership(model, position);
                                }
                            }
                        });
                        builder.show();
                    }
                }
            });
        }

        @Override
        public void setData(Object data, int position) {
            this.position = position;
            // Holders are recycled, so the fields, click listener, delete icon and background are
            // reset before the new data is applied.
            model = null;
            path = null;
            ivImage.setOnClickListener(null);
            ivDel.setVisibility(View.VISIBLE);
            ivImage.setBackgroundResource(R.drawable.bg_report_submit_border);

            if (data instanceof OwnershipModel) {
                model = (OwnershipModel) data;
                // Server images load from a fixed media host joined with the model's img_url. The
                // default image shows while loading and on error.
                Glide.with(activity)
                        .load("http://media.example/" + model.getImg_url())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_default_image1)
                                .error(R.drawable.ic_default_image1)
                                .dontAnimate())
                        .into(ivImage);
                ivImage.setOnClickListener(null);
            } else {
                path = (String) data;
                if (path.equals("ADD_DATA")) {
                    // The add button drops the border and hides the delete icon. A tap on it calls
                    // the listener's addImage.
                    ivImage.setBackgroundResource(0);
                    Glide.with(activity).load(R.drawable.ic_add_image)
                            .apply(new RequestOptions().dontAnimate())
                            .into(ivImage);
                    ivImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClick != null) {
                                itemClick.addImage();
                            }
                        }
                    });
                    ivDel.setVisibility(View.GONE);
                } else {
                    Glide.with(activity).load(path)
                            .apply(new RequestOptions().dontAnimate())
                            .into(ivImage);
                    ivImage.setOnClickListener(null);
                }
            }
        }
    }

    private OnItemClick itemClick;

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface OnItemClick {
        void addImage();

        void deleteOwnership(OwnershipModel model, int position);
    }
}
