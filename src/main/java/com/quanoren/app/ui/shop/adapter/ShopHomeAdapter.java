/*
 * Builds the shop home list as a RecyclerView adapter whose row 0 is a header and whose remaining
 * rows are recommended goods. The header shows banner images and entry points that open product
 * lists by category, nearby stores or a certificate lookup. Each goods row shows a cover, name,
 * price, tag, description, sales area and deduction badge. Callers should set the banner list
 * before the goods list, because only the goods setter refreshes the view and no rows exist at all
 * while the banner list is null. The context captured when holders are created is reused by
 * bindings and click handlers.
 */
package com.quanoren.app.ui.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BannerModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.home.agricultural_new.CertificateActivity;
import com.quanoren.app.ui.shop.NearShopActivity;
import com.quanoren.app.ui.shop.ShopProductListActivity;
import com.quanoren.app.ui.shop.model.GoodModel;
import com.quanoren.app.ui.shop.model.ShopHomeModel;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：商城首页
 */
public class ShopHomeAdapter extends AbsRecyclerViewAdapter{


    /**
     * Captured from the parent in onCreateViewHolder; the header click handlers cast it to
     * Activity, so the RecyclerView must live in an Activity context.
     */
    private Context mContext;
    /**
     * Null until setShopHomeDataBanner is called, and while null getItemCount reports zero rows
     * even if goods are present.
     */
    private List<ShopHomeModel.DataBean.BannerListBean> bannerList;
    private List<GoodModel> goodList = new ArrayList<>();


    /**
     * Instantiates a new adapter.
     *
     * @param recyclerView the recycler view
     */
    public ShopHomeAdapter(RecyclerView recyclerView) {
        super(recyclerView);

    }


    /**
     * Stores the list without notifying the adapter, so the change only shows once
     * setShopHomeDataGoods or another refresh runs.
     */
    public void setShopHomeDataBanner(List<ShopHomeModel.DataBean.BannerListBean> bannerList){
        this.bannerList = bannerList;
    }


