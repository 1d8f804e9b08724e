/*
 * Collects a bank card number for a price insurance application and checks how much area the user
 * may still insure. initData reads the price model and promoter details from the launching intent
 * and fills in the user's name, phone and area from UserManager. It then calls getNums, which asks
 * the server for the remaining area and a time string. A click on the submit label reloads that
 * figure if it has not arrived yet, warns when it is 0, and requires a card number. Otherwise it
 * opens PriceApplyActivity, and each click also hands a join point to AspectHelper.
 */
package com.quanoren.app.ui.home.insurance.priceTwo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.PriceParticularsModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.library.utils.Log;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class InsuranceNumbeActivity extends BaseActivity implements View.OnClickListener {
    // Join point handed to AspectHelper after each click
    private static JoinPoint.StaticPart clickPart;

    static {
        Factory factory = new Factory("InsuranceNumbeActivity.java", InsuranceNumbeActivity.class);
        // The static part describes execution of this class's onClick(View). The trailing number
        // is stored as its source position.
        clickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.insurance.priceTwo.InsuranceNumbeActivity",
                        "android.view.View", "v", "", "void"), 109);
    }

    private PriceParticularsModel priceModel;
    private TextView tv_submit_label, tvName, tvPhone, tvNumber, tvRealityNumeber, tvTime;
    private EditText et_bank_card;
    /**
     * Remaining insurable area. It stays 0 until getNums succeeds, so a click before that
     * requests it again instead of showing the zero-area dialog.
     */
    private int nums;
    /**
     * Set to true only by a successful getNums response with a non-null map, and never reset, so
     * later clicks go straight to the checks below.
     */
    private boolean numsLoaded;
    private String promoter_name;// 推广人
    private String promoter_phone;// 推广人电话

    public static void startActivity(Context context, PriceParticularsModel priceModel,
                                     String promoterName,
                                     String promoterPhone) {
        Intent intent = new Intent(context, InsuranceNumbeActivity.class);
        // These keys must match the ones read back in initData.
        intent.putExtra("price_model", priceModel);
        intent.putExtra("promoter_name", promoterName);
        intent.putExtra("promoter_phone", promoterPhone);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_insurance_number;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "第三期棉花价格保险");
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvNumber = findViewById(R.id.tv_number);
        tvRealityNumeber = findViewById(R.id.tv_reality_number);
        tv_submit_label = findViewById(R.id.tv_submit_label);
        tvTime = findViewById(R.id.tv_time);
        et_bank_card = findViewById(R.id.et_bank_card);
    }

    @Override
    protected void initListener() {
        tv_submit_label.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        priceModel = (PriceParticularsModel) getIntent().getSerializableExtra("price_model");
        promoter_name = getIntent().getStringExtra("promoter_name");
        promoter_phone = getIntent().getStringExtra("promoter_phone");
        UserModel userModel = UserManager.getInstance().getUserModel();
        tvName.setText(userModel.getUsername());
        tvPhone.setText(userModel.getMobile_phone());
        // The cast to int drops the fraction, so an area of 12.8 shows as 12. The same truncated
        // value is sent in getNums.
        tvNumber.setText((int) userModel.getCotton_area() + "");
        getNums();
    }

    private void getNums() {
        showLoading();
        // The request sends the user id, the truncated cotton area and the price model's ptype.
        // priceModel must already be read from the intent, so this can only run after initData has
        // set it.
        Task.create(APIService.class, "https://api.example/")
                .getNums(UserManager.getInstance().getUserModel().getId(),
                        (int) UserManager.getInstance().getUserModel().getCotton_area(),
                        priceModel.getPtype()).enqueue(new Callback<Map<String, Object>>() {
            @Override
            public void onSuccess(@Nullable Map<String, Object> stringIntegerMap) {
                cancelLoading();
                if (stringIntegerMap != null ) {
                    // The cast from Object to double needs the value to be a Double. Converting to
                    // int then drops any fraction, so 35.0 becomes 35.
                    double num = (double) stringIntegerMap.get("num");
                    Log.D("num___" + num);
                    nums=(int) num;
                    numsLoaded = true;
                    String time = (String) stringIntegerMap.get("s_time");
                    tvRealityNumeber.setText(nums + "");
                    tvTime.setText(time);
                }
            }

            @Override
            public void onFailure(@NonNull String s) {
                cancelLoading();
                // On failure nums and numsLoaded stay as they were, so the next click sends the
                // request again.
                showToast(s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickPart, this, this, v);
            try {
                // A click before a successful response only retries the request; the user must
                // click again to go on.
                if (!numsLoaded) {
                    getNums();
                    return;
                }
                // This is reached only after a response has loaded, so 0 here means the server
                // reported no remaining area, not a value still waiting to load.
                if (nums == 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("提示：");
                    dialog.setMessage("您的可剩余投保亩数为0，无法继续投保。\n" +
                            "如有疑问联系客服：4000-000-000");
                    dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.show();
                    return;
                }

                String bankcard = et_bank_card.getText().toString();
                if (StringUtils.isEmpty(bankcard)) {
                    // The field's hint text doubles as the prompt shown when the card number is
                    // empty.
                    showToast(et_bank_card.getHint().toString());
                    return;
                }
                // The area is passed as a string. A null promoter name becomes an empty string,
                // while the promoter phone is passed on as received, possibly null.
                PriceApplyActivity.startActivity(this, priceModel,
                        nums + "", bankcard, promoter_name == null ? "" : promoter_name, promoter_phone);
            } finally {
                // Running in finally means AspectHelper gets the join point on every exit,
                // including the early returns above.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Rethrows whatever was caught, unchanged and undeclared.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from an activity started for result closes this screen, whatever the
        // request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
