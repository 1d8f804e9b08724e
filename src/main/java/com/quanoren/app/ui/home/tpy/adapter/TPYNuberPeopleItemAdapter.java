/*
 * Lists people from one of four categories of a TPYTGUserAll response, each row showing a name,
 * phone number and round avatar. The int type passed to the constructor picks which list the
 * untyped object is cast to. The same type then routes getItemCount and onBindViewHolder to that
 * list. The other three lists stay null, and type cannot change after construction.
 */
package com.quanoren.app.ui.home.tpy.adapter;

import android.content.Context;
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
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.TPYTGUserAll;

import java.util.List;

public class TPYNuberPeopleItemAdapter extends AbsRecyclerViewAdapter{
    /**
     * Selects the category: 0 register list, 1 down list, 2 ID card list, 3 info list, matching
     * each switch below.
     */
    private int type;
    private List<TPYTGUserAll.RegisterListBean> registerListBeans;
    private List<TPYTGUserAll.InfoListBean> infoListBeans;
    private List<TPYTGUserAll.IdCardListBean> idCardListBeans;
    private List<TPYTGUserAll.DownListBean> downListBeans;
    /**
     * Captured in onCreateViewHolder and used by Glide while binding; a row is created before it
     * is bound, so this is set by then.
     */
    private Context context;

    /**
     * o must be the list whose bean type matches type, for example a list of DownListBean for type
     * 1. A type outside 0 to 3 stores nothing.
     */
    public TPYNuberPeopleItemAdapter(RecyclerView recyclerView, Object o, int type) {
        super(recyclerView);
        this.type = type;
        switch (type) {
            case 0:
                registerListBeans = (List<TPYTGUserAll.RegisterListBean>) o;
                break;
            case 1:
                downListBeans = (List<TPYTGUserAll.DownListBean>) o;
                break;
            case 2:
                idCardListBeans = (List<TPYTGUserAll.IdCardListBean>) o;
                break;
            case 3:
                infoListBeans = (List<TPYTGUserAll.InfoListBean>) o;
                break;
        }
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tpy_nuber_people, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder holder1 = (ViewHolder) holder;
            // These stay null if type has no case, but then getItemCount returns 0 and no row is
            // bound.
            String name = null;
            String phone = null;
            String head = null;
            switch (type) {
                case 0:
                    name = registerListBeans.get(position).getUserName();
                    phone = registerListBeans.get(position).getUserPhone();
                    head = registerListBeans.get(position).getIcon();
                    break;
                case 1:
                    name = downListBeans.get(position).getUserName();
                    phone = downListBeans.get(position).getUserPhone();
                    head = downListBeans.get(position).getIcon();
                    break;
                case 2:
                    name = idCardListBeans.get(position).getUserName();
                    phone = idCardListBeans.get(position).getUserPhone();
                    head = idCardListBeans.get(position).getIcon();
                    break;
                case 3:
                    name = infoListBeans.get(position).getUserName();
                    phone = infoListBeans.get(position).getUserPhone();
                    head = infoListBeans.get(position).getIcon();
                    break;
            }
            holder1.tvName.setText(name);
            holder1.tvPhone.setText(phone);
            // The avatar uses the default user icon as placeholder and on error, centre-cropped
            // and then clipped to a circle.
            Glide.with(context).load(head).apply(new RequestOptions().placeholder(R.mipmap.ic_my_two_user).error(R.mipmap.ic_my_two_user).centerCrop()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder1.ivHead);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Counts only the list chosen by type. A null list or an unknown type gives 0 rows, e.g.
        // type 1 built with a null object shows an empty list.
        int count = 0;
        switch (type) {
            case 0:
                if (registerListBeans != null) {
                    count = registerListBeans.size();
                }
                break;
            case 1:
                if (downListBeans != null) {
                    count = downListBeans.size();
                }
                break;
            case 2:
                if (idCardListBeans != null) {
                    count = idCardListBeans.size();
                }
                break;
            case 3:
                if (infoListBeans != null) {
                    count = infoListBeans.size();
                }
                break;
        }

        return count;
    }

    /**
     * Looks up the name, phone and avatar views once per row, so binding only sets their content.
     */
    private class ViewHolder extends ClickableViewHolder {
        private TextView tvName, tvPhone;
        private ImageView ivHead;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) $(R.id.tv_tpy_user_name);
            tvPhone = (TextView) $(R.id.tv_tpy_user_phone);
            ivHead = (ImageView) $(R.id.iv_tpy_user_head);
        }


    }
}