    /**
     * Replaces the goods and triggers a full rebind, which also picks up any banner list stored
     * earlier.
     */
    public void setShopHomeDataGoods(List<GoodModel> goodList){
        this.goodList = goodList;
        notifyDataSetChanged();
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // View type 1 (position 0) inflates the header layout; every other type inflates a goods
        // row.
        return viewType == 1 ? new TitleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shop_adapter_home_title, parent, false)) :
                new ItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shop_adapter_home_item, parent, false));
    }

    /**
     * Returns the adapter's own list reference, so a caller can map a clicked position to a good
     * with index position - 1.
     */
    public List<GoodModel> getGoodList(){
        return goodList;
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder h, int position) {
        super.onBindViewHolder(h, position);
         //头部
        if(h instanceof TitleViewHolder){
            final TitleViewHolder holder = (TitleViewHolder) h;
            //绑定Banner
            holder.banner.setImageLoader(new GlideImageLoader());
            // With a null or empty banner list, no images are set and the banner is not started.
            if(bannerList != null && bannerList.size() > 0){
                // Each banner bean is copied into a BannerModel carrying its image URL and event
                // value as image path and return URL.
                List<BannerModel> list = new ArrayList<>();
                for(ShopHomeModel.DataBean.BannerListBean bannerListBean : bannerList){
                    BannerModel model = new BannerModel();
                    model.setImage_path(bannerListBean.getImages_url());
                    model.setReturn_url(bannerListBean.getEvent_value());
                    list.add(model);
                }
                holder.banner.setImages(list).start();
            }

            //自营
            holder.rl_ziying.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The second argument picks the product list category; the header passes 0, 3
                    // and 2 for its three category entries.
                    ShopProductListActivity.startActivity((Activity) mContext,0);
                }
            });
            //厂家
            holder.rl_changjia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopProductListActivity.startActivity((Activity) mContext,3);
                }
            });
            //经销
            holder.rl_jingxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopProductListActivity.startActivity((Activity) mContext,2);
                }
            });
            //实体门店
            holder.rl_shiti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NearShopActivity.startActivity((Activity) mContext);
                }
            });
            //等级查询
            holder.iv_dengji_chaxu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CertificateActivity.startActivity(mContext);
                }
            });


            // The header needs no goods data, so binding stops here.
            return;
        }
        //推荐商品列表
        if(h instanceof ItemViewHolder){
            // Guards against a goods row being bound when there are no goods.
            if(goodList == null || goodList.size() == 0) return ;
            ItemViewHolder holder = (ItemViewHolder) h;
            // Row 0 is the header, so goods are shifted by one: with 4 goods there are 5 rows, and
            // position 3 shows goodList.get(2).
            GoodModel good = goodList.get(position - 1);
            //商品封面
            Glide.with(mContext).load(good.getHome_recommended_images()).into(holder.iv_bg);
            //商品名称
            holder.tv_name.setText(good.getTitle());

            int is_nd = good.getIs_nd();
            UserModel userModel = UserManager.getInstance().getUserModel();
            // Stays 0 when no user is logged in, so logged-out users never get the special price
            // branch below.
            int nd_status = 0;
            if(userModel != null){
                nd_status = userModel.getCottonPlantModels().getNd_status();

            }
            //判断是否为农垦产品
            if(is_nd == 1){
                //显示农垦图标
                holder.rl_nd.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the badge's space, so rows stay aligned whether
                // or not the badge shows.
                holder.rl_nd.setVisibility(View.INVISIBLE);
            }

            //设置价格
            int is_see_money = good.getIs_see_money();
            // Prices are shown only when is_see_money is 1; any other value shows "no quote yet"
            // and hides the unit.
            if(is_see_money == 1){

                // The nd_price is used only when both the good is flagged is_nd 1 and the user's
                // nd_status is 2; every other case falls back to min_price.
                if(is_nd == 1 && nd_status == 2){
                    //农垦
                    String nd_price = good.getNd_price();
                    // An empty price or the literal "0.00" is shown as "negotiable" with the unit
                    // hidden.
                    if(StringUtils.isEmpty(nd_price) || "0.00".equals(nd_price)){
                        holder.tv_price.setText("面议");
                        holder.tv_price_type.setVisibility(View.INVISIBLE);
                    }else{
                        holder.tv_price.setText("¥ "+good.getNd_price());
                        holder.tv_price_type.setVisibility(View.VISIBLE);
                        // The unit is shown after a slash, e.g. price "12.50" and unit "kg"
                        // display as "¥ 12.50" and "/kg".
                        holder.tv_price_type.setText("/"+good.getInventory_unit());
                    }
                }else{
                    String price = good.getMin_price();
                    if(StringUtils.isEmpty(price) || "0.00".equals(price)){
                        holder.tv_price.setText("面议");
                        holder.tv_price_type.setVisibility(View.INVISIBLE);
                    }else{
                        holder.tv_price.setText("¥ "+good.getMin_price());
                        holder.tv_price_type.setVisibility(View.VISIBLE);
                        holder.tv_price_type.setText("/"+good.getInventory_unit());
                    }
                }
            }else {
                holder.tv_price.setText("暂无报价");
                holder.tv_price_type.setVisibility(View.INVISIBLE);
            }

            //商品标签
            String typeTitle = good.getType_title();
            if(StringUtils.isEmpty(typeTitle)){
                holder.tv_tag.setVisibility(View.INVISIBLE);
            }else{
                holder.tv_tag.setText(typeTitle);
                holder.tv_tag.setVisibility(View.VISIBLE);
            }
            //商品描述
            String simple_desc = good.getSimple_desc();
            if(StringUtils.isEmpty(simple_desc)){
                holder.tv_unit.setText("暂无描述");
            }else{
                holder.tv_unit.setText(simple_desc);
            }

            //销售范围
            int sales_ares = good.getSales_area();
            String sales_ares_text ;
            // Sales area 1 means northern Xinjiang only, 2 means southern Xinjiang only, and any
            // other value means all of Xinjiang.
            if(sales_ares == 1){
                sales_ares_text = "仅限北疆";
            }else if(sales_ares == 2){
                sales_ares_text = "仅限南疆";
            }else{
                sales_ares_text = "全疆销售";
            }
            holder.tv_area.setText(sales_ares_text);
            //是否可抵扣

            int is_deduct = good.getIs_deduct();
            if(is_deduct == 1){
                holder.rl_deduct.setVisibility(View.VISIBLE);
            }else{
                // GONE collapses the deduction badge so it takes no space when the good is not
                // deductible.
                holder.rl_deduct.setVisibility(View.GONE);
            }

        }


    }


    @Override
    public int getItemCount() {
        // Yields 0 with no banner list, 1 (header only) with banners but no goods, otherwise goods
        // plus one header row.
        return bannerList == null ?0 : (goodList == null ? 1 : goodList.size()+1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; onCreateViewHolder relies on the value 1 to pick the
        // header layout.
        return position == 0 ? 1 : 2;
    }

    //头部（轮播图+选项）
    public class TitleViewHolder extends ClickableViewHolder {
        private Banner banner;
        //自营
        private RelativeLayout rl_ziying;
        //厂家
        private RelativeLayout rl_changjia;
        //经销商
        private RelativeLayout rl_jingxiao;
        //线下实体店
        private RelativeLayout rl_shiti;
        //等级查询
        private ImageView iv_dengji_chaxu;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused across binds.
            banner = $(R.id.banner);
            //自营
            rl_ziying = $(R.id.rl_ziying);
            //厂家
            rl_changjia = $(R.id.rl_changjia);
            //经销商
            rl_jingxiao = $(R.id.rl_jingxiao);
            //线下实体店
            rl_shiti = $(R.id.rl_shiti);
            //等级查询
            iv_dengji_chaxu = $(R.id.iv_dengji_chaxu);

        }
    }

    //推荐商品
    public class ItemViewHolder extends ClickableViewHolder {

        public ImageView iv_bg;
        public TextView tv_name;
        public TextView tv_price;
        public RelativeLayout rl_nd;
        public TextView tv_tag;
        public TextView tv_unit;
        public TextView tv_price_type;
        public TextView tv_area;
        public RelativeLayout rl_deduct;


        public ItemViewHolder(View itemView) {
            super(itemView);
            //商品封面
            iv_bg = $(R.id.iv_bg);
            //商品名称
            tv_name = $(R.id.tv_name);
            //商品销售价
            tv_price = $(R.id.tv_price);
            //农垦标识
            rl_nd = $(R.id.rl_nd);
            //商品标签
            tv_tag = $(R.id.tv_tag);
            //商品描述
            tv_unit = $(R.id.tv_unit);
            //商品计量单位
            tv_price_type = $(R.id.tv_price_type);
            //销售区域
            tv_area = $(R.id.tv_area);
            //抵扣
            rl_deduct = $(R.id.rl_deduct);
        }
    }

}
