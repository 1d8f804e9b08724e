/*
 * Shows the progress of one sale: four processing timestamps, the plant name, a print count and an
 * account value scaled by 1000. startActivity puts the sell number into the launch intent.
 * initData reads it back, shows a loading indicator and requests the process data asynchronously.
 * The callback then fills the views that initView looked up.
 */
package com.quanoren.app.ui.qts;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.GinneryOrderJSDetail;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.List;

public class CottonInspectionNotActivity extends BaseActivity {


    private TextView time1;
    private TextView time2;
    private TextView time3;
    private TextView time4;
    private TextView tv_yahuachang;
    private TextView tv_tab_baoshu;
    private TextView tv_tab_jingzhong;

    public static void startActivity(Activity activity, String sell_number) {
        Intent it = new Intent(activity, CottonInspectionNotActivity.class);
        it.putExtra("sell_number", sell_number);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_n_inspection;
    }

    @Override
    protected void initView() {
        // Here the title is set in initView, while the list screen sets it in initData.
        initTitle(R.drawable.ic_back1, "籽棉追溯");
        time1 = (TextView) findViewById(R.id.time1);
        time2 = (TextView) findViewById(R.id.time2);
        time3 = (TextView) findViewById(R.id.time3);
        time4 = (TextView) findViewById(R.id.time4);
        tv_yahuachang = (TextView) findViewById(R.id.tv_yahuachang);
        tv_tab_baoshu = (TextView) findViewById(R.id.tv_tab_baoshu);
        tv_tab_jingzhong = (TextView) findViewById(R.id.tv_tab_jingzhong);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Both callbacks cancel this indicator.
        showLoading();
        String sell_number = getIntent().getStringExtra("sell_number");
        APIService api = Task.create(APIService.class, "https://qts.example/");
        api.getProcess(access_token, sell_number)
                .enqueue(new Callback<GinneryOrderJSDetail>() {
                    @Override
                    public void onSuccess(@Nullable GinneryOrderJSDetail ginneryOrderJSDetail) {
                        cancelLoading();
                        if (ginneryOrderJSDetail != null) {
                            List<GinneryOrderJSDetail.ProcessBean> process = ginneryOrderJSDetail.getProcess();
                            // The timestamps are written only when there are exactly four steps;
                            // any other count leaves the four labels as laid out.
                            if (process != null && process.size() == 4) {
                                time1.setText(process.get(0).getCtime());
                                time2.setText(process.get(1).getCtime());
                                time3.setText(process.get(2).getCtime());
                                time4.setText(process.get(3).getCtime());
                            }
                            // These three fields are set whenever the response is non-null, even
                            // if the timestamp check above failed.
                            tv_yahuachang.setText(ginneryOrderJSDetail.getPlant_name());
                            // Appending "" turns the number into a string, so the CharSequence
                            // overload of setText is called and not the int overload, which would
                            // treat the number as a resource id.
                            tv_tab_baoshu.setText(ginneryOrderJSDetail.getPrint_num() + "");
                            // Dividing by 1000f gives a float: an account of 2500 shows "2.5t" and
                            // 3000 shows "3.0t".
                            tv_tab_jingzhong.setText((ginneryOrderJSDetail.getAccount() / 1000f) + "" + "t");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String e) {
                        // A failure only dismisses the loading indicator and shows no message, so
                        // every view keeps its layout contents.
                        cancelLoading();
                    }
                });
    }
}
