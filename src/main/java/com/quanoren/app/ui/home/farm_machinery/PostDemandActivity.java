/*
 * Lets a user fill in a farm-machinery demand (crop, work content, scale, expected price, time
 * window and planting address) and either submit it as new, resend an edited one or only view it.
 * The "DemandType" intent extra selects the mode. On start the activity asks FarmPresenter for the
 * form options and user details, and the GETCONTENTAPI callback fills the picker lists and, for
 * new demands, the default choices. Pickers, a cascading address selector fed by
 * PlantAddressPresenter, and a two-date dialog write into fields that post() or updata() check and
 * send. A success callback for either request returns RESULTCODE and closes the screen.
 */
package com.quanoren.app.ui.home.farm_machinery;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import chihane.jdaddressselector.DataProvider;
import chihane.jdaddressselector.ISelectAble;
import chihane.jdaddressselector.SelectedListener;
import chihane.jdaddressselector.Selector;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.DemandInformationDModel;
import com.quanoren.app.model.DemandModel;
import com.quanoren.app.model.PlantAddressCodeModel;
import com.quanoren.app.model.PlantAddressModel;
import com.quanoren.app.model.PlantAddressTypeModel;
import com.quanoren.app.model.PostDemandModel;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressContract;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressPresenter;
import com.quanoren.app.utils.NumberUtils;
import com.quanoren.app.utils.PriceUtil;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.Utils;
import com.quanoren.app.widget.ShapeButton;
import com.quanoren.app.widget.machinery.DoubleTimeSelectDialog;
import com.quanoren.library.utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 类描述：发表农机需求界面
 */

public class PostDemandActivity extends BaseActivity implements FarmContract.View,View.OnClickListener, PlantAddressContract.View {

    /**
     * Created lazily in initData; its results come back through onFarmSuccess, told apart by the
     * request code passed with each call.
     */
    private FarmPresenter presenter;
    private ScrollView scrollView;
    /**
     * Each picker is built on first use and then reused, with its data list set again on every
     * show.
     */
    private OptionsPickerView pvName, pvContent;
    private RelativeLayout rlCropName, rlCropContent, rlAddress, rlTime;
    private TextView tvCropName, tvCropContent, tvName, tvTelePhone, tvAddress, tvTime;
    private ShapeButton tvPost;
    private Dialog addressDialog;
    /**
     * Rebuilt from scratch each time the address selector finishes a selection, starting at level
     * 0.
     */
    private PlantAddressCodeModel plantAddressCodeModel;//种植地址地区选择
    /**
     * Holds the selector callback from the latest getData call, so onPlantAddressSuccess always
     * answers the most recent level request.
     */
    private DataProvider.DataReceiver receiver;//种植地址地区选择
    /**
     * The two root regions, ids 1 and 2, served at depth 0 without a network request.
     */
    public ArrayList<ISelectAble> rootData = new ArrayList<>();//种植地址地区选择
    /**
     * Root region id taken at depth 1; it picks the branch queried for every deeper level until a
     * new root is chosen.
     */
    private long branchType = 0;//种植地址地区选择
    private PlantAddressPresenter plantAddressPresenter;//种植地址地区选择
    private DoubleTimeSelectDialog mDoubleTimeSelectDialog;
    private List<DemandInformationDModel.CropNameBean> mCropNameBeans;
    private List<DemandInformationDModel.CropContentBean> mCropContentBeans;
    /**
     * Passed to the time dialog as its initial range when the dialog is first built.
     */
    public String defaultWeekBegin;
    public String defaultWeekEnd;
    private List<String> mCropNameList;
    private List<String> mCropContentList;
    /**
     * mStartTime and mEndTime are string stamps from the date dialog, or seconds derived in
     * updata; mPlant_area is the region text that post() puts before the detailed address.
     */
    private String mStartTime, mEndTime, mOperation_scale, mPrice, mAddress, mPlant_area;
    private EditText etScale, etExpectedPrice, etDetailedAddress;//作业规模和期望价格
    /**
     * Ids of the chosen crop and work content; they are sent as strings, and upData sets them from
     * the model so an edit keeps them if the pickers are never opened.
     */
    private int mCropNameId, mCropContentId;
    private static final int GETCONTENTAPI = 100;//作业内容API
    private static final int POSTCONTENTAPI = 101;//发布需求API
    /**
     * CROP_NAME has the same value as UPDATADEMAND, but they never meet: this one is only a
     * showCropData switch value, the other only a request code.
     */
    private static final int CROP_NAME = 200, CROP_CONTENT = 201; //作物名称 作物内容
    /**
     * Given to setResult after a successful post or update so the calling screen can react.
     */
    private static final int RESULTCODE = 1002;//发布和修改需求返回结果码
    private static final int UPDATADEMAND = 200;//修改需求
    private DemandModel model;
    /**
     * Mode from the intent: 0 posts a new demand, 1 edits the passed model, 2 shows it read-only.
     */
    private int type;

