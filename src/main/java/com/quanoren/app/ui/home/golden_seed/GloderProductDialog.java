/*
 * Shows a bottom sheet where the user picks a purchase count for one product and then opens the
 * submit screen with that count. setProductData must run before show(), because onCreate builds
 * the views and setUIData immediately reads productModel and pro_name. The count lives only as
 * text in et_count_input. The minus and plus buttons step it within
 * buy_min_number..buy_max_number, a TextWatcher caps it while typing, the keyboard-hide callback
 * clamps both ends, and confirm raises it to the minimum before launching. isShow gates the
 * keyboard handling and makes sure the keyboard listener is released once, whether the dialog
 * closes by its close icon or through onStop.
 */
package com.quanoren.app.ui.home.golden_seed;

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
import com.quanoren.app.ui.home.golden_seed.model.GloderProductModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.SoftKeyBoardListener;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.ToastUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GloderProductDialog extends Dialog implements View.OnClickListener {
    // Join point handed to the click aspect after each click
    private static final JoinPoint.StaticPart CLICK_JOIN_POINT;

    static {
        Factory factory = new Factory("GloderProductDialog.java", GloderProductDialog.class);
        // The static part is built once per class; each click pairs it with the clicked view via
        // Factory.makeJP.
        CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.golden_seed.GloderProductDialog",
                        "android.view.View", "view", "", "void"), 141);
    }

    private Context mContext;
    private EditText et_count_input;
    private ImageView iv_pro;
    private TextView tv_dialog_price;
    private TextView tv_pro_name;
    private TextView tv_stok;
    private ImageView iv_close;
    private ImageView iv_jian;
    private ImageView iv_jia;
    private TextView tv_sure;

    /**
     * Inclusive count range; every clamp, step and toast in this class reads these two fields.
     */
    private int buy_min_number = 1;
    private int buy_max_number = 100000;
    private GloderProductModel productModel;
    private int type_id;
    private String pro_name;
    /**
     * True while the dialog is open. The close icon and onStop clear it, which stops keyBoardHide
     * from rewriting the text and keeps dimess from running a second time.
     */
    private boolean isShow = true;
    private SoftKeyBoardListener softKeyBoardListener;

    public GloderProductDialog(@NonNull Context context) {
        // Uses the bottom_dialog style. The context must be an Activity, because initListener and
        // the confirm click cast it to one.
        super(context, R.style.bottom_dialog);
        this.mContext = context;
    }

    public GloderProductDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gloder_product_select);

        // Views are filled before listeners are attached, so the initial text set by setUIData is
        // in place before CountTextChanged is added.
        initView();
        initListener();

        // Stretches the window to the full display width and anchors it to the bottom edge of the
        // screen.
        WindowManager.LayoutParams window = getWindow().getAttributes();
        window.width = getContext().getResources().getDisplayMetrics().widthPixels;
        window.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(window);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed by back key or outside tap: stop listening to the keyboard as the close icon does.
        if (isShow) {
            isShow = false;
            softKeyBoardListener.dimess(softKeyBoardListener);
        }
    }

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

        setUIData();
    }

    private void initListener() {
        iv_close.setOnClickListener(this);
        iv_jian.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        et_count_input.addTextChangedListener(new CountTextChanged());
        // The keyboard listener is built on the host Activity and released through dimess when the
        // dialog closes.
        softKeyBoardListener = new SoftKeyBoardListener((Activity) mContext);
        softKeyBoardListener.setListener(softKeyBoardListener, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Selecting the whole number lets the first keystroke replace it instead of
                // appending digits.
                et_count_input.selectAll();
            }

            @Override
            public void keyBoardHide(int height) {
                // Clamps only while the dialog is open. Example with the range 1..100000: empty
                // text or "0" becomes "1" and shows the minimum toast, and "100001" becomes
                // "100000" and shows the maximum toast.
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
     * Stores the data that setUIData reads in onCreate; nothing re-reads these fields later, so
     * call this before show(). pro_name is what the dialog shows as the product name.
     */
    public void setProductData(GloderProductModel productModel, int type_id, String pro_name) {
        this.productModel = productModel;
        this.type_id = type_id;
        this.pro_name = pro_name;
    }

    private void setUIData() {
        Glide.with(mContext).load(productModel.getImg()).into(iv_pro);
        tv_dialog_price.setText(productModel.getPrice());
        tv_pro_name.setText(pro_name);
        tv_stok.setText("规格：25kg/" + productModel.getUnit());
        // The count starts at the minimum, with the cursor after its last digit.
        et_count_input.setText(String.valueOf(buy_min_number));
        et_count_input.setSelection(et_count_input.getText().length());
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point is built before the switch and handed to AspectHelper in finally, so
            // the aspect runs after every click branch, even one that throws.
            JoinPoint point = Factory.makeJP(CLICK_JOIN_POINT, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.iv_close:
                        // isShow is cleared before dismiss(), so onStop, reached through dismiss,
                        // skips its own dimess call and only this branch releases the listener.
                        isShow = false;
                        dismiss();
                        softKeyBoardListener.dimess(softKeyBoardListener);
                        break;
                    case R.id.iv_jian:
                        // Decrements only above the minimum: 5 becomes 4, while 1 stays 1 and
                        // shows the minimum toast. An empty field reads as the minimum, so it also
                        // shows the toast.
                        int count = readCount();
                        if (count > buy_min_number) {
                            count--;
                            et_count_input.setText(count + "");
                        } else
                            ToastUtils.getInstance(mContext).showShortToast("最小起购数量" + buy_min_number);
                        break;
                    case R.id.iv_jia:
                        // Increments only below the maximum: 99999 becomes 100000, while 100000
                        // stays and shows the maximum toast.
                        int count1 = readCount();
                        if (count1 < buy_max_number) {
                            count1++;
                            et_count_input.setText(count1 + "");
                        } else
                            ToastUtils.getInstance(mContext).showShortToast("最大购买数量" + buy_max_number);
                        break;
                    case R.id.tv_sure:
                        // An empty or too small count is raised to buy_min_number.
                        int count2 = Math.max(readCount(), buy_min_number);
                        // Hands the model, chosen count, type id and name to the submit screen;
                        // the dialog itself is not dismissed here.
                        GolderSeedSubmitActivity.startActivity((Activity) mContext, productModel, count2, type_id, pro_name);
                        break;
                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            // Exceptions from the click body or the aspect leave onClick unwrapped through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Empty count text reads as buy_min_number
    private int readCount() {
        String number = et_count_input.getText().toString().trim();
        // Whitespace is trimmed first, so a blank field also counts as empty.
        return StringUtils.isEmpty(number) ? buy_min_number : Integer.valueOf(number);
    }

    private int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked at run time, so the original throwable propagates as
        // is, checked or not.
        throw (T) thrown;
    }

    /**
     * post model
     */
    public class PostValue {
        public String type;
        public String value;
    }

    /**
     * Caps the count at buy_max_number while the user types. The lower bound is enforced when the
     * keyboard hides and on confirm.
     */
    public class CountTextChanged implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String edit = editable.toString();
            if (!StringUtils.isEmpty(edit)) {
                // Example: typing a sixth digit to reach 250000 exceeds 100000, so the text
                // becomes "100000" with the cursor at the end. That replacement fires this watcher
                // again, but 100000 is not above the cap, so it stops there.
                long size = Long.valueOf(edit);
                if (size > buy_max_number) {
                    et_count_input.setText(String.valueOf(buy_max_number));
                    et_count_input.setSelection(et_count_input.length());
                    ToastUtils.getInstance(mContext).showShortToast("最大购买数量" + buy_max_number);
                }
            }
        }
    }
}
