/*
 * Binds video comments into RecyclerView rows, each showing the commenter's avatar cropped to a
 * circle by Glide along with name, content and creation date. getAllModel supplies the list and
 * addModel extends it, and both call notifyDataSetChanged so every row is rebound.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.VideoPlayModel;

import java.util.List;

public class VideoPlayAdapter extends AbsRecyclerViewAdapter {
    /**
     * Null until getAllModel is called; getItemCount counts null as zero rows.
     */
    private List<VideoPlayModel.CommentListBean> model;
    /**
     * Taken from the parent in onCreateViewHolder and used by Glide in onBindViewHolder, which
     * RecyclerView only calls on a holder it has already created.
     */
    private Context mContext;

    public VideoPlayAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return  new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_videoplay, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if(holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_my_normal)
                    .error(R.drawable.ic_my_normal)
                    .centerCrop();
            // The avatar value is treated as a path appended to a fixed image host; both
            // placeholder and error show the default profile drawable, and the circle crop is
            // applied after centerCrop.
            Glide.with(mContext).load("http://images.example/" + model.get(position).getCommentatorAvatar()).apply(options).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holde.ivHead);
            holde.tvName.setText(model.get(position).getCommentatorName());
            holde.tvContent.setText(model.get(position).getContent());
            holde.tvDate.setText(model.get(position).getCreatedAtStr());
        }
        super.onBindViewHolder(holder,position);
    }

    /**
     * Keeps the caller's list itself, not a copy, so later addModel calls append into that same
     * list object.
     */
    public void getAllModel(List<VideoPlayModel.CommentListBean> model){
        if(this.model != null){
            this.model = null;
        }
        this.model = model;
        notifyDataSetChanged();
    }

    /**
     * Precondition: getAllModel must already have set a non-null list, since this appends to it.
     */
    public void addModel(List<VideoPlayModel.CommentListBean> model){
        this.model.addAll(model);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return model == null ? 0 : model.size();
    }

    private class  ViewHolder extends ClickableViewHolder {
        /**
         * These initializers run after super(itemView) returns, so the views are looked up in the
         * inflated adapter_videoplay row.
         */
        public ImageView ivHead = $(R.id.iv_videoplay_head);
        public TextView tvName = $(R.id.tv_videoplay_name);
        public TextView tvContent = $(R.id.tv_videoplay_content);
        public TextView tvDate = $(R.id.tv_videoplay_date);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
