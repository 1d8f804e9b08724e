/*
 * Shows the current user's land parcels in a list, loads them through PlantInfoPresenter and
 * receives the results through the PlantInfoContract.View callbacks. The "type" extra picks which
 * of the user's two code models supplies the query fields. When type is LIANHUA and the user has
 * no new plant code, a dialog asks the user to complete planting info before anything is
 * requested. Successful loads fill LandParcelInfoAdapter, and row deletes remember the row
 * position in delPsi until the delete callback arrives. A LAND_PARCEL_INFO_SUCCESS event reloads
 * from page 1.
 */
package com.quanoren.app.ui.my.myinfo.planting.plantinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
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
import com.quanoren.app.model.PlantCodeModel;
import com.quanoren.app.model.PlantInfoModel;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.ui.my.myinfo.planting.plantinfo.adapter.LandParcelInfoAdapter;

import com.quanoren.app.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Map;

public class LandParcelInfoActivity extends BaseActivity implements View.OnClickListener, PlantInfoContract.View, LandParcelInfoAdapter.OnItemClick {

    /**
     * Page number sent with each request; onPlantInfoSuccess and onPlantInfoFailure treat 1 as a
     * fresh list and any other value as an appended page.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private LandParcelInfoAdapter adapter;
    private PlantCodeModel plantCodeModel;
    private PlantInfoPresenter plantInfoPresenter;
    private PlantAddressCodeModel plantAddressCodeModel;
    private int type;
    private FrameLayout layAddLandParcel;
    /**
     * Adapter position of the row whose delete request is in flight, reset to -1 by both delete
     * callbacks.
     */
    private int delPsi;
    /**
     * Set when the user chooses to fill in planting info, so that onResume reloads using the plant
     * code.
     */
    private boolean isUpdata = false;
    // values of the "type" extra: address-code based or plant-code based lookup
    private static int V6 = 1;
    private static int LIANHUA = 2;

