/*
 * Lists weighing-ticket orders with pull-to-refresh and sends a tapped order either to a pound
 * submission screen or to a sale detail screen. It also shows a dialog that switches between a QR
 * code and a barcode. initData starts the order-list request and the code request together. The
 * code request stores erm_url and rand_num, which the sell button and the dialog read later.
 * Rendered bitmaps are kept in fields, iserm tracks which image the dialog shows, and a RESULT_OK
 * result reloads the list.
 */
package com.quanoren.app.ui.qts.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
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
import com.quanoren.app.ui.qts.GinnerySellDetailActivity;
import com.quanoren.app.ui.qts.GinnerySubmitPoundsActivity;
import com.quanoren.app.ui.qts.adapter.GinneryPoundsAdapter;
import com.quanoren.app.utils.BarCodeUtil;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 磅单
 */
public class GinneryPoundsFragment extends BaseFragment {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private GinneryPoundsAdapter adapter;
    private ShapeButton btn_sell;

    /**
     * Holds the QR content from the "url" key of the code response. It stays null until that
     * request succeeds, and the sell button does nothing while it is empty.
     */
    private String erm_url;

    /**
     * Overwritten each time the dialog opens, because showSellERMDialog always renders the QR code
     * again.
     */
    private Bitmap ermBitmap;
    /**
     * Built the first time the dialog switches to the barcode, then reused each time after that.
     */
    private Bitmap txmBitmap;

    /**
     * True while the dialog shows the QR code, so the next tap on sure_1 switches to the barcode.
     */
    private boolean iserm = true;
    /**
     * Barcode content from the "rand_num" key, which is null if the response has no such key.
     */
    private String rand_num;

