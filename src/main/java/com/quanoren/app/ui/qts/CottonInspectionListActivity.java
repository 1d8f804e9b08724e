/*
 * Shows the trace for one sale: five processing timestamps, then one row per batch entry, where
 * each row opens the inspection screen for that entry. startActivty puts the sell number and plant
 * name into the launch intent. initData reads the plant name and calls getData, which reads the
 * sell number and requests the bale detail asynchronously. The response callback writes into the
 * views that initView looked up and appends the batch rows to ll_list.
 */
package com.quanoren.app.ui.qts;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.CottonDetailModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.List;

public class CottonInspectionListActivity extends BaseActivity {

    private TextView time1;
    private TextView time2;
    private TextView time3;
    private TextView time4;
    private TextView time5;
    private String plant_name;
    private LinearLayout ll_list;

    /**
     * The extra keys written here must match the keys read back in initData and getData, or both
     * values arrive as null.
     */
    public static void startActivty(Context mContext, String sell_number, String plant_name) {
        Intent intent = new Intent(mContext, CottonInspectionListActivity.class);
        intent.putExtra("sell_number", sell_number);
        intent.putExtra("plant_name", plant_name);
        mContext.startActivity(intent);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_qts_details_list;
    }

    @Override
    protected void initView() {
        time1 = (TextView) findViewById(R.id.time1);
        time2 = (TextView) findViewById(R.id.time2);
        time3 = (TextView) findViewById(R.id.time3);
        time4 = (TextView) findViewById(R.id.time4);
        time5 = (TextView) findViewById(R.id.time5);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back1, "籽棉追溯");
        // Kept in a field so each row's click listener can pass it on to the inspection screen.
        plant_name = getIntent().getStringExtra("plant_name");
        getData();
    }

    private String sell_number;

    private void getData() {
        // Both callbacks dismiss this indicator, so it never outlives the request, whether it
        // succeeds or fails.
        showLoading();
        sell_number = getIntent().getStringExtra("sell_number");
        // A new service is built on every call against a fixed base address.
        final APIService api = Task.create(APIService.class, "https://qts.example/");
        // access_token is not declared in this class, so it comes from BaseActivity.
        api.getBalesDetail(access_token, sell_number)
                .enqueue(new Callback<CottonDetailModel>() {
                    @Override
                    public void onSuccess(@Nullable CottonDetailModel cottonDetailModel) {
                        cancelLoading();
                        if (cottonDetailModel != null) {
                            List<CottonDetailModel.ProcessBean> process = cottonDetailModel.getProcess();
                            // The labels are filled only when there are exactly five steps; a list
                            // of four or six leaves all five labels with their layout contents.
                            if (process != null && process.size() == 5) {
                                time1.setText(process.get(0).getCtime());
                                time2.setText(process.get(1).getCtime());
                                time3.setText(process.get(2).getCtime());
                                time4.setText(process.get(3).getCtime());
                                time5.setText(process.get(4).getCtime());
                            }
                            List<CottonDetailModel.PclistBean> pclist = cottonDetailModel.getPclist();
                            // A null or empty batch list adds no rows.
                            if (pclist != null && pclist.size() != 0) {
                                for (final CottonDetailModel.PclistBean bean : pclist) {
                                    // Each entry gets its own freshly inflated row with no parent;
                                    // the row is attached by addView at the end of the loop.
                                    View view = View.inflate(CottonInspectionListActivity.this, R.layout.activity_qts_cotton_list, null);
                                    TextView tv_mianbaoshu = (TextView) view.findViewById(R.id.tv_mianbaoshu);
                                    TextView tv_tab_check = (TextView) view.findViewById(R.id.tv_tab_check);
                                    // Uses full-width brackets around the bale count, so a listnum
                                    // of "A12" and a total of 30 give "A12（30包）".
                                    tv_mianbaoshu.setText(bean.getListnum() + "（" + bean.getTotal() + "包）");
                                    // The bean is final so this listener captures the entry for
                                    // its own row, not the last one in the loop.
                                    tv_tab_check.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            CottonInspectionActivity.startActivty(CottonInspectionListActivity.this, bean, plant_name);
                                        }
                                    });
                                    ll_list.addView(view);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String e) {
                        cancelLoading();
                        // The failure text goes straight to a toast.
                        showToast(e);
                    }
                });
    }

}