    @Override
    protected int getContentView() {
        return R.layout.activity_post_demand;
    }

    @Override
    protected void initView() {
        //判定是否是我的发布
        model = (DemandModel) getIntent().getSerializableExtra("DemandData");
        type = getIntent().getIntExtra("DemandType", 0);
        // Modes 0 and 1 share one title; any other value leaves the title unset.
        switch (type){
            case 0:
                initTitle(R.drawable.ic_back2, "发布需求");
                break;
            case 1:
                initTitle(R.drawable.ic_back2, "发布需求");
                break;
            case 2:
                initTitle(R.drawable.ic_back2, "需求详情");
                break;
        }
        initPrompt();
        scrollView = (ScrollView) findViewById(R.id.sv_demand);
        rlCropName = (RelativeLayout) findViewById(R.id.rl_post_crop_name);
        rlCropContent = (RelativeLayout) findViewById(R.id.rl_post_crop_content);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_post_address);
        rlTime = (RelativeLayout) findViewById(R.id.rl_post_time);
        tvCropName = (TextView) findViewById(R.id.tv_post_crop_name);
        tvCropContent = (TextView) findViewById(R.id.tv_post_crop_content);
        tvName = (TextView) findViewById(R.id.tv_post_name);
        tvTelePhone = (TextView) findViewById(R.id.tv_post_telephone);
        tvAddress = (TextView) findViewById(R.id.tv_post_address);
        tvTime = (TextView) findViewById(R.id.tv_post_time);
        tvPost = (ShapeButton) findViewById(R.id.tv_post_issue);
        etScale = (EditText) findViewById(R.id.et_post_operation_scale);
        etExpectedPrice = (EditText) findViewById(R.id.et_post_expected_price);
        etDetailedAddress = (EditText) findViewById(R.id.et_post_detailed_address);
    }


    @Override
    protected void initListener() {
        // In view-only mode no listener is attached, so the rows and the submit button do nothing
        // when tapped.
        if (type!=2){
            rlCropName.setOnClickListener(this);
            rlCropContent.setOnClickListener(this);
            rlAddress.setOnClickListener(this);
            rlTime.setOnClickListener(this);
            tvPost.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        if (presenter == null) {
            presenter = new FarmPresenter(this);
        }
        // Loads the crop names, work contents and user info; the reply arrives in onFarmSuccess
        // under GETCONTENTAPI.
        presenter.getInfor(access_token, GETCONTENTAPI);
        //种植地址地区选择
        plantAddressPresenter = new PlantAddressPresenter(this );
        // Root entries must be in place before the address dialog opens, because the selector asks
        // for depth 0 first.
        rootData.add(new PlantAddressTypeModel("新疆兵团", 1));
        rootData.add(new PlantAddressTypeModel("新疆", 2));
        // Edit and view modes prefill from the passed model; only new mode makes the address row
        // visible.
        if (type!=0){
            upData(model);
        }else {
            rlAddress.setVisibility(View.VISIBLE);
        }
        // View mode locks every text field and hides submit, so nothing on the screen can change
        // or be sent.
        if (type==2){
            etDetailedAddress.setEnabled(false);
            etExpectedPrice.setEnabled(false);
            etScale.setEnabled(false);
            tvPost.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the stored demand into the form and shows its dates as "start至end" text only.
     * mStartTime stays unset here, and updata detects that and derives the stamps from the model's
     * date strings.
     */
    @SuppressLint("SetTextI18n")
    private void upData(@NonNull DemandModel model){
        tvCropName.setText(model.getCrop_name().getName());
        mCropNameId=model.getCrop_name().getId();
        tvCropContent.setText(model.getCrop_content().getName());
        mCropContentId=model.getCrop_content().getId();
        etScale.setText(""+model.getOperation_scale());
        etExpectedPrice.setText(PriceUtil.Standard(model.getUnit_price()));
        tvName.setText(model.getUsername());
        tvTime.setText(model.getStart_time()+"至"+model.getEnd_time());
        etDetailedAddress.setText(model.getAddress().getAddress());
    }


    @Override
    public void loading(boolean show) {
        if (show) showLoading();
        else cancelLoading();
    }

    @Override
    public void onFarmError(@NonNull String error) {
        showNoData(error);
    }

    @Override
    public void onFarmSuccess(@NonNull BaseModel model,int code) {
        // Swaps in the server lists, then fills defaults only in new mode, so edit and view keep
        // the values upData set.
        if (code==GETCONTENTAPI){
            DemandInformationDModel  infor = (DemandInformationDModel) model;
            Log.D("infor_" + infor.toString());
            if (mCropContentBeans==null){
                mCropContentBeans=new ArrayList<>();
            }
            if (mCropNameBeans==null){
                mCropNameBeans=new ArrayList<>();
            }
            mCropNameBeans = infor.getCrop_name();
            mCropContentBeans = infor.getCrop_content();
            mPlant_area = infor.getAddress().getPlant_area();
            // New demands start on the first crop and first work content, with the operation scale
            // the server suggests.
            if (type==0){
                tvCropName.setText(mCropNameBeans.get(0).getName());
                mCropNameId = mCropNameBeans.get(0).getId();
                tvCropContent.setText(mCropContentBeans.get(0).getWork_name());
                mCropContentId = mCropContentBeans.get(0).getId();
                etScale.setText(mOperation_scale=""+infor.getOperation_scale());
            }
            tvName.setText(infor.getUsername());
            tvTelePhone.setText(infor.getMobile_phone());
            // mPlant_area is overwritten with the server's planting area in every mode, so post()
            // uses it unless the address selector later replaces it.
            tvAddress.setText(mPlant_area=infor.getAddress().getPlant_area());
            //添加作物名称数据到数组
            if (mCropNameList==null){
                mCropNameList=new ArrayList<>();
                for (DemandInformationDModel.CropNameBean bean : mCropNameBeans){
                    mCropNameList.add(bean.getName());
                }
            }
            if (mCropContentList==null){
                mCropContentList=new ArrayList<>();
                //添加作物内容到数组
                for (DemandInformationDModel.CropContentBean bean : mCropContentBeans){
                    mCropContentList.add(bean.getWork_name());
                }
            }
        } else if (code==POSTCONTENTAPI||code==UPDATADEMAND) {
            showToast(((PostDemandModel) model).getErrmsg());
            setResult(RESULTCODE);
            finish();
        }
        // Runs after either branch, so the loading prompt goes away whichever request finished.
        hidePrompt();
    }


    @Override
    public void onFarmSuccess(@NonNull Object model) {
    }

    @Override
    public void onPlantAddressSuccess(ArrayList<PlantAddressModel> plantAddressModels) {
        // Wraps the region models as selectable items and hands them to the stored selector
        // callback to fill the next level.
        List<ISelectAble> iSelectAbles = new ArrayList<>();
        iSelectAbles.addAll(plantAddressModels);
        receiver.send(iSelectAbles);
    }

    @Override
    public void onPlantAddressFailure(@NonNull String msg) {
        showNoData(msg);
    }

    @Override
    public void onPlantAddressSuccess(Object object) {
    }


    @Override
    public void onFarmFailure(@NonNull String error) {
        showToast(error);
        showNoNetWork(error);
    }

    @Override
    protected void showNoNetWork(String msg) {
        // The form is hidden before the base class shows its error view, so the two never show at
        // once.
        scrollView.setVisibility(View.GONE);
        super.showNoNetWork(msg);
    }
    @Override
    protected void showNoData( String msg) {
        // Same as above: the form is hidden before the empty-data view is shown.
        scrollView.setVisibility(View.GONE);
        super.showNoData(msg);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_post_crop_name:
                showNationPickerName(CROP_NAME);
                break;
            case R.id.rl_post_crop_content:
                showNationPickerContent(CROP_CONTENT);
                break;
            case R.id.rl_post_time:
                showCustomTimePicker();
                break;
            case R.id.rl_post_address:
                initAddressDialog();
                break;
            case R.id.tv_post_issue:
                // Only modes 0 and 1 can reach this branch, because mode 2 never registers the
                // click listener.
                if (type==0){
                    post();
                }else if (type==1) {
                    updata();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The parameter tells showCropData which field to fill; it hides the type field inside this
     * method.
     */
    private void showNationPickerName(final  int  type ) {
        Utils.hideKeyboard(this);

        if (pvName == null) {
            pvName = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Reached through returnData on the OK button, with options1 as the row index
                    // in mCropNameList.
                    showCropData(type ,options1);
                    if (pvName != null) {
                        pvName.dismiss();
                    }
                }
            }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    v.findViewById(R.id.tvCancel).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (pvName != null) {
                                        pvName.dismiss();
                                    }
                                }
                            });

                    v.findViewById(R.id.tvOK).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData makes the picker report its current row to the
                                    // onOptionsSelect listener above, which fills the field and
                                    // dismisses the picker.
                                    pvName.returnData();

                                }
                            });
                }
            })
                    .setDividerColor(-1)
                    .setContentTextSize(22)
                    .setOutSideCancelable(true)
                    .setTextColorCenter(0xFF000000)
                    .setTextColorOut(Color.parseColor("#A5A5A5"))
                    .build();
        }
        // The list comes from the GETCONTENTAPI callback and is set on every open, so the picker
        // always shows that list.
        pvName.setPicker(mCropNameList);
        pvName.show();
    }

    /**
     * Same setup as the name picker, for the work-content list; its index reaches showCropData
     * under CROP_CONTENT.
     */
    private void showNationPickerContent(final  int  type ) {
        Utils.hideKeyboard(this);

        if (pvContent == null) {
            pvContent = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    showCropData(type, options1);
                    if (pvContent != null) {
                        pvContent.dismiss();
                    }
                }
            }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    v.findViewById(R.id.tvCancel).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (pvContent != null) {
                                        pvContent.dismiss();
                                    }
                                }
                            });

                    v.findViewById(R.id.tvOK).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pvContent.returnData();

                                }
                            });
                }
            })
                    .setDividerColor(-1)
                    .setContentTextSize(22)
                    .setOutSideCancelable(true)
                    .setTextColorCenter(0xFF000000)
                    .setTextColorOut(Color.parseColor("#A5A5A5"))
                    .build();
        }
        pvContent.setPicker(mCropContentList);
        pvContent.show();
    }

    /**
     * The index i is a position in the list the picker showed; those lists were built in the same
     * order as the bean lists, so get(i) is the chosen bean. For example, row 2 maps to
     * mCropNameBeans.get(2) and its id.
     */
    private void showCropData(int type, int i) {
        switch (type) {
            case CROP_NAME:
                tvCropName.setText(mCropNameBeans.get(i).getName());
                mCropNameId = mCropNameBeans.get(i).getId();
                break;
            case CROP_CONTENT:
                tvCropContent.setText(mCropContentBeans.get(i).getWork_name());
                mCropContentId = mCropContentBeans.get(i).getId();
                break;
        }
    }


    /**
     * 展示地址选择弹框
     */
    private void initAddressDialog() {
        // A new dialog and selector are built on each tap, so the previous path is not shown
        // again; the last confirmed text stays in tvAddress.
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_address_dialog, null);
        addressDialog = new Dialog(this, R.style.bottom_dialog);
        addressDialog.setContentView(root);
        if (addressDialog.getWindow() != null) {
            addressDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams params = addressDialog.getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels;
        // The width fills the screen, and the height is a fixed dimension resource so the selector
        // has room for its level list.
        params.height = (int) getResources().getDimension(R.dimen.x840);
        addressDialog.getWindow().setAttributes(params);

        ((TextView) root.findViewById(R.id.tvTitle)).setText("请选择种植地址");

        root.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressDialog.dismiss();
            }
        });

        // Six levels, matching the six code fields the selection listener fills for indexes 0 to
        // 5.
        Selector selector = new Selector(this, 6);


        //地址选择器初始化
        selector.setDataProvider(new DataProvider() {
            @Override
            public void provideData(int currentDeep, long preId, DataReceiver
                    receiver) {
                // Depth 0 is served from rootData right away; deeper levels go through getData and
                // a network request.
                if (currentDeep == 0) {
                    receiver.send(rootData);
                } else {
                    getData(currentDeep, preId, receiver);
                }
            }
        });
        //地址选择器选中监听
        selector.setSelectedListener(new SelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> value) {
                // Walks the chosen levels in order and stops at the first null, so a shorter path
                // fills only its leading code fields. Names are joined with no separator: roots
                // "A" then "B" then "C" give the text "ABC".
                StringBuilder
                        result = new StringBuilder();
                for (int i = 0; i < value.size(); i++) {
                    ISelectAble
                            selectAble = value.get(i);
                    if (selectAble == null)
                        break;
                    if (i == 0) {
                        // Level 0 always starts a new code model, so codes from an earlier
                        // selection never mix with this one.
                        plantAddressCodeModel = new PlantAddressCodeModel();
                        plantAddressCodeModel.setArea_type(selectAble.getId());
                    }

                    if (i == 1)
                        plantAddressCodeModel.setDivision(selectAble.getId());

                    if (i == 2)
                        plantAddressCodeModel.setGroup(selectAble.getId());

                    if (i == 3)
                        plantAddressCodeModel.setEven(selectAble.getId());

                    if (i == 4)
                        plantAddressCodeModel.setTownship(selectAble.getId());

                    if (i == 5)
                        plantAddressCodeModel.setVillage(selectAble.getId());
                    plantAddressCodeModel.appendPlant_area(String.valueOf(selectAble.getName()));
                    result.append(String.valueOf(selectAble.getName()));
                }
                // The joined names become mPlant_area, which post() puts in front of the detailed
                // address.
                tvAddress.setText(mPlant_area=result.toString());
                addressDialog.dismiss();
            }
        });
        root.addView(selector.getView());
        addressDialog.show();
    }

    /**
     * Stores the callback for the async reply, then queries the branch chosen at depth 1. For
     * example, after root id 1 is picked, depth 1 asks for branch 1 with parent 0; after picking
     * an item with id 57 there, depth 2 asks for branch 1 with parent 57.
     */
    private void getData(int currentDeep, long preId, DataProvider.DataReceiver
            receiver) {
        if (receiver != null) {
            this.receiver = receiver;
            if (currentDeep == 0) {
                receiver.send(rootData);
            } else if (currentDeep == 1) {
                // At depth 1 preId is the root id (1 or 2), which selects the region branch for
                // all deeper requests.
                branchType = preId;
            }
            if (branchType == 1) {
                plantAddressPresenter.getPlantAddress(access_token, 1, currentDeep == 1 ? 0 : preId);
            } else if (branchType == 2) {
                plantAddressPresenter.getPlantAddress(access_token, 2, currentDeep == 1 ? 0 : preId);
            }
        }
    }

    /**
     * 自定义选择开始时间和结束时间
     */
    private void showCustomTimePicker() {
        // Earliest day the dialog offers.
        String beginDeadTime="2017-01-01";
        // Built once, so later taps reopen the same dialog with its callbacks already attached.
        if (mDoubleTimeSelectDialog == null) {
            //时间选择框
            mDoubleTimeSelectDialog = new DoubleTimeSelectDialog(PostDemandActivity.this, beginDeadTime, defaultWeekBegin, defaultWeekEnd, true);
            mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
                @Override
                public void onSelectFinished(String startTime,
                                             long startStamp, String endTime, long endStamp) {
                    tvTime.setText(startTime + "至" + endTime);
                    // The stamps are kept as strings because the presenter calls take string
                    // arguments; tvTime shows the readable form.
                    mStartTime=String.valueOf(startStamp);
                    mEndTime=String.valueOf(endStamp);
                }
            });
            mDoubleTimeSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        }

        // Skips the reopen while the dialog is already showing, so show is not called twice.
        if (!mDoubleTimeSelectDialog.isShowing()) {
            mDoubleTimeSelectDialog.recoverButtonState();
            mDoubleTimeSelectDialog.show();
        }
    }

    /**
     * 添加需求
     */
    private void post() {
        // Checks run in a fixed order and only the first failure shows a toast and takes focus, so
        // nothing is sent until all pass.
        mOperation_scale=etScale.getText().toString().trim();
        mPrice=etExpectedPrice.getText().toString().trim();
        mAddress=etDetailedAddress.getText().toString().trim();
        // The request address is the region text followed by the detail text, for example "AB" and
        // "12" give "AB12".
        String address=mPlant_area+mAddress;
        if (StringUtils.isEmpty(mOperation_scale)){
            showToast("请输入作业规模");
            etScale.requestFocus();
        }else if (!NumberUtils.isOperationScale(mOperation_scale)){
            showToast("作业规模大于100万");
            etScale.requestFocus();
        }else if (StringUtils.isEmpty(mPrice)){
            showToast("请输入期望价格");
            etExpectedPrice.requestFocus();
        }else if (!NumberUtils.isUnitPrice(mPrice)){
            showToast("价格大于1亿或超出2位小数点");
            etExpectedPrice.requestFocus();
        }else if(StringUtils.isEmpty(mStartTime)){
            // A time range is required only here; there is no stored model to fall back on.
            showToast("请选择作业时间");
        }else{
            // Ids are sent as strings, and the last argument is an empty string.
            presenter.postDeamand(access_token, POSTCONTENTAPI, ""+mCropNameId, ""+mCropContentId, mOperation_scale , mStartTime, mEndTime, mPrice, address, "");
        }

    }

    /**
     * Uses the same checks as post() with different messages. Unlike post(), it sends only the
     * detailed address text, without the region prefix, and it also sends the model id so the
     * stored demand is updated.
     */
    private void updata() {
        mOperation_scale=etScale.getText().toString().trim();
        mPrice=etExpectedPrice.getText().toString().trim();
        mAddress=etDetailedAddress.getText().toString().trim();
        if (StringUtils.isEmpty(mOperation_scale)){
            showToast("请输入作业规模");
            etScale.requestFocus();
        }else if (!NumberUtils.isOperationScale(mOperation_scale)){
            showToast("请输入合理的作业规模");
            etScale.requestFocus();
        }else if (StringUtils.isEmpty(mPrice)){
            showToast("请输入期望价格");
            etExpectedPrice.requestFocus();
        }else if (!NumberUtils.isUnitPrice(mPrice)){
            showToast("请输入合理的期望价格");
            etExpectedPrice.requestFocus();
        }else{
            // If the dates were not picked again, edit mode rebuilds the stamps from the model's
            // stored date strings instead of asking for a new choice.
            if (StringUtils.isEmpty(mStartTime)){
                if (type!=1){
                    showToast("请选择作业时间");
                    return;
                }else{
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    try {
                        // Formatting and then parsing today drops the time of day, so the check
                        // compares whole days and a start date of today passes.
                        long newTime = sdf.parse(sdf.format(new Date())).getTime();
                        long stime = sdf.parse(model.getStart_time()).getTime();
                        long lastTime = sdf.parse(model.getEnd_time()).getTime();
                        // Only the start date is checked against today; the end date is copied as
                        // stored.
                        if (newTime>stime){
                            showToast("开始日期不能小于当天");
                            return;
                        }
                        // Dividing the parsed milliseconds by 1000 gives seconds, for example
                        // 1,000,000,000,000 ms becomes "1000000000".
                        mStartTime=String.valueOf(stime/1000);
                        mEndTime=String.valueOf(lastTime/1000);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Sent with the UPDATADEMAND code, so success comes back through the same closing
            // branch as a new post.
            presenter.updataDeamand(access_token, ""+model.getId(),UPDATADEMAND, ""+mCropNameId, ""+mCropContentId, mOperation_scale, mStartTime, mEndTime, mPrice, mAddress, "");
        }
    }
}
