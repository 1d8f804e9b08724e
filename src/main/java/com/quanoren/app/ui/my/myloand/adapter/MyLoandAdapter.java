/*
 * Binds each loan to a row showing its product name and image, its creation time, the
 * getCust_mgr_name and getCust_mgr_mobile values, and a status image picked from the loan's status
 * code. The first replaceAll creates the list and addAll appends later pages to it.
 * getMyLoandModels hands that same list to MyLoandActivity so a tapped position can be looked up.
 */
package com.quanoren.app.ui.my.myloand.adapter;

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
import com.quanoren.app.model.MyLoandModel;

import java.util.ArrayList;
import java.util.List;

public class MyLoandAdapter extends AbsRecyclerViewAdapter{
    /**
     * Null until the first replaceAll; getItemCount reports 0 until then.
     */
    private List<MyLoandModel> myLoandModels;
    private Context mContext;
    public MyLoandAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept for the Glide calls in onBindViewHolder.
        mContext=parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_my_loand
        ,parent,false));
    }
    public void replaceAll(List<MyLoandModel> list){
        // Reuses the existing list, so the reference returned by getMyLoandModels stays current; a
        // null or empty argument leaves the adapter empty.
        if (myLoandModels !=null){
            myLoandModels.clear();
        }else{
            myLoandModels=new ArrayList<>();
        }
        if(list !=null&&list.size()>0){
            myLoandModels.addAll(list);
        }
        notifyDataSetChanged();
    }
    public void addAll(List<MyLoandModel> list){
        if(list !=null&&list.size()>0){
            // Needs replaceAll to have run first, since that is where the list is created; for
            // example, 10 rows plus a page of 10 notifies inserts at positions 10 to 19.
            int index=myLoandModels.size();
            myLoandModels.addAll(list);
            notifyItemRangeInserted(index,list.size());
        }
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<MyLoandModel> getMyLoandModels() {
        return myLoandModels;
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position) {
        if(holder instanceof ViewHolder){
            ViewHolder holder1=(ViewHolder)holder;
            holder1.tvtitle.setText(myLoandModels.get(position).getLoan_pro());
            Glide.with(mContext)
                    .load(myLoandModels.get(position).getLoan_pro_img())
                    .apply(new RequestOptions()
                    .placeholder(R.drawable.ic_default_image1)
                    .error(R.drawable.ic_default_image1)
                    .centerCrop())
                    .into(holder1.ivHead);

            holder1.tvSQSJ.setText(myLoandModels.get(position).getCreated_at());
            holder1.tvKHJL.setText(myLoandModels.get(position).getCust_mgr_name());
            holder1.tvFWDH.setText(myLoandModels.get(position).getCust_mgr_mobile());
            int loadimage=0;
            // Maps status codes 0 to 3 and 5 to 7 to their images; any other code leaves loadimage
            // at 0.
            switch (myLoandModels.get(position).getStatus().getStatus()){
                case 0:
                    loadimage=R.drawable.ic_my_loan_0;
                    break;
                case 1:
                    loadimage=R.drawable.ic_my_loan_1;
                    break;
                case 2:
                    loadimage=R.drawable.ic_my_loan_2;
                    break;
                case 3:
                    loadimage=R.drawable.ic_my_loan_3;
                    break;
                case 5:
                    loadimage=R.drawable.ic_my_loan_5;
                    break;
                case 6:
                    loadimage=R.drawable.ic_my_loan_6;
                    break;
                case 7:
                    loadimage=R.drawable.ic_my_loan_7;
                    break;
            }
            Glide.with(mContext)
                    .load(loadimage)
                    .apply(new RequestOptions()
                    .placeholder(R.drawable.ic_default_image1)
                    .error(R.drawable.ic_default_image1)
                    .centerCrop())
                    .into(holder1.ivType);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return myLoandModels==null?0:myLoandModels.size();
    }

    public class ViewHolder extends ClickableViewHolder{
        private ImageView ivHead;
        private ImageView ivType;
        private TextView tvtitle;
        private TextView tvSQSJ;
        private TextView tvKHJL;
        private TextView tvFWDH;
        public ViewHolder(View itemView) {
            super(itemView);
            ivHead=(ImageView)$(R.id.iv_my_loand_image);
            tvtitle=(TextView)$(R.id.tv_title);
            tvSQSJ=(TextView)$(R.id.tv_SQSJ);
            tvKHJL=(TextView)$(R.id.tv_KHJL);
            tvFWDH=(TextView)$(R.id.tv_FWDH);
            ivType=(ImageView)$(R.id.iv_type);
        }
    }
}
