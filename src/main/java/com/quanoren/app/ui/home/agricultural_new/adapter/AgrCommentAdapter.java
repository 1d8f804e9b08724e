/*
 * Shows a list of user comments. Each row has a round avatar, a user name, a rating, the comment
 * text and, when the comment carries JSON data, a horizontal row of photos. Callers fill modelList
 * through replaceAll for a fresh list or addAll to append more items, and binding reads the same
 * list by position.
 */
package com.quanoren.app.ui.home.agricultural_new.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.UP72Application;
import com.quanoren.app.model.AgrCommentModel;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AgrCommentAdapter extends RecyclerView.Adapter {

    /**
     * Backing list for getItemCount and binding; positions handed to onBindViewHolder index
     * straight into it.
     */
    ArrayList<AgrCommentModel.AgrComment> modelList = new ArrayList<>();
    /**
     * Used as the context for the nested photo row's layout manager and for CommentPhotoAdapter.
     */
    private Activity activity;
    public AgrCommentAdapter(Activity context) {
        this.activity=context;
    }
    /**
     * A null or empty list just clears the adapter; a full data-set change is always signalled,
     * even when nothing is added.
     */
    public void replaceAll(@Nullable List<AgrCommentModel.AgrComment> list) {

        modelList.clear();
        if (list != null && list.size() > 0) {
            modelList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items and signals only the new range: with 10 items and 5
     * appended, notifyItemRangeInserted(10, 5) covers positions 10 to 14. A null or empty list
     * changes nothing and sends no notification.
     */
    public void addAll(@Nullable List<AgrCommentModel.AgrComment> list) {
        if (list != null && list.size() > 0) {
            int start = modelList.size();
            modelList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_agr_comment_item, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentViewHolder){
            CommentViewHolder viewHolder= (CommentViewHolder) holder;
            AgrCommentModel.AgrComment model=modelList.get(position);
            // Loads through the application instance, so the request is not bound to the
            // activity's lifecycle; the default avatar serves as both placeholder and error image,
            // and the second apply adds the circular crop.
            Glide.with(UP72Application.getInstance())
                    .load(model.getHeadImage())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_avatar_default)
                            .error(R.drawable.ic_avatar_default)
                            .centerCrop())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(viewHolder.iv_head);
            viewHolder.tv_user_name.setText(model.getUserName());
            viewHolder.ratingBar.setRating(model.getUserCode());
            viewHolder.tv_content.setText(model.getContent());
            String jsonData=model.getJsonData();
            // Holders are recycled, so visibility is set on both branches; otherwise a comment
            // without photos could show the previous comment's row.
            if (StringUtils.isEmpty(jsonData)){
                viewHolder.recyclerView.setVisibility(View.GONE);
            }else {
                viewHolder.recyclerView.setVisibility(View.VISIBLE);
                // Each bind with photos builds a fresh layout manager and CommentPhotoAdapter from
                // getJsonDataList, replacing whatever the recycled holder showed before.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL, false);
                viewHolder.recyclerView.setHasFixedSize(true);
                viewHolder.recyclerView.setItemAnimator(null);
                viewHolder.recyclerView.setLayoutManager(linearLayoutManager);
                CommentPhotoAdapter adapter=new CommentPhotoAdapter(activity,model.getJsonDataList());
                viewHolder.recyclerView.setAdapter(adapter);
            }
        }

    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }


    /**
     * Looks up the row's views once when the holder is created, so binding only sets values.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_head;
        private TextView tv_user_name;
        private RatingBar ratingBar;
        private TextView tv_content;
        private RecyclerView recyclerView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.recyclerView);
        }
    }
}
