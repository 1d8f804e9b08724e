/*
 * Binds a video news item to a list row: the constructor finds the row's views, and setData fills
 * in the title, the date, the full read and like counts and a center-cropped cover loaded by
 * Glide, all from a NewsListModel. The item's count_num is formatted by TimeUtil into
 * tv_video_number, and that label is then hidden. Clicks are forwarded with the item id to the
 * listener from setOnItemClickListener, wrapped in a join point that AspectHelper receives
 * afterwards.
 */
package com.quanoren.app.ui.news.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.model.NewsListModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.TimeUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    private ImageView iv_image_video , iv_zhiding;
    private TextView tv_news_title, tv_news_date, tv_news_comment, tv_news_prise, tv_video_number;

    /**
     * Null until setOnItemClickListener is called; until then clicks reach only the aspect.
     */
    private OnItemClickListener itemClick;

    public VideoViewHolder(View itemView) {
        super(itemView);
        tv_news_title = (TextView) itemView.findViewById(R.id.tv_news_title);
        tv_news_date = (TextView) itemView.findViewById(R.id.tv_news_date);
        tv_news_comment = (TextView) itemView.findViewById(R.id.tv_news_comment);
        tv_news_prise = (TextView) itemView.findViewById(R.id.tv_news_prise);
        tv_video_number = (TextView) itemView.findViewById(R.id.tv_video_number);
        iv_image_video = (ImageView) itemView.findViewById(R.id.iv_image_video);
        iv_zhiding = (ImageView) itemView.findViewById(R.id.iv_zhiding);
        iv_zhiding.setVisibility(View.GONE);
    }

    public void setOnItemClickListener(OnItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    public void setData(final NewsListModel newsListModel) {
        tv_news_title.setText(newsListModel.getTitle());
        tv_news_date.setText(newsListModel.getCreated_at());
        tv_news_comment.setText(String.valueOf(newsListModel.getRead_num()));
        tv_news_prise.setText(String.valueOf(newsListModel.getThumbs_up()));

        // Unlike PICViewHolder, count_num is formatted through TimeUtil.getTimeFormat instead of
        // being shown as a number.
        tv_video_number.setText(TimeUtil.getTimeFormat(newsListModel.getCount_num()));

        // No rounded transform is applied here, unlike the picture row; the placeholder drawable
        // also stands in when loading fails.
        Glide.with(itemView.getContext())
                .load(newsListModel.getImg_url())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_image1)
                        .error(R.drawable.ic_default_image1)
                        .centerCrop())
                .into(iv_image_video);

        // A fresh listener per bind keeps the reported id in step with the item the recycled row
        // shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            private final JoinPoint.StaticPart clickStaticPart = createClickStaticPart();

            // Describes this onClick for the click aspect
            private JoinPoint.StaticPart createClickStaticPart() {
                Factory factory = new Factory("VideoViewHolder.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.news.viewholder.VideoViewHolder$1", "android.view.View", "view", "",
                        "void"), 56);
            }

            @Override
            public void onClick(View view) {
                try {
                    // Built before the listener runs, so the aspect in the finally block receives
                    // it even if the listener throws.
                    JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);
                    try {
                        if (itemClick != null) {
                            itemClick.onItemClick(itemView, newsListModel.getId());
                        }
                    } finally {
                        // Reports the click to the aspect once it has been handled
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            // Rethrows any throwable without wrapping it
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });

        // The label is hidden for every item after its text has been set.
        tv_video_number.setVisibility(View.GONE);

        // Only an is_top of 1 shows the marker.
        if (newsListModel.getIs_top()==1){
            iv_zhiding.setVisibility(View.VISIBLE);
        }else {
            iv_zhiding.setVisibility(View.GONE);
        }
    }
}
