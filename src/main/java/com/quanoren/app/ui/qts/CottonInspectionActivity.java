/*
 * Shows a read-only quality report for one cotton lot that arrives through an Intent. startActivty
 * packs the lot bean and a plant name into extras. The overridden BaseActivity hooks bind the
 * layout views and register the click listener, and initData reads the extras and fills every view
 * through showUI. Null fields show a dash placeholder, and whole blocks are skipped when their
 * guard field is empty. The bean and plant name are shared by both navigation actions: the check
 * view opens a bale detail screen, and the title's right action opens a web details screen.
 */
package com.quanoren.app.ui.qts;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CottonDetailModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.BigDecimalUtils;
import com.quanoren.app.utils.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The activity is its own click listener, and tvCheck is the only view registered with it, so
 * onClick does not branch on the view it receives.
 */
public class CottonInspectionActivity extends BaseActivity implements View.OnClickListener {

    // Join point describing the execution of onClick(View), handed to the click aspect
    private static final JoinPoint.StaticPart ON_CLICK_JOIN_POINT;

    static {
        // The static part is built once when the class loads, so each click only creates a
        // per-call join point from it.
        Factory factory = new Factory("CottonInspectionActivity.java", CottonInspectionActivity.class);
        // The signature describes onClick(View v) returning void on this class, so the aspect sees
        // the same method identity on every call.
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.qts.CottonInspectionActivity",
                        "android.view.View", "v", "", "void"), 216);
    }

    private TextView tvMianBaoShu;
    private TextView tvNianFen;
    private TextView tvChangdu;
    private TextView tvMaZhi;
    private TextView tvQiangLi;
    private TextView tvYaHuaChang;
    private TextView tvCheck;
    private TextView tvTabBaoshu;
    private TextView tvTabMaozhong;
    private TextView tvTabPizhong;
    private TextView tvTabJingzhong;
    private TextView tvTabHuichao;
    private TextView tvTabHanza;
    private TextView tvTabGongzhong;
    private TextView tvBaiMian1;
    private TextView tvBaiMian2;
    private TextView tvBaiMian3;
    private TextView tvBaiMian4;
    private TextView tvBaiMian5;
    private TextView tvDdwm1;
    private TextView tvDdwm2;
    private TextView tvDdwm3;
    private TextView tvDhwm1;
    private TextView tvDhwm2;
    private TextView tvDhwm3;
    private TextView tvHrm1;
    private TextView tvHrm2;
    private TextView tvTabChangdu1;
    private TextView tvTabChangdu2;
    private TextView tvTabChangdu3;
    private TextView tvTabChangdu4;
    private TextView tvTabChangdu5;
    private TextView tvTabChangdu6;
    private TextView tvTabChangdu7;
    private TextView tvTabChangdu8;
    private TextView tvTabChangduNumber1;
    private TextView tvTabChangduNumber2;
    private TextView tvTabChangduNumber3;
    private TextView tvTabChangduNumber4;
    private TextView tvTabChangduNumber5;
    private TextView tvTabChangduNumber6;
    private TextView tvTabChangduNumber7;
    private TextView tvTabChangduNumber8;
    private TextView tvTabChangduMin;
    private TextView tvTabChangduMax;
    private TextView tvTabChangduAve;
    private TextView tvRdAve;
    private TextView tvA;
    private TextView tvB1;
    private TextView tvB2;
    private TextView tvC1;
    private TextView tvC2;
    private TextView tvBreakMin;
    private TextView tvBreakMax;
    private TextView tvBreakAve;
    private TextView tvBAve;
    private TextView tvP1;
    private TextView tvP2;
    private TextView tvP3;

    /**
     * The whole lot bean travels under the "sell_number" key despite that key's name. initData
     * casts it back with getSerializableExtra, so the bean has to round-trip as a Serializable,
     * and both key strings must match the ones read there.
     */
    public static void startActivty(Context mContext, CottonDetailModel.PclistBean sell_number1, String plant_name) {
        Intent intent = new Intent(mContext, CottonInspectionActivity.class);
        intent.putExtra("sell_number", sell_number1);
        intent.putExtra("plant_name", plant_name);
        mContext.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_qts_details;
    }

    /**
     * Every field bound here is dereferenced by showUI or initListener without null checks, so a
     * missing id in the layout would fail there rather than here.
     */
    @Override
    protected void initView() {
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
        tvTabHanza = findViewById(R.id.tv_tab_hanza);
        tvTabGongzhong = findViewById(R.id.tv_tab_gongzhong);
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
        tvB2 = findViewById(R.id.tv_tab_b2);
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
        // Only tvCheck gets a listener; the other bound views are display-only.
        tvCheck.setOnClickListener(this);
    }

    /**
     * Holds the lot read from the Intent; onClick and onClickTitleRight both read its list number
     * and sell number.
     */
    private CottonDetailModel.PclistBean cottonDetailModel;

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back1,
                "籽棉追溯", "质量报表");
        // The plant name is read before showUI because showUI puts it into the ginning-plant
        // label.
        plant_name = getIntent().getStringExtra("plant_name");
        // This is null if the caller did not supply the "sell_number" extra, and showUI
        // dereferences it on its first line.
        cottonDetailModel = (CottonDetailModel.PclistBean) getIntent().getSerializableExtra("sell_number");
        showUI();
    }

    /**
     * Set in initData and reused by showUI and by the title action's web screen launch.
     */
    private String plant_name;

    private void showUI() {
        // Shows the list number followed by the total bale count in full-width parentheses; for
        // example, a list number L1 with total 40 gives "L1（40包）".
        tvMianBaoShu.setText(cottonDetailModel.getListnum() + "（" + cottonDetailModel.getTotal() + "包）");
        tvNianFen.setText(cottonDetailModel.getYears() + "年度");
        tvChangdu.setText(cottonDetailModel.getLength());
        tvMaZhi.setText(cottonDetailModel.getMaklong());
        tvQiangLi.setText(cottonDetailModel.getBreak_p());
        tvYaHuaChang.setText("轧花厂：" + plant_name);
        tvTabBaoshu.setText(cottonDetailModel.getTotal());
        // The whole weight block depends only on gross being non-empty. If gross is empty, all six
        // weight views keep their layout text, even when tare or net weight are present.
        if (!StringUtils.isEmpty(cottonDetailModel.getGross())) {
            // Gross is divided by 1000 with BigDecimalUtils.div and shown with a "t" suffix, so a
            // gross of 12500 shows as 12500/1000 in the scale that div returns. Tare, by contrast,
            // is shown raw with "kg".
            tvTabMaozhong.setText(BigDecimalUtils.div(cottonDetailModel.getGross(), "1000") + "t");
            tvTabPizhong.setText(cottonDetailModel.getTare() + "kg");
            tvTabJingzhong.setText(BigDecimalUtils.div(cottonDetailModel.getNet_weight(), "1000") + "t");
            tvTabHuichao.setText(cottonDetailModel.getBackc() + "%");
            tvTabHanza.setText(cottonDetailModel.getInother() + "%");
            tvTabGongzhong.setText(BigDecimalUtils.div(cottonDetailModel.getPubweight(), "1000") + "t");
        }
        // Only null is replaced by the dash placeholder; an empty string is passed through and
        // shows as blank.
        tvBaiMian1.setText(cottonDetailModel.getBm1() == null ? "——" : cottonDetailModel.getBm1());
        tvBaiMian2.setText(cottonDetailModel.getBm2() == null ? "——" : cottonDetailModel.getBm2());
        tvBaiMian3.setText(cottonDetailModel.getBm3() == null ? "——" : cottonDetailModel.getBm3());
        tvBaiMian4.setText(cottonDetailModel.getBm4() == null ? "——" : cottonDetailModel.getBm4());
        tvBaiMian5.setText(cottonDetailModel.getBm5() == null ? "——" : cottonDetailModel.getBm5());
        tvDdwm1.setText(cottonDetailModel.getDdwm1() == null ? "——" : cottonDetailModel.getDdwm1());
        tvDdwm2.setText(cottonDetailModel.getDdwm2() == null ? "——" : cottonDetailModel.getDdwm2());
        tvDdwm3.setText(cottonDetailModel.getDdwm3() == null ? "——" : cottonDetailModel.getDdwm3());
        tvDhwm1.setText(cottonDetailModel.getDhrm1() == null ? "——" : cottonDetailModel.getDhrm1());
        tvDhwm2.setText(cottonDetailModel.getDhrm2() == null ? "——" : cottonDetailModel.getDhrm2());
        tvDhwm3.setText(cottonDetailModel.getDhrm3() == null ? "——" : cottonDetailModel.getDhrm3());
        tvHrm1.setText(cottonDetailModel.getHrm1() == null ? "——" : cottonDetailModel.getHrm1());
        tvHrm2.setText(cottonDetailModel.getHrm2() == null ? "——" : cottonDetailModel.getHrm2());
        // Everything from the length distribution down to P3 depends on jgtype being non-empty.
        // The B, C and break statistics are inside this block too, so an empty type leaves all of
        // them at their layout text.
        if (!StringUtils.isEmpty(cottonDetailModel.getJgtype())) {
            // Any non-empty type other than the compared label gets the 32mm to 25mm scale. For
            // example, a type equal to the label gets 39mm to 33mm instead.
            if (!cottonDetailModel.getJgtype().equals("长绒棉")) {
                tvTabChangdu1.setText("32mm");
                tvTabChangdu2.setText("31mm");
                tvTabChangdu3.setText("30mm");
                tvTabChangdu4.setText("29mm");
                tvTabChangdu5.setText("28mm");
                tvTabChangdu6.setText("27mm");
                tvTabChangdu7.setText("26mm");
                tvTabChangdu8.setText("25mm");

                // Row n of the count column pairs with row n of the label column, so the getters
                // run from mm32 down to mm25 to match the labels set above.
                tvTabChangduNumber1.setText(cottonDetailModel.getMm32() == null ? "——" : cottonDetailModel.getMm32());
                tvTabChangduNumber2.setText(cottonDetailModel.getMm31() == null ? "——" : cottonDetailModel.getMm31());
                tvTabChangduNumber3.setText(cottonDetailModel.getMm30() == null ? "——" : cottonDetailModel.getMm30());
                tvTabChangduNumber4.setText(cottonDetailModel.getMm29() == null ? "——" : cottonDetailModel.getMm29());
                tvTabChangduNumber5.setText(cottonDetailModel.getMm28() == null ? "——" : cottonDetailModel.getMm28());
                tvTabChangduNumber6.setText(cottonDetailModel.getMm27() == null ? "——" : cottonDetailModel.getMm27());
                tvTabChangduNumber7.setText(cottonDetailModel.getMm26() == null ? "——" : cottonDetailModel.getMm26());
                tvTabChangduNumber8.setText(cottonDetailModel.getMm25() == null ? "——" : cottonDetailModel.getMm25());
            } else {
                // This scale has only seven values, 39mm to 33mm, so the eighth label row is
                // filled with the placeholder instead of a length.
                tvTabChangdu1.setText("39mm");
                tvTabChangdu2.setText("38mm");
                tvTabChangdu3.setText("37mm");
                tvTabChangdu4.setText("36mm");
                tvTabChangdu5.setText("35mm");
                tvTabChangdu6.setText("34mm");
                tvTabChangdu7.setText("33mm");
                tvTabChangdu8.setText("——");

                tvTabChangduNumber1.setText(cottonDetailModel.getMm39() == null ? "——" : cottonDetailModel.getMm39());
                tvTabChangduNumber2.setText(cottonDetailModel.getMm38() == null ? "——" : cottonDetailModel.getMm38());
                tvTabChangduNumber3.setText(cottonDetailModel.getMm37() == null ? "——" : cottonDetailModel.getMm37());
                tvTabChangduNumber4.setText(cottonDetailModel.getMm36() == null ? "——" : cottonDetailModel.getMm36());
                tvTabChangduNumber5.setText(cottonDetailModel.getMm35() == null ? "——" : cottonDetailModel.getMm35());
                tvTabChangduNumber6.setText(cottonDetailModel.getMm34() == null ? "——" : cottonDetailModel.getMm34());
                tvTabChangduNumber7.setText(cottonDetailModel.getMm33() == null ? "——" : cottonDetailModel.getMm33());
                // The eighth count is always the placeholder in this branch; no mm value backs it.
                tvTabChangduNumber8.setText("——");
            }
            // The min, max and average length views are filled for both scales, after the branch,
            // since they do not depend on the row layout.
            tvTabChangduMin.setText(cottonDetailModel.getLength_p_min() == null ? "——" : cottonDetailModel.getLength_p_min());
            tvTabChangduMax.setText(cottonDetailModel.getLength_p_max() == null ? "——" : cottonDetailModel.getLength_p_max());
            tvTabChangduAve.setText(cottonDetailModel.getLength_p() == null ? "——" : cottonDetailModel.getLength_p());
            tvRdAve.setText(cottonDetailModel.getRd() == null ? "——" : cottonDetailModel.getRd());
            tvA.setText(cottonDetailModel.getA() == null ? "——" : cottonDetailModel.getA());
            tvB1.setText(cottonDetailModel.getB1() == null ? "——" : cottonDetailModel.getB1());
            tvB2.setText(cottonDetailModel.getB2() == null ? "——" : cottonDetailModel.getB2());
            tvC1.setText(cottonDetailModel.getC1() == null ? "——" : cottonDetailModel.getC1());
            tvC2.setText(cottonDetailModel.getC2() == null ? "——" : cottonDetailModel.getC2());
            tvBreakMin.setText(cottonDetailModel.getBreak_p_min() == null ? "——" : cottonDetailModel.getBreak_p_min());
            tvBreakMax.setText(cottonDetailModel.getBreak_p_max() == null ? "——" : cottonDetailModel.getBreak_p_max());
            tvBreakAve.setText(cottonDetailModel.getBreak_p() == null ? "——" : cottonDetailModel.getBreak_p());
            tvBAve.setText(cottonDetailModel.getAddb() == null ? "——" : cottonDetailModel.getAddb());
            // The P1 to P3 values use an ASCII "--" placeholder rather than the long dash used for
            // the other fields.
            tvP1.setText(cottonDetailModel.getP1() == null ? "--" : cottonDetailModel.getP1());
            tvP2.setText(cottonDetailModel.getP2() == null ? "--" : cottonDetailModel.getP2());
            tvP3.setText(cottonDetailModel.getP3() == null ? "--" : cottonDetailModel.getP3());
        }

    }

    @Override
    public void onClick(View v) {
        try {
            // The join point is built before the launch so the finally block can hand it to
            // AspectHelper.arounds whether or not the launch throws.
            JoinPoint point = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, v);
            try {
                // Opens the bale detail screen keyed by the lot's list number and sell number,
                // taken from the bean read in initData.
                CottonBaleDetailActivity.startActivity(this, cottonDetailModel.getListnum(),
                        cottonDetailModel.getSell_number());
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, is rethrown as the same object. The throw keyword is
            // only there because rethrowUnchecked never returns normally.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    protected void onClickTitleRight(View v) {
        // Concatenating with an empty string turns the cotton area into text; a null area becomes
        // the four-character text "null", not an empty string.
        String sum = "" + UserManager.getInstance().getUserModel().getCotton_area();
        // The web screen receives the same list number and sell number as the bale detail screen,
        // plus the area text and the plant name from initData.
        QTSDetailsWebActivity.startActivity(this, cottonDetailModel.getListnum(), cottonDetailModel.getSell_number(), sum, plant_name);
    }

    // Rethrows any throwable without wrapping it, bypassing checked-exception declarations
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Generic casts are erased, so this cast performs no check. At the call site T is inferred
        // as an unchecked type, which means the caller needs no throws clause, and the original
        // throwable propagates unchanged.
        throw (T) thrown;
    }
}
