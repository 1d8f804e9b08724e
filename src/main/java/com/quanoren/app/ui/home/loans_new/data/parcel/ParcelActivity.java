/*
 * Shows the user's land plots in a list loaded through LoansPresenter.getParcel, lets the user
 * add, edit or delete plots, and then moves on to LandActivity. The title button (add) and a row
 * tap (edit) both open AddParcelActivity for a result, and a RESULTCODE reply triggers a reload.
 * onSuccess(Object) also reloads, with GETLIST2. Each list response replaces models, the adapter
 * rows and isPlant, which the continue button then reads. The two click handlers build AspectJ
 * join points and hand them to AspectHelper after their body runs.
 */
package com.quanoren.app.ui.home.loans_new.data.parcel;

import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.LoansUserModel;
import com.quanoren.app.model.ParcelModel;
import com.quanoren.app.ui.home.loans_new.APIPresenter;
import com.quanoren.app.ui.home.loans_new.LoansPresenter;
import com.quanoren.app.ui.home.loans_new.data.adapter.ParcelInfoAdapter;
import com.quanoren.app.ui.home.loans_new.data.land.LandActivity;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.widget.ShapeButton;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ParcelActivity extends BaseActivity implements ParcelInfoAdapter.OnItemClick,
        View.OnClickListener, APIPresenter.View, ParcelInfoAdapter.OnItemClickListener {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private ShapeButton layAddLandParcel;
    private ParcelInfoAdapter adapter;
    /**
     * Request code for AddParcelActivity; onActivityResult checks it together with RESULTCODE.
     */
    private static final int REQUESTCODE = 101;
    /**
     * Must equal the code AddParcelActivity sets on success, or the list will not reload.
     */
    private static final int RESULTCODE =  102;
    /**
     * Tags for getParcel responses. Both replace the rows and update isPlant.
     */
    private static final int GETLIST = 1;
    private static final int GETLIST2 = 2;
    /**
     * Both join point descriptions are built once in the static block and reused for every click.
     */
    private static final JoinPoint.StaticPart ITEM_CLICK_PART;
    private static final JoinPoint.StaticPart CLICK_PART;
    private LoansPresenter presenter;
    /**
     * Borrower data from the USERDATA extra; it is only forwarded to LandActivity.
     */
    private LoansUserModel model;
    /**
     * Latest list response, read by onItemClick and onClick. It is null until the first getParcel
     * response arrives.
     */
    private ParcelModel models;
    private boolean isPlant = false;

    // Join point descriptions passed to AspectHelper for the click handlers
    static {
        Factory factory = new Factory("ParcelActivity.java", ParcelActivity.class);
        ITEM_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.quanoren.app.ui.home.loans_new.data.parcel.ParcelActivity",
                        "com.quanoren.app.model.ParcelModel$PlantBean:int", "model:position", "", "void"), 110);
        CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.loans_new.data.parcel.ParcelActivity", "android.view.View", "v", "",
                        "void"), 118);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_loans_parcel;
    }

    @Override
    protected void initView() {
        initPrompt();
        initTitle(R.drawable.ic_back2, "种植信息", "新增地块");

        layAddLandParcel = (ShapeButton) findViewById(R.id.layAddLandParcel);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(
                new DividerItemDecoration((int) getResources().getDimension(R.dimen.x42)));
        recyclerView.setAdapter(adapter = new ParcelInfoAdapter(this));
    }

    @Override
    protected void initListener() {
        adapter.setItemClick(this);
        adapter.setOnItemClickListener(this);
        layAddLandParcel.setOnClickListener(this);

        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        });
        // With both gestures off, the list changes only when a getParcel response arrives.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void initData() {
        model = (LoansUserModel) getIntent().getSerializableExtra("USERDATA");

        presenter = new LoansPresenter(this);
        presenter.getParcel(access_token, GETLIST);
    }

    @Override
    protected void onClickTitleRight(View view) {
        Intent intent = new Intent(this, AddParcelActivity.class);
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    public void delInfo(ParcelModel.PlantBean model, int position) {
        // Only the id is sent and the adapter is not touched here, so the row disappears only when
        // a reload replaces the list.
        presenter.deleParcel(access_token, model.getId());
    }

    @Override
    public void onItemClick(ParcelModel.PlantBean model, int position) {
        try {
            // position indexes models.getPlant(); the adapter rows and models are set from the
            // same response in onSuccess, so they line up.
            JoinPoint point = Factory.makeJP(ITEM_CLICK_PART, this, this, model, Conversions.intObject(position));
            try {
                Intent intent = new Intent(this, AddParcelActivity.class);
                intent.putExtra("PARCELTYPE", 2);
                // The cast selects the Parcelable overload of putExtra, matching
                // getParcelableExtra in AddParcelActivity.
                intent.putExtra("PARCELMODLE", (Parcelable) models.getPlant().get(position));
                startActivityForResult(intent, REQUESTCODE);
            } finally {
                // The call sits in finally, so the aspect receives the join point even when
                // starting the activity throws; rethrow then passes that failure on unchanged.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(CLICK_PART, this, this, view);
            try {
                // Only true when the latest list response had at least one plot.
                if (isPlant){
                    //判断地块面积是否为空或为0
                    for (ParcelModel.PlantBean bean : models.getPlant()) {
                        if (bean.getAcreage() == null){
                            showToast("地号："+bean.getLand_num() + " 的地块面积不能为空");
                            return;
                        }else if (bean.getAcreage().equals("0")){
                            showToast("地号："+bean.getLand_num() + " 的地块面积不能为0");
                            return;
                        }
                    }
                    // The whole list response and the borrower data go on to the next screen.
                    Intent intent = new Intent(this, LandActivity.class);
                    intent.putExtra("PARCELIMG", models);
                    intent.putExtra("USERDATA", model);
                    startActivity(intent);
                }else {
                    showToast("请添加种植信息");
                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void loading(boolean isShow) {
        if (isShow) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onSuccess(Object object) {
        // Reloads with GETLIST2, which also updates isPlant.
        presenter.getParcel(access_token, GETLIST2);
    }

    @Override
    public void onSuccess(Object object, int type) {
        // Any other type is ignored and leaves models and isPlant as they were.
        switch (type) {
            case GETLIST:
                models = (ParcelModel) object;
                adapter.replaceAll(models.getPlant());
                // isPlant follows whether the loaded list has any plots.
                isPlant = models.getPlant() != null && models.getPlant().size() > 0;
                break;
            case GETLIST2:
                models = (ParcelModel) object;
                adapter.replaceAll(models.getPlant());
                isPlant = models.getPlant() != null && models.getPlant().size() > 0;
                break;
        }
    }

    @Override
    public void onError(@NonNull String errorMessage) {

    }

    @Override
    public void onFailure(@NonNull String e) {
        showToast(e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when AddParcelActivity finished successfully; leaving it with back
        // returns RESULT_CANCELED, and the list stays as it is.
        if (requestCode == REQUESTCODE && resultCode == RESULTCODE) {
            presenter.getParcel(access_token, GETLIST);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
