/*
 * Gathers a loan application's amount and picked options, then sends them as multipart form parts.
 * initData requests banks, repayment methods and loan uses. onSuccess stores each reply in a model
 * list, chosen by the request code sent with it. Bottom dialogs built from those lists let the
 * user pick entries, and each pick stores a code in a field. Picking a bank clears the institution
 * and requests that bank's institutions. The submit button checks the required fields, the
 * agreement toggle and the shared loan code before posting, and both success and error open
 * CapitalHelpActivity with LOANS_TYPE set to 2.
 */
package com.quanoren.app.ui.home.loans_new.loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.BankModel;
import com.quanoren.app.model.DKUseModel;
import com.quanoren.app.model.HKFSModel;
import com.quanoren.app.model.LoandJGModel;
import com.quanoren.app.ui.home.insurance.details.InsuranceWebActivity;
import com.quanoren.app.ui.home.loans_new.APIPresenter;
import com.quanoren.app.ui.home.loans_new.CapitalHelpActivity;
import com.quanoren.app.ui.home.loans_new.CapitalHelpItemActivity;
import com.quanoren.app.ui.home.loans_new.LoansPresenter;
import com.quanoren.app.ui.home.loans_new.fragment.LoandFragment;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.SPUtils;
import com.quanoren.app.utils.TimeUtil;
import com.quanoren.app.widget.ButtomDialogView.ButtomDialogView;
import com.quanoren.library.utils.Log;
import com.quanoren.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * <p>申请订单</p>
 * <br>
 */
public class LoanActivity extends BaseActivity implements View.OnClickListener,APIPresenter.View{

    /**
     * Each lay* row opens a picker dialog on click, and the matching tv* view shows the chosen
     * label.
     */
    private LinearLayout layDB, layBANK,laySC, layJG, layHKFS,layYT;
    private EditText etApply;
    private TextView tvDB,tvBANK, tvJG, tvHKFS,tvSC,tvYT;//担保类型 银行  机构 还款方式

    private LoansPresenter presenter;

    private TextView btnTJ,tvAgree,tvTBXZ;

    /**担保方式*/
    private String assure_means_main;

    /**担保编号的数组*/
    private String[] DBId;

    /**
     * Term codes kept parallel to the labels from getSC: index i of one matches index i of the
     * other.
     */
    private String[] getSCid;

    /**银行编号*/
    private String bank_code;

    /**机构编号*/
    private String agencies;

    /**还款方式*/
    private String interest_cal_type, apply_term, loan_use;

    /**担保类型 银行列表 机构 贷款期限 贷款用途*/
    private List<String> data,bankData,jgData,SCData,DKUseData;

    /**银行列表*/
    private List<BankModel> bankModels;

    /**机构列表*/
    private List<LoandJGModel> jgModels;

    /**还款方式*/
    private List<HKFSModel> hkfsModels;

    /**贷款用途*/
    private List<DKUseModel> useModels;



    /**银行的类型*/
    private static final int BANK = 102;

    /**机构的类型*/
    private static final int JG = 103;

    /**贷款用途的类型*/
    private static final int YT = 104;

    /**提交的类型*/
    private static final int TJ = 105;

    /**还款方式的类型*/
    private static final int HKFS = 106;

    /**担保的类型*/
    private static final int DB = 101;

    /**点击切面所用的连接点*/
    private static final JoinPoint.StaticPart ON_CLICK_JOIN_POINT;

