/*
 * Shows a mixed list of news items in a RecyclerView, choosing one of three row layouts per item.
 * getItemViewType returns each entry's type code, and onCreateViewHolder maps that code to a text,
 * picture or video holder. onBindViewHolder then hands the entry's data to that holder's setData,
 * which casts it to NewsListModel and fills the row. Each row's tap goes to the one listener
 * registered with setOnItemClickListener, passing the item's id.
 */
package com.quanoren.app.ui.home.home.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.model.NewsListModel;
import com.quanoren.app.ui.home.home.HomeItemType;
import com.quanoren.app.ui.news.viewholder.OnItemClickListener;
import com.quanoren.app.utils.TimeUtil;
import com.quanoren.app.widget.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.BaseViewHolder> {
    /**
     * Entries bound by position; each carries a type code that selects the layout and a data
     * object that must be a NewsListModel for the three handled codes.
     */
    private List<HomeItemType> dataList = new ArrayList<>();
    /**
     * Read at tap time rather than bind time, so a listener set after rows are shown still gets
     * their taps; while it is null, taps do nothing.
     */
    private OnItemClickListener itemClick;
    private Activity mActivity;

    public InformationAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 替换全部
     */
    public void replaceAll(@Nullable List<HomeItemType> list) {
        // Cleared first so a null or empty list empties the view; the entries are copied, so later
        // adds or removes on the caller's list don't show until the next replaceAll.
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only codes 1005, 1006 and 1007 produce a holder; any other code leaves this null, so the
        // list is expected to hold only these codes.
        BaseViewHolder viewHolder = null;

        // 1005 文字, 1006 图片, 1007 视频
        switch (viewType) {
            case 1005:
                viewHolder = new TextViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.adapter_news_cate_list_item_text, viewGroup, false));
                break;
            case 1006:
                viewHolder = new PHOViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_news_cate_list_item_pic, viewGroup, false));
                break;
            case 1007:
                viewHolder = new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_news_cate_list_item_video, viewGroup, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder here was created for the code getItemViewType gave at this position, so each
        // subclass's cast holds as long as the data matches its code.
        holder.setData(dataList.get(position).data);
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView passes this value to onCreateViewHolder and reuses a holder only for
        // positions with the same value.
        return dataList.get(position).type;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        itemClick = itemClickListener;
    }

    /**
     * Common base so one adapter can hold three row kinds; setData does nothing here, and each
     * subclass overrides it to fill its own views.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(Object data) {
        }
    }

    private class TextViewHolder extends BaseViewHolder {
        private TextView tv_news_title;
        private TextView tv_news_date;
        private TextView tv_news_comment;
        private TextView tv_news_prise;
        private ImageView iv_zhiding;

        public TextViewHolder(View itemView) {
            super(itemView);
            tv_news_title = itemView.findViewById(R.id.tv_news_title);
            tv_news_date = itemView.findViewById(R.id.tv_news_date);
            tv_news_comment = itemView.findViewById(R.id.tv_news_comment);
            tv_news_prise = itemView.findViewById(R.id.tv_news_prise);
            iv_zhiding=itemView.findViewById(R.id.iv_zhiding);

            // Hidden when the row is created; setData then shows it only when getIs_top() returns
            // 1.
            iv_zhiding.setVisibility(View.GONE);

        }

        @Override
        public void setData(final Object data) {
            // Throws ClassCastException if the entry's data is not a NewsListModel.
            final NewsListModel newsListModel = (NewsListModel) data;
            tv_news_title.setText(newsListModel.getTitle());
            tv_news_date.setText(newsListModel.getCreated_at());
            // String.valueOf turns the counts into text; a bare int passed to setText would be
            // looked up as a string resource id instead.
            tv_news_comment.setText(String.valueOf(newsListModel.getRead_num()));
            tv_news_prise.setText(String.valueOf(newsListModel.getThumbs_up()));

            // A new listener is set on every bind so that the captured newsListModel matches the
            // row's current item after recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClick != null)
                        itemClick.onItemClick(itemView, newsListModel.getId());
                }
            });
            // Both branches are needed because holders are recycled: a row that showed an item
            // with is_top 1 and is rebound to one with is_top 0 must hide the marker again.
            if (newsListModel.getIs_top()==1){
                iv_zhiding.setVisibility(View.VISIBLE);
            }else {
                iv_zhiding.setVisibility(View.GONE);
            }
        }
    }

    private class PHOViewHolder extends BaseViewHolder {
        private TextView tv_news_title;
        private TextView tv_news_date;
        private TextView tv_news_comment;
        private TextView tv_news_prise;
        private TextView tv_pic_number;
        private ImageView iv_surface_plot;
        private ImageView iv_zhiding;


        PHOViewHolder(View itemView) {
            super(itemView);
            tv_news_title = itemView.findViewById(R.id.tv_news_title);
            tv_news_date = itemView.findViewById(R.id.tv_news_date);
            tv_news_comment = itemView.findViewById(R.id.tv_news_comment);
            tv_news_prise = itemView.findViewById(R.id.tv_news_prise);
            tv_pic_number = itemView.findViewById(R.id.tv_pic_number);
            iv_surface_plot = itemView.findViewById(R.id.iv_surface_plot);
            iv_zhiding=itemView.findViewById(R.id.iv_zhiding);

            iv_zhiding.setVisibility(View.GONE);
        }

        @Override
        public void setData(final Object data) {
            final NewsListModel newsListModel = (NewsListModel) data;
            tv_news_title.setText(newsListModel.getTitle());
            tv_news_date.setText(newsListModel.getCreated_at());
            tv_news_comment.setText(String.valueOf(newsListModel.getRead_num()));
            tv_news_prise.setText(String.valueOf(newsListModel.getThumbs_up()));
            // Hidden on each bind and shown only for a nonzero count. For example, count_num 3
            // shows "3图" and count_num 0 keeps it hidden.
            tv_pic_number.setVisibility(View.GONE);
            if (newsListModel.getCount_num() != 0) {
                tv_pic_number.setVisibility(View.VISIBLE);
                tv_pic_number.setText(String.valueOf(newsListModel.getCount_num()) + "图");
            }

            if (newsListModel.getIs_top() == 1) {
                iv_zhiding.setVisibility(View.VISIBLE);
            } else {
                iv_zhiding.setVisibility(View.GONE);
            }

            // Loads the cover into the recycled ImageView. The same default drawable is used while
            // loading and on failure, and GlideRoundTransform is added to the crop.
            Glide.with(itemView.getContext())
                    .load(newsListModel.getImg_url())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_image1)
                            .error(R.drawable.ic_default_image1)
                            .centerCrop()
                            .transform(new GlideRoundTransform(itemView.getContext())))
                    .into(iv_surface_plot);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClick != null)
                        itemClick.onItemClick(itemView, newsListModel.getId());
                }
            });
        }
    }

    private class VideoViewHolder extends BaseViewHolder {
        private TextView tv_news_title;
        private TextView tv_news_date;
        private TextView tv_news_comment;
        private TextView tv_news_prise;
        private TextView tv_video_number;

        private ImageView iv_image_video;
        private ImageView iv_zhiding;

        VideoViewHolder(View itemView) {
            super(itemView);
            tv_news_title = itemView.findViewById(R.id.tv_news_title);
            tv_news_date = itemView.findViewById(R.id.tv_news_date);
            tv_news_comment = itemView.findViewById(R.id.tv_news_comment);
            tv_news_prise = itemView.findViewById(R.id.tv_news_prise);
            tv_video_number = itemView.findViewById(R.id.tv_video_number);
            iv_image_video = itemView.findViewById(R.id.iv_image_video);
            iv_zhiding = itemView.findViewById(R.id.iv_zhiding);

            iv_zhiding.setVisibility(View.GONE);
        }
        @Override
        public void setData(final Object data) {
            final NewsListModel newsListModel = (NewsListModel) data;
            tv_news_title.setText(newsListModel.getTitle());
            tv_news_date.setText(newsListModel.getCreated_at());
            tv_news_comment.setText(String.valueOf(newsListModel.getRead_num()));
            tv_news_prise.setText(String.valueOf(newsListModel.getThumbs_up()));
            // For video rows, count_num is formatted by TimeUtil.getTimeFormat instead of being
            // shown as a plain number, and the label is always visible.
            tv_video_number.setText(TimeUtil.getTimeFormat(newsListModel.getCount_num()));

            // Loads the same way as the picture row, but without the rounded transform.
            Glide.with(itemView.getContext()).load(newsListModel.getImg_url())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_image1)
                            .error(R.drawable.ic_default_image1).centerCrop())
                    .into(iv_image_video);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClick != null)
                        itemClick.onItemClick(itemView, newsListModel.getId());
                }
            });
            // Set on every bind, as in the other holders, because a recycled row keeps its
            // previous visibility.
            if (newsListModel.getIs_top() == 1) {
                iv_zhiding.setVisibility(View.VISIBLE);
            } else {
                iv_zhiding.setVisibility(View.GONE);
            }
        }
    }
}
