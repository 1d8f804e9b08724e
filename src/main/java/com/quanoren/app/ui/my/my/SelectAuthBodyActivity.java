/*
 * Shows a screen where a logged-in, identity-verified user picks which kind of business entity to
 * certify. It keeps each entity card's look and clickability in step with the certification
 * statuses held in the CottonPlantModel of the UserManager's current user. The static
 * startActivity gate sends anonymous users to login and unverified users to a prompt before the
 * screen opens. On start, initData asks the shop service for store info, which may show a credit
 * dialog, paints the cards from the cached statuses, then fetches fresh statuses, rewrites the
 * cached model and repaints. Card taps open the matching certification activity, and an OK result
 * from any child closes this screen.
 */
package com.quanoren.app.ui.my.my;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.AuthBodyModel;
import com.quanoren.app.model.CottonPlantModel;
import com.quanoren.app.model.StoreInfoModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.myloans.CommercilAuthDialog;
import com.quanoren.app.ui.my.myloans.CommercilTenantAuthActivity;
import com.quanoren.app.ui.qts.GinneryAuthActivity;
import com.quanoren.app.ui.shop.ShopService;
import com.quanoren.library.utils.Log;

import java.util.List;

public class SelectAuthBodyActivity extends BaseActivity {

    private CardView carview_yahuachang;//生产加工自主人
    private CardView carview_shanghu;//自主商户
    private CardView carview_jingxiaoshang;//供销商/经销商自主人
    private CardView carview_changjia;//厂家
    private CardView carview_nongjishou;//农机手
    private CardView carview_nongjigongsi;//农机公司


    /**
     * Each entity has four views: its name text, its icon, a label text and a badge image.
     * updateStatus sets their colours, the icon picture and the badge's visibility and picture
     * from that entity's status.
     */
    private TextView tv_auth_nongjishou;
    private ImageView iv_auth_nongjishou;
    private TextView tv_auth_nongjishou_label;
    private ImageView iv_nongjishou_auth;

    private TextView tv_auth_nongjigonsi;
    private ImageView iv_auth_nongjigongsi;
    private TextView tv_auth_nongjigonsi_label;
    private ImageView iv_nongjigongsi_auth;

    private TextView tv_auth_jingxiaoshang;
    private ImageView iv_auth_jingxiaoshang;
    private TextView tv_auth_jingxiaoshang_label;
    private ImageView iv_jingxiaoshang_auth;

    private TextView tv_auth_shanghu;
    private ImageView iv_auth_shanghu;
    private TextView tv_auth_shanghu_label;
    private ImageView iv_shanghu_auth;

    private TextView tv_auth_changjia;
    private ImageView iv_auth_changjia;
    private TextView tv_auth_changjia_label;
    private ImageView iv_changjia_auth;
    private TextView tv_auth_yahuachang;
    private ImageView iv_auth_yahuachang;
    private TextView tv_auth_yahuachang_label;
    private ImageView iv_yahuachang_auth;

