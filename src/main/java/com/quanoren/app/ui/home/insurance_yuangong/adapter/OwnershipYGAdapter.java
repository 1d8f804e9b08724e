/*
 * Shows ownership photos in a RecyclerView. Each item is an ItemModel whose type picks the holder
 * and whose data is either an OwnershipModel photo or the marker string ADD_DATA for an add tile.
 * ImageViewHolder.setData resets the recycled views and then shows a photo or the add tile. A
 * delete tap opens a confirmation dialog and reports the bound position through
 * OnItemClick.deleteOwnership. An add tap calls OnItemClick.addImage. Each click handler builds a
 * JoinPoint and passes it to AspectHelper.arounds in a finally block, after its own body.
 */
package com.quanoren.app.ui.home.insurance_yuangong.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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

public class OwnershipYGAdapter extends RecyclerView.Adapter<OwnershipYGAdapter.BaseViewHolder> {
    // 点击事件的切点信息，交给 AspectHelper 处理
    private static final JoinPoint.StaticPart DELETE_CLICK_PART;
    /**
     * Describes the add tile's click method, in the same way as the delete part above.
     */
    private static final JoinPoint.StaticPart ADD_CLICK_PART;

    static {
        // Both static parts are built once, when the class loads. Their signatures name the two
        // anonymous click listeners inside ImageViewHolder, numbered $1 for delete and $2 for add.
        Factory factory = new Factory("OwnershipYGAdapter.java", OwnershipYGAdapter.class);
        DELETE_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.insurance_yuangong.adapter.OwnershipYGAdapter$ImageViewHolder$1",
                        "android.view.View", "v", "", "void"), 104);
        ADD_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.insurance_yuangong.adapter.OwnershipYGAdapter$ImageViewHolder$2",
                        "android.view.View", "v", "", "void"), 163);
    }

    /**
     * Used as the dialog's context and for every Glide load.
     */
    private Activity activity;
    /**
     * May be null; both click paths check it before calling.
     */
    private OnItemClick itemClick;

    public OwnershipYGAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts as an empty, non-null list. replaceAll may swap in the caller's list itself.
     */
    private List<ItemModel> dataList = new ArrayList<>();

    public List<ItemModel> getDataList() {
        return dataList;
    }

    /**
     * A non-empty list replaces dataList by reference. A null or empty list instead inserts the
     * add item at the front of the current list. For example, from the initial empty list it
     * leaves exactly one add tile.
     */
    public void replaceAll(@Nullable List<ItemModel> list) {
        if (list != null && list.size() > 0) {
            dataList = list;
        } else {
            dataList.add(0, new ItemModel(1018, "ADD_DATA"));
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        // Only view type 1018 gets a holder, so every ItemModel placed in dataList is expected to
        // carry that type.
        switch (viewType) {
            case 1018://图片
                viewHolder = new ImageViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ownership_image, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder keeps this position so the delete listener can report it later.
        holder.setData(dataList.get(position).data, position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type drives the switch in onCreateViewHolder.
        return dataList.get(position).type;
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    // 原样抛出任意异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Base type for all holders; setData does nothing unless a subclass overrides it.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setData(Object data, int position) {

        }
    }

    class ImageViewHolder extends BaseViewHolder {
        private ImageView ivImage;
        private ImageView ivDel;
        /**
         * Overwritten on every bind, so the listener set in the constructor always reads the
         * holder's current position.
         */
        private int position;
        private OwnershipModel model = null;
        private String path = null;

        ImageViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            // The listener is attached once per holder, not per bind, and reads position and
            // itemClick only at click time.
            ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The join point is made before the dialog is built. arounds then runs in
                        // finally even if building or showing the dialog throws.
                        JoinPoint point = Factory.makeJP(DELETE_CLICK_PART, this, this, v);
                        try {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                            alertDialog.setTitle("提示");
                            alertDialog.setMessage("确定删除此图片信息？");
                            // The positive button is labelled 取消 and has no listener, so it only
                            // closes the dialog. The negative button, labelled 确定, carries the
                            // delete.
                            alertDialog.setPositiveButton("取消", null);
                            alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The adapter does not remove the item itself; removal is up
                                    // to the listener.
                                    if (itemClick != null) itemClick.deleteOwnership(position);
                                }
                            });
                            alertDialog.show();
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable throwable) {
                        throw OwnershipYGAdapter.<RuntimeException>rethrow(throwable);
                    }
                }
            });
        }

        @Override
        public void setData(Object data, int position) {
            this.position = position;
            // Resets every piece of per-row state, because holders are recycled. That covers
            // model, path, the image click, the delete icon and the bordered background.
            model = null;
            path = null;
            ivImage.setOnClickListener(null);
            ivDel.setVisibility(View.VISIBLE);
            ivImage.setBackgroundResource(R.drawable.bg_report_submit_border);
            if (data instanceof OwnershipModel) {
                model = (OwnershipModel) data;
                // An is_network value of 1 loads the URL exactly as stored, with no placeholder.
                // Otherwise a path not starting with http gets the fixed host prefix. For example,
                // a.jpg is prefixed, while an https address is left unchanged.
                if (model.getIs_network() == 1) {
                    Glide.with(activity).load(model.getImg_url())
                            .apply(new RequestOptions().dontAnimate())
                            .into(ivImage);
                } else {
                    String image_url = model.getImg_url();
                    if (!image_url.startsWith("http")) {
                        image_url = "http://img.example/" + image_url;
                    }
                    Glide.with(activity).load(image_url)
                            .apply(new RequestOptions().placeholder(R.drawable.ic_default_image1).error(R.drawable.ic_default_image1).dontAnimate())
                            .into(ivImage);
                }
                // Photo tiles do not react to taps.
                ivImage.setOnClickListener(null);
            } else if (data instanceof String) {
                path = (String) data;
                // Any other string leaves only the reset state set above: border on and delete
                // icon visible.
                if (path.equals("ADD_DATA")) {
                    // The add tile drops the border that was set during the reset.
                    ivImage.setBackgroundResource(0);
                    Glide.with(activity).load(R.drawable.ic_add_image)
                            .apply(new RequestOptions().dontAnimate())
                            .into(ivImage);
                    ivImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                JoinPoint point = Factory.makeJP(ADD_CLICK_PART, this, this, v);
                                try {
                                    if (itemClick != null) itemClick.addImage();
                                } finally {
                                    AspectHelper.aspectOf().arounds(point);
                                }
                            } catch (Throwable throwable) {
                                throw OwnershipYGAdapter.<RuntimeException>rethrow(throwable);
                            }
                        }
                    });
                    // The add tile cannot be deleted, so its delete icon is hidden.
                    ivDel.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Callbacks through which the host handles deletion by position and adding a new image.
     */
    public interface OnItemClick {
        void deleteOwnership(int position);

        void addImage();
    }
}
