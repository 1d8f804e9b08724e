/*
 * Collects static helpers for an Android app: a check for whether an activity is still alive,
 * builders for four styled dialogs, and usage logging over Retrofit that does not wait for a
 * reply. Each dialog builder puts a layout into a Dialog's window, binds views and click handlers,
 * then sizes and places the window. getHitCard and getHitCardNC return a dialog that is already
 * showing, while the other two return one the caller must show. The logging methods read the
 * current user from UserManager and build multipart form parts with the initBody helpers, which
 * add location values from shared preferences. They then enqueue an asynchronous call whose
 * response and failure are both dropped, and the callback interfaces declared here carry dialog
 * results back to callers.
 */
package com.quanoren.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanoren.app.R;
import com.quanoren.app.UP72Application;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.newui.bean.JzzProductListBean;
import com.quanoren.app.newui.bean.OfOrderDetail;
import com.quanoren.app.newui.bean.RecordBean;
import com.quanoren.app.newui.jzztwo.adapter.JzzMenuAdapter;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Task;
import com.quanoren.app.widget.GridSpacingItemDecoration;
import com.quanoren.library.utils.PrefsUtils;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HHUtil {
    //判断Activity是否存在
    public static boolean isDestory(Activity mActivity) {
        // A null activity counts the same as one that is finishing or already destroyed, so
        // callers can use a single true result to skip UI work such as showing a dialog.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds, but does not show, a full-width menu pinned to the top of the screen that lists data
     * in a three-column grid; the caller must call show(). Tapping an item reports its index and
     * name through the listener and closes the menu, while the top button or back only close it.
     * position is handed to the adapter unchanged.
     */
    public static Dialog getJzzTopMenu(Context context, StringListener listener,
                                       List<JzzProductListBean> data, int position) {
        final Dialog builder = new Dialog(context, R.style.dialog_normal);
        Window window = builder.getWindow();
        // Content is set before any lookup because findViewById on the window only finds views
        // once the layout is inflated into it.
        window.setContentView(R.layout.dialog_jzz_menu);
        RelativeLayout relativelayout_top_btn = (RelativeLayout) window.findViewById(R.id.relativelayout_top_btn);
        RecyclerView jzz_recyclerView = (RecyclerView) window.findViewById(R.id.jzz_recyclerView);

        JzzMenuAdapter mAdapter = new JzzMenuAdapter(data, context, position);
        jzz_recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        jzz_recyclerView.setNestedScrollingEnabled(false);
        jzz_recyclerView.setHasFixedSize(true);
        jzz_recyclerView.setAdapter(mAdapter);
        jzz_recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 50, false));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The callback's position hides the method parameter and is the tapped row, and
                // data.get uses it, so data must be the same list, in the same order, that the
                // adapter shows.
                listener.onReturnString(position, data.get(position).getName());
                builder.dismiss();
            }
        });
        relativelayout_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        // Clearing the decor view padding lets the content reach the screen edges; otherwise the
        // theme's window padding would leave a gap even at MATCH_PARENT width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置宽度为屏宽
        WindowManager.LayoutParams lp = window.getAttributes();
        // MATCH_PARENT with zero horizontal margin, together with the minimum width set below,
        // makes the window span the full screen width instead of the theme's default dialog width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0f;
        window.setAttributes(lp);
        // 设置window的最小宽度，在setContentView之后才有效哦
        window.getDecorView().setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        // 显示在顶部
        window.setGravity(Gravity.TOP);
        // Cancelable, so the back key also closes the menu, and in that case the listener is not
        // called.
        builder.setCancelable(true);
        return builder;

    }

    /**
     * 一用四弹出框
     *
     * @param context
     * @param listener
     * @param detail
     * @return
     */
    public static Dialog getOneUseFourDialog(Context context, OneListener listener,
                                             OfOrderDetail detail) {
        // Returned unshown, like the top menu. It sits at the bottom at full width and cannot be
        // closed with back, so only the pay, cancel and close controls dismiss it.
        final Dialog builder = new Dialog(context, R.style.dialog_normal);
        Window window = builder.getWindow();
        window.setContentView(R.layout.dialog_oneusefour_use);

        ImageView imgview_close = (ImageView) window.findViewById(R.id.imgview_close);
        TextView textview_oneusefour_name = (TextView) window.findViewById(R.id.textview_oneusefour_name);
        ImageView imageview_oneusefour_banner = (ImageView) window.findViewById(R.id.imageview_oneusefour_banner);
        TextView textview_of_dialog_title1 = (TextView) window.findViewById(R.id.textview_of_dialog_title1);
        TextView textview_of_dialog_title2 = (TextView) window.findViewById(R.id.textview_of_dialog_title2);

        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        TextView tv_pay = (TextView) window.findViewById(R.id.tv_pay);
        // Glide loads the picture asynchronously, and the same default banner serves as
        // placeholder while loading and as fallback if the load fails.
        Glide.with(context)
                .load(detail.getGoodsPic())
                .apply(new RequestOptions().placeholder(R.drawable.ic_default_banner).error(R.drawable.ic_default_banner))
                .into(imageview_oneusefour_banner);
        textview_oneusefour_name.setText(detail.getActivityName());
        // Both strings are format resources: title1 takes the deduction amount, and title3 takes
        // the people count and then the deduction amount in that order. title3 is parsed as HTML,
        // so markup in the resource is styled.
        textview_of_dialog_title1.setText(context.getResources().getString(R.string.
                oneusefour_dialog_title1, detail.getCurrentDeductionMoney()));
        textview_of_dialog_title2.setText(Html.fromHtml(context.getResources().getString(R.string.
                oneusefour_title3, detail.getCurrentPeopleNumber(), detail.getCurrentDeductionMoney())));


        // Pay passes an empty string that carries no data, so only the call itself signals the
        // choice. The dialog closes after the listener returns.
        tv_pay.setOnClickListener(v -> {
            listener.onReturn("");
            builder.dismiss();
        });

        tv_cancle.setOnClickListener(v -> builder.dismiss());

        imgview_close.setOnClickListener(v -> builder.dismiss());

        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置宽度为屏宽
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0f;
        window.setAttributes(lp);
        // 设置window的最小宽度，在setContentView之后才有效哦
        window.getDecorView().setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        // 显示在底部
        window.setGravity(Gravity.BOTTOM);
        builder.setCancelable(false);
        return builder;

    }

    /**
     * 初始化弹出框
     *
     * @param context   上下文
     * @param title     内容
     * @param listener  监听
     * @return          AlertDialog
     */
    public static AlertDialog getHitCard(Context context, String title, CardData listener) {
        // show() comes before setContentView because an AlertDialog builds its own layout when
        // first shown, which would replace content set earlier. For that reason this builder
        // returns a dialog that is already visible.
        final AlertDialog builder = new AlertDialog.Builder(context, R.style.dialog_normal).create();
        builder.show();
        Window window = builder.getWindow();
        window.setContentView(R.layout.dialog_tips);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_determine = (Button) window.findViewById(R.id.btn_determine);
        TextView textview_tips_title = (TextView) window.findViewById(R.id.textview_tips_title);
        TextView textview_tips_content = (TextView) window.findViewById(R.id.textview_tips_content);
        textview_tips_content.setText(title);
        btn_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then notifies with an empty string, so the listener runs
                // with this dialog already closed and can open another without the two
                // overlapping.
                builder.dismiss();
                listener.CardData("");
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        // The width comes from the default display through the application context and is set to
        // seven eighths of it with integer division: for 1080 px, 1080 - 1080/8 = 1080 - 135 = 945
        // px.
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp;
        lp = window.getAttributes();
        lp.width = screenWidth - screenWidth / 8;
        window.setAttributes(lp);
        // Not cancelable, so back does not close it and only the two buttons do.
        builder.setCancelable(false);
        return builder;
    }


    /**
     * Single-button variant of getHitCard with no listener. It shows the same tips layout, hides
     * the cancel button and the divider beside it, and the remaining button only closes the
     * dialog. It too is returned already shown and cannot be cancelled with back.
     */
    public static AlertDialog getHitCardNC(Context context, String title) {
        final AlertDialog builder = new AlertDialog.Builder(context, R.style.dialog_normal).create();
        builder.show();
        Window window = builder.getWindow();
        // Content is set after show() for the same reason as in getHitCard.
        window.setContentView(R.layout.dialog_tips);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btn_determine = (Button) window.findViewById(R.id.btn_determine);
        TextView textview_tips_title = (TextView) window.findViewById(R.id.textview_tips_title);
        TextView textview_tips_content = (TextView) window.findViewById(R.id.textview_tips_content);
        View view_line1 = window.findViewById(R.id.view_line1);
        textview_tips_content.setText(title);
        btn_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();

            }
        });
        // Set to GONE rather than INVISIBLE, so neither view keeps its space in the layout.
        btn_cancel.setVisibility(View.GONE);
        view_line1.setVisibility(View.GONE);
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp;
        lp = window.getAttributes();
        lp.width = screenWidth - screenWidth / 8;
        window.setAttributes(lp);
        builder.setCancelable(false);
        return builder;
    }

    public interface StringListener {
        /**
         * Receives the tapped menu index and the name read from the data list at that index.
         */
        void onReturnString(int location, String name);
    }

    public interface OneListener {
        /**
         * Called when the one-use-four dialog's pay control is tapped; the shown code passes an
         * empty string.
         */
        void onReturn(String context);
    }

    public interface CardData {
        /**
         * Called by getHitCard's confirm button after the dialog is dismissed, with an empty
         * string.
         */
        void CardData(String model);
    }

    /**
     * 点击传递 开始
     *
     * @param recordType       推广来源
     * @param parentRecordType 类型
     * @param visitPage        访问页面
     * @param clickContent     内容
     * @param pageRemarks      备注
     */
    public static void onRecordStart(String recordType, String parentRecordType,
                                     String visitPage, String clickContent, String pageRemarks) {
        // Logging is skipped entirely, with no error, when there is no user or the access token is
        // null or empty.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null && userModel.getAccess_token() != null && !userModel.getAccess_token().equals("")) {
            // Task.createShop builds the service, and addPacketByInfo sends the token with the
            // form parts. enqueue runs the call asynchronously and both callbacks are empty, so
            // the caller never learns whether the record was stored.
            Task.createShop(APIService.class, " https://ua.example").addPacketByInfo(userModel.getAccess_token(),
                    initBodyStart(userModel, recordType, parentRecordType, visitPage,
                            clickContent, pageRemarks)).enqueue(new Callback<RecordBean>() {
                @Override
                public void onResponse(Call<RecordBean> call, Response<RecordBean> response) {

                }

                @Override
                public void onFailure(Call<RecordBean> call, Throwable t) {

                }
            });
        }
    }

    /**
     * 结束
     *
     * @param recordType       推广来源
     * @param parentRecordType 类型
     * @param visitPage        访问页面
     * @param clickContent     内容
     * @param pageRemarks      备注
     */
    public static void onRecordEnd(String recordType, String parentRecordType,
                                   String visitPage, String clickContent, String pageRemarks) {
        // Same guard and request as onRecordStart; the only difference is the body from
        // initBodyEnd, which marks the record as an end event.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null && userModel.getAccess_token() != null && !userModel.getAccess_token().equals("")) {
            Task.createShop(APIService.class, " https://ua.example").addPacketByInfo(userModel.getAccess_token(),
                    initBodyEnd(userModel, recordType, parentRecordType, visitPage,
                            clickContent, pageRemarks)).enqueue(new Callback<RecordBean>() {
                @Override
                public void onResponse(Call<RecordBean> call, Response<RecordBean> response) {

                }

                @Override
                public void onFailure(Call<RecordBean> call, Throwable t) {

                }
            });
        }
    }

    /**
     * 开启APP 记录
     */
    public static void onStartAppRecord() {
        // Sends the app-start record through startApp under the same token guard as the click
        // records, using the shorter body without a newOldUser field.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null && userModel.getAccess_token() != null && !userModel.getAccess_token().equals("")) {
            Task.createShop(APIService.class, " https://ua.example").startApp(userModel.getAccess_token(),
                    initBody(userModel)).enqueue(new Callback<RecordBean>() {
                @Override
                public void onResponse(Call<RecordBean> call, Response<RecordBean> response) {

                }

                @Override
                public void onFailure(Call<RecordBean> call, Throwable t) {

                }
            });
        }
    }


    /**
     * 开启APP 记录
     */
    public static void onStartAppRecordNew(UserModel userModel) {
        // Unlike onStartAppRecord, this takes the user from the caller and checks only that it is
        // non-null, not its token. The body adds newOldUser set to 1.
        if (userModel != null) {
            Task.createShop(APIService.class, " https://ua.example").startApp(userModel.getAccess_token(),
                    initBody(userModel, "1")).enqueue(new Callback<RecordBean>() {
                @Override
                public void onResponse(Call<RecordBean> call, Response<RecordBean> response) {

                }

                @Override
                public void onFailure(Call<RecordBean> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Builds the multipart form for a start record. It contains user fields with null values
     * replaced, location fields from shared preferences, the caller's record fields, a recordName
     * derived from parentRecordType by getType, and identification 1. parentRecordType must be
     * non-null because getType switches on it.
     */
    static List<MultipartBody.Part> initBodyStart(UserModel userModel, String recordType,
                                                  String parentRecordType, String visitPage,
                                                  String clickContent, String pageRemarks) {
        MultipartBody.Builder builder = (new MultipartBody.Builder()).setType(MultipartBody.FORM);
        builder.addFormDataPart("userId", userModel.getId() + "");
        // A missing username becomes the fixed prefix followed by the numeric id, so id 42 yields
        // the prefix plus 42.
        if (userModel.getUsername() != null)
            builder.addFormDataPart("userName", userModel.getUsername());
        else
            builder.addFormDataPart("userName", "会员_" + userModel.getId());
        builder.addFormDataPart("userPhone", userModel.getMobile_phone() == null ? "" : userModel.getMobile_phone());
        builder.addFormDataPart("idCard", userModel.getId_code() == null ? "" : userModel.getId_code());
        // These preference keys are read at send time, so a record carries whatever location was
        // last saved, and each defaults to an empty string before any save.
        builder.addFormDataPart("address", PrefsUtils.read(UP72Application.getInstance(), "location", ""));
        builder.addFormDataPart("addressCode", PrefsUtils.read(UP72Application.getInstance(), "addressCode", ""));
        // Gender maps to a code: the literal checked gives 0, any other non-null value gives 1,
        // and null gives 2.
        if (userModel.getGender() != null)
            builder.addFormDataPart("sex", userModel.getGender().equals("男") ? "0" : "1");
        else
            builder.addFormDataPart("sex", "2");
        builder.addFormDataPart("recordType", recordType);
        builder.addFormDataPart("parentRecordType", parentRecordType);
        builder.addFormDataPart("visitPage", visitPage);
        builder.addFormDataPart("clickContent", clickContent);
        builder.addFormDataPart("recordName", getType(parentRecordType));
        builder.addFormDataPart("pageRemarks", pageRemarks);
        // identification 1 marks a start record, while initBodyEnd sends 2 with otherwise
        // identical fields.
        builder.addFormDataPart("identification", "1");
        builder.addFormDataPart("longitude", PrefsUtils.read(UP72Application.getInstance(), "longitude", ""));
        builder.addFormDataPart("latitude", PrefsUtils.read(UP72Application.getInstance(), "latitude", ""));
        return builder.build().parts();
    }


    /**
     * Copies initBodyStart field for field and differs only in identification, so a field change
     * made to one must be repeated here to keep start and end records alike.
     */
    static List<MultipartBody.Part> initBodyEnd(UserModel userModel, String recordType,
                                                String parentRecordType, String visitPage,
                                                String clickContent, String pageRemarks) {
        MultipartBody.Builder builder = (new MultipartBody.Builder()).setType(MultipartBody.FORM);
        builder.addFormDataPart("userId", userModel.getId() + "");
        if (userModel.getUsername() != null)
            builder.addFormDataPart("userName", userModel.getUsername());
        else
            builder.addFormDataPart("userName", "会员_" + userModel.getId());
        builder.addFormDataPart("userPhone", userModel.getMobile_phone() == null ? "" : userModel.getMobile_phone());
        builder.addFormDataPart("idCard", userModel.getId_code() == null ? "" : userModel.getId_code());
        builder.addFormDataPart("address", PrefsUtils.read(UP72Application.getInstance(), "location", ""));
        builder.addFormDataPart("addressCode", PrefsUtils.read(UP72Application.getInstance(), "addressCode", ""));
        if (userModel.getGender() != null)
            builder.addFormDataPart("sex", userModel.getGender().equals("男") ? "0" : "1");
        else
            builder.addFormDataPart("sex", "2");
        builder.addFormDataPart("recordType", recordType);
        builder.addFormDataPart("parentRecordType", parentRecordType);
        builder.addFormDataPart("visitPage", visitPage);
        builder.addFormDataPart("clickContent", clickContent);
        builder.addFormDataPart("recordName", getType(parentRecordType));
        builder.addFormDataPart("pageRemarks", pageRemarks);
        builder.addFormDataPart("identification", "2");
        builder.addFormDataPart("longitude", PrefsUtils.read(UP72Application.getInstance(), "longitude", ""));
        builder.addFormDataPart("latitude", PrefsUtils.read(UP72Application.getInstance(), "latitude", ""));
        return builder.build().parts();
    }

    /**
     * Body for the app-start call: only id, phone and the four location fields from preferences,
     * plus the newOldUser flag passed in, which onStartAppRecordNew sets to 1.
     */
    static List<MultipartBody.Part> initBody(UserModel userModel, String newOldUser) {
        MultipartBody.Builder builder = (new MultipartBody.Builder()).setType(MultipartBody.FORM);
        builder.addFormDataPart("userId", userModel.getId() + "");
        builder.addFormDataPart("userPhone", userModel.getMobile_phone() == null ? "" : userModel.getMobile_phone());
        builder.addFormDataPart("address", PrefsUtils.read(UP72Application.getInstance(), "location", ""));
        builder.addFormDataPart("addressCode", PrefsUtils.read(UP72Application.getInstance(), "addressCode", ""));
        builder.addFormDataPart("longitude", PrefsUtils.read(UP72Application.getInstance(), "longitude", ""));
        builder.addFormDataPart("latitude", PrefsUtils.read(UP72Application.getInstance(), "latitude", ""));
        builder.addFormDataPart("newOldUser", newOldUser);
        return builder.build().parts();
    }


    /**
     * Same fields as the two-argument overload without newOldUser; onStartAppRecord uses it.
     */
    static List<MultipartBody.Part> initBody(UserModel userModel) {
        MultipartBody.Builder builder = (new MultipartBody.Builder()).setType(MultipartBody.FORM);
        builder.addFormDataPart("userId", userModel.getId() + "");
        builder.addFormDataPart("userPhone", userModel.getMobile_phone() == null ? "" : userModel.getMobile_phone());
        builder.addFormDataPart("address", PrefsUtils.read(UP72Application.getInstance(), "location", ""));
        builder.addFormDataPart("addressCode", PrefsUtils.read(UP72Application.getInstance(), "addressCode", ""));
        builder.addFormDataPart("longitude", PrefsUtils.read(UP72Application.getInstance(), "longitude", ""));
        builder.addFormDataPart("latitude", PrefsUtils.read(UP72Application.getInstance(), "latitude", ""));
        return builder.build().parts();
    }

    /**
     * Maps a parentRecordType code string to a display label for recordName. Codes are compared as
     * exact strings, so "3" matches but "03", "1", "2", "4" or "17" fall to the default label. A
     * null code throws NullPointerException, since a switch on a String calls hashCode on it.
     */
    static String getType(String type) {
        String recordName = "";
        switch (type) {
            case "3":
                recordName = "扫一扫";
                break;
            case "5":
                recordName = "农业保险";
                break;
            case "6":
                recordName = "链花农资";
                break;
            case "7":
                recordName = "我要入社";
                break;
            case "8":
                recordName = "郑期行情";
                break;
            case "9":
                recordName = "质量追溯";
                break;
            case "10":
                recordName = "农业气象";
                break;
            case "11":
                recordName = "商业保险";
                break;
            case "12":
                recordName = "社员返利";
                break;
            case "13":
                recordName = "链花头条";
                break;
            case "14":
                recordName = "首页广告栏";
                break;
            case "15":
                recordName = "我的消息";
                break;
            case "16":
                recordName = "我的订单";
                break;
            case "18":
                recordName = "H5网页";
                break;
            case "19":
                recordName = "活动";
                break;
            default:
                recordName = "无类型";
                break;

        }
        return recordName;
    }
    /**
     * Puts the text on the system clipboard as plain text with no label, replacing the current
     * primary clip.
     */
    private void copy(Context context, String data) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, data);
        cmb.setPrimaryClip(clipData);
    }

}
