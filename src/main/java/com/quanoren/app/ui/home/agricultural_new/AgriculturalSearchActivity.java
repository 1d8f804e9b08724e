/*
 * Switches one content area between a history fragment and a result fragment. Clicking search with
 * a non-empty keyword shows the result fragment and refreshes it with the keyword. Clearing the
 * field brings the history back and refreshes it. showFragment keeps both fragments added and only
 * hides or shows them, so each keeps its state across switches. current records which one is
 * visible, and every switch goes through showFragment.
 */
package com.quanoren.app.ui.home.agricultural_new;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.ui.home.agricultural_new.fragment.FragmentSearchHistory;
import com.quanoren.app.ui.home.agricultural_new.fragment.FragmentSearchResult;
import com.quanoren.app.utils.StringUtils;

/**
 * Agri product search: the history fragment until a keyword is searched, then the result fragment.
 */
public class AgriculturalSearchActivity extends BaseActivity {

    private EditText et_keyward;
    private FragmentSearchHistory fragmentHistory;
    /**
     * Public, unlike fragmentHistory, so code outside this class can reach the result fragment.
     */
    public FragmentSearchResult fragmentResult;
    /**
     * The fragment now shown; null until initData's first showFragment, and updated only by
     * showFragment.
     */
    private Fragment current;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AgriculturalSearchActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_agricultural_search;
    }

    @Override
    protected void initView() {
        et_keyward = (EditText) findViewById(R.id.et_keyward);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyward = et_keyward.getText().toString();
                // An empty keyword is refused with a toast, and the current fragment stays as it
                // is.
                if (StringUtils.isEmpty(keyward)) {
                    showToast("请输入关键字");
                } else {
                    // Shown first: showFragment commits at once, so refreshData runs on a fragment
                    // that is already added and visible.
                    showFragment(fragmentResult);
                    fragmentResult.refreshData(keyward);
                }
            }
        });
        et_keyward.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an emptied field counts, and only when history is not already shown, so
                // repeated empty edits do not reload the history each time.
                if (StringUtils.isEmpty(editable.toString()) && current != fragmentHistory) {
                    showFragment(fragmentHistory);
                    fragmentHistory.refreshData();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The listeners read both fragments, and they are assigned here.
        fragmentHistory = FragmentSearchHistory.getInstance();
        fragmentResult = FragmentSearchResult.getInstance();
        showFragment(fragmentHistory);
    }

    /**
     * Shows the fragment at once (committed now), so a caller may use its views right after.
     */
    public void showFragment(Fragment fragment) {
        // Showing the fragment already current would open a transaction for nothing, so it is
        // skipped.
        if (fragment == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            // Hidden, not removed, so the outgoing fragment keeps its views and data.
            transaction.hide(current);
        }
        // A fragment is added once; each later switch to it only shows it again.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.content, fragment);
        }
        // Runs the transaction synchronously. It also does not throw when the activity's state is
        // already saved, though in that case the change may be lost on restore.
        transaction.commitNowAllowingStateLoss();
        // Set only after the commit, so current always names the fragment on screen.
        current = fragment;
    }
}
