/*
 * Shows a list of shop rows from a list of AgriculturalModel, each with name, address, distance, a
 * photo, a row of star icons and a score line. The caller hands in the list with getData and
 * appends further pages with addData. Both methods work on the same list object the caller passed,
 * and each change is reported to the RecyclerView so it rebinds the affected rows. Every bind
 * builds a fresh AgriculturStarAdapter for the row's nested horizontal list, sized from the
 * model's evaluation start value.
 */
package com.quanoren.app.ui.home.agricultural.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.AgriculturalModel;

import java.util.List;

public class AgriculturAdapter extends AbsRecyclerViewAdapter {

    /**
     * Holds the caller's list itself, not a copy, so addData appends into the caller's list too.
     */
    private List<AgriculturalModel> mData;
    /**
     * Taken from the parent in onCreateViewHolder and used while binding, which works because a
     * holder is always created before it is bound.
     */
    private Context mContext;
    /**
     * Overwritten on every bind, so it only refers to the star adapter of the row bound last.
     */
    private AgriculturStarAdapter mAdapter;

    public AgriculturAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemview = LayoutInflater.from(mContext).inflate(R.layout.adapter_agricultural, parent, false);
        return new ViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder holde = (ViewHolder) holder;
            holde.tvName.setText(mData.get(position).getShop_name());
            holde.tvAddress.setText(mData.get(position).getAddress());
            // A new horizontal layout manager and star adapter are set on each bind because a
            // recycled holder would otherwise keep the previous row's stars. The star count equals
            // getStart, so a start of 3 shows three icons.
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            holde.rvStar.setHasFixedSize(true);
            holde.rvStar.setItemAnimator(null);
            holde.rvStar.setLayoutManager(manager);
            holde.rvStar.setAdapter(mAdapter = new AgriculturStarAdapter(holde.rvStar));
            mAdapter.getStarNumber(mData.get(position).getEvaluate().getStart());
            Glide.with(mContext).load("http://images.example/" + mData.get(position).getImage()).apply(new RequestOptions()
                    .placeholder(R.drawable.ic_default_image1)
                    .error(R.drawable.ic_default_image1)
                    .centerCrop()).into(holde.ivImage);
            // A start of zero shows the no-rating text. Otherwise the score comes from getNum
            // rather than getStart, so a num of 4 shows "4分".
            if (mData.get(position).getEvaluate().getStart() == 0) {
                holde.tvNum.setText("暂无评分");
            } else {
                holde.tvNum.setText(mData.get(position).getEvaluate().getNum() + "分");
            }
            holde.tvDistance.setText(mData.get(position).getDistance());
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the RecyclerView can ask for the count
        // before getData is called.
        return mData == null ? 0 : mData.size();
    }

    public void getData(List<AgriculturalModel> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<AgriculturalModel> getmData() {
        return mData;
    }

    public void addData(List<AgriculturalModel> list) {
        if (list != null && list.size() > 0) {
            // New rows are inserted after the current last index: 10 rows plus 5 new ones reports
            // an insert at 10 with a count of 5. A null or empty list changes nothing and sends no
            // notification.
            int positionStart = mData.size();
            mData.addAll(list);
            notifyItemRangeInserted(positionStart, list.size());
        }
    }

    public class ViewHolder extends ClickableViewHolder {
        private TextView tvName;
        private TextView tvAddress;
        private RecyclerView rvStar;
        private ImageView ivImage;
        private TextView tvNum;
        private TextView tvDistance;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = $(R.id.tv_agricultur_name);
            tvAddress = $(R.id.tv_agricultur_address);
            rvStar = $(R.id.rv_star);
            ivImage = $(R.id.iv_agricltural_image);
            tvNum = $(R.id.tv_agricultur_num);
            tvDistance = $(R.id.tv_agricultur_distance);

        }
    }
}
