/*
 * Shop detail screen for an AgriculturalModel passed in the SHOPMODE extra, with a RecyclerView
 * showing the shop header first and its comments below. initData creates the presenter, sets the
 * title and the header, and asks for the first comment page. onFarmSuccess then rebuilds the list
 * with the header plus one item per comment. A LAND_PARCEL_INFO_SUCCESS event repeats the comment
 * request. pay requests camera and storage permissions and opens the scan screen when they are
 * granted.
 */
package com.quanoren.app.ui.home.agricultural;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.AgriculturalModel;
import com.quanoren.app.model.CommentModel;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.ui.home.agricultural.adapter.AgriculturShopAdapter;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.utils.PermissionUtils;
import com.quanoren.library.utils.Log;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AgriculturShopActivity extends BaseActivity implements APIContract.View {
    private AgriculturShopAdapter mAdapter;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView mRecyclerView;

    private RxPermissions rxPermissions;

    @Override
    protected int getContentView() {
        return R.layout.activity_agricultur_shop1;
    }

    @Override
    protected void initView() {

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        // Pull-to-refresh and load-more are both off, so the list changes only through the comment
        // request.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(false);

        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setHasFixedSize(true);

        // With no item animator, replaceAll swaps the whole list without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.x42)));

    }

    @Override
    protected void initListener() {

    }

    private AgriculturPersenter persenter;
    private AgriculturalModel mData;
    private List<CommentModel> mComment;

    @Override
    protected void initData() {

        persenter = new AgriculturPersenter(this);

        // Requires the SHOPMODE extra; without it mData is null and getShop_name throws.
        mData = (AgriculturalModel) getIntent().getSerializableExtra("SHOPMODE");
        initTitle(R.drawable.ic_back1, mData.getShop_name());

        // Asks for page 1 with count 1. Topic id 0 comes back as the onFarmSuccess type, which
        // this screen ignores.
        persenter.getComment(access_token, mData.getId(), 1, 1, 0);

        List<ItemModel> itemModels = new ArrayList<>();
        // shop header item
        itemModels.add(new ItemModel(1031, mData));

        // The adapter gets the model and its id before any comments arrive, so the header shows at
        // once.
        mRecyclerView.setAdapter(mAdapter = new AgriculturShopAdapter(this, mData, mData.getId()));
        mAdapter.replaceAll(itemModels);
        mAdapter.getId(mData.getId());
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
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);

        switch (event.type) {

            case LAND_PARCEL_INFO_SUCCESS:

                // Requests the first comment page again; the list is rebuilt with the header and
                // the results.
                persenter.getComment(access_token, mData.getId(), 1, 1, 0);

                break;
        }
    }


    @Override
    public void onFarmSuccess(@NonNull Object data, int Type) {
        // This screen requests only comments, so the data arriving here is the List of
        // CommentModel from getComment.
        mComment = (List<CommentModel>) data;
        List<ItemModel> itemModels = new ArrayList<>();
        // shop header item
        itemModels.add(new ItemModel(1031, mData));

        // one comment item per comment
        for (CommentModel cm : mComment) {
            itemModels.add(new ItemModel(1032, cm));
        }

        // For example, three comments give four items: one 1031 header and three 1032 comment
        // rows.
        mAdapter.replaceAll(itemModels);
    }

    @Override
    public void onFarmSuccess(@NonNull Object data) {

    }

    /**
     * The empty error and failure handlers leave the list as it was, so with no comments only the
     * header stays shown.
     */
    @Override
    public void onFarmError(@NonNull String error) {

    }

    @Override
    public void onFarmFailure(@NonNull String error) {

    }


    public void pay(View v) {

        // A new RxPermissions bound to this activity is created on each tap.
        rxPermissions = new RxPermissions(this);
        setPermissions();

    }


    private void setPermissions() {



        // This check only logs when all three permissions are already held; the request below runs
        // either way.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Log.D("开启拍照1");
        }

        // With several permissions, the request emits one Boolean, which is true only if all of
        // them are granted.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)//监听
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.D("onSubscribe");

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        Log.D("onNext" + aBoolean);

                        // Even with the permissions granted, the scan screen opens only when
                        // PermissionUtils reports the camera usable; otherwise the same refusal
                        // toast is shown.
                        if (!aBoolean || !PermissionUtils.isCameraCanUse()) {
                            showToast("拒绝了权限,如需权限请到设置里开启。");
                        } else {
                            RouteManager.getInstance().toRichScanActivity(AgriculturShopActivity.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the permission request are only logged, and no screen is
                        // opened.
                        Log.D("onError");

                    }

                    @Override
                    public void onComplete() {
                        Log.D("开启拍照2");

                        // The scan screen is opened from onNext only when the permissions are granted.
                    }
                });

    }
}
