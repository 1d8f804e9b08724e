/*
 * Collects a shop-registration form for one of three auth types (1, 2 or 3) passed in the
 * launching intent, and submits it as multipart form data. initData picks the title, labels,
 * visible sections and agreement links for the type. Image rows share one picker flow: a tap
 * records which slot is active in uploadImageIndex, checks permissions, opens the picker, uploads
 * the chosen file and stores the returned URL in that slot's field. The address comes back from a
 * separate screen as a PoiItem. submitData validates all of this state in a fixed order before
 * sending, then shows a pending-review dialog that finishes with RESULT_OK.
 */
package com.quanoren.app.ui.my.myloans;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.Glide;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CottonPlantModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.insurance.insprice.CommodityPriceService;
import com.quanoren.app.ui.shop.ShopService;
import com.quanoren.app.utils.PermissionUtils;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Views are bound in initView, and listeners in initListener; initData reads auth_type and must
 * run after initView because it writes into those views.
 */
public class CommercilTenantAuthActivity extends BaseActivity {
    private EditText et_model_name;
    private TextView tv_address;
    private RelativeLayout rl_address;
    private TextView tv_check;
    private RelativeLayout rl_zhizhao;
    private ImageView iv_zhizhao;
    private LinearLayout ll_other;
    private RelativeLayout rl_zuzhijigou;
    private ImageView iv_zuzhijigou;
    private RelativeLayout rl_shuiwu;
    private ImageView iv_shuiwu;
    private TextView tv_select;
    private TextView tv_xiyi;
    private CardView button;
    /**
     * 1, 2 or 3 as read from the intent (0 if absent); type 2 swaps the licence images for the
     * signed-in user's name, phone and ID, and any other value leaves the title, labels and extra
     * agreements unset.
     */
    private int auth_type;

    private RxPermissions rxPermissions;
    /**
     * Null until the address screen returns a result; submitData refuses to send while it is null
     * and reads its coordinates for the request.
     */
    private PoiItem addressItem;
    /**
     * Each of these three holds the URL the server returned for one uploaded image, and stays null
     * until that upload succeeds.
     */
    private String zhizhaoUrl;
    private String zuzhijigouUrl;
    private String shuiwuUrl;
    /**
     * Selects the slot for the next upload (1, 2 or 3) and is read both when the request is built
     * and again when the response arrives, so the later response decides which field and ImageView
     * it fills.
     */
    private int uploadImageIndex = 1;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvIdCard;
    private TextView tvTabName;
    private TextView tvTabAddress;

    /**
     * Opens the screen for a result with request code 101; the caller's onActivityResult sees
     * RESULT_OK once the user confirms the review dialog after a submit.
     */
    public static void startActivity(Activity activity, int auth_type) {
        Intent it = new Intent(activity, CommercilTenantAuthActivity.class);
        it.putExtra("auth_type", auth_type);
        activity.startActivityForResult(it, 101);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_commercil_tenant_auth;
    }

    @Override
    protected void initView() {
        et_model_name = findViewById(R.id.et_model_name);
        rl_address = findViewById(R.id.rl_address);
        tv_address =  findViewById(R.id.tv_address);
        tv_check = findViewById(R.id.tv_check);
        // Starts selected, which keeps ll_other hidden and means only the first image is required
        // until the user toggles it.
        tv_check.setSelected(true);
        rl_zhizhao = findViewById(R.id.rl_zhizhao);
        iv_zhizhao =  findViewById(R.id.iv_zhizhao);
        ll_other =  findViewById(R.id.ll_other);
        rl_zuzhijigou =  findViewById(R.id.rl_zuzhijigou);
        iv_zuzhijigou =  findViewById(R.id.iv_zuzhijigou);
        rl_shuiwu =  findViewById(R.id.rl_shuiwu);
        iv_shuiwu =  findViewById(R.id.iv_shuiwu);
        tv_select =  findViewById(R.id.tv_select);
        tv_xiyi =  findViewById(R.id.tv_xiyi);
        button = findViewById(R.id.cv_button);
        ll_YingYeZhiZhao = findViewById(R.id.ll_yingyezhizhao);
        ll_UserInfo = findViewById(R.id.ll_user_info);
        tvName = findViewById(R.id.tv_idcard_name);
        tvPhone = findViewById(R.id.tv_idcard_phone);
        tvIdCard = findViewById(R.id.tv_idcard_idNumber);
        tvTabName = findViewById(R.id.tv_tab_name);
        tvTabAddress = findViewById(R.id.tv_tab_address);
    }

