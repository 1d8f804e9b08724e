/*
 * Binds a replaceable list of price-guarantee products to RecyclerView rows that show a title, a
 * subtitle and a background image. The image view is sized at bind time to the screen width minus
 * side padding, with a fixed 656:250 ratio. The context saved in onCreateViewHolder is reused in
 * onBindViewHolder for Glide and for reading resources.
 */
package com.quanoren.app.ui.jiagebaozhang.two.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.JgbzProductModel;

import java.util.ArrayList;
import java.util.List;

public class BZProductListAdapter extends AbsRecyclerViewAdapter {
    private Context mContext;
    /**
     * Initialised here and only cleared or refilled afterwards, so it is never null.
     */
    private List<JgbzProductModel> datalist = new ArrayList<>();

    public BZProductListAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * Replaces the whole list and redraws every row; items must be non-null, because addAll throws
     * on null.
     */
    public void replaceAllData(List<JgbzProductModel> items) {
        datalist.clear();
        datalist.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it are not shown until a
     * notify call.
     */
    public List<JgbzProductModel> getData() {
        return datalist;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for onBindViewHolder; RecyclerView creates a holder before binding it, so this is
        // set before it is used.
        mContext = parent.getContext();
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_ins_product_list, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            JgbzProductModel model = datalist.get(position);

            viewHolder.tv_product_name.setText(model.getTitle());
            viewHolder.tv_product_des.setText(model.getTitle_son());

            Glide.with(mContext).load(model.getBg_img()).apply(new RequestOptions()
                    .placeholder(R.drawable.ic_default_image2)
                    .error(R.drawable.ic_default_image2)
                    .centerCrop())
                    .into(viewHolder.iv_bg);

            FrameLayout.LayoutParams paramz = (FrameLayout.LayoutParams) viewHolder.iv_bg.getLayoutParams();

            // Screen width minus the horizontal padding on both sides
            int leftWidth = (int) (mContext.getResources().getDisplayMetrics().widthPixels
                    - mContext.getResources().getDimension(R.dimen.left_or_right_padding) * 2.0F);

            // Keep the 656:250 aspect ratio of the background image
            int heightM = 250 * leftWidth;
            // Integer math, e.g. a 1080px screen with 30px padding gives leftWidth 1020, heightM
            // 255000 and height 388.
            int height = heightM / 656;

            paramz.height = height;
            paramz.width = leftWidth;

            // Reassigning the params makes the view take the new size on its next layout pass.
            viewHolder.iv_bg.setLayoutParams(paramz);
        }
    }

    @Override
    public int getItemCount() {
        return datalist == null ? 0 : datalist.size();
    }


    public class ViewHolder extends ClickableViewHolder {
        public TextView tv_product_name;
        public TextView tv_product_des;

        public ImageView iv_bg;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_product_name = (TextView) $(R.id.tv_product_name);
            tv_product_des = (TextView) $(R.id.tv_product_des);
            iv_bg = (ImageView) $(R.id.iv_bg);
        }
    }

}
