/*
 * Shows recommended products in a RecyclerView, one image, price and title row per item. Callers
 * load rows with replaceAllData and append rows with addData; both change the same datalist and
 * then redraw every row. The list stays null until the first replaceAllData call, and getItemCount
 * reports 0 until then. Binding fills each row from the model at its position and then passes the
 * holder to the base adapter.
 */
package com.quanoren.app.ui.home.snapup.adapter;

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

import java.util.ArrayList;

/**
 * Description: 主页fragment,一级目录下二级适配器
 */
public class FragmentProductAdapter extends AbsRecyclerViewAdapter {

    /**
     * Stays null until the first replaceAllData call, which creates it.
     */
    private ArrayList<ArgRecommentModel> datalist;

    public FragmentProductAdapter(RecyclerView view){

        super(view);

    }

    /**
     * Reuses the existing list object when there is one, so a list obtained earlier from
     * getDatalist sees the new rows as well.
     */
    public void replaceAllData(ArrayList<ArgRecommentModel> items){

        if(null == datalist){

            datalist = new ArrayList<>();

        } else {

            datalist.clear();

        }

        datalist.addAll(items);

        notifyDataSetChanged();

    }

    public void addData(ArrayList<ArgRecommentModel> items){

        datalist.addAll(items);

        notifyDataSetChanged();

    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fragment_product, parent, false));

    }

    @Override
    public void onBindViewHolder(ClickableViewHolder baseViewHolder, int i) {

        if(baseViewHolder instanceof ViewHolder){

            ViewHolder holder = (ViewHolder)baseViewHolder;

            ArgRecommentModel model = datalist.get(i);

            // Loads through the application context, so the request is not tied to one screen's
            // lifecycle; the same placeholder image covers both loading and failure.
            Glide.with(UP72Application.getInstance())
                    .load(model.getHeadImage())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_prompt_no_data)
                            .error(R.mipmap.ic_prompt_no_data)
                            .centerInside())
                    .into(holder.iv_head);

            // The price gets a yuan sign and a space in front of it, e.g. a price of 12.5 shows as
            // "¥ 12.5".
            holder.tv_price.setText("¥ " + model.getProductPrice());

            holder.tv_title.setText(model.getProductName());

        }

        // Runs for every holder, after this row's own fields have been set.
        super.onBindViewHolder(baseViewHolder, i);

    }

    @Override
    public int getItemCount() {

        return null == datalist? 0 : datalist.size();

    }

    private class ViewHolder extends ClickableViewHolder{

        public ImageView iv_head;
        public TextView tv_price, tv_title;
        public View view1, view2;

        public ViewHolder(View itemView) {

            super(itemView);

            iv_head = $(R.id.iv_icon);

            tv_price = $(R.id.tv_price);

            tv_title = $(R.id.tv_title);

            view1 = $(R.id.view1);

            view2 = $(R.id.view2);

        }
    }


    /**
     * Returns the live list rather than a copy, or null before the first replaceAllData call.
     */
    public ArrayList<ArgRecommentModel> getDatalist() {

        return datalist;

    }

}
