/*
 * Lets the user type a search term and look it up in one of two registration lists, fertilizer or
 * pesticide, then hands any non-null result to CertificateitemActivity. Each button click goes
 * through request, which shows the loading indicator and sends a paged call (page 1, size 10) to
 * the matching endpoint. It then either opens the result screen or shows a toast when the response
 * is empty or the call fails. CertificateParticularsActivity compares its type against HUAFEI to
 * choose how it displays a record.
 */
package com.quanoren.app.ui.home.agricultural_new;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.CertificateFeiLiaoModel;
import com.quanoren.app.model.CertificateNongYaoModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.widget.ShapeButton;

public class CertificateActivity extends BaseActivity implements View.OnClickListener {

    private ShapeButton leftBtn;
    private ShapeButton rightBtn;
    private EditText etContent;
    /**
     * Type codes. They are sent as the first query argument, passed on to the result screen, and
     * compared by CertificateParticularsActivity, so changing their values affects all three
     * places.
     */
    public static final int HUAFEI = 0;
    public static final int NONGYAO = 1;

    /**
     * Search text of the latest request. The callbacks read this field, not a local copy, when
     * they open the result screen, so it carries the query into CertificateitemActivity.
     */
    private String content;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CertificateActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_certificate;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "登记证查询");
        // The left button is the pesticide button and the right one is the fertilizer button;
        // onClick dispatches by view id, not by these field names.
        leftBtn = (ShapeButton) findViewById(R.id.btn_nongyao);
        rightBtn = (ShapeButton) findViewById(R.id.btn_huafei);
        etContent = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void initListener() {
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_huafei://肥料
                request(HUAFEI);

                break;
            case R.id.btn_nongyao:
                request(NONGYAO);

                break;
        }
    }

    private void request(final int type) {
        showLoading();
        content = etContent.getText().toString();
        // Keeps the query non-null; an empty field is still sent as an empty search rather than
        // rejected.
        if (content == null) {
            content = "";
        }
        // Any type other than HUAFEI takes the pesticide branch.
        if (type == HUAFEI) {
            Task.create(APIService.class, "http://registry.example/").getCertificateFeiLiao(type, content, 1, 10).enqueue(new Callback<CertificateFeiLiaoModel>() {
                @Override
                public void onSuccess(@Nullable CertificateFeiLiaoModel data) {

                    // Loading is dismissed before the null check, so the indicator is hidden in
                    // both the result case and the empty case.
                    cancelLoading();
                    if (null != data) {

                        CertificateitemActivity.startActivity(CertificateActivity.this, data, content, type);
                    } else {
                        cancelLoading();
                        showToast("无搜索结果");
                    }

                }

                @Override
                public void onFailure(@NonNull String message) {
                    // A failed call shows the same empty-result toast as a null body, and the
                    // server message is not shown.
                    cancelLoading();
                    showToast("无搜索结果");

                }
            });
        } else {
            Task.create(APIService.class, "http://registry.example/").getCertificateNongYao(type, content, 1, 10).enqueue(new Callback<CertificateNongYaoModel>() {
                @Override
                public void onSuccess(@Nullable CertificateNongYaoModel data) {

                    cancelLoading();
                    if (null != data) {

                        CertificateitemActivity.startActivity(CertificateActivity.this, data, content, type);
                    } else {
                        cancelLoading();
                        showToast("无搜索结果");
                    }

                }

                @Override
                public void onFailure(@NonNull String message) {
                    cancelLoading();
                    showToast("无搜索结果");
                }
            });
        }
    }


}
