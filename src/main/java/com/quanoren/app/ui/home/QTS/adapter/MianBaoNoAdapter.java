package com.quanoren.app.ui.home.QTS.adapter;

import com.quanoren.app.model.MianBaoModel;
import com.quanoren.app.ui.qts.adapter.MianBaoAdapter;

import java.util.List;

/**
 * The bales that do not meet the quality terms, shown in the same rows as MianBaoAdapter.
 */
public class MianBaoNoAdapter extends MianBaoAdapter {

    public MianBaoNoAdapter(List<MianBaoModel> errorDataBeans, int groupCount) {
        super(errorDataBeans, groupCount);
    }
}
