/*
 * Lists the user's ginnery sell orders and shows a sell code in a dialog. initData starts two
 * independent requests: one fills GinneryPoundsAdapter with orders, and one stores a url and a
 * random number in the fields. The sell button opens the dialog only once the url has arrived;
 * otherwise it requests it again. Inside the dialog, one text view toggles between a QR code built
 * from erm_url and a barcode built from rand_num. The iserm flag and the two cached bitmaps
 * persist across dialog openings.
 */
package com.quanoren.app.ui.my.my.Fragment;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.model.GinneryOrderListModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.my.GinnerySellDetailActivity;
import com.quanoren.app.ui.my.my.adapter.GinneryPoundsAdapter;
import com.quanoren.app.utils.BarCodeUtil;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class GinneryPoundsFragment extends BaseFragment {

    /**
     * True while the dialog shows the QR code and false while it shows the barcode.
     * showSellERMDialog resets it to true on each opening, and the toggle handler flips it.
     */
    private boolean iserm = true;//用来判断是二维码还是条形码
    private ShapeButton btn_sell;
    /**
     * Both are set only by a successful getGinnerySellERM response. erm_url feeds the QR code and
     * rand_num feeds the barcode; both stay null until then.
     */
    private String erm_url, rand_num;

    /**
     * Filled by createQRcodeImage and createBarCode. The toggle handler reuses them as they are
     * once they are non-null.
     */
    private Bitmap ermBitmap, txmBitmap;

    public static GinneryPoundsFragment getInstance() {
        return new GinneryPoundsFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_ginnery_pounds;
    }

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private GinneryPoundsAdapter adapter;

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();

        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GinneryPoundsAdapter(recyclerView);
        recyclerView.setAdapter(adapter);

        btn_sell = (ShapeButton) view.findViewById(R.id.btn_sell);
    }

    @Override
    protected void initListener(@NonNull View view) {

        // The click position indexes the adapter's own list, so that list must have been filled by
        // allData before any row can be clicked.
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                ArrayList<GinneryOrderListModel> datas = adapter.getDatas();
                GinnerySellDetailActivity.startActivity(getActivity(), datas.get(position).getSell_number());
            }
        });
        btn_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until getGinnerySellERM has delivered a url, the button requests it again
                // instead of opening the dialog.
                if (StringUtils.isEmpty(erm_url)) {
                    getGinnerySellERM();
                    return;
                }
                showSellERMDialog();
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        // The two calls run independently and their responses may arrive in either order. The
        // button listener covers the case where the code has not arrived yet.
        getGinnerySellDetail();
        getGinnerySellERM();
    }

    /**
     * 获得自捡售花详情
     */
    private void getGinnerySellDetail() {
        // Every path out of the callback below calls cancelLoading, so the indicator never stays
        // up after a response or failure.
        showLoading();
        Task.create(APIService.class)
                .getGinneryOrderList(access_token)
                .enqueue(new Callback<ArrayList<GinneryOrderListModel>>() {
                    @Override
                    public void onSuccess(@Nullable ArrayList<GinneryOrderListModel> models) {
                        cancelLoading();
                        // A null or empty result shows the no-data prompt and leaves the adapter
                        // as it was.
                        if (models == null || models.size() == 0) {
                            showNoData();
                        } else {
                            adapter.allData(models);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // On failure the indicator is hidden and the list keeps whatever it showed
                        // before, with no message.
                        cancelLoading();
                    }
                });
    }

    /**
     * 获得自捡售花条形码
     */
    private void getGinnerySellERM() {
        Task.create(APIService.class)
                .getGinnerySellERM(access_token)
                .enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> models) {
                        // The fields change only when the response carries a "url" key. rand_num
                        // can still end up null if that key is missing from the same map.
                        if (models != null && models.containsKey("url")) {
                            erm_url = models.get("url");
                            rand_num = models.get("rand_num");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // The callback may arrive after the fragment has left its activity, so the
                        // toast is shown only while it is attached.
                        if (getActivity() != null) {
                            showToast(error);
                        }
                    }
                });
    }

    /**
     * 售花条形码
     */
    private void showSellERMDialog() {
        // The layout is inflated with no parent and handed to the builder, which hosts it in the
        // dialog window.
        View view = View.inflate(getActivity(), R.layout.dialog_ginnery_sell_erm, null);

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The height is twice the size_224 dimension plus 60 pixels, leaving room for the code
        // image and the buttons. For example, a dimension of 300 px gives 660.
        params.height =(int) (getResources().getDimension(R.dimen.size_224) * 2) + 60;
        dialog.getWindow().setAttributes(params);
        final ImageView iv_erm = (ImageView) view.findViewById(R.id.iv_erm);
        final TextView sure_1 = (TextView) view.findViewById(R.id.sure_1);
        View sure = view.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击切换条形码和二维码
                if (iserm) {
                    // The barcode is built from rand_num only the first time; later toggles reuse
                    // txmBitmap.
                    if (txmBitmap != null) {
                        iv_erm.setImageBitmap(txmBitmap);
                    } else {
                        createBarCode(rand_num, iv_erm);
                    }
                    sure_1.setText("转二维码");
                    iserm = false;
                } else {
                    if (ermBitmap != null) {
                        iv_erm.setImageBitmap(ermBitmap);
                    } else {
                        createQRcodeImage(erm_url, iv_erm);
                    }
                    sure_1.setText("转条形码");
                    iserm = true;
                }
            }
        });
        // 每次打开对话框都先显示二维码
        iserm = true;
        // Each opening rebuilds the QR code from the current erm_url and overwrites ermBitmap,
        // matching the reset of iserm above.
        createQRcodeImage(erm_url, iv_erm);
    }

    /**
     * 生成底部二维码
     */
    public void createQRcodeImage(String content, ImageView view) {
        // Width and height both come from size_224, so the QR image is square and truncated to
        // whole pixels.
        int QR_WIDTH = (int) getContext().getResources().getDimension(R.dimen.size_224);
        float heigth = getContext().getResources().getDimension(R.dimen.size_224);
        int QR_HEIGHT = (int) heigth;
        // A null or empty content returns before ermBitmap or the ImageView is touched, so the
        // dialog keeps its previous image.
        if (content == null || "".equals(content) || content.length() < 1) {
            return;
        }
        try {
            //配置参数
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint makes ZXing encode non-ASCII content as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Pixels are stored row by row: with a width of 300, the module at x=2,
                        // y=1 lands at index 1*300+2 = 302. Set modules become opaque black and
                        // clear ones opaque white.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            ermBitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            ermBitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            view.setImageBitmap(ermBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * 生成底部条形码
     */
    public void createBarCode(String content, ImageView view) {
        // The barcode is rendered at a fixed 400 by 150 size through BarCodeUtil and cached in
        // txmBitmap before it is shown.
        txmBitmap = BarCodeUtil.getBarcodeBitmap(content, 400, 150);
        view.setImageBitmap(txmBitmap);
    }
}
