/*
 * Shows the insurance product list, but first makes sure the user has a saved plant address.
 * initData starts loading the banner image. It then shows CommodityFragment straight away if a
 * plant address exists, or else opens a bottom dialog where a Selector walks the area tree level
 * by level, fetching each level from the server through getData and getAreaList. Picking an
 * address sends updatePlant through PlantingInfoPresenter. On success, onPlantingInfoSuccess saves
 * the user and either shows the list or posts INSURED_DATA so the existing list reloads.
 * isChangeAddress picks between those two paths, and a failed save or closing the dialog finishes
 * the activity.
 */
package com.quanoren.app.ui.home.insurance;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chihane.jdaddressselector.DataProvider;
import chihane.jdaddressselector.ISelectAble;
import chihane.jdaddressselector.SelectedListener;
import chihane.jdaddressselector.Selector;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.PlantAddressCodeModel;
import com.quanoren.app.model.PlantAddressModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoContract;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoPresenter;
import com.quanoren.app.utils.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommodityActivity extends BaseActivity implements View.OnClickListener, PlantingInfoContract.View {
    public static final String DEFAULT_SELECT = "DEFAULT_SELECT";
    private ImageView iv_ins_banner;
    private Dialog addressDialog;
    private UserModel userModel;
    private ArrayList<LazyLoadFragment> mFragments = new ArrayList<>();
    /**
     * The latest receiver handed over by the address selector; getAreaList's callback sends each
     * fetched level to whatever receiver is stored here when the response arrives.
     */
    private DataProvider.DataReceiver receiver;
    private PlantAddressCodeModel plantAddressCodeModel;
    private PlantingInfoPresenter plantingInfoPresenter;
    /**
     * False when the user had no plant address at startup, so a successful save shows the product
     * list; true means the list already exists and is told to reload through an event. It is set
     * only in initData.
     */
    private boolean isChangeAddress = true;
    private CommodityFragment commFragment;

    @Override
    protected int getContentView() {
        return R.layout.activity_commodity1;
    }

    @Override
    protected void initView() {
        // The title shows the saved plant area only when a user is logged in and has a plant code
        // model; otherwise a fixed list title is used.
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUserModel().getPlantCodeModel() != null) {
            initTitle(R.drawable.ic_back1, UserManager.getInstance().getUserModel().getPlantCodeModel().getPlant_area());
        } else {
            initTitle(R.drawable.ic_back1, "保险商品列表");
        }
        iv_ins_banner = findViewById(R.id.iv_ins_banner);
        findViewById(R.id.tv_title_content).setOnClickListener(this);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The banner request does not depend on the address flow and starts first.
        getInsImages();

        userModel = UserManager.getInstance().getUserModel();
        // Without a saved plant address the product list is held back until the user picks one in
        // the bottom dialog.
        if (userModel.getPlantCodeModel() == null) {
            isChangeAddress = false;
            plantingInfoPresenter = new PlantingInfoPresenter(this);
            initAddressDialog();
        } else {
            isChangeAddress = true;
            showPager();
        }
    }

    private void showPager() {
        // Replaces frame_content with a new CommodityFragment and keeps a reference to it;
        // commitAllowingStateLoss does not throw when this runs from a network callback after the
        // activity state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_content, commFragment = CommodityFragment.getInstance())
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the title reopens the address dialog with a new presenter so the user can
            // change the plant address.
            case R.id.tv_title_content: {
                plantingInfoPresenter = new PlantingInfoPresenter(this);
                initAddressDialog();
            }
            break;
        }
    }

    @Override
    public void loading(boolean show) {
        if (show) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onPlantingInfoSuccess(UserModel userModel) {
        // The returned model gets the activity's current access_token before it is saved as the
        // logged-in user.
        userModel.setAccess_token(access_token);
        UserManager.getInstance().save(userModel, false);
        addressDialog.dismiss();
        if (!isChangeAddress) { // 保存种植地址
            showPager();
        } else { // 更改地址
            // The fragment already on screen reacts to INSURED_DATA by reloading its first page.
            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.INSURED_DATA, null, null));
        }
    }

    @Override
    public void onPlantingInfoFailure(@NonNull String error) {
        // A failed save leaves no usable address, so the screen is closed.
        showToast(error);
        addressDialog.dismiss();
        finish();
    }

    @Override
    public void onCountSuccess(int count) {

    }

    @Override
    public void onCountFailure(@NonNull String error) {

    }

    /**
     * 底部选择地址弹窗
     */
    private void initAddressDialog() {
        // Builds a dialog pinned to the bottom, as wide as the screen and as tall as the x840
        // dimension, then appends the selector view as the last child of the inflated layout.
        LinearLayout addressView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_address_dialog, null);
        addressDialog = new Dialog(this, R.style.bottom_dialog);
        addressDialog.setContentView(addressView);
        Window addressWindow = addressDialog.getWindow();
        if (addressWindow != null) {
            addressDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams addressParams = addressDialog.getWindow().getAttributes();
        addressParams.width = getResources().getDisplayMetrics().widthPixels;
        addressParams.height = (int) getResources().getDimension(R.dimen.x840);
        addressDialog.getWindow().setAttributes(addressParams);
        TextView tvTitle = addressView.findViewById(R.id.tvTitle);
        tvTitle.setText("请选择种植地址");
        addressView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog without choosing leaves the screen as well.
                finish();
                addressDialog.dismiss();
            }
        });
        // 6 is passed as the selector's depth; each level's items are loaded on demand through
        // getData using the parent item's id.
        Selector selector = new Selector(this, 6);
        selector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, long preId, DataProvider.DataReceiver receiver) {
                getData(currentDeep, preId, receiver);
            }
        });
        selector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> selectAbleArrayList) {
                // Walks the chosen items in order and stops at the first null. Index 0 starts a
                // new PlantAddressCodeModel with the division, and indexes 1 to 4 fill group,
                // even, township and village. Each level's name is appended to both the model's
                // plant area and result, with no separator: picking A then B gives AB.
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < selectAbleArrayList.size(); i++) {
                    ISelectAble iSelectAble = selectAbleArrayList.get(i);
                    if (iSelectAble == null) {
                        break;
                    }
                    if (i == 0) {
                        plantAddressCodeModel = new PlantAddressCodeModel();
                        plantAddressCodeModel.setDivision(iSelectAble.getId());
                    }
                    if (i == 1) plantAddressCodeModel.setGroup(iSelectAble.getId());
                    if (i == 2) plantAddressCodeModel.setEven(iSelectAble.getId());
                    if (i == 3) plantAddressCodeModel.setTownship(iSelectAble.getId());
                    if (i == 4) plantAddressCodeModel.setVillage(iSelectAble.getId());
                    plantAddressCodeModel.appendPlant_area(String.valueOf(iSelectAble.getName()));
                    result.append(String.valueOf(iSelectAble.getName()));
                }
                // The joined names are shown as a toast, become the title and are sent as the
                // plant area. Crop, cotton area, plot number and average are sent again from the
                // user model read in initData, with numbers turned into strings.
                showToast(result.toString());
                initTitle(R.drawable.ic_back1, result.toString());
                plantingInfoPresenter.updatePlant(access_token, userModel.getCrop_name(), userModel.getCotton_area() + "", result.toString(),
                        userModel.getPlot_number() + "", userModel.getAverage() + "", plantAddressCodeModel.getArea_type(),
                        plantAddressCodeModel.getDivision(), plantAddressCodeModel.getGroup(), plantAddressCodeModel.getEven(),
                        plantAddressCodeModel.getTownship(), plantAddressCodeModel.getVillage());
            }
        });
        View view = selector.getView();
        addressView.addView(view);
        addressDialog.show();
    }

    /**
     * 获取数据并设置
     * 典型的树状结构
     */
    private void getData(int currentDeep, long preId, DataProvider.DataReceiver receiver) {
        // currentDeep is not used; each level is requested only by its parent id, and a null
        // receiver requests nothing.
        if (receiver != null) {
            // Stored in a field because the network callback in getAreaList delivers to this field
            // rather than to a parameter.
            this.receiver = receiver;
            getAreaList(preId);
        }
    }

    /**
     * 获取地区列表
     */
    private void getAreaList(long preId) {
        Task.create(APIService.class).getCoreAreaList(access_token, preId).enqueue(new Callback<List<PlantAddressModel>>() {
            @Override
            public void onSuccess(@Nullable List<PlantAddressModel> list) {
                ArrayList<ISelectAble> iSelectAbles = new ArrayList<>();
                // A null list is sent as an empty one, so the selector still receives a result for
                // the level.
                if (list != null) iSelectAbles.addAll(list);
                receiver.send(iSelectAbles);
            }

            @Override
            public void onFailure(@NonNull String error) {
                // A failed level closes the whole dialog; the user has to open it again from the
                // title.
                addressDialog.dismiss();
                showToast("地址获取失败，请重新选择");
            }
        });
    }

    /**
     * 获取保险图
     */
    private void getInsImages() {
        Task.create(APIService.class).getProductImages(access_token).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> map) {
                // Only the banner entry is used; a null map or one without banner leaves the image
                // view unchanged.
                if (map == null) return;
                if (map.containsKey("banner")) {
                    String banner = map.get("banner");
                    // Disk caching is turned off, so the banner is not kept on disk between loads.
                    Glide.with(CommodityActivity.this).load(banner).apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Scales the banner to the full screen width while keeping its aspect
                            // ratio. A 750 by 300 image has ratio 2.5, so on a 1080-pixel-wide
                            // screen the view height becomes 1080 / 2.5 = 432. Real metrics are
                            // read only on API 17 and later, where getRealMetrics exists.
                            DisplayMetrics outMetrics = new DisplayMetrics();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                            }
                            int widthPixel = outMetrics.widthPixels;
                            int width = resource.getIntrinsicWidth();
                            int height = resource.getIntrinsicHeight();
                            double ratio = (double) width / height;
                            int heightPixel = (int) (widthPixel / ratio);
                            // The cast assumes the banner's parent is a LinearLayout.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_ins_banner.getLayoutParams();
                            params.height = heightPixel;
                            iv_ins_banner.setLayoutParams(params);
                            iv_ins_banner.setImageDrawable(resource);
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull String error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the addActivity call in initView.
        AppManager.getAppManager().finishActivity(this);
    }
}
