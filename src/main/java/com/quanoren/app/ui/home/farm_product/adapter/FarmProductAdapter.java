/*
 * Shows a list of farm products as full-width banner images in a RecyclerView and opens a product
 * on tap. The list lives in modelList; replaceAll, addAll and deleteAll change it and then send
 * the matching change notice, and onBindViewHolder hands each entry to the holder's setData. On
 * each bind the holder loads the image, sizes it to the screen width minus both side margins, and
 * sets a click listener. The listener sends logged-out users to the login screen and everyone else
 * to the product detail route, then passes the click to AspectHelper.
 */
package com.quanoren.app.ui.home.farm_product.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.FarmProductModel;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.utils.AspectHelper;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FarmProductAdapter extends RecyclerView.Adapter<FarmProductAdapter.BaseViewHolder> {
    //产品图片点击事件的切点信息
    private static final JoinPoint.StaticPart CLICK_JOIN_POINT = createClickJoinPoint();

    private Activity activity;
    /**
     * Backing list for getItemCount and for binding. Entries are copied in, so the adapter never
     * keeps the caller's list object.
     */
    ArrayList<FarmProductModel.ProductsList> modelList = new ArrayList<>();

    public FarmProductAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the static join point that describes the click listener's onClick. It is created once
     * when the class loads and shared by every click.
     */
    private static JoinPoint.StaticPart createClickJoinPoint() {
        Factory factory = new Factory("FarmProductAdapter.java", FarmProductAdapter.class);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.farm_product.adapter.FarmProductAdapter$FarmProductHolder$1",
                        "android.view.View", "view", "", "void"), 126);
    }

    //不声明地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is erased, so the cast is unchecked and any Throwable, checked or not, leaves without
        // a throws clause. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) throwable;
    }


    /**
     * A null or empty list leaves the adapter empty, and a full redraw follows either way.
     */
    public void replaceAll(@Nullable final List<FarmProductModel.ProductsList> model) {
        modelList.clear();
        if (model != null && model.size() > 0) {
            modelList.addAll(model);
        }
        notifyDataSetChanged();
    }

    public void addAll(@Nullable final List<FarmProductModel.ProductsList> model) {
        if (model != null && model.size() > 0) {
            // The old size is the first inserted position. For example, 10 items plus 5 new ones
            // notifies positions 10 to 14. Null or empty input sends no notice.
            final int currentSize = modelList.size();
            modelList.addAll(model);
            notifyItemRangeInserted(currentSize, model.size());
        }
    }

    public void deleteAll(){
        modelList.clear();
        notifyDataSetChanged();
    }
    @Override
    public FarmProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.farm_product_item_view, parent, false);
        // Every viewType gets a FarmProductHolder.
        return new FarmProductHolder(view);
    }


    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        baseViewHolder.setData(modelList.get(i));
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The default does nothing; FarmProductHolder overrides it to bind a ProductsList entry.
         */
        public void setData(Object data) {

        }

    }

  public   class FarmProductHolder extends BaseViewHolder {

        private RelativeLayout rlcontent;
        private ImageView iv_product_bg;

        public FarmProductHolder(View itemView) {
            super(itemView);
            iv_product_bg = (ImageView) itemView.findViewById(R.id.iv_product_bg);
        }

        @Override
        public void setData(Object data) {
            final FarmProductModel.ProductsList productModel = (FarmProductModel.ProductsList) data;
            //产品图片
            Glide.with(activity)
                    .load(productModel.getProductImageUrl())
                    .apply(new RequestOptions().centerCrop())
                    .into(iv_product_bg);

            // A new listener is set on every bind, so the captured productModel is always the
            // entry currently shown in this recycled holder.
            iv_product_bg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint point = Factory.makeJP(CLICK_JOIN_POINT, this, this, view);
                        // The inner finally hands the join point to AspectHelper even when
                        // navigation throws. The outer catch then rethrows that Throwable
                        // unchecked.
                        try {
                            if (!UserManager.getInstance().isLogin()) {
                                LoginDefaultActivity.startActivity(activity);
                            } else {
                                //产品详情页
                                RouteManager.getInstance().toFarmProductDetail(activity,productModel);
                            }
                        } finally {
                            //点击事件交给切面统计
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }
            });
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) iv_product_bg.getLayoutParams(); //取控件当前的布局参数
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int marginLeft = (int) activity.getResources().getDimension(R.dimen.size_16);
            // For example, a 1080 px screen with a 48 px margin gives a width of 984 and a height
            // of (int)(984 / 3.156862745098039) = 311.
            int width = screenWidth - 2 * marginLeft;
            int height = (int) (width / 3.156862745098039);//按图片宽高比计算高度
            linearParams.height = height;
            linearParams.width = width;
            iv_product_bg.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        }
    }


}
