/*
 * Shows a report screen for a user who must be logged in, identity-verified and confirmed by the
 * server before any data loads. initData checks the login and the is_identity value, then
 * isSpecial asks the commissioner endpoint, and only a flag of 1 lets getData fetch a
 * SpecialModel. showView copies that model into the text and image views, and onClick passes the
 * same stored model to one of three detail screens. One loading indicator spans both requests,
 * opened in isSpecial and closed in whichever callback ends the chain.
 */
package com.quanoren.app.ui.my.statement.special;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CommissionerModel;
import com.quanoren.app.model.SpecialModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.my.CertificationActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * activity:特派员主页
 */
public class SpecialMainActivity extends BaseActivity implements View.OnClickListener{

  /**
   * Each value on the screen has one text view; each change figure also has an image view that
   * shows an up or down triangle, chosen in showView.
   */
  private TextView tvName, tvAddress, tvTotalSales,tvZXS,tvQD,tvCJL, tvZYTB, tvZYHB,tvZJTB,tvZJHB,tvZHL;
  private TextView tvXDS,tvLLS,tvCJS,tvCJYTB,tvCJYHB,tvCJJTB,tvCJJHB;
  private ImageView ivZYTB, ivZYHB,ivZJTB,ivZJHB,ivCJYTB,ivCJYHB,ivCJJTB,ivCJJHB;

  /**
   * Holds the last SpecialModel from getData and is null until that request succeeds, so a click
   * on one of the three links before then passes null to the next screen.
   */
  private SpecialModel model;

  /**
   * Static entry point so callers need not build the Intent themselves; the activity then loads
   * its own data, so no extras are passed.
   */
  public static void startActivity(Context context) {
    Intent intent = new Intent(context, SpecialMainActivity.class);
    context.startActivity(intent);
  }


  @Override
  protected int getContentView() {
    return R.layout.activity_special_main;
  }


  @Override
  protected void initView() {
    initTitle(R.drawable.ic_back1, "报表分析");

    tvName = (TextView) findViewById(R.id.tv_name);
    tvAddress = (TextView) findViewById(R.id.tv_address);
    tvTotalSales = (TextView) findViewById(R.id.tv_totalsales);
    tvZXS = (TextView) findViewById(R.id.tv_zongxiaoshou);
    tvQD = (TextView) findViewById(R.id.tv_qudao);
    tvCJL = (TextView) findViewById(R.id.tv_chengjiaodan);
    tvZYTB = (TextView) findViewById(R.id.tv_zxs_ytb);
    tvZYHB = (TextView) findViewById(R.id.tv_zxs_yhb);
    ivZYTB = (ImageView) findViewById(R.id.iv_zxs_ytb);
    ivZYHB = (ImageView) findViewById(R.id.iv_zxs_yhb);
    tvZJTB = (TextView) findViewById(R.id.tv_zxs_jtb);
    tvZJHB = (TextView) findViewById(R.id.tv_zxs_jhb);
    ivZJTB = (ImageView) findViewById(R.id.iv_zxs_jtb);
    ivZJHB = (ImageView) findViewById(R.id.iv_zxs_jhb);
    tvZHL = (TextView) findViewById(R.id.tv_zhl);
    tvXDS = (TextView) findViewById(R.id.tv_xds);
    tvLLS = (TextView) findViewById(R.id.tv_lls);
    tvCJS = (TextView) findViewById(R.id.tv_cjs);
    tvCJYTB = (TextView) findViewById(R.id.tv_cj_ytb);
    tvCJYHB = (TextView) findViewById(R.id.tv_cj_yhb);
    tvCJJTB = (TextView) findViewById(R.id.tv_cj_jtb);
    tvCJJHB = (TextView) findViewById(R.id.tv_cj_jhb);
    ivCJYTB = (ImageView) findViewById(R.id.iv_cj_ytb);
    ivCJYHB = (ImageView) findViewById(R.id.iv_cj_yhb);
    ivCJJTB = (ImageView) findViewById(R.id.iv_cj_jtb);
    ivCJJHB = (ImageView) findViewById(R.id.iv_cj_jhb);
  }


  @Override
  protected void initListener() {
    // Only these three labels react to clicks; onClick tells them apart by view id.
    tvZXS.setOnClickListener(this);
    tvQD.setOnClickListener(this);
    tvCJL.setOnClickListener(this);
  }


  @Override
  protected void initData() {
    // Both branches that fail a check close this screen, so the report never shows without a
    // logged-in user.
    if (UserManager.getInstance().isLogin()) {
      UserModel model = UserManager.getInstance().getUserModel();
      // is_identity must be exactly 1; any other value, including 0, sends the user to
      // certification instead of the server check.
      if (model.getIs_identity() == 1) {
        isSpecial();  //查询是否特派员
      } else {
        showToast("请先实名认证");
        // finish() only marks the activity to close, so the certification screen is still started
        // from this context on the next line.
        finish();
        CertificationActivity.startActivity(this);  //没认证跳转实名认证
      }
    }else{
      LoginDefaultActivity.startActivity(this);
      finish();
    }

  }

