/*
 * Backs an ExpandableListView of cotton bale quality data. Each group row shows a bale number,
 * length, micronaire and strength, with an arrow that reflects whether the group is expanded. Each
 * group has exactly one child row, which shows further indices taken from the same model object.
 * The number of groups comes from the constructor and is kept separate from the list size. Both
 * view types keep their looked-up views in the row's tag, so recycled rows skip findViewById.
 */
package com.quanoren.app.ui.qts.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.model.MianBaoModel;

import java.util.List;

public class MianBaoAdapter extends BaseExpandableListAdapter {

    private List<MianBaoModel> successDataBeans;
    /**
     * Independent of the list size. With 5 models and groupCount 3, only the first three are
     * shown. With groupCount 6, binding group 5 calls get(5) and throws IndexOutOfBoundsException.
     */
    private int groupCont;

    public MianBaoAdapter(List<MianBaoModel> successDataBeans, int groupCount) {
        this.successDataBeans = successDataBeans;
        this.groupCont = groupCount;
    }

    @Override
    public int getGroupCount() {
        return groupCont;
    }

    // 获取指定组中子级个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, so childPosition is always 0 below.
        return 1;
    }

    // 获取指定组
    @Override
    public Object getGroup(int groupPosition) {
        return successDataBeans.get(groupPosition) ;
    }


    // 获取子位置指定子级
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored, so the child's data is the group's own model.
        return successDataBeans.get(groupPosition) ;
    }


    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so an id follows the slot and not the model in it.
        return groupPosition;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group, this always returns 0.
        return childPosition;
    }


    // 布局是否拥有稳定的Id
    @Override
    public boolean hasStableIds() {
        return true;
    }


    // 获取指定组的view视图
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {

        GroupViewHolder groupVH;
        // The holder is built only for newly inflated rows. A recycled convertView is expected to
        // carry the GroupViewHolder set below, because the cast on getTag depends on it.
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mianbao_partent,parent,false);
            groupVH = new GroupViewHolder();
            groupVH.tvBaoHao = (TextView) convertView.findViewById(R.id.tv_group_baohao);
            groupVH.tvChangDu = (TextView) convertView.findViewById(R.id.tv_group_changdu);
            groupVH.tvMaZhi = (TextView) convertView.findViewById(R.id.tv_group_mazhi);
            groupVH.tvQiangLi = (TextView) convertView.findViewById(R.id.tv_group_qiangdu);
            groupVH.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
            convertView.setTag(groupVH);
        } else {
            groupVH = (GroupViewHolder) convertView.getTag();
        }

        // All four fields are set on every call, because a recycled row still shows the values of
        // the group it was last bound to.
        groupVH.tvBaoHao.setText(successDataBeans.get(groupPosition).getCotton_num());
        groupVH.tvChangDu.setText(successDataBeans.get(groupPosition).getLength());
        groupVH.tvMaZhi.setText(successDataBeans.get(groupPosition).getMaklong());
        groupVH.tvQiangLi.setText(successDataBeans.get(groupPosition).getBreak_p());

        // Both branches set an icon, so a recycled row never keeps the arrow of its previous
        // group.
        if(isExpanded) {
            groupVH.iv_status.setImageResource(R.mipmap.ic_xiala);
        } else {
            groupVH.iv_status.setImageResource(R.mipmap.ic_shangla);
        }

        return convertView;
    }


    // 获取指定组中指定子级的view视图
    @Override
    public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childVH;

        // Uses the same inflate-once, tag-reuse pattern as the group view, with the child layout.
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_mianbao_child,parent,false);

            childVH = new ChildViewHolder();

            childVH.tvChildYS = (TextView) convertView.findViewById(R.id.tv_child_yanseji);
            childVH.tvChildYG = (TextView) convertView.findViewById(R.id.tv_child_yagongzhiliang);
            childVH.tvChildMKL = (TextView) convertView.findViewById(R.id.tv_child_makelong);
            childVH.tvChildRd = (TextView) convertView.findViewById(R.id.tv_child_rd);
            childVH.tvChildB = (TextView) convertView.findViewById(R.id.tv_child_b);
            childVH.tvChildCD = (TextView) convertView.findViewById(R.id.tv_child_changdu);
            childVH.tv_child_xw = (TextView)convertView.findViewById(R.id.tv_child_xw);
            childVH.tv_child_sts = (TextView)convertView.findViewById(R.id.tv_child_sts);
            childVH.tv_child_pj1 = (TextView)convertView.findViewById(R.id.tv_child_pj1);
            childVH.tv_child_pj3 = (TextView)convertView.findViewById(R.id.tv_child_pj3);


            convertView.setTag(childVH);
        } else {
            childVH = (ChildViewHolder) convertView.getTag();
        }

        // Every child field is rewritten on each call so that recycled child rows show no stale
        // values.
        childVH.tvChildYS.setText(successDataBeans.get(groupPosition).getColor_lev());
        childVH.tvChildYG.setText(successDataBeans.get(groupPosition).getYag());
        childVH.tvChildMKL.setText(successDataBeans.get(groupPosition).getMaklong());
        // A percent sign is appended, so "78.5" displays as "78.5%". A null value displays as
        // "null%" through string concatenation.
        childVH.tvChildRd.setText(successDataBeans.get(groupPosition).getRd() + "%");
        childVH.tvChildB.setText(successDataBeans.get(groupPosition).getAddb());
        // Uses the same percent formatting as Rd, applied to the length percentage.
        childVH.tvChildCD.setText(successDataBeans.get(groupPosition).getLength_p() + "%");
        childVH.tv_child_xw.setText(successDataBeans.get(groupPosition).getFiber());
        childVH.tv_child_sts.setText(successDataBeans.get(groupPosition).getSubsidy());
        childVH.tv_child_pj1.setText(successDataBeans.get(groupPosition).getGrade_one());
        childVH.tv_child_pj3.setText(successDataBeans.get(groupPosition).getGrade_three());


        return convertView;
    }


    // 是否选中指定位置上的子级
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list treats child rows as not selectable.
        return false;
    }

    /**
     * Caches the group row's views in the row's tag.
     */
    private class GroupViewHolder {
        public ImageView iv_status;
        public TextView tvBaoHao;
        public TextView tvChangDu;
        public TextView tvMaZhi;
        public TextView tvQiangLi;

    }
    /**
     * Caches the ten child text views in the child row's tag.
     */
    private class ChildViewHolder {
        public TextView tvChildYS;
        public TextView tvChildYG;
        public TextView tvChildMKL;
        public TextView tvChildRd;
        public TextView tvChildB;
        public TextView tvChildCD;
        public TextView tv_child_xw;
        public TextView tv_child_sts;
        public TextView tv_child_pj1;
        public TextView tv_child_pj3;
    }
}
