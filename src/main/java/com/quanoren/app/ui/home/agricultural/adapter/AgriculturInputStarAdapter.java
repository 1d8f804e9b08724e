/*
 * Draws a set number of star icons for rating input, where the leading stars show a selected
 * drawable and the rest a default one. setStarNumber supplies the count, the last selected
 * position and both drawable resources in one call, then rebinds every star.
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

public class AgriculturInputStarAdapter extends AbsRecyclerViewAdapter {

    private Context mContext;
    /**
     * Stays zero until setStarNumber is called, so no star is bound before both drawables have
     * been set.
     */
    private int starNumber;
    private int starIndex;
    private Activity mActivity;
    private int mDrawable1;//默认星星
    private int mDrawable2;//选择星星

    public AgriculturInputStarAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemview = LayoutInflater.from(mContext).inflate(R.layout.adapter_agricultural_input_star, parent, false);
        return new ViewHolder(itemview);
    }


    @Override
    public int getItemCount() {
        return starNumber;
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            // Positions up to and including starIndex get the selected drawable. With 5 stars and
            // index 2, positions 0 to 2 are selected and 3 and 4 are plain; an index of -1 selects
            // none.
            if (position <= starIndex) {
                holde.mStar.setImageDrawable(mContext.getResources().getDrawable(mDrawable2));
            } else {
                holde.mStar.setImageDrawable(mContext.getResources().getDrawable(mDrawable1));
            }
        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * Replaces all four values together and refreshes the whole list, so moving the index redraws
     * every star, not just the ones that changed.
     */
    public void setStarNumber(int number, int index, int drawable1, int drawable2) {
        starNumber = number;
        starIndex = index;
        mDrawable1 = drawable1;
        mDrawable2 = drawable2;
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
