/*
 * Drives the ginnery, cotton-sale, feed-port, ginnery-management and quality-tracing screens end
 * to end under Robolectric, each test starting from a row on the My tab or from a directly built
 * activity. Every test runs against a fresh Backend whose paths are given canned answers with data
 * before the screens load, and whose recorded requests are read back afterwards to check the forms
 * and queries the screens sent. setUp saves a logged-in user with a cotton plant through the
 * UserManager singleton, and tests change that user or plant in place to reach other branches. The
 * helpers clickRow, started and message reach into RecyclerView rows, the started-activity queue
 * and the latest dialog.
 */
package com.quanoren.app.jobs;

import static com.quanoren.app.jobs.JobScreens.pullDown;
import static com.quanoren.app.jobs.JobScreens.form;
import static com.quanoren.app.jobs.JobScreens.myRow;
import static com.quanoren.app.jobs.JobScreens.next;
import static com.quanoren.app.jobs.JobScreens.nextAnswered;
import static com.quanoren.app.jobs.JobScreens.tap;
import static com.quanoren.app.jobs.JobScreens.typeKeys;
import static com.quanoren.app.jobs.JobScreens.type;
import static com.quanoren.app.jobs.JobScreens.click;
import static com.quanoren.app.jobs.JobScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quanoren.app.Backend;
import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CottonPlantModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.MainActivity;
import com.quanoren.app.ui.home.QTS.QTSDetailsActivity;
import com.quanoren.app.ui.home.QualityTracingActivity;
import com.quanoren.app.ui.my.my.SelectAuthBodyActivity;
import com.quanoren.app.ui.my.rebate_new.RebateHomeActivity;
import com.quanoren.app.ui.my.rebate_new.RebateScanActivity;
import com.quanoren.app.ui.qts.CottonBaleDetailActivity;
import com.quanoren.app.ui.qts.CottonInspectionActivity;
import com.quanoren.app.ui.qts.CottonInspectionListActivity;
import com.quanoren.app.ui.qts.CottonInspectionNotActivity;
import com.quanoren.app.ui.qts.GinneryAuthActivity;
import com.quanoren.app.ui.qts.GinneryCottonSellActivity;
import com.quanoren.app.ui.qts.GinneryManageActivity;
import com.quanoren.app.ui.qts.GinneryManberMessageActivity;
import com.quanoren.app.ui.qts.GinneryManberPasswardActivity;
import com.quanoren.app.ui.qts.GinneryMemberActivity;
import com.quanoren.app.ui.qts.GinnerySearchActivity;
import com.quanoren.app.ui.qts.GinnerySellDetailActivity;
import com.quanoren.app.ui.qts.GinnerySubmitPoundsActivity;
import com.quanoren.app.ui.qts.GinneryWeiHuaActivity;
import com.quanoren.app.ui.qts.QTSDetailsWebActivity;
import com.quanoren.app.ui.qts.QTSSearchActivity;
import com.quanoren.app.ui.qts.fragment.GinneryPoundsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Ginnery, cotton sale and quality tracing (J69–J73). */
@RunWith(RobolectricTestRunner.class)
public class CottonJobsTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so canned answers and recorded requests
     * never leak between tests.
     */
    private Backend backend;
    /**
     * Kept as a field so tests can change the saved user's plant after setUp (grade_status,
     * yahua_status) and check fields the screens write back to it, such as yahua_status after the
     * ginnery apply.
     */
    private CottonPlantModel plant;

    @Before
    public void setUp() throws Exception {
        // The backend is started before the user is saved and before any activity is built, so the
        // first request from any screen already finds it running.
        backend = new Backend().start();
        UserModel user = new UserModel();
        user.setId(7);
        // Identity 1 passes the real-name check on the sale row;
        // saleEntryNeedsRealNameAndFullPlantingInfo sets it to 0 to reach the prompt instead.
        user.setIs_identity(1);
        user.setMobile_phone("13800000000");
        user.setAccess_token("tok");
        plant = new CottonPlantModel();
        // Cotton id 9 is the value the management screen sends as plant_id, as in
        // "plant_id=9&worknum=5" in j72.
        plant.setCotton_id(9);
        plant.setIs_admin(1);
        user.setCottonPlantModels(plant);
        // Saved before any activity is built, so every screen reads this user from its first
        // lifecycle call.
        UserManager.getInstance().save(user, false);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }
    /**
     * Drains the activity's queue of started intents until it finds one for cls; intents read
     * along the way are consumed, so a later next or nextAnswered on the same activity will not
     * see them.
     */
    private static boolean started(Activity from, Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                return true;
            }
        }
        return false;
    }

    private static void clickRow(View root, int listId, int position) {
        clickRow(root, listId, position, 0);
    }

    /** Scrolls the list to the row at this position as a person does and taps the row (or the view with this id in it, when not 0). */
    private static void clickRow(View root, int listId, int position, int viewId) {
        // Scrolling first makes the RecyclerView bind a holder for this position; otherwise
        // findViewHolderForAdapterPosition returns null for rows not yet laid out, and the
        // itemView call throws.
        RecyclerView list = root.findViewById(listId);
        list.scrollToPosition(position);
        // Runs the pending layout on the main looper, so the scrolled-to row exists before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // With viewId 0 the whole row is tapped; otherwise only the child with that id, as j71
        // does for the image slot inside the picker row.
        tap(viewId == 0 ? row : row.findViewById(viewId));
    }

    @Test
    public void j69_farmerShowsSaleCodeAndEntryDetail() {
        // The order list holds one row with sell number S1, which the detail screen must then ask
        // for through the sell_number query parameter.
        backend.data("api/Ginning/getOrderList", "[{\"sell_number\":\"S1\",\"status\":3,\"account\":\"12.5\",\"status_name\":\"已结算\",\"ctime\":\"2020-10-01\"}]")
                .data("api/Ginning/dosell", "{\"url\":\"http://code/S1\",\"rand_num\":\"123456\"}")
                .data("api/Ginning/getProcess", "{\"plant_name\":\"张三\",\"plant_code\":\"6501\",\"ctime\":\"2020-10-01\",\"account\":12.5,\"status\":2,"
                        + "\"process\":[{\"ctime\":\"t1\"},{\"ctime\":\"t2\"}]}");
        MainActivity main = myRow(R.id.rl_my_two_mianhuajiaoshou);
        GinneryCottonSellActivity sell = nextAnswered(main, GinneryCottonSellActivity.class);

        // The sell button opens a code dialog built from the dosell answer; its sure_1 view
        // toggles between views, and after one tap its label reads 转二维码.
        tap(sell.findViewById(R.id.btn_sell));
        Dialog code = ShadowDialog.getLatestDialog();
        TextView toggle = code.findViewById(R.id.sure_1);
        tap(toggle);
        assertEquals("转二维码", toggle.getText().toString());

        // The order list lives inside the view pager, so the pager is used as the root to find the
        // swipe_target list of the page on show.
        clickRow(sell.findViewById(R.id.viewPager), R.id.swipe_target, 0);
        GinnerySellDetailActivity detail = nextAnswered(sell, GinnerySellDetailActivity.class);
        assertEquals("S1", backend.request("api/Ginning/getProcess").getRequestUrl().queryParameter("sell_number"));
        assertEquals("张三", text(detail, R.id.tv_planter_name));
        assertEquals("12.5", text(detail, R.id.tv_pounds_number));
        // time2 shows the second process entry's ctime, so two entries in process fill time2 with
        // t2.
        assertEquals("t2", text(detail, R.id.time2));
    }


    @Test
    public void j69_poundsRefreshedAfterNoneHidesTheNoDataPrompt() {
        // An empty order list makes the pounds fragment show its no-data prompt.
        backend.data("api/Ginning/getOrderList", "[]");
        MainActivity main = myRow(R.id.rl_my_two_mianhuajiaoshou);
        GinneryCottonSellActivity sell = nextAnswered(main, GinneryCottonSellActivity.class);
        View pounds = null;
        // The pounds fragment is found by its type among all the pager's fragments; the last match
        // wins.
        for (android.support.v4.app.Fragment f : sell.getSupportFragmentManager().getFragments()) {
            if (f instanceof GinneryPoundsFragment) {
                pounds = f.getView();
            }
        }
        View prompt = pounds.findViewById(R.id.layPrompt);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        // The data is swapped before the pull-down, so the refresh loads one row.
        backend.data("api/Ginning/getOrderList", "[{\"sell_number\":\"S1\",\"status\":3,\"account\":\"12.5\",\"status_name\":\"已结算\",\"ctime\":\"2020-10-01\"}]");
        RecyclerView list = pounds.findViewById(R.id.swipe_target);
        pullDown(pounds.findViewById(R.id.swipeLayout));
        // The refresh answer arrives asynchronously, so the test waits until the adapter holds the
        // new row before it checks that the prompt is gone.
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, prompt.getVisibility());
    }

    @Test
    public void j70_staffRecordsWeighingAndFeedPort() {
        // Status 1 (待过磅) sends the row tap to the submit-pounds screen instead of the sale detail
        // screen.
        backend.data("api/Ginning/getOrderList", "[{\"sell_number\":\"S2\",\"status\":1,\"status_name\":\"待过磅\"}]")
                .data("api/Ginning/getProcess", "{\"uname\":\"李四\",\"idcard\":\"6502\",\"phone\":\"139\",\"ctime\":\"c\",\"status\":1}")
                .data("ginning/confirm-feed-flowers", "{\"plant_name\":\"一号厂\",\"plant_code\":\"P1\",\"weihua_num\":\"3\"}");
        MainActivity main = myRow(R.id.rl_my_two_mianhuajiaoshou);
        GinneryCottonSellActivity sell = nextAnswered(main, GinneryCottonSellActivity.class);
        clickRow(sell.findViewById(R.id.viewPager), R.id.swipe_target, 0);
        GinnerySubmitPoundsActivity pounds = nextAnswered(sell, GinnerySubmitPoundsActivity.class);
        assertEquals("李四", text(pounds, R.id.tv_planter_name));
        type(pounds.findViewById(R.id.tv_pounds_number), "1200");
        type(pounds.findViewById(R.id.tv_pounds_yifen), "40");
        tap(pounds.findViewById(R.id.btn_start));
        // Submitting finishes the screen only after the addPoundRoom answer, so the request is
        // read only after this wait.
        Backend.await(() -> pounds.isFinishing());
        String sent = form(backend.request("api/Ginning/addPoundRoom"));
        // The form check uses contains on a multipart-style body, so it only checks that the field
        // name and the four typed or listed values appear somewhere in it.
        assertTrue(sent.contains("name=\"sell_number\"") && sent.contains("S2") && sent.contains("1200") && sent.contains("40"));
        assertEquals(Activity.RESULT_OK, shadowOf(pounds).getResultCode());
        // After a successful submit the pounds screen goes on to the sale detail screen.
        nextAnswered(pounds, GinnerySellDetailActivity.class);

        // the feed-port staff scans the farmer's pounds code from the rebate home's scanner
        RebateHomeActivity rebate = nextAnswered(myRow(R.id.rl_my_two_rebate), RebateHomeActivity.class);
        tap(rebate.findViewById(R.id.tv_scan));
        RebateScanActivity scan = nextAnswered(rebate, RebateScanActivity.class);
        // The scan callback is called directly with a URL whose type parameter marks a pounds
        // code, which routes to the feed-port screen for sell number S2.
        scan.onScanQRCodeSuccess("http://code/?type=cotton_pounds_code&sell_number=S2");
        GinneryWeiHuaActivity feed = nextAnswered(scan, GinneryWeiHuaActivity.class);
        assertEquals("一号厂", text(feed, R.id.tv_ginnery_weihua_name));
        tap(feed.findViewById(R.id.tv_ginnery_weihua_number));
        // The port dialog lists one row per feed port from weihua_num 3; tapping position 2 picks
        // the third row, which shows as 3 and is sent as worknum=3.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_zhiwei), R.id.rv_zhiwei, 2);
        assertEquals("3", text(feed, R.id.tv_ginnery_weihua_number));
        tap(feed.findViewById(R.id.tv_ginnery_weihua_sumbit));
        Backend.await(feed::isFinishing);
        // The worknum comes from the picked row, not from weihua_num: j70 picks position 2 and
        // sends 3, while feedPortSubmitWaitsForAPickedPort picks position 1 and sends 2.
        assertEquals("sell_number=S2&worknum=3", form(backend.request("ginning/add-work-num")));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j71_authenticateAsGinnery() throws Exception {
        // The search list answers one plant with name 一号厂 and coding M1; picking it fills the auth
        // screen with code M1.
        backend.data("api/ginning/getpantlist", "{\"plant_list\":[{\"corporate_name\":\"一号厂\",\"machin_coding\":\"M1\"}]}")
                .data("user-app/upload-images-byoss", "{\"imgurl\":\"http://img/1.png\"}")
                .data("api/ginning/submitapply", "{}");
        SelectAuthBodyActivity body = nextAnswered(myRow(R.id.rl_my_two_zhuti), SelectAuthBodyActivity.class);
        tap(body.findViewById(R.id.carview_yahuachang));
        GinneryAuthActivity auth = nextAnswered(body, GinneryAuthActivity.class);

        tap(auth.findViewById(R.id.tv_ginnery_name));
        GinnerySearchActivity search = nextAnswered(auth, GinnerySearchActivity.class);
        type(search.findViewById(R.id.et_keyward), "一号");
        tap(search.findViewById(R.id.tv_search));
        // The search request goes out asynchronously, so the list is only clicked once the request
        // is recorded.
        Backend.await(() -> backend.request("api/ginning/getpantlist") != null);
        clickRow(search.getWindow().getDecorView(), R.id.swipe_target, 0);
        assertTrue(search.isFinishing());
        // Robolectric does not pass results between activities, so the search result is handed to
        // the auth screen by hand through receiveResult.
        shadowOf(auth).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("M1", text(auth, R.id.tv_ginnery_code));

        // A small real file gives the upload step a picked image with content to read.
        File photo = File.createTempFile("licence", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Granting these permissions lets the image slot open the picker instead of asking for
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickRow(auth.getWindow().getDecorView(), R.id.recyclerView, 0, R.id.ivImage);
        // The picker is answered with the picked path under the select_result key, the same way
        // the picker's own result would arrive.
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        type(auth.findViewById(R.id.et_yahuachang_koushu), "4");
        tap(auth.findViewById(R.id.cv_submit));
        Backend.await(() -> backend.request("api/ginning/submitapply") != null);
        Backend.await(() -> false);
        // The form is URL-encoded: the plant name is percent-encoded as UTF-8, the code M1 comes
        // from the search pick, worknum 4 is typed, and work_imgs carries the imgurl from the
        // upload answer.
        assertEquals("plant_name=%E4%B8%80%E5%8F%B7%E5%8E%82&plant_code=M1&worknum=4&work_imgs=http%3A%2F%2Fimg%2F1.png",
                form(backend.request("api/ginning/submitapply")));
        // A successful apply sets the saved plant's yahua_status to 1, and a dialog stays on show.
        assertEquals(1, plant.getYahua_status());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j72_manageGinneryAndMembers() {
        backend.data("api/Ginning/getPlantInfo", "{\"plant_name\":\"一号厂\",\"plant_code\":\"P1\",\"worknum\":\"3\"}")
                .data("api/Ginning/updateWorkNum", "{\"worknum\":\"5\"}")
                .data("api/Ginning/getPlantUser", "{\"user_list\":{\"guanliyuan\":[{\"id\":\"1\",\"uname\":\"管\"}],"
                        + "\"bangfang\":[{\"id\":\"2\",\"uid\":\"22\",\"uname\":\"王五\",\"job\":\"2\",\"phone\":\"137\"}]}}")
                .data("api/Ginning/getWorkList", "{\"work_list\":{\"2\":\"磅房\",\"3\":\"喂花口\"}}");
        // Called before the My tab is built so the management row appears; it stubs the identity
        // answer and sets yahua_status to 2.
        ginneryManager();
        GinneryManageActivity manage = nextAnswered(myRow(R.id.rl_my_two_yahuachang), GinneryManageActivity.class);
        // The label prefixes the worknum from getPlantInfo, 3 here, with 喂花口数：.
        assertEquals("喂花口数：3", text(manage, R.id.tv_ginnery_weihuakou));
        tap(manage.findViewById(R.id.tv_ginnery_weihuakou_updata));
        // Cast to the support AlertDialog so click can press its positive button by
        // DialogInterface constant.
        android.support.v7.app.AlertDialog edit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        type(edit.findViewById(R.id.et_number), "5");
        click(edit, android.content.DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> backend.request("api/Ginning/updateWorkNum") != null);
        // The label is rebuilt from the updateWorkNum answer, so the test waits for it to end with
        // 5 before checking the sent form.
        Backend.await(() -> text(manage, R.id.tv_ginnery_weihuakou).endsWith("5"));
        assertEquals("plant_id=9&worknum=5", form(backend.request("api/Ginning/updateWorkNum")));

        tap(manage.findViewById(R.id.tv_ginnery_member));
        GinneryMemberActivity members = nextAnswered(manage, GinneryMemberActivity.class);
        // The count reads 1人 because the bangfang list holds one member.
        assertEquals("1人", text(members, R.id.tv_ginnery_bangfang_number));
        clickRow(members.getWindow().getDecorView(), R.id.rv_ginnery_bangfang, 0);
        GinneryManberMessageActivity member = nextAnswered(members, GinneryManberMessageActivity.class);
        // The role text comes from the getWorkList map: the member's job 2 maps to 磅房.
        assertEquals("磅房", text(member, R.id.tv_ginnery_member_meaage_zhiwei_content));
        tap(member.findViewById(R.id.tv_set_passward));
        // Confirming the dialog is what opens the password reset screen.
        click(ShadowDialog.getLatestDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
        GinneryManberPasswardActivity reset = nextAnswered(member, GinneryManberPasswardActivity.class);
        type(reset.findViewById(R.id.tv_passward), "123456");
        // The two fields differ in the last digit, so the submit must stop with a mismatch toast
        // and send nothing.
        type(reset.findViewById(R.id.tv_passward_agin), "123457");
        tap(reset.findViewById(R.id.tv_sumbit));
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(reset.findViewById(R.id.tv_passward_agin), "123456");
        tap(reset.findViewById(R.id.tv_sumbit));
        Backend.await(reset::isFinishing);
        // The reset sends the member's uid 22, not the list id 2.
        assertEquals("uid=22&new_pass=123456", form(backend.request("api/Ginning/updatepass")));

        tap(member.findViewById(R.id.tv_ginnery_member_meaage_zhiwei_content));
        // The role dialog lists the work_list entries in order; position 1 is the second entry,
        // key 3, so the update sends id=2&job=3.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_zhiwei), R.id.rv_zhiwei, 1);
        tap(member.findViewById(R.id.tv_title_right));
        Backend.await(member::isFinishing);
        assertEquals("id=2&job=3", form(backend.request("api/Ginning/updateUser")));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j73_traceQualityByCode() {
        backend.data("quality/check-pass", "{\"code\":\"0\"}")
                .data("quality/param-list", "{\"year\":[{\"key\":\"2020\",\"value\":\"y2020\"}],\"length\":[],\"micronaire\":[],\"strong\":[]}")
                .data("quality/cotton-list", "[{\"username\":\"张三\",\"re_code\":\"R1\",\"mobile_phone\":\"138\",\"id\":\"5\"}]")
                .data("quality/detail", "{\"fixed_data\":[{\"m_total\":\"12\",\"len_avg\":\"29.5\",\"cotton_type\":\"0\"}],"
                        + "\"gj_data\":[{\"gross\":\"5.2t\"}],\"avg_data\":[{\"mm29\":\"7\"}]}")
                .data("api/Ginning/getCottonBale", "[{\"cotton_num\":\"24\",\"length\":\"33.7\"}]");
        // built, not routed: HomeTwoFragment never adds the quality-tracing row
        QualityTracingActivity tracing = Robolectric.buildActivity(QualityTracingActivity.class).setup().get();
        // No tap follows: typing the six keys alone sends the check, with the digits as pass_word.
        typeKeys(tracing, R.id.phone_ver, "123456");
        Backend.await(tracing::isFinishing);
        assertEquals("pass_word=123456", form(backend.request("quality/check-pass")));
        QTSSearchActivity search = nextAnswered(tracing, QTSSearchActivity.class);
        RecyclerView list = search.findViewById(R.id.swipe_target);
        // The search screen loads cotton-list on open, so its one row is there before any filter
        // is set.
        assertEquals(1, list.getAdapter().getItemCount());

        tap(search.findViewById(R.id.tv_qts_sousuo));
        // The filter is a PopupWindow, so its content is read from the latest popup Robolectric
        // recorded.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickRow(pop, R.id.rv_content_niandu, 0);
        tap(pop.findViewById(R.id.tv_queren));
        // The filtered list request is sent asynchronously, so the test waits until the recorded
        // cotton-list form carries the picked year value.
        Backend.await(() -> form(backend.request("quality/cotton-list")).contains("y2020"));
        // The year sends the value y2020 from the param list, not its key 2020, and re_code is
        // sent empty.
        assertEquals("year=y2020&re_code=", form(backend.request("quality/cotton-list")));

        clickRow(search.getWindow().getDecorView(), R.id.swipe_target, 0);
        QTSDetailsActivity details = nextAnswered(search, QTSDetailsActivity.class);
        assertEquals("re_code=R1", form(backend.request("quality/detail")));
        assertEquals("R1", text(details, R.id.tv_zhuisu_id));
        assertEquals("138", text(details, R.id.tv_phone_number));
        // The bale count appends 包 to m_total 12.
        assertEquals("12包", text(details, R.id.tv_mianbaoshu));
        assertEquals("5.2t", text(details, R.id.tv_tab_maozhong));
        // The length label is built from the avg_data key mm29 as 29mm, and its count 7 comes from
        // that key's value.
        assertEquals("29mm", text(details, R.id.tv_tab_changdu4));
        assertEquals("7", text(details, R.id.tv_tab_changdu4_number));
        tap(details.findViewById(R.id.tv_tab_check));
        CottonBaleDetailActivity bales = nextAnswered(details, CottonBaleDetailActivity.class);
        // The bale list is fetched with the row's re_code R1 as the listnum query.
        assertEquals("listnum=R1", backend.request("api/Ginning/getCottonBale").getRequestUrl().encodedQuery());
        assertEquals(1, ((ExpandableListView) bales.findViewById(R.id.expand_accord)).getExpandableListAdapter().getGroupCount());
        tap(details.findViewById(R.id.tv_title_right));
        // next is used here instead of nextAnswered, with the web screen's title built from the
        // re_code as 批号：R1.
        assertEquals("批号：R1", text(next(details, QTSDetailsWebActivity.class), R.id.tv_listnum));
    }

    @Test
    public void saleEntryNeedsRealNameAndFullPlantingInfo() {
        // Identity 0 stops the sale row with a real-name prompt before any check of planting info.
        UserManager.getInstance().getUserModel().setIs_identity(0);
        myRow(R.id.rl_my_two_mianhuajiaoshou);
        assertEquals("您尚未实名认证，是否去实名？", message());
        UserManager.getInstance().getUserModel().setIs_identity(1);
        // With identity back to 1, grade_status 4 gives the incomplete-info prompt, and started
        // shows the sale screen was not started.
        plant.setGrade_status(4);
        MainActivity main = myRow(R.id.rl_my_two_mianhuajiaoshou);
        assertEquals("信息未完善,是否继续完善？", message());
        assertFalse(started(main, GinneryCottonSellActivity.class));
    }

    @Test
    public void lintRowsOpenInspectionByStatus() {
        // Two rows with status 4 and 5 check that the row's status alone picks the screen it
        // opens.
        backend.data("api/Ginning/getCottonBalesList", "[{\"sell_number\":\"S4\",\"status\":4,\"plant_name\":\"一号厂\"},"
                        + "{\"sell_number\":\"S5\",\"status\":5,\"plant_name\":\"一号厂\"}]")
                .data("api/Ginning/getBalesDetail", "{\"pclist\":[{\"listnum\":\"L1\",\"total\":\"12\",\"years\":\"2020\",\"sell_number\":\"S5\"}]}")
                .data("api/Ginning/getCottonBale", "[]")
                .data("api/Ginning/sendmail", "\"ok\"");
        // This My row also opens the sale screen; here the second pager page, taken by index 1
        // below, holds the list.
        MainActivity main = myRow(R.id.rl_my_two_zijinhuzhu);
        GinneryCottonSellActivity sell = nextAnswered(main, GinneryCottonSellActivity.class);
        // Index 1 relies on the order in which the fragment manager holds the pager's fragments.
        View lint = sell.getSupportFragmentManager().getFragments().get(1).getView();
        // Row 0 has status 4 and opens the not-inspected screen; row 1 has status 5 and opens the
        // inspection list for S5.
        clickRow(lint, R.id.swipe_target, 0);
        nextAnswered(sell, CottonInspectionNotActivity.class);
        clickRow(lint, R.id.swipe_target, 1);
        CottonInspectionListActivity bales = nextAnswered(sell, CottonInspectionListActivity.class);
        assertEquals("S5", backend.request("api/Ginning/getBalesDetail").getRequestUrl().queryParameter("sell_number"));
        tap(bales.findViewById(R.id.tv_tab_check));
        CottonInspectionActivity report = nextAnswered(bales, CottonInspectionActivity.class);
        // The batch label joins listnum L1 and total 12 as L1（12包）.
        assertEquals("L1（12包）", text(report, R.id.tv_mianbaoshu));
        assertEquals("轧花厂：一号厂", text(report, R.id.tv_yahuachang));
        tap(report.findViewById(R.id.tv_tab_check));
        CottonBaleDetailActivity bale = nextAnswered(report, CottonBaleDetailActivity.class);
        // The bale detail sends both the batch number and the sell number as its query.
        assertEquals("listnum=L1&sell_number=S5", backend.request("api/Ginning/getCottonBale").getRequestUrl().encodedQuery());
        tap(bale.findViewById(R.id.tv_title_right));
        Dialog mail = ShadowDialog.getLatestDialog();
        // A value without a valid address form must give the address toast and send nothing.
        type(mail.findViewById(R.id.et_email), "not-a-mail");
        tap(mail.findViewById(R.id.tv_queren));
        assertEquals("请输入正确邮箱地址", ShadowToast.getTextOfLatestToast());
        type(mail.findViewById(R.id.et_email), "farmer@example.cn");
        tap(mail.findViewById(R.id.tv_queren));
        Backend.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The address is URL-encoded in the form, so its @ is sent as %40.
        assertEquals("listnum=L1&email=farmer%40example.cn&sell_number=S5", form(backend.request("api/Ginning/sendmail")));
        // Set before the web screen opens so its planted-area line reads it; the int 30 is shown
        // as 30.0.
        UserManager.getInstance().getUserModel().setCotton_area(30);
        tap(report.findViewById(R.id.tv_title_right));
        QTSDetailsWebActivity web = next(report, QTSDetailsWebActivity.class);
        assertEquals("批号：L1", text(web, R.id.tv_listnum));
        assertEquals("交售单号：S5", text(web, R.id.tv_sell_number));
        assertEquals("种植亩数：30.0", text(web, R.id.tv_sum));
        assertEquals("轧花厂：一号厂", text(web, R.id.tv_plant_name));
        tap(web.findViewById(R.id.tv_title_right));
        // Saving writes one non-empty file into the 链花 folder under external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "链花").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void emptyFieldsShowTheCodesMessages() {
        // The order row has status 1, so the tap opens the submit-pounds screen with both fields
        // empty.
        backend.data("api/Ginning/getOrderList", "[{\"sell_number\":\"S2\",\"status\":1}]")
                .data("api/Ginning/getPlantUser", "{\"user_list\":{}}")
                .data("api/Ginning/getWorkList", "{\"work_list\":{\"2\":\"磅房\"}}");
        GinneryCottonSellActivity sell = nextAnswered(myRow(R.id.rl_my_two_mianhuajiaoshou), GinneryCottonSellActivity.class);
        clickRow(sell.findViewById(R.id.viewPager), R.id.swipe_target, 0);
        GinnerySubmitPoundsActivity pounds = nextAnswered(sell, GinnerySubmitPoundsActivity.class);
        tap(pounds.findViewById(R.id.btn_start));
        // The amount is checked before the actual-yield field: with both empty only the amount
        // toast shows.
        assertEquals("请输入过磅金额", ShadowToast.getTextOfLatestToast());
        type(pounds.findViewById(R.id.tv_pounds_number), "1");
        tap(pounds.findViewById(R.id.btn_start));
        assertEquals("请输入实际衣分", ShadowToast.getTextOfLatestToast());

        // Built directly with no ginnery picked, so submit stops at the first check.
        GinneryAuthActivity auth = Robolectric.buildActivity(GinneryAuthActivity.class).setup().get();
        tap(auth.findViewById(R.id.cv_submit));
        assertEquals("请选择轧花厂", ShadowToast.getTextOfLatestToast());

        ginneryManager();
        GinneryManageActivity manage = nextAnswered(myRow(R.id.rl_my_two_yahuachang), GinneryManageActivity.class);
        tap(manage.findViewById(R.id.tv_ginnery_member));
        GinneryMemberActivity members = nextAnswered(manage, GinneryMemberActivity.class);
        tap(members.findViewById(R.id.tv_title_right));
        GinneryManberMessageActivity add = nextAnswered(members, GinneryManberMessageActivity.class);
        // A five-digit number fails the phone check before any other field is read.
        type(add.findViewById(R.id.tv_ginnery_member_meaage_phone_content), "12345");
        tap(add.findViewById(R.id.tv_ginnery_member_sumbit));
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(add.findViewById(R.id.tv_ginnery_member_meaage_phone_content), "13900000000");
        type(add.findViewById(R.id.tv_ginnery_member_meaage_name_content), "赵六");
        tap(add.findViewById(R.id.tv_ginnery_member_meaage_zhiwei_content));
        // Position 0 picks the only work_list entry, so the last missing field is the device
        // password.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_zhiwei), R.id.rv_zhiwei, 0);
        tap(add.findViewById(R.id.tv_ginnery_member_sumbit));
        assertEquals("请输入设备密码", ShadowToast.getTextOfLatestToast());
        // No addUser request is recorded because every failed check stops before sending.
        assertEquals(null, backend.request("api/Ginning/addUser"));
    }

    @Test
    public void wrongTraceCodeShowsServerMessageAndClears() {
        // A non-zero code with a message makes the screen toast that message and clear the typed
        // code.
        backend.data("quality/check-pass", "{\"code\":\"442\",\"message\":\"密码错误\"}");
        QualityTracingActivity tracing = Robolectric.buildActivity(QualityTracingActivity.class).setup().get();
        typeKeys(tracing, R.id.phone_ver, "111111");
        Backend.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The typed digits sit in the EditText at child index 1 of the phone_ver group, which must
        // be empty after a failed check.
        assertEquals("", ((EditText) ((ViewGroup) tracing.findViewById(R.id.phone_ver)).getChildAt(1)).getText().toString());

        // The second answer is a full envelope with success false and code 500; its message is
        // shown and no screen is started.
        backend.body("quality/check-pass", "{\"success\":false,\"code\":\"500\",\"message\":\"服务繁忙\"}");
        typeKeys(tracing, R.id.phone_ver, "222222");
        Backend.await(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(tracing).getNextStartedActivity());
    }

    @Test
    public void traceCodeAnsweredWithNoDataKeepsTheScreen() {
        // check-pass gets no canned data here, and the screen stays open without starting
        // anything.
        QualityTracingActivity tracing = Robolectric.buildActivity(QualityTracingActivity.class).setup().get();
        typeKeys(tracing, R.id.phone_ver, "123456");
        Backend.await(() -> backend.request("quality/check-pass") != null);
        assertFalse(tracing.isFinishing());
        assertEquals(null, shadowOf(tracing).getNextStartedActivity());
    }

    @Test
    public void feedPortSubmitWaitsForAPickedPort() {
        backend.data("ginning/confirm-feed-flowers", "{\"plant_name\":\"一号厂\",\"plant_code\":\"P1\",\"weihua_num\":\"3\"}");
        RebateHomeActivity rebate = nextAnswered(myRow(R.id.rl_my_two_rebate), RebateHomeActivity.class);
        tap(rebate.findViewById(R.id.tv_scan));
        RebateScanActivity scan = nextAnswered(rebate, RebateScanActivity.class);
        scan.onScanQRCodeSuccess("http://code/?type=cotton_pounds_code&sell_number=S2");
        GinneryWeiHuaActivity feed = nextAnswered(scan, GinneryWeiHuaActivity.class);
        // Submitting before a port is picked only toasts and keeps the screen open.
        tap(feed.findViewById(R.id.tv_ginnery_weihua_sumbit));
        assertEquals("请选择喂花口", ShadowToast.getTextOfLatestToast());
        assertFalse(feed.isFinishing());
        tap(feed.findViewById(R.id.tv_ginnery_weihua_number));
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_zhiwei), R.id.rv_zhiwei, 1);
        tap(feed.findViewById(R.id.tv_ginnery_weihua_sumbit));
        Backend.await(feed::isFinishing);
        assertEquals("sell_number=S2&worknum=2", form(backend.request("ginning/add-work-num")));
    }

    @Test
    public void feedPortCountAnsweredAsNumberIsShown() {
        // The updateWorkNum answer gives worknum as a JSON number, not a string, and the label
        // must still read 5.
        backend.data("api/Ginning/getPlantInfo", "{\"plant_name\":\"一号厂\",\"plant_code\":\"P1\",\"worknum\":\"3\"}")
                .data("api/Ginning/updateWorkNum", "{\"worknum\":5}");
        ginneryManager();
        GinneryManageActivity manage = nextAnswered(myRow(R.id.rl_my_two_yahuachang), GinneryManageActivity.class);
        tap(manage.findViewById(R.id.tv_ginnery_weihuakou_updata));
        android.support.v7.app.AlertDialog edit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        type(edit.findViewById(R.id.et_number), "5");
        click(edit, android.content.DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("喂花口数：5", text(manage, R.id.tv_ginnery_weihuakou));
    }

    /** The user manages an authenticated ginnery: the My tab shows 轧花厂管理 (identity 6, status 2). */
    private void ginneryManager() {
        backend.data("useriden/get-user-identity", "[{\"identity\":\"6\",\"linkid\":\"9\",\"status\":\"2\"}]");
        plant.setYahua_status(2);
    }

    /**
     * Reads the message view of the latest dialog, which must be a support AlertDialog or the cast
     * throws.
     */
    private static String message() {
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

}
