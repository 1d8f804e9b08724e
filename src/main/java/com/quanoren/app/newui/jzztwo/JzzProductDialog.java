/*
 * A bottom-sheet dialog for choosing how many units of a product to buy, which then launches
 * JzzSubmitActivity with the chosen count. Callers construct it with an Activity, call
 * setProductData, then call show. onCreate builds the views, fills them from that data, wires the
 * listeners, and stretches the window to full screen width at the bottom. The count lives only in
 * et_count_input and is kept between buy_min_number and buy_max_number: a text watcher caps it
 * while the user types, the minus and plus buttons step within the bounds, keyboard hide corrects
 * empty or out-of-range values, and confirm raises a count that is too small. isShow and
 * softKeyBoardListener tie keyboard tracking to the dialog's lifetime.
 */
package com.quanoren.app.newui.jzztwo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.newui.bean.JzzListBean;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.SoftKeyBoardListener;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.ToastUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class JzzProductDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView iv_pro;//商品图片
    private TextView tv_dialog_price;//价格显示
    private TextView tv_pro_name;//商品名字
    private TextView tv_stok;
    private ImageView iv_close;//关闭dialog
    private ImageView iv_jian, iv_jia;//减号、加号
    private EditText et_count_input;//输入框
    private TextView tv_sure;//确定按钮
    private JzzListBean productModel;
    /**
     * These are the inclusive lower and upper bounds for the count. Both are fixed here and
     * setProductData does not change them.
     */
    private int buy_min_number = 1;
    private int buy_max_number = 100000;
    private String pro_name;
    private String pro_area;
    private String area_id;

    /**
     * Both constructors store mContext. initListener casts it to Activity and setUIData
     * passes it to Glide, so the context given must be an Activity.
     */
    public JzzProductDialog(@NonNull Context context) {
        // This constructor applies the bottom_dialog style.
        super(context,R.style.bottom_dialog);
        mContext = context;
    }

    public JzzProductDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jzz_product_select);
        initView();
        initListener();
        // Full screen width plus bottom gravity turns the dialog window into a full-width bottom
        // sheet.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // 获取屏幕宽度, 并设置宽度
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed by back key or outside tap: stop listening to the keyboard as the close icon does.
        if (isShow) {
            // Clearing isShow first stops keyBoardHide from rewriting the field. The flag also
            // prevents a second release when the close icon has already released the listener.
            isShow = false;
            softKeyBoardListener.dimess(softKeyBoardListener);
        }
    }
    /**
     * Created in initListener with the hosting Activity during onCreate, and released through
     * dimess when the dialog closes or stops.
     */
    private SoftKeyBoardListener softKeyBoardListener;
    private void initView() {
        iv_pro = findViewById(R.id.iv_pro);
        tv_dialog_price = findViewById(R.id.tv_price);
        tv_pro_name = findViewById(R.id.tv_pro_name);
        tv_stok = findViewById(R.id.tv_stok);
        iv_close = findViewById(R.id.iv_close);
        iv_jian = findViewById(R.id.iv_jian);
        iv_jia = findViewById(R.id.iv_jia);
        et_count_input = findViewById(R.id.et_count_input);
        tv_sure = findViewById(R.id.tv_sure);
        // setUIData runs from here during onCreate, so productModel must already be set through
        // setProductData before show.
        setUIData();
    }

    /**
     * Cleared when the dialog closes, so the keyboard-hide handler stops correcting the count
     * once the dialog is going away.
     */
    private boolean isShow = true;

    private void initListener() {
        iv_close.setOnClickListener(this);
        iv_jian.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        et_count_input.addTextChangedListener(new CountTextChanged());
        softKeyBoardListener = new SoftKeyBoardListener((Activity) mContext);
        softKeyBoardListener.setListener(softKeyBoardListener,new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Selecting the whole text means the first typed digit replaces the current count
                // instead of appending to it.
                et_count_input.selectAll();
            }

            @Override
            public void keyBoardHide(int height) {
                // While the dialog is still open, an empty or below-minimum value is reset to
                // buy_min_number and an above-maximum value to buy_max_number, each with a toast.
                // For example, "0" becomes "1".
                if (isShow) {
                    String number = et_count_input.getText().toString().trim();
                    if (StringUtils.isEmpty(number)) {
                        et_count_input.setText(String.valueOf(buy_min_number));
                        Toast.makeText(mContext, "最小起购数量：" + buy_min_number, Toast.LENGTH_SHORT).show();

                    } else if (Integer.valueOf(number) < buy_min_number) {
                        et_count_input.setText(String.valueOf(buy_min_number));
                        Toast.makeText(mContext, "最小起购数量：" + buy_min_number, Toast.LENGTH_SHORT).show();

                    } else if (Integer.valueOf(number) > buy_max_number) {
                        et_count_input.setText(String.valueOf(buy_max_number));
                        Toast.makeText(mContext, "最大购买数量：" + buy_max_number, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 设置商品数据
     */
    public void setProductData(JzzListBean productModel,String pro_name,String pro_area,String area_id) {
        // These setters only store references; the views are filled from them in setUIData during
        // onCreate, so calling this after show does not update what is displayed.
        this.productModel = productModel;
        this.pro_name = pro_name;
        this.pro_area = pro_area;
        this.area_id = area_id;
    }

    /**
     * 设置UI展示数据
     */
    private void setUIData() {
        Glide.with(mContext).load(productModel.getImg()).into(iv_pro);
        // Shows "price/unit", for example "99/kg". tv_pro_name receives pro_name and tv_stok
        // receives the product title.
        tv_dialog_price.setText(productModel.getPrice() + "/" + productModel.getUnit());
        tv_pro_name.setText(pro_name);
        tv_stok.setText(productModel.getTitle());
        // The field starts at buy_min_number, with the cursor placed after the last digit.
        et_count_input.setText(String.valueOf(buy_min_number));
        et_count_input.setSelection(et_count_input.getText().length());
    }
    /**
     * Shared by every instance of the dialog and set once by the static initializer, before any
     * onClick can run.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    // join point handed to the click aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("JzzProductDialog.java", JzzProductDialog.class);
        joinPoint =
                factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quanoren.app.newui.jzztwo.JzzProductDialog", "android.view.View", "view", "", "void"), 141);
    }
    @Override
    public void onClick(View view) {
        try {
            JoinPoint cutPoint = Factory.makeJP(joinPoint, this, this, view);

            try {
                switch (view.getId()) {
                    case R.id.iv_close:
                        // isShow is cleared before dismiss so that a keyboard hide caused by
                        // closing does not rewrite the field. onStop then sees false and skips a
                        // second release.
                        isShow=false;
                        dismiss();
                        softKeyBoardListener.dimess(softKeyBoardListener);
                        break;
                    case R.id.iv_jian:
                        int countjian = readCount();
                        // The count steps down only while it is above the minimum. With the
                        // minimum of 1, pressing minus at 1 shows a toast instead.
                        if (countjian > buy_min_number) {
                            countjian--;
                            et_count_input.setText(countjian + "");
                        } else {
                            ToastUtils.getInstance(mContext).showShortToast("最小起购数量" + buy_min_number);
                        }
                        break;
                    case R.id.iv_jia:
                        int countjia = readCount();
                        // The count steps up only while it is below the maximum. At 100000,
                        // pressing plus shows a toast and the value stays the same.
                        if (countjia < buy_max_number) {
                            countjia++;
                            et_count_input.setText(countjia + "");
                        } else {
                            ToastUtils.getInstance(mContext).showShortToast("最大购买数量" + buy_max_number);
                        }
                        break;
                    case R.id.tv_sure:
                        // The upper bound is kept while typing; an empty or too small count is
                        // raised to buy_min_number here.
                        int count = Math.max(readCount(), buy_min_number);
                        // The dialog stays open after the submit screen is launched.
                        JzzSubmitActivity.startActivity((Activity) mContext,productModel,count,pro_name,pro_area,area_id);
                        break;
                }
            } finally {
                // The aspect receives the join point after the click is handled; because it is in
                // finally, this happens even when handling throws.
                AspectHelper.aspectOf().arounds(cutPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // current count in the field, buy_min_number when it is empty
    private int readCount() {
        String number = et_count_input.getText().toString().trim();
        // Empty input counts as buy_min_number, so the minus, plus and confirm buttons behave as
        // if the minimum had been entered.
        return StringUtils.isEmpty(number) ? buy_min_number : Integer.valueOf(number);
    }

    // rethrows any throwable unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    //输入框改变监听事件
    public class CountTextChanged implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String edit = editable.toString();
            if (!StringUtils.isEmpty(edit)) {
                // The value is parsed as a long so that a typed number beyond int range can still
                // be compared with the maximum. For example, "150000" is replaced by "100000" and
                // the cursor moves to the end. The setText call re-enters this method once, but
                // the value then equals the maximum, so nothing more happens.
                long size = Long.valueOf(edit);
                if (size > buy_max_number) {
                    et_count_input.setText(String.valueOf(buy_max_number));
                    et_count_input.setSelection(et_count_input.length());
                    ToastUtils.getInstance(mContext).showShortToast("最大购买数量" + buy_max_number);
                }

            }
        }

    }

    private int dp2px(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 + 0.5, which
        // truncates to 28.
        return (int) (dp * scale + 0.5f);
    }

    public class PostValue {
        public String type;
        public String value;
    }
}
