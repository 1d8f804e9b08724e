/*
 * Binds rebate history entries to rows of adapter_rebate_detail. The activity hands over the whole
 * list through addData, and getItemCount reports its size. onBindViewHolder fills each row from
 * the entry at its position, choosing the sign and status text from the entry's type.
 */
package com.quanoren.app.ui.my.rebate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.model.RebateDetailModel;

import java.util.List;

/**
 * 返利明细
 */

public class RebateDetailAdapter extends AbsRecyclerViewAdapter {

  private Context mContext;
  private List<RebateDetailModel> model;

  public RebateDetailAdapter(RecyclerView recyclerView) {
    super(recyclerView);
  }

  @Override
  public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    mContext = parent.getContext();
    return new HolderView(
      LayoutInflater.from(mContext).inflate(R.layout.adapter_rebate_detail,parent,false));
  }

  public void addData(List<RebateDetailModel> models){
    // The reference is stored rather than copied and replaces the previous list;
    // notifyDataSetChanged then redraws every row.
    this.model = models;
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(ClickableViewHolder holder, int position) {
    if(holder instanceof HolderView){
      HolderView holderView = (HolderView) holder;
      holderView.tvTitle.setText(model.get(position).getRemarks());
      holderView.tvTime.setText(model.get(position).getCreated_at());
      // Type 0 is income: money 5 shows "+5" and the status row is hidden. Types 1 and 2 show "-5"
      // with the status "已完成" or "申请中".
      switch (model.get(position).getType()){
        case 0:
          holderView.tvCost.setText("+" + String.valueOf(model.get(position).getMoney()));
          holderView.rlType.setVisibility(View.GONE);
          break;
        case 1:
          holderView.tvCost.setText("-" + String.valueOf(model.get(position).getMoney()));
          holderView.rlType.setVisibility(View.VISIBLE);
          holderView.tvType.setText("已完成");
          break;
        case 2:
          holderView.tvCost.setText("-" + String.valueOf(model.get(position).getMoney()));
          holderView.rlType.setVisibility(View.VISIBLE);
          holderView.tvType.setText("申请中");
          break;
      }
    }
    super.onBindViewHolder(holder, position);
  }

  @Override
  public int getItemCount() {
    // This is zero until the first addData, so onBindViewHolder never reads a null list.
    return model == null ? 0:model.size();
  }

  /**
   * Holds a row's five views, taken once when the holder is created, so each bind only sets text
   * and visibility.
   */
  private class HolderView extends ClickableViewHolder{

    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvCost;
    private TextView tvType;
    private RelativeLayout rlType;

    public HolderView(View itemView) {
      super(itemView);
      tvTitle = (TextView)$(R.id.tv_title);
      tvTime = (TextView)$(R.id.tv_time);
      tvCost = (TextView)$(R.id.tv_cost);
      rlType = (RelativeLayout)$(R.id.rl_type);
      tvType = (TextView)$(R.id.tv_type);
    }
  }
}
