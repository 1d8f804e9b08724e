/*
 * Shows a list of recommended products, one row each with a rounded product image, a yen-prefixed
 * price and the product name. The adapter keeps its own list of items. replaceAllData swaps in all
 * of that list at once and redraws every row. onCreateViewHolder inflates a row, and the inner
 * holder caches its three views. onBindViewHolder then takes the item at the row's position from
 * the list and fills those views.
 */
package com.quanoren.app.ui.home.agricultural_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.UP72Application;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.ArgRecommentModel;
import com.quanoren.app.widget.GlideRoundTransform;

import java.util.ArrayList;

public class RecommendAdapter extends AbsRecyclerViewAdapter {

    /**
     * Backing list, created once and never reassigned; getItemCount and onBindViewHolder both read
     * it, so row count and bound positions always agree.
     */
    private ArrayList<ArgRecommentModel> datalist = new ArrayList<>();

    public RecommendAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * Copies the elements rather than keeping the caller's list, so later edits to that list show
     * up only after another call; passing null throws from addAll.
     */
    public void replaceAllData(ArrayList<ArgRecommentModel> lists) {
        datalist.clear();
        datalist.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.adapter_rec_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        // Lets the base class handle the holder before this method fills in the row.
        super.onBindViewHolder(holder, position);

        // Only rows built by this adapter's own holder type are filled; any other holder is left
        // as the base class bound it.
        if (holder instanceof ViewHolder) {
            ViewHolder mholder = (ViewHolder) holder;
            ArgRecommentModel model = datalist.get(position);
            // Glide is given the application context, so the load follows the application's
            // lifecycle rather than a screen's; the same default image serves as placeholder and
            // error, so a missing or failing image looks like one still loading.
            Glide.with(UP72Application.getInstance())
                    .load(model.getHeadImage())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_image1)
                            .error(R.drawable.ic_default_image1)
                            .centerCrop()
                            .transform(new GlideRoundTransform(getContext())))
                    .into(mholder.iv_head);

            // Plain string concatenation, so a price value of 12.5 displays as "¥ 12.5".
            mholder.tv_price.setText("¥ " + model.getProductPrice());
            mholder.tv_title.setText(model.getProductName());

        }
    }


    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Finds the child views once at creation so each bind only sets their contents.
     */
    private class ViewHolder extends ClickableViewHolder {
        private ImageView iv_head;
        private TextView tv_price;
        private TextView tv_title;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }

}
