/*
 * Shows one list that mixes heading rows and cooperative rows, each an ItemModel with a type and a
 * data object. getItemViewType returns the item's type, and onCreateViewHolder picks the title
 * layout for ITEM_COOL_TITLE and the cooperative layout for every other type. onBindViewHolder
 * casts data by holder type, so title items must carry a String and all other items a
 * CooperationModel, or the cast fails. Cooperative logos and icons are loaded from a fixed base
 * URL plus each item's relative path.
 */
package com.quanoren.app.ui.home.cooperation.adapter;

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
import com.quanoren.app.model.CooperationModel;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CooperationRecommendAdapter extends AbsRecyclerViewAdapter{

    /**
     * The adapter owns this list from construction, so setAllModel and addModel work without a
     * null check. Incoming rows are copied into it rather than kept by reference.
     */
    private List<ItemModel> model = new ArrayList<>();
    private Context mContext;

    public CooperationRecommendAdapter(RecyclerView view) {
        super(view);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        mContext = viewGroup.getContext();
        // Only the title type gets the heading layout. Any other value falls through to the
        // cooperative layout.
        if (i == ItemModel.Type.ITEM_COOL_TITLE){
            return new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_coop_recoment_item, viewGroup, false));
        }
        return new ViewHolde(LayoutInflater.from(mContext).inflate(R.layout.adapter_cooperation_recom, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof TitleHolder){
            TitleHolder titleHolder = (TitleHolder) holder;
            // Data "1" shows both title views with the recommended heading. Any other string,
            // including null, shows only the first view with the nearby heading. The second view's
            // text comes from its layout.
            String data = (String) model.get(position).data;
            if ("1".equals(data)){
                titleHolder.tv_title1.setVisibility(View.VISIBLE);
                titleHolder.tv_title2.setVisibility(View.VISIBLE);
                titleHolder.tv_title1.setText("推荐合作社");
            }else {
                titleHolder.tv_title1.setVisibility(View.VISIBLE);
                titleHolder.tv_title2.setVisibility(View.GONE);
                titleHolder.tv_title1.setText("附近合作社");
            }
        }else if (holder instanceof  ViewHolde){
            ViewHolde viewHolde = (ViewHolde) holder;
            CooperationModel data = (CooperationModel) model.get(position).data;
            viewHolde.tvName.setText(data.getUsername());
            String address = data.getCompany_address();
            // An empty address hides the view. The else branch makes it visible again, because a
            // reused holder may have been hidden by an earlier row.
            if (StringUtils.isEmpty(address)){
                viewHolde.tv_coo_address.setVisibility(View.GONE);
            }else {
                viewHolde.tv_coo_address.setVisibility(View.VISIBLE);
                viewHolde.tv_coo_address.setText(data.getCompany_address());
            }


            // The logo and the small icon each get their own placeholder and error drawable.
            Glide.with(mContext)
                    .load("http://images.example/" + data.getLogo_image())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_banner)
                            .error(R.drawable.ic_default_banner)
                            .centerCrop())
                    .into(viewHolde.ivLogo);
            Glide.with(mContext)
                    .load("http://images.example/" + data.getIcon_image())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_hezuoshe_left)
                            .error(R.mipmap.ic_hezuoshe_left)
                            .centerCrop())
                    .into(viewHolde.iv_logo);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type drives which holder onCreateViewHolder builds.
        return model.get(position).type;
    }

    @Override
    public int getItemCount() {
        return model == null ? 0 : model.size();
    }

    /**
     * Copies the given rows into the adapter's own list and redraws everything.
     */
    public void setAllModel(List<ItemModel> datas){
        model.clear();
        model.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's live list, not a copy.
     */
    public List<ItemModel> getModel(){
        return model;
    }
    /**
     * Appends rows after the current ones, then redraws the whole list.
     */
    public void addModel(List<ItemModel> datas){
        model.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Heading row with two text views. The second view is shown only for the "1" heading.
     */
    private class TitleHolder extends ClickableViewHolder{
        private TextView tv_title1;
        private TextView tv_title2;
        public TitleHolder(View itemView) {
            super(itemView);
            tv_title1 = (TextView) $(R.id.tv_title1);
            tv_title2 = (TextView) $(R.id.tv_title2);
        }
    }

    /**
     * Cooperative row that caches the logo, name, address and icon views.
     */
    private class ViewHolde extends ClickableViewHolder{
        private ImageView ivLogo;
        private TextView tvName;
        private TextView tv_coo_address;
        private ImageView iv_logo;
        public ViewHolde(View view) {
            super(view);
            ivLogo = (ImageView) $(R.id.iv_coo_logo);
            tvName = (TextView) $(R.id.tv_coo_name);
            tv_coo_address = (TextView) $(R.id.tv_coo_address);
            iv_logo = (ImageView) $(R.id.iv_logo);
        }
    }
}
