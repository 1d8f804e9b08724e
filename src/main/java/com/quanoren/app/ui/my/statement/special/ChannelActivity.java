/*
 * Shows channel statistics for the SpecialModel passed in the launching intent: header text comes
 * from that model, and a ChannelModel fetched from the API for a preset period or a custom date
 * range is shown either as a grouped bar chart or as a RecyclerView table. Each successful
 * response is stored in orderModel, barDataSets and XLists, and Flag decides whether the chart or
 * the adapter is refreshed. Two popups, one for the period and one for the chart/table choice, dim
 * the window while open. All their item clicks come back through the single onClick handler.
 */
package com.quanoren.app.ui.my.statement.special;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.quanoren.app.model.ChannelModel;
import com.quanoren.app.model.SpecialModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.statement.special.adapter.ChannelAdapter;
import com.quanoren.app.widget.machinery.DoubleTimeSelectDialog;
import com.quanoren.library.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that one handler serves both the header buttons and the views
 * inside each popup it inflates.
 */
public class ChannelActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlLeft;
    private TextView tvLeft;
    private RelativeLayout rlRight;
    private TextView tvRight;
    private LinearLayout linearLayout;

    private PopupWindow viewType;
    private PopupWindow viewTime;
    private LinearLayout llTu;
    private LinearLayout llBiao;

    /**
     * Display mode: 1 shows the chart layout (llTu) and 2 shows the table layout (llBiao). It
     * starts at 1 to match the visibility set in initView, and the response callbacks read it to
     * choose which view to refresh.
     */
    private int Flag = 1;
    private RecyclerView recyclerView;//统计表
    private ChannelAdapter mAdapter;

    private SpecialModel model;
    private TextView tvTotalSales;
    private TextView tvZYTB;
    private TextView tvZYHB;
    private TextView tvBiao;
    /**
     * Last non-null response, kept so that switching to the table can fill the adapter without
     * sending another request.
     */
    private ChannelModel orderModel;
    private BarChart chart;
    /**
     * X-axis labels, index-aligned with the bar entries. The formatter in initChart reads this
     * field each time it draws, so reassigning it in a callback changes the labels on the next
     * redraw.
     */
    private List<String> XLists = new ArrayList<>();
    /**
     * Stays null until the first successful response; initChart treats null as "no data".
     */
    private ArrayList<BarDataSet> barDataSets = null;
    private DoubleTimeSelectDialog mDoubleTimeSelectDialog;
    public String defaultWeekBegin;
    public String defaultWeekEnd;
    private String mStartTime, mEndTime;
    private float mAlpha = 0.5f;// 设置弹出窗口时背景灰度显示
    /**
     * Extra key shared by startActivity, which writes the model, and initData, which reads it
     * back.
     */
    private static final String KEY = "SpecialOrderActivity";
    /**
     * The model is read back with getSerializableExtra, so it must travel as a Serializable.
     */
    public static void startActivity(Context context, SpecialModel model) {
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra(KEY, model);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_channel;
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
        // The chart layout starts visible and the table hidden, in line with Flag = 1.
        llTu.setVisibility(View.VISIBLE);
        llBiao.setVisibility(View.GONE);

        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvTotalSales = (TextView) findViewById(R.id.tv_totalsales);
        tvZYTB = (TextView) findViewById(R.id.tv_zxs_ytb);
        tvZYHB = (TextView) findViewById(R.id.tv_zxs_yhb);
        tvBiao = (TextView) findViewById(R.id.tv_biao_title);


        initRecyler();
    }

    @Override
    protected void initListener() {
        rlLeft.setOnClickListener(this);
        rlRight.setOnClickListener(this);
    }

    private void initRecyler() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        // The adapter is kept in mAdapter so the response callbacks and the table toggle can hand
        // it the conversion list.
        recyclerView.setAdapter(mAdapter = new ChannelAdapter(recyclerView));
    }


    @Override
    protected void initData() {
        // getSerializableExtra returns null when the extra is absent, so the lines below require
        // the activity to have been opened through startActivity.
        model = (SpecialModel) getIntent().getSerializableExtra(KEY);
        tvTotalSales.setText(model.getChannelRate());
        tvBiao.setText(model.getChannelRate());
        // Appending "" turns the value into a String, so setText shows it as text instead of
        // taking an int as a resource id.
        tvZYTB.setText(model.getOrderNum()+"");
        tvZYHB.setText(model.getFlowNumber()+"");
        // barDataSets is still null here, so the chart shows its placeholder text until the first
        // response arrives.
        initChart();
        // Period code 0 is the same one the "本月" popup item requests.
        getData(0);
    }


    /**
     * Requests channel data for a period code (0 to 3, matching the four preset popup items). On
     * success it rebuilds the bar data and labels, then redraws the chart or refills the table
     * depending on Flag. A null body only hides the loading indicator. A failure shows the message
     * and closes the activity.
     */
    private void getData(int flag) {
        showLoading();
        Task.createVideo(APIService.class).getChannel(access_token,
                UserManager.getInstance().getUserModel().getMobile_phone(), flag)
                .enqueue(new Callback<ChannelModel>() {
                    @Override
                    public void onSuccess(@Nullable ChannelModel channelModel) {
                        cancelLoading();
                        if (channelModel != null) {
                            orderModel = channelModel;
                            // The old list is cleared and then replaced by a fresh one from
                            // getXAxisValues.
                            XLists.clear();
                            barDataSets = getDataSet(channelModel);
                            XLists = getXAxisValues(channelModel);
                            if (Flag == 1) {
                                // The chart is rebuilt only while it is visible. In table mode the
                                // new data sets are kept and drawn later, when the tv_tongjitu
                                // item calls initChart.
                                initChart();
                            } else {
                                mAdapter.setData(channelModel.getConversion());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String message) {
                        cancelLoading();
                        showToast(message);
                        finish();
                    }
                });
    }

    /**
     * Date-range variant used by the custom picker, with the same success and failure handling as
     * getData(int). It sends the start and end strings instead of a period code, and does not call
     * showLoading before the request.
     */
    private void getData(String mStartTime, String mEndTime) {
        Task.createVideo(APIService.class).getChannel(access_token, UserManager.getInstance().getUserModel().getMobile_phone()
                , mStartTime, mEndTime).enqueue(new Callback<ChannelModel>() {
            @Override
            public void onSuccess(@Nullable ChannelModel channelModel) {
                cancelLoading();
                if (channelModel != null) {
                    orderModel = channelModel;
                    XLists.clear();
                    barDataSets = getDataSet(channelModel);
                    XLists = getXAxisValues(channelModel);
                    if (Flag == 1) {
                        initChart();
                    } else {
                        mAdapter.setData(channelModel.getConversion());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String message) {
                cancelLoading();
                showToast(message);
                finish();
            }
        });
    }


    /**
     * Builds two parallel entry lists over the conversion items, each using the item index as x.
     * For three items, both sets get entries at x = 0, 1 and 2. Flow counts go in set 0 and order
     * counts in set 1, the two indices initChart reads. An empty conversion list gives two empty
     * sets.
     */
    public ArrayList<BarDataSet> getDataSet(ChannelModel channelModel) {

        ArrayList<BarEntry> valueSet1 = new ArrayList<>();
        for (int i = 0; i < channelModel.getConversion().size(); i++) {
            int value = channelModel.getConversion().get(i).getFlowNumber();
            BarEntry barEntry = new BarEntry(i, value);
            valueSet1.add(barEntry);
        }

        ArrayList<BarEntry> valueSet2 = new ArrayList<>();
        for (int i = 0; i < channelModel.getConversion().size(); i++) {
            int value = channelModel.getConversion().get(i).getOrderNum();
            BarEntry barEntry = new BarEntry(i, value);
            valueSet2.add(barEntry);
        }
        BarDataSet barDataSet1 = new BarDataSet(valueSet1, "流量数量");
        barDataSet1.setColor(Color.parseColor("#45a2ff"));
        // ARGB with alpha 01, so the bar shadow is almost invisible.
        barDataSet1.setBarShadowColor(Color.parseColor("#01000000"));
        BarDataSet barDataSet2 = new BarDataSet(valueSet2, "下单数量");
        barDataSet2.setColor(Color.parseColor("#f48e00"));
        barDataSet2.setBarShadowColor(Color.parseColor("#01000000"));


        ArrayList<BarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet1);
        barDataSets.add(barDataSet2);
        return barDataSets;
    }

    /**
     * Labels are added in the same order as the entries, so label i names group i on the chart.
     */
    public ArrayList<String> getXAxisValues(ChannelModel channelModel) {
        ArrayList<String> xAxis = new ArrayList<>();
        for (int i = 0; i < channelModel.getConversion().size(); i++) {
            xAxis.add(channelModel.getConversion().get(i).getOrderDate());
        }
        return xAxis;
    }

    private void initChart() {

        if (barDataSets != null) {
            // Assumes exactly two data sets, the number getDataSet always returns.
            BarData data = new BarData(barDataSets.get(0), barDataSets.get(1));
            chart.setFitBars(true);


            float groupSpace = 0.3f;
            float barSpace = 0.0f;
            // With two sets, barWidth = (1 - 0.3) / 2 = 0.35. One group then spans 2 × (0.35 + 0)
            // + 0.3 = 1.0 x units. groupBars starting at 0 therefore places group i on [i, i+1),
            // which matches the axis range and integer label indices below.
            float barWidth = (1.0f - groupSpace) / barDataSets.size();
            data.setBarWidth(barWidth);
            data.groupBars(0, groupSpace, barSpace);

            chart.setData(data);
            chart.invalidate();

            // Resetting the minimum scale and applying an identity matrix clears any zoom or pan
            // left over from the previous data, so a new response starts unscrolled.
            chart.setScaleMinima(1f, 1f);
            chart.getViewPortHandler().refresh(new Matrix(), chart, true);


            XAxis xAxis = chart.getXAxis();

            // One label per group, not forced, so the chart may skip labels when space is short.
            xAxis.setLabelCount(XLists.size(), false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // The maximum equals the group count, so the last group [n-1, n) fits. For 4 groups
            // the axis runs from 0 to 4.
            xAxis.setAxisMaximum(XLists.size());
            xAxis.setAxisMinimum(0);
            // Centered labels are drawn in the middle of each unit interval, under its group of
            // bars.
            xAxis.setCenterAxisLabels(true);
            xAxis.setGranularity(1f);// 设置x轴坐标之间的最小间隔
            xAxis.setDrawAxisLine(false);
            xAxis.setDrawGridLines(false);


            YAxis yleft = chart.getAxisLeft();
            YAxis yright = chart.getAxisRight();

            yleft.setDrawLabels(false);
            yleft.setDrawZeroLine(true);
            yleft.setDrawGridLines(false);
            yright.setEnabled(false); //右边不显示


            // 转换时间
            IAxisValueFormatter formatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    Log.D("value___"+value);
                    // Values outside the label list get an empty label; inside it, the cast
                    // truncates, so for example 2.0 becomes index 2.
                    if (value >= XLists.size()) {
                        return "";
                    }
                    if (value < 0) {
                        return "";
                    }
                    return XLists.get((int) value);
                }
            };
            // Because each group is one x unit wide, three groups fit in view and the rest are
            // reached by scrolling.
            chart.setVisibleXRangeMaximum(3);//保持显示三个 等所有的数据显示完成后在设置
            xAxis.setValueFormatter(formatter);
        } else {
            // Reached before the first successful response; an empty description hides the chart's
            // default description label.
            chart.setNoDataText("暂无内容");
            chart.getDescription().setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // The header buttons close the other popup before opening theirs, so only one popup is
        // shown at a time.
        switch (v.getId()) {
            case R.id.rl_left:
                showTypeDissime();
                showTime();
                break;
            case R.id.rl_right:
                showTimeDissime();
                showType();
                break;

            // The four preset items set the header label and request period codes 0 to 3 through
            // getData(int).
            case R.id.tv_benyue:
                tvLeft.setText("本月");
                showTimeDissime();
                getData(0);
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
            case R.id.tv_shangji:
                tvLeft.setText("上季");
                showTimeDissime();
                getData(3);
                break;
            case R.id.tv_zidingyi:
                tvLeft.setText("自定义");
                showTimeDissime();
                // The custom item only opens the picker; its data is requested once the user
                // finishes a selection.
                showCustomTimePicker();
                break;


            case R.id.tv_tongjibiao:
                tvRight.setText("统计表");
                showTypeDissime();
                // The guard skips work when the table is already shown. If no response has arrived
                // yet, the table stays empty until the next one.
                if (Flag != 2) {
                    Flag = 2;
                    llTu.setVisibility(View.GONE);
                    llBiao.setVisibility(View.VISIBLE);
                    if (orderModel != null)
                        mAdapter.setData(orderModel.getConversion());
                }
                break;
            case R.id.tv_tongjitu:
                tvRight.setText("统计图");
                showTypeDissime();
                if (Flag != 1) {
                    Flag = 1;
                    llTu.setVisibility(View.VISIBLE);
                    llBiao.setVisibility(View.GONE);
                    // Needed because the response callbacks skip initChart while the table is
                    // shown.
                    initChart();
                }
                break;
        }
    }


    /**
     * Builds the period popup. It is not focusable, and its five items route back to onClick. The
     * window is dimmed to mAlpha while it is open, and showTimeDissime restores full alpha.
     */
    private void showTime() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.popupwindow_special_time, null, false);
        // Each call builds a new popup. Any popup still open is dismissed before viewTime is replaced.
        showTimeDissime();
        viewTime = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // For showAtLocation the anchor only supplies the window token, so the popup is placed at
        // the left of the activity window, not relative to linearLayout.
        viewTime.showAtLocation(linearLayout, Gravity.LEFT, 0, 0);
        backgroundAlpha(this, mAlpha);
        view.findViewById(R.id.tv_benyue).setOnClickListener(this);
        view.findViewById(R.id.tv_shangyue).setOnClickListener(this);
        view.findViewById(R.id.tv_benji).setOnClickListener(this);
        view.findViewById(R.id.tv_shangji).setOnClickListener(this);
        view.findViewById(R.id.tv_zidingyi).setOnClickListener(this);
    }

    /**
     * Builds the chart/table choice popup in the same way as showTime, closing any earlier
     * instance first.
     */
    private void showType() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.popupwindow_special_type, null, false);
        showTypeDissime();
        viewType = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        viewType.showAtLocation(linearLayout, Gravity.LEFT, 0, 0);
        backgroundAlpha(this, mAlpha);
        view.findViewById(R.id.tv_tongjitu).setOnClickListener(this);
        view.findViewById(R.id.tv_tongjibiao).setOnClickListener(this);
    }

    /**
     * The dialog and its listeners are created once and reused on later calls, and the isShowing
     * check prevents showing it twice.
     */
    private void showCustomTimePicker() {
        String beginDeadTime = "2017-01-01";
        if (mDoubleTimeSelectDialog == null) {
            mDoubleTimeSelectDialog = new DoubleTimeSelectDialog(this, beginDeadTime, defaultWeekBegin, defaultWeekEnd, false);

            mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
                @Override
                public void onSelectFinished(String startTime, long startStamp, String endTime, long endStamp) {
                    // A finished selection starts the date-range request; the popup header already
                    // reads "自定义".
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
     * Sets the alpha of the whole activity window, which is 0.5 while a popup is open and 1.0
     * after one is dismissed. It also adds FLAG_DIM_BEHIND to the window.
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    /**
     * Does nothing when the popup was never created or is already closed, so callers can invoke it
     * unconditionally before showing something else.
     */
    private void showTimeDissime() {
        if ((viewTime != null) && viewTime.isShowing()) {
            viewTime.dismiss();
            backgroundAlpha(this, 1.0f);
        }
    }

    /**
     * Same as showTimeDissime, for the chart/table popup.
     */
    private void showTypeDissime() {
        if ((viewType != null) && viewType.isShowing()) {
            viewType.dismiss();
            backgroundAlpha(this, 1.0f);
        }
    }

}
