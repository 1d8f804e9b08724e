/*
 * Shows one price-guarantee agreement at a time in a WebView and makes the user tick "agree"
 * before moving on. Launched with a product and an index, it fetches the product's whole agreement
 * list, displays the entry at that index, and on "next" opens either another instance of itself
 * for index + 1 or, after the last agreement, the signup screen. Launched with only an agreement
 * id, it fetches that single agreement and hides the consent row and bottom bar, so the page is
 * read-only. Every child is started for result, and a RESULT_OK coming back is passed up, so a
 * finished signup closes the whole chain of agreement pages.
 */
package com.quanoren.app.ui.jiagebaozhang.yuyue;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class YBZXieyiActivity extends BaseActivity {
    private WebView webView;
    private TextView tv_agree;
    private TextView tv_next;
    private TextView tv_insurance_clause;
    private String name;
    private ArrayList<JgbzXieyiModel> jgbzXieyiModels;
    private JgbzProductModel mode;
    private int currentIndex;
    private LinearLayout ll_xiyi;
    private RelativeLayout rl_bottom;

    /**
     * Opens the agreement at position index in the product's list, with request code 111;
     * onActivityResult relies on the child answering RESULT_OK to close this page.
     */
    public static void startActivity(@NonNull Activity activity, JgbzProductModel mode, int index) {
        Intent it = new Intent(activity, YBZXieyiActivity.class);
        it.putExtra("model", (Serializable) mode);
        it.putExtra("index", index);
        activity.startActivityForResult(it, 111);
    }
    /**
     * Read-only entry; xieyi_id must be non-zero, because initData reads 0 as "no id" and falls
     * back to the product path.
     */
    public static void startActivity(@NonNull Activity activity, int xieyi_id) {
        Intent it = new Intent(activity, YBZXieyiActivity.class);
        it.putExtra("xieyi_id", xieyi_id);
        activity.startActivityForResult(it, 111);
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_bz_xieyi;
    }

    @Override
    protected void initView() {
        // The title is a blank placeholder until a fetch supplies the agreement name.
        initTitle(R.drawable.ic_back2, " ");
        webView = (WebView) findViewById(R.id.webView);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_insurance_clause = (TextView) findViewById(R.id.tv_insurance_clause);
        tv_next = (TextView) findViewById(R.id.tv_next);
        ll_xiyi = (LinearLayout) findViewById(R.id.ll_xiyi);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        // On KitKat and later, images load at once; on older versions they are held back until
        // MyWebViewClient.onPageFinished switches loading on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, lets the agreement HTML load http resources even when the page is
            // served over https.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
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
                // The selected state of tv_agree is the only record of consent; the next button's
                // background follows it, gray while not agreed.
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
                // Without consent, a dialog that can't be cancelled names the agreement; name is
                // set only once a fetch has succeeded.
                if (!tv_agree.isSelected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(YBZXieyiActivity.this);
                    builder.setTitle("提示");
                    builder.setCancelable(false);
                    builder.setMessage("请您完成阅读《" + name + "》后，点击选择同意");
                    builder.setPositiveButton("确认", null);
                    builder.show();
                } else {
                    // Routing compares the list size with currentIndex: with 3 agreements, index 0
                    // or 1 opens another agreement page at index + 1, and index 2 (3 == 2 + 1)
                    // opens signup. A null or empty list, as after a failed fetch, goes straight
                    // to signup.
                    if (jgbzXieyiModels != null && jgbzXieyiModels.size() != 0) {
                        if (jgbzXieyiModels.size() == currentIndex + 1) {
                            YBaoMingActivity.startActivity(YBZXieyiActivity.this, mode);
                        } else if (jgbzXieyiModels.size() > currentIndex + 1) {
                            YBZXieyiActivity.startActivity(YBZXieyiActivity.this, mode, currentIndex + 1);
                        }
                    } else {
                        YBaoMingActivity.startActivity(YBZXieyiActivity.this, mode);
                    }
                }

            }
        });
    }

    @Override
    protected void initData() {
        // 0 is the default when no id extra exists and selects the product-list mode.
        int xieyi_id = getIntent().getIntExtra("xieyi_id",0);
        if (xieyi_id == 0){
            mode = (JgbzProductModel) getIntent().getSerializableExtra("model");
            currentIndex = getIntent().getIntExtra("index", 0);
            getAgree();
        }else{
            // Hides the consent row and bottom bar, so this mode offers no way to reach signup.
            ll_xiyi.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);
            getXieyi(xieyi_id);
        }

    }
    /**
     * Expects a map with "name" and "content"; name is stored in the field and used as the title
     * in the same call.
     */
    private void getXieyi(int id){
        showLoading();
        Task.create(APIService.class, "http://service.example/").getJgbzAgreeById(access_token,id)
                .enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> stringStringHashMap) {
                        cancelLoading();
                        if (stringStringHashMap != null ) {
                            initTitle(R.drawable.ic_back2, name = stringStringHashMap.get("name"));
                            // Renders the HTML string directly with a null base URL, so relative
                            // links in the content have nothing to resolve against.
                            webView.loadDataWithBaseURL(null, stringStringHashMap.get("content"), "text/html", "UTF-8", null);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                    }
                });
    }
    /**
     * Stores the whole fetched list, which the next button uses for routing, and shows only the
     * entry at currentIndex. An index past the end leaves the page blank, but the list is still
     * stored.
     */
    private void getAgree() {
        showLoading();
        Task.create(APIService.class, "http://service.example/").getJgbzAgree(access_token, mode.getId())
                .enqueue(new Callback<ArrayList<JgbzXieyiModel>>() {
                    @Override
                    public void onSuccess(@Nullable ArrayList<JgbzXieyiModel> jgbzXieyiModels) {
                        cancelLoading();
                        YBZXieyiActivity.this.jgbzXieyiModels = jgbzXieyiModels;
                        if (jgbzXieyiModels != null && jgbzXieyiModels.size() != 0) {
                            if (currentIndex < jgbzXieyiModels.size()) {
                                JgbzXieyiModel mode = jgbzXieyiModels.get(currentIndex);
                                initTitle(R.drawable.ic_back2, name = mode.getName());
                                webView.loadDataWithBaseURL(null, mode.getContent(), "text/html", "UTF-8", null);
                                tv_insurance_clause.setText("《" + name + "》");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        // On failure the consent row and bottom bar are hidden so the user can't
                        // advance, and the error text is shown as a toast.
                        ll_xiyi.setVisibility(View.GONE);
                        rl_bottom.setVisibility(View.GONE);
                        showToast(error);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a child, whether the next agreement page or signup, is passed to this
        // page's caller and closes this page.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            this.finish();
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        /**
         * Returning true keeps the WebView on the loaded agreement, so tapping a link inside it
         * navigates nowhere.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Switches on the image loading held back in initView on pre-KitKat devices, once the
            // text has finished loading.
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
        }
    }
}
