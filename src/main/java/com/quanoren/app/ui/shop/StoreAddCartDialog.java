/*
 * Shows a bottom sheet where the user picks one value per specification group, sets a quantity
 * and, for negotiable goods, types a unit price, then posts the choice to the cart service. The
 * goods model must be supplied before the dialog is first shown, because onCreate reads it once to
 * fill the header, price, count and one grid of values per group. Picking a value resets the later
 * groups, records the pick in postValues and asks the server one of two things. Before the last
 * group it asks which values of the next group remain; after the last group it asks for the
 * combination's price and stock. The fields price and inventory and the count box feed
 * setTotalPrice, which the buttons, the keyboard-hide check, the price box and the spec-detail
 * reply call again. Button and item clicks also build a join point that is handed to AspectHelper
 * after the handler body runs.
 */
package com.quanoren.app.ui.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.shop.adapter.StoreCateAdapter;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.ui.shop.model.SpecTypeModel;
import com.quanoren.app.ui.shop.model.SpecdetailModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.SoftKeyBoardListener;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 规格 dialog
 */
public class StoreAddCartDialog extends Dialog implements View.OnClickListener {

    /**
     * Built once in the static block and combined with the clicked view into a join point on every
     * onClick.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    /**
     * Its signature names the anonymous item listener created in setCateData, so that listener is
     * passed as the join point's this and target.
     */
    private static JoinPoint.StaticPart onItemClickStaticPart;

    static {
        // Runs at class load, so both static parts exist before any handler builds a join point
        // from them.
        initStaticParts();
    }

