/*
 * RecyclerView adapter that shows NewsModel rows, each with a Glide-loaded image, a title and a
 * creation time. It holds the list by reference: getData and replaceAll swap the list, addDate
 * appends to it, and each then calls notifyDataSetChanged so every row rebinds. getModels hands
 * back that same list, which click handling uses to find a row by position.
 */
package com.quanoren.app.ui.home.news.adatper;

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
import com.quanoren.app.model.NewsModel;

import java.util.List;

public class NewsAdatper extends AbsRecyclerViewAdapter {

    private List<NewsModel> models;

    public List<NewsModel> getModels() {
        return models;
    }

    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any bind uses it for Glide.
     */
    private Context mContext;

    public NewsAdatper(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_news, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {


        if (holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            // The model's image path is appended to a fixed host; placeholder and error use the
            // same drawable, so a failed image looks like one still loading.
            Glide.with(mContext).load("http://images.app-host.example/" + models.get(position).getImg_url())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_default_image1)
                            .error(R.drawable.ic_default_image1).centerCrop()).into(holde.ivImg);
            holde.tvTitle.setText(models.get(position).getTitle());
            holde.tvTime.setText(models.get(position).getCreated_at());
        }

        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows, so the adapter can be attached before any
        // data arrives.
        return models == null ? 0 : models.size();
    }

    public void getData(List<NewsModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    public void replaceAll(List<NewsModel> models) {
        this.models = null;
        this.models = models;
        notifyDataSetChanged();
    }

    public void addDate(List<NewsModel> models) {
        // Appends into the list last given to getData or replaceAll, so that caller's list object
        // grows too.
        this.models.addAll(models);
        notifyDataSetChanged();

    }

    private class ViewHolder extends ClickableViewHolder {

        private TextView tvTitle = (TextView) $(R.id.tv_news_title);
        private ImageView ivImg = (ImageView) $(R.id.iv_news_image);
        private TextView tvTime = (TextView) $(R.id.tv_news_time);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
