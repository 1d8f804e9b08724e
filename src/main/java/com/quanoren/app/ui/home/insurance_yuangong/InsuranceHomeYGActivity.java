/*
 * Shows the assisted-purchase screen as three tabbed product pages, each a CommodityYGFragment
 * built from its tab title and the mechanism code and name carried in the launching intent. The
 * pages appear only once the user has a planting address; if the stored user has none, initData
 * opens a bottom dialog with a cascading address selector instead. The selector asks getData for
 * each level, which stores the receiver and fetches areas from the API, and the finished choice is
 * sent to PlantingInfoPresenter.updatePlant. The presenter's success callback saves the user,
 * closes the dialog and either shows the pager or posts an INSURED_DATA ClickEvent.
 */
package com.quanoren.app.ui.home.insurance_yuangong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import chihane.jdaddressselector.DataProvider;
import chihane.jdaddressselector.ISelectAble;
import chihane.jdaddressselector.SelectedListener;
import chihane.jdaddressselector.Selector;

import com.flyco.tablayout.SlidingTabLayout;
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
import com.quanoren.app.ui.home.insurance_yuangong.fragment.CommodityYGFragment;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoContract;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoPresenter;
import com.quanoren.app.utils.AspectHelper;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * Description：辅助购买主界面
 */
public class InsuranceHomeYGActivity extends BaseActivity implements PlantingInfoContract.View, View.OnClickListener {

    // 点击切面所需的连接点
    private static final JoinPoint.StaticPart ON_CLICK_PART;
    /**
     * Both static parts describe executions of an onClick method: ON_CLICK_PART for the activity's
     * own handler, CLOSE_CLICK_PART for the anonymous close listener InsuranceHomeYGActivity$1;
     * each click builds its JoinPoint from the matching part.
     */
    private static final JoinPoint.StaticPart CLOSE_CLICK_PART;

