/*
 * Feeds a list widget with rows that each show two entries side by side. replaceAll swaps in a new
 * list and a click flag, then notifyDataSetChanged makes the widget call getCount and getView
 * again. getView reuses row views through a ViewHolder kept on the view's tag. When the flag is
 * on, it wires each entry to open a web page through RouteManager, built from that entry's id,
 * name and image path.
 */
package com.quanoren.app.ui.home.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.manager.RouteManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动条目适配器
 */
public class RollingAdapter extends BaseAdapter {

    /**
     * Rows to display, one RollingModel per row; it is replaced wholesale by replaceAll and is
     * never null.
     */
    private ArrayList<RollingModel> models = new ArrayList<>();
    private Context context;
    /**
     * When false, getView leaves both entries without click listeners, so rows only display text.
     */
    private boolean isShow;

    public RollingAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换全部
     */
    public void replaceAll(@Nullable List<RollingModel> list, boolean isShow) {
        // Cleared first so that a null or empty list gives zero rows instead of keeping the old
        // ones. The contents are copied into this adapter's own list, so later adds or removes on
        // the caller's list don't reach the widget until the next replaceAll.
        this.models.clear();
        if (list != null && list.size() > 0) {
            this.models.addAll(list);
        }
        this.isShow = isShow;
        // Comes after both fields are set, because the redraw it triggers reads both models and
        // isShow.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means there is no recycled row, so item_view is inflated and its child views
        // are cached in a ViewHolder on the tag. Otherwise the cached holder is reused and no
        // findViewById lookups repeat.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_view, viewGroup, false);
            holder.lay1 = (RelativeLayout) view.findViewById(R.id.lay1);
            holder.tvTab1 = (TextView) view.findViewById(R.id.tvTab1);
            holder.tvContent1 = (TextView) view.findViewById(R.id.tvContent1);
            holder.lay2 = (RelativeLayout) view.findViewById(R.id.lay2);
            holder.tvTab2 = (TextView) view.findViewById(R.id.tvTab2);
            holder.tvContent2 = (TextView) view.findViewById(R.id.tvContent2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every field is set again on each call because a recycled view still shows the previous
        // row's text.
        holder.tvTab1.setText("种植秘籍");
        holder.tvTab2.setText("种植秘籍");
        holder.tvContent1.setText(models.get(position).getName1());
        holder.tvContent2.setText(models.get(position).getName2());
        // Listeners are cleared before the isShow checks so that a row recycled from a time when
        // isShow was true stops opening the earlier row's page once isShow is false.
        holder.tvContent1.setOnClickListener(null);
        holder.tvContent2.setOnClickListener(null);


        // With no braces, the condition covers only the setOnClickListener call below. The
        // listener reads models at tap time through the captured position, so it uses whatever
        // model sits at that index when tapped.
        if (isShow)
        holder.tvContent1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address is the fixed base with id1 appended, so id1 = 42 ends in
                // ?id=42; name1 and imgPath1 are passed along to toWebView.
                RouteManager.getInstance().toWebView(context,"http://www.news.example/projects/home/hotspot/Information.html?id="
                        +models.get(position).getId1(),"链花头条",models.get(position).getName1(),models.get(position).getImgPath1());
            }
        });
        if (isShow)
        holder.tvContent2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the first entry, but with the second entry's id, name and image path.
                RouteManager.getInstance().toWebView(context,"http://www.news.example/projects/home/hotspot/Information.html?id="+models.get(position).getId2()
                        ,"链花头条",models.get(position).getName2(),models.get(position).getImgPath2());
            }
        });


        return view;
    }

    // 滚动表数据模型
    public static class RollingModel {
        /**
         * Fields suffixed 1 feed a row's first entry and fields suffixed 2 its second. The ids go
         * into the page query, and the names are both shown as text and passed to toWebView.
         */
        private int id1;
        private String name1;
        private int id2;
        private String name2;
        private String imgPath1;
        private String imgPath2;

        public int getId1() {
            return id1;
        }

        public void setId1(int id1) {
            this.id1 = id1;
        }

        public int getId2() {
            return id2;
        }

        public void setId2(int id2) {
            this.id2 = id2;
        }

        public String getName1() {
            return name1;
        }

        public void setName1(String name1) {
            this.name1 = name1;
        }

        public String getName2() {
            return name2;
        }

        public void setName2(String name2) {
            this.name2 = name2;
        }

        public String getImgPath1() {
            return imgPath1;
        }

        public void setImgPath1(String imgPath1) {
            this.imgPath1 = imgPath1;
        }

        public String getImgPath2() {
            return imgPath2;
        }

        public void setImgPath2(String imgPath2) {
            this.imgPath2 = imgPath2;
        }
    }

    /**
     * Caches the child views of one inflated item_view so getView can skip lookups on recycled
     * rows.
     */
    class ViewHolder {
        private RelativeLayout lay1;
        private TextView tvTab1;
        private TextView tvContent1;
        private RelativeLayout lay2;
        private TextView tvTab2;
        private TextView tvContent2;
    }
}
