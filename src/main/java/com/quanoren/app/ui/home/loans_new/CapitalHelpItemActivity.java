/*
 * Shows one loan product passed in the starting intent: its image, names, description, highest
 * amount, term, and an HTML introduction in a WebView. The apply button works as a gate. With no
 * login it opens the login screen. A product whose is_loan code is 1 requires real-name
 * verification before PrepareActivity opens. Any other code shows the server's message with a way
 * to view applications on the order tab. Of the view callbacks, only onFailure(String) and
 * onSuccess(BaseModel) show anything, each through a DialogUitl dialog.
 */
package com.quanoren.app.ui.home.loans_new;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.CapitalHelpItemModel;
import com.quanoren.app.model.CapitalHelpMoneyTest;
import com.quanoren.app.ui.home.loans_new.data.PrepareActivity;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.utils.DialogUitl;
import com.quanoren.app.utils.SPUtils;
import com.quanoren.app.widget.MyWebViewClient;

public class CapitalHelpItemActivity extends BaseActivity implements View.OnClickListener, APIPresenter.View {
    /*产品详情*/
    public static String LOAN_CODE; //获得 产品code
    private static final int BANKS = 1;

    private LoansPresenter presenter; //接口
    private CapitalHelpItemModel mData; //数据
    private CapitalHelpMoneyTest mMoneyTest;//额度数据

    private ImageView ivAvatar; //图片

    private TextView tv_capital_help_name;  //产品头部 数据
    private TextView tv_capital_help_bank_name;
    private TextView tv_capital_help_des;
    private TextView mHighest_amount;       // 最高贷款额度
    private TextView mLoan_rate;            // 贷款利率
    private TextView mLoan_limit;           // 贷款期限
    private WebView mDetail;                //产品详情

    private TextView mApply;        //申请 去贷款

    private LinearLayout relativeLayout;


    @Override
    protected int getContentView() {
        return R.layout.activity_capital_help_item;
    }

    @Override
    protected void initView() {
        relativeLayout = (LinearLayout) findViewById(R.id.rl_activity_capital_help_item_content);
        ivAvatar = (ImageView) findViewById(R.id.iv_captial_help_image);

        tv_capital_help_name = (TextView) findViewById(R.id.tv_capital_help_name); //金融品牌名称
        tv_capital_help_bank_name = (TextView) findViewById(R.id.tv_capital_help_bank_name); //金融品牌对应的公司名称
        tv_capital_help_des = (TextView) findViewById(R.id.tv_capital_help_des);//金融品牌对应的公司描述

        mHighest_amount = (TextView) findViewById(R.id.tv_capital_highest_amount); //最高贷款额度
        mLoan_rate = (TextView) findViewById(R.id.tv_capital_loan_rate);//贷款利率
        mLoan_limit = (TextView) findViewById(R.id.tv_capital_loan_limit);//贷款期限
        mDetail = (WebView) findViewById(R.id.tv_capital_help_Detail);//金融详情
        mApply = (TextView) findViewById(R.id.tv_capital_help_test);//申请去贷款

        initPrompt();
    }

    @Override
    protected void initListener() {
        //立即去贷款的点击事件
        mApply.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter reports back to this activity through the APIPresenter.View methods below.
        presenter = new LoansPresenter(this);
        //从 intent 取出产品数据
        mData = (CapitalHelpItemModel) getIntent().getSerializableExtra("LOANS_ITME");
        // The starting intent must carry a CapitalHelpItemModel under LOANS_ITME, or mData is null
        // and this line throws. LOAN_CODE is static, so it keeps the product id of the most
        // recently opened detail screen across instances.
        LOAN_CODE = mData.getProduct_id();
        initTitle(R.drawable.ic_back1, mData.getProduct_name());//标题栏
        updataUI();//初始化界面数据
    }

    @Override
    protected void showNoNetWork() {
        relativeLayout.setVisibility(View.GONE);
        super.showNoNetWork();
    }


