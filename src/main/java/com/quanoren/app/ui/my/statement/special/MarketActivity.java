/*
 * Shows a sales total and its four comparison figures from the SpecialModel passed in the
 * launching Intent, then loads per-date sales from the API and shows them as a bar chart or as a
 * list. Two popups opened from rl_left and rl_right choose the period (a preset flag or a custom
 * date range from a dialog) and the view mode. Both fetch paths refill the shared lists number and
 * XLists and cache the response in orderModel. Flag decides whether the chart or the adapter is
 * refreshed, and a later mode switch redraws from that cached state without a new request.
 * initData reads views bound in initView, so initView must run first.
 */
package com.quanoren.app.ui.my.statement.special;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.SpecialModel;
import com.quanoren.app.model.SpecialTotalModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.statement.special.adapter.SpecialAdapter;
import com.quanoren.app.widget.machinery.DoubleTimeSelectDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 总销售|网点统计订单
 *
 */

public class MarketActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key: startActivity stores the SpecialModel under it and initData reads it back.
     */
    private static final String KEY = "SpecialOrderActivity";
    private SpecialModel model;
    private RelativeLayout rlLeft, rlRight;
    private TextView tvTotalSales;
    private ImageView ivZYTB, ivZYHB, ivZJTB, ivZJHB;
    private TextView tvZYTB, tvZYHB, tvZJTB, tvZJHB;
    private BarChart chart;
    private TextView tvLeft, tvRight;
    private LinearLayout linearLayout, llTu, llBiao;
    private RecyclerView recyclerView;
    private SpecialAdapter mAdapter;


    private PopupWindow viewTime;
    private PopupWindow viewType;


    /**
     * initData reads the model back with getSerializableExtra and casts it to SpecialModel, so the
     * screen needs this launcher or an Intent built the same way.
     */
    public static void startActivity(Context context, SpecialModel model) {
        Intent intent = new Intent(context, MarketActivity.class);
        intent.putExtra(KEY, model);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_market;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "总销售额");
        rlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);

        chart = (BarChart) findViewById(R.id.chart);
        linearLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        llTu = (LinearLayout) findViewById(R.id.ll_tu);
        llBiao = (LinearLayout) findViewById(R.id.ll_biao);
        // The chart container starts visible and the table hidden, matching the initial Flag value
        // of 1.
        llTu.setVisibility(View.VISIBLE);
        llBiao.setVisibility(View.GONE);

        chart = (BarChart) findViewById(R.id.chart);

        tvLeft = (TextView) findViewById(R.id.tv_left);

        tvRight = (TextView) findViewById(R.id.tv_right);
        tvTotalSales = (TextView) findViewById(R.id.tv_totalsales);

        tvZYTB = (TextView) findViewById(R.id.tv_zxs_ytb);
        tvZYHB = (TextView) findViewById(R.id.tv_zxs_yhb);

        ivZYTB = (ImageView) findViewById(R.id.iv_zxs_ytb);
        ivZYHB = (ImageView) findViewById(R.id.iv_zxs_yhb);

        tvZJTB = (TextView) findViewById(R.id.tv_zxs_jtb);
        tvZJHB = (TextView) findViewById(R.id.tv_zxs_jhb);

        ivZJTB = (ImageView) findViewById(R.id.iv_zxs_jtb);
        ivZJHB = (ImageView) findViewById(R.id.iv_zxs_jhb);
        // tvBiao has to be bound here because initData writes the formatted total into it as well
        // as into tvTotalSales.
        tvBiao = (TextView) findViewById(R.id.tv_biao_title);
        initRecyler();

    }

    @Override
    protected void initListener() {
        rlLeft.setOnClickListener(this);
        rlRight.setOnClickListener(this);
    }

    private SpecialTotalModel orderModel;

    private void initRecyler() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, each setData call replaces the rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter = new SpecialAdapter(recyclerView));


    }

    @Override
    protected void initData() {

        // The model comes from the launching Intent. Every line below dereferences it, so the
        // screen needs that extra.
        model = (SpecialModel) getIntent().getSerializableExtra(KEY);
        // Groups thousands and keeps at most two decimals, dropping trailing zeros. In a locale
        // with comma grouping, 1234.567 becomes "1,234.57" and 1000 becomes "1,000".
        NumberFormat myformat = new DecimalFormat("#,###.##");
        String totla = myformat.format(model.getTotalSales());
        tvTotalSales.setText(totla);
        tvBiao.setText(totla);
        // Each of the four indicators works the same way. Flag 0 selects the ic_sanjiao_zhang icon
        // and any other value selects ic_sanjiao_jiang. The matching text is set exactly as the
        // model returns it.
        if (model.getMonthSaleFlag() == 0) {
            ivZYTB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_zhang));
        } else {
            ivZYTB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_jiang));
        }
        tvZYTB.setText(model.getMonthSale());

        if (model.getMonthRatioSaleFlag() == 0) {
            ivZYHB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_zhang));
        } else {
            ivZYHB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_jiang));
        }
        tvZYHB.setText(model.getMonthRatioSale());


        if (model.getQuarterSaleFlag() == 0) {
            ivZJTB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_zhang));
        } else {
            ivZJTB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_jiang));
        }
        tvZJTB.setText(model.getQuarterSale());

        if (model.getQuarterRatioSaleFlag() == 0) {
            ivZJHB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_zhang));
        } else {
            ivZJHB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_jiang));
        }
        tvZJHB.setText(model.getQuarterRatioSale());
        // The first load uses preset 0, the same request the tv_benyue option sends.
        getData(0);
    }


    /*
     * 日期 本月 0，上月，1，本季2，上季3。
     * */


    private void getData(int flag) {
        // Preset-period request. Its only callers are initData and the period options in onClick.
        // Its result handling is the same as the date-range overload's.
        showLoading();
        // The request sends the base class's access_token and the current user's mobile phone
        // along with the preset flag.
        Task.createVideo(APIService.class).gettotl(access_token, UserManager.getInstance().getUserModel().getMobile_phone(), flag).enqueue(new Callback<SpecialTotalModel>() {

            @Override
            public void onSuccess(@Nullable SpecialTotalModel specialOrderModel) {
                cancelLoading();
                if (specialOrderModel != null) {
                    //还是需要处理数据的
                    orderModel = specialOrderModel;
                    // Both lists are cleared and refilled together, so they stay aligned by index.
                    // Entry i in number has x = i and its label is XLists.get(i), which the x-axis
                    // formatter in initChart relies on.
                    number.clear();
                    XLists.clear();
                    int i = 0;
                    for (SpecialTotalModel.DataSaleBean dataSaleBean : specialOrderModel.getDataSale()) {
                        number.add(new BarEntry(i, Float.valueOf(dataSaleBean.getOrderSale())));
                        XLists.add(dataSaleBean.getOrderDate());
                        i++;
                    }
                    // Only the visible mode is refreshed. The other one is rebuilt from
                    // number/XLists or from orderModel when the user switches to it.
                    if (Flag == 1) {
                        initChart();
                    } else {
                        mAdapter.setData(specialOrderModel.getDataSale());
                    }

                }

            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
                // Any failure closes the screen after showing the error. This includes a failed
                // period change made after the first load succeeded.
                finish();

            }
        });

    }

    private void getData(String begin, String end) {

        // Custom-range request. begin and end are the strings the date dialog reports, and the
        // response goes through the same list rebuild and mode check as the preset request.
        Task.createVideo(APIService.class).gettotl(access_token, UserManager.getInstance().getUserModel().getMobile_phone(), begin, end).enqueue(new Callback<SpecialTotalModel>() {

            @Override
            public void onSuccess(@Nullable SpecialTotalModel specialOrderModel) {
                cancelLoading();
                if (specialOrderModel != null) {
                    //还是需要处理数据的
                    orderModel = specialOrderModel;
                    number.clear();
                    XLists.clear();
                    int i = 0;
                    for (SpecialTotalModel.DataSaleBean dataSaleBean : specialOrderModel.getDataSale()) {
                        number.add(new BarEntry(i, Float.valueOf(dataSaleBean.getOrderSale())));
                        XLists.add(dataSaleBean.getOrderDate());
                        i++;
                    }
                    if (Flag == 1) {
                        initChart();
                    } else {
                        mAdapter.setData(specialOrderModel.getDataSale());
                    }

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
     * Starting at 1 means the first response is drawn as a chart. onClick changes it only when the
     * other mode is chosen.
     */
    private int Flag = 1;//1 图，2 表


    private List<BarEntry> number = new ArrayList<>();//销售数据

    /**
     * X-axis labels holding the order dates, parallel to number by index.
     */
    private List<String> XLists = new ArrayList<>();

    /**
     * Builds the bar chart from number and XLists. With no entries it clears the chart so the
     * no-data text shows instead.
     */
    private void initChart() {

        if (number.size() > 0) {
            BarDataSet barDataSet = new BarDataSet(number, "销售额");
            BarData barData = new BarData(barDataSet);
            // Entries sit one x unit apart, so a bar width of 0.7 leaves a 0.3 gap between
            // neighbouring bars.
            barData.setBarWidth(0.7f);
            chart.setFitBars(true);//设置将柱状图缩小到合适的位置
            chart.setData(barData);

            chart.invalidate(); // refresh
            //缩放模式
            chart.setScaleMinima(1f, 1f);
            //设置缩放初始位置
            chart.getViewPortHandler().refresh(new Matrix(), chart, true);
            XAxis xAxis = chart.getXAxis();
            // Asks for one label per bar. A granularity of 1 keeps labels on whole x values, so
            // each one maps to an index in XLists.
            xAxis.setLabelCount(number.size(), false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1f);
            xAxis.setDrawAxisLine(false);
            xAxis.setDrawGridLines(false);
            YAxis left = chart.getAxisLeft();
            YAxis right = chart.getAxisRight();
            left.setDrawLabels(false); // no axis labels
            left.setDrawZeroLine(true); // draw a zero line
            left.setDrawGridLines(false); // no grid lines
            right.setEnabled(false); // no right axis
            IAxisValueFormatter xAxisValueFormatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Truncates x to an index into XLists and returns an empty label at or past
                    // its size. With three dates, x = 2 gives XLists.get(2) and x = 3 gives "".
                    return value >= XLists.size() ? "" : XLists.get((int) value);
                }
            };
            // At most four bars are visible at once, and the user scrolls to see more. It is set
            // after setData because the chart computes the range from the data it currently holds.
            chart.setVisibleXRangeMaximum(4);
            xAxis.setValueFormatter(xAxisValueFormatter);
        } else {
            // An empty response clears the old bars. The chart then draws this no-data text with
            // an empty description.
            chart.setNoDataText("暂无内容");
            chart.getDescription().setText("");
            chart.clear();
        }


    }


    @Override
    public void onClick(View v) {
        // Handles the two header buttons and every option view in both popups, since showTime and
        // showType register this activity as their listener.
        switch (v.getId()) {


            // Each header button closes the other popup before opening its own, so only one popup
            // and one dim are active at a time.
            case R.id.rl_left:
                showTypeDissime();
                showTime();
                break;
            case R.id.rl_right:
                showTimeDissime();
                showType();
                break;
            case R.id.tv_tongjitu:
                tvRight.setText("统计图");
                showTypeDissime();
                // Choosing the mode already shown only closes the popup and does not redraw.
                if (Flag != 1) {
                    Flag = 1;
                    llTu.setVisibility(View.VISIBLE);
                    llBiao.setVisibility(View.GONE);


                    // Redraws from the cached number/XLists, which every successful fetch refills
                    // whatever mode is active.
                    initChart();
                }

                break;

            case R.id.tv_tongjibiao:
                tvRight.setText("统计表");
                showTypeDissime();
                if (Flag != 2) {
                    Flag = 2;
                    llTu.setVisibility(View.GONE);
                    llBiao.setVisibility(View.VISIBLE);
                    // orderModel stays null until a fetch succeeds. In that case the table is
                    // filled by the next response, since Flag is then 2.
                    if (orderModel != null) {
                        mAdapter.setData(orderModel.getDataSale());
                    }
                }

                break;

            // Period options map to request flags: tv_shangji sends 3, tv_shangyue 1, tv_benji 2
            // and tv_benyue 0.
            case R.id.tv_shangji:
                tvLeft.setText("上季");
                showTimeDissime();
                getData(3);
                break;
            case R.id.tv_shangyue:
                tvLeft.setText("上月");
                showTimeDissime();
                getData(1);
                break;
            case R.id.tv_benji:
                tvLeft.setText("本季");
                showTimeDissime();
                getData(2);
                break;
            case R.id.tv_benyue:
                tvLeft.setText("本月");
                showTimeDissime();
                getData(0);
                break;
            case R.id.tv_zidingyi:
                tvLeft.setText("自定义");
                showTimeDissime();
                // The label changes at once, but data reloads only when the dialog reports a
                // finished selection.
                showCustomTimePicker();
                break;


        }
    }


    /**
     * Inflates a fresh popup on every call. An open one is dismissed first so the old instance is
     * not left on screen when viewTime is overwritten.
     */
    private void showTime() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.popupwindow_special_time, null, false);
        showTimeDissime();
        viewTime = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        viewTime.showAtLocation(linearLayout, Gravity.LEFT, 0, 0);
        // Dims the activity window while the popup is open. Only the dismiss helpers restore it,
        // by passing 1.
        backgroundAlpha(this, mAlpha);
        v.findViewById(R.id.tv_benyue).setOnClickListener(this);
        v.findViewById(R.id.tv_shangyue).setOnClickListener(this);
        v.findViewById(R.id.tv_benji).setOnClickListener(this);
        v.findViewById(R.id.tv_shangji).setOnClickListener(this);
        v.findViewById(R.id.tv_zidingyi).setOnClickListener(this);

    }

    /**
     * Works like showTime but offers the chart and table options, and dismisses any open viewType
     * before replacing it.
     */
    private void showType() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.popupwindow_special_type, null, false);
        showTypeDissime();
        viewType = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        viewType.showAtLocation(linearLayout, Gravity.LEFT, 0, 0);
        backgroundAlpha(this, mAlpha);
        v.findViewById(R.id.tv_tongjitu).setOnClickListener(this);
        v.findViewById(R.id.tv_tongjibiao).setOnClickListener(this);
    }

    /**
     * These two are passed to the date dialog as its initial range when it is first created.
     */
    public String defaultWeekBegin;
    public String defaultWeekEnd;
    /**
     * Window alpha applied while a popup is open, where 1 is fully opaque.
     */
    private float mAlpha = 0.5f;
    private DoubleTimeSelectDialog mDoubleTimeSelectDialog;
    private String mStartTime;
    private String mEndTime;
    private TextView tvBiao;

    /**
     * The dialog is created lazily once and then reused. Its earliest date, initial range and
     * listeners are fixed at that first creation, and later calls only reset its buttons and show
     * it if it is hidden.
     */
    private void showCustomTimePicker() {
        // Earliest date the dialog lets the user pick.
        String beginDeadTime = "2017-01-01";
        if (mDoubleTimeSelectDialog == null) {
            mDoubleTimeSelectDialog = new DoubleTimeSelectDialog(this, beginDeadTime, defaultWeekBegin, defaultWeekEnd, false);
            mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
                @Override
                public void onSelectFinished(String startTime, long startStamp, String endTime, long endStamp) {


                    // Starts the range request with the dialog's date strings. The two timestamps
                    // are not used.
                    getData(startTime, endTime);
                }
            });
            mDoubleTimeSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                }
            });
        }

        if (!mDoubleTimeSelectDialog.isShowing()) {
            mDoubleTimeSelectDialog.recoverButtonState();
            mDoubleTimeSelectDialog.show();
        }
    }


    /**
     * Sets the alpha of the whole window and adds FLAG_DIM_BEHIND. setAttributes is needed because
     * changing lp alone does not update the window.
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Does nothing if the time popup was never created or is already closed, so callers can invoke
     * it unconditionally. The window alpha is restored only when a popup was actually dismissed.
     */
    private void showTimeDissime() {
        if (viewTime != null && viewTime.isShowing()) {
            viewTime.dismiss();
            backgroundAlpha(this, 1);

        }
    }

    /**
     * Same as showTimeDissime but for the chart/table popup.
     */
    private void showTypeDissime() {
        if (viewType != null && viewType.isShowing()) {
            viewType.dismiss();
            backgroundAlpha(this, 1);

        }
    }
}
