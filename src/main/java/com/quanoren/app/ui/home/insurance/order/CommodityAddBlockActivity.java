/*
 * Lets the user review plant parcel records and return them as a chosen list. The screen starts
 * with the list passed under the extra "CommodityOrderAdapter", then fetches the user's records
 * from PlantInfoPresenter using the plant code stored on the user. Tapping the title's right
 * button returns the adapter's current rows with result code 101. Adding a parcel opens the add
 * screen and clears isResuf, so each later onResume fetches again; a LAND_PARCEL_INFO_SUCCESS
 * click event also fetches again. Swipe refresh and load-more are turned off, and page is only
 * ever set to 1 here.
 */
package com.quanoren.app.ui.home.insurance.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.PlantAddressCodeModel;
import com.quanoren.app.model.PlantInfoModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.home.insurance.order.adapter.CommodityBlockAdapter;
import com.quanoren.app.ui.my.myinfo.planting.plantinfo.PlantInfoContract;
import com.quanoren.app.ui.my.myinfo.planting.plantinfo.PlantInfoPresenter;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Map;

public class CommodityAddBlockActivity extends BaseActivity implements CommodityBlockAdapter.OnItemClick, View.OnClickListener, PlantInfoContract.View {

    private FrameLayout layAddLandParcel;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private CommodityBlockAdapter adapter;

    private PlantInfoPresenter plantInfoPresenter;
    private PlantAddressCodeModel plantAddressCodeModel;
    /**
     * Chooses the branch in the success and failure callbacks: 1 replaces the list, while a higher
     * value would append to it.
     */
    private int page = 1;

    private ArrayList<PlantInfoModel> models;
    /**
     * While this is true, initData does the first fetch and onResume does not. After the add tap
     * sets it to false, every onResume fetches, and initData's check no longer matters.
     */
    private boolean isResuf = true;

    @Override
    protected int getContentView() {
        return R.layout.activity_land_parcel_info;
    }

    @Override
    protected void initView() {
        initPrompt();
        initTitle(R.drawable.ic_back2, "地块信息", "确定");
        // These caller-supplied rows are the adapter's starting content until the first fetch
        // replaces them.
        models = (ArrayList<PlantInfoModel>) getIntent().getSerializableExtra("CommodityOrderAdapter");
        layAddLandParcel = (FrameLayout) findViewById(R.id.layAddLandParcel);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        // getDimension returns pixels as a float, and the cast drops the fraction before it is
        // used as the divider spacing.
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.x42)));
        adapter = new CommodityBlockAdapter(this, models);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        adapter.setItemClick(this);
        layAddLandParcel.setOnClickListener(this);
        // With both gestures off, the list changes only through requestData.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void initData() {
        plantInfoPresenter = new PlantInfoPresenter(this);
        if (isResuf)
            requestData();
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case LAND_PARCEL_INFO_SUCCESS:
                page = 1;
                requestData();
                break;
        }
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // This local hides the field, so the result carries the adapter's current rows rather than
        // the list received at start.
        ArrayList<PlantInfoModel> models = adapter.getModels();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CommodityOrderAdapter", models);
        intent.putExtras(bundle);
        // The list goes back under the same key it arrived with, so the caller can read it with
        // the key it sent.
        setResult(101, intent);
        finish();
    }

    private void requestData() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        // The user's stored plant code supplies the six location fields passed to the presenter.
        plantAddressCodeModel = userModel.getPlantCodeModel();
        // The last argument is always 1, whatever the page field holds.
        plantInfoPresenter.getPlantInfo(userModel.getAccess_token(), plantAddressCodeModel.getArea_type(), plantAddressCodeModel.getDivision(), plantAddressCodeModel.getGroup(),
                plantAddressCodeModel.getEven(), plantAddressCodeModel.getTownship(), plantAddressCodeModel.getVillage(), 1);
    }

    @Override
    public void delInfo(PlantInfoModel plantInfo, int position) {

    }

    @Override
    public void updatePlot(PlantInfoModel plantInfo, int position) {
        // Unlike the add tap, this leaves isResuf unchanged. A fetch after editing therefore
        // depends on isResuf already being false or on the LAND_PARCEL_INFO_SUCCESS event.
        RouteManager.getInstance().toLandParcelInfoAddActivity(this, plantInfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layAddLandParcel:
                // The new record starts from the user's new plant code.
                RouteManager.getInstance().toLandParcelInfoAddActivity(this, UserManager.getInstance().getUserModel().getNew_plant_code());
                // This is set after navigation starts and takes effect at the next onResume, when
                // the user comes back.
                isResuf = false;
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isResuf)
            requestData();
    }

    @Override
    public void loading(boolean isShowDialog) {
        if (isShowDialog) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onPlantInfoSuccess(ArrayList<PlantInfoModel> plantInfos) {
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            // An empty first page clears the rows, shows no-data and returns early, which skips
            // hidePrompt so the no-data prompt stays visible.
            if (plantInfos.size() == 0) {
                showNoData();
                adapter.deleteAll();
                swipeLayout.setLoadMoreEnabled(false);
                return;
            } else {
                adapter.replaceAll(plantInfos);
            }
        } else {
            swipeLayout.setLoadingMore(false);
            if (plantInfos.size() == 0) {
                showToast(getResources().getString(R.string.load_no_more));
                swipeLayout.setLoadMoreEnabled(false);
            } else {
                adapter.addAll(plantInfos);
            }
        }
        // The prompt is hidden only after a non-empty first page or after any later page.
        hidePrompt();
    }

    @Override
    public void onPlantInfoFailure(@NonNull String msg) {
        // The failure handler stops whichever indicator is running. It lowers page only when it is
        // above 1, so a retry asks for the same page.
        if (page == 1) {
            swipeLayout.setRefreshing(false);
        } else {
            page--;
            swipeLayout.setLoadingMore(false);
        }
        // The no-network prompt appears only when no rows are shown, but the message toast always
        // appears.
        if (adapter.getItemCount() == 0)
            showNoNetWork();
        showToast(msg);
    }

    @Override
    public void onDelPlantInfoSuccess(Map<String, String> map) {

    }

    @Override
    public void onDelPlantInfoFailure(@NonNull String msg) {

    }
}