    /**
     * 初始化界面
     */
    private void updataUI() {
        // The screen is filled from mData alone, without a request, so any loading indicator is
        // cleared first.
        cancelLoading();
        // The logo image stands in while loading and on error.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_logo2)//占位图
                .error(R.drawable.ic_logo2)
                .centerCrop();
        Glide.with(this)
                .load("http://images.example/" + mData.getProduct_image())
                .apply(requestOptions)
                .apply(RequestOptions.bitmapTransform(new FitCenter()))
                .into(ivAvatar);  //图片 加载
        tv_capital_help_name.setText(mData.getPro_server() + " | " + mData.getProduct_name());//金融品牌名称
        tv_capital_help_bank_name.setText(mData.getBank_id().getBank_name());//金融品牌对应的公司名称
        tv_capital_help_des.setText(mData.getProduct_describe());//金融品牌对应的公司描述

        mHighest_amount.setText(mData.getHighest_amount());//最高贷款额度
        // The term is shown in months; for example, 12 becomes 12个月.
        mLoan_limit.setText(mData.getLoan_limit()+"个月");//贷款期限
        mDetail.setWebViewClient(new MyWebViewClient(mDetail));
        // With a null base URL, the introduction loads as HTML text in UTF-8. MyWebViewClient is
        // set first so it is in place before the content loads.
        mDetail.loadDataWithBaseURL(null, mData.getProduct_introduce(), "text/html", "UTF-8", null);
    }

    /**
     * 立即去贷款的点击事件，未登录先登录，未实名先去实名认证
     */
    @Override
    public void onClick(View v) {
        // Checks run in order: login first, then the product's is_loan code, then the user's
        // is_identity flag, where any value other than 1 counts as unverified.
        if (!UserManager.getInstance().isLogin()) {
            LoginDefaultActivity.startActivity(this);
        } else {
            /* 登录 */
            if (1 == mData.getIs_loan().getCode()) {
                /*能贷款*/
                if (UserManager.getInstance().getUserModel().getIs_identity() != 1) {
                    /*未实名认证 调至认证 activity*/
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("您尚未实名认证，是否去实名？");
                    // Cancel has no listener, so it only closes the dialog; 去实名 opens
                    // CertificationActivity.
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CertificationActivity.startActivity(CapitalHelpItemActivity.this);
                        }
                    });
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    builder.show();
                } else {
                    /*已 实名认证*/
                    Intent intent = new Intent(this, PrepareActivity.class);
                    startActivity(intent);
                }
            } else {
                /*不能贷款*/

                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Any is_loan code other than 1 blocks the application and shows the server's msg.
                builder.setTitle("提示：");
                builder.setMessage(mData.getIs_loan().getMsg());
                builder.setPositiveButton("查看申请", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // CapitalHelpActivity picks its tab from this stored value, so 2 opens it
                        // on the order list.
                        SPUtils.getInstance().setInt("LOANS_TYPE", 2);
                        Intent intent = new Intent(CapitalHelpItemActivity.this, CapitalHelpActivity.class);
                        intent.putExtra(CapitalHelpActivity.KEY_TYPE, 2);
                        startActivity(intent);
                        builder.create().dismiss();
                    }
                });
                builder.show();
            }

        }

    }


    /**
     * 加载状态回调
     */
    @Override
    public void loading(boolean isLoading) {
        // LoansPresenter passes false when a request starts and true when it ends.
        if (isLoading)
            cancelLoading();
        else
            showLoading();
    }

    @Override
    public void onError(@NonNull String message) {
    }

    @Override
    public void onSuccess(Object object) {

    }

    @Override
    public void onSuccess(Object object, int what) {
    }

    public void onSuccess(BaseModel model) {
        // The cast assumes a CapitalHelpMoneyTest; any other BaseModel throws ClassCastException.
        mMoneyTest = (CapitalHelpMoneyTest) model;
        DialogUitl dialogUitl = DialogUitl.getInstance(this);
        // The directed amount comes first and the free amount goes on a second line; for example,
        // 5000 and 2000 give lines starting 5000元 and 2000元.
        String s = mMoneyTest.getDirectional_amount() + "元的定向资金互助额度\n" +
                mMoneyTest.getFree_amount() + "元的自由资金互助额度";
        dialogUitl.dialog("恭喜您获得了：", s, "去贷款", true);

    }

    public void onSuccess(BaseModel model, int what) {
    }

    @Override
    public void onFailure(@NonNull String message) {

        // The failure message goes straight into a dialog whose only button reads 返回.
        DialogUitl dialogUitl = DialogUitl.getInstance(this);
        dialogUitl.dialog("提示：", message, "返回", false);

    }

    public void onFailure(@NonNull String message, int code) {

    }
}
