/*
 * Promotion screen showing the user's avatar, the user's name, an institution name and a QR code,
 * with two ways to save. One saves the QR image alone and the other saves a cropped screen
 * capture, both to the gallery. initData reads the chineseName and jumpUrl keys from the map
 * passed in the intent. It appends the user's phone number to jumpUrl and encodes the result into
 * the bitmap field. Both save buttons go through getPermissions, which asks for storage write
 * access and then calls saveQrCode or saveImage depending on its flag; each save needs bitmap to
 * be set.
 */
package com.quanoren.app.ui.my.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.FileUtils;
import com.quanoren.app.utils.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Hashtable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 推广app
 */

public class PromoteActivity extends BaseActivity {
    // 点击切面使用的连接点
    private static JoinPoint.StaticPart saveImageClickStaticPart;
    private static JoinPoint.StaticPart saveTextClickStaticPart;

    static {
        // Descriptors for the two anonymous click listeners, built once at class load and paired
        // with the clicked view inside each listener.
        Factory factory = new Factory("PromoteActivity.java", PromoteActivity.class);
        saveImageClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.my.PromoteActivity$1",
                        "android.view.View", "v", "", "void"), 86);
        saveTextClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.my.PromoteActivity$3",
                        "android.view.View", "view", "", "void"), 153);
    }

    private TextView tv_save, tv_user_name, tv_ins_name;
    private ImageView iv_er, iv_head_image;
    /**
     * QR code produced by createQRcodeImage; it stays null until encoding succeeds and gates both
     * save paths.
     */
    private Bitmap bitmap;
    /**
     * Created in initView, which must run before any save click reaches getPermissions.
     */
    private RxPermissions rxPermissions;

    /**
     * The map is stored as a Serializable extra and cast back to HashMap in initData, so the
     * caller must pass a HashMap.
     */
    public static void startActivity(Activity context, HashMap<String, String> item) {
        Intent it = new Intent(context, PromoteActivity.class);
        it.putExtra("promote_model", item);
        context.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_promote;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "推广APP");
        iv_head_image = (ImageView) findViewById(R.id.iv_head_image);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_ins_name = (TextView) findViewById(R.id.tv_ins_name);
        iv_er = (ImageView) findViewById(R.id.iv_er);
        tv_save = (TextView) findViewById(R.id.tv_save);
        rxPermissions = new RxPermissions(this);
        ImageView iv_bg = (ImageView) findViewById(R.id.iv_bg);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_bg.getLayoutParams();
        // Sizes the background to the full screen width at a 720:1110 ratio, multiplying before
        // the integer division. For example, a 1080 px wide screen gives 1080 * 1110 / 720 = 1665
        // px.
        int height = getResources().getDisplayMetrics().widthPixels * 1110 / 720;
        params.height = height;
        params.width = getResources().getDisplayMetrics().widthPixels;
        iv_bg.setLayoutParams(params);
        ImageView iv_save = (ImageView) findViewById(R.id.iv_save);
        // The image button saves a screen capture (flag false); the text button set up in
        // initListener saves the QR image alone.
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Here this is the anonymous listener, not the activity, so the join point
                    // records the listener as this and target.
                    JoinPoint point = Factory.makeJP(saveImageClickStaticPart, this, this, v);
                    try {
                        getPermissions(false);
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        });
    }

    private void saveImage() {
        // Skipped while bitmap is null, that is, before QR encoding has succeeded.
        if (bitmap != null) {
            View view = getWindow().getDecorView();
            //允许当前窗口保存缓存信息，这两个方法结合使用
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            //通过视图的缓存创建一张图片
            Bitmap screenBitmap = view.getDrawingCache();
            //获取状态栏加标题栏高度
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // Top of the crop: the visible frame's top edge plus the title bar height.
            int statusBarHeight = frame.top + (int) getResources().getDimension(R.dimen.title_height);
            //获取屏幕长和高
            int width = getWindowManager().getDefaultDisplay().getWidth();
            // The crop below keeps full width and subtracts the top offset, the size_72 bottom
            // band and the title height from this height. For example, frame.top 60, title 144,
            // bottom 216 and a 1920 px screen give a crop from y = 204 that is 1920 - 204 - 216 -
            // 144 = 1356 px tall.
            int height = getWindowManager().getDefaultDisplay().getHeight();
            //去掉标题栏高度
            int titleHeight = (int) getResources().getDimension(R.dimen.title_height);
            //去掉底部高度
            int buHeight = (int) getResources().getDimension(R.dimen.size_72);
            //去掉标题和状态栏
            Bitmap croppedBitmap = Bitmap.createBitmap(screenBitmap, 0, statusBarHeight, width, height - statusBarHeight - buHeight - titleHeight);
            //销毁缓存信息
            view.destroyDrawingCache();

            // The file is named by the current time in milliseconds; an empty returned path counts
            // as a failed save.
            String imagePath = FileUtils.saveImageToGallery(croppedBitmap, System.currentTimeMillis() + "");
            if (StringUtils.isEmpty(imagePath)) {
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getPermissions(final boolean qrCode) {
        // Storage write permission is requested before saving; the save (of the QR code alone, or
        // of the screen) runs only when the request emits a granted result.
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Granted with qrCode true saves the QR image, and granted with false
                        // saves the screen capture. A denial does nothing and shows no message.
                        if (aBoolean && qrCode) {
                            saveQrCode();
                        } else if (aBoolean) {
                            saveImage();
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

    @Override
    protected void initListener() {
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JoinPoint point = Factory.makeJP(saveTextClickStaticPart, this, this, view);
                    try {
                        // Unlike the image button, this path checks bitmap before asking for
                        // permission at all.
                        if (bitmap != null) {
                            getPermissions(true);
                        }
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        });
    }

    private void saveQrCode() {
        // Checked again because this runs from the permission result, after the click.
        if (bitmap == null) {
            return;
        }
        String imagePath = FileUtils.saveImageToGallery(bitmap, System.currentTimeMillis() + "");
        if (StringUtils.isEmpty(imagePath)) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initData() {
        // Unchecked cast of the extra written by startActivity; the map is expected to hold the
        // chineseName and jumpUrl keys.
        HashMap<String, String> promote = (HashMap<String, String>) getIntent().getSerializableExtra("promote_model");
        UserModel userModel = UserManager.getInstance().getUserModel();
        // The default avatar shows while loading and on error; the loaded image is center-cropped,
        // then cut to a circle.
        Glide.with(this)
                .load(userModel.getAvatar())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_my_avatar_default)
                        .error(R.drawable.ic_my_avatar_default)
                        .centerCrop())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(iv_head_image);
        tv_user_name.setText(userModel.getUsername());
        tv_ins_name.setText(promote.get("chineseName"));
        // The QR content is jumpUrl followed by ?phoneNumber= and the user's mobile number.
        createQRcodeImage(promote.get("jumpUrl") + "?phoneNumber=" + userModel.getMobile_phone());
    }

    public void createQRcodeImage(String url) {
        // Width and height both come from the size_224 dimension truncated to whole pixels, so the
        // code is square.
        int w = (int) getResources().getDimension(R.dimen.size_224);
        float dimension = getResources().getDimension(R.dimen.size_224);
        try {
            int h = (int) dimension;
            // A null or empty url leaves bitmap and iv_er unchanged.
            if (url != null && !"".equals(url) && url.length() >= 1) {
                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
                // The UTF-8 hint makes non-ASCII characters in the content encode as UTF-8.
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // 图像数据转换，使用了矩阵转换
                BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, w, h, hints);
                // Row-major buffer: pixel (x, y) sits at y * w + x, so with w = 224, (3, 2) is
                // index 451.
                int[] pixels = new int[w * h];
                // 下面这里按照二维码的算法，逐个生成二维码的图片，
                // 两个for循环是图片横列扫描的结果
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        if (bitMatrix.get(x, y)) {
                            // Set modules become opaque black and the rest opaque white, so the
                            // image has no transparency.
                            pixels[y * w + x] = 0xff000000;
                        } else {
                            pixels[y * w + x] = 0xffffffff;
                        }
                    }
                }

                // 生成二维码图片的格式，使用ARGB_8888
                bitmap = Bitmap.createBitmap(w, h,
                        Bitmap.Config.ARGB_8888);
                // The stride w matches the buffer's row length, so rows line up with the loop
                // above.
                bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
                iv_er.setImageBitmap(bitmap);

            }
        } catch (WriterException e) {
            // Encoding failures are only logged; bitmap keeps its previous value (null on the
            // first call), so the save buttons then do nothing.
            e.printStackTrace();
        }
    }

    // 不经检查地重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T becomes RuntimeException at the call site, so checked throwables leave onClick
        // undeclared and unwrapped; the method never returns.
        throw (T) thrown;
    }
}
