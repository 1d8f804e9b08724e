/*
 * Renders menu entries as text buttons, styling as selected the one whose adapter position equals
 * the index given at construction and the rest as unselected. Nothing in this class changes that
 * index afterwards.
 */
package com.quanoren.app.newui.jzztwo.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanoren.app.R;
import com.quanoren.app.newui.bean.JzzProductListBean;

import java.util.List;

public class JzzMenuAdapter extends BaseQuickAdapter<JzzProductListBean,JzzMenuAdapter.ViewHolder> {

    Context mContext;
    /**
     * Index of the highlighted entry; a value that matches no adapter position, such as -1, leaves
     * every entry unselected.
     */
    int position;

    public JzzMenuAdapter( List<JzzProductListBean> data, Context context, int position) {
        super(R.layout.item_jzz_menu, data);
        mContext = context;
        this.position = position;
    }

    /**
     * getColor with a Theme argument only exists from API 23, which is why this method requires M.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void convert(JzzMenuAdapter.ViewHolder helper, JzzProductListBean item) {
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the previous row's styling.
        if (helper.getAdapterPosition() == position){
            helper.btn_jzz_meal.setBackgroundResource(R.drawable.shape_jzz_menu_btn_p);
            helper.btn_jzz_meal.setTextColor(mContext.getResources().getColor(R.color.main_color,null));
        }else {
            helper.btn_jzz_meal.setBackgroundResource(R.drawable.shape_jzz_menu_btn);
            helper.btn_jzz_meal.setTextColor(mContext.getResources().getColor(R.color.main_grey,null));
        }
        helper.btn_jzz_meal.setText(item.getName());
    }

    class ViewHolder extends BaseViewHolder {
        TextView btn_jzz_meal;

        public ViewHolder(View view) {
            super(view);
            btn_jzz_meal = view.findViewById(R.id.btn_jzz_meal);
        }
    }
}
