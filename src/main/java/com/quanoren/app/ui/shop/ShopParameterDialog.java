/*
 * Shows a product's parameter sheet as a full-width dialog pinned to the bottom of the screen. The
 * product model is passed into the constructor and only read later, in onCreate. onCreate finds
 * the views, wires the two close controls, fills the text fields from the model and then resizes
 * the window. The spec line is built from the first specification group. Either close control only
 * dismisses the dialog.
 */
package com.quanoren.app.ui.shop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.ui.shop.model.ShopProDetailModel;

public class ShopParameterDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private ImageView ivClose;
    private TextView tvPinpai; //品牌
    private TextView tvChanpinjieshao; //产品介绍
    private TextView tvGuige; //规格
    private TextView tvShengchanchangjia; //生产厂家
    private TextView tvZhuyishixiang;//注意事项
    private TextView tv_shengchandi; //生产地
    private TextView tv_dengjizheng; //登记证号

    private CardView cvSubmit;

    /**
     * Must have non-null goods and specifications when the dialog is first shown, because initData
     * dereferences both without checks.
     */
    private ShopProDetailModel.DataBean proDetailModel;

    public ShopParameterDialog(@NonNull Context context, ShopProDetailModel.DataBean proDetailModel) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
        this.proDetailModel = proDetailModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_parameter);
        // Views are looked up before listeners and data are applied, because both later steps use
        // the fields that this call assigns.
        initView();
        initLinstener();
        initData();
        // Window attributes are changed after setContentView, so the bottom_dialog style's
        // defaults are overridden with the full screen width and bottom gravity.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels;
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
    }

    private void initView(){
        ivClose = findViewById(R.id.iv_close);
        tvPinpai = findViewById(R.id.tv_pinpai);
        tvChanpinjieshao = findViewById(R.id.tv_chanpinjieshao);
        tvGuige = findViewById(R.id.tv_guige);
        tvShengchanchangjia = findViewById(R.id.tv_shengchanchangjia);
        tv_shengchandi = findViewById(R.id.tv_shengchandi);
        tvZhuyishixiang = findViewById(R.id.tv_zhuyishixiang);
        cvSubmit = findViewById(R.id.cv_submit);
        tv_dengjizheng = findViewById(R.id.tv_dengjizhenghao);
    }

    private void initLinstener(){
        ivClose.setOnClickListener(this);
        cvSubmit.setOnClickListener(this);

    }

    private void initData() {
        // Stays empty when there is no first specification group, so the spec field then shows
        // blank text.
        String guige = "";

        if (proDetailModel.getGoods().getSpecifications().getChoose()!=null && proDetailModel.getGoods().getSpecifications().getChoose().size()>0){
            // Only the first group of choose is read; the others are ignored.
            for(int i = 0; i < proDetailModel.getGoods().getSpecifications().getChoose().get(0).getValue().size(); i++){
                // With one value the result is "A/G", where A is the value name and G is the group
                // name.
                if (proDetailModel.getGoods().getSpecifications().getChoose().get(0).getValue().size() ==1){
                    guige = proDetailModel.getGoods().getSpecifications().getChoose().get(0).getValue().get(i).getName() + "/" + proDetailModel.getGoods().getSpecifications().getChoose().get(0).getName();
                }else {
                    // The last value gets no separator, so values A and B in group G give
                    // "A/G，B/G".
                    if (i == proDetailModel.getGoods().getSpecifications().getChoose().get(0).getValue().size() -1 ){
                        guige = guige + proDetailModel.getGoods().getSpecifications().getChoose().get(0).getValue().get(i).getName() + "/" + proDetailModel.getGoods().getSpecifications().getChoose().get(0).getName();
                    }else {
                        // Each value except the last is followed by a full-width comma.
                        guige = guige + proDetailModel.getGoods().getSpecifications().getChoose().get(0).getValue().get(i).getName() + "/" + proDetailModel.getGoods().getSpecifications().getChoose().get(0).getName() +"，";
                    }

                }

            }

        }



        tvPinpai.setText(proDetailModel.getGoods().getBrand_name()); //品牌
        tvChanpinjieshao.setText(proDetailModel.getGoods().getSimple_desc());  //产品介绍
        tvGuige.setText(guige); //规格
        tvShengchanchangjia.setText(proDetailModel.getGoods().getFactory()); //生产厂家
        tvZhuyishixiang.setText(proDetailModel.getGoods().getTake_care());  //注意事项
        tv_shengchandi.setText(proDetailModel.getGoods().getPlace_origin_name()); //生产地
        tv_dengjizheng.setText(proDetailModel.getGoods().getRegnumber()); //登记证号
    }



    @Override
    public void onClick(View v) {
        // The close icon and the submit card both just dismiss; neither reads nor returns any
        // input.
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.cv_submit:
                dismiss();
                break;
        }
    }
}
