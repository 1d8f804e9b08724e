/*
 * Shows a centered dialog in which a merchant must tick an agreement toggle before confirming. The
 * store info given through setCommercilStoreInfo supplies the displayed name, the message and a
 * type code. onCreate inflates the layout, and initView builds a line of tappable agreement titles
 * whose set and target pages depend on that type code. Tapping confirm while the toggle is
 * unticked shows a notice. With it ticked, an agreement call is sent with the user's access token,
 * and the dialog dismisses itself on success. setCommercilStoreInfo must be called before the
 * dialog is first shown, because initView reads storeInfo without a null check.
 */
package com.quanoren.app.ui.my.myloans;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.StoreInfoModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.shop.ShopService;

import java.util.HashMap;

public class CommercilAuthDialog extends Dialog {

    /**
     * Context from the constructor, used to read the link color, build the notice dialog and route
     * to web pages.
     */
    private Context mContext;
    private TextView tv_name;
    private TextView tv_xiyi;
    private TextView tv_sure;
    /**
     * Checkbox-like toggle whose selected flag is the only record of whether the user agreed; the
     * confirm handler reads it.
     */
    private TextView tv_select;
    private TextView tvMeaage;
    /**
     * Must be set before onCreate runs; supplies the name, the message and the type code (1, 2 or
     * 3) that picks which agreements are linked and where they lead.
     */
    private StoreInfoModel.DataBean storeInfo;

    /**
     * Uses the right_dialog style; onCreate still forces the window to the center.
     */
    public CommercilAuthDialog(@NonNull Context context) {
        super(context, R.style.right_dialog);
        mContext = context;
    }

    public CommercilAuthDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * Only stores the reference, which is read when onCreate first builds the views, so calling it
     * after the dialog was shown does not refresh them.
     */
    public void setCommercilStoreInfo(StoreInfoModel.DataBean storeInfo) {
        this.storeInfo = storeInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置内容区域
        setContentView(R.layout.dialog_commercil_xiyi);

        // initView must follow setContentView, since it looks up views in that layout.
        initView();

        // Gravity is set after the content, overriding whatever gravity the theme gives the
        // window.
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wlp);
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_xiyi = (TextView) findViewById(R.id.tv_xiyi);
        tvMeaage = (TextView) findViewById(R.id.tv_meaage);

