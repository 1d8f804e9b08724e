/*
 * Displays the policy details of an order and can export them as an image. initData reads the
 * order passed in the intent and fills in the user, area and premium fields from it. getData then
 * fetches the policy's summary fields, such as insurer, title, period and statuses, by the order's
 * number_ps and the base class's access_token. Tapping the title's right-hand action draws the
 * whole scroll view into a bitmap and saves it to the gallery under the current time in
 * milliseconds.
 */
package com.quanoren.app.ui.home.insurance.priceTwo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.PriceTwoOrderDetail;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.FileUtils;
import com.quanoren.app.utils.StringUtils;

import java.util.Map;

public class PolicyDetailsActivity extends BaseActivity {
    private ScrollView scrollView;
    private TextView tv_chebaodanwei,//承保单位
            tv_xianzhongmingcheng,//险种名称
            tv_baoxianqixian,
            tv_xianbie,//险别
            tv_zuzhizhe,//组织者
            tv_toubaoren,
            tv_shenfenzheng,
            tv_nonghushu,
            tv_lianxifanshi,
            tv_lianxidizhi,
            tv_toubaofangshi,
            tv_toubaomianji,  //投保面积
            tv_baoxianjine,
            tv_danweibaofei,
            tv_zongbaofei,
            tv_zhongzhidizhi,
            tv_zhifujine,
            tv_zhifuzhuangtai,
            tv_baozhangzhuanttai;

    private PriceTwoOrderDetail priceOrderDetail;

    public static void startActivity(Activity context, PriceTwoOrderDetail priceOrderDetail) {
        Intent it = new Intent(context, PolicyDetailsActivity.class);
        // The extra key must match the one read in initData.
        it.putExtra("priceOrderDetail", priceOrderDetail);
        context.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_policy_details;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "", "导出");
        scrollView = findViewById(R.id.scrollView);
        tv_chebaodanwei = findViewById(R.id.tv_chebaodanwei);
        tv_xianzhongmingcheng = findViewById(R.id.tv_xianzhongmingcheng);
        tv_baoxianqixian = findViewById(R.id.tv_baoxianqixian);
        tv_zuzhizhe = findViewById(R.id.tv_zuzhizhe);
        tv_toubaoren = findViewById(R.id.tv_toubaoren);
        tv_shenfenzheng = findViewById(R.id.tv_shenfenzheng);
        tv_nonghushu = findViewById(R.id.tv_nonghushu);
        tv_lianxifanshi = findViewById(R.id.tv_lianxifanshi);
        tv_lianxidizhi = findViewById(R.id.tv_lianxidizhi);
        tv_toubaofangshi = findViewById(R.id.tv_toubaofangshi);
        tv_xianbie = findViewById(R.id.tv_xianbie);
        tv_toubaomianji = findViewById(R.id.tv_toubaomianji);
        tv_baoxianjine = findViewById(R.id.tv_baoxianjine);
        tv_danweibaofei = findViewById(R.id.tv_danweibaofei);
        tv_zongbaofei = findViewById(R.id.tv_zongbaofei);
        tv_zhongzhidizhi = findViewById(R.id.tv_zhongzhidizhi);
        tv_zhifujine = findViewById(R.id.tv_zhifujine);
        tv_zhifuzhuangtai = findViewById(R.id.tv_zhifuzhuangtai);
        tv_baozhangzhuanttai = findViewById(R.id.tv_baozhangzhuanttai);
    }


    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // The order must be read before getData runs, because getData takes number_ps from this
        // object.
        priceOrderDetail = (PriceTwoOrderDetail) getIntent().getSerializableExtra("priceOrderDetail");
        tv_toubaoren.setText(priceOrderDetail.getUser_name());
        tv_shenfenzheng.setText(priceOrderDetail.getId_card());
        tv_lianxifanshi.setText(priceOrderDetail.getMobile());
        tv_lianxidizhi.setText(priceOrderDetail.getAddress());
        // Unit suffixes are appended to the raw values. One address fills both the contact-address
        // and planting-address fields, and one price fills both the total-premium and paid-amount
        // fields.
        tv_toubaomianji.setText(priceOrderDetail.getDorp_num() + "亩");
        tv_baoxianjine.setText(priceOrderDetail.getDorp_avg() + "元/吨");
        tv_danweibaofei.setText(priceOrderDetail.getDorp_unit() + "元/亩");
        tv_zongbaofei.setText(priceOrderDetail.getDorp_price() + "元");
        tv_zhongzhidizhi.setText(priceOrderDetail.getAddress());
        tv_zhifujine.setText(priceOrderDetail.getDorp_price() + "元");
        getData();
    }

    private void getData() {
        showLoading();
        Task.create(APIService.class, "https://api.example/").getOnlineBriefConf(access_token, priceOrderDetail.getNumber_ps()).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(@Nullable Map<String, String> map) {
                cancelLoading();
                // A null body leaves the server-fed fields as laid out. onFailure likewise only
                // hides the loading indicator and shows no message.
                if (map == null) {
                    return;
                }
                tv_chebaodanwei.setText(map.get("company"));
                tv_xianzhongmingcheng.setText(map.get("title"));
                // The title value fills both the insurance-name field and the cover-type field.
                tv_xianbie.setText(map.get("title"));
                tv_baoxianqixian.setText(map.get("date"));
                tv_zuzhizhe.setText(map.get("manage"));
                // The number value passes through StringUtils.getPrice before it is displayed.
                tv_nonghushu.setText(StringUtils.getPrice( map.get("number")));
                tv_toubaofangshi.setText(map.get("way"));
                tv_zhifuzhuangtai.setText(map.get("paystatus"));
                tv_baozhangzhuanttai.setText(map.get("odstatus"));
            }

            @Override
            public void onFailure(@NonNull String s) {
                cancelLoading();
            }
        });
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // The bitmap is drawn from the current layout, so server fields that have not loaded yet
        // appear as they stand.
        Bitmap b = scrollViewScreenShot(scrollView);

        // The file name is the current epoch time in milliseconds, so repeated exports get
        // distinct names unless two fall in the same millisecond.
        FileUtils.saveImageToGallery(b, System.currentTimeMillis() + "");
        Toast.makeText(this, "导出成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * scrollview截图
     */
    public Bitmap scrollViewScreenShot(ScrollView scrollView) {
        // The height is the sum of the children's heights, which covers content scrolled out of
        // view. A ScrollView holds a single direct child, so this loop adds one height.
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Children are painted white so the RGB_565 bitmap, which has no alpha channel, gets
            // an opaque background. This also changes the on-screen background for the rest of the
            // screen's life.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // RGB_565 uses 2 bytes per pixel, so a 1080 by 4000 capture takes about 8.6 MB.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is sized to the content height, so the drawing is not limited to the height
        // of the visible viewport.
        scrollView.draw(canvas);
        return bitmap;
    }

}
