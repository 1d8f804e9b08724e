/*
 * Lists cooperatives, each with a name, a logo sized from the screen width, and a small icon. The
 * logo and icon paths are relative and are joined to a fixed base URL before Glide loads them.
 * setAllModel replaces the rows and addModel appends more. Both redraw the whole list, and binding
 * reads the Context that onCreateViewHolder stored.
 */
package com.quanoren.app.ui.home.cooperation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.CooperationModel;

import java.util.List;

/**
 * 合作社列表adapter
 */
public class CooperationAdapter extends AbsRecyclerViewAdapter{

    /**
     * Null until setAllModel. After that it is the caller's list object, which is later cleared
     * and refilled in place.
     */
    private List<CooperationModel> model;
    private Context mContext;

    public CooperationAdapter(RecyclerView view) {
        super(view);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext = viewGroup.getContext();
        return new ViewHolde(LayoutInflater.from(mContext).inflate(R.layout.adapter_cooperation, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolde){
            ViewHolde viewHolde = (ViewHolde) holder;
            viewHolde.tvName.setText(model.get(position).getUsername());

            //计算宽高
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolde.ivLogo.getLayoutParams();
            // getDimension returns pixels. For example, width 1080, left_or_right_padding 15 and
            // view_padding1 10 give pedding 30 + 20 = 50, so imageW = (1080 - 50) / 2 = 515.
            int width = mContext.getResources().getDisplayMetrics().widthPixels;
            int pedding = (int) (mContext.getResources().getDimension(R.dimen.left_or_right_padding) * 2 + mContext.getResources().getDimension(R.dimen.view_padding1) * 2);
            int imageW = (width - pedding) / 2 ;
            // Only the height is forced. The width comes from the layout, and the int cast
            // truncates the fractional pixels of the padding sum.
            layoutParams.height = imageW;
            viewHolde.ivLogo.setLayoutParams(layoutParams);
            Glide.with(mContext)
                    .load("http://images.example/" + model.get(position).getLogo_image())
              .apply(new RequestOptions()
                      .placeholder(R.drawable.ic_default_banner)
                      .error(R.drawable.ic_default_banner)
                      .centerCrop())
              .into(viewHolde.ivLogo);

            // The icon uses its own placeholder and error image, separate from the logo's.
            Glide.with(mContext)
                    .load("http://images.example/" + model.get(position).getIcon_image())
             .apply(new RequestOptions()
                     .placeholder(R.mipmap.ic_hezuoshe_left)
                     .error(R.mipmap.ic_hezuoshe_left)
                     .centerCrop())
             .into(viewHolde.iv_logo_icon);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows before the first setAllModel.
        return model == null ? 0 : model.size();
    }

    /**
     * Replaces every row and redraws the whole list.
     */
    public void setAllModel(List<CooperationModel> datas){
        if (model == null) {
            model = datas;
        } else {
            model.clear();
            model.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<CooperationModel> getModel(){
        return model;
    }
    /**
     * Appends to the current rows. setAllModel must have run first, because model is null until
     * then.
     */
    public void addModel(List<CooperationModel> datas){
        model.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Caches the logo, name and icon views, found once by id.
     */
    private class ViewHolde extends ClickableViewHolder{
        private ImageView ivLogo;
        private TextView tvName;
        private ImageView iv_logo_icon;

        public ViewHolde(View view) {
            super(view);

            iv_logo_icon = (ImageView) $(R.id.iv_logo_icon);
            ivLogo = (ImageView) $(R.id.iv_coo_logo);
            tvName = (TextView) $(R.id.tv_coo_name);
        }
    }
}