        tv_name.setText(storeInfo.getP_name());
        tvMeaage.setText(storeInfo.getJointxt());

        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the selected flag and swaps the left drawable with it, so the icon always
                // matches the state the confirm handler reads.
                if (tv_select.isSelected()) {
                    tv_select.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_unselect, 0, 0, 0);
                    tv_select.setSelected(false);
                } else {
                    tv_select.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_select, 0, 0, 0);
                    tv_select.setSelected(true);
                }
            }
        });

        // Type code copied into a final local so the click spans can read it; a value other than
        // 1, 2 or 3 yields only the prefix and the first two titles, and tapping those titles
        // opens nothing.
        final int auth_type = storeInfo.getType();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Only the first title uses this instance; later titles get new spans created from its
        // color.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_color));


        // Text is assembled in order: the agree prefix, the store agreement title, the deposit
        // agreement title, then the titles for the type.
        SpannableString SpannableString1 = new SpannableString("同意");
        builder.append(SpannableString1);
        //设置可点击的字体
        SpannableString spannableString = new SpannableString("《链花农服商城商家入住协议》");
        // Opens the store agreement page matching the type code; each of 1, 2 and 3 has its own
        // page.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (auth_type == 1) {
                    RouteManager.getInstance().toWebView(mContext, "http://agreement.agri-mall.example/agreement/s_checkagreement.html");
                } else if (auth_type == 2) {
                    RouteManager.getInstance().toWebView(mContext, "http://agreement.agri-mall.example/agreement/j_checkagreement.html");
                } else if (auth_type == 3) {
                    RouteManager.getInstance().toWebView(mContext, "http://agreement.agri-mall.example/agreement/c_checkagreement.html");

                }

            }

            // Keeps the default clickable styling but turns the underline off.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        //opan can 是设置字体的前景色
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover the whole title, so a tap anywhere on it triggers onClick.
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        SpannableString spannableStrings = new SpannableString("《保证金协议》");
        // Same type-based routing as the first title, but to the deposit agreement page for that
        // type.
        ClickableSpan clickableSpans = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                if (auth_type == 1) {
                    RouteManager.getInstance().toWebView(mContext, "http://agreement.agri-mall.example/agreement/s_marginagreement.html");
                } else if (auth_type == 2) {
                    RouteManager.getInstance().toWebView(mContext, "http://agreement.agri-mall.example/agreement/j_marginagreement.html");
                } else if (auth_type == 3) {
                    RouteManager.getInstance().toWebView(mContext, "http://agreement.agri-mall.example/agreement/c_marginagreement.html");
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        spannableStrings.setSpan(clickableSpans, 0, spannableStrings.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //opan can 是设置字体的前景色
        spannableStrings.setSpan(new ForegroundColorSpan(colorSpan.getForegroundColor()), 0, spannableStrings.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableStrings);

        //设置可点击的字体
        SpannableString spannableString3 = new SpannableString("《商户承诺书》");
        // Titles three to seven are all built here, but only the ones for the current type are
        // appended below; each opens one fixed page whatever the type.
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                RouteManager.getInstance().toWebView(mContext, "http://agreement.agri-mall.example/agreement/s_letterman.html");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        spannableString3.setSpan(clickableSpan3, 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(new ForegroundColorSpan(colorSpan.getForegroundColor()), 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString4 = new SpannableString("《农资经销商代收货款协议》");
        ClickableSpan clickableSpan4 = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                RouteManager.getInstance().toWebView(mContext, "http://agreement.agri-mall.example/agreement/j_paymentagreement.html");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        spannableString4.setSpan(clickableSpan4, 0, spannableString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString4.setSpan(new ForegroundColorSpan(colorSpan.getForegroundColor()), 0, spannableString4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString5 = new SpannableString("《经销商农资质量承诺书》");
        ClickableSpan clickableSpan5 = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                RouteManager.getInstance().toWebView(mContext, "http://agreement.agri-mall.example/agreement/j_letterman.html");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        spannableString5.setSpan(clickableSpan5, 0, spannableString5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString5.setSpan(new ForegroundColorSpan(colorSpan.getForegroundColor()), 0, spannableString5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString6 = new SpannableString("《农资厂家代收货款协议》");
        ClickableSpan clickableSpan6 = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                RouteManager.getInstance().toWebView(mContext, "http://agreement.agri-mall.example/agreement/c_paymentagreement.html");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        spannableString6.setSpan(clickableSpan6, 0, spannableString6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString6.setSpan(new ForegroundColorSpan(colorSpan.getForegroundColor()), 0, spannableString6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString7 = new SpannableString("《农资生产厂商承诺书》");
        ClickableSpan clickableSpan7 = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                RouteManager.getInstance().toWebView(mContext, "http://agreement.agri-mall.example/agreement/c_letterman.html");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        spannableString7.setSpan(clickableSpan7, 0, spannableString7.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString7.setSpan(new ForegroundColorSpan(colorSpan.getForegroundColor()), 0, spannableString7.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Type 1 adds one title, types 2 and 3 add two each; for example, type 2 shows the prefix,
        // the store title, the deposit title and the two dealer titles.
        if (auth_type == 1) {
            builder.append(spannableString3);
        } else if (auth_type == 2) {
            builder.append(spannableString4);
            builder.append(spannableString5);
        } else if (auth_type == 3) {
            builder.append(spannableString6);
            builder.append(spannableString7);
        }

        tv_xiyi.setText(builder);
        //必须设置此项，如果不设置，则不会对点击事件有所需
        tv_xiyi.setMovementMethod(LinkMovementMethod.getInstance());
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An unselected toggle means not agreed: a notice that cannot be cancelled by back
                // or outside touch is shown, and no request is sent.
                if (!tv_select.isSelected()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("请阅读并同意以下协议");
                    builder.setCancelable(false);
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            final AlertDialog dialog1 = builder.create();
                            dialog1.dismiss();

                        }
                    });
                    builder.show();
                } else {
                    // The token is read at tap time, so it belongs to whichever user is logged in
                    // when confirming.
                    String token = UserManager.getInstance().getUserModel().getAccess_token();

                    // Sends the agreement call asynchronously. Any success closes the dialog
                    // without inspecting the returned map. On failure the dialog stays open with
                    // the toggle still set, so the user can tap confirm again.
                    Task.createShop(ShopService.class, "https://shop.agri-mall.example/").agreepact(token).enqueue(new Callback<HashMap<String, String>>() {

                        @Override
                        public void onSuccess(@Nullable HashMap<String, String> map) {
                            CommercilAuthDialog.this.dismiss();

                        }

                        @Override
                        public void onFailure(@NonNull String error) {

                        }
                    });
                }

            }
        });
    }
}
