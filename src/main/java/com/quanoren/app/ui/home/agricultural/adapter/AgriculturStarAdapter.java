/*
 * Draws a row of identical star icons, one per item, where the count sets the number of stars.
 * getStarNumber sets only the count and keeps the current drawable, while setStarNumber sets both.
 * Each of them is followed by a full refresh.
 */
package com.quanoren.app.ui.home.agricultural.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;

public class AgriculturStarAdapter extends AbsRecyclerViewAdapter {
    private Context mContext;
    /**
     * Zero until one of the setters runs, so a new adapter shows no stars.
     */
    private int starNumber;
    private Activity mActivity;
    /**
     * Used until setStarNumber replaces it with another resource.
     */
    private int mDrawable = R.drawable.ic_star;//选择星星

    public AgriculturStarAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemview = LayoutInflater.from(mContext).inflate(R.layout.adapter_agricultural_star, parent, false);
        return new ViewHolder(itemview);
    }


    @Override
    public int getItemCount() {
        return starNumber;
    }

    public void getStarNumber(int num) {
        starNumber = num;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            // Every position gets the same drawable, so rows differ only in count: a count of 4
            // gives four identical icons.
            holde.mStar.setImageDrawable(mContext.getResources().getDrawable(mDrawable));
        }
        super.onBindViewHolder(holder, position);
    }

    public void setStarNumber(int number, int drawable) {
        starNumber = number;
        mDrawable = drawable;
        notifyDataSetChanged();
    }


    public class ViewHolder extends ClickableViewHolder {


        public ImageView mStar;

        public ViewHolder(View itemView) {
            super(itemView);
            mStar = $(R.id.iv_adapter_star);
        }
    }
}