    public static GinneryPoundsFragment getInstance() {
        return new GinneryPoundsFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_ginnery_pounds;
    }
    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        swipeLayout = view.findViewById(R.id.swipeLayout);
        swipeLayout.setLoadMoreEnabled(false);
        recyclerView = view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        adapter = new GinneryPoundsAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        btn_sell = view.findViewById(R.id.btn_sell);
    }

    @Override
    protected void initListener(@NonNull View view) {
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                ArrayList<GinneryOrderListModel> datas = adapter.getDatas();
                GinneryOrderListModel model = datas.get(position);
                int status = model.getStatus();
                // Status 1 always opens the submit screen. Above 1, an empty account or one that
                // parses to zero also opens it: status 2 with account "0.00" gives 0.0 and opens
                // submit, while status 2 with "12.5" opens detail. Status 0 or below opens detail.
                if(status == 1||(status>1&&(StringUtils.isEmpty(model.getAccount())||Double.valueOf(model.getAccount())==0))){
                    GinnerySubmitPoundsActivity.startActivity(getActivity(),model.getSell_number());
                }else {
                    GinnerySellDetailActivity.startActivity(getActivity(),model.getSell_number());
                }
            }
        });
        //磅单二维码
        btn_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until the code request has filled erm_url.
                if(!StringUtils.isEmpty(erm_url)) {
                    initSellERM();
                    showSellERMDialog();
                }
            }
        });
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The order list is reloaded on every pull, while the code request is retried only
                // while erm_url is still empty.
                getGinnerySellDetail();
                if (StringUtils.isEmpty(erm_url)) {
                    getGinnerySellERM();
                }
            }
        });


    }

    @Override
    protected void initData(@NonNull View view) {
        getGinnerySellDetail();
        // The QR data is fetched once per initData; pull-to-refresh fetches it again only while it is missing.
        getGinnerySellERM();
    }

    private void getGinnerySellDetail(){
        showLoading();
        Task.create(APIService.class, "http://service.example/")
                .getGinneryOrderList(access_token)
                .enqueue(new Callback<ArrayList<GinneryOrderListModel>>() {
                    @Override
                    public void onSuccess(@Nullable ArrayList<GinneryOrderListModel> ginneryOrderListModels) {
                        // The loading indicator and spinner are cleared on both paths, so a failed
                        // pull does not leave the spinner running.
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);
                        // An empty or null list shows the no-data prompt and leaves the adapter's
                        // previous rows in place.
                        if (ginneryOrderListModels == null || ginneryOrderListModels.size() == 0) {
                            showNoData();
                        } else {
                            hidePrompt();
                            adapter.allData(ginneryOrderListModels);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);
                    }
                });
    }

    private void initSellERM() {
    }

    private void getGinnerySellERM(){
        Task.create(APIService.class, "http://service.example/")
                .getGinnerySellERM(access_token)
                .enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> map) {
                        // A null map, or one without "url", leaves both earlier values unchanged.
                        // When "url" is present, rand_num is overwritten even if its own key is
                        // missing.
                        if(map==null||!map.containsKey("url")) return;
                        erm_url = map.get("url");
                        rand_num = map.get("rand_num");
                    }

                    @Override
                    public void onFailure(@NonNull String error) {

                    }
                });
    }

    /**
     * 展示磅单二维码
     */
    private void showSellERMDialog() {
        View view = View.inflate(getActivity(), R.layout.dialog_ginnery_sell_erm, null);
        // The dialog is shown before its image is set; the QR code is drawn into it at the end of
        // this method.
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(view).show();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // getDimension returns pixels, so a size_224 of 224px gives a height of 224 * 2 + 60 =
        // 508px.
        attributes.height = (int) (getResources().getDimension(R.dimen.size_224) * 2.0F) + 60;
        dialog.getWindow().setAttributes(attributes);
        final ImageView iv_erm = (ImageView) view.findViewById(R.id.iv_erm);
        final TextView sure_1 = (TextView) view.findViewById(R.id.sure_1);
        // The sure view only closes the dialog; the cached bitmaps and iserm keep their values.
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        sure_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap shows the other image, using the cached bitmap when one exists and
                // rendering it otherwise, then sets the label and flips iserm.
                if (iserm) {
                    if (txmBitmap != null) {
                        iv_erm.setImageBitmap(txmBitmap);
                    } else {
                        //创建条形码
                        createBarCode(rand_num, iv_erm);
                    }
                    // The label is set for the next switch, back to the QR code.
                    sure_1.setText("\u8f6c\u4e8c\u7ef4\u7801");
                    iserm = false;
                } else {
                    if (ermBitmap != null) {
                        iv_erm.setImageBitmap(ermBitmap);
                    } else {

                        //创建二维码
                        createQRcodeImage(erm_url, iv_erm);

                    }
                    // The label is set for the next switch, to the barcode.
                    sure_1.setText("\u8f6c\u6761\u5f62\u7801");
                    iserm = true;
                }
            }
        });
        // 对话框总是先显示二维码
        iserm = true;
        // Because iserm was just reset, the first toggle after opening always switches to the
        // barcode, whatever state the previous dialog was closed in.
        createQRcodeImage(erm_url, iv_erm);
    }

    /**
     * function:生成二维码
     *
     * @param url     二维码内容
     * @param iv_erm 二维码显示图片
     * @return void
     */
    public void createQRcodeImage(String url, ImageView iv_erm) {
        //根据字符串生成二维码图片并显示在界面上，图片边长取自 size_224
        int w = (int) (getContext().getResources().getDimension(R.dimen.size_224));
        // Width and height come from the same dimension, so the QR image is square.
        int h = (int) (getContext().getResources().getDimension(R.dimen.size_224));

        try {


            // For null or empty content the method returns early, leaving the image view blank and
            // ermBitmap unchanged.
            if (url == null || "".equals(url) || url.length() < 1) {
                return;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint lets content with non-ASCII characters encode correctly.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

            // 图像生成BitMap工具
            QRCodeWriter writer = new QRCodeWriter();

            // ZXing scales the code to the requested w by h size, quiet zone included, so each
            // matrix cell maps to one pixel.
            BitMatrix encode = writer.encode(url, BarcodeFormat.QR_CODE, w, h, hst);

            // Pixels are stored row by row at y * w + x; with w = 300, the pixel at x = 5, y = 2
            // is index 605. Set cells become opaque black and clear cells opaque white.
            int[] pixelArray = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (encode.get(x, y)) {
                        pixelArray[y * w + x] = 0xff000000;
                    } else {
                        pixelArray[y * w + x] = 0xffffffff;
                    }
                }

            }

            ermBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // A stride of w matches the row-major layout used to fill the array.
            ermBitmap.setPixels(pixelArray, 0, w, 0, 0, w, h);
            iv_erm.setImageBitmap(ermBitmap);

        } catch (WriterException e) {
            // If encoding fails, the error is only printed, and the view and ermBitmap keep their
            // earlier state.
            e.printStackTrace();
        }

    }

    /**
     * function:生成条形码
     *
     * @param iv_erm 显示图片
     * @return void
     */
    public void createBarCode(String rand_num ,ImageView iv_erm) {
        //    将字符串rand_num转换成条形码
        Bitmap bitmap = BarCodeUtil.getBarcodeBitmap(rand_num,400,150);
        // The barcode is rendered at 400 by 150 and cached so later toggles reuse it; rand_num may
        // be null if the response had no such key.
        txmBitmap = bitmap;
        iv_erm.setImageBitmap(bitmap);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from any request code reloads the order list; other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            getGinnerySellDetail();
        }
    }
}
