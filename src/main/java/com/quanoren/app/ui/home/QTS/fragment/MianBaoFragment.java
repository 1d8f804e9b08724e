/*
 * Shows one side of a cotton bale quality report: a factory method stores the report model and a
 * type flag in the fragment arguments, and initData later reads them back to fill a title, a bale
 * count and an expandable list. Type 0 selects the bales that meet the quality conditions, and any
 * other value selects those that failed, each with its own adapter.
 */
package com.quanoren.app.ui.home.QTS.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.model.MianBaoModel;
import com.quanoren.app.ui.qts.adapter.MianBaoAdapter;
import com.quanoren.app.ui.home.QTS.adapter.MianBaoNoAdapter;

public class MianBaoFragment extends BaseFragment {

    private ExpandableListView listView;
    private MianBaoModel mianBaoModel;
    private TextView tvTitle, tvBaoshu;
    private int type;
    private MianBaoAdapter adapter;

    /**
     * Arguments go into a Bundle so they outlive the fragment being recreated; putSerializable
     * accepts the model only because it is Serializable.
     */
    public static MianBaoFragment getInstance(MianBaoModel report, int type) {
        MianBaoFragment sf = new MianBaoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mianBaoModel", report);
        bundle.putInt("type", type);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_mianbao;
    }

    @Override
    protected void initView(@NonNull View view) {
        listView = (ExpandableListView) view.findViewById(R.id.expand_accord);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvBaoshu = (TextView) view.findViewById(R.id.tv_baoshu);
    }

    @Override
    protected void initListener(@NonNull View view) {

    }

    @Override
    protected void initData(@NonNull View view) {
        // initView must have run first, since the text views and the list are filled here; a
        // missing type argument falls back to 0, the passing-bales view.
        mianBaoModel = (MianBaoModel) getArguments().getSerializable("mianBaoModel");
        type = getArguments().getInt("type", 0);
        if (type == 0) {
            tvTitle.setText("符合质量条件棉包");
            tvBaoshu.setText("共" + mianBaoModel.getSuccess_count() + "包");
            // Only this branch keeps its adapter in the field; the failed-bale adapter is not
            // stored.
            listView.setAdapter(adapter = new MianBaoAdapter(mianBaoModel.getSuccess_data(), mianBaoModel.getSuccess_count()));
        } else {
            tvTitle.setText("未符合质量条件棉包");
            tvBaoshu.setText("共" + mianBaoModel.getError_count() + "包");
            listView.setAdapter(new MianBaoNoAdapter(mianBaoModel.getError_data(), mianBaoModel.getError_count()));
        }
    }


}
