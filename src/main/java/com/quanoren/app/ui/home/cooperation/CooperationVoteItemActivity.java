/*
 * Shows one vote. It loads the vote by id through the presenter, renders the title, the HTML body
 * and the options, lets the user pick options while voting is open, and submits the picks. Results
 * come back through onSuccess: type 0 carries the vote model, and type 1 carries a message and
 * closes the screen. Selections live in map, keyed by option id. Both onItemClick and the
 * adapter's binding read this map, so each change to it is followed by a full adapter refresh. The
 * button joins the selected ids into one comma-separated string for setVote.
 */
package com.quanoren.app.ui.home.cooperation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.CooperationVoteItemModel;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.library.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CooperationVoteItemActivity extends BaseActivity implements CooperationPresenter.View,
        AbsRecyclerViewAdapter.OnItemClickListener,View.OnClickListener{

    /**
     * Presenter that reports back to this activity through onSuccess, onError, onFailure and
     * loading.
     */
    private CooperationContract presenter;
    private  WebView wvContent;
    private TextView tvTitle,tvModel,btn;
    private RecyclerView rvSelect;
    private VoteItemAdapter mAdapter;
    /**
     * 1 means voting is open. Any other value, including the default 0 when the extra is missing,
     * is treated as ended and makes the rows show vote counts.
     */
    private int vote_type;
    private CooperationVoteItemModel model;
    /**
     * Set from the loaded model; 1 selects single-choice handling in onItemClick.
     */
    private int single;//是否单选
    private String vote_id;
    /**
     * Maps an option id to its selected flag and is created on the first tap. Deselecting removes
     * the key, so the entries written here are always true.
     */
    private Map<String,Boolean> map;

    @Override
    protected int getContentView() {
        return R.layout.activity_coo_vote_item;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "议事详情");
        tvTitle= (TextView) findViewById(R.id.tv_coo_vote_item_title);
        tvModel= (TextView) findViewById(R.id.tv_coo_vote_item_model);
        wvContent= (WebView) findViewById(R.id.wv_coo_content);
        rvSelect= (RecyclerView) findViewById(R.id.rv_coo_vote_select);
        btn= (TextView) findViewById(R.id.tv_coo_vote_item);
    }

    @Override
    protected void initListener() {
        btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        vote_type = getIntent().getIntExtra("CooperationVoteItemActivity_vote_type",0);
        vote_id = getIntent().getStringExtra("CooperationVoteItemActivity");
        presenter = new CooperationContract(this);
        // Request type 0 asks for the vote details. Its result reaches onSuccess case 0, which
        // calls showContent, and showContent needs mAdapter, which is set just below.
        presenter.getVoteItem(access_token, vote_id, 0);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rvSelect.setHasFixedSize(true);
        rvSelect.setItemAnimator(null);
        rvSelect.setLayoutManager(mLinearLayoutManager);
        rvSelect.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.x42)));
        // The adapter does not keep the constructor's second argument; it reads the activity's
        // vote_type field directly.
        rvSelect.setAdapter(mAdapter=new VoteItemAdapter(rvSelect,vote_type));
        mAdapter.setOnItemClickListener(this);
    }


    private void showContent(CooperationVoteItemModel model) {
        tvTitle.setText(model.getVote_title());
        mAdapter.getList(model.getVote_options());
        single=model.getVote_single();
        // The WebView is left empty when the vote has no body.
        if (model.getVote_content()!=null){
            CooWebViewClient.setHtml(wvContent, model.getVote_content());
        }
        if (model.getVote_single()==1){
            tvModel.setText("选择投票（单选）");
        }else{
            tvModel.setText("选择投票（多选）");
        }
        if (vote_type==1){
            btn.setText("确定投票");
        }else{
            btn.setText("已结束");
            // Ended votes get a greyed, non-clickable button, so onClick does not submit for them.
            btn.setClickable(false);
            btn.setBackgroundResource(R.color.cut_off_color);
        }
    }

    @Override
    public void onSuccess(Object object, int type) {
        switch (type){
            case 0:
                // Kept in a field because onItemClick looks up option ids by position in its
                // options list.
                model = (CooperationVoteItemModel) object;
                Log.D(model.toString());
                showContent(model);
                break;
            //投票提交
            case 1:
                showToast((String)object);
                finish();
                break;
        }
    }

    @Override
    public void loading(boolean isDone) {
        if (isDone) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onError(@NonNull String message) {
        showToast(message);
    }

    @Override
    public void onFailure(@NonNull String message) {
        showToast(message);
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        // Taps are ignored when voting is not open.
        if (vote_type==1){
            if (map==null){
                map=new HashMap<>();
            }
            if (single==1){
                // For a single-choice vote, clearing first leaves exactly one entry, the tapped
                // option, so tapping another option moves the selection to it.
                map.clear();
                String id = model.getVote_options().get(position).getId();
                map.put(id,true);
                mAdapter.notifyDataSetChanged();
            }else{

                String id = model.getVote_options().get(position).getId();
                // Multiple choice toggles each option. Tapping id 5 once stores 5 as true, and
                // tapping it again removes it.
                if (map.get(id)!=null){
                    if (map.get(id)){
                        map.remove(id);
                    }else{
                        map.put(id,true);
                    }
                }else{
                    map.put(id,true);

                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With keys 3 and 7 this builds "3,7,", and the trailing comma is then dropped to send
        // "3,7". The order follows HashMap iteration, not tap order, and with no picks an empty
        // string is sent.
        String id="";
        if (map!=null){
          for (String key:map.keySet()){
              id+=key+",";
          }
        }
        // Removes only the last character, and only when it is a comma, so an empty string passes
        // through unchanged.
        if (id.length()>0&&id.substring(id.length()-1,id.length()).equals(",")){
            id=id.substring(0,id.length()-1);
        }
        presenter.setVote(access_token,vote_id,id);
    }


    /*============================================================
    *            内部类VoteItemAdapter
    * ============================================================
    */
    private class VoteItemAdapter extends AbsRecyclerViewAdapter  {

        private Context mContext;
        private List<CooperationVoteItemModel.VoteOptionsBean> list;



        /**
         * vote_status is ignored, and binding reads the enclosing activity's vote_type and map.
         */
        public VoteItemAdapter(RecyclerView recyclerView, int vote_status) {
            super(recyclerView);
        }

        @Override
        public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Keeps the parent's context for inflating rows.
            mContext=parent.getContext();
            return new ViewHolde(LayoutInflater.from(mContext).
                    inflate(R.layout.adapter_coo_vote_item,parent,false));
        }

        /**
         * Replaces the option list and redraws all rows. Despite its name, it sets the list rather
         * than returning it.
         */
        public void getList(List<CooperationVoteItemModel.VoteOptionsBean> list){
            this.list=list;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(ClickableViewHolder holder, int position) {
            if (holder instanceof ViewHolde){
                ViewHolde holde = (ViewHolde) holder;
                // Every row starts unselected because holders are recycled. Without this reset, a
                // reused row could keep another option's tick.
                holde.ivSelect.setImageDrawable(getResources().getDrawable(R.drawable.ic_coo_vote_item_false));
                holde.tvSelect.setText(list.get(position).getVote_option());
                if (vote_type==1){
                    if (map!=null){

                        if (map.get(list.get(position).getId())!=null){
                            if (map.get(list.get(position).getId())){
                                holde.ivSelect.setImageDrawable(getResources().getDrawable(R.drawable.ic_coo_vote_item_true));
                            }
                        }
                    }
                }else{
                    // Ended votes show each option's vote count instead of a selection tick.
                    holde.tvSelect.setText(list.get(position).getVote_option()+" (获取选票"+list.get(position).getVote_num()+"票)");
                }
            }
            super.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // Zero rows until getList has delivered the options.
            return list==null?0:list.size();
        }

        class ViewHolde extends ClickableViewHolder{

            public LinearLayout llSelect;
            public TextView tvSelect;
            public ImageView ivSelect;

            public ViewHolde(View itemView) {
                super(itemView);
                llSelect= (LinearLayout) $(R.id.ll_coo_vote_item_selsect);
                tvSelect= (TextView) $(R.id.tv_coo_vote_item_selsect);
                ivSelect= (ImageView) $(R.id.iv_coo_vote_item_selsect);
            }
        }
    }


}