    @Override
    protected void initListener() {
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 here is the one onActivityResult matches to read the
                // address_item extra.
                CommercilTenantAddressActivity.startActivity(CommercilTenantAuthActivity.this, 101);
            }
        });
        // Toggling works in reverse of what one might expect: selected hides ll_other, and
        // unselected shows it and makes submitData require the two extra images.
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tv_check.isSelected()) {
                    tv_check.setSelected(false);
                    ll_other.setVisibility(View.VISIBLE);
                } else {
                    tv_check.setSelected(true);
                    ll_other.setVisibility(View.GONE);
                }
            }
        });
        // Each of the three image rows only sets the slot number before the shared permission and
        // picker flow, so the slot must be set first.
        rl_zhizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImageIndex = 1;
                requestPermission();
            }
        });
        rl_zuzhijigou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImageIndex = 2;
                requestPermission();
            }
        });
        rl_shuiwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImageIndex = 3;
                requestPermission();
            }
        });
        // The selected state is the agreement-consent flag that submitData checks; the drawable is
        // swapped only to mirror it.
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tv_select.isSelected()) {
                    tv_select.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_unselect, 0, 0, 0);
                    tv_select.setSelected(false);
                } else {
                    tv_select.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_select, 0, 0, 0);
                    tv_select.setSelected(true);
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    @Override
    protected void initData() {
        // Read before the spans are built so the click handlers below and the type branch at the
        // end see the intended value.
        auth_type = getIntent().getIntExtra("auth_type", 0);
        rxPermissions = new RxPermissions(this);
        // Builds one text out of a fixed prefix and several clickable agreement titles; which
        // titles are appended depends on auth_type further down.
        SpannableStringBuilder sb = new SpannableStringBuilder();

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_color));
        SpannableString title = new SpannableString("已阅读并同意");
        sb.append(title);

        SpannableString ruzhu = new SpannableString("《绿洲农服商城商家入住协议》");
        ruzhu.setSpan(colorSpan, 0, ruzhu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruzhu.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The first two agreements choose their page by auth_type when tapped; for any
                // type other than 1, 2 or 3 the tap does nothing.
                if(auth_type == 1) {
                    WebViewActivity.startActivity(CommercilTenantAuthActivity.this, "http://agreement.farm-mall.example/agreement/s_checkagreement.html");
                } else if (auth_type == 2) {
                    WebViewActivity.startActivity(CommercilTenantAuthActivity.this, "http://agreement.farm-mall.example/agreement/j_checkagreement.html");
                } else if (auth_type == 3) {
                    WebViewActivity.startActivity(CommercilTenantAuthActivity.this, "http://agreement.farm-mall.example/agreement/c_checkagreement.html");
                }
            }

            // Keeps the link colour set by the span but drops the default underline that
            // ClickableSpan draws.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, ruzhu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(ruzhu);

        SpannableString zhozhengjin = new SpannableString("《保证金协议》");
        zhozhengjin.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(auth_type == 1) {
                    WebViewActivity.startActivity(CommercilTenantAuthActivity.this, "http://agreement.farm-mall.example/agreement/s_marginagreement.html");
                } else if (auth_type == 2) {
                    WebViewActivity.startActivity(CommercilTenantAuthActivity.this, "http://agreement.farm-mall.example/agreement/j_marginagreement.html");
                } else if (auth_type == 3) {
                    WebViewActivity.startActivity(CommercilTenantAuthActivity.this, "http://agreement.farm-mall.example/agreement/c_marginagreement.html");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, zhozhengjin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A fresh ForegroundColorSpan is made from the first one's colour because a single span
        // object cannot be attached twice.
        zhozhengjin.setSpan(new ForegroundColorSpan(colorSpan.getForegroundColor()), 0, zhozhengjin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(zhozhengjin);

        // The remaining four spans open a fixed page each and are only appended for the matching
        // auth_type, two of them only for type 2 and two only for type 3.
        SpannableString shanghuchengns = new SpannableString("《商户承诺书》");
        shanghuchengns.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.startActivity(CommercilTenantAuthActivity.this, "http://agreement.farm-mall.example/agreement/s_letterman.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, shanghuchengns.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        shanghuchengns.setSpan(new ForegroundColorSpan(colorSpan.getForegroundColor()), 0, shanghuchengns.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString jingxiaoshangds = new SpannableString("《农资经销商代收货款协议》");
        jingxiaoshangds.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.startActivity(CommercilTenantAuthActivity.this, "http://agreement.farm-mall.example/agreement/j_paymentagreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, jingxiaoshangds.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jingxiaoshangds.setSpan(new ForegroundColorSpan(colorSpan.getForegroundColor()), 0, jingxiaoshangds.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString jingxiaoshangzl = new SpannableString("《经销商农资质量承诺书》");
        jingxiaoshangzl.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.startActivity(CommercilTenantAuthActivity.this, "http://agreement.farm-mall.example/agreement/j_letterman.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, jingxiaoshangzl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jingxiaoshangzl.setSpan(new ForegroundColorSpan(colorSpan.getForegroundColor()), 0, jingxiaoshangzl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString changjiads = new SpannableString("《农资厂家代收货款协议》");
        changjiads.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.startActivity(CommercilTenantAuthActivity.this, "http://agreement.farm-mall.example/agreement/c_paymentagreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, changjiads.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        changjiads.setSpan(new ForegroundColorSpan(colorSpan.getForegroundColor()), 0, changjiads.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString changjiasc = new SpannableString("《农资生产厂商承诺书》");
        changjiasc.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.startActivity(CommercilTenantAuthActivity.this, "http://agreement.farm-mall.example/agreement/c_letterman.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, changjiasc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        changjiasc.setSpan(new ForegroundColorSpan(colorSpan.getForegroundColor()), 0, changjiasc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Type 1 and type 3 both show the licence section and hide user info; they differ only in
        // title, labels, hint and appended agreements.
        if(auth_type == 1) {
            initTitle(R.drawable.ic_back1, "实体门店认证");
            sb.append(shanghuchengns);
            ll_YingYeZhiZhao.setVisibility(View.VISIBLE);
            ll_UserInfo.setVisibility(View.GONE);
            tvTabName.setText("商户名称");
            tvTabAddress.setText("商户地址");
            et_model_name.setHint("请输入您的商户名称");
        }
        else if(auth_type == 2) {
            initTitle(R.drawable.ic_back1, "经销企业认证");
            sb.append(jingxiaoshangds);
            sb.append(jingxiaoshangzl);
            ll_YingYeZhiZhao.setVisibility(View.GONE);
            ll_UserInfo.setVisibility(View.VISIBLE);
            // Assumes a signed-in user model is present; its name, phone and ID are displayed here
            // and the name and ID are sent again on submit.
            UserModel model = UserManager.getInstance().getUserModel();
            tvName.setText(model.getUsername());
            tvPhone.setText(model.getMobile_phone());
            tvIdCard.setText(model.getId_code());
            tvTabName.setText("经销商名称");
            tvTabAddress.setText("经销商地址");
            et_model_name.setHint("请输入您的经销商名称");
        }
        else if(auth_type == 3) {
            initTitle(R.drawable.ic_back1, "农资厂家认证");
            sb.append(changjiads);
            sb.append(changjiasc);
            ll_YingYeZhiZhao.setVisibility(View.VISIBLE);
            ll_UserInfo.setVisibility(View.GONE);
            tvTabName.setText("厂家名称");
            tvTabAddress.setText("厂家地址");
            et_model_name.setHint("请输入您的厂家名称");
        }
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the text
        // renders but the links are inert.
        tv_xiyi.setText(sb);
        tv_xiyi.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens the picker at once when all three permissions are already granted; otherwise it
     * requests them together and opens the picker only if all were granted and
     * PermissionUtils.isCameraCanUse also returns true.
     */
    public void requestPermission() {
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            rxPermissions.request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean && PermissionUtils.isCameraCanUse()) {
                        openResource();
                    } else {
                        // A denial of any one of the three permissions lands here, so the picker
                        // never opens with partial access.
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
        else
            openResource();
    }

    /**
     * Configures a single-select picker with camera and without preview, coloured from main_color,
     * and starts it for a result handled in onActivityResult.
     */
    private void openResource() {
        ImageConfig.Builder imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.main_color))
                .titleBgColor(getResources().getColor(R.color.main_color))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .filePath("/temp/picture");
        imageConfig.showCamera();
        imageConfig.singleSelect();
        imageConfig.closePreview();
        ImageSelector.open(this, imageConfig.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1002 is treated as the picker's reply; only the first path is uploaded, and an
        // empty or missing list is ignored.
        if(requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            if(pathList != null && pathList.size() != 0) {
                String path = pathList.get(0);
                uploadImage(path);
            }
        }
        else if(requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            // The text is the province, area and title joined with no separator, e.g. "A省" + "B区"
            // + "C路" gives "A省B区C路"; this display text is also what submitData sends as address.
            addressItem = data.getParcelableExtra("address_item");
            String address = addressItem.getProvinceName() + addressItem.getAdName() + addressItem.getTitle();
            tv_address.setText(address);
        }
    }

    /**
     * Sends one picked file as a multipart "image" part with a "type" part derived from the slot,
     * then routes the returned imgurl into the matching field and ImageView.
     */
    private void uploadImage(String path) {
        showLoading();
        File file = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("image", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));

        // Any slot value other than 1 or 2 falls into the last branch, so slot 3 is the default
        // type here.
        if(uploadImageIndex == 1)
            builder.addFormDataPart("type", "business");
        else if(uploadImageIndex == 2)
            builder.addFormDataPart("type", "codecard");
        else
            builder.addFormDataPart("type", "swcard");

        // access_token comes from BaseActivity; the loading indicator shown above is cancelled on
        // both success and failure.
        Task.create(CommodityPriceService.class, 100L).setGuarantessRise(access_token, builder.build().parts()).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(@Nullable Map<String, String> vegetationModel) {
                cancelLoading();
                // A null body leaves every URL field and image unchanged, so the slot still counts
                // as missing on submit.
                if(vegetationModel == null)
                    return;
                String imgurl = vegetationModel.get("imgurl");
                // Reads the slot at response time, so a row tapped while an upload is pending
                // changes where this result is stored.
                if(uploadImageIndex == 1) {
                    zhizhaoUrl = imgurl;
                    Glide.with(CommercilTenantAuthActivity.this).load(imgurl).into(iv_zhizhao);
                    // The background colour is set only after a successful upload, giving the slot
                    // a visible filled state.
                    iv_zhizhao.setBackgroundColor(getResources().getColor(R.color.block_color));
                }
                else if(uploadImageIndex == 2) {
                    zuzhijigouUrl = imgurl;
                    Glide.with(CommercilTenantAuthActivity.this).load(imgurl).into(iv_zuzhijigou);
                    iv_zuzhijigou.setBackgroundColor(getResources().getColor(R.color.block_color));
                }
                else if(uploadImageIndex == 3) {
                    shuiwuUrl = imgurl;
                    Glide.with(CommercilTenantAuthActivity.this).load(imgurl).into(iv_shuiwu);
                    iv_shuiwu.setBackgroundColor(getResources().getColor(R.color.block_color));
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                cancelLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Validation runs in order and stops at the first failure: name, address, agreement consent,
     * then for types other than 2 the licence image and, when tv_check is unselected, the two
     * extra images.
     */
    private void submitData() {
        String modelName = et_model_name.getText().toString();
        if(StringUtils.isEmpty(modelName)) {
            // The hint text doubles as the error message, so it must stay set for each auth type.
            showToast(et_model_name.getHint().toString());
            return;
        }
        else if(addressItem == null) {
            showToast(tv_address.getHint().toString());
            return;
        }
        else if(!tv_select.isSelected()) {
            // A consent failure uses a non-cancelable dialog instead of a toast, and the submit is
            // abandoned either way.
            final AlertDialog.Builder builder =new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("请阅读并同意以下协议");
            builder.setCancelable(false);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    builder.create().dismiss();
                }
            });
            builder.show();
            return;
        }
        else {
            // Type 2 skips every image check; for example type 3 with tv_check unselected,
            // zhizhaoUrl set and zuzhijigouUrl empty stops at the second toast.
            if(auth_type != 2) {
                if(StringUtils.isEmpty(zhizhaoUrl)) {
                    showToast("请上传营业执照");
                    return;
                }
                else if(!tv_check.isSelected()) {
                    if(StringUtils.isEmpty(zuzhijigouUrl)) {
                        showToast("请上传组织机构代码证");
                        return;
                    }
                    else if(StringUtils.isEmpty(shuiwuUrl)) {
                        showToast("请上传税务登记证");
                        return;
                    }
                }
            }
        }

        // Past this point addressItem is non-null and the required URLs for this type are
        // non-empty, which the parts below rely on.
        showLoading();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("shopname", modelName);
        builder.addFormDataPart("address", tv_address.getText().toString());
        // Coordinates are appended to an empty string to turn the double into decimal text for the
        // form part.
        builder.addFormDataPart("latitude", addressItem.getLatLonPoint().getLatitude() + "");
        builder.addFormDataPart("longitude", addressItem.getLatLonPoint().getLongitude() + "");
        // The image parts mirror the validation branch exactly, so changing one condition without
        // the other sends null or omits a checked field.
        if(auth_type != 2) {
            builder.addFormDataPart("business", zhizhaoUrl);
            if(!tv_check.isSelected()) {
                builder.addFormDataPart("codecard", zuzhijigouUrl);
                builder.addFormDataPart("swcard", shuiwuUrl);
            }
        }
        else {
            // Type 2 sends the user's name and ID from the signed-in model instead of any image
            // URLs.
            UserModel model = UserManager.getInstance().getUserModel();
            builder.addFormDataPart("uname", model.getUsername());
            builder.addFormDataPart("idcard", model.getId_code());
        }
        // The numeric auth type is sent as text so the server can tell the three registration
        // kinds apart.
        builder.addFormDataPart("type", ""+auth_type);
        List<MultipartBody.Part> formData = builder.build().parts();
        // The shop service is created against its own base URL, unlike the image upload above.
        Task.createShop(ShopService.class, "https://shop.farm-mall.example/").registershop(access_token, formData).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> shopModel) {
                cancelLoading();
                // On a non-null reply the cached user's status for this auth type is set to 1
                // locally; a null reply skips the update but still shows the review dialog.
                if(shopModel != null) {
                    CottonPlantModel cottonPlantModels = UserManager.getInstance().getUserModel().getCottonPlantModels();
                    if(auth_type == 1)
                        cottonPlantModels.setShanghu_status(1);
                    else if(auth_type == 2)
                        cottonPlantModels.setNongzi_status(1);
                    else if(auth_type == 3)
                        cottonPlantModels.setChangjia_status(1);
                }
                show();
            }

            @Override
            public void onFailure(@NonNull String msg) {
                // On failure only the loading indicator is cleared, so the user stays on the form
                // with its data intact.
                cancelLoading();
            }
        });
    }

    /**
     * The only way this screen reports success: confirming the non-cancelable dialog sets
     * RESULT_OK and finishes.
     */
    private void show() {
        android.support.v7.app.AlertDialog.Builder builder =new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("正在审核中...");
        builder.setCancelable(false);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        builder.show();
    }

    /**
     * Bound in initView alongside the other views; only their visibility changes, driven by
     * auth_type in initData.
     */
    private LinearLayout ll_YingYeZhiZhao;
    private LinearLayout ll_UserInfo;
}
