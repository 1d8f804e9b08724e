/*
 * Binds video entries into RecyclerView rows, loading each cover image with Glide and showing its
 * title, content and creation time. As in the comment adapter, getAllModel sets the list, addModel
 * extends it, and each change triggers notifyDataSetChanged.
 */
package com.quanoren.app.ui.home.video.adapter;

import android.content.Context;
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
import com.quanoren.app.model.VideoModel;

import java.util.List;

public class ViedoAdapter extends AbsRecyclerViewAdapter {
    private List<VideoModel.VideoEntityListBean> model;
    private Context mContext;

    public ViedoAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return  new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if(holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_default_image1)
                    .error(R.drawable.ic_default_image1)
                    .centerCrop();
            // The image URL is used exactly as returned, with no host prefix; a missing or failing
            // image shows ic_default_image1.
            Glide.with(mContext).load(model.get(position).getImagesUrl()).apply(options).into(holde.ivTit);
            holde.tvTit.setText(model.get(position).getTitle());
            holde.tvContent.setText(model.get(position).getContent());
            holde.tvTime.setText(model.get(position).getCreatedAtStr());
        }
        super.onBindViewHolder(holder,position);
    }

    /**
     * Holds the given list by reference; a null argument leaves the adapter with zero items.
     */
    public void getAllModel(List<VideoModel.VideoEntityListBean> model){
        if(this.model != null){
            this.model = null;
        }
        this.model = model;
        notifyDataSetChanged();
    }

    /**
     * Needs an earlier getAllModel with a non-null list, because it appends to that list.
     */
    public void addModel(List<VideoModel.VideoEntityListBean> model){
        this.model.addAll(model);
        notifyDataSetChanged();
    }

    /**
     * Returns 0 while no list is set, so the RecyclerView can be attached before any data arrives.
     */
    @Override
    public int getItemCount() {
        return model == null ? 0 : model.size();
    }

    private class  ViewHolder extends ClickableViewHolder {
        /**
         * Field initializers run after the super constructor, looking up the views of the
         * adapter_video row.
         */
        public ImageView ivTit = $(R.id.iv_video_image);
        public TextView tvTit = $(R.id.tv_video_title);
        public TextView tvContent = $(R.id.tv_video_content);
        public TextView tvTime = $(R.id.tv_video_time);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
