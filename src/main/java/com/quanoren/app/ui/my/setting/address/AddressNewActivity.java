/*
 * Lists the user's receiving addresses, showing the default one in a separate header block and the
 * rest in a RecyclerView, and either returns a chosen address to the caller or opens it for
 * editing. Data flows from AddressPresenter.getAddressInfo into onAddressSuccess, which splits out
 * the default entry and fills both the header and the adapter. The in_type extra picks the
 * behaviour: 2 opens the edit screen on a tap, and any other value returns the tapped address as a
 * RESULT_OK extra named receiving_address. Add and update events, and every return from a started
 * activity, trigger a fresh request so the list stays current.
 */
package com.quanoren.app.ui.my.setting.address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.ReceivingAddressModel;
import com.quanoren.app.ui.my.setting.address.adapter.AddressNewAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * 收货地址管理界面
 */

public class AddressNewActivity extends BaseActivity implements AddressContract.View, AbsRecyclerViewAdapter.OnItemClickListener, View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView     tvContent;
    private TextView     tvName;
    private TextView     tvPhone;
    private LinearLayout llEdit;
    private AddressPresenter       addressPresenter;
    private AddressNewAdapter      adapter;
    /**
     * Set once the user accepts the empty-list dialog; the next non-empty load then returns the
     * first address as the result and finishes, so a newly added address goes straight back to the
     * caller.
     */
    private boolean firstAdd = false;

    /**
     * Read from the launching intent and 0 when absent; 1 shows a confirmation dialog on an empty
     * list, and 2 switches taps from returning to editing.
     */
    private int in_type;

    /**
     * The loaded list minus the default address; it is the same object given to the adapter, so
     * adapter positions index it directly.
     */
    private ArrayList<ReceivingAddressModel> list;
    /**
     * The default address, or null when no entry has is_default equal to 1.
     */
    private ReceivingAddressModel            model;

    /**
     * Request code 101 with no in_type extra, so in_type reads as 0 and taps return the address to
     * the caller.
     */
    public static void startActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AddressNewActivity.class), 101);
    }

    /**
     * Same request code 101, with in_type passed so the caller picks return or edit behaviour.
     */
    public static void startActivity(Activity activity, int in_type) {
        Intent it = new Intent(activity, AddressNewActivity.class);
        it.putExtra("in_type", in_type);
        activity.startActivityForResult(it, 101);
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_address_new;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "收货地址", "新增地址");

        recyclerView = (RecyclerView) findViewById(R.id.rv_address);
        tvContent = (TextView) findViewById(R.id.tv_address_content);
        tvName = (TextView) findViewById(R.id.tv_address_name);
        tvPhone = (TextView) findViewById(R.id.tv_address_phone);
        llEdit = (LinearLayout) findViewById(R.id.ll_deit_address);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this
                , LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AddressNewAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(this);
        llEdit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        in_type = getIntent().getIntExtra("in_type", 0);

        addressPresenter = new AddressPresenter(this);
        requestData();
    }

    private void requestData() {
        addressPresenter.getAddressInfo(access_token);
    }

    @Override
    protected void onClickTitleRight(View v) {
        // A null model opens the add screen for a brand-new address rather than editing an
        // existing one.
        RouteManager.getInstance().toAddressAddActivity(AddressNewActivity.this, null);
    }

    @Override
    public void loading(boolean isShown) {
        if (isShown) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    private void showDef(ReceivingAddressModel model) {
        if (model != null) {
            llEdit.setVisibility(View.VISIBLE);
            // Place data and street address are joined with no separator, so "X" and "Y" show as
            // "XY".
            tvContent.setText(model.getPlace_data() + model.getAddress());
            tvName.setText(model.getConsignee());
            tvPhone.setText(model.getPhone());
        } else {
            // INVISIBLE hides the header when there is no default while keeping its space in the
            // layout.
            llEdit.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAddressSuccess(ArrayList<ReceivingAddressModel> result) {
        // Reset first so a previous default does not linger when the new list has none.
        model = null;
        if (result != null && result.size() != 0) {
            if (firstAdd) {
                if (result != null && result.size() > 0) {
                    Intent it = new Intent();
                    it.putExtra("receiving_address", result.get(0));
                    setResult(RESULT_OK, it);
                    finish();
                }
            }
            // Moves the first default entry out of the list so it appears only in the header; the
            // break right after the removal stops iteration over the now-modified list.
            for (ReceivingAddressModel reMoadel : result) {
                if (reMoadel.getIs_default() == 1) {
                    model = reMoadel;
                    result.remove(reMoadel);
                    break;
                }
            }
            showDef(model);
            list = result;
            adapter.setDataList(list);
        } else {
            // With in_type 1 the user confirms before adding; any other value sends an empty list
            // straight to the add screen.
            if(in_type == 1){
                AlertDialog.Builder builder1 = new AlertDialog.Builder(AddressNewActivity.this);
                builder1.setTitle("提示：");
                builder1.setMessage("您还没有设置收货地址，是否前往设置？");
                builder1.setNegativeButton("立即设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        RouteManager.getInstance().toAddressAddActivity(AddressNewActivity.this, null);
                        // Marks that the next successful load should return its first address as
                        // the result.
                        firstAdd = true;
                    }
                });
                builder1.show();
            }else{
                RouteManager.getInstance().toAddressAddActivity(AddressNewActivity.this, null);
            }
        }
    }

    @Override
    public void onAddressFailure(@NonNull String error) {
        showToast(error);
    }

    @Override
    public void onSetDefaultSuccess(Map<String, String> result) {
    }

    @Override
    public void onSetDefaultFailure(@NonNull String error) {
    }

    @Override
    public void onDeleteSuccess(Map<String, String> result) {
    }

    @Override
    public void onDeleteFailure(@NonNull String error) {
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        // Both add and update successes reload, so the header and list reflect the change.
        switch (event.type) {
            case ADDRESS_UPDATE_SUCCESS:   // 修改收货地址成功
                requestData();
                break;
            case ADDRESS_ADD_SUCCESS: // 新增收货地址成功
                requestData();
                break;
        }
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        // position indexes list, which excludes the default entry, matching what the adapter
        // shows.
        if (in_type == 2) {
            RouteManager.getInstance().toAddressAddActivity(this, list.get(position));
        } else {
            Intent it = new Intent();
            it.putExtra("receiving_address", list.get(position));
            setResult(RESULT_OK, it);
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        // llEdit is only visible when model is non-null, so model here is the default address
        // shown in the header.
        if (in_type == 2) {
            RouteManager.getInstance().toAddressAddActivity(AddressNewActivity.this, model);
        } else {
            Intent it = new Intent();
            it.putExtra("receiving_address", model);
            setResult(RESULT_OK, it);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on every return regardless of request and result code, so changes made on the
        // add or edit screen appear.
        requestData();
    }
}
