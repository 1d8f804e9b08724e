/*
 * Builds the profile tab: a header with the user's name, verification label and round avatar, a
 * grid of entries that open other screens, and a dot that shows when there are unread messages.
 * Most entries first check UserManager and send a logged-out user to the login screen instead. The
 * views are bound in initView and wired in initListener, and initData then fills the header,
 * creates the permission helper and the bottom dialog, and reads the message count from the
 * arguments. Changing the avatar goes header tap, camera permission, dialog, cropping picker,
 * onActivityResult, multipart upload, and then obtainByMobile, which sends the new avatar address
 * to a second service. ClickEvents routed through the base class refresh the header or the message
 * dot later on.
 */
package com.quanoren.app.ui.my.my;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.message.MessageActivity;
import com.quanoren.app.ui.my.MyService;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.ui.my.myinfo.planting.plantinfo.LandParcelInfoActivity;
import com.quanoren.app.ui.my.rebate_new.RebateHomeActivity;
import com.quanoren.app.ui.my.rebate_new.RebateNewService;
import com.quanoren.app.ui.my.rebate_new.RebateScanActivity;
import com.quanoren.app.ui.my.setting.address.AddressNewActivity;
import com.quanoren.app.ui.news.MyCollectActivity;
import com.quanoren.library.picture.Picture;
import com.quanoren.library.utils.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles every click on the menu and dialog views in one switch on the view id, so a new entry
 * needs both a listener in initListener and a case in onClick.
 */
public class MyFragmentNew extends BaseFragment implements View.OnClickListener {
    @Override
    protected int getContentView() {
        return R.layout.fragment_my_new;
    }

    private TextView tvRealNameAuth;
    private TextView tvPlanting;
    private TextView tvLandParcel;
    private TextView tvReceivingAddress;
    private TextView tvSeed;
    private TextView tvCapital;
    private TextView tvCooperation;
    private TextView tvInsurance;
    private TextView tvCredit;
    private TextView tvOrders;
    private TextView tvCollection;
    private TextView tvRebate;
    private ImageView tvSetting;
    private TextView tvName;
    private TextView tvIsCertification;
    private ImageView ivHead;
    private LinearLayout llIsLogin;
    private Dialog headerDialog;
    private RelativeLayout rlHead;
    private RxPermissions rxPermissions;
    /**
     * Verification labels shown in the header; only an is_identity value of 1 selects the second
     * one.
     */
    private final String NOIDENTITY = "未实名认证";
    private final String YESIDENTITY = "已实名认证";

    private TextView tv_view_all_menu;


    /**
     * rlXiaoHua is hidden as soon as it is bound and gets no click listener here.
     */
    RelativeLayout rlXiaoHua, rl_home_sao;
    /**
     * ivMessage is the unread dot; initData and the NEW_MESSAGE event both set its visibility.
     */
    ImageView iv_invite_friend, ivMessage;
    TextView tvMessage;

