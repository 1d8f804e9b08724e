/*
 * Shows the user's rebate balance, expected rebate and actual rebate, and gates withdrawal and the
 * history screen behind acceptance of the rebate stipulation. initData sends two requests through
 * RebateContract. The stipulation response opens StipulationActivity for a result, and the rebate
 * response fills the three amounts. isTongYi records acceptance; once it is set, the button and
 * the title's right action also require the user's step to have reached BINGDING_BANK, and
 * otherwise they show a user info dialog.
 */
package com.quanoren.app.ui.my.rebate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.MsgModel;
import com.quanoren.app.model.RebateModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.UserInfoUtil;
import com.quanoren.library.utils.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 我的返利
 */

public class RebateMainActivity extends BaseActivity implements View.OnClickListener,RebatePresenter.View {

  private TextView tvBalance;
  private TextView tvPredict;
  private TextView tvPractical;
  private Button btn;
  private RebateContract presenter;
  /**
   * Request types that come back in onSuccess to tell the two responses apart.
   */
  private static final int REBATE = 1;
  private static final int STIPULATION = 2;
  /**
   * Result code expected from StipulationActivity on acceptance, checked together with REQUESTCODE
   * in onActivityResult.
   */
  private static final  int RESULT_YES = 101;
  private static final int REQUESTCODE = 100;
  private static final JoinPoint.StaticPart ON_CLICK;
  private RebateModel model;
  private MsgModel msgModel;
  /**
   * Set only by a RESULT_YES return or by a failure. model and msgModel stay null until their
   * responses arrive.
   */
  private boolean isTongYi = false;

  static {
    Factory factory = new Factory("RebateMainActivity.java", RebateMainActivity.class);
    ON_CLICK = factory.makeSJP("method-execution",
      factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.rebate.RebateMainActivity",
        "android.view.View", "v", "", "void"), 90);
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_rebate;
  }

  @Override
  protected void initView() {
    initTitle(R.drawable.ic_back3,"我的返利","明细");
    tvBalance = (TextView)findViewById(R.id.tv_rebate_balance);
    tvPredict = (TextView)findViewById(R.id.tv_rebate_predict);
    tvPractical = (TextView)findViewById(R.id.tv_rebate_practical);
    btn = (Button)findViewById(R.id.btn_rebate);
  }

  @Override
  protected void initListener() {
    btn.setOnClickListener(this);
  }

  @Override
  protected void initData() {
    presenter = new RebateContract(this);
    // onSuccess tells the two responses apart by requestType, so they may arrive in either order.
    presenter.upStipulation(access_token,STIPULATION);
    presenter.getMyRebate(access_token,REBATE);
  }

  @Override
  protected void onClickTitleRight(View v) {
    super.onClickTitleRight(v);
    if (isTongYi){
      UserModel userModel = UserManager.getInstance().getUserModel();
      Log.D("userModel__" + userModel.getStep());
      if (userModel.getStep() >= UserModel.StepType.BINGDING_BANK){
        Intent intent = new Intent(this,RebateDetailActivity.class);
        startActivity(intent);
      }else {
        UserInfoUtil.UserInfoDialog(this,access_token);
      }
    }else {
      // Before the stipulation text has loaded there is nothing to show, so the tap does nothing.
      if (msgModel == null){
        return;
      }
      Intent intent = new Intent(this,StipulationActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("CONTENT",msgModel.getMsg());
      intent.putExtras(bundle);
      startActivityForResult(intent,REQUESTCODE);
      overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }
  }

  @Override
  public void onClick(View v) {
    try {
      // The join point is built before the click logic runs. The finally block hands it to
      // AspectHelper even after an early return, and any throwable is rethrown unchecked.
      JoinPoint point = Factory.makeJP(ON_CLICK, this, this, v);
      try {
        if (isTongYi){
          UserModel userModel = UserManager.getInstance().getUserModel();
          Log.D("userModel__" + userModel.getStep());
          if (userModel.getStep() >= UserModel.StepType.BINGDING_BANK){
            // Without the rebate response there is no balance to pass as AllMoney, so the tap is
            // ignored.
            if (model == null){
              return;
            }
            Intent intent = new Intent(this,EnchashmentActivity.class);
            intent.putExtra("AllMoney",model.getRebate_balance());
            startActivity(intent);
          }else {
            UserInfoUtil.UserInfoDialog(this,access_token);
          }
        }else {
          if (msgModel == null){
            return;
          }
          Intent intent = new Intent(this,StipulationActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("CONTENT",msgModel.getMsg());
          intent.putExtras(bundle);
          startActivityForResult(intent,REQUESTCODE);
          overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        }
      } finally {
        // 点击交给切面处理
        AspectHelper.aspectOf().arounds(point);
      }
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
    if (requestType == REBATE){
      model = (RebateModel) data;
      showView();
    }else {
      msgModel = (MsgModel)data;
      Intent intent = new Intent(this,StipulationActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("CONTENT",msgModel.getMsg());
      intent.putExtras(bundle);
      startActivityForResult(intent,REQUESTCODE);
      overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }
  }

  private void showView(){
    tvBalance.setText(String.valueOf(model.getRebate_balance()));
    tvPredict.setText(String.valueOf(model.getExpect_rebate()));
    tvPractical.setText(String.valueOf(model.getActual_rebate()));
  }

  /**
   * Errors leave the screen unchanged.
   */
  @Override
  public void onError(@NonNull String msg) {

  }

  @Override
  public void onFailure(@NonNull String msg) {
      // A failure of either request marks the stipulation as accepted, which unlocks the button
      // and title paths.
      isTongYi = true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any other result, such as the user backing out, leaves isTongYi false, so the next tap
    // reopens the stipulation.
    if(requestCode ==REQUESTCODE && resultCode == RESULT_YES){
      isTongYi = true;
    }
  }

  // 不经声明地重新抛出切面中的异常
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Throws the throwable unchanged through an erased cast, so onClick can pass on checked
    // exceptions without declaring them. It never returns.
    throw (T) thrown;
  }
}
