/*
 * Collects a name, an ID number and a mobile number and synchronizes them through LoginService
 * using the token passed in the intent. Input is checked field by field, and only the first
 * problem is shown as a toast. On success it posts a ClickEvent and shows a dialog that leads
 * either home or to the profile screen. Each failure raises a counter, and on the third the retry
 * choice is dropped. Both the hardware back key and the title back button open the same
 * leave-confirmation dialog.
 */
package com.quanoren.app.ui.login;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.MsgModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

//输入姓名、身份证号和手机号，与中华保险数据中心同步
public class AuthorizationDataActivity extends BaseActivity implements View.OnClickListener {
    private EditText etName,etIdCard,etMobile;
    private Button btn,btn1;
    private String token;
    private String phone;
    /**
     * Counts failed sync attempts while this activity lives; show only treats the exact value 3
     * specially.
     */
    private int time=0;


    @Override
    protected int getContentView() {
        return R.layout.activity_insure_message;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1,"信息输入");
        btn= (Button) findViewById(R.id.btn_jieru);
        btn1= (Button) findViewById(R.id.btn_hulue);
        etName= (EditText) findViewById(R.id.et_Name);
        etIdCard= (EditText) findViewById(R.id.et_idcard);
        etMobile= (EditText) findViewById(R.id.et_mobile);

    }

    @Override
    protected void initListener() {
        btn.setOnClickListener(this);
        btn1.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        token=getIntent().getStringExtra("access_token");
        phone=getIntent().getStringExtra("PHONE");
        // Prefills the mobile field only when a phone was passed in, so the user can still type
        // one otherwise.
        if(phone!=null){
            etMobile.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_jieru:    //信息确认正确，去授权
                getData();
                break;
            case R.id.btn_hulue:    //信息不正确，回首页
                finish();
                break;
        }
    }

    /**
     * Empty checks come before format checks for each field, so each tap reports at most one
     * problem and sends no request until all five checks pass.
     */
    private void getData() {
        String name=etName.getText().toString().trim();
        String icCard=etIdCard.getText().toString().trim();
        String mobile=etMobile.getText().toString().trim();
        if(StringUtils.isEmpty(name)) {
            showToast("请输入姓名");
        }else if(StringUtils.isEmpty(icCard)){
            showToast("请输入身份证号");
        }else if(!StringUtils.isIDNumber(icCard)){
            showToast("请输入正确的身份证号");
        }else if (StringUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
        } else if (!StringUtils.isMobile(mobile)) {
            showToast("请输入正确的手机号");
        } else {
            // The loading indicator shown here is cancelled in both callbacks below.
            showLoading("正在同步");
            Task.create(LoginService.class).synchronize(token,mobile,icCard,name).enqueue(new Callback<MsgModel>() {
                @Override
                public void onSuccess(@Nullable MsgModel msgModel) {
                    // Subscribers are told of the success before the dialog appears, so they get
                    // the event whichever button is pressed.
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GET_ACCESS_TOKEN_SUCCESS,null,access_token));
                    cancelLoading();
                    AlertDialog.Builder builder=new AlertDialog.Builder(AuthorizationDataActivity.this);
                    // Not cancelable, so the user has to choose one of the two buttons to leave
                    // the dialog.
                    builder.setCancelable(false);
                    // A null response leaves the dialog with no message text.
                    builder.setMessage(msgModel != null ? msgModel.getErrmsg() : null);
                    builder.setPositiveButton("返回首页", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            builder.create().dismiss();
                        }
                    });
                    builder.setNegativeButton("继续完善信息", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RouteManager.getInstance().toMyInfoActivity(AuthorizationDataActivity.this);
                            // Passing zeros turns off the transition animation into the profile
                            // screen.
                            overridePendingTransition(0,0);
                            finish();
                            builder.create().dismiss();
                        }
                    });
                    builder.show();
                }

                @Override
                public void onFailure(@NonNull String error) {
                    cancelLoading();
                    // Incremented before the call, so the first failure reaches show as 1 and the
                    // third as 3.
                    time+=1;
                    show(time,error);
                }
            });
        }
    }
    private void show(final int number, String error){
        final AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("提示：");
        builder.setCancelable(false);
        builder.setMessage(error);
        // On the third failure the retry button is left out, so the only way onward is the
        // registration-info button.
        if(number!=3){
            builder.setPositiveButton("修改同步信息",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    builder.create().dismiss();
                }
            });
        }
        builder.setNegativeButton("完善注册信息",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               builder.create().dismiss();
                // On the third failure the same button goes to user info and closes this screen;
                // before that it opens the leave-confirmation dialog.
                if(number==3){
                    RouteManager.getInstance().toUserInfoActivity(AuthorizationDataActivity.this,true);
                    finish();
                }else{
                    ShowBack();
                }
            }
        });
        builder.show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key code, so the default handling never runs and back never
        // finishes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShowBack();
        }
        return true;
    }
    /**
     * The positive button keeps the user on the form. The negative one posts the same success
     * event as a successful sync, opens user info and closes this screen.
     */
    private void ShowBack(){
        final AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("提示：");
        builder.setMessage("返回首页会中断与中华保险数据中心对接\n是否确认返回？");
        builder.setPositiveButton("继续填写",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
            }
        });
        builder.setNegativeButton("完善注册信息",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GET_ACCESS_TOKEN_SUCCESS,null,access_token));
                RouteManager.getInstance().toUserInfoActivity(AuthorizationDataActivity.this,true);
                finish();
                builder.create().dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onClickTitleLeft(View v) {
        // The title back button behaves the same as the hardware back key.
        ShowBack();
    }
}
