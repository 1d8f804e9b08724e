/*
 * A fragment shell that inflates the staff insurance product layout and leaves its view, listener
 * and data setup empty.
 */
package com.quanoren.app.ui.home.insurance.staff.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseFragment;

public class StaffInsFragment extends BaseFragment {

    /**
     * Builds a new fragment whose argument bundle holds the given type under the key "type", so
     * the value survives when the system recreates the fragment.
     */
    public static StaffInsFragment getInstance(int type) {
        StaffInsFragment fragment = new StaffInsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_staff_ins_product;
    }

    @Override
    protected void initView(@NonNull View contentView) {

    }

    @Override
    protected void initListener(@NonNull View contentView) {

    }

    @Override
    protected void initData(@NonNull View contentView) {

    }
}
