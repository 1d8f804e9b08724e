/*
 * Shows the detail and quality report for one trace code. The static launcher packs six strings
 * into Intent extras, and initData reads them back and fills the header rows. It then calls
 * getData, which asks the API for the full record using the inherited access_token and the trace
 * code. On success, showUI copies values from the first entry of three lists in the response into
 * the table views. Tapping the check view opens the bale detail screen, and onClickTitleRight
 * opens a web report; both use the same trace code, and the web report also gets mnId.
 */
package com.quanoren.app.ui.home.QTS;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.SeekDetailsModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.qts.CottonBaleDetailActivity;
import com.quanoren.app.ui.qts.QTSDetailsWebActivity;

/**
 * The activity is its own click listener, and tvCheck is the only view given that listener, so
 * onClick handles every click without checking which view was tapped.
 */
public class QTSDetailsActivity extends BaseActivity implements View.OnClickListener {
    //追溯ID
    private TextView tvZhuiSuId;
    //电话号码
    private TextView tvPhone;
    //身份证/营业执照号码
    private TextView tvIdCard;
    //种植亩数
    private TextView tvZhongZhiMuShu;
    //棉包数
    private TextView tvMianBaoShu;
    //年份
    private TextView tvNianFen;
    //长度
    private TextView tvChangdu;
    //马值
    private TextView tvMaZhi;
    //强力
    private TextView tvQiangLi;
    //轧花厂
    private TextView tvYaHuaChang;
    //表格中的包数
    private TextView tvTabBaoshu;
    //表格中的毛重
    private TextView tvTabMaozhong;
    //表格中的皮重
    private TextView tvTabPizhong;
    //表格中的净重
    private TextView tvTabJingzhong;
    //表格中的回潮
    private TextView tvTabHuichao;
    //白棉读数1
    private TextView tvBaiMian1;
    //白棉读数2
    private TextView tvBaiMian2;
    //白棉读数3
    private TextView tvBaiMian3;
    //白棉读数4
    private TextView tvBaiMian4;
    //白棉读数5
    private TextView tvBaiMian5;
    //地点后读数1
    private TextView tvDdwm1;
    //地点后读数2
    private TextView tvDdwm2;
    //地点后读数3
    private TextView tvDdwm3;
    //点后湿读数1
    private TextView tvDhwm1;
    //点后湿读数2
    private TextView tvDhwm2;
    //点后湿读数3
    private TextView tvDhwm3;
    //含杂率1
    private TextView tvHrm1;
    //含杂率2
    private TextView tvHrm2;
    //表格中的长度1
    private TextView tvTabChangdu1;
    //表格中的长度2
    private TextView tvTabChangdu2;
    //表格中的长度3
    private TextView tvTabChangdu3;
    //表格中的长度4
    private TextView tvTabChangdu4;
    //表格中的长度5
    private TextView tvTabChangdu5;
    //表格中的长度6
    private TextView tvTabChangdu6;
    //表格中的长度7
    private TextView tvTabChangdu7;
    //表格中的长度8
    private TextView tvTabChangdu8;
    //表格中的长度序号1
    private TextView tvTabChangduNumber1;
    //表格中的长度序号2
    private TextView tvTabChangduNumber2;
    //表格中的长度序号3
    private TextView tvTabChangduNumber3;
    //表格中的长度序号4
    private TextView tvTabChangduNumber4;
    //表格中的长度序号5
    private TextView tvTabChangduNumber5;
    //表格中的长度序号6
    private TextView tvTabChangduNumber6;
    //表格中的长度序号7
    private TextView tvTabChangduNumber7;
    //表格中的长度序号8
    private TextView tvTabChangduNumber8;
    //表格中的最小长度
    private TextView tvTabChangduMin;
    //表格中的最大长度
    private TextView tvTabChangduMax;
    //表格中的平均长度
    private TextView tvTabChangduAve;
    //表格中的反射率
    private TextView tvRdAve;
    //表格中的a
    private TextView tvA;
    //表格中的b1
    private TextView tvB1;
    //表格中的b2
    private TextView tvB2;
    //表格中的c1
    private TextView tvC1;
    //表格中的c2
    private TextView tvC2;
    //表格中的断裂比强度最小
    private TextView tvBreakMin;
    //表格中的断裂比强度最大
    private TextView tvBreakMax;
    //表格中的断裂比强度平均
    private TextView tvBreakAve;
    //表格中的b平均
    private TextView tvBAve;
    //验证
    private TextView tvCheck;
    /**
     * Filled from p1 of the first avg_data entry; when that value is null, it shows a plain "--".
     */
    private TextView tvP1;
    private TextView tvP2;
    private TextView tvP3;
    //追溯码
    private String re_code;
    //手机号
    private String mobile_phone;
    //身份证 | 营业执照
    private String id_code;
    //总种植亩数
    private String cotton_area;
    //轧花厂名称
    private String plant_name;
    /**
     * Comes from the "mn_id" extra and is only used to start QTSDetailsWebActivity; note that the
     * extra key differs from the field name.
     */
    private String mnId;

