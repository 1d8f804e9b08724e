/*
 * Shows the image tiles of an evaluation form, where each ItemModel carries a view type and a data
 * object. Only view type 1018 gets a holder, ImageViewHolder. Its tile shows one of three things:
 * an OwnershipModel's image loaded from the image host, a string path loaded as given, or the
 * "ADD_DATA" marker, which shows an add icon. Taps on the delete button and on the add tile go to
 * the OnItemClick callback. Each tap is wrapped in an AspectJ join point that AspectHelper
 * receives afterwards, and any throwable is rethrown unchecked.
 */
package com.quanoren.app.ui.home.agricultural.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.model.OwnershipModel;
import com.quanoren.app.utils.AspectHelper;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 提交评价
 */
public class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.BaseViewHolder> {

    // Join point descriptions of the two click handlers, passed to AspectHelper
    private static final JoinPoint.StaticPart DELETE_CLICK_PART = makeClickPart(
            "com.quanoren.app.ui.home.agricultural.adapter.EvaluationAdapter$ImageViewHolder$1", 110);
    /**
     * Built once when the class loads; together with DELETE_CLICK_PART, it describes the onClick
     * join point of one of the two listeners.
     */
    private static final JoinPoint.StaticPart ADD_CLICK_PART = makeClickPart(
            "com.quanoren.app.ui.home.agricultural.adapter.EvaluationAdapter$ImageViewHolder$2", 148);

    /**
     * Created once and never reassigned, so replaceAll, add and delete all change this same list.
     */
    private List<ItemModel> dataList = new ArrayList<>();

    private Activity activity;

    public EvaluationAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds a "method-execution" static part for a public void onClick(View v) declared on the
     * given listener type.
     */
    private static JoinPoint.StaticPart makeClickPart(String declaringType, int line) {
        Factory factory = new Factory("EvaluationAdapter.java", EvaluationAdapter.class);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", declaringType,
                        "android.view.View", "v", "", "void"), line);
    }

    /**
     * Because of type erasure the cast is not checked at runtime, so any Throwable, including a
     * checked one, is thrown unchanged without being declared. Callers write "throw rethrow(t)"
     * only so the compiler sees the method end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns the live list, so changes made through it reach the adapter without any
     * notification.
     */
    public List<ItemModel> getDataList() {
        return dataList;
    }

    public void replaceAll(@Nullable List<ItemModel> list) {
        dataList.clear();
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void add(@Nullable ItemModel itemModel) {
        if (itemModel != null) {
            dataList.add(itemModel);
            // The new item sits at the last index; if the list holds 3 items after the add, index
            // 2 is reported.
            notifyItemInserted(dataList.size() - 1);
        }
    }

    public void delete(int position) {
        // An index at or past the size still reaches remove, and ArrayList.remove then throws
        // IndexOutOfBoundsException.
        if (position >= 0 && dataList.size() > 0) {
            dataList.remove(position);
            // A full refresh rebinds every holder, so each one's stored position shifts down after
            // a removal and later delete taps report the right index.
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        // Any view type other than 1018 leaves the holder null.
        switch (viewType) {
            // image item
            case 1018:
                viewHolder = new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ownership_image, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder stores this position, and its delete callback reports it.
        holder.setData(dataList.get(position).data, position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's own type decides which holder onCreateViewHolder builds.
        return dataList.get(position).type;

    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);

        }

        /**
         * The base version does nothing; subclasses bind the data.
         */
        public void setData(Object data, int position) {
        }


    }

    class ImageViewHolder extends BaseViewHolder {
        private ImageView ivImage;
        private ImageView ivDel;

        /**
         * These fields hold the state of the last bind, and the delete listener reads them at tap
         * time.
         */
        private int position;
        private OwnershipModel model = null;
        private String path = null;

        ImageViewHolder(View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.ivImage);
            ivDel = itemView.findViewById(R.id.ivDel);

            // The listener is set once per holder, so it reports whatever model and position are
            // bound when it is tapped; for string-path tiles the model is null.
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The finally block passes the join point to AspectHelper even when the
                        // callback throws, and the outer catch rethrows anything unchecked.
                        JoinPoint point = Factory.makeJP(DELETE_CLICK_PART, this, this, v);
                        try {
                            if (itemClick != null) {
                                itemClick.deleteOwnership(model, position);
                            }
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable throwable) {
                        throw EvaluationAdapter.<RuntimeException>rethrow(throwable);
                    }
                }
            });

        }

        @Override
        public void setData(Object data, int position) {
            // All state is reset first so a recycled holder does not keep the previous tile's
            // data, listener, delete button or border.
            this.position = position;
            model = null;
            path = null;

            ivImage.setOnClickListener(null);
            ivDel.setVisibility(View.VISIBLE);
            ivImage.setBackgroundResource(R.drawable.bg_report_submit_border);

            if (data instanceof OwnershipModel) {
                model = (OwnershipModel) data;
                Glide.with(EvaluationAdapter.this.activity)
                        .load("http://images.example/" + model.getImg_url())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_default_image1)
                                .error(R.drawable.ic_default_image1)
                                .dontAnimate())
                        .into(ivImage);
                ivImage.setOnClickListener(null);
            } else {
                // Any data that is not an OwnershipModel must be a String, otherwise the cast
                // throws ClassCastException.
                path = (String) data;
                if (path.equals("ADD_DATA")) {
                    // The add tile drops the border background, and its delete button is hidden
                    // below.
                    ivImage.setBackgroundResource(0);
                    Glide.with(EvaluationAdapter.this.activity)
                            .load(R.drawable.ic_add_image)
                            .apply(new RequestOptions()
                                    .dontAnimate())
                            .into(ivImage);
                    ivImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                JoinPoint point = Factory.makeJP(ADD_CLICK_PART, this, this, v);
                                try {
                                    if (itemClick != null) {
                                        itemClick.addImage();
                                    }
                                } finally {
                                    AspectHelper.aspectOf().arounds(point);
                                }
                            } catch (Throwable throwable) {
                                throw EvaluationAdapter.<RuntimeException>rethrow(throwable);
                            }
                        }
                    });
                    ivDel.setVisibility(View.GONE);
                } else {
                    // Other strings go to Glide unchanged, with no host prefix and no placeholder.
                    Glide.with(EvaluationAdapter.this.activity)
                            .load(path)
                            .apply(new RequestOptions()
                                    .dontAnimate())
                            .into(ivImage);
                    ivImage.setOnClickListener(null);
                }
            }
        }

    }


    /**
     * Stays null until setItemClick is called, and both click handlers check for null before
     * calling it.
     */
    private OnItemClick itemClick;

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * deleteOwnership receives the bound model, which is null for path tiles, and the bound
     * position; addImage is called from the add tile.
     */
    public interface OnItemClick {
        void deleteOwnership(OwnershipModel ownershipModel, int position);

        void addImage();
    }
}
