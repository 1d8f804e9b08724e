/*
 * Backs a RecyclerView news category list with an ArrayList of NewsListModel and picks one of
 * three row holders for each item. getItemViewType maps each model to 0, 1 or 2,
 * onCreateViewHolder inflates the matching text, picture or video layout, and onBindViewHolder
 * hands the model and the shared click listener to that holder. replaceAll, addAll and deleteAll
 * change the list and send the matching RecyclerView notification. The click listener is read at
 * bind time, so set it before rows are shown.
 */
package com.quanoren.app.ui.news.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quanoren.app.R;
import com.quanoren.app.model.NewsListModel;
import com.quanoren.app.ui.news.viewholder.OnItemClickListener;
import com.quanoren.app.ui.news.viewholder.PICViewHolder;
import com.quanoren.app.ui.news.viewholder.TextViewHolder;
import com.quanoren.app.ui.news.viewholder.VideoViewHolder;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentNewsCateAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Package-private and handed out by getModes; the positions RecyclerView passes in index
     * straight into this list.
     */
    ArrayList<NewsListModel> modelList = new ArrayList<>();
    private OnItemClickListener itemClick;

    public FragmentNewsCateAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换所有数据
     */
    public void replaceAll(@Nullable List<NewsListModel> list) {
        modelList.clear();
        // Null or empty input still leaves the list cleared, so replaceAll(null) empties the view.
        if(list != null && list.size() > 0) {
            modelList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加所有数据
     */
    public void addAll(@Nullable List<NewsListModel> list) {
        if(list != null && list.size() > 0) {
            // Example: with 10 rows and 5 new ones, start is 10 and rows 10 to 14 are reported as
            // inserted, so only the new rows are created instead of the whole list being rebound.
            int start = modelList.size();
            modelList.addAll(list);
            notifyItemRangeInserted(start,list.size());
        }
    }

    /**
     * 获取当前数据列表
     */
    public ArrayList<NewsListModel> getModes() {
        // Returns the backing list itself, so any edit made through it reaches the view only after
        // the caller sends a notify call.
        return modelList;
    }

    /**
     * 删除所有数据
     */
    public void deleteAll() {
        modelList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClick) {
        this.itemClick = itemClick;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {

        //根据传入的viewType参数，判断出当前显示的是哪一个ViewHolder，返回在onCreateViewHolder（）中新建的相应的ViewHolder
        if(viewtype==0){
            return new TextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_news_cate_list_item_text,viewGroup,false));
        }else if(viewtype==1){
            final PICViewHolder  pICViewHolder= new PICViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_news_cate_list_item_pic,viewGroup,false));
            return pICViewHolder;
        }else if(viewtype==2){
            return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_news_cate_list_item_video,viewGroup,false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if(viewHolder instanceof TextViewHolder){
            {
                final TextViewHolder textViewHolder=(TextViewHolder)viewHolder;
                // The listener is set again on every bind, so a holder reused from another row
                // takes whatever listener is current.
                textViewHolder.setOnItemClickListener(itemClick);
                textViewHolder.setData(modelList.get(position));
            }
        }else if  (viewHolder instanceof PICViewHolder){
            {
                final PICViewHolder  pICViewHolder=(PICViewHolder)viewHolder;
                pICViewHolder.setOnItemClickListener(itemClick);
                pICViewHolder.setData(modelList.get(position));
            }
        }else if (viewHolder instanceof VideoViewHolder) {
            final VideoViewHolder  videoViewHolder=(VideoViewHolder)viewHolder;
            videoViewHolder.setOnItemClickListener(itemClick);
            videoViewHolder.setData(modelList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }
    /*
    判断是什么类型的视图
    三个类型
    纯文字
    单张图片
    视频
     */
    @Override
    public int getItemViewType(int position) {
        NewsListModel itemViewType = modelList.get(position);
        //0是文字
        //视频是2  图片是1
        int viewType = 0;
        // news_type 1 with an empty img_url becomes text (0), and with an image it becomes picture
        // (1); news_type 2 is video (2); any other value stays 0 and shows as text.
        if (itemViewType.getNews_type() == 1) {
            if(StringUtils.isEmpty(itemViewType.getImg_url())){
                viewType = 0;
            } else {
                viewType = 1;
            }
        } else if (itemViewType.getNews_type() == 2) {
            viewType = 2;
        }
        return viewType;
    }
}
