/*
 * Shows the detail page of one activity. It loads the detail through a presenter, then fills a
 * region picker, a banner, a synopsis, the title and an HTML body. The user must pick a region
 * before the product list opens. The static jzzStartActivity gates entry: with no user it opens
 * login, an unverified user gets a prompt, and only a verified user reaches this screen. init
 * wires the two click handlers, loadData sends the request, and detailSuccess or onFailure receive
 * the result. bean holds the chosen region, and it is what the product list receives.
 */
package com.quanoren.app.newui.jzztwo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.newui.base.BaseActivity;
import com.quanoren.app.newui.bean.JzzDetail;
import com.quanoren.app.newui.jzztwo.interfaces.IJzzDetail;
import com.quanoren.app.newui.jzztwo.presenter.JzzDetailPresenter;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.widget.ButtomDialogView.ButtomDialogView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 一元得一台  详情页
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JzzDetailActivity extends BaseActivity<JzzDetailPresenter> implements IJzzDetail.View {
    // join points handed to the tracing aspect for the two click handlers
    private static final JoinPoint.StaticPart PRODUCT_LIST_CLICK;
    private static final JoinPoint.StaticPart REGION_CLICK;

    static {
        // Builds a static description of each listener's onClick once, when the class loads; every
        // click then creates a fresh join point from it.
        Factory factory = new Factory("JzzDetailActivity.java", JzzDetailActivity.class);
        PRODUCT_LIST_CLICK = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.newui.jzztwo.JzzDetailActivity$2",
                        "android.view.View", "v", "", "void"), 96);
        REGION_CLICK = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.newui.jzztwo.JzzDetailActivity$3",
                        "android.view.View", "v", "", "void"), 109);
    }

    /**
     * Filled in by JzzDetailActivity_ViewBinding, which looks up each id and casts the view; the
     * fields become null again after unbind.
     */
    @BindView(R.id.btn_jzz_productlist)
    Button btnJzzProductlist;
    @BindView(R.id.relativelayout_me_mail)
    RelativeLayout relativelayoutMeMail;
    @BindView(R.id.textview_jzz_explain)
    TextView textviewJzzExplain;
    @BindView(R.id.textview_jzz_policy)
    TextView textviewJzzPolicy;
    @BindView(R.id.textview_me_emil)
    TextView textviewMeEmil;
    @BindView(R.id.img_jzzdetail_title)
    ImageView imgJzzdetailTitle;
    @BindView(R.id.webview_jzz_region)
    WebView webviewJzzRegion;
    /**
     * The two lists are filled in step, so entry i of listRegion is the name of entry i of
     * areaBeanList, and a picker position indexes both.
     */
    List<String> listRegion;
    List<JzzDetail.AreaBean> areaBeanList;
    /**
     * Stays null until a region is picked, and while it is null the product list button only shows
     * a toast.
     */
    JzzDetail.AreaBean bean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_jzzdetail;
    }

    /**
     * The page opens only when UserManager has a user whose is_identity equals 1; any other value
     * shows the verification prompt instead.
     */
    public static void jzzStartActivity(Activity activity) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            if (!(UserManager.getInstance().getUserModel().getIs_identity() == 1)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("您尚未实名认证，是否去实名？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CertificationActivity.startActivity(activity);
                    }
                });
                builder.show();
            } else {
                Intent i = new Intent(activity, JzzDetailActivity.class);
                activity.startActivity(i);
            }
        } else {
            // A null user model sends the caller to login instead of this page.
            LoginDefaultActivity.startActivity(activity);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initTitle(R.drawable.ic_back1, "链花金种");
        listRegion = new ArrayList<>();
        areaBeanList = new ArrayList<>();
        // The body runs inside an inner try whose finally passes the join point to AspectHelper's
        // aspect, so the aspect receives it even when the body throws; the outer catch then
        // rethrows whatever escapes, unchanged.
        btnJzzProductlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(PRODUCT_LIST_CLICK, this, this, v);
                    try {
                        if (bean != null) {
                            Intent i = new Intent(JzzDetailActivity.this, JzzProductListActivity.class);
                            // Sends the selected AreaBean under the key pro.
                            i.putExtra("pro", bean);
                            startActivity(i);
                        } else {
                            showToast("请选择活动区域");
                        }
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        });
        relativelayoutMeMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(REGION_CLICK, this, this, v);
                    try {
                        // The picker lists the names in listRegion, and a chosen position reads
                        // the same index from areaBeanList, which only holds while both lists grow
                        // together.
                        new ButtomDialogView(JzzDetailActivity.this, JzzDetailActivity.this, listRegion, new ButtomDialogView.OnCloseListener() {
                            @Override
                            public void onClick(int position) {
                                textviewMeEmil.setText(listRegion.get(position));
                                bean = areaBeanList.get(position);
                            }
                        }).show();
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        });
        // Disabled until detailSuccess finds at least one area, so taps on the row do nothing
        // before the regions arrive.
        relativelayoutMeMail.setEnabled(false);
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    protected void loadData() {
        // Both detailSuccess and onFailure call cancelLoading, which closes the loading view shown
        // here.
        mPresenter.getDetailP(access_token);
        showLoading();
    }

    @Override
    public JzzDetailPresenter initPresenter() {
        return new JzzDetailPresenter();
    }

    @Override
    public void detailSuccess(JzzDetail jzzDetailBean) {
        cancelLoading();
        if (jzzDetailBean != null) {
            // A null or empty area list shows the no-regions text and leaves the region row
            // disabled.
            if (jzzDetailBean.getArea() != null && jzzDetailBean.getArea().size() > 0) {
                StringBuffer policy = new StringBuffer();
                // Joins the names with the Chinese list separator, with none before the first:
                // areas A, B and C give A、B、C, followed by the suffix.
                for (int i = 0; i < jzzDetailBean.getArea().size(); i++) {
                    listRegion.add(jzzDetailBean.getArea().get(i).getArea_name());
                    areaBeanList.add(jzzDetailBean.getArea().get(i));
                    if (i == 0) {
                        policy.append(jzzDetailBean.getArea().get(i).getArea_name());
                    } else {
                        policy.append("、").append(jzzDetailBean.getArea().get(i).getArea_name());
                    }
                }
                textviewJzzPolicy.setText(policy + "(其他区域逐步开放中...)");
                relativelayoutMeMail.setEnabled(true);
            } else {
                textviewJzzPolicy.setText("暂无开放区域");
                relativelayoutMeMail.setEnabled(false);
            }

            // A missing or failed banner load falls back to the default banner, and fitCenter
            // scales the image to fit the view.
            Glide.with(this)
                    .load(jzzDetailBean.getBanner_img())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_banner)
                            .error(R.drawable.ic_default_banner)
                            .dontAnimate()
                            .fitCenter())
                    .into(imgJzzdetailTitle);
            // Two tab characters indent the synopsis; a null synopsis is shown as the text null.
            textviewJzzExplain.setText("\t\t" + jzzDetailBean.getSynopsis());
            textviewJzzExplain.setLineSpacing(20, 1);
            // Replaces the fixed title set in init with the title from the response.
            initTitle(R.drawable.ic_back1, jzzDetailBean.getTitle());
            showWebViewT(jzzDetailBean.getContent());//详情
        } else {
            relativelayoutMeMail.setEnabled(false);
        }
    }

    void showWebViewT(String content) {
        // Renders the HTML string as UTF-8, with an empty base URL and an empty history URL.
        webviewJzzRegion.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
        webviewJzzRegion.getSettings().setBuiltInZoomControls(false);
        webviewJzzRegion.getSettings().setDisplayZoomControls(false);
    }

    @Override
    public void onFailure(String msg) {
        // Shows the message as received and leaves the region row in its prior enabled state.
        cancelLoading();
        showToast(msg);
    }
}
