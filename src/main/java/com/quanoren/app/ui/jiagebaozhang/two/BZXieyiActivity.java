/*
 * Shows agreement documents as HTML in a WebView and leads the user through a product's chain of
 * agreements before registration. In chain mode, initData reads the product model and index, and
 * getAgree fetches the product's agreement list and renders the entry at currentIndex. tv_next
 * then either starts another instance for the next index or starts BaoMingActivity after the last
 * one. With a nonzero xieyi_id, the agree row and bottom bar are hidden and getXieyi loads just
 * that one agreement. Both starters use request code 111, and onActivityResult closes each screen
 * with RESULT_OK, so an OK result unwinds every stacked instance.
 */
package com.quanoren.app.ui.jiagebaozhang.two;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.JgbzProductModel;
import com.quanoren.app.model.JgbzXieyiModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;

import java.util.ArrayList;
import java.util.HashMap;

public class BZXieyiActivity extends BaseActivity {

    private WebView webView;
    private TextView tv_agree;
    private TextView tv_next;
    private JgbzProductModel mode;
    /**
     * Position in jgbzXieyiModels of the agreement on screen; 0 when the "index" extra is absent.
     */
    private int currentIndex;

    private TextView tv_insurance_clause;
    /**
     * Null until getAgree returns, and stays null in single-agreement mode or after a failed
     * request.
     */
    private ArrayList<JgbzXieyiModel> jgbzXieyiModels;
    private LinearLayout ll_xiyi;
    private RelativeLayout rl_bottom;
    /**
     * Title of the shown agreement, reused by the tv_next dialog; null until a load succeeds.
     */
    private String name;


    /**
     * Chain mode: index picks which of the product's agreements this screen shows, e.g. 0 for the
     * first.
     */
    public static void startActivity(Activity activity, JgbzProductModel mode, int index) {
        Intent it = new Intent(activity, BZXieyiActivity.class);
        it.putExtra("model", mode);
        it.putExtra("index", index);
        activity.startActivityForResult(it, 111);
    }

