/*
 * Lets the user pick a payment method from a list in a centered dialog and reports the picked
 * method's id through a callback. The caller supplies the list and the is_nd flag with
 * setPaymentList, and registers the callback. onCreate then builds the RecyclerView and its
 * adapter from those values. The dialog does not dismiss itself after a pick.
 */
package com.quanoren.app.ui.shop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.WindowManager;

import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.ui.shop.adapter.ProductPayTypeAdapter;
import com.quanoren.app.ui.shop.model.ShopSubOrder;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.List;

public class ShopPayDialog extends Dialog {

    private Context mContext;

    private RecyclerView recyclerView_pay;  //支付方式选择列表

    private ProductPayTypeAdapter payAdapter;

    private List<ShopSubOrder.DataBean.PaymentListBean>  payment_list;

    private ShopPayDialogCallback callback;
    /**
     * Only the value 1 switches the adapter's ND pay status on.
     */
    private int is_nd;

    public interface ShopPayDialogCallback{

        public void payDialogSelect(String pay_id);

    }

    public ShopPayDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
    }

    public ShopPayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * Must be set before any item is tapped, because the click handler calls the callback with no
     * null check.
     */
    public void setShopPayDialogCallback(ShopPayDialogCallback callback){
        this.callback = callback;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_dialog_pay_select);
        initView();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The dialog width is the screen width minus view_padding4 on each side. For example, a
        // 1080 px screen with 32 px padding gives 1016 px.
        attributes.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels - mContext.getResources().getDimension(R.dimen.view_padding4) * 2);
        attributes.gravity = Gravity.CENTER;
        getWindow().setAttributes(attributes);
    }

    /**
     * Must be called before the dialog is first shown, because onCreate runs initView once and
     * only then reads payment_list and is_nd. Later calls do not refresh the list.
     */
    public void setPaymentList(List<ShopSubOrder.DataBean.PaymentListBean>  payment_list, int is_nd){
        this.payment_list = payment_list;
        this.is_nd = is_nd;
    }

    private void initView(){
        recyclerView_pay = findViewById(R.id.recyclerView_pay);

        LinearLayoutManager managerTags = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView_pay.setHasFixedSize(true);
        // Setting the item animator to null turns off change animations, so list rows update
        // without animating.
        recyclerView_pay.setItemAnimator(null);


        recyclerView_pay.setLayoutManager(managerTags);
        recyclerView_pay.addItemDecoration(new DividerItemDecoration( (int) mContext.getResources().getDimension(R.dimen.size_05)));
        payAdapter = new ProductPayTypeAdapter(recyclerView_pay);
        recyclerView_pay.setAdapter(payAdapter);
        payAdapter.setNdPayStatus(is_nd == 1 ? true : false);
        // The adapter's data is loaded after the ND status is set.
        payAdapter.replaceAllData(payment_list);
        payAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // The id is read from the adapter's current data at the tapped position, not from
                // the payment_list field.
                List<ShopSubOrder.DataBean.PaymentListBean> datas = payAdapter.getData();
                callback.payDialogSelect( datas.get(position).getId());
            }
        });

    }



}
