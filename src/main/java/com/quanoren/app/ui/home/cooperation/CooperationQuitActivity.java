/*
 * Lets a member leave one cooperative. The caller passes the cooperative's name and id and starts
 * this screen for a result. Tapping the button opens a yes/no dialog that names the cooperative;
 * yes calls quitCoo, which sends the id with the access token. On any non-null reply, quitCoo
 * shows the server's errmsg in a dialog whose only button returns RESULT_OK and closes the screen.
 * Each button click is also passed as a join point to AspectHelper.
 */
package com.quanoren.app.ui.home.cooperation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.widget.ShapeButton;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CooperationQuitActivity extends BaseActivity {

    private ShapeButton tv_tuishe;
    private String coo_name;
    /**
     * Both fields come from the launch intent in initData, and coo_id falls back to 0 when the
     * extra is absent.
     */
    private int coo_id;

    public static void startActivity(Activity activity, String coo_name, int coo_id) {
        Intent it = new Intent(activity, CooperationQuitActivity.class);
        it.putExtra("coo_name", coo_name);
        it.putExtra("coo_id", coo_id);
        // The calling activity receives 111 as the request code in its result callback.
        activity.startActivityForResult(it, 111);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_cooper_quit;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "设置");
        tv_tuishe = (ShapeButton) findViewById(R.id.tv_tuishe);
    }

    @Override
    protected void initListener() {
        // tv_tuishe must already have been assigned by initView when this runs, or this line
        // throws a NullPointerException.
        tv_tuishe.setOnClickListener(new View.OnClickListener() {
            private final JoinPoint.StaticPart onClickPart = makeOnClickPart();

            // Describes this onClick execution for the join point handed to AspectHelper
            private JoinPoint.StaticPart makeOnClickPart() {
                Factory factory = new Factory("CooperationQuitActivity.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.quanoren.app.ui.home.cooperation.CooperationQuitActivity$1", "android.view.View",
                                "view", "", "void"), 54);
            }

            @Override
            public void onClick(View view) {
                try {
                    // The join point captures this listener and the clicked view. It is made
                    // before the dialog so that the finally block can hand it on.
                    JoinPoint point = Factory.makeJP(onClickPart, this, this, view);
                    try {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(CooperationQuitActivity.this);
                        dialog.setTitle("提示：");
                        // coo_name is read at click time, so the message prints "null" if the
                        // intent carried no name.
                        dialog.setMessage("确定退出 " + coo_name + " 合作社？");
                        dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                quitCoo();
                            }
                        });
                        dialog.show();
                    } finally {
                        // This runs after the dialog is shown, and it also runs if building the
                        // dialog throws.
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable thrown) {
                    // Any throwable, checked or not, leaves onClick unchanged. The throw keyword
                    // only satisfies the compiler, because rethrow never returns.
                    throw rethrow(thrown);
                }
            }

            // Rethrows any throwable without declaring it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // T is inferred as RuntimeException at the call site, so the unchecked cast lets a
                // checked exception through without a throws clause.
                throw (T) thrown;
            }
        });
    }

    @Override
    protected void initData() {
        coo_name = getIntent().getStringExtra("coo_name");
        coo_id = getIntent().getIntExtra("coo_id", 0);
    }

    private void quitCoo() {
        // Both callbacks cancel the loading indicator, so it does not stay up once the request
        // ends.
        showLoading();

        Task.create(APIService.class)
                .cooquit(access_token, coo_id)
                .enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> stringStringHashMap) {
                        cancelLoading();
                        // A null body only hides the loading indicator; no message appears and the
                        // screen stays open.
                        if (stringStringHashMap != null) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(CooperationQuitActivity.this);
                            dialog.setTitle("提示：");
                            dialog.setMessage(stringStringHashMap.get("errmsg"));
                            // The dialog cannot be cancelled, so the user must press its button.
                            // That button is the only path that sets RESULT_OK, and it does so
                            // whatever errmsg says.
                            dialog.setCancelable(false);
                            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                            dialog.show();
                        }

                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        cancelLoading();
                        showToast(msg);
                    }
                });
    }

}
