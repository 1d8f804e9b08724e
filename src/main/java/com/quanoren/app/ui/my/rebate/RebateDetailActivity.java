/*
 * Shows the signed-in user's rebate history as a vertical list. initView builds the list and
 * adapter, and initData asks a RebateContract for the entries. The presenter answers through the
 * RebatePresenter.View callbacks: loading toggles the spinner, onSuccess fills the adapter and
 * hides the prompt, and onError or onFailure show the no-data or no-network prompt. Row clicks are
 * not handled here; each one is passed to AspectHelper as a join point.
 */
package com.quanoren.app.ui.my.rebate;

import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.RebateDetailModel;
import com.quanoren.app.utils.AspectHelper;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 返利明细
 */

public class RebateDetailActivity extends BaseActivity implements AbsRecyclerViewAdapter.OnItemClickListener,RebatePresenter.View {

  private SwipeToLoadLayout swipeLayout;
  private RecyclerView mRecyclerView;
  private RebateDetailAdapter mAdatper;
  private RebateContract presenter;
  private static final int REBATEDETAIL = 1;
  /**
   * Describes onItemClick's signature for the join point built on each click. It is built once,
   * when the class loads.
   */
  private static final JoinPoint.StaticPart ON_ITEM_CLICK;

  static {
    Factory factory = new Factory("RebateDetailActivity.java", RebateDetailActivity.class);
    ON_ITEM_CLICK = factory.makeSJP("method-execution",
      factory.makeMethodSig("1", "onItemClick", "com.quanoren.app.ui.my.rebate.RebateDetailActivity",
        "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder", "",
        "void"), 66);
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_rebate_detail;
  }

  @Override
  protected void initView() {
    initTitle(R.drawable.ic_back3,"返利明细");
    swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
    mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
    // The adapter must exist before initListener, which registers this activity as its click
    // listener.
    mAdatper = new RebateDetailAdapter(mRecyclerView);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setItemAnimator(null);
    mRecyclerView.setLayoutManager(linearLayoutManager);
    DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
      DividerItemDecoration.VERTICAL);
    mRecyclerView.addItemDecoration(itemDecoration);
    mRecyclerView.setAdapter(mAdatper);
    //无数据与无网络
    initPrompt();
  }

  @Override
  protected void initListener() {
    // Both gestures are switched off, so the swipe layout only hosts the list, and the list is
    // loaded once, in initData.
    swipeLayout.setLoadMoreEnabled(false);
    swipeLayout.setRefreshEnabled(false);
    mAdatper.setOnItemClickListener(this);
  }

  @Override
  protected void initData() {
    presenter = new RebateContract(this);
    // REBATEDETAIL comes back in onSuccess, which ignores it because this screen makes only one
    // request.
    presenter.getRebateDetail(access_token,REBATEDETAIL);
  }

  @Override
  public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
    try {
      // 点击交给切面处理
      JoinPoint point = Factory.makeJP(ON_ITEM_CLICK, this, this, Conversions.intObject(position), holder);
      // The position is boxed because join point arguments are objects. Anything AspectHelper
      // throws comes back out through rethrow.
      AspectHelper.aspectOf().arounds(point);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public void loading(boolean pullToRefresh) {
    if (pullToRefresh) {
      showLoading();
    } else {
      cancelLoading();
    }
  }

  @Override
  public void onSuccess(Object data, int requestType) {
    // Unchecked cast: the data for this request is taken to be the entry list, and addData
    // replaces any earlier list.
    List<RebateDetailModel> models = (List<RebateDetailModel>) data;
    mAdatper.addData(models);
    hidePrompt();
  }

  @Override
  public void onError(@NonNull String msg) {
    showNoData(msg);
  }

  @Override
  public void onFailure(@NonNull String msg) {
    showNoNetWork(msg);
  }

  // 不经声明地重新抛出切面中的异常
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the throwable leaves unchanged, checked or not.
    // Callers write throw rethrow(...) only to satisfy the compiler, since this method never
    // returns.
    throw (T) thrown;
  }
}
