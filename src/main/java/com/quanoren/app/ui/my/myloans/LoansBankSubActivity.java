/*
 * Opens a screen titled with the bank name the caller passes in the "bank_name" extra, under which
 * sits a vertical list backed by LoansBankSubAdapter. The caller starts it for a result with its
 * own request code. The view setup in initView has to run before initListener, because the
 * listener is attached to the adapter that initView creates.
 */
package com.quanoren.app.ui.my.myloans;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.ui.my.myloans.adapter.LoansBankSubAdapter;

public class LoansBankSubActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LoansBankSubAdapter adapter;

    /**
     * The caller picks the request code and gets it back in its own onActivityResult, so codes
     * from different screens must not clash.
     */
    public static void startActivity(Activity activity, String bank_name, int requestcode) {
        Intent it = new Intent(activity, LoansBankSubActivity.class);
        it.putExtra("bank_name", bank_name);
        activity.startActivityForResult(it, requestcode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_loans_bank_sub;
    }

    @Override
    protected void initView() {
        // The title comes straight from the launching intent; if the extra was omitted,
        // getStringExtra returns null and the title gets null.
        initTitle(R.drawable.ic_back1, getIntent().getStringExtra("bank_name"));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Fixed size and no item animator mean adapter changes only rebind rows, without
        // re-measuring the RecyclerView or animating the rows.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        adapter = new LoansBankSubAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
            }
        });
    }

    @Override
    protected void initData() {

    }
}
