/*
 * Lists the goods of a category, with an optional banner image as an extra first row whenever
 * imageUrl is non-empty. getItemCount and getItemViewType both add that banner at position 0, and
 * onBindViewHolder subtracts one from the position of goods rows to reach the data index. The
 * banner is sized to the screen width minus fixed margins at a 264:60 aspect ratio, and the last
 * goods row hides its divider. Goods can be replaced wholesale, appended page by page or cleared.
 */
package com.quanoren.app.ui.shop.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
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
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideRoundTransform;
import com.quanoren.app.widget.video.NiceVideoPlayer.NiceUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopCateContentAdapter extends AbsRecyclerViewAdapter {
    private List<GoodModel> datalist = new ArrayList<>();
    private Context mContext;
    /**
     * A non-empty value switches on the banner row and the index shift. Null or empty means no
     * banner and positions map straight onto datalist.
     */
    private String imageUrl;

    /**
     * A full refresh is needed because adding or removing the banner shifts every row's position
     * by one.
     */
    public void setCataImageUrl(String url) {
        this.imageUrl = url;
        notifyDataSetChanged();
    }

    public String getCataImageUrl() {
        return imageUrl;
    }

    public ShopCateContentAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public void replaceAllData(List<GoodModel> list) {
        datalist.clear();
        datalist.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Null or empty lists are ignored; otherwise the appended range is reported after the banner
     * row, if any, and the former last row is rebound to show its divider again.
     */
    public void addAll(@Nullable List<GoodModel> list) {
        // getItemCount includes the banner, so with a banner and 4 goods the count is 5. Two new
        // goods are reported at positions 5 and 6, and row 4, which was the last good with its
        // divider hidden, is rebound.
        if (list != null && list.size() > 0) {
            int position = getItemCount();
            datalist.addAll(list);
            notifyItemRangeInserted(position, list.size());
            if (position > 0) {
                notifyItemChanged(position - 1);
            }
        }
    }

    public void clearData() {
        datalist.clear();
        notifyDataSetChanged();
    }

    public List<GoodModel> getData() {
        return datalist;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // View type 1 is the banner from getItemViewType; every other value gets a goods row.
        return viewType == 1
                ? new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_adapter_cate_image, parent, false))
                : new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_adapter_cate_content, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) holder;
            Glide.with(mContext).load(imageUrl).apply(new RequestOptions().centerCrop().optionalTransform(new GlideRoundTransform(mContext))).into(imageHolder.iv);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageHolder.iv.getLayoutParams();
            // Example: screen width 1080 px, size_80 of 240 px and size_15 of 45 px give 1080 -
            // 240 - 90 = 750 px.
            int Width = (int) (NiceUtil.getScreenWidth(mContext) - mContext.getResources().getDimension(R.dimen.size_80) - 2
                    * mContext.getResources().getDimension(R.dimen.size_15));
            //图片比例为 264*60
            int height = 60 * Width / 264;
            // With a width of 750, height = 60 * 750 / 264 = 170 after integer division.
            layoutParams.height = height;
            layoutParams.width = Width;
            imageHolder.iv.setLayoutParams(layoutParams);

        }
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            if (!StringUtils.isEmpty(imageUrl)) {
                // With a banner, adapter position 1 maps to datalist index 0.
                position = position - 1;//有图片单独一个布局，所要显示图片的下标为（下面布局的下标-1）
            }
            Glide.with(mContext).load(datalist.get(position).getHome_recommended_images()).apply(new RequestOptions().optionalTransform(new GlideRoundTransform(mContext))).into(viewHolder.iv_bg);
            viewHolder.tv_name.setText(datalist.get(position).getTitle());
            viewHolder.tv_price.setText("¥" + datalist.get(position).getMax_price());
            // Compares the shifted index with the list size, so only the final good hides its
            // divider, whether or not a banner is shown.
            if (position == datalist.size() - 1) {
                viewHolder.view_divider.setVisibility(View.GONE);
            } else {
                viewHolder.view_divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() { //有图片 +1 (图片单独一个布局)
        return StringUtils.isEmpty(imageUrl) ? datalist.size() : datalist.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        //有图片才显示图片
        if (!StringUtils.isEmpty(imageUrl)) {
            // Only position 0 becomes the banner; every later position is a goods row.
            return position == 0 ? 1 : 2;
        }
        return 2;
    }

    private class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public ImageView iv_bg = $(R.id.iv_bg);
        public TextView tv_name = $(R.id.tv_name);
        public TextView tv_price = $(R.id.tv_price);
        public View view_divider = $(R.id.view_divider);

        public ViewHolder(View itemView) {

            super(itemView);
        }
    }

    private class ImageHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
        public ImageView iv = $(R.id.iv);

        public ImageHolder(View itemView) {
            super(itemView);
        }

    }
}