    static {
        Factory factory = new Factory("InsuranceHomeYGActivity.java", InsuranceHomeYGActivity.class);
        ON_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.insurance_yuangong.InsuranceHomeYGActivity", "android.view.View", "view",
                        "", "void"), 123);
        CLOSE_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.insurance_yuangong.InsuranceHomeYGActivity$1", "android.view.View",
                        "v", "", "void"), 150);
    }

    private MyPagerAdapter mAdapter;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled in initView with one fragment per entry of mTitles, so the adapter's count and its
     * title lookup stay in step; adding a title adds a page.
     */
    private ArrayList<LazyLoadFragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {"农业保险", "信用保险", "即将推出"};

    //种植信息
    private PlantingInfoPresenter plantingInfoPresenter;
    /**
     * Created afresh whenever the selector result's first entry is non-null, so a new choice does
     * not keep codes from an earlier one.
     */
    private PlantAddressCodeModel plantAddressCodeModel;
    private TextView tvAddress;
    private UserModel userModel;
    private Dialog addressDialog;
    private String mechanism_code, mechanism_name;
    /**
     * Holds the receiver of the most recent level request; getAreaList's callback sends to
     * whatever is stored here when the response arrives.
     */
    private DataProvider.DataReceiver receiver;
    /**
     * Initial tab index, read from the DEFAULT_SELECT extra; startActivity never puts that extra,
     * so launches through it start on tab 0.
     */
    private int default_select = 0;
    /**
     * False while the first address is being chosen, so a successful save builds the pager; true
     * once pages exist, so a later save posts a refresh event instead.
     */
    private boolean isChangeAddress = true;


    /**
     * Both values travel as extras and are read back in initView before the fragments are made.
     */
    public static void startActivity(Context context, String mechanism_code, String mechanism_name) {
        Intent intent = new Intent(context, InsuranceHomeYGActivity.class);
        intent.putExtra("mechanism_code", mechanism_code);
        intent.putExtra("mechanism_name", mechanism_name);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_insurance_home_yg;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "辅助购买");

        // These must be read before the loop below, because every fragment is created with them.
        mechanism_code = getIntent().getStringExtra("mechanism_code");
        mechanism_name = getIntent().getStringExtra("mechanism_name");
        for (String title : mTitles) {
            mFragments.add(CommodityYGFragment.getInstance(title, mechanism_code, mechanism_name));
        }
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        tvAddress = (TextView) findViewById(R.id.tv_yg_address);
    }

    @Override
    protected void initListener() {
        tvAddress.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        default_select = getIntent().getIntExtra("DEFAULT_SELECT", 0);
        userModel = UserManager.getInstance().getUserModel();
        // The presenter is created here or in onClick, before any dialog can call updatePlant on
        // it.
        if (userModel.getPlantCodeModel() == null) {//尚无种植地址,弹出选择框
            tvAddress.setText("请选择");
            isChangeAddress = false;
            plantingInfoPresenter = new PlantingInfoPresenter(this);
            initAddressDialog();
        } else {//已有种植地址,直接显示页面
            tvAddress.setText(userModel.getPlantCodeModel().getPlant_area());
            isChangeAddress = true;
            showPager();
        }
    }

    @Override
    public void onClick(View view) {
        // The body runs in a try whose finally calls AspectHelper's arounds with this click's
        // JoinPoint, so that call is reached even if building the dialog throws; any Throwable is
        // then rethrown unchecked through sneakyThrow.
        try {
            JoinPoint point = Factory.makeJP(ON_CLICK_PART, this, this, view);
            try {
                // Tapping the address always makes a fresh presenter and dialog but leaves
                // isChangeAddress as it is, so saving a changed address posts the refresh event
                // rather than rebuilding the pager.
                plantingInfoPresenter = new PlantingInfoPresenter(this);
                initAddressDialog();
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw InsuranceHomeYGActivity.<RuntimeException>sneakyThrow(throwable);
        }
    }

    /**
     * Runs only when an address exists, at start or after the first save; it binds the adapter,
     * links the tabs to mTitles and jumps to default_select.
     */
    private void showPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager, mTitles);
        viewPager.setCurrentItem(default_select);
    }

    /**
     * Serves the prebuilt fragments from mFragments by position; destroyItem skips the superclass
     * behaviour, so pages are not detached when swiped away.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //不销毁页面
        }
    }

    /**
     * Builds a bottom dialog as wide as the screen, with height from R.dimen.x840, and hosts a
     * Selector inside it.
     */
    private void initAddressDialog() {
        LinearLayout address_view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_address_dialog, null);
        addressDialog = new Dialog(this, R.style.bottom_dialog);
        addressDialog.setContentView(address_view);
        if (addressDialog.getWindow() != null) {
            addressDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams params = addressDialog.getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = (int) getResources().getDimension(R.dimen.x840);
        addressDialog.getWindow().setAttributes(params);
        ((TextView) address_view.findViewById(R.id.tvTitle)).setText("请选择种植地址");
        // Closing the dialog finishes the activity as well, not only the dialog.
        address_view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(CLOSE_CLICK_PART, this, this, v);
                    try {
                        finish();
                        addressDialog.dismiss();
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw InsuranceHomeYGActivity.<RuntimeException>sneakyThrow(throwable);
                }
            }
        });
        Selector selector = new Selector(this, 6);
        // Each level's data request is routed through getData with the id the selector supplies.
        selector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, long id, DataReceiver receiver) {
                getData(currentDeep, id, receiver);
            }
        });
        selector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> result) {
                // Result positions 0 to 4 map to division, group, even, township and village
                // codes; a null entry stops the loop, so text and codes cover only the levels
                // before it. Example: picks A, B, null give division and group codes and the text
                // AB.
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < result.size(); i++) {
                    ISelectAble value = result.get(i);
                    if (value != null) {
                        if (i == 0) {
                            plantAddressCodeModel = new PlantAddressCodeModel();
                            plantAddressCodeModel.setDivision(value.getId());
                        }
                        if (i == 1) {
                            plantAddressCodeModel.setGroup(value.getId());
                        }
                        if (i == 2) {
                            plantAddressCodeModel.setEven(value.getId());
                        }
                        if (i == 3) {
                            plantAddressCodeModel.setTownship(value.getId());
                        }
                        if (i == 4) {
                            plantAddressCodeModel.setVillage(value.getId());
                        }
                        // Each non-null level's name is appended both to the model's area text and
                        // to the string shown and saved.
                        plantAddressCodeModel.appendPlant_area(String.valueOf(value.getName()));
                        stringBuilder.append(String.valueOf(value.getName()));
                    } else {
                        break;
                    }
                }
                tvAddress.setText(stringBuilder.toString());
                showToast(stringBuilder.toString());
                // The joined names go out as the address together with the user's current crop,
                // area, plot count and average, so only the location fields change.
                plantingInfoPresenter.updatePlant(access_token, userModel.getCrop_name(), String.valueOf(userModel.getCotton_area()),
                        stringBuilder.toString(), String.valueOf(userModel.getPlot_number()), String.valueOf(userModel.getAverage()),
                        plantAddressCodeModel.getArea_type(), plantAddressCodeModel.getDivision(), plantAddressCodeModel.getGroup(), plantAddressCodeModel.getEven(),
                        plantAddressCodeModel.getTownship(), plantAddressCodeModel.getVillage());
            }
        });
        address_view.addView(selector.getView());
        addressDialog.show();
    }

    /**
     * Calls without a receiver are ignored; otherwise the receiver is stored before the request so
     * the async callback can reach it.
     */
    private void getData(int currentDeep, long id, DataProvider.DataReceiver receiver) {
        if (receiver != null) {
            this.receiver = receiver;
            getAreaList(id);
        }
    }

    private void getAreaList(long id) {
        Task.create(APIService.class).getCoreAreaList(access_token, id).enqueue(new Callback<List<PlantAddressModel>>() {
            @Override
            public void onSuccess(@Nullable final List<PlantAddressModel> data) {
                // A null list is sent as an empty list, so the selector still gets a reply.
                List<ISelectAble> iSelectAbles = new ArrayList<>();
                if (data != null) iSelectAbles.addAll(data);
                receiver.send(iSelectAbles);
            }

            @Override
            public void onFailure(@NonNull String error) {
                // On failure the dialog closes and a toast asks the user to choose again; the
                // activity stays open.
                addressDialog.dismiss();
                showToast("地址获取失败，请重新选择");
            }
        });
    }

    @Override
    public void loading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onPlantingInfoSuccess(UserModel data) {
        // The current access_token is set on the returned user before saving, so the stored user
        // keeps the token in use.
        data.setAccess_token(access_token);
        UserManager.getInstance().save(data, false);//保存用户信息
        addressDialog.dismiss();
        // First address: show the pages now and mark later saves as changes; a changed address
        // instead tells listeners to refresh insured data.
        if (!isChangeAddress) {
            showPager();
            isChangeAddress = true;
        }
        else EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.INSURED_DATA, null, null));
    }

    @Override
    public void onPlantingInfoFailure(@NonNull String error) {
        // A failed save shows the error, then closes both the dialog and the activity.
        showToast(error);
        addressDialog.dismiss();
        finish();
    }

    /**
     * Required by PlantingInfoContract.View; this screen does nothing with counts.
     */
    @Override
    public void onCountSuccess(int data) {

    }

    @Override
    public void onCountFailure(@NonNull String error) {

    }

    // 原样抛出任意异常,无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked or not, leaves
        // unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
