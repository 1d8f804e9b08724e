/*
 * Shows the technical-service people for a product, one row each with a round avatar, a name and a
 * technical class. The adapter holds its own copy of the items. replaceAllData clears that copy,
 * refills it and redraws the list. onCreateViewHolder inflates a row, and the inner holder looks
 * up its views once. onBindViewHolder takes the item at the row's position and writes its avatar
 * and text into those cached views.
 */
package com.quanoren.app.ui.home.agricultural_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.UP72Application;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.ArgProductDetailModel;

import java.util.ArrayList;

public class TechniqueServiceAdapter extends AbsRecyclerViewAdapter {

    /**
     * Owned by the adapter and never reassigned; the row count and the position lookups in binding
     * both come from this list.
     */
    private ArrayList<ArgProductDetailModel.Technical> datalist = new ArrayList<>();

    public TechniqueServiceAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * Clears and then copies, so the caller's list is not kept; a null argument throws from
     * addAll, and an empty one leaves the list with no rows.
     */
    public void replaceAllData(ArrayList<ArgProductDetailModel.Technical> lists) {
        datalist.clear();
        datalist.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.adapter_product_de_tach_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        // The base class sees the holder first; this method then fills in the row.
        super.onBindViewHolder(holder, position);

        // Rows from other holder types are skipped and only get what the base class did.
        if (holder instanceof ViewHolder) {
            ViewHolder mholder = (ViewHolder) holder;
            ArgProductDetailModel.Technical model = datalist.get(position);
            // One default avatar covers both loading and failure; the second apply adds a circular
            // crop so the portrait is drawn round.
            Glide.with(UP72Application.getInstance())
                    .load(model.getHeadPortrait())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_avatar_default)
                            .error(R.drawable.ic_avatar_default)
                            .centerCrop())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mholder.iv_head);

            mholder.tv_name.setText(model.getName());
            // The second text view shows the person's technical class, not a job title taken from
            // elsewhere.
            mholder.tv_zhiy.setText(model.getTechnicalClass());

        }
    }


    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Caches the avatar and the two text views when the row is created, so binding does no view
     * lookups.
     */
    private class ViewHolder extends ClickableViewHolder {
        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_zhiy;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_zhiy = itemView.findViewById(R.id.tv_zhiy);
        }
    }

}
