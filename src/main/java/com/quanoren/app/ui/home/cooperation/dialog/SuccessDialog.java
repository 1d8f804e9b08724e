/*
 * Shows a non-cancelable welcome dialog for a membership level, with a level picture, a name and a
 * greeting on a transparent window background. Once show() has run onCreate and bound the views,
 * setOrderInfo fills them. The single button dismisses the dialog, and each click then passes a
 * join point to AspectHelper.
 */
package com.quanoren.app.ui.home.cooperation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.utils.AspectHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SuccessDialog extends Dialog implements View.OnClickListener {

    private static JoinPoint.StaticPart onClickStaticPart;
    private String levelName;
    private int level;
    private int type;

    private ImageView iv_level;
    private TextView tv_name;
    private TextView tv_des;
    private TextView tv_cancel;

    static {
        initStaticParts();
    }

    // join point of onClick, handed to AspectHelper after each click
    private static void initStaticParts() {
        Factory factory = new Factory("SuccessDialog.java", SuccessDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.cooperation.dialog.SuccessDialog",
                        "android.view.View", "v", "", "void"), 85);
    }

    public SuccessDialog(@NonNull Context context) {
        super(context);
    }

    public SuccessDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Requires the views bound in onCreate, so call it after show(). levelName is shown as given,
     * and a null prints as "null" through string concatenation.
     */
    public void setOrderInfo(String levelName, int level) {
        this.levelName = levelName;
        this.level = level;

        // A level outside 1 to 5 falls back to the level 1 picture.
        int image = R.mipmap.ic_coo_level_1;
        switch (level) {
            case 1:
                image = R.mipmap.ic_coo_level_1;
                break;
            case 2:
                image = R.mipmap.ic_coo_level_2;
                break;
            case 3:
                image = R.mipmap.ic_coo_level_3;
                break;
            case 4:
                image = R.mipmap.ic_coo_level_4;
                break;
            case 5:
                image = R.mipmap.ic_coo_level_5;
                break;
        }
        iv_level.setImageResource(image);
        tv_name.setText(levelName + "会员");
        tv_des.setText("欢迎您！\n尊敬的 " + levelName + " 会员！");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coo_success);
        setCanceledOnTouchOutside(false);
        // With both flags off, only the cancel button or code that calls dismiss closes the
        // dialog.
        setCancelable(false);
        initView();
        // Clears the theme's window background, so only the layout itself is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void initView() {
        iv_level = (ImageView) findViewById(R.id.iv_level);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        // tv_cancel is the only view wired to onClick, so the switch there sees only this id.
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        dismiss();
                        break;
                }
            } finally {
                // Called in finally, so AspectHelper gets the join point even if dismiss throws.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so any throwable, checked ones
        // included, leaves onClick unchanged.
        throw (T) thrown;
    }


}
