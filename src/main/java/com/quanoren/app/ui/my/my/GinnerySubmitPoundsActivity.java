/*
 * Collects one weighing record for a planter and submits it. startActivity carries the planter's
 * uid, name, phone and id-card code as extras, and initData shows them with the current time. The
 * user then types the place number, gross, tare and loss. Whenever one of the three weight fields
 * loses focus, onFocusChange recomputes net weight and settlement from all three. onGlobalLayout
 * clears their focus when the keyboard closes, so that recalculation also runs then. submit
 * validates the inputs in a fixed order, builds a multipart form and, on a non-null reply,
 * replaces this screen with GinneryPoundsERMActivity.
 */
package com.quanoren.app.ui.my.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.GinnerySubmitModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.InputValueFilter;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.TimeUtil;
import com.quanoren.app.widget.ShapeButton;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.MultipartBody;

public class GinnerySubmitPoundsActivity extends BaseActivity implements View.OnFocusChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The four extras put here are read again by initData for display and by submit for the uid,
     * uname, phone and idcard form parts.
     */
    public static void startActivity(Activity activity, int uid, String username, String userphone, String usercode) {
        Intent it = new Intent(activity, GinnerySubmitPoundsActivity.class);
        it.putExtra("uid", uid);
        it.putExtra("username", username);
        it.putExtra("userphone", userphone);
        it.putExtra("usercode", usercode);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_submit_pounds;
    }

    /**
     * Net weight and settlement are plain text views filled only by onFocusChange; submit
     * recomputes both values rather than reading them from these views.
     */
    private TextView tv_pounds_mjz, tv_pounds_all, tv_pounds_ways, tv_planter_name, tv_planter_idcard, tv_planter_phone, tv_pounds_time;
    private EditText tv_pounds_number, tv_pounds_mz, tv_pounds_pz, tv_pounds_jcz;
    private ShapeButton btn_start;
    private LinearLayout ll_edit;
    private ScrollView scrollView;

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "过磅信息");

        scrollView = findViewById(R.id.scrollView);
        ll_edit = findViewById(R.id.ll_edit);

        tv_planter_name = findViewById(R.id.tv_planter_name);
        tv_planter_idcard = findViewById(R.id.tv_planter_idcard);
        tv_planter_phone = findViewById(R.id.tv_planter_phone);

        tv_pounds_time = findViewById(R.id.tv_pounds_time);
        tv_pounds_ways = findViewById(R.id.tv_pounds_ways);

        tv_pounds_number = findViewById(R.id.tv_pounds_number);
        tv_pounds_mz = findViewById(R.id.tv_pounds_mz);
        tv_pounds_pz = findViewById(R.id.tv_pounds_pz);
        tv_pounds_mjz = findViewById(R.id.tv_pounds_mjz);
        tv_pounds_jcz = findViewById(R.id.tv_pounds_jcz);
        tv_pounds_all = findViewById(R.id.tv_pounds_all);
        btn_start = findViewById(R.id.btn_start);

        // Only the three weight fields get InputValueFilter; the place number field is left
        // without it.
        tv_pounds_mz.setFilters(new InputFilter[]{new InputValueFilter()});
        tv_pounds_pz.setFilters(new InputFilter[]{new InputValueFilter()});
        tv_pounds_jcz.setFilters(new InputFilter[]{new InputValueFilter()});
    }

    @Override
    protected void initListener() {
        // One listener serves all three weight fields, so onFocusChange recomputes from every
        // field no matter which one lost focus.
        tv_pounds_mz.setOnFocusChangeListener(this);
        tv_pounds_pz.setOnFocusChangeListener(this);
        tv_pounds_jcz.setOnFocusChangeListener(this);
        //注册布局变化监听
        ll_edit.getViewTreeObserver().addOnGlobalLayoutListener(this);

        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
        tv_planter_name.setText(getIntent().getStringExtra("username"));
        tv_planter_idcard.setText(getIntent().getStringExtra("usercode"));
        tv_planter_phone.setText(getIntent().getStringExtra("userphone"));
        tv_pounds_time.setText(TimeUtil.getCurTime());
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only focus loss triggers a recalculation, so the totals reflect what was typed once the
        // user leaves a field.
        if (!b) {
            String mz = tv_pounds_mz.getText().toString();
            String pz = tv_pounds_pz.getText().toString();
            String jcz = tv_pounds_jcz.getText().toString();
            if (!StringUtils.isEmpty(mz) && !StringUtils.isEmpty(pz)) {
                // Weights are scaled by 100, subtracted, and scaled back by 0.01. For example,
                // gross 12.5 and tare 2.3 give 1250 and about 230, so net shows 10.20 after
                // two-decimal formatting.
                double mz_n = Double.valueOf(mz) * 100;
                double pz_n = Double.valueOf(pz) * 100;

                // Tare above gross clears both results and shows a toast. Equal values are allowed
                // here and give a net of 0.00.
                if (pz_n > mz_n) {
                    showToast("输入有误");
                    tv_pounds_mjz.setText(null);
                    tv_pounds_all.setText(null);
                } else {
                    DecimalFormat format = new DecimalFormat("0.00");
                    tv_pounds_mjz.setText(format.format((mz_n - pz_n) * 0.01));

                    // Settlement also needs the loss; without it the net is still shown but
                    // settlement stays blank. With a loss of 0.2 in the example above, settlement
                    // is (1250 - 230 - 20) * 0.01, shown as 10.00.
                    if (!StringUtils.isEmpty(jcz)) {
                        double jcz_n = Double.valueOf(jcz) * 100;
                        tv_pounds_all.setText(format.format((mz_n - pz_n - jcz_n) * 0.01));
                    } else {
                        tv_pounds_all.setText(null);
                    }
                }
            } else {
                // If gross or tare is missing, both results are blanked, so old numbers do not
                // remain after a field is cleared.
                tv_pounds_mjz.setText(null);
                tv_pounds_all.setText(null);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        //获取View可见区域的bottom
        Rect rect = new Rect();
        // rect receives the visible part of the window; a keyboard covering the bottom pulls
        // rect.bottom up, away from the root view's height.
        ll_edit.getWindowVisibleDisplayFrame(rect);
        int screenHeight = ll_edit.getRootView().getHeight();
        //不可视区域高度不超过200时，视为键盘已隐藏
        if (screenHeight - rect.bottom <= 200) {
            //键盘隐藏
            tv_pounds_mz.clearFocus();
            tv_pounds_pz.clearFocus();
            tv_pounds_jcz.clearFocus();
            ll_edit.setFocusable(true);
            ll_edit.setFocusableInTouchMode(true);
        }
    }

    /**
     * Checks run in this order and stop at the first problem: place number, gross, tare, tare not
     * above gross, loss, then a positive settlement. An empty field shows its own hint as the
     * toast.
     */
    private void submit() {
        String number = tv_pounds_number.getText().toString();
        if (StringUtils.isEmpty(number)) {
            showToast(tv_pounds_number.getHint().toString());
            return;
        }

        String mz = tv_pounds_mz.getText().toString();
        if (StringUtils.isEmpty(mz)) {
            showToast(tv_pounds_mz.getHint().toString());
            return;
        }

        String pz = tv_pounds_pz.getText().toString();
        if (StringUtils.isEmpty(pz)) {
            showToast(tv_pounds_pz.getHint().toString());
            return;
        }

        double mz_n = Double.valueOf(mz) * 100;
        double pz_n = Double.valueOf(pz) * 100;
        // Equal gross and tare pass this check; the settlement check below still needs net minus
        // loss to be above zero.
        if (mz_n < pz_n) {
            showToast("皮重不能大于毛重");
            return;
        }

        String jcz = tv_pounds_jcz.getText().toString();
        if (StringUtils.isEmpty(jcz)) {
            showToast(tv_pounds_jcz.getHint().toString());
            return;
        }

        double jcz_n = Double.valueOf(jcz) * 100;
        // Settlement must be strictly positive. For example, gross 10, tare 2 and loss 8 give 1000
        // - 200 - 800 = 0, which is rejected.
        if (mz_n - pz_n - jcz_n <= 0) {
            showToast("结算净重必须大于0");
            return;
        }

        showLoading();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A missing uid extra falls back to 0 here.
        builder.addFormDataPart("uid", String.valueOf(getIntent().getIntExtra("uid", 0)));

        builder.addFormDataPart("uname", getIntent().getStringExtra("username"));
        builder.addFormDataPart("phone", getIntent().getStringExtra("userphone"));
        builder.addFormDataPart("idcard", getIntent().getStringExtra("usercode"));

        builder.addFormDataPart("place_number", number);
        // Gross, tare and loss are sent as the raw typed strings, while net_weight and account are
        // sent as computed two-decimal text.
        builder.addFormDataPart("gross", mz);
        builder.addFormDataPart("tare", pz);
        // net_weight and account are computed from the values checked above, formatted the same
        // way as the onFocusChange results.
        builder.addFormDataPart("net_weight", new DecimalFormat("0.00").format((mz_n - pz_n) * 0.01));
        builder.addFormDataPart("lose", jcz);
        builder.addFormDataPart("account", new DecimalFormat("0.00").format((mz_n - pz_n - jcz_n) * 0.01));

        // Only the built parts are passed on, so APIService receives the form as a list of parts
        // rather than a whole body.
        List<MultipartBody.Part> parts = builder.build().parts();

        Task.create(APIService.class)
                .ginneryAddOrder(access_token, parts)
                .enqueue(new com.quanoren.app.task.Callback<GinnerySubmitModel>() {
                    @Override
                    public void onSuccess(@Nullable GinnerySubmitModel ginnerySubmitModel) {
                        cancelLoading();
                        if (ginnerySubmitModel != null) {
                            // finish is called first so this form leaves the back stack. The next
                            // screen is then started from this activity with the returned sell
                            // number and rand_num.
                            finish();
                            GinneryPoundsERMActivity.startActivity(GinnerySubmitPoundsActivity.this, ginnerySubmitModel.getSell_number(), ginnerySubmitModel.getRand_num());
                        } else {
                            showToast("提交失败");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // Failures keep the form open with its typed values, so the user can
                        // correct them and submit again.
                        showToast(error);
                        cancelLoading();
                    }
                });
    }
}
