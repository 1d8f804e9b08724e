/*
 * Shows the user's delivery addresses and handles add, edit, delete and set-default for them. The
 * list loads through AddressPresenter when the screen starts and again on pull-to-refresh. Delete
 * and set-default go to the presenter, while add and edit open the add/edit screen through
 * RouteManager; that screen replies with a ClickEvent handled in onClickEvent. The row being acted
 * on is kept in operModel and position from the adapter callback until its reply arrives, so only
 * one pending row operation is tracked at a time. Clicks are reported to the click aspect through
 * a prebuilt join point.
 */
package com.quanoren.app.ui.my.setting.address;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.ReceivingAddressModel;
import com.quanoren.app.ui.my.setting.address.adapter.AddressAdapter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.widget.ShapeButton;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//收货地址管理
public class AddressActivity extends BaseActivity implements View.OnClickListener, AddressContract.View, AddressAdapter.OnItemClick {

  /**
   * Built once in the static initializer; each onClick pairs it with the current target and view
   * to form the runtime join point.
   */
  private static JoinPoint.StaticPart onClickJoinPoint;

  private SwipeToLoadLayout swipeLayout;
  private AddressAdapter adapter;
  private RecyclerView recyclerView;
  private ShapeButton laySave;
  private AddressPresenter addressPresenter;
  /**
   * Row chosen by the last delete, edit or setDefault call; null when nothing is pending.
   */
  private ReceivingAddressModel operModel;
  /**
   * Adapter index of operModel; -1 means no pending row, and both fields are reset together after
   * an update event or a delete success.
   */
  private int position = -1;

  static {
    initJoinPoints();
  }

  // Static join point describing onClick, handed to the click aspect
  private static void initJoinPoints() {
    Factory factory = new Factory("AddressActivity.java", AddressActivity.class);
    onClickJoinPoint = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.setting.address.AddressActivity",
                    "android.view.View", "v", "", "void"), 89);
  }

  /**
   * Starts the screen from any activity with an intent that carries no extras.
   */
  public static void startActivity(Activity activity) {
    Intent intent = new Intent(activity, AddressActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_address;
  }

  @Override
  protected void initView() {
    initPrompt();
    initTitle(R.drawable.ic_back1, "收货地址");
    swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
    recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
    laySave = (ShapeButton) findViewById(R.id.layAddAddress);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
            AddressActivity.this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setHasFixedSize(true);
    // With no item animator, notifyItemChanged redraws a row in place without a change animation.
    recyclerView.setItemAnimator(null);
    recyclerView.setLayoutManager(linearLayoutManager);
    // The divider height comes from a dimension resource and is truncated to whole pixels.
    recyclerView.addItemDecoration(new DividerItemDecoration(
            (int) getResources().getDimension(R.dimen.x42)));
    adapter = new AddressAdapter(this);
    recyclerView.setAdapter(adapter);
  }

  @Override
  protected void initListener() {
    adapter.setItemClick(this);
    laySave.setOnClickListener(this);
    // Pull-down reloads the whole list; load-more is turned off because one request returns every
    // address.
    swipeLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        requestData();
      }
    });
    swipeLayout.setLoadMoreEnabled(false);
  }

  @Override
  protected void initData() {
    // The presenter must exist before requestData runs, because both this call and the refresh
    // listener use it.
    addressPresenter = new AddressPresenter(this);
    requestData();
  }

  private void requestData() {
    // access_token comes from BaseActivity; the reply arrives in onAddressSuccess or
    // onAddressFailure.
    addressPresenter.getAddressInfo(access_token);
  }

  @Override
  public void onClick(View v) {
    try {
      JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
      try {
        switch (v.getId()) {
          case R.id.layAddAddress:
            // No model is passed, which asks for a new address rather than an edit; success comes
            // back as ADDRESS_ADD_SUCCESS.
            RouteManager.getInstance().toAddressAddActivity(this, null);
            break;
        }
      } finally {
        // The click aspect runs after the handler, even when it throws
        AspectHelper.aspectOf().arounds(point);
      }
    } catch (Throwable thrown) {
      // Rethrows whatever escaped the handler or the aspect, unwrapped.
      throw rethrow(thrown);
    }
  }

  @Override
  public void onClickEvent(ClickEvent event) {
    super.onClickEvent(event);
    switch (event.type) {
      case ADDRESS_ADD_SUCCESS:
        // A new address has no known row index, so the whole list is fetched again.
        requestData();
        break;
      case ADDRESS_UPDATE_SUCCESS:
        // Copies phone, consignee and address into the stored row object and redraws only that
        // row; for example, editing row 2 leaves position at 2, this event refreshes item 2, and
        // then both fields are cleared.
        ReceivingAddressModel dataModel = (ReceivingAddressModel) event.data;
        operModel.setPhone(dataModel.getPhone());
        operModel.setConsignee(dataModel.getConsignee());
        operModel.setAddress(dataModel.getAddress());
        adapter.notifyItemChanged(position);
        operModel = null;
        position = -1;
        break;
    }
  }

  @Override
  public void delete(ReceivingAddressModel model, int position) {
    operModel = model;
    this.position = position;
    // The numeric id becomes a string by concatenation with an empty string.
    addressPresenter.deleteAddress(access_token,model.getId()+"");
  }

  @Override
  public void edit(ReceivingAddressModel model, int position) {
    operModel = model;
    this.position = position;
    // Passing the row's model opens the add screen in edit mode.
    RouteManager.getInstance().toAddressAddActivity(this,model);
  }

  @Override
  public void setDefault(ReceivingAddressModel model, int position) {
    operModel = model;
    this.position = position;
    addressPresenter.setDefaultAddress(access_token,model.getId()+"");
  }

  @Override
  public void loading(boolean isShow) {
    if (isShow) {
      showLoading();
    } else {
      cancelLoading();
    }
  }

  @Override
  public void onAddressSuccess(ArrayList<ReceivingAddressModel> receivingAddressModels) {
    adapter.replaceAll(receivingAddressModels);
    swipeLayout.setRefreshing(false);
    // An empty list shows the no-data prompt instead of a blank screen.
    if (receivingAddressModels.size()==0){
      showNoData();
    }else{
      hidePrompt();
    }
  }

  @Override
  public void onAddressFailure(@NonNull String message) {
    swipeLayout.setRefreshing(false);
    // The no-network prompt appears only when nothing is loaded; otherwise the previous rows stay
    // visible.
    if (adapter.getItemCount()==0){
      showNoNetWork();
    }
    showToast(message);
  }

  @Override
  public void onClickPrompt() {
    super.onClickPrompt();
    // Shows the pull indicator again when the user retries from a prompt.
    swipeLayout.setRefreshing(true);
  }

  @Override
  public void onSetDefaultSuccess(Map<String, String> data) {
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onSetDefaultFailure(@NonNull String message) {
    showToast(message);
  }

  @Override
  public void onDeleteSuccess(Map<String, String> data) {
    // Removes the row at the index stored by delete.
    adapter.delete(position);
    showToast("收获地址删除成功");
    operModel = null;
    position = -1;
  }

  @Override
  public void onDeleteFailure(@NonNull String message) {
    showToast(message);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
