/*
 * Reuses RollingAdapter's rows for the home headline ticker. After the parent builds or recycles a
 * row, this adapter hides its second block (lay2), so only one headline shows per row.
 */
package com.quanoren.app.ui.home.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.quanoren.app.R;
import com.quanoren.app.ui.home.home.RollingAdapter;

import java.util.List;

/**
 * Home headline ticker: RollingAdapter with one headline (the first entry) per row.
 */
public class HeadLineRollingAdapter extends RollingAdapter {

    public HeadLineRollingAdapter(Context context) {
        super(context);
    }

    /**
     * Passes the raw list straight to the parent; the suppression covers the unchecked raw List in
     * the signature.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void replaceAll(@Nullable List list, boolean isShow) {
        super.replaceAll(list, isShow);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The parent may hand back a recycled row, so lay2 is hidden again on every call rather
        // than once at inflation.
        view = super.getView(position, view, viewGroup);
        view.findViewById(R.id.lay2).setVisibility(View.GONE);
        return view;
    }

    /**
     * Gives the ticker its own model type; it adds nothing to RollingModel.
     */
    public static class HeadLineRollingModel extends RollingModel {
    }
}
