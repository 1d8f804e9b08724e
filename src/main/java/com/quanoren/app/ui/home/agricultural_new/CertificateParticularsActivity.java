/*
 * Shows the details of one registration certificate by filling a fixed set of labelled rows that
 * all start hidden. Callers use one of two startActivity overloads. A fertilizer entry is passed
 * whole as a Serializable extra and shown at once, while a pesticide entry is passed only as an
 * int id and fetched by getNongYao before showNongYao fills the rows. The int type extra, compared
 * against CertificateActivity.HUAFEI, chooses the path in initData, so the overload used and the
 * type passed must match. For pesticides, setChengFen and setChengFenYaoLiang then build table
 * rows in code: one row per ingredient and one per usage entry.
 */
package com.quanoren.app.ui.home.agricultural_new;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.CertificateFeiLiaoModel;
import com.quanoren.app.model.CertificateNongYaoItemModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

public class CertificateParticularsActivity extends BaseActivity {

    /**
     * These are extra keys, not type codes: HUAFEI and NONGYAO here name the intent slots for the
     * fertilizer bean and the pesticide id. They are unrelated to the int constants with the same
     * names in CertificateActivity.
     */
    private static final String HUAFEI = "CertificateFeiLiaoModel";
    private static final String NONGYAO = "CertificateNongYaoModel";
    /**
     * Keys for the int type and the title string; both overloads write them.
     */
    private static final String KEY = "type";
    private static final String TITLE = "title";

    /**
     * Value views for the detail rows. Each setter below pairs one of these with an llN row that
     * it makes visible at the same time.
     */
    private TextView tvTitle;
    private TextView tvDJH;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvName;
    private TextView tvDX;
    private TextView tvJX;
    private TextView tvCJ;
    private TextView tvCity;
    private TextView tvZHL;
    /**
     * Containers that receive views built in code. llChengFen and llChengFenYaoLiang get table
     * rows, and llRemark is revealed only after a pesticide detail loads.
     */
    private LinearLayout llChengFen;
    private LinearLayout llChengFenYaoLiang;
    private LinearLayout llRemark;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private LinearLayout ll3;
    private LinearLayout ll4;
    private LinearLayout ll5;
    private LinearLayout ll6;
    private LinearLayout ll7;
    private LinearLayout ll8;
    private LinearLayout ll9;
    /**
     * At most one of these is set: feiLiaoModel on the fertilizer path, and nongYaoItemModel only
     * after a successful pesticide fetch.
     */
    private CertificateNongYaoItemModel nongYaoItemModel;
    private CertificateFeiLiaoModel.FertilizerRegistlistBean feiLiaoModel;
    /**
     * Type read from the intent. It is -1 when the extra is absent, and initData treats that value
     * as a pesticide record.
     */
    private int type;


    /**
     * Fertilizer entry point. The whole bean travels in the intent and is read back with
     * getSerializableExtra, so no network call follows.
     */
    public static void startActivity(Context context, CertificateFeiLiaoModel.FertilizerRegistlistBean data, String title, int type) {

        Intent intent = new Intent(context, CertificateParticularsActivity.class);
        intent.putExtra(HUAFEI, data);
        intent.putExtra(KEY, type);
        intent.putExtra(TITLE, title);

        context.startActivity(intent);
    }

    /**
     * Pesticide entry point. Only the record id is passed, and the details are fetched when the
     * screen opens. The type passed must differ from CertificateActivity.HUAFEI, because that
     * value makes initData read a fertilizer bean that this overload never stores.
     */
    public static void startActivity(Context context, int id, String title, int type) {

        Intent intent = new Intent(context, CertificateParticularsActivity.class);
        intent.putExtra(NONGYAO, id);
        intent.putExtra(KEY, type);
        intent.putExtra(TITLE, title);

        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_certificate_particulars;
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDJH = (TextView) findViewById(R.id.tv_dengjihao);
        tvStartTime = (TextView) findViewById(R.id.tv_starttime);
        tvEndTime = (TextView) findViewById(R.id.tv_endtime);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDX = (TextView) findViewById(R.id.tv_duxing);
        tvJX = (TextView) findViewById(R.id.tv_jixing);
        tvCJ = (TextView) findViewById(R.id.tv_changjia);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvZHL = (TextView) findViewById(R.id.tv_zonghanliang);


        llChengFen = (LinearLayout) findViewById(R.id.ll_chengfen);
        llChengFenYaoLiang = (LinearLayout) findViewById(R.id.ll_chengfenYaoLiang);
        llRemark = (LinearLayout) findViewById(R.id.ll_remark);

        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
        ll5 = (LinearLayout) findViewById(R.id.ll5);
        ll6 = (LinearLayout) findViewById(R.id.ll6);
        ll7 = (LinearLayout) findViewById(R.id.ll7);
        ll8 = (LinearLayout) findViewById(R.id.ll8);
        ll9 = (LinearLayout) findViewById(R.id.ll9);

        // All nine rows and the remark block start hidden. initData and showNongYao reveal only
        // the rows each record type fills, so a row that stays hidden has no data source for that
        // type.
        ll1.setVisibility(View.GONE);
        ll2.setVisibility(View.GONE);
        ll3.setVisibility(View.GONE);
        ll4.setVisibility(View.GONE);
        ll5.setVisibility(View.GONE);
        ll6.setVisibility(View.GONE);
        ll7.setVisibility(View.GONE);
        ll8.setVisibility(View.GONE);
        ll9.setVisibility(View.GONE);

        llRemark.setVisibility(View.GONE);


    }

