/*
 * Shows one shop's detail page as a single list: a header row with the shop's banner, photo,
 * rating and review count, followed by comment rows. Each entry is an ItemModel whose type picks
 * the holder (1031 for the header, 1032 for a comment) and whose data object that holder's setData
 * casts to AgriculturalModel or CommentModel. replaceAll sets the whole page, and addAll swaps the
 * comment rows for a new set while keeping the header. In the header, clicking the review count or
 * the evaluation text opens another screen through RouteManager, using the model and id given to
 * the constructor, and each click's join point is then passed to AspectHelper.
 */
package com.quanoren.app.ui.home.agricultural.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.AgriculturalModel;
import com.quanoren.app.model.BannerModel;
import com.quanoren.app.model.CommentModel;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.DevicePropertyUtil;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.Utils;
import com.quanoren.app.widget.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AgriculturShopAdapter extends RecyclerView.Adapter<AgriculturShopAdapter.BaseViewHolder> {


    /**
     * Created empty in the constructor and never replaced, so the adapter keeps its own list and
     * copies the caller's entries into it.
     */
    private List<ItemModel> dataList;
    private Context mContext;
    /**
     * Read by the header's click handler. The header's setData uses its own data argument instead,
     * which shadows this field.
     */
    private AgriculturalModel model;
    /**
     * Chooses between the two banner heights computed in the header's constructor.
     */
    private boolean isFullScreen = false;
    private Activity mActivity;
    private int mId;
    /**
     * Passed to the more-comments screen when the review count is clicked.
     */
    private int id;


    public AgriculturShopAdapter(Activity activity, AgriculturalModel mData, int id) {
        mActivity = activity;
        dataList = new ArrayList<>();
        model = mData;
        this.id = id;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the holders, which use it for Glide loads and navigation.
        mContext = parent.getContext();
        BaseViewHolder holder = null;
        switch (viewType) {
            // shop header
            case 1031:
                View topView = LayoutInflater.from(mContext).inflate(R.layout.activity_agricultur_shop, parent, false);
                holder = new HeadView(topView);
                break;
            // comment item
            case 1032:
                View banner = LayoutInflater.from(mContext).inflate(R.layout.adapter_comment, parent, false);
                holder = new CommentView(banner);
                break;
        }
        return holder;
    }

    /**
     * Every bind hands the row's data object to the holder, and that holder's setData casts it to
     * the type it expects.
     */
    @Override
    public void onBindViewHolder(AgriculturShopAdapter.BaseViewHolder holder, int position) {
        holder.setData(dataList.get(position).data);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored type unchanged, so each entry's type must be one of the two codes
        // handled in onCreateViewHolder.
        return dataList.get(position).type;
    }

    public void replaceAll(@Nullable List<ItemModel> list) {
        // Clears first and then copies the elements, so the caller's list is not kept. A null or
        // empty list leaves the page empty.
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();

    }

    public void addAll(@Nullable List<ItemModel> list) {
        if (list != null && list.size() > 0) {
            // Drops existing comment rows before appending and keeps the header, telling the list
            // of each removal. A removal shifts later items left, so i steps back to recheck the
            // same index. Nothing is removed when the new list is null or empty.
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).type == 1032) {
                    dataList.remove(i);
                    notifyItemRemoved(i);
                    i--;
                }
            }
            // Read after the removals, so new comments follow the remaining rows. Example: header
            // plus two old comments, given three new ones, ends as the header at 0 with an insert
            // at 1 and a count of 3.
            int positionStart = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(positionStart, list.size());

        }
    }

    /**
     * Base for both row holders. setData does nothing here, and each subclass overrides it with a
     * cast for its own data type.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(Object data) {
        }
    }

    public void getId(int id) {
        mId = id;
    }

    /**
     * Payloads are ignored, so a partial update still rebinds the whole row.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        holder.setData(dataList.get(position).data);
    }

    class HeadView extends BaseViewHolder implements View.OnClickListener {
        private Banner mBanner;
        private RecyclerView rvStar;
        private TextView tvNum;
        private TextView tvName;
        private TextView tvAddress;
        private TextView tvDistance;
        private TextView tvSum;
        private TextView tvEvaluation;
        private ImageView ivImage;
        private AgriculturStarAdapter mAdapter;

        HeadView(View itemView) {
            super(itemView);
            mBanner = itemView.findViewById(R.id.banner);
            tvName = itemView.findViewById(R.id.tv_agricultur_name);
            rvStar = itemView.findViewById(R.id.rv_star);
            tvNum = itemView.findViewById(R.id.tv_agricultur_num);
            tvAddress = itemView.findViewById(R.id.tv_agricultur_address);
            tvDistance = itemView.findViewById(R.id.tv_agricultur_distance);
            tvSum = itemView.findViewById(R.id.tv_agricultur_sum);
            ivImage = itemView.findViewById(R.id.iv_agricltural_image);
            tvEvaluation = itemView.findViewById(R.id.tv_agricultur_evaluation);

            // The banner height is 0.667 of the screen width, less the x52 dimension unless full
            // screen. With a 1080 px wide screen and x52 at 52 px, that is 720.36 minus 52, cast
            // down to 668.
            mBanner.setImageLoader(new GlideImageLoader());
            mBanner.setIndicatorGravity(6);
            double bannerHeight = isFullScreen ? DevicePropertyUtil.getScreenPixel(mActivity).widthPixels * 0.667 : DevicePropertyUtil.getScreenPixel(mActivity).widthPixels * 0.667 - Utils.getDimension(mActivity, R.dimen.x52);
            int indicatorMargin = (int) (bannerHeight * 0.3);
            RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (isFullScreen ? DevicePropertyUtil.getScreenPixel(mActivity).widthPixels * 0.667 : DevicePropertyUtil.getScreenPixel(mActivity).widthPixels * 0.667 - Utils.getDimension(mActivity, R.dimen.x52)));
            mBanner.setLayoutParams(bannerLayoutParams);

            // Only these two views take clicks, and onClick tells them apart by view id.
            tvEvaluation.setOnClickListener(this);
            tvSum.setOnClickListener(this);

        }

        /**
         * Static join point describing onClick. It is built once when the holder is made and
         * used by every click.
         */
        private JoinPoint.StaticPart ajc$tjp_0;

        {
            // An instance initializer runs after super(itemView) returns and before the rest of
            // the constructor body, so the static part is ready before any click can arrive.
            ajc$preClinit();
        }

        private void ajc$preClinit() {
            Factory factory = new Factory("AgriculturShopAdapter.java", HeadView.class);
            // Describes onClick as a method execution in HeadView that takes one View parameter
            // named v and returns void.
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.agricultural.adapter.AgriculturShopAdapter$HeadView", "android.view.View", "v", "", "void"), 218);
        }

        @Override
        public void setData(Object data) {
            super.setData(data);
            AgriculturalModel model = (AgriculturalModel) data;
            // With images, one BannerModel is made per entry, holding its path and an empty return
            // url, and then the banner is started. With no images, a one-item list is set and
            // start is not called.
            if (model.getImage_list().size() > 0) {
                ArrayList<BannerModel> images = new ArrayList<>();
                for (int i = 0; i < model.getImage_list().size(); i++) {
                    BannerModel model1 = new BannerModel();
                    model1.setImage_path(model.getImage_list().get(i).getImage_path());
                    model1.setReturn_url("");
                    images.add(model1);
                }
                mBanner.setImages(images).start();
            } else {
                String[] images = {""};
                mBanner.setImages(Arrays.asList(images));
            }
            // The shop photo path is appended to a fixed image host prefix, and the placeholder
            // drawable is shown both while loading and on error.
            Glide.with(mContext).load("http://images.example/" + model.getImage()).apply(new RequestOptions().placeholder(R.drawable.ic_default_image1)
                    .error(R.drawable.ic_default_image1)
                    .centerCrop()
            ).into(ivImage);
            tvName.setText(model.getShop_name());
            tvAddress.setText(model.getAddress());
            // A new manager and star adapter are set on each bind so that a reused header never
            // shows stale stars.
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            rvStar.setHasFixedSize(true);
            rvStar.setItemAnimator(null);
            rvStar.setLayoutManager(manager);
            rvStar.setAdapter(mAdapter = new AgriculturStarAdapter(rvStar));
            mAdapter.getStarNumber(model.getEvaluate().getStart());
            // A start of zero shows the no-rating text; otherwise num is shown with the points
            // suffix.
            if (model.getEvaluate().getStart() == 0) {
                tvNum.setText("暂无评分");
            } else {
                tvNum.setText(model.getEvaluate().getNum() + "分");
            }
            tvDistance.setText(model.getDistance());
            // A sum of zero shows the no-reviews text. Otherwise the count goes into the link
            // text, so a sum of 12 gives "更多评价(12条)".
            if (model.getEvaluate().getSum() == 0) {
                tvSum.setText("暂无评价");
            } else {
                tvSum.setText("更多评价(" + model.getEvaluate().getSum() + "条)");
            }
        }

        @Override
        public void onClick(View v) {
            try {
                // Records this holder as both this and target, with the clicked view as the
                // argument.
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
                try {
                    // Any other view id matches no case and navigates nowhere.
                    switch (v.getId()) {
                        case R.id.tv_agricultur_sum:
                            // id and model here are the adapter's constructor fields, not the data
                            // last bound to this holder.
                            RouteManager.getInstance().toAgriculturMoreCommentActivity(mContext, id);
                            break;
                        case R.id.tv_agricultur_evaluation:
                            RouteManager.getInstance().toEvaluationActivity(mActivity, model);
                            break;
                    }
                } finally {
                    // Runs after the switch whether or not the navigation call threw.
                    AspectHelper.aspectOf().arounds(joinPoint);
                }
            } catch (Throwable throwable) {
                // Any throwable, checked or not, leaves onClick as it is by way of sneakyThrow.
                throw sneakyThrow(throwable);
            }

        }

        // rethrows any throwable without declaring it
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is unchecked, so the original throwable propagates unchanged and the
            // method never returns normally. The throw at the call site only gives that expression
            // a type the language accepts.
            throw (T) thrown;
        }
    }

    class CommentView extends AgriculturShopAdapter.BaseViewHolder {
        private ImageView mHead;
        private TextView tvPhone;
        private RecyclerView rvStar;
        /**
         * The four comment image slots that showImageView fills in order.
         */
        private ImageView ivStar1;
        private ImageView ivStar2;
        private ImageView ivStar3;
        private ImageView ivStar4;
        private TextView tvContent;
        private TextView tvTime;
        private AgriculturStarAdapter mAdapter;
        private LinearLayout llImg;


        CommentView(View itemView) {
            super(itemView);
            mHead = itemView.findViewById(R.id.iv_comment_head);
            tvPhone = itemView.findViewById(R.id.tv_agricultur_phone);
            rvStar = itemView.findViewById(R.id.rv_star);
            ivStar1 = itemView.findViewById(R.id.iv_agricltural_star1);
            ivStar2 = itemView.findViewById(R.id.iv_agricltural_star2);
            ivStar3 = itemView.findViewById(R.id.iv_agricltural_star3);
            ivStar4 = itemView.findViewById(R.id.iv_agricltural_star4);
            tvTime = itemView.findViewById(R.id.tv_agricultur_time);
            tvContent = itemView.findViewById(R.id.tv_agricultur_cotent);
            llImg = itemView.findViewById(R.id.ll_comment_img);

        }

        @Override
        public void setData(Object data) {
            CommentModel model = (CommentModel) data;
            // The phone number passes through StringUtils.PhoneSq before display. The avatar URL
            // is loaded as given, without the host prefix the other images get, and is cropped to
            // a circle.
            tvPhone.setText(StringUtils.PhoneSq(model.getCotton_user_id().getMobile_phone()));
            Glide.with(mContext).load(model.getCotton_user_id().getAvatar()).apply(new RequestOptions().placeholder(R.drawable.ic_my_avatar_default).error(R.drawable.ic_my_avatar_default).centerCrop().transform(new CropCircleTransformation(mContext))).into(mHead);
            LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            rvStar.setHasFixedSize(true);
            rvStar.setItemAnimator(null);
            rvStar.setLayoutManager(manager);
            rvStar.setAdapter(mAdapter = new AgriculturStarAdapter(rvStar));
            mAdapter.getStarNumber(model.getStart_level());
            tvTime.setText(model.getCreated_at());
            tvContent.setText(model.getContent());
            // The image row is shown whenever the comment has at least one image.
            if (model.getImages().size() > 0) {
                llImg.setVisibility(View.VISIBLE);
            } else {
                llImg.setVisibility(View.GONE);
            }
            // All four slots are hidden first because holders are recycled. Without this, a
            // comment bound after one with four images would keep the extra slots visible.
            ivStar1.setVisibility(View.GONE);
            ivStar2.setVisibility(View.GONE);
            ivStar3.setVisibility(View.GONE);
            ivStar4.setVisibility(View.GONE);
            // Counts from one to four fill that many slots in order; any other count leaves all
            // four hidden.
            switch (model.getImages().size()) {
                case 0:
                    break;
                case 1:
                    showImageView(model.getImages().get(0).getImage_path(), ivStar1);
                    break;
                case 2:
                    showImageView(model.getImages().get(0).getImage_path(), ivStar1);
                    showImageView(model.getImages().get(1).getImage_path(), ivStar2);
                    break;
                case 3:
                    showImageView(model.getImages().get(0).getImage_path(), ivStar1);
                    showImageView(model.getImages().get(1).getImage_path(), ivStar2);
                    showImageView(model.getImages().get(2).getImage_path(), ivStar3);
                    break;
                case 4:
                    showImageView(model.getImages().get(0).getImage_path(), ivStar1);
                    showImageView(model.getImages().get(1).getImage_path(), ivStar2);
                    showImageView(model.getImages().get(2).getImage_path(), ivStar3);
                    showImageView(model.getImages().get(3).getImage_path(), ivStar4);
                    break;
            }
        }

        /**
         * Makes the slot visible, then loads the host-prefixed path into it, with the default
         * image shown while loading and on error, cropped to fill.
         */
        private void showImageView(String path, ImageView id) {
            id.setVisibility(View.VISIBLE);
            Glide.with(mContext).load("http://images.example/" + path).apply(new RequestOptions().placeholder(R.drawable.ic_default_image1)
                    .error(R.drawable.ic_default_image1)
                    .centerCrop()).into(id);
        }
    }
}