    /**
     * Single mode: xieyi_id must be nonzero, because initData treats 0 as absent and falls back to
     * chain mode.
     */
    public static void startActivity(Activity activity, int xieyi_id) {
        Intent it = new Intent(activity, BZXieyiActivity.class);
        it.putExtra("xieyi_id", xieyi_id);
        activity.startActivityForResult(it, 111);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bz_xieyi;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, " ");
        webView = findViewById(R.id.webView);
        tv_agree = findViewById(R.id.tv_agree);
        tv_insurance_clause = findViewById(R.id.tv_insurance_clause);
        tv_next = findViewById(R.id.tv_next);
        ll_xiyi = findViewById(R.id.ll_xiyi);
        rl_bottom = findViewById(R.id.rl_bottom);
        // Before KitKat, image loading starts off and MyWebViewClient.onPageFinished switches it
        // back on once the page has loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 仅当版本在4.4以上才进行设置
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            // 设置不会自动加载图片,下面加载完成解除阻塞
            webView.getSettings()
                    .setLoadsImagesAutomatically(false);
        }

        // Lets http resources inside the agreement HTML load even when the page is treated as
        // secure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setSupportZoom(true);
    }

    @Override
    protected void initListener() {
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state of tv_agree is the only consent flag; tv_next reads it, and
                // its background merely mirrors it.
                if (tv_agree.isSelected()) {
                    tv_agree.setSelected(false);
                    tv_next.setBackgroundResource(R.drawable.bg_btn_gray_corners);
                } else {
                    tv_agree.setSelected(true);
                    tv_next.setBackgroundResource(R.drawable.bg_btn_radius);
                }
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without consent, a non-cancelable dialog names the current agreement; name can
                // still be null if the load has not finished.
                if (!tv_agree.isSelected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BZXieyiActivity.this);
                    builder.setTitle("提示");
                    builder.setCancelable(false);
                    builder.setMessage("请您完成阅读《" + name + "》后，点击选择同意");
                    builder.setPositiveButton("确认", null);
                    builder.show();
                    return;
                }
                // With no list (single mode, a failed request or an empty response), the user goes
                // straight to BaoMingActivity.
                if (jgbzXieyiModels == null||jgbzXieyiModels.size()==0){
                    BaoMingActivity.startActivity(BZXieyiActivity.this, mode);
                    return;
                }

                // With 3 agreements, index 0 opens index 1 and index 1 opens index 2, while at
                // index 2 size equals index + 1, so BaoMingActivity opens; an index past the end
                // matches neither branch and the click does nothing.
                if (jgbzXieyiModels.size() == currentIndex + 1) {
                    BaoMingActivity.startActivity(BZXieyiActivity.this, mode);
                } else if (jgbzXieyiModels.size() > currentIndex + 1) {
                    BZXieyiActivity.startActivity(BZXieyiActivity.this, mode, currentIndex + 1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The default of 0 stands for "no id given" and selects chain mode.
        int xieyi_id = getIntent().getIntExtra("xieyi_id", 0);
        if (xieyi_id == 0) {
            mode = (JgbzProductModel) getIntent().getSerializableExtra("model");
            currentIndex = getIntent().getIntExtra("index", 0);
            getAgree();
        } else {
            ll_xiyi.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);
            getXieyi(xieyi_id);
        }
    }

    /**
     * Fetches one agreement as a map read by its "name" and "content" keys; a null map leaves the
     * page blank with no message.
     */
    private void getXieyi(int id) {
        showLoading();
        Task.create(APIService.class, "http://jgbz.example/")
                .getJgbzAgreeById(access_token, id)
                .enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> map) {
                        cancelLoading();
                        if (map != null) {
                            // The assignment inside the call stores name for the consent dialog
                            // and also sets it as the title.
                            initTitle(R.drawable.ic_back2, name = map.get("name"));
                            webView.loadDataWithBaseURL(null, map.get("content"), "text/html", "UTF-8", null);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        showToast(error);
                    }
                });
    }

    /**
     * Fetches the product's agreement list; mode must be set first because its id is sent with the
     * request.
     */
    private void getAgree() {
        showLoading();
        Task.create(APIService.class, "http://jgbz.example/")
                .getJgbzAgree(access_token, mode.getId())
                .enqueue(new Callback<ArrayList<JgbzXieyiModel>>() {
                    @Override
                    public void onSuccess(@Nullable ArrayList<JgbzXieyiModel> jgbzXieyiModels) {
                        cancelLoading();
                        // The list is cached before the checks below, so tv_next can route even
                        // when the list is empty.
                        BZXieyiActivity.this.jgbzXieyiModels = jgbzXieyiModels;
                        if (jgbzXieyiModels == null || jgbzXieyiModels.size() == 0) {
                            return;
                        }
                        // An index at or past the list size leaves the page blank while the list
                        // stays cached.
                        if(currentIndex>=jgbzXieyiModels.size()){
                            return;
                        }
                        JgbzXieyiModel jgbzXieyiModel = jgbzXieyiModels.get(currentIndex);
                        initTitle(R.drawable.ic_back2, name = jgbzXieyiModel.getName());
                        webView.loadDataWithBaseURL(null, jgbzXieyiModel.getContent(), "text/html", "UTF-8", null);
                        tv_insurance_clause.setText("《" + name + "》");
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        // Hiding the agree row and bottom bar on failure removes the way forward,
                        // leaving only back navigation.
                        ll_xiyi.setVisibility(View.GONE);
                        rl_bottom.setVisibility(View.GONE);
                        showToast(error);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the next agreement screen or from registration closes this screen with
        // OK as well, passing success back to the first caller.
        if (resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only false on the pre-KitKat path set in initView, where images were held back until
            // the page finished.
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }
    }
}
