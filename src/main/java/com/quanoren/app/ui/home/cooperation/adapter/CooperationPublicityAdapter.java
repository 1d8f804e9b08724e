/*
 * Lists publicity notices with a title, time and content for each item, plus one name shared by
 * every row and a marker for unread items. setDataList swaps the list and the name, then redraws.
 * setItemData triggers a rebind of one row with a payload, and the payload-aware onBindViewHolder
 * hides the marker for that row without touching its data.
 */
package com.quanoren.app.ui.home.cooperation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.CooperationPublicityModel;

import java.util.List;

/**
 * 合作社宣传Adapter
 */
public class CooperationPublicityAdapter extends AbsRecyclerViewAdapter{

    /**
     * Kept by reference, as passed to setDataList.
     */
    private List<CooperationPublicityModel> dataList;
    /**
     * Shown on every row in place of any per-item name.
     */
    private String name;

    public void setDataList(List<CooperationPublicityModel> dataList,String name) {
        this.dataList = dataList;
        this.name = name;
        notifyDataSetChanged();
    }
    public List<CooperationPublicityModel> getDataList(){
        return dataList;
    }

    /**
     * The payload makes the bind below see a non-empty payload list, which hides the unread marker
     * for this position.
     */
    public void setItemData(int position){
        notifyItemChanged(position,true);
    }

    public CooperationPublicityAdapter(RecyclerView view) {
        super(view);
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cooperation_publicity,parent,false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof ViewHolder){
            ViewHolder viewHolde = (ViewHolder) holder;
            viewHolde.tvTitle.setText(dataList.get(position).getTitle());
            viewHolde.tvName.setText(name);
            viewHolde.tvTime.setText(dataList.get(position).getCtime());
            viewHolde.tvContent.setText(dataList.get(position).getContent());

            // The marker starts hidden and is shown only for a full bind of an item whose
            // read_status is not 1.
            viewHolde.ivRead.setVisibility(View.GONE);
            // Example: an item with read_status 0 shows the marker. After setItemData on that
            // item, the bind arrives with a payload and the marker is hidden. The data still says
            // 0, so a later setDataList shows the marker again.
            if (payloads.isEmpty()){
                if (dataList.get(position).getRead_status() == 1){
                    viewHolde.ivRead.setVisibility(View.GONE);
                }else {
                    viewHolde.ivRead.setVisibility(View.VISIBLE);
                }
            }else {
                viewHolde.ivRead.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until setDataList supplies a list.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Caches the four text views and the read marker, found once by id.
     */
    private class ViewHolder extends ClickableViewHolder{
        private TextView tvTitle;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvContent;
        private ImageView ivRead;
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) $(R.id.tv_publicity_title);
            tvName = (TextView) $(R.id.tv_publicity_name);
            tvTime = (TextView) $(R.id.tv_publicity_time);
            tvContent = (TextView) $(R.id.tv_publicity_content);
            ivRead = (ImageView) $(R.id.iv_read);
        }
    }
}