    /**
     * Each argument is stored under a string key that initData reads back with exactly the same
     * spelling, so renaming a key here or there breaks that link. Null arguments are allowed and
     * become null extras.
     */
    public static void startActivty(Context mContext, String re_code, String mobile_phone, String id_code, String cotton_area, String plant_name, String mnId) {
        Intent mIntent = new Intent(mContext, QTSDetailsActivity.class);
        mIntent.putExtra("re_code", re_code);
        mIntent.putExtra("mobile_phone", mobile_phone);
        mIntent.putExtra("id_code", id_code);
        mIntent.putExtra("cotton_area", cotton_area);
        mIntent.putExtra("plant_name", plant_name);
        mIntent.putExtra("mn_id", mnId);
        mContext.startActivity(mIntent);
    }

    @Override
    protected int getContentView() {
        // Every id looked up in initView must exist in this layout. If one is missing,
        // findViewById returns null and the later setText call throws.
        return R.layout.activity_qts_details;
    }

    @Override
    protected void initView() {
        // Binds every view field. This must run before initListener and initData, because both of
        // them dereference these fields directly.
        tvZhuiSuId = findViewById(R.id.tv_zhuisu_id);
        tvPhone = findViewById(R.id.tv_phone_number);
        tvIdCard = findViewById(R.id.tv_idcard_number);
        tvZhongZhiMuShu = findViewById(R.id.tv_zhongzhimushu_number);
        tvMianBaoShu = findViewById(R.id.tv_mianbaoshu);
        tvNianFen = findViewById(R.id.tv_mianfen);
        tvChangdu = findViewById(R.id.tv_changdu);
        tvMaZhi = findViewById(R.id.tv_mazhi);
        tvQiangLi = findViewById(R.id.tv_qiangli);
        tvYaHuaChang = findViewById(R.id.tv_yahuachang);
        tvTabBaoshu = findViewById(R.id.tv_tab_baoshu);
        tvTabMaozhong = findViewById(R.id.tv_tab_maozhong);
        tvTabPizhong = findViewById(R.id.tv_tab_pizhong);
        tvTabJingzhong = findViewById(R.id.tv_tab_jingzhong);
        tvTabHuichao = findViewById(R.id.tv_tab_huichao);
        tvBaiMian1 = findViewById(R.id.tv_tab_bn1);
        tvBaiMian2 = findViewById(R.id.tv_tab_bn2);
        tvBaiMian3 = findViewById(R.id.tv_tab_bn3);
        tvBaiMian4 = findViewById(R.id.tv_tab_bn4);
        tvBaiMian5 = findViewById(R.id.tv_tab_bn5);
        tvDdwm1 = findViewById(R.id.tv_tab_ddwm1);
        tvDdwm2 = findViewById(R.id.tv_tab_ddwm2);
        tvDdwm3 = findViewById(R.id.tv_tab_ddwm3);
        tvDhwm1 = findViewById(R.id.tv_tab_dhwm1);
        tvDhwm2 = findViewById(R.id.tv_tab_dhwm2);
        tvDhwm3 = findViewById(R.id.tv_tab_dhwm3);
        tvHrm1 = findViewById(R.id.tv_tab_hrm1);
        tvHrm2 = findViewById(R.id.tv_tab_hrm2);
        tvTabChangdu1 = findViewById(R.id.tv_tab_changdu1);
        tvTabChangdu2 = findViewById(R.id.tv_tab_changdu2);
        tvTabChangdu3 = findViewById(R.id.tv_tab_changdu3);
        tvTabChangdu4 = findViewById(R.id.tv_tab_changdu4);
        tvTabChangdu5 = findViewById(R.id.tv_tab_changdu5);
        tvTabChangdu6 = findViewById(R.id.tv_tab_changdu6);
        tvTabChangdu7 = findViewById(R.id.tv_tab_changdu7);
        tvTabChangdu8 = findViewById(R.id.tv_tab_changdu8);
        tvTabChangduNumber1 = findViewById(R.id.tv_tab_changdu1_number);
        tvTabChangduNumber2 = findViewById(R.id.tv_tab_changdu2_number);
        tvTabChangduNumber3 = findViewById(R.id.tv_tab_changdu3_number);
        tvTabChangduNumber4 = findViewById(R.id.tv_tab_changdu4_number);
        tvTabChangduNumber5 = findViewById(R.id.tv_tab_changdu5_number);
        tvTabChangduNumber6 = findViewById(R.id.tv_tab_changdu6_number);
        tvTabChangduNumber7 = findViewById(R.id.tv_tab_changdu7_number);
        tvTabChangduNumber8 = findViewById(R.id.tv_tab_changdu8_number);
        tvTabChangduMin = findViewById(R.id.tv_tab_chagndu_min);
        tvTabChangduMax = findViewById(R.id.tv_tab_chagndu_max);
        tvTabChangduAve = findViewById(R.id.tv_tab_chagndu_ave);
        tvRdAve = findViewById(R.id.tv_tab_rd_ave);
        tvA = findViewById(R.id.tv_tab_a);
        tvB1 = findViewById(R.id.tv_tab_b1);
        tvB2 = findViewById((R.id.tv_tab_b2));
        tvC1 = findViewById(R.id.tv_tab_c1);
        tvC2 = findViewById(R.id.tv_tab_c2);
        tvBreakMin = findViewById(R.id.tv_tab_break_min);
        tvBreakMax = findViewById(R.id.tv_tab_break_max);
        tvBreakAve = findViewById(R.id.tv_tab_break_ave);
        tvBAve = findViewById(R.id.tv_tab_b_ave);
        tvCheck = findViewById(R.id.tv_tab_check);
        tvP1 = findViewById(R.id.tv_p1);
        tvP2 = findViewById(R.id.tv_p2);
        tvP3 = findViewById(R.id.tv_p3);
    }