    static {
        // Builds the static join point once, when the class loads; onClick pairs it with the
        // current instance and the clicked view for each click.
        Factory factory = new Factory("LoanActivity.java", LoanActivity.class);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.loans_new.loan.LoanActivity",
                "android.view.View", "v", "", "void"), 247);
    }

  
    /**
     * DBId has six codes, one per label built by getDBData and in the same order. For example,
     * position 2 "质押" maps to "20". getSCid works the same way against getSC, so position 1 "6个月"
     * maps to "6".
     */
    public LoanActivity() {
        DBId = new String[]{"00", "10", "20", "30", "40", "50"};

        getSCid = new String[]{"3", "6", "9", "12"};
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_loan;
    }

    /**
     * Looks up every view the listeners and the text watcher use later, so these fields must be
     * set before initListener and initData touch them.
     */
    @Override protected void initView() {
        initTitle(R.drawable.ic_back2,"申请订单");
        etApply = (EditText) findViewById(R.id.et_apply);
        layDB = (LinearLayout) findViewById(R.id.layDB);
        layBANK = (LinearLayout) findViewById(R.id.layBANK);
        layJG = (LinearLayout) findViewById(R.id.layJG);
        layHKFS = (LinearLayout) findViewById(R.id.layHKFS);
        laySC = (LinearLayout) findViewById(R.id.laySC);
        tvSC = (TextView) findViewById(R.id.tvSC);
        layYT = (LinearLayout) findViewById(R.id.layYT);
        btnTJ = (TextView) findViewById(R.id.btn);
        tvAgree = (TextView) findViewById(R.id.tvAgree);
        tvTBXZ = (TextView) findViewById(R.id.tvBXTK);//申请协议

        tvDB = (TextView) findViewById(R.id.tvDB);
        tvBANK = (TextView) findViewById(R.id.tvBANK);
        tvJG = (TextView) findViewById(R.id.tvJG);
        tvHKFS = (TextView) findViewById(R.id.tvHKFS);
        tvYT = (TextView) findViewById(R.id.tvYT);
        initDBDialog();
    }

    @Override protected void initListener() {
        layDB.setOnClickListener(this);
        layBANK.setOnClickListener(this);
        layJG.setOnClickListener(this);
        layHKFS.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        layYT.setOnClickListener(this);
        btnTJ.setOnClickListener(this);
        tvTBXZ.setOnClickListener(this);
        laySC.setOnClickListener(this);
    }

    /**
     * Each request carries its own code, so onSuccess can tell the replies apart. Institutions are
     * not requested here; they are only fetched after a bank is picked.
     */
    @Override protected void initData() {
        presenter=new LoansPresenter(LoanActivity.this);
        presenter.getBanks(access_token,BANK);

        presenter.getHKFS(access_token,HKFS);

        presenter.getDKYT(access_token,YT);

        /**金额输入不能大于当初定好的总金额*/
        etApply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Appending "" turns the CharSequence into a String for the empty check and the
                // parse.
                String sum = s + "";
                // The empty check also covers the nested call caused by setText("") below, which
                // fires this watcher again with empty text.
                if (!sum.equals("")){
                    int amount = Integer.valueOf(sum);
                    // The limit is LoandFragment.HIGHEST_AMOUNT, parsed on every change. For
                    // example, with a limit of "50000", typing "60000" empties the field and shows
                    // the toast, while "50000" itself is kept.
                    if (amount > Integer.valueOf(LoandFragment.HIGHEST_AMOUNT)){
                        etApply.setText("");
                        showToast("金额过大，请输入合理贷款金额");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initDBDialog(){}

  

    /**
     * Builds a fresh list on every call and overwrites the data field. Its order must stay aligned
     * with DBId, because a dialog position indexes both.
     */
    private List<String> getDBData(){
        data = new ArrayList<>();
        data.add("信用");
        data.add("抵押");
        data.add("质押");
        data.add("保证");
        data.add("全额保证金");
        data.add("无担保方式");
        return data;
    }

    /**银行*/
    private List<String> getBANKData(){
        // Returns null until the BANK reply has arrived. Names are added in bankModels order, so a
        // dialog position can index bankModels directly.
        if(bankModels == null) return null;
        bankData = new ArrayList<>();

        for(BankModel obj:bankModels){
            bankData.add(obj.getBank_name());
        }

        return bankData;
    }

    /**机构*/
    private List<String> getJGData(){
        // jgModels is null until the JG reply for the current bank arrives, because a bank pick
        // resets it, so this returns null in that window.
        if(jgModels == null) return null;
        jgData = new ArrayList<>();
        for(LoandJGModel obj:jgModels){
            jgData.add(obj.getMachine_name());
        }

        return jgData;
    }

    /**还款方式：1 返回编号，其它返回名称*/
    private List<String> getHKFS(int type){
        // Both lists are filled in one loop, so texts.get(i) is the name for codes.get(i). For
        // example, with models (A, "equal"), (B, "interest"), type 1 gives [A, B] and type 2 gives
        // ["equal", "interest"].
        List<String> codes = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        if(hkfsModels == null) return null;
        
        for(HKFSModel obj:hkfsModels){
            codes.add(obj.getCode());

            texts.add(obj.getText());
        }

        if(type == 1){
            return codes;
        }else{
            return texts;
        }
    }

    /**贷款期限*/
    private List<String> getSC(){
        // The label order matches getSCid, so a picked position maps straight to a term code.
        SCData = new ArrayList<>();
        SCData.add("3个月");
        SCData.add("6个月");
        SCData.add("9个月");
        SCData.add("12个月");

        return SCData;
    }

    /**贷款用途*/
    private List<String> getYT(){

        // Contents are added in useModels order, so the dialog position can index useModels when
        // the id is read.
        if(useModels == null) return null;

        DKUseData = new ArrayList<>();
        for(DKUseModel obj:useModels){
            DKUseData.add(obj.getContent());
        }

        return DKUseData;
    }

    @Override public void onClick(View v) {
        try {
            // The join point records this activity and the clicked view. The finally block hands
            // it to the aspect even when a case returns early, for example on a failed validation.
            JoinPoint point = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.layDB:

                      new ButtomDialogView(LoanActivity.this,LoanActivity.this, getDBData(),new ButtomDialogView.OnCloseListener() {
                         @Override
                         public void onClick(int po) {
                             // getDBData builds an equal list again. The same position picks the
                             // label shown and the code stored from the parallel arrays.
                             tvDB.setText(getDBData().get(po));
                             assure_means_main = DBId[po];
                         }
                     }).show();
                     
                        break;

                    case R.id.layBANK:
                        //银行
                        new ButtomDialogView(LoanActivity.this, LoanActivity.this,getBANKData(),new ButtomDialogView.OnCloseListener() {
                            @Override
                            public void onClick(int po) {
                                // Reads bankModels rather than bankData; both share one order, so
                                // po gives the same bank.
                                tvBANK.setText(bankModels.get(po).getBank_name());

                                bank_code = bankModels.get(po).getBank_code();
                                // Clearing agencies, jgModels and the label forces the user to
                                // pick an institution again. Until then, submit stops at
                                // "请选择贷款机构", and no institution from a previous bank can be sent.
                                agencies = null;
                                jgModels = null;
                                tvJG.setText("");

                                // Each bank choice asks for that bank's institutions. jgModels is
                                // filled again when the JG response comes back.
                                presenter.getJiGou(access_token , bank_code,JG);

                            }
                        }).show();

                        break;

                    case R.id.layJG:
                        //机构
                        new ButtomDialogView(LoanActivity.this, LoanActivity.this,getJGData(),new ButtomDialogView.OnCloseListener() {
                            @Override
                            public void onClick(int po) {
                                // The position indexes jgModels, and the machine code becomes the
                                // agencies value sent as "agencies".
                                tvJG.setText(jgModels.get(po).getMachine_name());

                                agencies = jgModels.get(po).getMachine_code();

                            }
                        }).show();

                        break;

                    case R.id.layHKFS:
                        //还款方式
                        final List<String> list = getHKFS(1);
                        final List<String> list2 = getHKFS(2);

                        new ButtomDialogView(LoanActivity.this, LoanActivity.this,list2,new ButtomDialogView.OnCloseListener() {
                            @Override
                            public void onClick(int po) {
                                tvHKFS.setText(list2.get(po));

                                interest_cal_type = list.get(po);

                            }
                        }).show();

                        break;

                    case R.id.laySC:
                        //贷款期限
                        new ButtomDialogView(LoanActivity.this, LoanActivity.this,getSC(),new ButtomDialogView.OnCloseListener() {
                            @Override
                            public void onClick(int po) {
                                tvSC.setText(getSC().get(po));

                                // For example, po 3 shows "12个月" and sets apply_term to "12".
                                apply_term = getSCid[po];
                            }
                        }).show();

                        break;

                    case R.id.layYT:
                        //贷款用途
                        new ButtomDialogView(LoanActivity.this, LoanActivity.this,getYT(),new ButtomDialogView.OnCloseListener() {
                            @Override
                            public void onClick(int po) {
                                tvYT.setText(getYT().get(po));

                                // The model id is turned into a String by concatenation, so it can
                                // go into the form part.
                                loan_use = useModels.get(po).getId() + "";
                            }
                        }).show();

                        break;

                    case R.id.tvAgree:
                        //同意按钮
                        if (tvAgree.isSelected()) {
                            tvAgree.setSelected(false);
                        } else {
                            tvAgree.setSelected(true);
                        }

                        break;

                    case R.id.tvBXTK:
                        //申请协议
                        Intent intent = new Intent(LoanActivity.this,InsuranceWebActivity.class);
                        Bundle bundle2 = new Bundle();
                        Log.D("LoandFragment.LOANDID__" + LoandFragment.LOANDID);
                        String url2 = "http://app.example/v/projects/home/hotspot/Insurance_agreement.html?id=" + LoandFragment.LOANDID
                                + "&"+ TimeUtil.timeMillis();
                        bundle2.putString("URL",url2);
                        
                        bundle2.putString("TITLE","申请协议");
                        intent.putExtras(bundle2);

                        startActivity(intent);

                        break;

                    case R.id.btn:
                        //申请金额
                        String apply_amt  = etApply.getText().toString().trim();
                        
                        // Checks run in a fixed order. The first missing value shows its toast and
                        // returns, and the aspect in finally still runs.
                        if(StringUtils.isEmpty(apply_amt)){
                            showToast("请输入贷款金额"); return;
                        }
                        
                        //担保方式
                        if(StringUtils.isEmpty(assure_means_main)){
                            showToast("请选择贷款担保方式"); return;
                        }
                        
                        //银行编号
                        if(StringUtils.isEmpty(bank_code)){
                            showToast("请选择贷款银行"); return;
                        }
                        
                        //机构编号
                        if(StringUtils.isEmpty(agencies)){
                            showToast("请选择贷款机构"); return;
                        }

                        //还款方式
                        if(StringUtils.isEmpty(interest_cal_type)){
                            showToast("请选择还款方式"); return;
                        }

                        //贷款期限
                        if(StringUtils.isEmpty(apply_term)){
                            showToast("请选择贷款时长"); return;
                        }

                        //贷款期限
                        if(StringUtils.isEmpty(apply_term)){
                            showToast("请输入贷款时长"); return;
                        }

                        //贷款用途
                        if(StringUtils.isEmpty(loan_use)){
                            showToast("请选择贷款用途"); return;
                        }

                        if(!tvAgree.isSelected()){
                            showToast("请阅读并同意《申请协议》");return;
                        }

                        // LOAN_CODE is also set to null after a successful submit in onSuccess, so
                        // tapping again shows "申请已提交" instead of posting a second time.
                        if(CapitalHelpItemActivity.LOAN_CODE == null){
                            showToast("申请已提交");return;
                        }

                        // Builds each value as a form field, then hands only the parts list to the
                        // presenter with the TJ request code.
                        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        
                        builder.addFormDataPart("loan_code" , CapitalHelpItemActivity.LOAN_CODE);
                        builder.addFormDataPart("apply_amt" , apply_amt);
                        builder.addFormDataPart("assure_means_main" , assure_means_main);
                        builder.addFormDataPart("loan_bank" , bank_code);
                        builder.addFormDataPart("agencies" , agencies);
                        builder.addFormDataPart("apply_term" , apply_term);
                        
                        builder.addFormDataPart("loan_use" , loan_use);
                        builder.addFormDataPart("interest_cal_type" , interest_cal_type);
                        
                        MultipartBody requestBody = builder.build();

                        List<MultipartBody.Part> parts = requestBody.parts();

                        /**申请借款*/
                        presenter.upLoand(access_token , parts,TJ);
                        break;
                }
            } finally {
                //每次点击后交给点击切面处理
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Anything thrown by the switch or by the aspect is rethrown as is, without being
            // wrapped.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void loading(boolean l) {
        if (l) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onSuccess(Object o) {

    }

    /**
     * requestCode is the code passed with the request. The unchecked casts rely on the presenter
     * returning the list type that matches each code.
     */
    @Override
    public void onSuccess(Object o, int requestCode) {

        switch (requestCode){
            case BANK:
                bankModels = (List<BankModel>)o;

                break;

            case JG:
                jgModels = (List<LoandJGModel>)o;

                break;

            case YT:
                useModels = (List<DKUseModel>)o;

                break;

            case TJ:
                // Clearing the shared loan code means a later tap on submit in this screen is
                // stopped by the LOAN_CODE null check.
                CapitalHelpItemActivity.LOAN_CODE = null;
                //申请成功
                showToast("申请成功");

                // Stores 2 under LOANS_TYPE, just as onError does, before CapitalHelpActivity
                // opens.
                SPUtils.getInstance().setInt("LOANS_TYPE",2);
                
                Intent intent = new Intent(LoanActivity.this,CapitalHelpActivity.class);
                startActivity(intent);

                break;

            case HKFS:
                hkfsModels = (List<HKFSModel>)o;
                break;

        }

    }

    /**
     * No request code is checked here, so an error from any request, including the list loads in
     * initData, shows the message and leaves for CapitalHelpActivity.
     */
    @Override
    public void onError( @NonNull String error) {
        showToast(error);
        SPUtils.getInstance().setInt("LOANS_TYPE",2);

        Intent intent = new Intent(LoanActivity.this,CapitalHelpActivity.class);
        startActivity(intent);
    }

    @Override
    public void onFailure( @NonNull String msg) {
    }

    /**不声明受检异常地重新抛出*/
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable goes up unchanged and no checked
        // exception has to be declared. The method never returns; its RuntimeException return type
        // only lets the caller write "throw".
        throw (T) thrown;
    }

}