    @Override
    protected void initListener() {


    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra(KEY, -1);
        // The title goes to the toolbar, and on the fertilizer path it is also the first part of
        // the heading.
        String title = getIntent().getStringExtra( TITLE);
        initTitle(R.drawable.ic_back1, title);

        // Fertilizer path: fills rows 1, 4, 6, 7 and 9 straight from the passed bean, with no
        // loading state. The business name is used twice, in the heading and in tvCJ.
        if (type == CertificateActivity.HUAFEI) {
            feiLiaoModel = (CertificateFeiLiaoModel.FertilizerRegistlistBean) getIntent().getSerializableExtra(HUAFEI);
            // For example, title "A" and business name "B" give the heading "A——B".
            tvTitle.setText(title + "——" + feiLiaoModel.getBusinessName());
            ll1.setVisibility(View.VISIBLE);
            tvDJH.setText(feiLiaoModel.getRegistNumber());
            ll4.setVisibility(View.VISIBLE);
            tvName.setText(feiLiaoModel.getProductName());
            ll6.setVisibility(View.VISIBLE);
            tvJX.setText(feiLiaoModel.getProductType());
            ll7.setVisibility(View.VISIBLE);
            tvCJ.setText(feiLiaoModel.getBusinessName());
            ll9.setVisibility(View.VISIBLE);
            tvZHL.setText(feiLiaoModel.getTechnicalIndicators());
        } else {
            // The default 0 is used when no id extra is present, and it is still sent to the
            // server.
            int id = getIntent().getIntExtra(NONGYAO, 0);
            getNongYao(id);
        }


    }

    private void getNongYao(int id) {
        // Both callbacks clear the loading indicator.
        showLoading();
        // Single-record lookup by id. Unlike the search in CertificateActivity, it takes no type
        // or paging arguments.
        Task.create(APIService.class, "http://registry.example/").getCertificateNongYaoItem( id).enqueue(new Callback<CertificateNongYaoItemModel>() {
            @Override
            public void onSuccess(@Nullable CertificateNongYaoItemModel data) {
                cancelLoading();
                // A null body leaves every row hidden and the screen open with no message; only
                // onFailure closes the screen.
                if (data != null) {
                    nongYaoItemModel = data;

                    // Reveals the remark block, which stays hidden on the fertilizer path.
                    llRemark.setVisibility(View.VISIBLE);
                    showNongYao(nongYaoItemModel);

                }
            }

            @Override
            public void onFailure(@NonNull String message) {
                cancelLoading();
                // Unlike the search screen, this shows the server's own message.
                showToast(message);
                // The screen finishes right after the toast, so a failed load never leaves an
                // empty detail page open.
                finish();
            }
        });
    }

    /**
     * Every value here is read through getEnterpriseRegisterEntity without a null check, so a
     * response must include that entity. The method fills rows 1, 4, 5, 6, 7 and 9; row 5 is the
     * one the fertilizer path leaves hidden. It then appends the two tables.
     */
    private void showNongYao(CertificateNongYaoItemModel nongYaoItemModel) {
        // The heading is the register number, then "——", then the holder. The title passed in the
        // intent is not used here and appears only in the toolbar.
        tvTitle.setText(nongYaoItemModel.getEnterpriseRegisterEntity().getRegisterNumber() + "——" + nongYaoItemModel.getEnterpriseRegisterEntity().getHolder());
        ll1.setVisibility(View.VISIBLE);
        tvDJH.setText(nongYaoItemModel.getEnterpriseRegisterEntity().getRegisterNumber());
        ll4.setVisibility(View.VISIBLE);
        tvName.setText(nongYaoItemModel.getEnterpriseRegisterEntity().getPesticidesName());
        ll5.setVisibility(View.VISIBLE);
        tvDX.setText(nongYaoItemModel.getEnterpriseRegisterEntity().getToxicity());
        ll6.setVisibility(View.VISIBLE);
        tvJX.setText(nongYaoItemModel.getEnterpriseRegisterEntity().getPesticidesType());
        ll7.setVisibility(View.VISIBLE);
        tvCJ.setText(nongYaoItemModel.getEnterpriseRegisterEntity().getHolder());
        ll9.setVisibility(View.VISIBLE);
        tvZHL.setText(nongYaoItemModel.getEnterpriseRegisterEntity().getTotalContent());
        //成分
        setChengFen(nongYaoItemModel);
        // The tables are appended after the fixed rows are filled. Both builders skip silently
        // when their list is null or empty.
        setChengFenYaoLiang(nongYaoItemModel);


    }