    @Override
    protected void initListener() {
        // Only tvCheck is registered, which is why onClick can start the bale screen without
        // looking at the view it receives.
        tvCheck.setOnClickListener(this);
    }

    /**
     * Shows the loading indicator, builds the service through Task.create, and enqueues
     * getQTSDetails with access_token and re_code. The result comes back through the shared
     * Callback as either onSuccess or onFailure.
     */
    private void getData() {
        showLoading();
        Task.create(APIService.class)
                .getQTSDetails(access_token, re_code)
                .enqueue(new Callback<SeekDetailsModel>() {
                    @Override
                    public void onSuccess(@Nullable SeekDetailsModel data) {
                        // Hides the loader before the null check, so it goes away even when the
                        // body is empty. With null data the table keeps the layout's default text.
                        cancelLoading();
                        if (data != null) {
                            showUI(data);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String message) {
                        // The failure message is dropped, so the only visible effect is that the
                        // loader disappears.
                        cancelLoading();
                    }
                });
    }

    @Override
    protected void initData() {
        // Sets the back icon, the screen title and the right-hand title text for this screen.
        initTitle(R.drawable.ic_back1, "交售信息明细", "质量报表");
        // Each key here must match the one written in startActivty. A missing extra yields null,
        // and the lines below handle that for four of the values.
        re_code = getIntent().getStringExtra("re_code");
        mobile_phone = getIntent().getStringExtra("mobile_phone");
        id_code = getIntent().getStringExtra("id_code");
        cotton_area = getIntent().getStringExtra("cotton_area");
        plant_name = getIntent().getStringExtra("plant_name");
        mnId = getIntent().getStringExtra("mn_id");
        // A null value shows a single space rather than the text "null". plant_name is not shown
        // here; it is set in showUI once the response arrives.
        tvZhuiSuId.setText(re_code == null ? " " : re_code);
        tvPhone.setText(mobile_phone == null ? " " : mobile_phone);
        tvIdCard.setText(id_code == null ? " " : id_code);
        tvZhongZhiMuShu.setText(cotton_area == null ? " " : cotton_area);
        // Called last because the request needs re_code, which is read just above.
        getData();
    }

    /**
     * Reads only index 0 of fixed_data, gj_data and avg_data, so each list must be non-empty;
     * get(0) on an empty list throws IndexOutOfBoundsException. Values taken from avg_data fall
     * back to a dash when null. Values from fixed_data and gj_data are set as they are.
     */
    private void showUI(SeekDetailsModel data) {
        // Appends the bale unit to the count; for example, m_total "12" is shown as "12包". The
        // same count, without the unit, goes into tvTabBaoshu below.
        tvMianBaoShu.setText(data.getFixed_data().get(0).getM_total() + "包");
        tvChangdu.setText(data.getFixed_data().get(0).getLen_avg());
        tvMaZhi.setText(data.getFixed_data().get(0).getMkl_avg());
        tvQiangLi.setText(data.getFixed_data().get(0).getBreak_avg());


        /**
         * 轧花厂名称
         */
        tvYaHuaChang.setText("轧花厂：" + plant_name);

        //表格
        tvTabBaoshu.setText(data.getFixed_data().get(0).getM_total());
        // The gross, tare, net weight and hc cells all come from the first gj_data entry.
        tvTabMaozhong.setText(data.getGj_data().get(0).getGross());
        tvTabPizhong.setText(data.getGj_data().get(0).getTare());
        tvTabJingzhong.setText(data.getGj_data().get(0).getNet_weight());
        tvTabHuichao.setText(data.getGj_data().get(0).getHc());
        // Each cell calls the getter twice, once for the null test and once for the value. A null
        // value shows "——".
        tvBaiMian1.setText(data.getAvg_data().get(0).getBm1() == null ? "——" : data.getAvg_data().get(0).getBm1());
        tvBaiMian2.setText(data.getAvg_data().get(0).getBm2() == null ? "——" : data.getAvg_data().get(0).getBm2());
        tvBaiMian3.setText(data.getAvg_data().get(0).getBm3() == null ? "——" : data.getAvg_data().get(0).getBm3());
        tvBaiMian4.setText(data.getAvg_data().get(0).getBm4() == null ? "——" : data.getAvg_data().get(0).getBm4());
        tvBaiMian5.setText(data.getAvg_data().get(0).getBm5() == null ? "——" : data.getAvg_data().get(0).getBm5());
        tvDdwm1.setText(data.getAvg_data().get(0).getDdwm1() == null ? "——" : data.getAvg_data().get(0).getDdwm1());
        tvDdwm2.setText(data.getAvg_data().get(0).getDdwm2() == null ? "——" : data.getAvg_data().get(0).getDdwm2());
        tvDdwm3.setText(data.getAvg_data().get(0).getDdwm3() == null ? "——" : data.getAvg_data().get(0).getDdwm3());
        // The tvDhwm views are filled from the dhrm getters, not from getters named dhwm.
        tvDhwm1.setText(data.getAvg_data().get(0).getDhrm1() == null ? "——" : data.getAvg_data().get(0).getDhrm1());
        tvDhwm2.setText(data.getAvg_data().get(0).getDhrm2() == null ? "——" : data.getAvg_data().get(0).getDhrm2());
        tvDhwm3.setText(data.getAvg_data().get(0).getDhrm3() == null ? "——" : data.getAvg_data().get(0).getDhrm3());
        tvHrm1.setText(data.getAvg_data().get(0).getHrm1() == null ? "——" : data.getAvg_data().get(0).getHrm1());
        tvHrm2.setText(data.getAvg_data().get(0).getHrm2() == null ? "——" : data.getAvg_data().get(0).getHrm2());

        //表下
        if (data.getFixed_data().get(0).getCotton_type().equals("0")) {
            // Row labels are fixed strings, and the count beside each row comes from the avg_data
            // getter with the same millimetre value.
            tvTabChangdu1.setText("32mm");
            tvTabChangdu2.setText("31mm");
            tvTabChangdu3.setText("30mm");
            tvTabChangdu4.setText("29mm");
            tvTabChangdu5.setText("28mm");
            tvTabChangdu6.setText("27mm");
            tvTabChangdu7.setText("26mm");
            tvTabChangdu8.setText("25mm");
            tvTabChangduNumber1.setText(data.getAvg_data().get(0).getMm32() == null ? "——" : data.getAvg_data().get(0).getMm32());
            tvTabChangduNumber2.setText(data.getAvg_data().get(0).getMm31() == null ? "——" : data.getAvg_data().get(0).getMm31());
            tvTabChangduNumber3.setText(data.getAvg_data().get(0).getMm30() == null ? "——" : data.getAvg_data().get(0).getMm30());
            tvTabChangduNumber4.setText(data.getAvg_data().get(0).getMm29() == null ? "——" : data.getAvg_data().get(0).getMm29());
            tvTabChangduNumber5.setText(data.getAvg_data().get(0).getMm28() == null ? "——" : data.getAvg_data().get(0).getMm28());
            tvTabChangduNumber6.setText(data.getAvg_data().get(0).getMm27() == null ? "——" : data.getAvg_data().get(0).getMm27());
            tvTabChangduNumber7.setText(data.getAvg_data().get(0).getMm26() == null ? "——" : data.getAvg_data().get(0).getMm26());
            tvTabChangduNumber8.setText(data.getAvg_data().get(0).getMm25() == null ? "——" : data.getAvg_data().get(0).getMm25());
        } else {
            // This ladder has only seven values, so the eighth row's label and count are both set
            // to a dash below.
            tvTabChangdu1.setText("39mm");
            tvTabChangdu2.setText("38mm");
            tvTabChangdu3.setText("37mm");
            tvTabChangdu4.setText("36mm");
            tvTabChangdu5.setText("35mm");
            tvTabChangdu6.setText("34mm");
            tvTabChangdu7.setText("33mm");
            // Written explicitly so the eighth row never keeps the "25mm" label or count from the
            // other branch or from the layout.
            tvTabChangdu8.setText("——");
            tvTabChangduNumber1.setText(data.getAvg_data().get(0).getMm39() == null ? "——" : data.getAvg_data().get(0).getMm39());
            tvTabChangduNumber2.setText(data.getAvg_data().get(0).getMm38() == null ? "——" : data.getAvg_data().get(0).getMm38());
            tvTabChangduNumber3.setText(data.getAvg_data().get(0).getMm37() == null ? "——" : data.getAvg_data().get(0).getMm37());
            tvTabChangduNumber4.setText(data.getAvg_data().get(0).getMm36() == null ? "——" : data.getAvg_data().get(0).getMm36());
            tvTabChangduNumber5.setText(data.getAvg_data().get(0).getMm35() == null ? "——" : data.getAvg_data().get(0).getMm35());
            tvTabChangduNumber6.setText(data.getAvg_data().get(0).getMm34() == null ? "——" : data.getAvg_data().get(0).getMm34());
            tvTabChangduNumber7.setText(data.getAvg_data().get(0).getMm33() == null ? "——" : data.getAvg_data().get(0).getMm33());
            tvTabChangduNumber8.setText("——");
        }
        // The min, max and average length come straight from fixed_data without a null fallback.
        // The average is the same value shown in tvChangdu at the top of the screen.
        tvTabChangduMin.setText(data.getFixed_data().get(0).getLen_min());
        tvTabChangduMax.setText(data.getFixed_data().get(0).getLen_max());
        tvTabChangduAve.setText(data.getFixed_data().get(0).getLen_avg());
        tvRdAve.setText(data.getFixed_data().get(0).getRd_avg());
        // The a, b1, b2, c1 and c2 cells come from avg_data and use the same null-to-dash rule as
        // the readings above.
        tvA.setText(data.getAvg_data().get(0).getA() == null ? "——" : data.getAvg_data().get(0).getA());
        tvB1.setText(data.getAvg_data().get(0).getB1() == null ? "——" : data.getAvg_data().get(0).getB1());
        tvB2.setText(data.getAvg_data().get(0).getB2() == null ? "——" : data.getAvg_data().get(0).getB2());
        tvC1.setText(data.getAvg_data().get(0).getC1() == null ? "——" : data.getAvg_data().get(0).getC1());
        tvC2.setText(data.getAvg_data().get(0).getC2() == null ? "——" : data.getAvg_data().get(0).getC2());
        // The breaking strength min, max and average, plus addb_avg in tvBAve, are set from
        // fixed_data as they are.
        tvBreakMin.setText(data.getFixed_data().get(0).getBreak_min());
        tvBreakMax.setText(data.getFixed_data().get(0).getBreak_max());
        tvBreakAve.setText(data.getFixed_data().get(0).getBreak_avg());
        tvBAve.setText(data.getFixed_data().get(0).getAddb_avg());
        // The p1 to p3 cells fall back to the ASCII "--", unlike the "——" used elsewhere in this
        // method.
        tvP1.setText(data.getAvg_data().get(0).getP1() == null ? "--" : data.getAvg_data().get(0).getP1());
        tvP2.setText(data.getAvg_data().get(0).getP2() == null ? "--" : data.getAvg_data().get(0).getP2());
        tvP3.setText(data.getAvg_data().get(0).getP3() == null ? "--" : data.getAvg_data().get(0).getP3());
    }

    @Override
    public void onClick(View v) {
        // Opens the bale detail screen for the current trace code, passing null as its second
        // argument.
        CottonBaleDetailActivity.startActivity(this, re_code, null);
    }

    @Override
    protected void onClickTitleRight(View view) {
        // Opens the web quality report with the trace code and mnId from the launching Intent; the
        // two middle arguments are passed as null.
        QTSDetailsWebActivity.startActivity(this, re_code, null, null, mnId);
    }
}
