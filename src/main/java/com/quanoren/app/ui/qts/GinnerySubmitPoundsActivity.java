/*
 * Shows the seller details of one sale order and lets the user enter two values for it: the number
 * field is sent as "account" and the second field as "yifen". The order key arrives as the
 * "sell_number" extra and is read again for both requests. getPoundsDetail fills the read-only
 * seller fields once data loads. submit checks that both inputs are non-empty, posts them as
 * multipart form parts, and on success returns RESULT_OK to the caller and opens
 * GinnerySellDetailActivity. onGlobalLayout watches the visible window frame and drops focus from
 * both inputs once the soft keyboard is no longer taking space.
 */
package com.quanoren.app.ui.qts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.GinneryOrderJSDetail;
import com.quanoren.app.model.GinnerySubmitModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.InputValueFilter;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;

import java.util.List;

import okhttp3.MultipartBody;

public class GinnerySubmitPoundsActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * Uses startActivityForResult with request code 101, so the launching activity receives
     * RESULT_OK in onActivityResult after a successful submit.
     */
    public static void startActivity(Activity activity, String sell_number) {
        Intent it = new Intent(activity, GinnerySubmitPoundsActivity.class);
        it.putExtra("sell_number", sell_number);
        activity.startActivityForResult(it, 101);
    }

    public GinnerySubmitPoundsActivity() {
    }

    private LinearLayout ll_edit;

    private TextView tv_planter_name, tv_planter_idcard, tv_planter_phone, tv_pounds_time;
    private EditText tv_pounds_number, tv_pounds_yifen;

    private ShapeButton btn_start;

    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_submit_pounds;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "过磅信息");
        ll_edit = findViewById(R.id.ll_edit);
        tv_planter_name = findViewById(R.id.tv_planter_name);
        tv_planter_idcard = findViewById(R.id.tv_planter_idcard);
        tv_planter_phone = findViewById(R.id.tv_planter_phone);
        tv_pounds_time = findViewById(R.id.tv_pounds_time);
        tv_pounds_number = findViewById(R.id.tv_pounds_number);
        tv_pounds_yifen = findViewById(R.id.tv_pounds_yifen);
        btn_start = findViewById(R.id.btn_start);

        //金额过滤
        InputValueFilter filter1 = new InputValueFilter();
        // Each field gets its own InputValueFilter instance; setFilters replaces any filters set
        // in the layout rather than adding to them.
        tv_pounds_number.setFilters(new InputFilter[]{filter1});

        InputValueFilter filter2 = new InputValueFilter();
        tv_pounds_yifen.setFilters(new InputFilter[]{filter2});
    }

    @Override
    protected void initListener() {
        // ll_edit is assigned in initView, so initView must run before this registration. The
        // listener stays registered for the life of the view tree, so onGlobalLayout runs on every
        // layout pass.
        ll_edit.getViewTreeObserver().addOnGlobalLayoutListener(this);
        btn_start.setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() {
        //过磅订单详情
        getPoundsDetail();
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        ll_edit.getWindowVisibleDisplayFrame(r);
        //可见区域的底部位置
        int displayHight = r.bottom;
        //获得屏幕整体的高度
        int hight = ll_edit.getRootView().getHeight();
        //获得键盘高度
        int keyboardHeight = hight - displayHight;
        // The gap between the root view height and the bottom of the visible frame is treated as
        // keyboard height. With a 1920 px root and a visible bottom of 1920, the gap is 0, so both
        // fields lose focus. With a visible bottom of 1100, the gap is 820 and focus is left
        // alone. Making ll_edit focusable gives focus somewhere to go other than the two inputs.
        if (keyboardHeight <= 200) {
            tv_pounds_number.clearFocus();
            tv_pounds_yifen.clearFocus();
            ll_edit.setFocusable(true);
            ll_edit.setFocusableInTouchMode(true);
        }
    }

    //过磅订单详情
    private void getPoundsDetail() {
        showLoading();
        String sell_number = getIntent().getStringExtra("sell_number");
        // The request is asynchronous. The seller fields stay blank until onSuccess runs, and they
        // also stay blank when the body is null.
        Task.create(APIService.class, "https://api.service.example/").getProcess(access_token, sell_number).enqueue(new Callback<GinneryOrderJSDetail>() {
            @Override
            public void onSuccess(@Nullable GinneryOrderJSDetail ginneryOrderJSDetail) {
                cancelLoading();
                if (ginneryOrderJSDetail != null) {
                    tv_planter_name.setText(ginneryOrderJSDetail.getUname());
                    tv_planter_idcard.setText(ginneryOrderJSDetail.getIdcard());
                    tv_planter_phone.setText(ginneryOrderJSDetail.getPhone());
                    tv_pounds_time.setText(ginneryOrderJSDetail.getCtime());
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // On failure the loading indicator is hidden and nothing else happens, so the form
                // stays usable with empty seller fields.
                cancelLoading();
            }
        });
    }

    //提交数据
    private void submit() {
        //过磅账号
        String number = tv_pounds_number.getText().toString();
        if (StringUtils.isEmpty(number)) {
            // Each field's hint text is shown as the prompt for what is missing, and submit stops
            // before any network call.
            showToast(tv_pounds_number.getHint().toString());
            return;
        }
        //实际一份
        String pounds_yifen = tv_pounds_yifen.getText().toString();
        if (StringUtils.isEmpty(pounds_yifen)) {
            showToast(tv_pounds_yifen.getHint().toString());
            return;
        }


        showLoading();
        // The FORM type sends the parts as multipart/form-data. Only the parts list is passed on,
        // and ginneryAddOrder receives it.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("sell_number", getIntent().getStringExtra("sell_number"));
        builder.addFormDataPart("yifen", pounds_yifen);
        builder.addFormDataPart("account", number);
        List<MultipartBody.Part> parts = builder.build().parts();
        Task.create(APIService.class, "https://api.service.example/").ginneryAddOrder(access_token,
                parts).enqueue(new Callback<GinnerySubmitModel>() {
            @Override
            public void onSuccess(@Nullable GinnerySubmitModel ginnerySubmitModel) {
                cancelLoading();
                // setResult is called before finish so the result code is already set when the
                // caller's onActivityResult runs.
                setResult(RESULT_OK);
                finish();
                // The detail screen is started from this finishing activity with the same
                // sell_number, so the user lands on the order's detail view.
                GinnerySellDetailActivity.startActivity(GinnerySubmitPoundsActivity.this, getIntent().getStringExtra("sell_number"));
            }

            @Override
            public void onFailure(@NonNull String error) {
                // On failure the form stays open with the entered values, so the user can press
                // the button again.
                showToast(error);
                cancelLoading();
            }
        });
    }
}
