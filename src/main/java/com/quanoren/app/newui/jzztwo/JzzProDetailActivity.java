/*
 * Shows the detail screen for one product, built from a serialized JzzListBean passed in the
 * launching Intent, plus three strings that this screen only forwards to the purchase dialog.
 * initData reads the bean, loads its image into a banner scaled to screen width, and fills the
 * price, unit, title and an HTML detail body. The service row asks for confirmation before
 * dialing. The buy button opens JzzProductDialog with the bean and the forwarded strings. A
 * RESULT_OK that comes back to this activity is passed on to its own caller, and the screen then
 * closes.
 */
package com.quanoren.app.newui.jzztwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.newui.bean.JzzListBean;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.Utils;
import com.quanoren.app.utils.WebContentController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class JzzProDetailActivity extends BaseActivity {

    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.iv_detail)
    WebView webView;
    @BindView(R.id.ll_kefu)
    LinearLayout llKefu;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_product_des)
    TextView tvProductDes;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_type_name)
    TextView tvTypeName;
    private JzzListBean product_model;

    /**
     * Use this launcher so the extras exist under the keys that initData and the buy handler read.
     * Starting with request code 1111 lets the caller receive the RESULT_OK that onActivityResult
     * below passes back.
     */
    public static void startActivity(Activity activity, JzzListBean product_model,String cate_name,String pro_area,String area_id) {
        Intent it = new Intent(activity, JzzProDetailActivity.class);
        it.putExtra("product_model", product_model);
        it.putExtra("cate_name", cate_name);
        it.putExtra("pro_area",pro_area);
        it.putExtra("area_id", area_id);
        activity.startActivityForResult(it,1111);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_jzz_pro_detail;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1,"商品详情");
    }

    @Override
    protected void initListener() {
        llKefu.setOnClickListener(new View.OnClickListener() {
            // join point handed to the click aspect
            private final JoinPoint.StaticPart clickPoint = createClickPoint();

            // Describes the onClick signature of this anonymous listener so the aspect can
            // identify the join point; the numeric argument is passed through as it stands.
            private JoinPoint.StaticPart createClickPoint() {
                Factory factory = new Factory("JzzProDetailActivity.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.quanoren.app.newui.jzztwo.JzzProDetailActivity$1",
                        "android.view.View", "view", "", "void"), 80);
            }

            @Override
            public void onClick(View view) {
                try {
                    // The JoinPoint carries this listener as both the current object and the
                    // target, and the clicked view as its only argument.
                    JoinPoint cutPoint = Factory.makeJP(clickPoint, this, this, view);
                    try {
                        callPhone();
                    } finally {
                        // This call sits in finally, so the aspect is invoked after callPhone even
                        // when callPhone throws; the throwable then reaches rethrow unchanged.
                        AspectHelper.aspectOf().arounds(cutPoint);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        });
        tvBuy.setOnClickListener(new View.OnClickListener() {
            // join point handed to the click aspect
            private final JoinPoint.StaticPart clickPoint = createClickPoint();

            private JoinPoint.StaticPart createClickPoint() {
                Factory factory = new Factory("JzzProDetailActivity.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.quanoren.app.newui.jzztwo.JzzProDetailActivity$2",
                        "android.view.View", "view", "", "void"), 87);
            }

            @Override
            public void onClick(View view) {
                try {
                    JoinPoint cutPoint = Factory.makeJP(clickPoint, this, this, view);
                    try {
                        // setProductData must run before show, because the dialog's onCreate fills
                        // its views from this data. product_model comes from initData, and the
                        // three strings are read from the Intent again at click time.
                        JzzProductDialog jzzProductDialog=new JzzProductDialog(JzzProDetailActivity.this);
                        jzzProductDialog.setProductData(product_model,getIntent().getStringExtra("cate_name"),getIntent().getStringExtra("pro_area"),getIntent().getStringExtra("area_id"));
                        jzzProductDialog.show();
                    } finally {
                        AspectHelper.aspectOf().arounds(cutPoint);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        });
    }

    // rethrows any throwable unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    protected void initData() {
        // Everything below reads from this bean, so the activity must be started through
        // startActivity above.
        product_model = (JzzListBean)getIntent().getSerializableExtra("product_model");
        try{
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            // override(widthPixels) asks Glide to decode the image at the screen width rather than
            // at its full source size.
            Glide.with(this)
                    .load(product_model.getImg())
                    .apply(new RequestOptions().override(widthPixels))
                    .into(new SimpleTarget<Drawable>() {
                              @Override
                              public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                  DisplayMetrics outMetrics = new DisplayMetrics();
                                  // getRealMetrics exists only from API 17. On older devices
                                  // outMetrics stays zeroed, so widthPixel is 0 and the banner
                                  // height below becomes 0.
                                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                      getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                                  }
                                  int widthPixel = outMetrics.widthPixels;
                                  int width = resource.getIntrinsicWidth();
                                  int height = resource.getIntrinsicHeight();
                                  // Keeps the image's aspect ratio. On a 1080-pixel-wide screen, a
                                  // 750×500 image has a ratio of 1.5, so the banner height is 1080
                                  // / 1.5 = 720.
                                  int heightPixel = (int) (widthPixel / ((double) width / (double) height));
                                  // The cast requires that ivBanner sits directly inside a
                                  // LinearLayout.
                                  LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivBanner
                                          .getLayoutParams();
                                  layoutParams.height = heightPixel;
                                  ivBanner.setLayoutParams(layoutParams);
                                  ivBanner.setImageDrawable(resource);

                              }
                          }

                    );
        }catch (Exception e){

        }

        // The price gets a currency-sign prefix and the unit a slash prefix, giving for example "¥
        // 99" next to "/kg".
        tvPrice.setText("¥ "+product_model.getPrice());
        tvUnit.setText("/"+product_model.getUnit());
        tvProductName.setText(product_model.getTitle());
        WebContentController webContentController = new WebContentController(webView);
        // The detail field holds HTML, which WebContentController loads into the WebView.
        webContentController.loadDataWithBaseURL(product_model.getDetail());
    }
    private void callPhone() {
        // setCancelable(false) means back and outside taps do nothing. Only the positive button
        // dials, through Utils.callPhone; the negative button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否拨打客服电话\n4000-123-456");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Utils.callPhone(JzzProDetailActivity.this, "4000123456");
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK returned to this activity, whatever its request code, is handed to this
        // activity's caller before the screen closes.
        if (resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
