/*
 * Runs the shop keyword search screen by hosting either a search-history fragment or a
 * search-result fragment in the content container. Both fragments are created once in initData,
 * and the history one is shown first. Submitting a keyword saves it in a preference-backed history
 * list of at most ten entries, then shows or updates the result fragment. Clearing the text field
 * switches back to history. updateSearchResult lets a caller put a word into the field and show
 * the results.
 */
package com.quanoren.app.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.ui.shop.fragment.ShopSearchHistoryFragment;
import com.quanoren.app.ui.shop.fragment.ShopSearchResultFragment;
import com.quanoren.app.utils.StatusBarUtil;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.library.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopSearchActivity extends BaseActivity {


    private ImageView iv_back;
    private TextView tv_search;
    public EditText et_keyward;
    private View vSystemBar;

    private ShopSearchHistoryFragment historyFragment;
    private ShopSearchResultFragment resultFragment;

    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, ShopSearchActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.shop_activity_search;
    }

    @Override
    protected void initView() {

        iv_back = ((ImageView) findViewById(R.id.iv_back));
        vSystemBar = findViewById(R.id.vSystemBar);

        tv_search = ((TextView) findViewById(R.id.tv_search));
        et_keyward = ((EditText) findViewById(R.id.et_keyward));

        //设置沉浸式代码：
        if (vSystemBar != null) {
            // 5.0 及以上可直接设置状态栏颜色
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                // 取消透明状态栏，否则 setStatusBarColor 不生效
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 添加Flag把状态栏设为可绘制模式
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // 设置状态栏颜色为白色
                window.setStatusBarColor(0xffffffff);
                // 内容延伸到状态栏下方，并使用深色状态栏图标
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                vSystemBar.setVisibility(View.VISIBLE);
            } else {

                StatusBarUtil.setColor(this, 0xffffff);
                vSystemBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // StringUtils.isEmpty decides whether the text counts as blank. When it does, a
                // toast asks for a keyword and nothing is searched or saved.
                String keyward = et_keyward.getText().toString();
                if (StringUtils.isEmpty(keyward)) {
                    showToast("请输入关键字");
                } else {
                    shopSearch(keyward);
                }
            }
        });

        et_keyward.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String edit = editable.toString();
                // Only an emptied field changes the screen, by putting the history fragment back.
                // Typing non-empty text leaves the current fragment in place until search is
                // pressed.
                if (StringUtils.isEmpty(edit)) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, historyFragment).commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    protected void initData() {
        historyFragment = new ShopSearchHistoryFragment();
        resultFragment = new ShopSearchResultFragment();
        // The content container starts with history. historyFragment is also the fragment the text
        // watcher and shopSearch rely on.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, historyFragment).commitAllowingStateLoss();
    }

    private void shopSearch(String keyward) {


        // The history is kept as a JSON array of strings under one preference key. A missing or
        // empty value starts a new empty list.
        String searchResult = PrefsUtils.read(this, "shop_search_result", null);
        List<String> search;
        if (StringUtils.isEmpty(searchResult)) {
            search = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            search = gson.fromJson(searchResult, new TypeToken<List<String>>() {
            }.getType());
        }

        // Removing an existing entry before inserting it at index 0 keeps entries unique, with the
        // newest first. For example, ["a","b"] searched with "b" becomes ["b","a"].
        if (search.contains(keyward)) search.remove(keyward);
        search.add(0, keyward);
        // An eleventh entry is dropped from the end, so with ten saved words a new one pushes out
        // the oldest.
        if (search.size() > 10)
            search = search.subList(0, 10);

        PrefsUtils.write(this, "shop_search_result", new Gson().toJson(search));

        // While history is showing, the result fragment is swapped in. Otherwise the result
        // fragment is already showing and is told the new keyword directly.
        if (historyFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, resultFragment).commitAllowingStateLoss();
        } else {
            resultFragment.updateSearchResult(keyward);
        }
    }

    public void updateSearchResult(String searchWord) {
        // setText runs afterTextChanged. A non-empty word leaves the fragments alone there, and
        // the replace below then shows the results.
        et_keyward.setText(searchWord);
        // Moves the cursor to the end of the inserted word.
        et_keyward.setSelection(et_keyward.getText().toString().length());
        getSupportFragmentManager().beginTransaction().replace(R.id.content, resultFragment).commitAllowingStateLoss();
    }
}