  //给控件赋值
  private void showView(){
    //赋值
    tvName.setText(model.getName());
    tvAddress.setText(model.getAddress());
    // Groups thousands with commas and keeps at most two decimals, so 1234567.5 becomes
    // "1,234,567.5" and 1234.567 rounds to "1,234.57".
    NumberFormat myformat = new DecimalFormat("#,###.##");
    String totla = myformat.format(model.getTotalSales());
    tvTotalSales.setText(totla);
    // Each flag test below uses the same rule: 0 picks ic_sanjiao_zhang and any other value picks
    // ic_sanjiao_jiang, so an unexpected value shows as the second icon.
    if(model.getMonthSaleFlag()==0){//较上月 绝对值 是否下降
      ivZYTB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_zhang));
    }else{
      ivZYTB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_jiang));
    }
    tvZYTB.setText(model.getMonthSale());
    if(model.getMonthRatioSaleFlag()==0){//较上月 比例值 是否下降
      ivZYHB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_zhang));
    }else{
      ivZYHB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_jiang));
    }
    tvZYHB.setText(model.getMonthRatioSale());
    if(model.getQuarterSaleFlag()==0){//较上季 绝对值 是否下降
      ivZJTB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_zhang));
    }else{
      ivZJTB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_jiang));
    }
    tvZJTB.setText(model.getQuarterSale());
    if(model.getQuarterRatioSaleFlag()==0){//较上季 比例值 是否下降
      ivZJHB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_zhang));
    }else{
      ivZJHB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_jiang));
    }
    tvZJHB.setText(model.getQuarterRatioSale());
    tvZHL.setText(model.getChannelRate());

    // Adding "" turns the number into a string; passing an int straight to setText would make
    // Android read it as a string resource id.
    tvXDS.setText(model.getOrderNum() + "");
    tvLLS.setText(model.getFlowNumber() + "");
    tvCJS.setText(model.getOrderDealNum() + "");


    // The four order figures below use the same 0-or-other icon rule as the sales figures above.
    if(model.getMonthOrderFlag()==0){//较上月 绝对值 是否下降
      ivCJYTB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_zhang));
    }else{
      ivCJYTB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_jiang));
    }
    tvCJYTB.setText(model.getMonthOrder());

    if(model.getMonthRatioOrderFlag()==0){//较上月 比例值 是否下降
      ivCJYHB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_zhang));
    }else{
      ivCJYHB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_jiang));
    }
    tvCJYHB.setText(model.getMonthRatioOrder());

    if(model.getQuarterOrderFlag()==0){//较上季 绝对值 是否下降
      ivCJJTB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_zhang));
    }else{
      ivCJJTB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_jiang));
    }
    tvCJJTB.setText(model.getQuarterOrder());

    if(model.getQuarterRatioOrderFlag()==0){//较上季 比例值 是否下降
      ivCJJHB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_zhang));
    }else{
      ivCJJHB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_jiang));
    }
    tvCJJHB.setText(model.getQuarterRatioOrder());
  }


  @Override
  public void onClick(View v) {
    // Ids not listed here do nothing; each listed case starts its screen without closing this one.
    switch (v.getId()){
      case R.id.tv_zongxiaoshou:
        MarketActivity.startActivity(this,model); //跳转总销售
        break;
      case R.id.tv_qudao:
        ChannelActivity.startActivity(this,model);      //跳转渠道
        break;
      case R.id.tv_chengjiaodan:
        SpecialOrderActivity.startActivity(this,model);  //跳转成交单
        break;
    }
  }



  /**
   * 查询是否特派员
   */
  private void isSpecial(){
    // The indicator stays visible through getData when the flag is 1, because only getData's
    // callbacks close it on that path.
    showLoading();
    Task.createVideo(APIService.class)
        .commissioner(access_token, UserManager.getInstance().getUserModel().getMobile_phone())
        .enqueue(new Callback<CommissionerModel>() {
          @Override
          public void onSuccess(CommissionerModel model) {
            if(model!=null){
              // A flag of 1 leaves the loading indicator running and starts the second request;
              // any other value closes the screen with a message.
              if(model.getFlag()==1){
                getData();  //请求相关数据
              }else{
                cancelLoading();
                showToast("您还不是特派员");
                finish();
              }
            }else{
              // A null reply closes the screen without a message, unlike the flag check above.
              cancelLoading();
              finish();
            }

          }

          @Override
          public void onFailure(@NonNull String error) {
            cancelLoading();
            showToast(error);
            finish();
          }
        });
  }


  /**
   * 获取相关数据
   */
  private void getData() {
    Task.createVideo(APIService.class)
        .getSpecial(access_token, UserManager.getInstance().getUserModel().getMobile_phone())
        .enqueue(new Callback<SpecialModel>() {
          @Override
          public void onSuccess(@Nullable SpecialModel specialModel) {
            // Closes the indicator opened in isSpecial before either branch runs, so it never
            // stays up once this request returns.
            cancelLoading();
            if (specialModel != null) {
              model=specialModel;
              showView(); //给控件赋值
            } else {
              // A null body leaves the views unfilled and the activity open, with an empty toast.
              showToast("");
            }
          }

          @Override
          public void onFailure(@NonNull String error) {
            // Unlike a failure in isSpecial, a failure here shows the error but keeps the screen
            // open with empty views.
            cancelLoading();
            showToast(error);
          }
        });
  }


}
