/*
 * Lets the user pick a bank from a server-supplied list and hands the chosen item back to the
 * caller. initData makes a first request with no keyword. Later searches come from the keyboard's
 * search action or the search button, and both read the same input field. searchBank shows the
 * loading indicator, sends the keyword (or the stored coordinates when there is no keyword) to
 * getNDbankList, then either fills the adapter or shows the no-data prompt. Tapping a row returns
 * that row's CtsBankModel.DataBean under "bank_item" with RESULT_OK and closes the screen.
 */
package com.quanoren.app.ui.my.myloans;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.CtsBankModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.myloans.adapter.LoansChooseBankAdapter;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.Utils;
import com.quanoren.library.utils.PrefsUtils;

import java.util.List;

public class LoansChooseBankActivity extends BaseActivity {
    private LoansChooseBankAdapter adapter;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private EditText et_keyward;
    private TextView tv_search;

    /**
     * Started for a result, because the selected bank is only delivered through setResult in the
     * item click handler.
     */
    public static void startActivity(Activity activity, int requestcode) {
        Intent it = new Intent(activity, LoansChooseBankActivity.class);
        activity.startActivityForResult(it, requestcode);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_loans_choose_bank;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "选择银行");
        initPrompt();

        // Despite its id, this field is the keyword box whose text the search handlers read.
        et_keyward = ((EditText) findViewById(R.id.et_address_input));

        tv_search = (TextView) findViewById(R.id.tv_search);

        swipeLayout = ((SwipeToLoadLayout) findViewById(R.id.swipeLayout));
        // Pull-to-refresh and load-more are both off, so the SwipeToLoadLayout only hosts the list
        // and new data arrives only through searchBank.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        adapter = new LoansChooseBankAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // This handler depends on the adapter created in initView, so initView must run first.
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // The position indexes the list last passed to replaceAll, so the tapped row and
                // the returned item match.
                CtsBankModel.DataBean data = adapter.getData().get(position);
                Intent it = new Intent();
                // Putting the bean into the intent requires its type to fit one of Intent's
                // putExtra overloads, such as Serializable or Parcelable; the caller reads it back
                // from the result data under "bank_item".
                it.putExtra("bank_item", data);
                setResult(RESULT_OK, it);
                finish();
            }
        });
        et_keyward.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a search; returning false for other actions
                // leaves them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywards = et_keyward.getText().toString();
                    // The keyboard is hidden before the request starts, so it does not cover the
                    // loading indicator or the results.
                    Utils.hideKeyboard(LoansChooseBankActivity.this);
                    searchBank(keywards);
                    return true;
                }
                return false;
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keywards = et_keyward.getText().toString();
                Utils.hideKeyboard(LoansChooseBankActivity.this);
                searchBank(keywards);
            }
        });
    }

    @Override
    protected void initData() {
        // The first load sends no keyword, so the request is built from the stored location alone.
        searchBank(null);
    }

    private void searchBank(String keywards) {
        showLoading();
        String latitude = null;
        String longitude = null;
        // Coordinates are read only when there is no keyword; when a keyword is typed, both stay
        // null and the server gets only the keyword. The stored values are cast to String, so they
        // must have been saved as strings.
        if (StringUtils.isEmpty(keywards)) {
            latitude = (String) PrefsUtils.read(this, "latitude", null);
            longitude = (String) PrefsUtils.read(this, "longitude", null);
        }
        Task.createShop(APIService.class, "https://bank-api.example/").getNDbankList(access_token, keywards, longitude, latitude).enqueue(new Callback<CtsBankModel>() {
            @Override
            public void onSuccess(@Nullable CtsBankModel ctsBankModel) {
                cancelLoading();
                // A null response and a null or empty data list both lead to the no-data prompt.
                if (null == ctsBankModel) {
                    showNoData();
                } else {
                    List<CtsBankModel.DataBean> data = ctsBankModel.getData();
                    if (null == data || data.size() == 0) {
                        showNoData();
                    } else {
                        hidePrompt();
                        // replaceAll swaps in the new rows rather than appending them, so each
                        // search shows only its own results.
                        adapter.replaceAll(data);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // On failure, only the loading indicator is dismissed; the list and prompt keep
                // whatever state they had before.
                cancelLoading();
            }
        });
    }
}
