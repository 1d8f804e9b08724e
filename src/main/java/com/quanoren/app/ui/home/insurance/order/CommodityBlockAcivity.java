/*
 * Shows the plant records passed under the extra "CommodityBlockAcivity" in a vertical list backed
 * by CommodityModifyAdapter. The title carries an add label and icon. The activity registers
 * itself as the bottom button's click listener, but its onClick and initData have empty bodies,
 * and it makes no requests of its own.
 */
package com.quanoren.app.ui.home.insurance.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.PlantInfoModel;
import com.quanoren.app.ui.home.insurance.order.adapter.CommodityModifyAdapter;
import com.quanoren.app.widget.ShapeButton;

import java.util.List;

public class CommodityBlockAcivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView recyclerView;
    private TextView tvTotalBlock;
    private ShapeButton tvButton;
    private List<PlantInfoModel> rawData;
    private CommodityModifyAdapter mAdapter;


    @Override
    protected int getContentView() {
        return R.layout.activity_comm_block;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "", "修改投保地块", "添加", R.drawable.ic_add_block);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvTotalBlock = (TextView) findViewById(R.id.tvTotalBlock);
        tvButton = (ShapeButton) findViewById(R.id.tvButton);

        // The list must be read before initRecyclerView runs, because the adapter is built from
        // it.
        rawData = (List<PlantInfoModel>) getIntent().getSerializableExtra("CommodityBlockAcivity");
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the RecyclerView itself as well as the rows.
        mAdapter = new CommodityModifyAdapter(recyclerView, rawData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        tvButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {


    }

    @Override
    public void onClick(View view) {

    }
}