    /**
     * Entry point that checks two guards in order, login first and real-name verification second,
     * and only opens the screen when both pass. In every other case it returns after starting the
     * login screen or showing a dialog.
     */
    public static void startActivity(final Activity activity) {
        if (!UserManager.getInstance().isLogin()) {
            LoginDefaultActivity.startActivity(activity);
            return;
        }
        // Only an is_identity value of exactly 1 lets the user through. Any other value shows a
        // dialog whose positive button opens CertificationActivity, and this screen is not started
        // from here in that case.
        if (UserManager.getInstance().getUserModel().getIs_identity() != 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("您尚未实名认证，是否去实名？");
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CertificationActivity.startActivity(activity);
                }
            });
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            builder.show();
            return;
        }
        // Reached only for a logged-in user whose is_identity is 1, which updateStatus relies on
        // when it reads the user model without null checks.
        Intent it = new Intent(activity, SelectAuthBodyActivity.class);
        activity.startActivity(it);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_select_auth_body;
    }

    /**
     * Binds every card and its four status views. updateStatus dereferences all of these fields,
     * so it cannot run before this method has filled them.
     */
    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "选择认证主体");
        carview_yahuachang = findViewById(R.id.carview_yahuachang);
        carview_shanghu = findViewById(R.id.carview_shanghu);
        carview_jingxiaoshang = findViewById(R.id.carview_jingxiaoshang);
        carview_changjia = findViewById(R.id.carview_changjia);
        carview_nongjishou = findViewById(R.id.carview_nongjishou);
        carview_nongjigongsi = findViewById(R.id.carview_nongjigongsi);
        //农机手控件
        tv_auth_nongjishou = findViewById(R.id.tv_auth_nongjishou);
        iv_auth_nongjishou = findViewById(R.id.iv_auth_nongjishou);
        tv_auth_nongjishou_label = findViewById(R.id.tv_auth_nongjishou_label);
        iv_nongjishou_auth = findViewById(R.id.iv_nongjishou_auth);
        //农机公司控件
        tv_auth_nongjigonsi = findViewById(R.id.tv_auth_nongjigonsi);
        iv_auth_nongjigongsi = findViewById(R.id.iv_auth_nongjigongsi);
        tv_auth_nongjigonsi_label = findViewById(R.id.tv_auth_nongjigonsi_label);
        iv_nongjigongsi_auth = findViewById(R.id.iv_nongjigongsi_auth);
        //经销商控件
        tv_auth_jingxiaoshang = findViewById(R.id.tv_auth_jingxiaoshang);
        iv_auth_jingxiaoshang = findViewById(R.id.iv_auth_jingxiaoshang);
        tv_auth_jingxiaoshang_label = findViewById(R.id.tv_auth_jingxiaoshang_label);
        iv_jingxiaoshang_auth = findViewById(R.id.iv_jingxiaoshang_auth);
        //商户控件
        tv_auth_shanghu = findViewById(R.id.tv_auth_shanghu);
        iv_auth_shanghu = findViewById(R.id.iv_auth_shanghu);
        tv_auth_shanghu_label = findViewById(R.id.tv_auth_shanghu_label);
        iv_shanghu_auth = findViewById(R.id.iv_shanghu_auth);
        //厂家控件
        tv_auth_changjia = findViewById(R.id.tv_auth_changjia);
        iv_auth_changjia = findViewById(R.id.iv_auth_changjia);
        tv_auth_changjia_label = findViewById(R.id.tv_auth_changjia_label);
        iv_changjia_auth = findViewById(R.id.iv_changjia_auth);
        //轧花厂控件
        tv_auth_yahuachang = findViewById(R.id.tv_auth_yahuachang);
        iv_auth_yahuachang = findViewById(R.id.iv_auth_yahuachang);
        tv_auth_yahuachang_label = findViewById(R.id.tv_auth_yahuachang_label);
        iv_yahuachang_auth = findViewById(R.id.iv_yahuachang_auth);
    }

    @Override
    protected void initListener() {

        // The ginnery card has its own certification activity, while the next three cards share
        // CommercilTenantAuthActivity.
        carview_yahuachang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GinneryAuthActivity.startActivity(SelectAuthBodyActivity.this);
            }
        });
        carview_shanghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three merchant-type cards differ only in the integer passed: 1 here for the
                // merchant card, 2 for the dealer card and 3 for the manufacturer card.
                CommercilTenantAuthActivity.startActivity(SelectAuthBodyActivity.this, 1);
            }
        });
        carview_jingxiaoshang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommercilTenantAuthActivity.startActivity(SelectAuthBodyActivity.this, 2);
            }
        });
        carview_changjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommercilTenantAuthActivity.startActivity(SelectAuthBodyActivity.this, 3);
            }
        });

        carview_nongjishou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        carview_nongjigongsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Order matters: the store-info request is fired first, then the cards are painted at once
     * from cached statuses. The identity request's callback then repaints them from fresh data, so
     * the screen is never blank while waiting.
     */
    @Override
    protected void initData() {
        // Runs asynchronously; its only visible effect is a dialog when the store's credit flag is
        // 0.
        getStoreInfo();
        updateStatus();
        getUserIdentity();
    }

    /**
     * Repaints all six cards from the cached CottonPlantModel in three independent groups: the
     * ginnery card alone, the merchant/dealer/manufacturer trio and the
     * machinery-operator/machinery-company pair. It also sets which cards accept taps.
     * View.setOnClickListener marks a view clickable, so these flags only hold when this runs
     * after initListener.
     */
    public void updateStatus() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        // No null checks are made here, so the user model and its CottonPlantModel must exist, as
        // the login gate in startActivity is meant to ensure.
        CottonPlantModel cottonPlantModel = userModel.getCottonPlantModels();
        int yahua_status = cottonPlantModel.getYahua_status();
        //生产加工
        if (yahua_status == 1 || yahua_status == 2) {
            tv_auth_yahuachang.setTextColor(getResources().getColor(R.color.text_color));
            iv_auth_yahuachang.setImageResource(R.mipmap.ic_auth_yahuachang);
            tv_auth_yahuachang_label.setTextColor(getResources().getColor(R.color.main_grey));
            iv_yahuachang_auth.setVisibility(View.VISIBLE);
            if (yahua_status == 2) {
                iv_yahuachang_auth.setImageResource(R.mipmap.ic_auth_zhuti_ren);
            } else {
                iv_yahuachang_auth.setImageResource(R.mipmap.ic_auth_zhuti_ren_dis);
            }
            carview_yahuachang.setClickable(false);
        } else {
            tv_auth_yahuachang.setTextColor(getResources().getColor(R.color.text_color));
            iv_auth_yahuachang.setImageResource(R.mipmap.ic_auth_yahuachang);
            tv_auth_yahuachang_label.setTextColor(getResources().getColor(R.color.main_grey));
            iv_yahuachang_auth.setVisibility(View.GONE);

            // Without a badge, status 4 or 5 still locks the card; any other value, for example 0
            // or 3, leaves it tappable.
            if (yahua_status == 4 || yahua_status == 5) {
                carview_yahuachang.setClickable(false);
            } else {
                carview_yahuachang.setClickable(true);
            }
        }

        int shanghu_status = cottonPlantModel.getShanghu_status();
        // The dealer card's status is read from the nongzi field, which getUserIdentity fills for
        // identity code "2".
        int jingxiao_status = cottonPlantModel.getNongzi_status();
        int changjia_status = cottonPlantModel.getChangjia_status();
        //商户主体
        if (shanghu_status == 1 || shanghu_status == 2) {
            tv_auth_shanghu.setTextColor(getResources().getColor(R.color.text_color));
            iv_auth_shanghu.setImageResource(R.mipmap.ic_auth_shanghu);
            tv_auth_shanghu_label.setTextColor(getResources().getColor(R.color.main_grey));
            iv_shanghu_auth.setVisibility(View.VISIBLE);
            if (shanghu_status == 2) {
                iv_shanghu_auth.setImageResource(R.mipmap.ic_auth_zhuti_ren);
            } else {
                iv_shanghu_auth.setImageResource(R.mipmap.ic_auth_zhuti_ren_dis);
            }
            tv_auth_jingxiaoshang.setTextColor(getResources().getColor(R.color.main_grey));
            iv_auth_jingxiaoshang.setImageResource(R.mipmap.ic_auth_jingxiao_dis);
            tv_auth_jingxiaoshang_label.setTextColor(getResources().getColor(R.color.content4_text_color));
            iv_jingxiaoshang_auth.setVisibility(View.GONE);

            tv_auth_changjia.setTextColor(getResources().getColor(R.color.main_grey));
            iv_auth_changjia.setImageResource(R.mipmap.ic_auth_changjia_dis);
            tv_auth_changjia_label.setTextColor(getResources().getColor(R.color.content4_text_color));
            iv_changjia_auth.setVisibility(View.GONE);
            carview_shanghu.setClickable(false);
            carview_jingxiaoshang.setClickable(false);
            carview_changjia.setClickable(false);
        } else if (jingxiao_status == 1 || jingxiao_status == 2) {//经销主体
            // Unlike the other active cards, the dealer name uses main_color rather than
            // text_color, both here and in the idle branch below.
            tv_auth_jingxiaoshang.setTextColor(getResources().getColor(R.color.main_color));
            iv_auth_jingxiaoshang.setImageResource(R.mipmap.ic_auth_jingxiaoshang);
            tv_auth_jingxiaoshang_label.setTextColor(getResources().getColor(R.color.main_grey));
            iv_jingxiaoshang_auth.setVisibility(View.VISIBLE);
            if (jingxiao_status == 2) {
                iv_jingxiaoshang_auth.setImageResource(R.mipmap.ic_auth_zhuti_ren);
            } else {
                iv_jingxiaoshang_auth.setImageResource(R.mipmap.ic_auth_zhuti_ren_dis);
            }

            tv_auth_shanghu.setTextColor(getResources().getColor(R.color.main_grey));
            iv_auth_shanghu.setImageResource(R.mipmap.ic_auth_shanghu_dis);
            tv_auth_shanghu_label.setTextColor(getResources().getColor(R.color.content4_text_color));
            iv_shanghu_auth.setVisibility(View.GONE);

            tv_auth_changjia.setTextColor(getResources().getColor(R.color.main_grey));
            iv_auth_changjia.setImageResource(R.mipmap.ic_auth_changjia_dis);
            tv_auth_changjia_label.setTextColor(getResources().getColor(R.color.content4_text_color));
            iv_changjia_auth.setVisibility(View.GONE);
            carview_shanghu.setClickable(false);
            carview_jingxiaoshang.setClickable(false);
            carview_changjia.setClickable(false);
        } else if (changjia_status == 1 || changjia_status == 2) {//厂家主体
            tv_auth_changjia.setTextColor(getResources().getColor(R.color.text_color));
            iv_auth_changjia.setImageResource(R.mipmap.ic_auth_changjia);
            tv_auth_changjia_label.setTextColor(getResources().getColor(R.color.main_grey));
            iv_changjia_auth.setVisibility(View.VISIBLE);
            if (changjia_status == 2) {
                iv_changjia_auth.setImageResource(R.mipmap.ic_auth_zhuti_ren);
            } else {
                iv_changjia_auth.setImageResource(R.mipmap.ic_auth_zhuti_ren_dis);
            }

            tv_auth_shanghu.setTextColor(getResources().getColor(R.color.main_grey));
            iv_auth_shanghu.setImageResource(R.mipmap.ic_auth_shanghu_dis);
            tv_auth_shanghu_label.setTextColor(getResources().getColor(R.color.content4_text_color));
            iv_shanghu_auth.setVisibility(View.GONE);

            tv_auth_jingxiaoshang.setTextColor(getResources().getColor(R.color.main_grey));
            iv_auth_jingxiaoshang.setImageResource(R.mipmap.ic_auth_jingxiao_dis);
            tv_auth_jingxiaoshang_label.setTextColor(getResources().getColor(R.color.content4_text_color));
            iv_jingxiaoshang_auth.setVisibility(View.GONE);
            carview_shanghu.setClickable(false);
            carview_jingxiaoshang.setClickable(false);
            carview_changjia.setClickable(false);
        } else {
            tv_auth_shanghu.setTextColor(getResources().getColor(R.color.text_color));
            iv_auth_shanghu.setImageResource(R.mipmap.ic_auth_shanghu);
            tv_auth_shanghu_label.setTextColor(getResources().getColor(R.color.main_grey));
            iv_shanghu_auth.setVisibility(View.GONE);

            tv_auth_jingxiaoshang.setTextColor(getResources().getColor(R.color.main_color));
            iv_auth_jingxiaoshang.setImageResource(R.mipmap.ic_auth_jingxiaoshang);
            tv_auth_jingxiaoshang_label.setTextColor(getResources().getColor(R.color.main_grey));
            iv_jingxiaoshang_auth.setVisibility(View.GONE);

            tv_auth_changjia.setTextColor(getResources().getColor(R.color.text_color));
            iv_auth_changjia.setImageResource(R.mipmap.ic_auth_changjia);
            tv_auth_changjia_label.setTextColor(getResources().getColor(R.color.main_grey));
            iv_changjia_auth.setVisibility(View.GONE);

            if (shanghu_status == 4 || shanghu_status == 5) {
                carview_shanghu.setClickable(false);
            } else {
                carview_shanghu.setClickable(true);
            }

            if (jingxiao_status == 4 || jingxiao_status == 5) {
                carview_jingxiaoshang.setClickable(false);
            } else {
                carview_jingxiaoshang.setClickable(true);
            }

            if (changjia_status == 4 || changjia_status == 5) {
                carview_changjia.setClickable(false);
            } else {
                carview_changjia.setClickable(true);
            }
        }

        // The machinery pair uses a different scale from the other cards: here 0 or 1 marks a card
        // as the active one, rather than 1 or 2.
        int nongji_shou_status = cottonPlantModel.getNongji_shou_status();
        int nongji_company_status = cottonPlantModel.getNongji_company_status();
        // The operator card wins priority over the company card. For status 1 it shows the full
        // badge and for 0 the greyed badge, and both cards lock.
        if (nongji_shou_status == 1 || nongji_shou_status == 0) {//农机手认证和没认证按钮图标都要显示
            tv_auth_nongjishou.setTextColor(getResources().getColor(R.color.text_color));
            iv_auth_nongjishou.setImageResource(R.mipmap.ic_auth_nongjishou);
            tv_auth_nongjishou_label.setTextColor(getResources().getColor(R.color.main_grey));
            iv_nongjishou_auth.setVisibility(View.VISIBLE);
            if (nongji_shou_status == 1) {
                iv_nongjishou_auth.setImageResource(R.mipmap.ic_auth_zhuti_ren);
            } else {
                iv_nongjishou_auth.setImageResource(R.mipmap.ic_auth_zhuti_ren_dis);
            }

            tv_auth_nongjigonsi.setTextColor(getResources().getColor(R.color.main_grey));
            iv_auth_nongjigongsi.setImageResource(R.mipmap.ic_auth_nongjigongsi_dis);
            tv_auth_nongjigonsi_label.setTextColor(getResources().getColor(R.color.content4_text_color));
            iv_nongjigongsi_auth.setVisibility(View.GONE);
            carview_nongjishou.setClickable(false);
            carview_nongjigongsi.setClickable(false);
        } else if (nongji_company_status == 1 || nongji_company_status == 0) {
            tv_auth_nongjigonsi.setTextColor(getResources().getColor(R.color.text_color));
            iv_auth_nongjigongsi.setImageResource(R.mipmap.ic_auth_nongjigongsi);
            tv_auth_nongjigonsi_label.setTextColor(getResources().getColor(R.color.main_grey));
            iv_nongjigongsi_auth.setVisibility(View.VISIBLE);
            if (nongji_company_status == 1) {
                iv_nongjigongsi_auth.setImageResource(R.mipmap.ic_auth_zhuti_ren);
            } else {
                iv_nongjigongsi_auth.setImageResource(R.mipmap.ic_auth_zhuti_ren_dis);
            }

            tv_auth_nongjishou.setTextColor(getResources().getColor(R.color.main_grey));
            iv_auth_nongjishou.setImageResource(R.mipmap.ic_auth_nongjishou_dis);
            tv_auth_nongjishou_label.setTextColor(getResources().getColor(R.color.content4_text_color));
            iv_nongjishou_auth.setVisibility(View.GONE);
            carview_nongjishou.setClickable(false);
            carview_nongjigongsi.setClickable(false);
        } else {
            tv_auth_nongjishou.setTextColor(getResources().getColor(R.color.text_color));
            iv_auth_nongjishou.setImageResource(R.mipmap.ic_auth_nongjishou);
            tv_auth_nongjishou_label.setTextColor(getResources().getColor(R.color.main_grey));
            iv_nongjishou_auth.setVisibility(View.GONE);

            tv_auth_nongjigonsi.setTextColor(getResources().getColor(R.color.text_color));
            iv_auth_nongjigongsi.setImageResource(R.mipmap.ic_auth_nongjigongsi);
            tv_auth_nongjigonsi_label.setTextColor(getResources().getColor(R.color.main_grey));
            iv_nongjigongsi_auth.setVisibility(View.GONE);

            if (nongji_shou_status == 4 || nongji_shou_status == 5) {
                carview_nongjishou.setClickable(false);
            } else {
                carview_nongjishou.setClickable(true);
            }

            if (nongji_company_status == 4 || nongji_company_status == 5) {
                carview_nongjigongsi.setClickable(false);
            } else {
                carview_nongjigongsi.setClickable(true);
            }
        }
    }

    /**
     * 获取认证状态
     */
    private void getUserIdentity() {
        // Fetches the user's list of certified identities using the access_token field inherited
        // from BaseActivity. On success it rebuilds the cached CottonPlantModel; on success or
        // failure it repaints through updateStatus, but only when a user model exists at callback
        // time.
        Task.create(APIService.class, "https://app.example/v2/").getUserIdentity(access_token).enqueue(new Callback<List<AuthBodyModel>>() {
            @Override
            public void onSuccess(@Nullable List<AuthBodyModel> authBodyModels) {

                Log.D("SelectAuth____onSuccess");
                UserModel userModel = UserManager.getInstance().getUserModel();
                if (userModel != null) {
                    CottonPlantModel cottonPlantModel = userModel.getCottonPlantModels();
                    // The model is put through initialize() before the entries are applied, so
                    // each setter below lays this response over that baseline rather than over
                    // statuses cached earlier.
                    cottonPlantModel.initialize();
                    if (authBodyModels != null && authBodyModels.size() > 0) {
                        for (AuthBodyModel authBodyModel : authBodyModels) {
                            // Status arrives as a string and is parsed with Integer.valueOf, which
                            // throws NumberFormatException for a non-numeric value. The same
                            // applies to linkid below.
                            int status = Integer.valueOf(authBodyModel.getStatus());
                            // Identity codes outside "1" to "9" are ignored. If the list holds
                            // several entries that write the same fields, the last one in list
                            // order wins; for example, a "6" followed by a "7" leaves is_admin at
                            // 0 and the ginnery status and id from the "7" entry.
                            switch (authBodyModel.getIdentity()) {
                                case "1"://厂家
                                    cottonPlantModel.setChangjia_status(status);
                                    break;
                                case "2"://农配
                                    cottonPlantModel.setNongzi_status(status);
                                    break;
                                case "3"://商户
                                    cottonPlantModel.setShanghu_status(status);
                                    break;
                                case "4"://农机公司
                                    cottonPlantModel.setNongji_company_status(status);
                                    break;
                                case "5"://农机手
                                    cottonPlantModel.setNongji_shou_status(status);
                                    // The operator entry also records its linked record id, parsed
                                    // from linkid.
                                    cottonPlantModel.setNongjishou_id(Integer.valueOf(authBodyModel.getLinkid()));
                                    break;
                                case "6"://借用is_admin字段，判断用户是负责人还是普通用户
                                    cottonPlantModel.setIs_admin(1);
                                    cottonPlantModel.setYahua_status(status);
                                    cottonPlantModel.setCotton_id(Integer.valueOf(authBodyModel.getLinkid()));
                                    break;
                                // Codes 7, 8 and 9 all feed the same ginnery status and cotton id
                                // as code 6, differing only in writing is_admin as 0 instead of 1.
                                case "7":
                                case "8":
                                case "9":
                                    cottonPlantModel.setIs_admin(0);
                                    cottonPlantModel.setYahua_status(status);
                                    cottonPlantModel.setCotton_id(Integer.valueOf(authBodyModel.getLinkid()));
                                    break;
                            }
                        }
                    } else {
                        cottonPlantModel.initialize();
                    }
                    // The same model object is stored back on the user before repainting, so later
                    // reads of the user model see the refreshed statuses.
                    userModel.setCottonPlantModels(cottonPlantModel);
                    updateStatus();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                Log.D("SelectAuth____onFailure");
                UserModel userModel = UserManager.getInstance().getUserModel();
                if (userModel != null) {
                    CottonPlantModel cottonPlantModel = userModel.getCottonPlantModels();
                    cottonPlantModel.initialize();
                    userModel.setCottonPlantModels(cottonPlantModel);
                    updateStatus();
                }
            }
        });
    }

    /**
     * 获取店铺信息
     */
    private void getStoreInfo() {
        // Requests the shop's store info with the same access token. It only ever shows a dialog
        // and does not touch the card statuses.
        Task.createShop(ShopService.class, "https://shop.example/").getstoreinfo(access_token).enqueue(new Callback<StoreInfoModel>() {
            @Override
            public void onSuccess(@Nullable StoreInfoModel storeInfoModel) {
                // Both the response and its data must be non-null; otherwise nothing happens.
                if (storeInfoModel != null && storeInfoModel.getData() != null) {
                    StoreInfoModel.DataBean dataBean = storeInfoModel.getData();
                    // Only an xy_pass of exactly 0 opens the dialog, which is handed the whole
                    // data bean; any other value shows nothing.
                    int auth_status = dataBean.getXy_pass();//0代表未进行信用认证
                    if (auth_status == 0) {
                        CommercilAuthDialog dialog = new CommercilAuthDialog(SelectAuthBodyActivity.this);
                        dialog.setCommercilStoreInfo(dataBean);
                        dialog.show();
                    }
                }
            }

            // A failed store-info request leaves the screen as it is, with no dialog and no
            // message.
            @Override
            public void onFailure(@NonNull String error) {
            }
        });
    }

    /**
     * Any child activity returning RESULT_OK closes this screen, whatever the request code. Other
     * result codes, such as a cancel, keep it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
