/*
 * Binds one news item that has a cover image to a list row: the constructor looks up the row's
 * views once, and setData fills them from a NewsListModel each time the row is bound. Read and
 * like counts of ten thousand or more are shortened, the cover is loaded by Glide with a rounded
 * transform, and a picture-count label and a top marker are shown or hidden per item. A click on
 * the row goes to the listener set through setOnItemClickListener, wrapped in a join point that is
 * handed to AspectHelper.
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
import com.quanoren.app.widget.GlideRoundTransform;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PICViewHolder extends RecyclerView.ViewHolder {

    private ImageView iv_surface_plot, iv_zhiding;
    private TextView tv_news_title, tv_news_date,tv_news_comment, tv_news_prise, tv_pic_number;

    /**
     * Read when the row is clicked, not when setData runs, so it may be set before or after
     * binding; while null, clicks reach only the aspect.
     */
    private OnItemClickListener itemClick;

    public PICViewHolder(View itemView) {
        super(itemView);
        tv_news_title = (TextView) itemView.findViewById(R.id.tv_news_title);
        tv_news_date = (TextView) itemView.findViewById(R.id.tv_news_date);
        tv_news_comment = (TextView) itemView.findViewById(R.id.tv_news_comment);
        tv_news_prise = (TextView) itemView.findViewById(R.id.tv_news_prise);
        tv_pic_number = (TextView) itemView.findViewById(R.id.tv_pic_number);
        iv_surface_plot = (ImageView) itemView.findViewById(R.id.iv_surface_plot);
        iv_zhiding = (ImageView) itemView.findViewById(R.id.iv_zhiding);
        // Hidden until setData decides from the item's is_top value.
        iv_zhiding.setVisibility(View.GONE);
    }

    public void setOnItemClickListener(OnItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    public void setData(final NewsListModel newsListModel) {
        tv_news_title.setText(newsListModel.getTitle());
        tv_news_date.setText(newsListModel.getCreated_at());

        String comment;
        String prise;

        // Counts at or above 10000 are divided by 10000 and given the 万+ suffix; for an integer
        // count of 25000 this gives 2 and the text 2万+, while 9999 stays 9999.
        if (newsListModel.getRead_num() >= 10000){
            comment = newsListModel.getRead_num()/10000 + "万+";
        }else {
            comment = String.valueOf(newsListModel.getRead_num());
        }
        if (newsListModel.getThumbs_up() >= 10000){
            prise = newsListModel.getThumbs_up()/10000 + "万+";
        }else {
            prise = String.valueOf(newsListModel.getThumbs_up());
        }


        tv_news_comment.setText(comment);
        tv_news_prise.setText(prise);

        // The same drawable serves as the placeholder while loading and as the image when loading
        // fails.
        Glide.with(itemView.getContext())
                .load(newsListModel.getImg_url())
                .apply(new RequestOptions()
                .placeholder(R.drawable.ic_default_image1)
                .error(R.drawable.ic_default_image1)
                .centerCrop()
                .transform(new GlideRoundTransform(itemView.getContext())))
                .into(iv_surface_plot);

        // A new listener is set on every bind, so a recycled row reports the id of the item it
        // currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            // Built once per listener instance, when setData creates that listener.
            private final JoinPoint.StaticPart clickStaticPart = createClickStaticPart();

            // Describes this onClick for the click aspect
            private JoinPoint.StaticPart createClickStaticPart() {
                Factory factory = new Factory("PICViewHolder.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.news.viewholder.PICViewHolder$1",
                        "android.view.View", "view", "", "void"), 61);
            }

            @Override
            public void onClick(View view) {
                // Any throwable from building the join point, from the listener or from the aspect
                // is rethrown unchanged through sneakyThrow.
                try {
                    JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);
                    try {
                        if (itemClick != null) {
                            // Passes itemView, the view this listener is attached to, together
                            // with the bound item's id.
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

        // A positive count of 5 shows as 5图; zero or less hides the label, so a recycled row does
        // not keep an old count.
        if (newsListModel.getCount_num() > 0){
            tv_pic_number.setVisibility(View.VISIBLE);
            tv_pic_number.setText(String.valueOf(newsListModel.getCount_num()) + "图");
        }else {
            tv_pic_number.setVisibility(View.GONE);
        }

        // Only an is_top of 1 shows the marker; any other value hides it again on reused rows.
        if (newsListModel.getIs_top()==1){
            iv_zhiding.setVisibility(View.VISIBLE);
        }else {
            iv_zhiding.setVisibility(View.GONE);
        }
    }
}
