/*
 * Collects a loan request (amount, bank, branch, purpose, guarantee type, repayment method and
 * term) and forwards the chosen codes to CapitalTwoActivity. initData sends presenter requests,
 * and their replies reach onSuccess with a request number that selects which option list to fill.
 * Each picker dialog builds its labels from those lists when tapped and stores the matching code
 * in a field, while the visible text stays in the TextViews. Choosing a bank clears the branch and
 * requests that bank's branches, so the branch must be picked after the bank. A background thread
 * meanwhile saves the user's two ID card images locally.
 */
package com.quanoren.app.ui.home.loans_new;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.AnxAuthConfigModel;
import com.quanoren.app.model.BankModel;
import com.quanoren.app.model.DKUseModel;
import com.quanoren.app.model.HKFSModel;
import com.quanoren.app.model.LoandJGModel;
import com.quanoren.app.model.LoansUserModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.FileUtils;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ButtomDialogView.ButtomDialogView;
import com.quanoren.app.widget.ShapeButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CapitalOneActivity extends BaseActivity implements View.OnClickListener, AnxContract.View, APIPresenter.View {
    private ImageView iv_close;
    private EditText et_input_money;
    private TextView tv_bank_name, tv_bank_zhi, tv_yongtu, tv_danbao, tv_fangshi, tv_time;
    private ShapeButton btn_next;

    private AnxPresenter presenter;
    private LoansPresenter loansPresenter;
    /**
     * Codes chosen in the dialogs and passed unchanged to CapitalTwoActivity. Each stays null
     * until its dialog is used, and the button check tests the TextView text rather than these
     * fields.
     */
    private String bank_code, agencies, loan_use, assure_means_main, interest_cal_type, apply_term;
    /**
     * Guarantee codes matched by index to the six labels from getDBData, so both must keep the
     * same order and length; picking the third label stores "20".
     */
    private String[] DBId = {"00", "10", "20", "30", "40", "50"};
    /**
     * Term values in months, matched by index to the four labels from getSC; picking position 2
     * stores "9".
     */
    private String[] getSCid = {"3", "6", "9", "12"};
    private LoansUserModel user_model;
    /**
     * Request numbers passed to the presenters and echoed back as what in onSuccess, which uses
     * them to choose the list to fill; the product config uses 1 instead.
     */
    private static final int BANK = 0x66;
    private static final int JG = 0x67;
    private static final int YT = 0x68;
    private static final int HKFS = 0x6a;

    /**
     * Option lists filled by onSuccess. Each is null until its response arrives, and until then
     * the matching getter returns null.
     */
    private List<BankModel> bankModels;
    private List<LoandJGModel> jgModels;
    private List<DKUseModel> useModels;
    private List<HKFSModel> hkfsModels;

    // Join point handed to AspectHelper around every onClick call
    private static JoinPoint.StaticPart onClickPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static join point describing onClick once, when the class loads; onClick pairs it
     * with each call's view.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CapitalOneActivity.java", CapitalOneActivity.class);
        onClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.loans_new.CapitalOneActivity",
                        "android.view.View", "view", "", "void"), 146);
    }

    /**
     * Opens the form and passes the user model as a serializable extra, which initData reads back
     * under the same key.
     */
    public static void startActivity(Activity activity, LoansUserModel user_model) {
        Intent intent = new Intent(activity, CapitalOneActivity.class);
        intent.putExtra("user_model", user_model);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_capital_one;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "填写需求");
        et_input_money = findViewById(R.id.et_input_money);
        iv_close = findViewById(R.id.iv_close);
        tv_bank_name = findViewById(R.id.tv_bank_name);
        tv_bank_zhi = findViewById(R.id.tv_bank_zhi);
        tv_yongtu = findViewById(R.id.tv_yongtu);
        tv_danbao = findViewById(R.id.tv_danbao);
        tv_fangshi = findViewById(R.id.tv_fangshi);
        tv_time = findViewById(R.id.tv_time);
        btn_next = findViewById(R.id.btn_next);
    }

    @Override
    protected void initListener() {
        iv_close.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        tv_bank_name.setOnClickListener(this);
        tv_bank_zhi.setOnClickListener(this);
        tv_yongtu.setOnClickListener(this);
        tv_danbao.setOnClickListener(this);
        tv_fangshi.setOnClickListener(this);
        tv_time.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Read back from the extra written by startActivity and later passed unchanged to the next
        // screen.
        user_model = (LoansUserModel) getIntent().getSerializableExtra("user_model");
        // AnxPresenter passes true when its request starts and false when it ends, the reverse of
        // LoansPresenter, so its flag is turned round before it reaches loading.
        presenter = new AnxPresenter(new AnxContract.View() {
            @Override
            public void loading(boolean isLoading) {
                CapitalOneActivity.this.loading(!isLoading);
            }

            @Override
            public void onError(@NonNull String message) {
                CapitalOneActivity.this.onError(message);
            }

            @Override
            public void onSuccess(Object object, int what) {
                CapitalOneActivity.this.onSuccess(object, what);
            }
        });
        // Product config request, answered with what = 1; a config whose is_auth is 0 brings up
        // the consent dialog.
        presenter.getAnxProductConfig(access_token, 1);
        loansPresenter = new LoansPresenter(this);
        // Banks, purposes and repayment methods are loaded up front, while branches are requested
        // only once a bank has been chosen.
        loansPresenter.getBanks(access_token, BANK);

        loansPresenter.getDKYT(access_token, YT);
        loansPresenter.getHKFS(access_token, HKFS);

        // Runs alongside the requests above on its own thread, so the form can be used while the
        // images download.
        saveUserIDImage();
    }

    private void saveUserIDImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //耗时操作需要开启子线程
                try {

                    // submit returns a future and get blocks this worker thread until the file is
                    // ready, so the back image is saved before the front download starts.
                    FutureTarget<File> backTarget = Glide.with(CapitalOneActivity.this)
                            .asFile()
                            .load(UserManager.getInstance().getUserModel().getId_reverse())
                            .submit();

                    File backFile = backTarget.get();
                    // Copies the cached file under a fixed name; the two names keep the back and
                    // front images apart.
                    FileUtils.FileToLocal(backFile, "idcard_back.jpg");


                    FutureTarget<File> frontTarget = Glide.with(CapitalOneActivity.this)
                            .asFile()
                            .load(UserManager.getInstance().getUserModel().getId_positive())
                            .submit();

                    File frontFile = frontTarget.get();
                    FileUtils.FileToLocal(frontFile, "idcard_front.jpg");

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    @Override
    public void onClick(View view) {
        try {
            // Builds the join point for this call. The finally block hands it to AspectHelper
            // after the switch, even when a branch returns early or throws.
            JoinPoint point = Factory.makeJP(onClickPoint, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.iv_close:
                        et_input_money.setText("");
                        break;
                    case R.id.btn_next:
                        String et_input_money_s = et_input_money.getText().toString();
                        // An empty amount or exactly "0" stops here, with the field's hint as the
                        // message; other strings such as "00" get through.
                        if (StringUtils.isEmpty(et_input_money_s) || "0".equals(et_input_money_s)) {
                            showToast(et_input_money.getHint().toString());
                            return;
                        }
                        String bank_name_s = tv_bank_name.getText().toString();
                        String bank_zhi_s = tv_bank_zhi.getText().toString();
                        String tv_yongtu_s = tv_yongtu.getText().toString();
                        String tv_danbao_s = tv_danbao.getText().toString();
                        String tv_fangshi_s = tv_fangshi.getText().toString();
                        String tv_time_s = tv_time.getText().toString();

                        // The pickers are checked in screen order and only the first empty one is
                        // reported, with its hint as the toast text.
                        if (StringUtils.isEmpty(bank_name_s)) {
                            showToast(tv_bank_name.getHint().toString());
                            return;
                        }
                        if (StringUtils.isEmpty(bank_zhi_s)) {
                            showToast(tv_bank_zhi.getHint().toString());
                            return;
                        }
                        if (StringUtils.isEmpty(tv_yongtu_s)) {
                            showToast(tv_yongtu.getHint().toString());
                            return;
                        }
                        if (StringUtils.isEmpty(tv_danbao_s)) {
                            showToast(tv_danbao.getHint().toString());
                            return;
                        }
                        if (StringUtils.isEmpty(tv_fangshi_s)) {
                            showToast(tv_fangshi.getHint().toString());
                            return;
                        }
                        if (StringUtils.isEmpty(tv_time_s)) {
                            showToast(tv_time.getHint().toString());
                            return;
                        }

                        // Forwards the codes rather than the displayed labels; the dialog
                        // callbacks below set those codes.
                        CapitalTwoActivity.startActivity(this, user_model, et_input_money_s, bank_code, agencies, loan_use, assure_means_main, interest_cal_type, apply_term);
                        break;
                    case R.id.tv_bank_name:
                        // Passes whatever getBANKData returns, which is null until the bank
                        // response has arrived.
                        ButtomDialogView dialogView1 = new ButtomDialogView(this, this, getBANKData(), new ButtomDialogView.OnCloseListener() {
                            @Override
                            public void onClick(int position) {
                                tv_bank_name.setText(bankModels.get(position).getBank_name());
                                bank_code = bankModels.get(position).getBank_code();
                                // A new bank invalidates the branch, so its text, code and list
                                // are cleared before the new branch list is requested; the form
                                // check then fails until a branch is picked again.
                                tv_bank_zhi.setText("");
                                agencies = null;
                                jgModels = null;
                                loansPresenter.getJiGou(access_token, bank_code, JG);
                            }
                        });
                        dialogView1.show();

                        break;
                    case R.id.tv_bank_zhi:
                        ButtomDialogView dialogView2 = new ButtomDialogView(this, this, getJGData(), new ButtomDialogView.OnCloseListener() {
                            @Override
                            public void onClick(int position) {
                                // The position indexes jgModels directly, because getJGData built
                                // the shown labels from the same list in the same order.
                                tv_bank_zhi.setText(jgModels.get(position).getMachine_name());
                                agencies = jgModels.get(position).getMachine_code();
                            }
                        });
                        dialogView2.show();
                        break;
                    case R.id.tv_yongtu:
                        ButtomDialogView dialogView3 = new ButtomDialogView(this, this, getYT(), new ButtomDialogView.OnCloseListener() {
                            @Override
                            public void onClick(int position) {
                                // getYT rebuilds the label list from useModels, so the position
                                // lines up with useModels on the next line.
                                tv_yongtu.setText(getYT().get(position));
                                // Stores the purpose id as a string, so id 5 becomes "5".
                                loan_use = useModels.get(position).getId() + "";
                            }
                        });
                        dialogView3.show();
                        break;
                    case R.id.tv_danbao:
                        ButtomDialogView dialogView4 = new ButtomDialogView(this, this, getDBData(), new ButtomDialogView.OnCloseListener() {
                            @Override
                            public void onClick(int position) {
                                tv_danbao.setText(getDBData().get(position));
                                // Indexes DBId, which lines up with the labels from getDBData.
                                assure_means_main = DBId[position];
                            }
                        });
                        dialogView4.show();
                        break;
                    case R.id.tv_fangshi:
                        // Codes and texts come from one pass over the same models as two parallel
                        // lists, so a tapped position maps the shown text to its code.
                        List<String> key = getHKFS(1);
                        List<String> value = getHKFS(2);
                        ButtomDialogView dialogView5 = new ButtomDialogView(this, this, value, new ButtomDialogView.OnCloseListener() {
                            @Override
                            public void onClick(int position) {
                                tv_fangshi.setText(value.get(position));
                                interest_cal_type = key.get(position);
                            }
                        });
                        dialogView5.show();
                        break;
                    case R.id.tv_time:
                        ButtomDialogView dialogView6 = new ButtomDialogView(this, this, getSC(), new ButtomDialogView.OnCloseListener() {
                            @Override
                            public void onClick(int position) {
                                tv_time.setText(getSC().get(position));
                                // Position 3 shows the last label and stores "12".
                                apply_term = getSCid[position];
                            }
                        });
                        dialogView6.show();
                        break;
                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            // Rethrows whatever the body or AspectHelper threw, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Reassigned on every getDBData call.
     */
    private List<String> data;

    /**
     * Maps each bank to its name in list order, so a dialog position indexes bankModels directly.
     */
    private List<String> getBANKData() {
        if (bankModels == null) {
            return null;
        }
        List<String> data = new ArrayList<>();
        for (BankModel m : bankModels) {
            data.add(m.getBank_name());
        }

        return data;
    }

    /**
     * Branch names in jgModels order; null before the first branch response and right after a bank
     * change.
     */
    private List<String> getJGData() {
        if (jgModels == null) {
            return null;
        }
        List<String> data2 = new ArrayList<>();
        for (LoandJGModel m : jgModels) {
            data2.add(m.getMachine_name());
        }

        return data2;
    }

    /**
     * Purpose texts in useModels order, so position i is useModels.get(i).
     */
    private List<String> getYT() {
        if (useModels == null) {
            return null;
        }
        List<String> data3 = new ArrayList<>();
        for (DKUseModel m : useModels) {
            data3.add(m.getContent());
        }

        return data3;
    }

    /**
     * Fixed guarantee labels whose order must match DBId.
     */
    private List<String> getDBData() {
        data = new ArrayList<>();

        data.add("信用");
        data.add("抵押");
        data.add("质押");
        data.add("保证");
        data.add("全额保证金");
        data.add("无担保方式");
        return data;
    }

    /**
     * Fixed term labels whose order must match getSCid.
     */
    private List<String> getSC() {
        List<String> data5 = new ArrayList<>();

        data5.add("3个月");
        data5.add("6个月");
        data5.add("9个月");
        data5.add("12个月");
        return data5;
    }


    /**
     * A type of 1 returns the codes and any other value returns the display texts; both lists come
     * from one loop, so index i in each refers to the same model.
     */
    private List<String> getHKFS(int type) {
        if (hkfsModels == null) {
            return null;
        }
        List<String> data6_key = new ArrayList<>();
        List<String> data6_value = new ArrayList<>();
        for (HKFSModel m : hkfsModels) {
            data6_key.add(m.getCode());
            data6_value.add(m.getText());
        }
        if (type == 1) {
            return data6_key;
        } else {
            return data6_value;
        }

    }


    /**
     * Hides the indicator on true and shows it on false; calls from AnxPresenter reach here
     * through the inverting wrapper in initData.
     */
    @Override
    public void loading(boolean loading) {
        // LoansPresenter passes false when a request starts and true when it ends.
        if (loading) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onSuccess(Object response) {

    }

    @Override
    public void onSuccess(Object response, int what) {

        // what is the request number given when the call was made; numbers not listed are ignored.
        switch (what) {
            case 1:
                AnxAuthConfigModel model = (AnxAuthConfigModel) response;
                // Only is_auth 0 prompts, and any other value leaves the form usable without a
                // dialog.
                if (model.getIs_auth() == 0) {
                    showAuthDialog(model.getTitle());
                }
                break;

            case BANK:
                // Unchecked cast that relies on the presenter delivering a list of this model for
                // this request number.
                bankModels = (List<BankModel>) response;
                break;
            case JG:
                // Replaces any earlier branch list; the bank picker sets it to null before each
                // request.
                jgModels = (List<LoandJGModel>) response;
                break;
            case YT:
                useModels = (List<DKUseModel>) response;
                break;
            case HKFS:
                hkfsModels = (List<HKFSModel>) response;
                break;
        }


    }

    @Override
    public void onError(@NonNull String error) {

    }

    @Override
    public void onFailure(@NonNull String failure) {

    }

    /**
     * Consent dialog: refusing closes the screen, and accepting saves status 2 through the
     * AnxPresenter.
     */
    private void showAuthDialog(String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认授权");
        builder.setMessage(title);

        builder.setNegativeButton("拒绝授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });

        builder.setPositiveButton("确认授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
                presenter.saveAnxAuthStatus(access_token, 2);
            }
        });
        // Back presses and outside taps cannot close it, so the user has to choose one of the two
        // buttons.
        builder.setCancelable(false);
        builder.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result from a screen opened with request code 0x12d closes this one too and passes
        // RESULT_OK up to its own caller.
        if (requestCode == 0x12d && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


}
