/*
 * Binds each activity item into an item layout. It loads the item's image cropped to a circle,
 * sets its title, and makes the button open the shop details screen for that item. The context
 * passed to the constructor serves both as the Glide host and as the Activity that starts the next
 * screen. The ViewHolder looks up its three views once, so convert only assigns data.
 */
package com.quanoren.app.newui.nzactivity.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanoren.app.R;
import com.quanoren.app.newui.bean.NzActivityBean;
import com.quanoren.app.ui.shop.shop1x5.ShopDetailsActivity;

import java.util.List;

public class NzActivityDetailAdapter extends BaseQuickAdapter<NzActivityBean.DataBean, NzActivityDetailAdapter.ViewHolder> {
    /**
     * Hides the adapter base class's own mContext; this copy is the one set in the constructor and
     * used below.
     */
    Context mContext;

    public NzActivityDetailAdapter(List<NzActivityBean.DataBean> data, Context context) {
        super(R.layout.item_nz_activity, data);
        this.mContext = context;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void convert(ViewHolder helper, NzActivityBean.DataBean item) {
        Glide.with(mContext).load(item.getImages()).apply(new RequestOptions().circleCrop()).into(helper.imgNzActivityProduct);
        helper.textviewNzActivityTitle.setText(item.getTitle());
        helper.imgNzActivityBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context is cast to Activity and the item's type is parsed as an int, so a
                // non-Activity context or a non-numeric type throws when the button is tapped.
                ShopDetailsActivity.startactivity((Activity) mContext, Integer.parseInt(item.getType()), item.getId());
            }
        });

    }

    class ViewHolder extends BaseViewHolder {
        ImageView imgNzActivityProduct;TextView textviewNzActivityTitle;
        ImageView imgNzActivityBtn;
        public ViewHolder(View view) {
            super(view);
            imgNzActivityProduct = view.findViewById(R.id.img_nz_activity_product);
            textviewNzActivityTitle = view.findViewById(R.id.textview_nz_activity_title);
            imgNzActivityBtn = view.findViewById(R.id.img_nz_activity_btn);

        }
    }

}
