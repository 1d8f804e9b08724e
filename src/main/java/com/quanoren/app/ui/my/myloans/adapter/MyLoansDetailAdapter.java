/*
 * Backs an expandable list of CTS quota entries: each top-level DataBean is a group, and the
 * entries in its differentiationEntityList are that group's children. Groups and children share
 * one row layout and one binder, row, which writes name, percent and amount into a single text
 * view. setMyLoansData copies the entries into the adapter's own list, so later adds or removes on
 * the caller's list don't change the rows.
 */
package com.quanoren.app.ui.my.myloans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.ui.shop.model.CTSQuotaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * CTS quota list of the loan detail screen: one group per quota entry, its child entries under it;
 * each row shows name, percent and amount.
 */
public class MyLoansDetailAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<CTSQuotaModel.DataBean> datas = new ArrayList<>();

    public MyLoansDetailAdapter(Context context) {
        this.context = context;
    }

    public void setMyLoansData(List<CTSQuotaModel.DataBean> data) {
        datas.clear();
        datas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children, so that group simply has nothing to expand.
        List<CTSQuotaModel.DataBean> children = datas.get(groupPosition).getDifferentiationEntityList();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getDifferentiationEntityList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(datas.get(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row((CTSQuotaModel.DataBean) getChild(groupPosition, childPosition), convertView, parent);
    }

    private View row(CTSQuotaModel.DataBean entry, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; groups and children inflate the same layout, so any
        // convertView fits either kind of row.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.adapter_my_loans_detail_group, parent, false);
        ((TextView) row.findViewById(R.id.tv_name)).setText(entry.getDifName() + "  " + entry.getDifPer() + "  " + entry.getDifMoney());
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
