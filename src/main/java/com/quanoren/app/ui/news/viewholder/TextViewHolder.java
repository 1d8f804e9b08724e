/*
 * Binds a text-only news item to a list row: the constructor looks up the views once, and setData
 * fills them from a NewsListModel, showing read and like counts as plain numbers. Each bind sets a
 * new click listener that hands the row and the item's id to the listener from
 * setOnItemClickListener, inside a join point reported to AspectHelper.
 */
package com.quanoren.app.ui.news.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.model.NewsListModel;
import com.quanoren.app.utils.AspectHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TextViewHolder extends RecyclerView.ViewHolder {
    private TextView tv_news_title,tv_news_date ,tv_news_comment,tv_news_prise;
    private ImageView iv_zhiding;
    /**
     * Looked up at click time; while null, clicks only reach the aspect.
     */
    private OnItemClickListener itemClick;

    public TextViewHolder(View itemView) {
        super(itemView);
        tv_news_title = (TextView) itemView.findViewById(R.id.tv_news_title);
        tv_news_date = (TextView) itemView.findViewById(R.id.tv_news_date);
        tv_news_comment = (TextView) itemView.findViewById(R.id.tv_news_comment);
        tv_news_prise = (TextView) itemView.findViewById(R.id.tv_news_prise);
        iv_zhiding = (ImageView) itemView.findViewById(R.id.iv_zhiding);
        // Starts hidden; setData shows it only for items whose is_top is 1.
        iv_zhiding.setVisibility(View.GONE);
    }

    public void setOnItemClickListener(OnItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    public void setData(final NewsListModel newsListModel) {

        tv_news_title.setText(newsListModel.getTitle());
        tv_news_date.setText(newsListModel.getCreated_at());
        // Counts are shown in full here, without the ten-thousand shortening PICViewHolder
        // applies.
        tv_news_comment.setText(String.valueOf(newsListModel.getRead_num()));
        tv_news_prise.setText(String.valueOf(newsListModel.getThumbs_up()));

        // Replaced on every bind, so the captured newsListModel is always the one this row
        // currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            private final JoinPoint.StaticPart clickStaticPart = createClickStaticPart();

            // Describes this onClick for the click aspect
            private JoinPoint.StaticPart createClickStaticPart() {
                Factory factory = new Factory("TextViewHolder.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.news.viewholder.TextViewHolder$1",
                        "android.view.View", "view", "", "void"), 44);
            }

            @Override
            public void onClick(View view) {
                try {
                    // Any throwable raised inside, including one from the listener, is rethrown as
                    // it is, after the aspect call in the finally block has run.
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

        // Any is_top other than 1 hides the marker, which resets rows reused from a top item.
        if (newsListModel.getIs_top()==1){
            iv_zhiding.setVisibility(View.VISIBLE);
        }else {
            iv_zhiding.setVisibility(View.GONE);
        }
    }
}
