/*
 * Shows an order-count screen: a SpecialModel passed through startActivity fills the summary
 * numbers and arrows, and APIService supplies per-date order counts drawn either as a bar chart or
 * as a RecyclerView list. The left popup picks a preset period (flags 0 to 3) or opens
 * DoubleTimeSelectDialog for a custom range, and the right popup switches Flag between chart and
 * table. Both getData overloads rebuild the shared number and XLists lists and keep the response
 * in orderModel, so a later view switch redraws without a new request. Every click lands in
 * onClick, which passes a join point to AspectHelper after handling it.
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
import com.quanoren.app.model.SpecialOrderModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.statement.special.adapter.SpecialOrderAdapter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.widget.machinery.DoubleTimeSelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SpecialOrderActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra name for the SpecialModel; startActivity writes it and initData reads it back
     * with getSerializableExtra, so both must use this same key.
     */
    private static final String KEY = "SpecialOrderActivity";
    //onClick 的切点，点击时交给 AspectHelper 处理
    private static final JoinPoint.StaticPart ON_CLICK_JOIN_POINT;

    static {
        // The static part is built once for the class; onClick combines it with the clicked view
        // into a fresh JoinPoint on each click.
        Factory factory = new Factory("SpecialOrderActivity.java", SpecialOrderActivity.class);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.my.statement.special.SpecialOrderActivity", "android.view.View", "v", "",
                        "void"), 268);
    }

    private RelativeLayout rlLeft;
    private RelativeLayout rlRight;
    private LinearLayout linearLayout;
    /**
     * Decides where fresh data goes in the getData callbacks; the starting value 1 matches
     * initView showing llTu and hiding llBiao.
     */
    private int Flag = 1;//1是图表，2是表格
    private RecyclerView recyclerView;
    private LinearLayout llTu;
    private LinearLayout llBiao;
    private TextView tvLeft;
    private TextView tvRight;
    private SpecialOrderAdapter mAdapter;
    private TextView tvCJS;
    private TextView tvCJYTB;
    private TextView tvCJYHB;
    private TextView tvCJJTB;
    private TextView tvCJJHB;
    private ImageView ivCJYTB;
    private ImageView ivCJYHB;
    private ImageView ivCJJTB;
    private ImageView ivCJJHB;
    private TextView tvBiao;
    private BarChart chart;
    /**
     * Holds one BarEntry per data row with x set to the row index 0..n-1, while XLists keeps that
     * row's date at the same index, so the axis formatter maps x back to a label; with three rows
     * the second bar sits at x 1 and is labelled XLists.get(1).
     */
    private List<BarEntry> number = new ArrayList<>();
    private List<String> XLists = new ArrayList<>();
    private String mStartTime;
    private String mEndTime;
    /**
     * Window alpha applied while a popup is open; the dismiss helpers set it back to 1.
     */
    private float mAlpha = 0.5f;
    /**
     * Last successful response, null until the first one arrives; switching to the table reads it
     * so the list fills without another request.
     */
    private SpecialOrderModel orderModel;

    /**
     * Entry point for other screens; the model must not be null, because initData dereferences it
     * right away.
     */
    public static void startActivity(Context context, SpecialModel model) {
        Intent intent = new Intent(context, SpecialOrderActivity.class);
        intent.putExtra(KEY,model);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {

        return R.layout.activity_special_order;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "总销售额");
        rlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        rlRight = (RelativeLayout) findViewById(R.id.rl_right);
        linearLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        llTu = (LinearLayout) findViewById(R.id.ll_tu);
        llBiao = (LinearLayout) findViewById(R.id.ll_biao);
        llTu.setVisibility(View.VISIBLE);
        llBiao.setVisibility(View.GONE);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvCJS = (TextView) findViewById(R.id.tv_cjs);
        tvCJYTB = (TextView) findViewById(R.id.tv_cj_ytb);
        tvCJYHB = (TextView) findViewById(R.id.tv_cj_yhb);
        tvCJJTB = (TextView) findViewById(R.id.tv_cj_jtb);
        tvCJJHB = (TextView) findViewById(R.id.tv_cj_jhb);
        ivCJYTB = (ImageView) findViewById(R.id.iv_cj_ytb);
        ivCJYHB = (ImageView) findViewById(R.id.iv_cj_yhb);
        ivCJJTB = (ImageView) findViewById(R.id.iv_cj_jtb);
        ivCJJHB = (ImageView) findViewById(R.id.iv_cj_jhb);
        tvBiao = (TextView) findViewById(R.id.tv_biao_title);
        chart = (BarChart) findViewById(R.id.chart);
        // The adapter must exist before initData runs, since a table switch or a response can call
        // mAdapter.setData.
        initRecyler();
    }

    private void initRecyler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, rows replaced by setData are redrawn without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new SpecialOrderAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        rlLeft.setOnClickListener(this);
        rlRight.setOnClickListener(this);
    }

    private SpecialModel model;
    @Override
    protected void initData() {
        // Reads back the model written by startActivity under KEY.
        model = (SpecialModel) getIntent().getSerializableExtra(KEY);
        // Appending an empty string turns the count into text, so setText shows the characters and
        // does not treat a numeric value as a resource id.
        tvCJS.setText(model.getOrderDealNum()+"");
        tvBiao.setText(model.getOrderDealNum()+"");
        // The four flag and text pairs work alike: a flag of 0 picks ic_sanjiao_zhang, any other
        // value picks ic_sanjiao_jiang, and the text beside it is shown as returned.
        if(model.getMonthOrderFlag() == 0){
            ivCJYTB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_zhang));
        }else{
            ivCJYTB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_jiang));
        }
        tvCJYTB.setText(model.getMonthOrder());
        if(model.getMonthRatioOrderFlag() == 0){
            ivCJYHB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_zhang));
        }else{
            ivCJYHB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_jiang));
        }
        tvCJYHB.setText(model.getMonthRatioOrder());
        if(model.getQuarterOrderFlag() == 0){
            ivCJJTB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_zhang));
        }else{
            ivCJJTB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_jiang));
        }
        tvCJJTB.setText(model.getQuarterOrder());
        if(model.getQuarterRatioOrderFlag() == 0){
            ivCJJHB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_zhang));
        }else{
            ivCJJHB.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sanjiao_jiang));
        }
        tvCJJHB.setText(model.getQuarterRatioOrder());
        // The first load uses flag 0, matching the default left label.
        getData(0);
    }

    /**
     * 获取数据 0本月；1上月；2本季度；3上季度
     */
    private void getData(int flag) {
        showLoading();
        // The request uses the access_token held by the base activity and the signed-in user's
        // mobile phone, so UserManager must already have a user model here.
        Task.createVideo(APIService.class).getSpecialOrder(access_token, UserManager.getInstance().getUserModel().getMobile_phone(),flag)
            .enqueue(new Callback<SpecialOrderModel>() {
                @Override
                public void onSuccess(@Nullable SpecialOrderModel data) {
                    cancelLoading();
                    // A null body leaves the chart, the list and orderModel as they were.
                    if (data != null) {
                        orderModel = data;
                        // Both lists are cleared together before refilling, so bar indices and
                        // date labels stay aligned and no bars from the previous period remain.
                        number.clear();
                        XLists.clear();
                        int i = 0;
                        for (SpecialOrderModel.DataBean dataBean : data.getData()) {//销售额
                            number.add(new BarEntry(i,dataBean.getOrderNum()));
                            XLists.add(dataBean.getOrderDate());
                            i++;
                        }
                        // Only the mode on screen is refreshed now; the other one is rebuilt from
                        // these lists or from orderModel when the user switches in onClick.
                        if(Flag == 1){
                            initChart();
                        }else{
                            mAdapter.setData(data.getData());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    cancelLoading();
                    showToast(error);
                    // Any failed request closes the whole screen after the toast, including a
                    // failure on a later period change.
                    finish();
                }
            });
    }

    /**
     * Custom-range overload, called from the date dialog with its start and end text; the response
     * is handled exactly as in the period overload.
     */
    private void getData(String startTime,String endTime) {
        Task.createVideo(APIService.class).getSpecialOrder(access_token, UserManager.getInstance().getUserModel().getMobile_phone(),startTime,endTime)
                .enqueue(new Callback<SpecialOrderModel>() {
                    @Override
                    public void onSuccess(@Nullable SpecialOrderModel data) {
                        cancelLoading();
                        if (data != null) {
                            orderModel = data;
                            number.clear();
                            XLists.clear();
                            int i = 0;
                            for (SpecialOrderModel.DataBean dataBean : data.getData()) {//销售额
                                number.add(new BarEntry(i,dataBean.getOrderNum()));
                                XLists.add(dataBean.getOrderDate());
                                i++;
                            }
                            if(Flag == 1){
                                initChart();
                            }else{
                                mAdapter.setData(data.getData());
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

    private void initChart() {
        // An empty response takes the else branch, which clears the chart so its no-data text is
        // shown.
        if(number.size() > 0){
            BarDataSet barDataSet = new BarDataSet(number, "销售额");
            BarData data = new BarData(barDataSet);
            // Entries sit one x unit apart, so a width of 0.7 leaves a 0.3 gap between
            // neighbouring bars.
            data.setBarWidth(0.7f);
            chart.setFitBars(true);
            chart.setData(data);
            chart.invalidate();
            // Resetting the minimum scale and refreshing the viewport with an identity matrix
            // drops any zoom or pan left from the previous data set.
            chart.setScaleMinima(1f,1f);//设置最小缩放
            chart.getViewPortHandler().refresh(new Matrix(), chart, true);
            XAxis xAxis = chart.getXAxis();//x轴各种设置
            xAxis.setLabelCount(number.size(),false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//显示位置
            // A step of 1 keeps the axis from asking for labels at values such as 0.5, which the
            // (int) cast in the formatter would turn into a repeat of the label at 0.
            xAxis.setGranularity(1f);//设置间隔为1
            xAxis.setDrawAxisLine(false);//隐藏轴线
            xAxis.setDrawGridLines(false);//隐藏网格线
            YAxis yleft = chart.getAxisLeft();
            YAxis yright = chart.getAxisRight();
            yleft.setDrawLabels(false);//隐藏标签
            yleft.setDrawZeroLine(true);//绘制最底部线
            yleft.setDrawGridLines(false);//隐藏网格线
            yright.setEnabled(false);
            IAxisValueFormatter formatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Values at or past the end of XLists get an empty label; other values are cut
                    // to an int index, so 2.0 shows XLists.get(2).
                    if (value >= XLists.size()) {
                        return "";
                    } else {
                        return XLists.get((int) value);
                    }
                }
            };
            // At most four x units are visible at once; with ten bars the user scrolls sideways to
            // reach the rest.
            chart.setVisibleXRangeMaximum(4);// 最多显示条数
            xAxis.setValueFormatter(formatter);
        }else{
            chart.setNoDataText("暂无内容");
            chart.getDescription().setText("");
            chart.clear();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point is built before the switch, and the finally block hands it to
            // AspectHelper.arounds after the case has run, even when a case throws.
            JoinPoint point = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, v);
            try {
                switch (v.getId()){
                    // Each button first closes the other popup; showTime and showType also close
                    // their own earlier popup, so at most one popup is open.
                    case R.id.rl_left:
                        showTypeDissime();
                        showTime();
                        break;
                    case R.id.rl_right:
                        showTimeDissime();
                        showType();
                        break;
                    // Each preset sets the left label, closes the time popup (restoring
                    // brightness) and reloads with the matching period flag.
                    case R.id.tv_benyue://0本月；1上月；2本季度；3上季度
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
                        // No request is made here; data is loaded only when the dialog reports a
                        // finished selection.
                        showCustomTimePicker();
                        break;
                    case R.id.tv_tongjitu:
                        tvRight.setText("统计图");
                        showTypeDissime();
                        // Choosing the mode already shown only closes the popup; switching back to
                        // the chart redraws from number and XLists kept from the last response.
                        if(Flag != 1){
                            Flag = 1;
                            initChart();
                            llTu.setVisibility(View.VISIBLE);
                            llBiao.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.tv_tongjibiao:
                        tvRight.setText("统计表");
                        showTypeDissime();
                        if(Flag != 2){
                            Flag = 2;
                            // orderModel is still null if no response has arrived yet, and the
                            // list then stays as it was.
                            if (orderModel != null) {
                                mAdapter.setData(orderModel.getData());
                            }
                            llTu.setVisibility(View.GONE);
                            llBiao.setVisibility(View.VISIBLE);
                        }

                        break;
                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Throwables caught here leave through rethrow unchanged, with no wrapping in another
            // exception.
            throw rethrow(throwable);
        }
    }

    public String defaultWeekBegin;
    public String defaultWeekEnd;
    private DoubleTimeSelectDialog mDoubleTimeSelectDialog;
    /**
     * The dialog is built once and reused, so its selection listener and the defaultWeekBegin and
     * defaultWeekEnd values are read only on the first call.
     */
    private void showCustomTimePicker() {
        String beginDeadTime = "2017-01-01";
        if (mDoubleTimeSelectDialog == null) {
            mDoubleTimeSelectDialog = new DoubleTimeSelectDialog(this,
                    beginDeadTime,
                    defaultWeekBegin,
                    defaultWeekEnd,
                    false);
            mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
                @Override
                public void onSelectFinished(String startText, long startStamp,
                                             String endText, long endStamp) {
                    getData(startText,endText);
                }
            });
            mDoubleTimeSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }
        // An open dialog is left alone; otherwise its buttons are reset before it is shown again.
        if (!mDoubleTimeSelectDialog.isShowing()) {
            mDoubleTimeSelectDialog.recoverButtonState();
            mDoubleTimeSelectDialog.show();
        }
    }

    private PopupWindow viewTime;
    /**
     * A new popup view is inflated on each call; the popup is created non-focusable, so it is
     * closed from code through showTimeDissime when an item is picked or the other popup opens.
     */
    private void showTime() {
        showTimeDissime();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = inflater.inflate(R.layout.popupwindow_special_time, null, false);
        viewTime = new PopupWindow(vPopupWindow,  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                false);
        // linearLayout serves as the anchor view for showAtLocation, and the popup is placed at
        // the left edge with no offset.
        viewTime.showAtLocation(linearLayout, Gravity.LEFT, 0, 0);
        backgroundAlpha(this,mAlpha);//使背景变暗
        vPopupWindow.findViewById(R.id.tv_benyue).setOnClickListener(this);
        vPopupWindow.findViewById(R.id.tv_shangyue).setOnClickListener(this);
        vPopupWindow.findViewById(R.id.tv_benji).setOnClickListener(this);
        vPopupWindow.findViewById(R.id.tv_shangji).setOnClickListener(this);
        vPopupWindow.findViewById(R.id.tv_zidingyi).setOnClickListener(this);
    }
    private PopupWindow viewType;
    private void showType() {
        showTypeDissime();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = inflater.inflate(R.layout.popupwindow_special_type, null, false);
        viewType = new PopupWindow(vPopupWindow,  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                false);
        viewType.showAtLocation(linearLayout, Gravity.LEFT, 0, 0);
        backgroundAlpha(this,mAlpha);//使背景变暗
        vPopupWindow.findViewById(R.id.tv_tongjitu).setOnClickListener(this);
        vPopupWindow.findViewById(R.id.tv_tongjibiao).setOnClickListener(this);
    }

    /**
     * Sets the alpha of the whole activity window and adds FLAG_DIM_BEHIND; the popups pass mAlpha
     * to darken it and the dismiss helpers pass 1 to restore it.
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    private void showTimeDissime() {
        // The null and isShowing checks make calls before any popup exists, or a second call, do
        // nothing, and brightness is restored only when a popup actually closes.
        if (viewTime != null && viewTime.isShowing()) {
            viewTime.dismiss();
            backgroundAlpha(this,1);//使背景动亮
        }
    }

    private void showTypeDissime() {
        // Works like showTimeDissime for the type popup, so either popup can be closed while the
        // other is being opened.
        if (viewType != null && viewType.isShowing()) {
            viewType.dismiss();
            backgroundAlpha(this,1);//使背景动亮
        }
    }

    //不经包装地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any Throwable be thrown without a throws clause; the
        // RuntimeException return type only lets callers write throw rethrow(...), and the method
        // never returns.
        throw (T) thrown;
    }
}
