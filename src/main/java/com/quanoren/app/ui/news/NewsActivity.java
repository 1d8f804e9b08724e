/*
 * Opens the news screen, which puts a single NewsHomeListFragment into the frame_content
 * container. Callers can pass a start index as the "index" extra, and the fragment is built with
 * that value, or with 0 when no index was passed.
 */
package com.quanoren.app.ui.news;

import android.app.Activity;
import android.content.Intent;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.ui.news.fragment.NewsHomeListFragment;

public class NewsActivity extends BaseActivity {


    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, NewsActivity.class);
        activity.startActivity(it);
    }

    /**
     * The index travels as the "index" int extra that initView reads back.
     */
    public static void startActivity(Activity activity, int index) {
        Intent it = new Intent(activity, NewsActivity.class);
        it.putExtra("index", index);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_news;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "云禾资讯");

        // Defaults to 0 when the activity was started without an index.
        int index = getIntent().getIntExtra("index", 0);
        // replace clears any fragment already in the container, and commitAllowingStateLoss lets
        // the commit go through even after state has been saved, at the cost of the change
        // possibly not being restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_content, NewsHomeListFragment.getInstance(index))
                .commitAllowingStateLoss();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }


}