    @Override
    protected void initView(@NonNull View view) {
        tvRealNameAuth = view.findViewById(R.id.tv_my_new_reality_people);
        tvPlanting = view.findViewById(R.id.tv_my_new_planting);
        tvLandParcel = view.findViewById(R.id.tv_my_new_block);
        tvReceivingAddress = view.findViewById(R.id.tv_my_new_receiving);
        tvSeed = view.findViewById(R.id.tv_nongzi);
        tvCapital = view.findViewById(R.id.tv_zijin);
        tvCooperation = view.findViewById(R.id.tv_rushe);
        tvInsurance = view.findViewById(R.id.tv_wodebaoxian);
        tvCredit = view.findViewById(R.id.tv_wodexinyong);
        tvOrders = view.findViewById(R.id.tv_wodedingdan);
        tvCollection = view.findViewById(R.id.tv_wodeshoucang);
        tvRebate = view.findViewById(R.id.tv_fanli);
        tvSetting = view.findViewById(R.id.tv_my_setting);
        tvName = view.findViewById(R.id.tv_user_name);
        tvIsCertification = view.findViewById(R.id.tv_is_certification);
        ivHead = view.findViewById(R.id.iv_user_head);
        llIsLogin = view.findViewById(R.id.ll_my_new_islogin);
        rlHead = view.findViewById(R.id.rl_my_head);
        tvMessage = view.findViewById(R.id.tv_home_message);
        tv_view_all_menu = view.findViewById(R.id.tv_view_all_menu);
        iv_invite_friend = view.findViewById(R.id.iv_invite_friend);
        rlXiaoHua = view.findViewById(R.id.rl_home_customer);
        // Hidden at creation, so the entry never appears unless other code makes it visible again.
        rlXiaoHua.setVisibility(View.GONE);
        ivMessage = view.findViewById(R.id.iv_is_home_message);

        rl_home_sao = view.findViewById(R.id.rl_home_sao);
        // The scan entry gets its own listener and has no login check, unlike most entries in
        // onClick.
        rl_home_sao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RebateScanActivity.startActivity(getActivity());
            }
        });

    }

    @Override
    protected void initListener(@NonNull View view) {
        // Uses the fields bound in initView, so initView must already have run or these calls
        // throw NullPointerException.
        tvRealNameAuth.setOnClickListener(this);
        tvPlanting.setOnClickListener(this);
        tvLandParcel.setOnClickListener(this);
        tvReceivingAddress.setOnClickListener(this);
        tvSeed.setOnClickListener(this);
        tvCapital.setOnClickListener(this);
        tvCooperation.setOnClickListener(this);
        tvInsurance.setOnClickListener(this);
        tvCredit.setOnClickListener(this);
        tvOrders.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
        tvRebate.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        llIsLogin.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        // The header area is wired here; its case in onClick gates the avatar dialog behind login
        // and the camera permission.
        rlHead.setOnClickListener(this);
        tv_view_all_menu.setOnClickListener(this);
        iv_invite_friend.setOnClickListener(this);
    }

    /**
     * Unread message count taken from the fragment arguments when the data is first loaded.
     */
    int mCount;

    @Override
    protected void initData(@NonNull View view) {

        // Fills the header before the dialog exists; setHead touches only the header views, so the
        // order between the two does not matter.
        setHead();
        // RxPermissions is built from the host activity, so it is only created here, once the
        // fragment is attached.
        rxPermissions = new RxPermissions(getActivity());
        initHeaderDialog();

        // The fragment must be created with an arguments Bundle; a missing "count" key reads as 0,
        // which hides the dot.
        mCount = getArguments().getInt("count");

        // A count of 3 shows the dot, while 0 or any negative value hides it.
        if (mCount > 0) {
            ivMessage.setVisibility(View.VISIBLE);
        } else {
            ivMessage.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {

            // Sent after profile data changes, so the header re-reads the stored user model.
            case UPDATA_HEAD:

                setHead();
                break;
            case NEW_MESSAGE:
                // The event data must be an Integer; the cast unboxes it and throws for any other
                // type.
                int count = (int) event.data;

                if (count > 0) {
                    ivMessage.setVisibility(View.VISIBLE);
                } else {
                    ivMessage.setVisibility(View.GONE);
                }
                break;
        }
    }


    /**
     * Redraws the header from UserManager, so it always reflects the current stored user model
     * rather than any cached view state.
     */
    private void setHead() {
        if (UserManager.getInstance().isLogin()) {
            UserModel userModel = UserManager.getInstance().getUserModel();
            // With no username, the id is shown with a fixed prefix; for example, id 42 gives
            // "会员_42".
            if (StringUtils.isEmpty(userModel.getUsername())){
                tvName.setText("会员_"+userModel.getId());
            }else {
                tvName.setText(userModel.getUsername());
            }

            // Only 1 counts as verified, and any other value shows the unverified icon and label.
            if (userModel.getIs_identity() == 1) {
                tvIsCertification.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_certifiction_yes, 0, 0, 0);
                tvIsCertification.setText(YESIDENTITY);
            } else {
                tvIsCertification.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_certifiction_no, 0, 0, 0);
                tvIsCertification.setText(NOIDENTITY);
            }

            // The default avatar is used both while loading and when the address fails to load,
            // and the image is cut to a circle.
            Glide.with(this)
                    .load(userModel.getAvatar())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_my_avatar_default).error(R.drawable.ic_my_avatar_default).centerCrop())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivHead);
        } else {
            tvName.setText("未登录");
            // The logged-out branch also goes through Glide, so into() replaces any avatar request
            // still pending on ivHead from an earlier login.
            Glide.with(this).load(R.drawable.ic_my_avatar_default)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_my_avatar_default).error(R.drawable.ic_my_avatar_default).centerCrop())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivHead);
            tvIsCertification.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_certifiction_no, 0, 0, 0);
            tvIsCertification.setText(NOIDENTITY);
        }
    }


    /**
     * 初始化头像 Dialog View
     */
    private void initHeaderDialog() {
        // Inflated with no parent because the dialog supplies its own window; its three buttons
        // report to onClick.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_dialog, null);
        headerDialog = new Dialog(getActivity(), R.style.bottom_dialog);
        headerDialog.setContentView(dialogView);
        if (headerDialog.getWindow() != null) {
            headerDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams params = headerDialog.getWindow().getAttributes();
        // Stretches the bottom-anchored dialog to the full screen width in pixels.
        params.width = getResources().getDisplayMetrics().widthPixels;
        headerDialog.getWindow().setAttributes(params);
        dialogView.findViewById(R.id.tvCamera).setOnClickListener(this);
        dialogView.findViewById(R.id.tvPhotoAlbum).setOnClickListener(this);
        dialogView.findViewById(R.id.tvCancel).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the rebate screen without a login check, unlike the invite image below, which
            // leads to the same screen.
            case R.id.tv_fanli:
                //邀请返利
                RebateHomeActivity.startActivity(getActivity());
                break;

            case R.id.iv_invite_friend:
                //邀请返利
                if (UserManager.getInstance().isLogin()) {
                    RebateHomeActivity.startActivity(getActivity());
                } else {
                    LoginDefaultActivity.startActivity(getActivity());
                }
                break;

            // The two picker choices differ only in request code, 1 or 2, and onActivityResult
            // hands that code back to Picture.getImagePath to find the chosen file.
            case R.id.tvCamera:

                Picture.of(getActivity())
                        .crop()
                        .asSquare()
                        .start(1);
                // The dialog is dismissed after the picker is started; the result arrives later
                // through onActivityResult.
                headerDialog.dismiss();
                break;
            case R.id.tvPhotoAlbum:
                Picture.of(getActivity())
                        .crop()
                        .asSquare()
                        .start(2);
                headerDialog.dismiss();
                break;
            case R.id.tvCancel:
                headerDialog.dismiss();
                break;
            case R.id.tv_my_new_receiving:
                if (UserManager.getInstance().isLogin()) {
                    AddressNewActivity.startActivity(getActivity());
                } else {
                    LoginDefaultActivity.startActivity(getActivity());
                }
                break;
            case R.id.tv_home_message:
                // 我的消息
                if (UserManager.getInstance().isLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), MessageActivity.class));
                } else {
                    LoginDefaultActivity.startActivity(getActivity());
                }
                break;
            case R.id.tv_my_new_reality_people:
                if (UserManager.getInstance().isLogin()) {
                    UserModel userModel = UserManager.getInstance().getUserModel();
                    //未认证
                    if (userModel.getIs_identity() == 0) {
                        CertificationActivity.startActivity(getActivity());
                    } else {
                        IdentityActivity.startActivity(getActivity());
                    }
                } else {
                    LoginDefaultActivity.startActivity(getActivity());
                }
                break;
            case R.id.tv_my_new_planting:

                if (UserManager.getInstance().isLogin()) {
                    //种植信息
                    PlantingInfoActivity.startActivity(getActivity());
                } else {
                    LoginDefaultActivity.startActivity(getActivity());
                }
                break;
            case R.id.tv_my_new_block:
                //查看地块

                if (UserManager.getInstance().isLogin()) {
                    // The value 2 is passed through to LandParcelInfoActivity unchanged.
                    LandParcelInfoActivity.startActivity(getActivity(), 2);
                } else {
                    LoginDefaultActivity.startActivity(getActivity());
                }
                break;
            case R.id.tv_nongzi:
                //农资抢购
                RouteManager.getInstance().toSnapupActivity(getActivity());
                break;
            case R.id.tv_zijin:
                //资金互助
                RouteManager.getInstance().toCapitalHelpActivity(getActivity());
                break;
            case R.id.tv_rushe:
                RouteManager.getInstance().toCooperation(getActivity());
                //入社参与
                break;
            case R.id.tv_wodebaoxian:
                //我的保险

                if (UserManager.getInstance().isLogin()) {
                    RouteManager.getInstance().toMyInsuranceActivity(getContext());
                } else {
                    LoginDefaultActivity.startActivity(getActivity());
                }
                break;
            case R.id.tv_wodexinyong:
                //我的信用

                if (UserManager.getInstance().isLogin()) {
                    RouteManager.getInstance().toWebApp(getContext(), "xinyong");
                } else {
                    LoginDefaultActivity.startActivity(getActivity());
                }
                break;
            case R.id.tv_wodedingdan:
                //我的订单
                if (UserManager.getInstance().isLogin()) {
                    // Posts an event instead of starting a screen; it carries 2 for whichever
                    // subscriber handles STARTFRGGMENT.
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.STARTFRGGMENT, null, 2));
                } else {
                    LoginDefaultActivity.startActivity(getActivity());
                }
                break;
            case R.id.tv_wodeshoucang:
                //我的收藏
                if (UserManager.getInstance().isLogin()) {
                    MyCollectActivity.startActivity(getActivity());
                } else {
                    LoginDefaultActivity.startActivity(getActivity());
                }
                break;
            case R.id.rl_my_head:
                // Returns instead of breaking, so a logged-out tap never reaches the permission
                // check.
                if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(getActivity());
                    return;
                }
                // If the camera permission is already granted, the dialog opens at once with no
                // prompt.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    headerDialog.show();
                } else {
                    // RxPermissions emits true or false once the user answers; a refusal only
                    // shows a toast, and errors and completion are ignored.
                    rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                headerDialog.show();
                            } else {
                                showToast("拒绝了权限,如需权限请到设置里开启。");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }

                break;
            case R.id.tv_my_setting:
                MySettingActivity.startActivity(getActivity(), null);
                break;

            case R.id.tv_view_all_menu:
                //点击查看全部菜单
                MyAllMenyActivity.startActivity(getActivity());
                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picture.getImagePath decodes the picker result; a null or empty path, such as a
        // cancelled pick, returns before the loading indicator is shown.
        String path = Picture.getImagePath(requestCode, resultCode, data);
        if (path == null || path.length() <= 0) return;
        File file = new File(path);
        showLoading();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Sends the file as form field "image" under its own file name, always declared as
        // image/png.
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"image\";filename=\"" + file.getName() + "\""),
                RequestBody.create(MediaType.parse("image/png"), file));
        // Reads the token from the stored user model, so this path assumes a logged-in user, which
        // the header tap enforces before the dialog opens.
        String token = UserManager.getInstance().getUserModel().getAccess_token();

        Task.create(MyService.class)
                .uploadImage(token, builder.build())
                .enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable Map<String, String> mode) {
                        // The loading indicator is cancelled first on success, including when the
                        // answer has no "message" key and nothing else happens.
                        cancelLoading();
                        if (mode != null && mode.containsKey("message")) {
                            UserModel userModel = UserManager.getInstance().getUserModel();
                            // The "message" value is stored as the new avatar address, and
                            // obtainByMobile then reads it back from the model, so this line must
                            // come first.
                            userModel.setAvatar(mode.get("message"));
                            // The header shows the local file rather than the returned address, so
                            // the new picture appears without downloading it again. The answer can
                            // come after the screen has closed, e.g. when the phone is turned.
                            if (isAdded()) {
                                Glide.with(getActivity())
                                        .load(path)
                                        .apply(new RequestOptions().centerCrop())
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .into(ivHead);
                            }
                            // Runs even when the fragment is detached, since it uses only
                            // UserManager and the network.
                            obtainByMobile();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // A toast is shown only while the fragment is attached, but the loading
                        // indicator is always cancelled.
                        if (isAdded()) {
                            showToast(error);
                        }
                        cancelLoading();
                    }
                });
    }


    /**
     * Sends the current username, phone and avatar address from the user model, with access_token,
     * to RebateNewService through Task.createVideo; both outcomes are ignored, so a failure leaves
     * no trace in the UI.
     */
    private void obtainByMobile() {


        String username = UserManager.getInstance().getUserModel().getUsername();
        String phone = UserManager.getInstance().getUserModel().getMobile_phone();
        // Read after the upload has set the new address, so the service receives the uploaded
        // avatar rather than the old one.
        String avger = UserManager.getInstance().getUserModel().getAvatar();

        Task.createVideo(RebateNewService.class)
                .obtainByMobile(access_token, phone, username, avger)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onSuccess(@Nullable String mode) {
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                    }
                });
    }

}