    // Join point descriptions handed to the click aspect
    private static void initStaticParts() {
        // Each static part records a method-execution join point with the declaring type,
        // parameter types and names, and return type of the handler it describes.
        Factory factory = new Factory("StoreAddCartDialog.java", StoreAddCartDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.shop.StoreAddCartDialog",
                        "android.view.View", "view", "", "void"), 484);
        onItemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.quanoren.app.ui.shop.StoreAddCartDialog$2",
                        "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder",
                        "position:holder", "", "void"), 308);
    }

    /**
     * Both constructors assign mContext. setUIData and initListener use it, and initListener
     * casts it to Activity, so the dialog must be built from an Activity.
     */
    private Context mContext;
    private ImageView iv_pro;
    private TextView tv_product_name;
    private TextView tv_dialog_price;
    private LinearLayout ll_chose;
    private LinearLayout ll_input_price;
    private EditText et_input_price;
    private ImageView iv_close;
    private EditText et_count_input;
    private ImageView iv_jian;
    private ImageView iv_jia;
    private TextView tv_sure;
    private TextView tv_total_price;
    /**
     * One adapter per specification group, appended in group order, so a list index equals both
     * the adapter's own index and the group's position in chooses.
     */
    private List<StoreCateAdapter> adapterList = new ArrayList<>();
    /**
     * Chosen value per group as type/value pairs, sent as JSON with every server request; entries
     * must stay in group order because later groups are removed by position.
     */
    private List<PostValue> postValues = new ArrayList<>();
    private GoodModel goodModel;
    /**
     * Width a value grid may use; setCateData divides it by the widest value's cell width to get a
     * column count.
     */
    private int leftWidth;
    /**
     * Cleared by dismiss so a keyboard-hide event arriving after close no longer rewrites the
     * count.
     */
    private boolean isShow = true;
    private SoftKeyBoardListener softKeyBoardListener;

    private int dialogType;//1加购物车

    public StoreAddCartDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
    }

    public StoreAddCartDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_dialog_store_add_cart);
        // Neither the back key nor an outside touch closes the dialog, so it closes through the
        // close button, a saved cart entry or a dismiss call from outside.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // initView fills the views from goodModel before initListener attaches the text watchers,
        // so writing the starting count does not run the count watcher.
        initView();
        initListener();
        // Stretched to the full screen width and pinned to the bottom; setAttributes applies the
        // changed parameters to the window.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = getContext().getResources().getDisplayMetrics().widthPixels;
        wl.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wl);
    }

    private void initView() {
        iv_pro = findViewById(R.id.iv_pro);
        tv_product_name = findViewById(R.id.tv_product_name);
        tv_dialog_price = findViewById(R.id.tv_price);
        et_input_price = findViewById(R.id.et_input_price);
        ll_input_price = findViewById(R.id.ll_input_price);
        iv_close = findViewById(R.id.iv_close);
        ll_chose = findViewById(R.id.ll_chose);

        iv_jian = findViewById(R.id.iv_jian);
        iv_jia = findViewById(R.id.iv_jia);
        et_count_input = findViewById(R.id.et_count_input);
        tv_sure = findViewById(R.id.tv_sure);
        tv_total_price = findViewById(R.id.tv_total_price);
        // goodModel must already be set here; with it null the views keep their layout defaults.
        setUIData();

    }

    private void initListener() {
        iv_close.setOnClickListener(this);
        iv_jian.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        et_count_input.addTextChangedListener(new CountTextChanged());
        et_input_price.addTextChangedListener(new PriceTextChanged());

        // The keyboard listener works on the activity's window and is released in dismiss.
        softKeyBoardListener = new SoftKeyBoardListener((Activity) mContext);
        softKeyBoardListener.setListener(softKeyBoardListener, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Selecting the whole count lets the first typed digit replace it.
                et_count_input.selectAll();
            }

            @Override
            public void keyBoardHide(int height) {
                if (isShow) {
                    String number = et_count_input.getText().toString().trim();
                    // The ceiling here is the larger of the purchase limit and the stock: limit 10
                    // with stock 50 gives 50, limit 10 with stock 4 stays 10.
                    int max_number = Integer.valueOf(goodModel.getBuy_max_number());
                    if (max_number <= inventory) {
                        max_number = inventory;
                    }
                    // An empty count or one below the minimum is reset to the minimum, one above
                    // the ceiling is cut to it, and each setText also passes through the count
                    // watcher before the total is recomputed from the final text.
                    if (StringUtils.isEmpty(number) || Integer.valueOf(number) < Integer.valueOf(goodModel.getBuy_min_number())) {
                        et_count_input.setText(goodModel.getBuy_min_number());
                        Toast.makeText(mContext, "最小起购数量：" + goodModel.getBuy_min_number(), Toast.LENGTH_SHORT).show();
                    } else if (Integer.valueOf(number) > max_number) {
                        et_count_input.setText(String.valueOf(max_number));
                        Toast.makeText(mContext, "最大购买数量：" + max_number, Toast.LENGTH_SHORT).show();
                    }
                    setTotalPrice(et_count_input.getText().toString());
                }
            }
        });

    }

    /**
     * Number of specification groups; it stays 0 for goods without groups, so the confirm check
     * passes with no selections.
     */
    private int specCount;
    /**
     * Unit price as text, used only for the total: the listed or spec-detail price for listed
     * goods, the typed price for negotiable ones.
     */
    private String price;
    /**
     * Stock from the goods model, replaced by the spec-detail reply; it bounds the count in the
     * watcher, the plus button and the keyboard check.
     */
    private int inventory;

    @Override
    public void dismiss() {
        // Once closed, the keyboard-hide callback stops acting on the dialog and the activity's
        // layout listener is released.
        isShow = false;
        if (softKeyBoardListener != null) {
            softKeyBoardListener.dimess(softKeyBoardListener);
        }
        super.dismiss();
    }

    /**
     * Only type 1 makes the confirm button save a cart entry; any other value leaves confirm
     * checking selections only.
     */
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    /**
     * Read once in onCreate, so it must be called before the dialog is first shown; a later call
     * does not refresh the views.
     */
    public void setShopProductData(GoodModel goodModel) {
        this.goodModel = goodModel;
    }

    private void setUIData() {
        if (goodModel != null) {
            // Screen width minus the side padding on both sides, for example 1080 − 2 × 48 = 984
            // pixels.
            leftWidth = mContext.getResources().getDisplayMetrics().widthPixels - (int) mContext.getResources().getDimension(R.dimen.left_or_right_padding) * 2;
            Glide.with(mContext).load(goodModel.getImages()).into(iv_pro);

            // Goods with an empty or "0" price show the negotiable label and the price input row;
            // others show the listed price and hide the row.
            if (StringUtils.isEmpty(goodModel.getNd_price()) || "0".equals(goodModel.getNd_price())) {
                tv_dialog_price.setText("面议");
                ll_input_price.setVisibility(View.VISIBLE);
            } else {
                tv_dialog_price.setText("¥ " + goodModel.getNd_price());
                ll_input_price.setVisibility(View.GONE);
            }

            tv_product_name.setText(goodModel.getTitle());
            // The count starts at the minimum purchase quantity with the cursor after it.
            et_count_input.setText(goodModel.getBuy_min_number());
            et_count_input.setSelection(et_count_input.getText().length());
            inventory = Integer.valueOf(goodModel.getInventory());

            List<GoodModel.SpecificationsBean.ChooseBean> chooses = null;
            GoodModel.SpecificationsBean spes = goodModel.getSpecifications();
            // Without groups the goods price becomes the unit price and the total is filled at
            // once for the minimum count.
            if (spes == null) {
                ll_chose.setVisibility(View.GONE);
                price = goodModel.getNd_price();
                setTotalPrice(goodModel.getBuy_min_number());
            } else {
                chooses = spes.getChoose();
                if (chooses == null || chooses.size() == 0) {
                    ll_chose.setVisibility(View.GONE);
                    price = goodModel.getNd_price();
                    setTotalPrice(goodModel.getBuy_min_number());
                } else {
                    // With groups the total stays blank until a full combination's detail arrives,
                    // unless a negotiable price has been typed; setCateData starts that chain by
                    // picking the first value of the first group.
                    ll_chose.setVisibility(View.VISIBLE);
                    specCount = chooses.size();
                    setCateData(chooses);

                }
            }

        }
    }

    private void setTotalPrice(String count) {
        // An empty or "0" unit price, or an empty count, blanks the total. Otherwise total =
        // price × count, for example "12.5" × 3 gives "¥ 37.5".
        if (StringUtils.isEmpty(price) || "0".equals(price) || StringUtils.isEmpty(count)) {
            tv_total_price.setText(null);
        } else {
            // The count is parsed as int and the price as double, and a double always prints a
            // decimal part: "10" × 3 shows "¥ 30.0".
            double total = Double.valueOf(price) * Integer.valueOf(count);
            tv_total_price.setText("¥ " + String.valueOf(total));
        }
    }

    /**
     * Builds one titled grid per group and wires its clicks, then auto-selects the first value of
     * the first group. ValueBean status drives the grids: 0 for a group not yet reachable, 1
     * selectable, 2 selected, 3 excluded by the server; clicks act only on 1 and 2.
     */
    private void setCateData(List<GoodModel.SpecificationsBean.ChooseBean> chooses) {
        ll_chose.removeAllViews();
        for (int i = 0; i < chooses.size(); i++) {
            GoodModel.SpecificationsBean.ChooseBean choose = chooses.get(i);

            View view = View.inflate(mContext, R.layout.shop_dialog_pro_select_cate, null);
            TextView tv_taocan_title = view.findViewById(R.id.tv_taocan_title);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            tv_taocan_title.setText(choose.getName());

            // Kept at 4 columns for a group with no values, whose grid is hidden anyway.
            int spanCount = 4;
            List<GoodModel.SpecificationsBean.ChooseBean.ValueBean> values = choose.getValue();
            if (values != null && values.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
            final float padding = mContext.getResources().getDimension(R.dimen.view_padding3);
            float strwidth = 0;
            // The first group starts selectable and every later group starts disabled; both
            // branches measure the widest value name the same way.
            if (i == 0 && values != null && values.size() != 0) {
                for (GoodModel.SpecificationsBean.ChooseBean.ValueBean valueBean : values) {
                    valueBean.setStatus(1);
                    String name = valueBean.getName();
                    // A fresh Paint at text size 14 measures the name, and dp2px then scales the
                    // width by screen density.
                    Paint pFont = new Paint();
                    pFont.setTextSize(14);
                    float strwid = dp2px(pFont.measureText(name));
                    if (strwidth <= strwid) {
                        strwidth = strwid;
                    }
                }
                // A cell is the widest name plus three paddings: leftWidth 984, padding 20 and
                // widest name 200 give 260, and 984 / 260 → 3 columns.
                float itemWidth = padding * 2 + strwidth + padding;
                spanCount = (int) (leftWidth / itemWidth);
            } else {
                if (values != null && values.size() != 0) {
                    for (GoodModel.SpecificationsBean.ChooseBean.ValueBean valueBean : values) {
                        valueBean.setStatus(0);
                        String name = valueBean.getName();
                        Paint pFont = new Paint();
                        pFont.setTextSize(14);
                        float strwid = dp2px(pFont.measureText(name));
                        if (strwidth <= strwid) {
                            strwidth = strwid;
                        }
                    }
                    float itemWidth = padding * 2 + strwidth + padding;
                    spanCount = (int) (leftWidth / itemWidth);
                }
            }

            // Never more than 4 columns, however short the names.
            GridLayoutManager managerTags = new GridLayoutManager(mContext, spanCount > 4 ? 4 : spanCount);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(managerTags);
            final StoreCateAdapter tagsAdapter = new StoreCateAdapter(recyclerView);
            recyclerView.setAdapter(tagsAdapter);
            ll_chose.addView(view);
            // The stored index lets the click listener find its group and the helpers it calls.
            tagsAdapter.setAdapterIndex(i);
            tagsAdapter.replaceAllData(choose.getValue());
            adapterList.add(tagsAdapter);

            tagsAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                    try {
                        // The join point is built before the body; the finally block hands it to
                        // the aspect after the body, whether the body returned or threw.
                        JoinPoint point = Factory.makeJP(onItemClickStaticPart, this, this, Conversions.intObject(position), holder);
                        try {
                            int index = tagsAdapter.getAdapterIndex();
                            List<GoodModel.SpecificationsBean.ChooseBean.ValueBean> data = tagsAdapter.getTagsData();
                            GoodModel.SpecificationsBean.ChooseBean.ValueBean valueBean = data.get(position);
                            // Choosing a selectable value returns the rest of the group to
                            // selectable except server-excluded ones, marks this one selected, and
                            // disables later groups while dropping their entries. It then makes
                            // the next group selectable.
                            if (valueBean.getStatus() == 1) {
                                for (GoodModel.SpecificationsBean.ChooseBean.ValueBean bean : data) {
                                    if (bean.getStatus() != 3) {
                                        bean.setStatus(1);
                                    }
                                }
                                valueBean.setStatus(2);
                                setNextStatusDisable(index);
                                setNextStatusEnable(index);
                                boolean isExit = false;
                                // Updates this group's entry by name if present, otherwise appends
                                // one, so each group has at most one entry.
                                for (PostValue pvalue : postValues) {
                                    if (pvalue.type.equals(choose.getName())) {
                                        isExit = true;
                                        pvalue.value = valueBean.getName();
                                    }
                                }
                                if (!isExit) {
                                    PostValue postValue = new PostValue();
                                    postValue.type = choose.getName();
                                    postValue.value = valueBean.getName();
                                    postValues.add(postValue);
                                }

                                // After the last group, the real price and stock are fetched.
                                // Otherwise a listed price is cleared, blanking the total, and the
                                // server is asked which values of the next group are still
                                // available. A typed negotiable price stays.
                                if (index == chooses.size() - 1) {
                                    getSpecdetail();
                                } else {
                                    if (!isNegotiable()) {
                                        price = null;
                                    }
                                    getSpectype(index);
                                }
                            } else if (valueBean.getStatus() == 2) {
                                // Deselecting returns the value to selectable, disables later
                                // groups with their entries, and removes the entry at this group's
                                // position; price and total are left as they were.
                                valueBean.setStatus(1);
                                setNextStatusDisable(index);
                                if (postValues.size() > index) {
                                    postValues.remove(index);
                                }
                            }

                            // Redraws this group's grid; the helpers above redraw the other groups
                            // they change.
                            tagsAdapter.notifyDataSetChanged();
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable throwable) {
                        // rethrow passes any throwable on unchanged, so a checked one is not
                        // wrapped in another exception.
                        throw rethrow(throwable);
                    }
                }
            });
        }
        // chooses is never empty here because setUIData calls this only for a non-empty list.
        GoodModel.SpecificationsBean.ChooseBean item0 = chooses.get(0);
        if (item0 != null) {
            if (item0.getValue() != null && item0.getValue().size() > 0) {
                GoodModel.SpecificationsBean.ChooseBean.ValueBean item_item0 = item0.getValue().get(0);
                // Mirrors a click on the first value without resetting its neighbours, since group
                // 0 is fresh and postValues is still empty at this point.
                item_item0.setStatus(2);
                adapterList.get(0).notifyDataSetChanged();
                PostValue postValue = new PostValue();
                postValue.type = item0.getName();
                postValue.value = item_item0.getName();
                postValues.add(postValue);
                setNextStatusEnable(0);
                // A single group is already a full combination, so its detail is fetched;
                // otherwise the server is asked which values of group 1 remain.
                if (chooses.size() == 1) {
                    getSpecdetail();
                } else {
                    getSpectype(0);
                }
            }
        }
    }

    /**
     * 选中一项后，设置此项所在条目的相邻条目为可选状态
     */
    private void setNextStatusEnable(int adapterIndex) {
        int size = adapterList.size();
        // Does nothing after the last group. Every value of the next group becomes selectable,
        // including ones the server excluded earlier, until a getSpectype reply marks exclusions
        // again.
        if (size > adapterIndex + 1) {
            StoreCateAdapter adapter = adapterList.get(adapterIndex + 1);
            List<GoodModel.SpecificationsBean.ChooseBean.ValueBean> datas = adapter.getTagsData();
            if (datas != null && datas.size() > 0) {
                for (GoodModel.SpecificationsBean.ChooseBean.ValueBean bean : datas) {
                    bean.setStatus(1);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 选中一项后，设置此相邻项之后所有项为不可用
     */
    private void setNextStatusDisable(int adapterIndex) {
        int size = adapterList.size();
        if (size > adapterIndex + 1) {
            // Each later group is disabled and, while entries remain, one entry is removed at
            // position adapterIndex + 1; with entries for groups 0, 1 and 2 and index 0, two
            // passes leave only group 0's entry.
            for (int i = adapterIndex + 1; i < adapterList.size(); i++) {
                StoreCateAdapter adapter = adapterList.get(i);

                List<GoodModel.SpecificationsBean.ChooseBean.ValueBean> datas = adapter.getTagsData();
                if (datas != null && datas.size() > 0) {
                    for (GoodModel.SpecificationsBean.ChooseBean.ValueBean bean : datas) {
                        bean.setStatus(0);
                    }
                    adapter.notifyDataSetChanged();
                }
                if (postValues.size() > adapterIndex + 1) {
                    postValues.remove(adapterIndex + 1);
                }
            }
        }
    }

    private void getSpectype(int adapterIndex) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        // The token is null for a guest and is sent as is.
        String atoken = userModel == null ? null : userModel.getAccess_token();

        ShopService http = Task.createShop(ShopService.class, "https://shop.example/");
        // postValues is sent as a JSON array of objects with type and value keys.
        http.getSpectype(atoken, goodModel.getId(), new Gson().toJson(postValues))
                .enqueue(new Callback<SpecTypeModel>() {
                    @Override
                    public void onSuccess(@Nullable SpecTypeModel model) {
                        if (model != null) {
                            List<String> data = model.getData();
                            // Any value of the next group whose name is missing from the reply
                            // becomes 3 and the rest keep their status: values S, M and L with
                            // reply [M] leave S and L excluded.
                            StoreCateAdapter adapter = adapterList.get(adapterIndex + 1);
                            List<GoodModel.SpecificationsBean.ChooseBean.ValueBean> datas = adapter.getTagsData();
                            for (GoodModel.SpecificationsBean.ChooseBean.ValueBean valueBean : datas) {
                                boolean has = false;
                                for (String datum : data) {
                                    if (!StringUtils.isEmpty(datum) && datum.equals(valueBean.getName())) {
                                        has = true;
                                    }
                                }
                                if (has == false) {
                                    valueBean.setStatus(3);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Errors are ignored, so the next group stays fully selectable.
                    @Override
                    public void onFailure(@NonNull String error) {

                    }
                });
    }

    /**
     * A full combination sets the shown price, unit price (listed goods only) and inventory, then
     * recomputes the total for the current count. On failure, price keeps its last value, which
     * for listed goods is null after a selection in a group other than the last.
     */
    private void getSpecdetail() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        String atoken = userModel == null ? null : userModel.getAccess_token();

        ShopService http = Task.createShop(ShopService.class, "https://shop.example/");
        http.getSpecdetail(atoken, goodModel.getId(), new Gson().toJson(postValues))
                .enqueue(new Callback<SpecdetailModel>() {
                    @Override
                    public void onSuccess(@Nullable SpecdetailModel model) {
                        if (model != null) {
                            SpecdetailModel.DataBean data = model.getData();
                            // The shown price follows the combination even for negotiable goods,
                            // while the unit price used in the total keeps the typed value.
                            tv_dialog_price.setText("¥ " + data.getNd_price());
                            inventory = Integer.valueOf(data.getInventory());
                            if (!isNegotiable()) {
                                price = data.getNd_price();
                            }
                            setTotalPrice(et_count_input.getText().toString());
                        }
                    }

                    // Errors are ignored, so price, stock and total keep their earlier values.
                    @Override
                    public void onFailure(@NonNull String error) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.iv_close:
                        dismiss();
                        break;
                    case R.id.iv_jian:
                        // An empty count counts as the minimum, and the count drops only while
                        // above it: minimum 2 and count 3 gives 2, count 2 shows the minimum
                        // toast.
                        int buy_min_number = Integer.valueOf(goodModel.getBuy_min_number());
                        int count = StringUtils.isEmpty(et_count_input.getText().toString()) ? buy_min_number : Integer.valueOf(et_count_input.getText().toString());
                        if (count > buy_min_number) {
                            count = count - 1;
                            et_count_input.setText("" + count);
                            setTotalPrice(et_count_input.getText().toString());
                        } else {
                            ToastUtils.getInstance(mContext).showShortToast("最小起购数量" + buy_min_number + goodModel.getInventory_unit());
                        }
                        break;
                    case R.id.iv_jia:
                        // Nothing happens when the goods have no purchase limit; otherwise the
                        // ceiling is the larger of limit and stock and must be positive. Count 5
                        // against ceiling 5 shows the maximum toast instead of adding.
                        String buy_max_number = goodModel.getBuy_max_number();
                        if (!StringUtils.isEmpty(buy_max_number)) {
                            int max_number = Integer.valueOf(goodModel.getBuy_max_number());
                            if (max_number <= inventory) {
                                max_number = inventory;
                            }
                            if (max_number > 0) {
                                count = StringUtils.isEmpty(et_count_input.getText().toString()) ? Integer.valueOf(goodModel.getBuy_min_number()) : Integer.valueOf(et_count_input.getText().toString());
                                if (count < max_number) {
                                    count = count + 1;
                                    et_count_input.setText("" + count);
                                    setTotalPrice(et_count_input.getText().toString());
                                } else {
                                    ToastUtils.getInstance(mContext).showShortToast("最大购买数量" + max_number + goodModel.getInventory_unit());
                                }
                            }
                        }
                        break;
                    case R.id.tv_sure:
                        // Each group needs one entry; with no groups specCount is 0 and the check
                        // always passes.
                        if (postValues.size() < specCount) {
                            Toast.makeText(mContext, "请选择规格", Toast.LENGTH_SHORT).show();
                        } else {
                            if (dialogType == 1) {
                                cartSave();
                            }
                        }
                        break;
                    default:
                        break;
                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    //商品加入购物车
    private void cartSave() {
        if (!UserManager.getInstance().isLogin()) {
            // Guests are sent to the login screen and the dialog stays open with its selections.
            LoginDefaultActivity.startActivity((Activity) mContext);
        } else {
            UserModel userModel = UserManager.getInstance().getUserModel();
            String atoken = userModel == null ? null : userModel.getAccess_token();
            String count = et_count_input.getText().toString();
            String proPrice = null;
            // Only negotiable goods send a price, and it must be the typed, non-zero value; listed
            // goods send null.
            if (StringUtils.isEmpty(goodModel.getNd_price()) || "0".equals(goodModel.getNd_price())) {
                if (StringUtils.isEmpty(price) || "0".equals(price)) {
                    Toast.makeText(mContext, "请输入商品价格", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    proPrice = price;
                }
            }
            int minNumber = Integer.valueOf(goodModel.getBuy_min_number());
            // An empty count or one below the minimum is rejected before any request.
            if (StringUtils.isEmpty(count) || Integer.valueOf(count) < minNumber) {
                ToastUtils.getInstance(mContext).showShortToast("最小起购数量" + minNumber + goodModel.getInventory_unit());
                return;
            }
            ShopService http = Task.createShop(ShopService.class, "https://shop.example/");
            // The request carries the token, goods id, the selections as JSON, the count text and
            // the negotiable price or null.
            http.ndcartSave(atoken, goodModel.getId(), new Gson().toJson(postValues), count, proPrice)
                    .enqueue(new Callback<HashMap<String, String>>() {
                        @Override
                        public void onSuccess(@Nullable HashMap<String, String> model) {
                            // The dialog closes only on a response that is not null; a failure
                            // leaves it open and shows the error.
                            if (model != null) {
                                Toast.makeText(mContext, model.get("msg"), Toast.LENGTH_SHORT).show();
                                dismiss();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Runs after every change to the count box, including the setText calls elsewhere in this
     * class, and caps the count without recomputing the total.
     */
    public class CountTextChanged implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int min_number = Integer.valueOf(goodModel.getBuy_min_number());
            String buy_max_number = goodModel.getBuy_max_number();
            String edit = s.toString();
            if (!StringUtils.isEmpty(edit)) {
                // Parsed as long so counts past the int range still compare against the ceiling.
                long inputCount = Long.valueOf(edit);
                int max_number = 100000000;
                // "0".endsWith(x) holds for x "" or "0", and "0.0".endsWith(x) also for ".0" and
                // "0.0", so those limits are treated as no limit and the default ceiling stays.
                if (!StringUtils.isEmpty(buy_max_number) && !"0".endsWith(buy_max_number) && !"0.0".endsWith(buy_max_number)) {
                    max_number = Integer.valueOf(buy_max_number);
                }
                // Here the smaller of limit and stock wins, unlike the plus button and keyboard
                // check: limit 10, stock 5 and typed 8 give 5.
                if (max_number > inventory) {
                    max_number = inventory;
                }
                if (inputCount > max_number) {
                    // This setText runs the watcher again, which finds the count equal to the
                    // ceiling and stops; the cursor then moves to the end.
                    et_count_input.setText(String.valueOf(max_number));
                    et_count_input.setSelection(et_count_input.length());
                    ToastUtils.getInstance(mContext).showShortToast("最大购买数量" + max_number + goodModel.getInventory_unit());
                }

            }
        }
    }

    public class PriceTextChanged implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit of the price box replaces the unit price, and clearing the box makes it
            // null, which blanks the total.
            String edit = s.toString();
            if (StringUtils.isEmpty(edit)) {
                price = null;
            } else {
                price = edit;
            }
            setTotalPrice(et_count_input.getText().toString());
        }
    }

    /**
     * One selection per group: type is the group name, value the chosen value name; Gson turns the
     * two fields into the JSON keys sent to the server.
     */
    public class PostValue {
        public String type;
        public String value;
    }

    private boolean isNegotiable() {
        // The same empty-or-"0" test that setUIData and cartSave apply to the goods price.
        return StringUtils.isEmpty(goodModel.getNd_price()) || "0".equals(goodModel.getNd_price());
    }

    private int dp2px(final float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds a positive value to the nearest pixel: 100 at
        // density 3.0 gives 300.5, stored as 300.
        return (int) (dpValue * scale + 0.5f);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing, so the original throwable leaves unchanged;
        // the RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
