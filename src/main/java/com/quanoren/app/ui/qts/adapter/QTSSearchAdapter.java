/*
 * Shows user search results: name, user id, phone, ID card number, planted area and processing
 * point. setModelList swaps in the caller's list and redraws all rows. During binding, each value
 * is turned into text by concatenation. The processing point name gets a line break after every 11
 * characters.
 */
package com.quanoren.app.ui.qts.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.SeekConditionSeekModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 棉花仓搜索页面
 */
public class QTSSearchAdapter extends AbsRecyclerViewAdapter {

    /**
     * Starts as an empty list, so getItemCount works before any data arrives.
     */
    private List<SeekConditionSeekModel> modelList  = new ArrayList<>();

    public QTSSearchAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    /**
     * Keeps the caller's list by reference without copying it. Passing null makes the next
     * getItemCount throw NullPointerException.
     */
    public void setModelList(List<SeekConditionSeekModel> modelList) {
        this.modelList = modelList;
        notifyDataSetChanged();
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_qts_search, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder){
            ViewHolder holder1 = (ViewHolder) holder;
            // Prefixing "" turns any value type into a String, and a null value displays as the
            // text "null".
            holder1.tvName.setText(""+modelList.get(position).getUsername());
            holder1.tvNameId.setText(""+modelList.get(position).getRe_code());
            holder1.tvPhone.setText(""+modelList.get(position).getMobile_phone());//手机号
            holder1.tvIdCard.setText(""+modelList.get(position).getId_code());//身份证号码：
            holder1.tvZhongzhiMuShu.setText(""+modelList.get(position).getCotton_area());//种植亩数
            if (modelList.get(position).getPlant_name() != null){
                String content = modelList.get(position).getPlant_name();
                // The number of breaks is length / 11, rounded down. Text shorter than 11
                // characters is left unchanged.
                int index = content.length();
                int weishu = 11;
                    int i = index/weishu;
                    for(int k = 0; k < i; k++) {
                        StringBuffer sb = new StringBuffer(content);//构造一个StringBuffer对象
                        // Each inserted "\n" shifts later text by one, which is why k is added to
                        // the offset. For 25 characters, i = 2. The first insert is at 11, and the
                        // second is at 11 + 11 + 1 = 23, which gives lines of 11, 11 and 3. For
                        // exactly 22 characters, the second insert falls at the end and leaves a
                        // trailing newline.
                        sb.insert(weishu +k*weishu + k, "\n");//每11个字符换行，偏移量含已插入的换行符
                        content = sb.toString();
                    }
                holder1.tvYaHuaChang.setText(content);//所属加工点
            } else {
                // Clears the text so a recycled row does not keep the previous user's processing
                // point.
                holder1.tvYaHuaChang.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    private class ViewHolder extends AbsRecyclerViewAdapter.ClickableViewHolder{

        /**
         * These initializers run after super(itemView) returns, in declaration order, and before
         * the rest of the constructor body.
         */
        private TextView tvName = (TextView)$(R.id.tv_name);//姓名
        private TextView tvNameId = (TextView)$(R.id.tv_name_id);//用户ID
        private TextView tvPhone = (TextView)$(R.id.tv_phone_number);//手机号
        private TextView tvIdCard = (TextView)$(R.id.tv_idcard_number);//身份证号
        private TextView tvZhongzhiMuShu = (TextView)$(R.id.tv_zhongzhimushu_number);//种植亩数
        private TextView tvYaHuaChang = (TextView)$(R.id.tv_yahuachang_number);//所属加工点

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