    /**
     * Builds one row per active ingredient: the ingredient name, a vertical divider, then the
     * per-ingredient value, with a full-width divider after each row. Rows are appended and never
     * cleared, so a second call would repeat the whole table below the first.
     */
    private void setChengFen(CertificateNongYaoItemModel nongYaoItemModel) {
        if (nongYaoItemModel.getActiveInformationEntity() != null && nongYaoItemModel.getActiveInformationEntity().size() > 0) {
            for (int i = 0; i < nongYaoItemModel.getActiveInformationEntity().size(); i++) {
                CertificateNongYaoItemModel.ActiveInformationEntityBean activeInformationEntityBean = nongYaoItemModel.getActiveInformationEntity().get(i);
                //            成分
                LinearLayout.LayoutParams paramsHead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                LinearLayout chengfenChildLL = new LinearLayout(this);
                chengfenChildLL.setLayoutParams(paramsHead);
                chengfenChildLL.setOrientation(LinearLayout.HORIZONTAL);

                TextView tvLeft = new TextView(this);
                // Both cells use MATCH_PARENT width with weights 1 and 2, so their final widths
                // come from LinearLayout sharing the row by weight, not from their text. Each
                // cell's height is the text_size_40 dimension in pixels, truncated to an int.
                LinearLayout.LayoutParams paramsleft = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.text_size_40), 1);
                tvLeft.setLayoutParams(paramsleft);
                tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvLeft.setTextColor(getResources().getColor(R.color.main_text_color));
                tvLeft.setGravity(Gravity.CENTER);
                tvLeft.setText(activeInformationEntityBean.getActiveIngredient());


                TextView tvRight = new TextView(this);
                LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.text_size_40), 2);
                tvRight.setLayoutParams(paramsRight);
                tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvRight.setTextColor(getResources().getColor(R.color.main_text_color));
                tvRight.setGravity(Gravity.CENTER);
                tvRight.setText(activeInformationEntityBean.getPerIngredient());

                // Vertical divider as wide as the size_1 dimension and as tall as the row; it has
                // no weight, so it keeps that width.
                View fengeLLRight = new View(this);
                LinearLayout.LayoutParams fengeParams = new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.size_1),
                        LinearLayout.LayoutParams.MATCH_PARENT);
                fengeLLRight.setLayoutParams(fengeParams);
                fengeLLRight.setBackgroundColor(getResources().getColor(R.color.gray_label));

                // The explicit indices fix the order as left cell, divider, right cell; the row
                // starts empty, so plain addView would give the same order.
                chengfenChildLL.addView(tvLeft, 0);
                chengfenChildLL.addView(fengeLLRight, 1);
                chengfenChildLL.addView(tvRight, 2);

                View fengeLLBottom = new View(this);
                LinearLayout.LayoutParams fengeParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.size_1));
                fengeLLBottom.setLayoutParams(fengeParams2);
                fengeLLBottom.setBackgroundColor(getResources().getColor(R.color.gray_label));


                // Adds the row and then its bottom divider, so every entry, including the last,
                // ends with a line.
                llChengFen.addView(chengfenChildLL);
                llChengFen.addView(fengeLLBottom);
            }

        }
    }

    /**
     * Builds the usage table: one fixed-height row per entry with four cells (crops and sites,
     * control targets, dosage, application way) separated by three vertical dividers, and a
     * full-width divider below. Like setChengFen, it only appends.
     */
    private void setChengFenYaoLiang(CertificateNongYaoItemModel nongYaoItemModel) {
//        成分要求
        if (nongYaoItemModel.getPharmaceuticalInformationEntity() != null && nongYaoItemModel.getPharmaceuticalInformationEntity().size() > 0) {
            for (int i = 0; i < nongYaoItemModel.getPharmaceuticalInformationEntity().size(); i++) {
                CertificateNongYaoItemModel.PharmaceuticalInformationEntityBean pharmaceuticalInformationEntityBean = nongYaoItemModel.getPharmaceuticalInformationEntity().get(i);
                // Here the row itself has the fixed text_size_40 height and the cells fill it. In
                // setChengFen it is the other way round: each cell sets the height and the row
                // wraps its content.
                LinearLayout.LayoutParams chengfenyaoliangparamsHead = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.text_size_40));

                LinearLayout chengfenYaoliangChildLL = new LinearLayout(this);
                chengfenYaoliangChildLL.setLayoutParams(chengfenyaoliangparamsHead);
                chengfenYaoliangChildLL.setOrientation(LinearLayout.HORIZONTAL);

                // All four cells use MATCH_PARENT width and weight 1, so they end up equal. For
                // row width W and divider width d, each cell gets (W − 3d) / 4; for example, W =
                // 1000 and d = 4 give 247 pixels per cell.
                TextView tvChengFenLeft1 = new TextView(this);
                LinearLayout.LayoutParams chengfenYaoliangParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                tvChengFenLeft1.setLayoutParams(chengfenYaoliangParams);
                tvChengFenLeft1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvChengFenLeft1.setTextColor(getResources().getColor(R.color.main_text_color));
                tvChengFenLeft1.setGravity(Gravity.CENTER);
                tvChengFenLeft1.setText(pharmaceuticalInformationEntityBean.getCropsSites());

                TextView tvChengFenLeft2 = new TextView(this);
                LinearLayout.LayoutParams chengfenYaoliangParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                tvChengFenLeft2.setLayoutParams(chengfenYaoliangParams2);
                tvChengFenLeft2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvChengFenLeft2.setTextColor(getResources().getColor(R.color.main_text_color));
                tvChengFenLeft2.setGravity(Gravity.CENTER);
                tvChengFenLeft2.setText(pharmaceuticalInformationEntityBean.getControlTargets());


                TextView tvChengFenRight1 = new TextView(this);
                LinearLayout.LayoutParams chengfenYaoliangParams3 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                tvChengFenRight1.setLayoutParams(chengfenYaoliangParams3);
                tvChengFenRight1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvChengFenRight1.setTextColor(getResources().getColor(R.color.main_text_color));
                tvChengFenRight1.setGravity(Gravity.CENTER);
                tvChengFenRight1.setText(pharmaceuticalInformationEntityBean.getDosage());


                TextView tvChengFenRight2 = new TextView(this);
                LinearLayout.LayoutParams chengfenYaoliangParams4 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                tvChengFenRight2.setLayoutParams(chengfenYaoliangParams4);
                tvChengFenRight2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvChengFenRight2.setTextColor(getResources().getColor(R.color.main_text_color));
                tvChengFenRight2.setGravity(Gravity.CENTER);
                tvChengFenRight2.setText(pharmaceuticalInformationEntityBean.getApplicationWay());


                // Three separate divider views are needed because a view can be added to only one
                // parent once; each one sits between two cells.
                View yaoliangView = new View(this);
                LinearLayout.LayoutParams yaoliangviewParams = new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.size_1),
                        LinearLayout.LayoutParams.MATCH_PARENT);
                yaoliangView.setLayoutParams(yaoliangviewParams);
                yaoliangView.setBackgroundColor(getResources().getColor(R.color.gray_label));

                View yaoliangView2 = new View(this);
                LinearLayout.LayoutParams yaoliangview2Params = new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.size_1),
                        LinearLayout.LayoutParams.MATCH_PARENT);
                yaoliangView2.setLayoutParams(yaoliangview2Params);
                yaoliangView2.setBackgroundColor(getResources().getColor(R.color.gray_label));

                View yaoliangView3 = new View(this);
                LinearLayout.LayoutParams yaoliangview3Params = new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.size_1),
                        LinearLayout.LayoutParams.MATCH_PARENT);
                yaoliangView3.setLayoutParams(yaoliangview3Params);
                yaoliangView3.setBackgroundColor(getResources().getColor(R.color.gray_label));

                View fengeChengFenLL = new View(this);
                LinearLayout.LayoutParams fengeChengFenparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.size_1));
                fengeChengFenLL.setLayoutParams(fengeChengFenparams);
                fengeChengFenLL.setBackgroundColor(getResources().getColor(R.color.gray_label));


                // The add order is the on-screen column order: cell, divider, cell, divider, cell,
                // divider, cell.
                chengfenYaoliangChildLL.addView(tvChengFenLeft1);
                chengfenYaoliangChildLL.addView(yaoliangView);
                chengfenYaoliangChildLL.addView(tvChengFenLeft2);
                chengfenYaoliangChildLL.addView(yaoliangView2);
                chengfenYaoliangChildLL.addView(tvChengFenRight1);
                chengfenYaoliangChildLL.addView(yaoliangView3);
                chengfenYaoliangChildLL.addView(tvChengFenRight2);

                // Each entry adds its row and then a full-width bottom divider, matching the
                // ingredient table above.
                llChengFenYaoLiang.addView(chengfenYaoliangChildLL);
                llChengFenYaoLiang.addView(fengeChengFenLL);
            }
        }

    }

}
