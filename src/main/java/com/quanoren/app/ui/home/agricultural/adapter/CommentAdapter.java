/*
 * Binds a list of comment records to RecyclerView rows, each showing the commenter's phone text
 * from StringUtils.PhoneSq, an avatar, a horizontal star list, the time, the text and up to four
 * image thumbnails. Rows are created in onCreateViewHolder, which also captures the Context that
 * every later bind and image load uses. Data comes in through getData, replaceAll or addAll, and
 * each of these triggers the matching RecyclerView notification. Thumbnail URLs are built by
 * prefixing a fixed image host to each image path.
 */
package com.quanoren.app.ui.home.agricultural.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.CommentModel;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论adapter
 */
public class CommentAdapter extends AbsRecyclerViewAdapter {
    /**
     * After getData this is the caller's own list object, so replaceAll and addAll then change
     * that list too.
     */
    private List<CommentModel> mData;
    /**
     * Holds only the star adapter built by the most recent bind, because each bind replaces it.
     */
    private AgriculturStarAdapter mAdapter;
    private Context mContext;

    public CommentAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This Context is reused by onBindViewHolder and showImageView for Glide and the layout
        // manager.
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            CommentModel model = mData.get(position);
            // The phone text is whatever StringUtils.PhoneSq returns for the user's mobile number.
            holde.tvPhone.setText(StringUtils.PhoneSq(model.getCotton_user_id().getMobile_phone()));
            // The default avatar drawable is used both while loading and when the load fails.
            Glide.with(mContext)
                    .load(model.getCotton_user_id().getAvatar())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_my_avatar_default)
                            .error(R.drawable.ic_my_avatar_default)
                            .centerCrop())
                    .into(holde.mHead);
            // A new layout manager and star adapter are built on every bind, so a recycled row
            // never keeps the previous comment's star list.
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            holde.rvStar.setHasFixedSize(true);
            holde.rvStar.setItemAnimator(null);
            holde.rvStar.setLayoutManager(manager);
            mAdapter = new AgriculturStarAdapter(holde.rvStar);
            holde.rvStar.setAdapter(mAdapter);
            // The star adapter's content comes from the comment's start_level value.
            mAdapter.getStarNumber(model.getStart_level());
            holde.tvTime.setText(model.getCreated_at());
            holde.tvContent.setText(model.getContent());
            if (model.getImages().size() > 0) {
                holde.llImg.setVisibility(View.VISIBLE);
            } else {
                holde.llImg.setVisibility(View.GONE);
            }
            // All four slots are hidden first because a recycled row may still show an earlier
            // comment's images; a row that showed 3 images and is rebound to a comment with 1
            // image ends with only ivStar1 visible.
            holde.ivStar1.setVisibility(View.GONE);
            holde.ivStar2.setVisibility(View.GONE);
            holde.ivStar3.setVisibility(View.GONE);
            holde.ivStar4.setVisibility(View.GONE);
            // The image count selects how many slots are filled in order; a count of 2 fills
            // ivStar1 and ivStar2. A count with no matching case leaves all four slots hidden.
            switch (model.getImages().size()) {
                case 1:
                    showImageView("http://images.example/" + model.getImages().get(0).getImage_path(), holde.ivStar1);

                    break;
                case 2:
                    showImageView("http://images.example/" + model.getImages().get(0).getImage_path(), holde.ivStar1);
                    showImageView("http://images.example/" + model.getImages().get(1).getImage_path(), holde.ivStar2);

                    break;
                case 3:
                    showImageView("http://images.example/" + model.getImages().get(0).getImage_path(), holde.ivStar1);
                    showImageView("http://images.example/" + model.getImages().get(1).getImage_path(), holde.ivStar2);
                    showImageView("http://images.example/" + model.getImages().get(2).getImage_path(), holde.ivStar3);

                    break;

                case 4:
                    showImageView("http://images.example/" + model.getImages().get(0).getImage_path(), holde.ivStar1);
                    showImageView("http://images.example/" + model.getImages().get(1).getImage_path(), holde.ivStar2);
                    showImageView("http://images.example/" + model.getImages().get(2).getImage_path(), holde.ivStar3);
                    showImageView("http://images.example/" + model.getImages().get(3).getImage_path(), holde.ivStar4);
                    break;

            }

        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * Holds the row's views; ivStar1 to ivStar4 are the image thumbnail slots, not stars.
     */
    public class ViewHolder extends ClickableViewHolder {
        private ImageView mHead = $(R.id.iv_comment_head);
        private TextView tvPhone = $(R.id.tv_agricultur_phone);
        private RecyclerView rvStar = $(R.id.rv_star);
        private ImageView ivStar1 = $(R.id.iv_agricltural_star1);
        private ImageView ivStar2 = $(R.id.iv_agricltural_star2);
        private ImageView ivStar3 = $(R.id.iv_agricltural_star3);
        private ImageView ivStar4 = $(R.id.iv_agricltural_star4);
        private TextView tvTime = $(R.id.tv_agricultur_time);
        private TextView tvContent = $(R.id.tv_agricultur_cotent);
        private LinearLayout llImg = $(R.id.ll_comment_img);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Makes the slot visible before starting the load, then loads the image center-cropped, with
     * the default image shown while loading and when the load fails.
     */
    private void showImageView(String path, ImageView id) {
        id.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .load(path)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_image1)
                        .error(R.drawable.ic_default_image1)
                        .centerCrop())
                .into(id);
    }

    @Override
    public int getItemCount() {
        // Returns 0 until a list has been set.
        return mData == null ? 0 : mData.size();
    }

    public void getData(List<CommentModel> data) {
        mData = data;
        // Refreshes every row, since the whole list reference has changed.
        notifyDataSetChanged();

    }

    /**
     * 替换所有数据
     */
    public void replaceAll(@Nullable List<CommentModel> list) {
        // Creates the list on first use, so replaceAll works before getData has been called.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        // A null or empty list leaves the adapter empty after the clear.
        if (list != null && list.size() > 0) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void addAll(@Nullable List<CommentModel> list) {
        if (list != null && list.size() > 0) {
            // The insert starts at the old size; with 10 rows present and 5 added, rows 10 to 14
            // are reported as inserted.
            int start = mData.size();
            mData.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }
}
