/*
 * Shows a contact-style list of users with a masked name, a phone number and a rounded avatar. A
 * letter header appears above the first row of each initial. For each row, onBindViewHolder asks
 * getPositionForSelection for the first index whose initials begin with the same uppercase
 * character, and shows the header only when that index is the row itself. Each letter gets a
 * single header only if the list passed to setAllDate is ordered so that equal initials sit
 * together.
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
import com.quanoren.app.model.CooperationUserModel;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideRoundTransform;

import java.util.List;

/**
 * 合作社贡献贡献人列表
 */

public class CooperationUserAdapter extends AbsRecyclerViewAdapter{


    /**
     * Null until setAllDate. That call keeps the caller's list object and later refills it in
     * place.
     */
    private List<CooperationUserModel.DataBean> models;
    private Context mContext;

    public CooperationUserAdapter(RecyclerView view) {
        super(view);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolde(LayoutInflater.from(mContext).inflate(R.layout.adapter_coo_user, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolde){
            ViewHolde viewHolde = (ViewHolde) holder;
            // Only the first character of the name is shown, followed by two asterisks: "李四"
            // becomes "李**". An empty name or phone clears the field.
            String name = models.get(position).getUsername();
            if (!StringUtils.isEmpty(name)){
                String s = name.substring(0, 1);
                viewHolde.tvUserName.setText(s+"**");
            } else {
                viewHolde.tvUserName.setText("");
            }
            String phone = models.get(position).getContact_phone();
            if (!StringUtils.isEmpty(phone)){
                viewHolde.tvUserPhone.setText(phone);
            } else {
                viewHolde.tvUserPhone.setText("");
            }

            Glide.with(mContext)
                    .load(models.get(position).getAvatar())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_avatar_default)
                            .error(R.drawable.ic_avatar_default)
                            .centerCrop()
                            .transform(new GlideRoundTransform(mContext)))
                    .into(viewHolde.ivHead);

            // The first character is uppercased, so initials "b" and "B" fall into one group. This
            // needs a non-null, non-empty getInitials.
            int intialsP = models.get(position).getInitials().toUpperCase().charAt(0);
            int position1 = getPositionForSelection(intialsP);

            // Example: initials A, A, B. Row 1 finds 'A' first at row 0, so its header is hidden.
            // Row 2 finds 'B' at row 2, so its header shows "B". The shown text is the raw
            // initials, not uppercased.
            if (position == position1){
                viewHolde.tv_tag.setVisibility(View.VISIBLE);
                viewHolde.tv_tag.setText(models.get(position).getInitials());
            }else {
                viewHolde.tv_tag.setVisibility(View.GONE);
            }

        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * The argument is a character code, compared with the uppercased first character of each row's
     * initials. The scan is linear from the top and returns the first match, or -1 when no row
     * matches. A row's own character always finds at least that row.
     */
    public int getPositionForSelection(int sectionIndex) {
        for (int i = 0; i < models.size(); i++) {

            String Fpinyin = models.get(i).getInitials();
            char first = Fpinyin.toUpperCase().charAt(0);
            if (first == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces every row and redraws the whole list.
     */
    public void setAllDate(List<CooperationUserModel.DataBean> datas){
        if (models == null) {
            models = datas;
        } else {
            models.clear();
            models.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero rows until setAllDate supplies a list.
        return models == null ? 0 : models.size();
    }


    /**
     * Caches the name, phone, header and avatar views, found once by id.
     */
    private class ViewHolde extends ClickableViewHolder{
        private TextView tvUserName;
        private TextView tvUserPhone;
        private TextView tv_tag;
        private ImageView ivHead;

        public ViewHolde(View itemView) {
            super(itemView);
            tvUserName = (TextView) $(R.id.tv_coo_user);
            tvUserPhone = (TextView) $(R.id.tv_coo_phone);
            ivHead = (ImageView) $(R.id.iv_coo_head);
            tv_tag = (TextView) $(R.id.tv_lv_item_tag);
        }


    }

}
