/*
 * Fills the news category grid, one text row per NewsTags showing its tag name. The row at
 * selectPositon is coloured main_color and every other row main_text_color. Both setters call
 * notifyDataSetChanged, so replacing the tags or moving the selection redraws every row.
 */
package com.quanoren.app.ui.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.model.NewsTags;

import java.util.ArrayList;
import java.util.List;

/**
 * News category grid of NewsCategoryDialog; the tab shown in the pager is marked selected.
 */
public class NewsCategoryDialogAdapter extends BaseAdapter {
    private List<NewsTags> models = new ArrayList<>();
    private Context context;
    /**
     * Starts at 0, so the first tag is highlighted until setSelectPositon is called; a position
     * outside the list highlights nothing.
     */
    private int selectPositon;

    public NewsCategoryDialogAdapter(Context context) {
        this.context = context;
    }

    public void setNewsCateData(List<NewsTags> list) {
        models.clear();
        // A null list leaves the grid empty.
        if (list != null) {
            models.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelectPositon(int positon) {
        this.selectPositon = positon;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int i) {
        return models.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_news_category_dialog_item, viewGroup, false);
        }
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(models.get(position).getTag_name());
        // The colour is set on every bind, so a recycled view that was once selected doesn't keep
        // its highlight.
        tv_name.setTextColor(context.getResources().getColor(position == selectPositon ? R.color.main_color : R.color.main_text_color));
        return view;
    }
}
