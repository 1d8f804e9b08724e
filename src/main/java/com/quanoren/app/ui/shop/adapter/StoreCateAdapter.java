/*
 * Lists the values of one specification group as tags. Each tag has a name, an optional rounded
 * picture, and a background and text colour picked from the value's status. The caller fills the
 * adapter with replaceAllData. An int index can be stored and read back with setAdapterIndex and
 * getAdapterIndex, but binding never reads it.
 */
package com.quanoren.app.ui.shop.adapter;

import android.content.Context;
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
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class StoreCateAdapter extends AbsRecyclerViewAdapter {

    /**
     * Copied from the caller in replaceAllData. getTagsData returns this same list, so a caller
     * that changes a value's status must call a notify method to redraw the tag.
     */
    private List<GoodModel.SpecificationsBean.ChooseBean.ValueBean> datalist=new ArrayList<>();

    private Context mContext;
    private int index;

    public StoreCateAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView);
    }

    public void replaceAllData(List<GoodModel.SpecificationsBean.ChooseBean.ValueBean> alldata){
        datalist.clear();
        datalist.addAll(alldata);
        notifyDataSetChanged();
    }


    public void setAdapterIndex(int _index){
        this.index=_index;
    }

    public int getAdapterIndex(){
        return index;
    }
    public List<GoodModel.SpecificationsBean.ChooseBean.ValueBean> getTagsData(){
        return datalist;
    }
    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext=parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_pro_adapter_cate_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if(holder instanceof ViewHolder){
            ViewHolder viewHolder= (ViewHolder) holder;
            GoodModel.SpecificationsBean.ChooseBean.ValueBean item=datalist.get(position);
            viewHolder.text.setText(item.getName());
            // Status picks the look. 0 and 1 give a solid gray background with normal text colour.
            // 2 gives a main-colour outline with main-colour text. 3 and any other value give a
            // dashed background with normal text. For example, a value with status 2 is the only
            // kind drawn in the main colour.
            if(item.getStatus()==0){
                viewHolder.itemView.setBackgroundResource(R.drawable.bg_sloid_gray);
                viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }else if(item.getStatus()==1){
                viewHolder.itemView.setBackgroundResource(R.drawable.bg_sloid_gray);
                viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }else if(item.getStatus()==2){
                viewHolder.itemView.setBackgroundResource(R.drawable.bg_stroke_main2);
                viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.main_color));
            }else if(item.getStatus()==3){
                viewHolder.itemView.setBackgroundResource(R.drawable.bg_btn_shop_dash);
                viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }else{
                viewHolder.itemView.setBackgroundResource(R.drawable.bg_btn_shop_dash);
                viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }

            // The picture is hidden when the image text is empty and shown otherwise; the Glide
            // load below runs in both cases.
            if(StringUtils.isEmpty(item.getImages())){
                viewHolder.iv_bg.setVisibility(View.GONE);
            }else{
                viewHolder.iv_bg.setVisibility(View.VISIBLE);
            }

            // optionalTransform applies the rounded transform only to resource types it supports
            // and skips others instead of failing.
            Glide.with(mContext).load(item.getImages()).apply(new RequestOptions().optionalTransform(new GlideRoundTransform(mContext))).into(viewHolder.iv_bg);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return datalist==null?0:datalist.size();
    }

    private class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder {
       /**
        * Holds the same root view that was passed to super and hides the base holder's itemView
        * field; the status backgrounds are set on it.
        */
       public View itemView;
       public ImageView iv_bg;
       public TextView text;
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            iv_bg=$(R.id.iv_bg);
            text=$(R.id.text);
        }
    }
}
