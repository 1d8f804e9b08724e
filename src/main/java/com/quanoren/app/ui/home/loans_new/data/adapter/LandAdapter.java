/*
 * Lists ParcelModel.ImgBean images in rows built from item_ownership_image, where an entry that is
 * not an ImgBean, such as null, becomes an add-image tile. Tapping that tile calls
 * OnItemClick.addImage, and confirming the delete icon on an image calls deleteOwnership with the
 * image and its bound position. Entries arrive through replaceAll or add, and delete removes one
 * by index. getDataList exposes the live backing list, so edits made through it skip the adapter's
 * notifications.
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
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.model.ParcelModel;

import java.util.ArrayList;
import java.util.List;

public class LandAdapter extends RecyclerView.Adapter<LandAdapter.BaseViewHolder> {
    private List<ParcelModel.ImgBean> dataList = new ArrayList<>();
    private Activity activity;
    private OnItemClick itemClick;


    public LandAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<ParcelModel.ImgBean> getDataList() {
        return dataList;
    }

    /**
     * Clears first; a null or empty argument leaves no rows, and the elements are copied, so null
     * entries in the argument are kept and become add tiles.
     */
    public void replaceAll(@Nullable List<ParcelModel.ImgBean> dataList) {
        this.dataList.clear();
        if (dataList != null && dataList.size() > 0) {
            this.dataList.addAll(dataList);
        }
        this.notifyDataSetChanged();
    }

    /**
     * A null model is ignored; with 2 entries present the new one lands at index 2, and only that
     * slot is announced.
     */
    public void add(@Nullable ParcelModel.ImgBean model) {
        if (model != null) {
            this.dataList.add(model);
            this.notifyItemInserted(dataList.size() - 1);
        }
    }

    /**
     * A position at or above the size throws IndexOutOfBoundsException, so only indexes of
     * existing rows may be passed.
     */
    public void delete(int position) {
        if (position >= 0 && dataList.size() > 0) {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view type argument is ignored; every row uses ImageViewHolder.
        return new LandAdapter.ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ownership_image, parent, false));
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

        public void setData(Object obj, int position) {
        }
    }

    class ImageViewHolder extends BaseViewHolder {
        private ImageView ivImage, ivDel;
        private int position;
        /**
         * Null when the row shows the add tile.
         */
        private ParcelModel.ImgBean model = null;

        ImageViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivDel = itemView.findViewById(R.id.ivDel);
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no image bound, the row is removed from this adapter at once, without a
                    // dialog or a callback.
                    if (model == null) {
                        delete(position);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("提示");
                        builder.setMessage("确定删除此图片信息？");
                        // The confirm text is on the negative button, which carries the delete
                        // callback; the positive button only dismisses the dialog.
                        builder.setPositiveButton("取消", null);
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (itemClick != null) {
                                    // Only reports the choice; removing the entry is up to the
                                    // listener, for example through delete.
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
        public void setData(Object obj, int position) {
            // Everything set by an earlier bind is reset first, because a recycled holder may have
            // shown the other kind of tile.
            this.position = position;
            model = null;

            ivImage.setOnClickListener(null);
            ivDel.setVisibility(View.VISIBLE);
            ivImage.setBackgroundResource(R.drawable.bg_report_submit_border);
            // instanceof is false for null, so null entries take the add-image branch.
            if (obj instanceof ParcelModel.ImgBean) {
                // 设置图片
                model = (ParcelModel.ImgBean) obj;
                if (model != null) {
                    Glide.with(activity).load(model.getImg())
                            .apply(new RequestOptions().placeholder(R.drawable.ic_default_image1).error(R.drawable.ic_default_image1).dontAnimate()).into(ivImage);
                    ivImage.setOnClickListener(null);
                }
            } else {
                // 添加图片
                ivImage.setBackgroundResource(0);
                Glide.with(activity).load(R.drawable.ic_add_image).apply(new RequestOptions().dontAnimate()).into(ivImage);
                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClick != null) {
                            itemClick.addImage();
                        }
                    }
                });
                // Hidden because the add tile has nothing to delete.
                ivDel.setVisibility(View.GONE);
            }
        }
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface OnItemClick {
        void deleteOwnership(ParcelModel.ImgBean model, int position);

        void addImage();
    }
}