    /**
     * The type passed here is stored as the "type" extra and read back in initView.
     */
    public static void startActivity(Activity context, int type) {
        Intent intent = new Intent(context, LandParcelInfoActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_land_parcel_info;
    }

    @Override
    protected void initView() {
        initPrompt();
        initTitle(R.drawable.ic_back1, "地块信息");
        // A missing extra gives 0, which matches neither constant, so initData takes the
        // address-code branch while onClick and onClickEvent take the plant-code branch.
        type = getIntent().getIntExtra("type",0);
        // Both code models are read once from the logged-in user's model; requestData1 and
        // requestData2 dereference them without a null check.
        plantAddressCodeModel = UserManager.getInstance().getUserModel()
                .getPlantCodeModel();
        plantCodeModel = UserManager.getInstance().getUserModel()
                .getNew_plant_code();
        layAddLandParcel = (FrameLayout) findViewById(R.id.layAddLandParcel);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager layout = new LinearLayoutManager(this
                , LinearLayoutManager.VERTICAL
                , false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, replaceAll and delete redraw rows directly without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layout);
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.x42)));
        adapter = new LandParcelInfoAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        adapter.setItemClick(this);
        layAddLandParcel.setOnClickListener(this);
        // Pull-to-refresh and load-more are both off, so each lookup shows whatever a single page
        // request returns.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void initData() {
        plantInfoPresenter = new PlantInfoPresenter(this);
        // Only the LIANHUA type guards against a missing plant code before requesting.
        if (type==LIANHUA){
            if (plantCodeModel == null) {
                AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
                // Not cancelable, so the user must choose between leaving the screen and going to
                // the planting info screen.
                mDialog.setCancelable(false);
                mDialog.setTitle("提示：");
                mDialog.setMessage("请完善种植信息。");
                mDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LandParcelInfoActivity.this.finish();
                        dialog.dismiss();
                    }
                });
                mDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before finish(); onResume checks this flag to reload through
                        // requestData2.
                        isUpdata = true;
                        PlantingInfoActivity.startActivity(LandParcelInfoActivity.this);
                        LandParcelInfoActivity.this.finish();
                        dialog.dismiss();
                    }
                });
                mDialog.show();
            } else {
                requestData2();
            }
        }else {
            requestData1();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after the planting-info path was taken and always uses the plant code,
        // whatever the type.
        if (isUpdata) {
            requestData2();
        }
    }
    private void requestData1() {
        plantInfoPresenter.getPlantInfo(access_token,
                plantAddressCodeModel.getArea_type(),
                plantAddressCodeModel.getDivision(),
                plantAddressCodeModel.getGroup(),
                plantAddressCodeModel.getEven(),
                plantAddressCodeModel.getTownship(),
                plantAddressCodeModel.getVillage(), page);
    }
    private void requestData2() {
        plantInfoPresenter
                .getPlantInfo(access_token, plantCodeModel.getCode1(),
                        plantCodeModel.getCode2(), plantCodeModel.getCode3(),
                        plantCodeModel.getCode4(), plantCodeModel.getCode5(),
                        plantCodeModel.getCode6(), page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layAddLandParcel:
                if (type==V6){
                    RouteManager.getInstance().toLandParcelInfoAddActivity(this, plantAddressCodeModel);
                }else {
                    RouteManager.getInstance().toLandParcelInfoAddActivity(this, plantCodeModel);
                }
                break;
        }
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case LAND_PARCEL_INFO_SUCCESS:
                // Resetting to page 1 makes onPlantInfoSuccess replace the list instead of
                // appending to it.
                page = 1;
                if (type==V6){
                    requestData1();
                }else {
                    requestData2();
                }
                break;
        }
    }

    @Override
    public void loading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onPlantInfoSuccess(ArrayList<PlantInfoModel> mList) {
        // On page 1 an empty result clears the adapter, shows the no-data prompt and returns
        // before hidePrompt, so the prompt stays visible.
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            if (mList.size() == 0) {
                showNoData();
                adapter.deleteAll();
                swipeLayout.setLoadMoreEnabled(false);
                return;
            }
            adapter.replaceAll(mList);
        } else {
            swipeLayout.setLoadingMore(false);
            // For later pages an empty result means the end was reached, so load-more is switched
            // off and the list is kept.
            if (mList.size() == 0) {
                showToast(getResources().getString(R.string.load_no_more));
                swipeLayout.setLoadMoreEnabled(false);
            } else {
                adapter.addAll(mList);
            }
        }
        hidePrompt();
    }

    @Override
    public void onPlantInfoFailure(@NonNull String msg) {
        if (page == 1) {
            swipeLayout.setRefreshing(false);
        } else {
            // Rolls the page back so a retry asks for the same page again.
            page--;
            swipeLayout.setLoadingMore(false);
        }
        // The no-network prompt appears only when there are no rows left to show; otherwise the
        // toast alone reports the error.
        if (adapter.getItemCount() == 0) {
            showNoNetWork();
        }
        showToast(msg);
    }

    @Override
    public void onDelPlantInfoSuccess(Map<String, String> params) {
        // Removes the row saved by delInfo, so the position must still point at the same item when
        // the response arrives.
        adapter.delete(delPsi);
        delPsi = -1;
    }

    @Override
    public void onDelPlantInfoFailure(@NonNull String msg) {
        showToast(msg);
        delPsi = -1;
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // Shows the refresh indicator after the base class handles the prompt tap.
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void delInfo(PlantInfoModel model, int psi) {
        // Stored before the asynchronous delete so the success callback knows which row to remove;
        // a second delete issued before the first returns overwrites it.
        delPsi = psi;
        plantInfoPresenter.delPlantInfo(access_token, String.valueOf(model.getId()));
    }

    @Override
    public void updatePlot(PlantInfoModel model, int psi) {
        // Editing uses the same route as adding, but passes the existing PlantInfoModel instead of
        // a code model.
        RouteManager.getInstance().toLandParcelInfoAddActivity(this, model);
    }
}
