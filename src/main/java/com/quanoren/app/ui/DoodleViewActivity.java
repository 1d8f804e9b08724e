/*
 * Hosts a DoodleView for freehand drawing with a dark pen and returns the drawing to the caller as
 * PNG bytes. Back closes the screen without a result, and the delete icon clears the canvas.
 * Confirm compresses the current bitmap, puts the bytes under STREAM and finishes. One onClick
 * serves all three views, and every click, handled or not, is followed by AspectHelper's arounds
 * call. That call gets a join point built from a static part made once when the class loads.
 */
package com.quanoren.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.widget.doodleview.DoodleView;

import java.io.ByteArrayOutputStream;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DoodleViewActivity extends BaseActivity implements View.OnClickListener {

    public static final String STREAM = "STREAM";
    /**
     * Passed to setResult as the result code, so the caller's onActivityResult receives resultCode
     * 1 rather than RESULT_OK.
     */
    public static final int REQUEST_CODE = 1;

    private static JoinPoint.StaticPart onClickPart = null;

    private DoodleView mDoodleView;
    private TextView tvConfirm;
    private ImageView ivDel;
    private ImageView ivBack;

    static {
        Factory factory = new Factory("DoodleViewActivity.java", DoodleViewActivity.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.DoodleViewActivity", "android.view.View",
                        "v", "", "void"), 58);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_doodleview;
    }

    @Override
    protected void initView() {
        mDoodleView = (DoodleView) findViewById(R.id.doodleView);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        ivDel = (ImageView) findViewById(R.id.ivDel);
        ivBack = (ImageView) findViewById(R.id.ivBack);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        ivDel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mDoodleView.setColor("#333333");//设置画笔颜色
        mDoodleView.setType(DoodleView.ActionType.Path);//画笔样式
        // The pixel dimension is truncated to an int, so 22.5 becomes 22.
        mDoodleView.setSize((int) getResources().getDimension(R.dimen.x15));//设置画笔粗细
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickPart, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.ivBack:
                        finish();
                        break;
                    case R.id.tvConfirm:
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        Bitmap bitmap = mDoodleView.getBitmap();
                        // PNG is lossless, so the quality argument 80 has no effect on the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
                        Intent intent = new Intent();
                        // The whole encoded image travels inside the result intent as a byte
                        // array.
                        intent.putExtra(STREAM, outputStream.toByteArray());
                        setResult(REQUEST_CODE, intent);
                        finish();
                        break;
                    case R.id.ivDel:
                        mDoodleView.reset();
                        break;
                }
            } finally {
                // click aspect runs after the handler
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Re-throws whatever the handler or the aspect threw, checked or not, without wrapping
            // it.
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
