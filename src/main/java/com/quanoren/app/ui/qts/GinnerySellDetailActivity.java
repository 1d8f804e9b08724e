/*
 * Shows one entry order, identified by sell_number: planter name, ID code, time, amount, and a
 * timeline of process step times. initData requests the order through getProcess. On success it
 * fills the text views, then picks one of four timeline layouts by status 2 to 5 and fills that
 * layout's time fields from the process list in order. A failed request only dismisses the loading
 * state, with no message.
 */
package com.quanoren.app.ui.qts;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.GinneryOrderJSDetail;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.List;

public class GinnerySellDetailActivity extends BaseActivity {

    private TextView tv_planter_name;
    private TextView tv_planter_idcard;
    private TextView tv_pounds_time;
    private TextView tv_pounds_number;
    private LinearLayout ll_time_status;

    /**
     * The sell_number extra is read back in initData as the key of the request.
     */
    public static void startActivity(Activity context, String sell_number) {
        Intent it = new Intent(context, GinnerySellDetailActivity.class);
        it.putExtra("sell_number", sell_number);
        context.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_sell_detail;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "入场单详情");
        tv_planter_name = (TextView) findViewById(R.id.tv_planter_name);
        tv_planter_idcard = (TextView) findViewById(R.id.tv_planter_idcard);
        tv_pounds_time = (TextView) findViewById(R.id.tv_pounds_time);
        tv_pounds_number = (TextView) findViewById(R.id.tv_pounds_number);
        // Holds the single inflated timeline layout, which is rebuilt on each response.
        ll_time_status = (LinearLayout) findViewById(R.id.ll_time_status);
    }

    /**
     * The page is read-only, so no listeners are set.
     */
    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        showLoading();
        String sell_number = getIntent().getStringExtra("sell_number");
        // The callback arrives later, so the views found in initView must already exist when it
        // runs.
        Task.create(APIService.class, "http://service.example/").getProcess(access_token, sell_number).enqueue(new Callback<GinneryOrderJSDetail>() {

            @Override
            public void onSuccess(@Nullable GinneryOrderJSDetail ginneryOrderJSDetail) {
                cancelLoading();
                if (ginneryOrderJSDetail != null) {
                    tv_planter_name.setText(ginneryOrderJSDetail.getPlant_name());
                    tv_planter_idcard.setText(ginneryOrderJSDetail.getPlant_code());
                    tv_pounds_time.setText(ginneryOrderJSDetail.getCtime());
                    // Concatenating with "" passes setText a String, so the value is shown as
                    // text.
                    tv_pounds_number.setText(ginneryOrderJSDetail.getAccount() + "");

                    // Clears any earlier timeline so that a second response does not stack
                    // layouts.
                    ll_time_status.removeAllViews();
                    List<GinneryOrderJSDetail.ProcessBean> process = ginneryOrderJSDetail.getProcess();
                    // With a null or empty process list the container stays empty, whatever the
                    // status.
                    if (process != null && process.size() != 0) {
                        int status = ginneryOrderJSDetail.getStatus();
                        View view;
                        // Status N inflates layout time_(N-1) and needs exactly N entries. For
                        // example, status 3 uses layout_ginnery_sell_time_2 and fills time1 to
                        // time3 from entries 0 to 2. Status values outside 2 to 5 add no layout.
                        if (status == 2) {
                            view = View.inflate(GinnerySellDetailActivity.this, R.layout.layout_ginnery_sell_time_1, null);
                            ll_time_status.addView(view);
                            // The size must match exactly; with status 2 and three entries the
                            // layout is added but its labels keep their layout text.
                            if (process.size() == 2) {
                                TextView time1 = (TextView) view.findViewById(R.id.time1);
                                // Entries map in list order, so index 0 goes to time1, index 1 to
                                // time2, and so on.
                                time1.setText(process.get(0).getCtime());
                                TextView time2 = (TextView) view.findViewById(R.id.time2);
                                time2.setText(process.get(1).getCtime());
                            }
                        } else if (status == 3) {
                            view = View.inflate(GinnerySellDetailActivity.this, R.layout.layout_ginnery_sell_time_2, null);
                            ll_time_status.addView(view);
                            if (process.size() == 3) {
                                TextView time1 = (TextView) view.findViewById(R.id.time1);
                                time1.setText(process.get(0).getCtime());
                                TextView time2 = (TextView) view.findViewById(R.id.time2);
                                time2.setText(process.get(1).getCtime());
                                TextView time3 = (TextView) view.findViewById(R.id.time3);
                                time3.setText(process.get(2).getCtime());
                            }
                        } else if (status == 4) {
                            view = View.inflate(GinnerySellDetailActivity.this, R.layout.layout_ginnery_sell_time_3, null);
                            ll_time_status.addView(view);
                            if (process.size() == 4) {
                                TextView time1 = (TextView) view.findViewById(R.id.time1);
                                time1.setText(process.get(0).getCtime());
                                TextView time2 = (TextView) view.findViewById(R.id.time2);
                                time2.setText(process.get(1).getCtime());
                                TextView time3 = (TextView) view.findViewById(R.id.time3);
                                time3.setText(process.get(2).getCtime());
                                TextView time4 = (TextView) view.findViewById(R.id.time4);
                                time4.setText(process.get(3).getCtime());
                            }
                        } else if (status == 5) {
                            // The final branch, status 5, fills five labels, taking time5 from
                            // entry 4.
                            view = View.inflate(GinnerySellDetailActivity.this, R.layout.layout_ginnery_sell_time_4, null);
                            ll_time_status.addView(view);
                            if (process.size() == 5) {
                                TextView time1 = (TextView) view.findViewById(R.id.time1);
                                time1.setText(process.get(0).getCtime());
                                TextView time2 = (TextView) view.findViewById(R.id.time2);
                                time2.setText(process.get(1).getCtime());
                                TextView time3 = (TextView) view.findViewById(R.id.time3);
                                time3.setText(process.get(2).getCtime());
                                TextView time4 = (TextView) view.findViewById(R.id.time4);
                                time4.setText(process.get(3).getCtime());
                                TextView time5 = (TextView) view.findViewById(R.id.time5);
                                time5.setText(process.get(4).getCtime());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // The error is dropped and no toast is shown, so the fields keep their layout
                // defaults.
                cancelLoading();
            }
        });

    }
}
