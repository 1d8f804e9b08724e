/*
 * Shows a list of ItemModel rows in a RecyclerView and picks a layout for each row from the
 * model's type field. Callers fill it with replaceAll, which swaps the whole list and redraws
 * everything, or with addAll, which appends rows and notifies only the inserted range.
 * getItemViewType passes each model's type to onCreateViewHolder, which inflates the matching
 * layout into a holder subclass. onBindViewHolder then hands the model's data object to that
 * holder's setData. The adapter keeps its own dataList, and the elements of each list passed in
 * are copied into it.
 */
package com.quanoren.app.ui.my.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.model.ItemModel;

import java.util.ArrayList;
import java.util.List;

public class MyCreditAdapter extends RecyclerView.Adapter<MyCreditAdapter.BaseViewHolder> {
    private List<ItemModel> dataList = new ArrayList<>();
    private Activity activity;

    public MyCreditAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clearing first means a null or empty argument leaves the adapter empty; notifyDataSetChanged
     * redraws every row because all positions may have changed.
     */
    public void replaceAll(@Nullable final List<ItemModel> newDataList) {
        dataList.clear();
        if (newDataList != null && newDataList.size() > 0) {
            dataList.addAll(newDataList);
        }
        notifyDataSetChanged();
    }

    public void addAll(@Nullable final List<ItemModel> newDataList) {
        if (newDataList != null && newDataList.size() > 0) {
            // The start is the old size, so appending 3 rows to 5 notifies start 5, count 3
            // (positions 5 to 7); null or empty input notifies nothing.
            int start = dataList.size();
            dataList.addAll(newDataList);
            notifyItemRangeInserted(start, newDataList.size());
        }
    }

    @Override
    public MyCreditAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // The view type comes from getItemViewType; a type outside these three cases leaves holder
        // null and returns null.
        switch (viewType) {
            case ItemModel.Type.ITEM_CREDIT_TOP:
                holder = new TopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_top,
                        parent, false));
                break;
            case ItemModel.Type.ITEM_CREDIT_TITLE:
                holder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_title,
                        parent, false));
                break;
            case ItemModel.Type.ITEM_CREDIT_CONTENT:
                holder = new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_content,
                        parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyCreditAdapter.BaseViewHolder holder, int position) {
        // The position must lie within dataList; the data goes to the holder that was created for
        // this row's type.
        ItemModel itemModel = dataList.get(position);
        holder.setData(itemModel.data);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Returns the model's type unchanged, so the stored types must match the cases handled in
     * onCreateViewHolder.
     */
    public int getItemViewType(int position) {
        return dataList.get(position).type;
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binds nothing by default; subclasses override this to fill their own views.
         */
        public void setData(Object data) {
        }
    }

    class TopViewHolder extends BaseViewHolder {
        TopViewHolder(View itemView) {
            super(itemView);
        }
    }

    class TypeViewHolder extends BaseViewHolder {
        TypeViewHolder(View itemView) {
            super(itemView);
        }
    }

    class TitleViewHolder extends BaseViewHolder {
        private TextView tvTitle;

        TitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }

        @Override
        public void setData(Object data) {
            // Shows the string form of data, so a null data throws NullPointerException.
            tvTitle.setText(data.toString());
        }
    }

    class ContentViewHolder extends BaseViewHolder {
        private TextView tvContent;

        ContentViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tvContent);
        }

        @Override
        public void setData(Object data) {
            tvContent.setText(data.toString());
        }
    }

    class RecommendViewHolder extends BaseViewHolder {
        private TextView tvTitle;
        private TextView tvLook;
        private TextView tvTime;
        private ImageView ivImage;
        RecommendViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvLook = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
            ivImage = itemView.findViewById(R.id.ivImage);
        }

        @Override
        public void setData(Object data) {

        }
    }
}
