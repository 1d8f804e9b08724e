/*
 * Lists the accounts found for an ID. It reads a JSON string from the "bundle" extra, parses it
 * back into AccountByIDcodeModel objects with Gson, and gives them to a vertical RecyclerView
 * adapter. initView must create the adapter before initData fills it.
 */
package com.quanoren.app.ui.my.my.accountmanager;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.AccountByIDcodeModel;
import com.quanoren.app.ui.my.my.accountmanager.adapter.AccountSelectResultAdapter;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.List;

public class AccountSelectResultActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private AccountSelectResultAdapter adapter;

    /**
     * bundle is expected to be a JSON array of account models, matching the JSON the input screen
     * builds from its result list.
     */
    public static void startActivity(Activity activity, String bundle) {
        Intent it = new Intent(activity, AccountSelectResultActivity.class);
        it.putExtra("bundle", bundle);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account_select_result;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "名下链花账户");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Fixed size tells RecyclerView that item changes never resize the list itself. A null
        // item animator turns off change animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // The divider height is the size_1 dimension converted to pixels and cut down to an int,
        // so 1.5px becomes 1.
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.size_1)));
        recyclerView.setLayoutManager(manager);
        adapter = new AccountSelectResultAdapter(recyclerView);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        String bundle = getIntent().getStringExtra("bundle");
        // The anonymous TypeToken subclass keeps the List element type at runtime, so Gson builds
        // AccountByIDcodeModel objects instead of maps. If the extra is missing, fromJson on a
        // null string returns null, and the adapter receives null.
        List<AccountByIDcodeModel> accounts = new Gson().fromJson(bundle, new TypeToken<List<AccountByIDcodeModel>>() {
        }.getType());
        adapter.setDatas(accounts);
    }
}
