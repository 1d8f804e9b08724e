/*
 * Shows a comment's media as a list in which each string is a URL. Those ending in ".mp4" become
 * an inline video player that opens full screen on click, and all others load through Glide as
 * rounded, center-cropped images. The constructor holds the given list as is, so changes to it
 * show after a notify call.
 */
package com.quanoren.app.ui.home.agricultural_new.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.UP72Application;
import com.quanoren.app.widget.GlideRoundTransform;
import com.quanoren.app.widget.video.artplayer_java.VideoView;
import com.quanoren.app.widget.video.artplayer_ui.ControlPanel;

import java.util.ArrayList;

public class CommentPhotoAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private ArrayList<String> data;

    public CommentPhotoAdapter(Activity activity, ArrayList<String> jsonData) {
        this.activity = activity;
        data = jsonData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        PhotoViewHolder viewHolder;
        View view;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.agr_photo_item, viewGroup, false);
        viewHolder = new PhotoViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PhotoViewHolder) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            String url = data.get(position);
            // The check is case-sensitive and looks only at the suffix, e.g. "a.MP4" is loaded as
            // an image.
            if (url.endsWith(".mp4")) {
                // Both views are set on every bind, because a recycled holder may still be showing
                // the other kind.
                holder.iv_video.setVisibility(View.VISIBLE);
                holder.iv_photo.setVisibility(View.GONE);
                // A new control panel and the URL are set on each bind, with the player in the
                // LIST window type.
                ControlPanel controlPanel = new ControlPanel(activity);
                holder.iv_video.setControlPanel(controlPanel);
                holder.iv_video.setUp(url);
                holder.iv_video.setWindowType(VideoView.WindowType.LIST);

                holder.iv_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.iv_video.startFullscreen(0);
                    }
                });

            } else {
                holder.iv_video.setVisibility(View.GONE);
                holder.iv_photo.setVisibility(View.VISIBLE);
                // Glide is tied to the application rather than to the activity, so the request
                // does not follow the activity's lifecycle; the same default drawable shows while
                // loading and on failure.
                Glide.with(UP72Application.getInstance())
                        .load(url)
                        .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_image1)
                            .error(R.drawable.ic_default_image1)
                            .centerCrop()
                            .transform(new GlideRoundTransform(activity))
                        )
                        .into(holder.iv_photo);
            }



        }

    }


    @Override
    public int getItemCount() {
        // A null list shows no items.
        return data == null ? 0 : data.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private VideoView iv_video;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            iv_video = itemView.findViewById(R.id.iv_video);
        }
    }

}
