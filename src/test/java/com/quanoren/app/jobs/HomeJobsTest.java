/*
 * Runs the app's home feed, weather articles, news, video, message and QR-scan screens under
 * Robolectric against a local Backend that each test stubs by path, then checks the requests the
 * app sent and what the screens show. Before each test the backend is new, the user is signed out,
 * the version-keyed IS_LOADED flag is set and a user detail is stubbed. Tests that need a session
 * call logIn first. A screen started by another is built from the intent it was started with
 * (next), and lists are read after being laid out tall enough for every row (rows). Pager pages
 * are read once the pager's scroll has been run to its end (page).
 */
package com.quanoren.app.jobs;

import static com.quanoren.app.jobs.JobScreens.row;
import static com.quanoren.app.jobs.JobScreens.tap;
import static com.quanoren.app.jobs.JobScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.quanoren.app.Backend;
import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CottonPlantModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.model.VideoModel;
import com.quanoren.app.ui.MainActivity;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.news.headNews.HeadNewsMainActivity;
import com.quanoren.app.ui.home.video.VideoActivity;
import com.quanoren.app.ui.home.video.VideoPlayActivity;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.message.MessageCustomerActivity;
import com.quanoren.app.ui.my.myinfo.basice.UserInfoActivity;
import com.quanoren.app.ui.my.myloans.MyLoansInfoAuthActivity;
import com.quanoren.app.ui.my.rebate_new.RebateScanActivity;
import com.quanoren.app.ui.news.NewsActivity;
import com.quanoren.app.ui.news.NewsDetailActivity;
import com.quanoren.app.ui.shop.StoreAssistBuyerActivity;
import com.quanoren.app.ui.weather.WeatherHomeActivity;
import com.quanoren.app.ui.weather.WeatherItemActivity;
import com.quanoren.app.widget.video.artplayer_java.VideoView;
import com.quanoren.library.utils.PrefsUtils;
import com.quanoren.library.utils.SystemUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import okhttp3.mockwebserver.RecordedRequest;

/** Home feed, weather, news, videos, messages and the QR scanner (jobs J24-J30). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Created and started in setUp and stopped in tearDown, so stubs and recorded requests do not
     * carry from one test to the next.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // start returns the same Backend, so the started instance is what the field holds and what
        // later data and body calls register on.
        backend = new Backend().start();
        // Signs out whatever session an earlier test saved, so each test starts without a token
        // until it calls logIn.
        UserManager.getInstance().logout();
        // The key ends with the installed version code, so this flag matches only the key the app
        // builds from that same version code.
        PrefsUtils.write(RuntimeEnvironment.getApplication(),
                "IS_LOADED" + SystemUtils.getVersionCode(RuntimeEnvironment.getApplication()), true);
        // Every test gets this user detail unless it registers another answer for the same path.
        backend.data("user-app/detail", USER);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    private MainActivity main() {
        // setup drives the activity through create, start and resume and makes it visible, so its
        // views are laid out when the test reads them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work that the activity posted to the main thread during setup before any test reads
        // the screen.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static void logIn() {
        // The token "tok" is what later tests expect as the Authorization header, and no id is
        // set, so requests carry user_id=0.
        UserModel user = new UserModel();
        user.setAccess_token("tok");
        user.setMobile_phone("13812345678");
        // Gives getCottonPlantModels() an object to return, which scanner reads through
        // getNd_status() after the loan status loads.
        user.setCottonPlantModels(new CottonPlantModel());
        UserManager.getInstance().save(user, false);
    }

    /** Builds the activity that the given one started last. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // This takes the started intent off the shadow's queue, so a second call returns the next
        // one. If nothing was started it returns null and the next line throws a
        // NullPointerException instead of failing the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The new activity is built with the very intent that was started, so its extras reach it
        // as they would on a device.
        T shown = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return shown;
    }

    /** The visible texts under a view, joined by "|". */
    private static String texts(View view) {
        // Walks the tree depth-first, parent text before its children, appending each non-empty
        // text followed by "|". For a visible layout holding TextViews "A" and "" and a gone
        // TextView "B", the result is "A|".
        StringBuilder out = new StringBuilder();
        // A view that is GONE or INVISIBLE is skipped together with all its children, so text on
        // hidden rows never appears.
        if (view.getVisibility() == View.VISIBLE) {
            // Empty texts are left out, so the separator only follows real text and contains("X|")
            // matches a text that ends in X.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(((TextView) view).getText()).append('|');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    /** Lays the list out tall enough for all its rows, gives their visible texts and lays it out at its own size again. */
    private static String rows(RecyclerView list) {
        // Saves the list's current bounds so that the list can be put back at its own size after
        // the tall pass.
        int left = list.getLeft(), top = list.getTop(), width = list.getWidth(), height = list.getHeight();
        // Measuring at exactly 1080 by 20000 px makes the RecyclerView bind and lay out every row
        // that fits in that height, not only those on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        String texts = texts(list);
        // Putting the real size back means later row() lookups and taps see the list as the screen
        // has it. For a list at (0, 200) sized 1080 by 1920, the second layout is (0, 200, 1080,
        // 2120).
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(left, top, left + width, top + height);
        return texts;
    }

    /** The device's location service: startLocation reports the fix a test gives. */
    @Implements(AMapLocationClient.class)
    public static class ShadowAMapLocationClient {
        /**
         * Static so that a test can set the fix before the app creates its client instance. It
         * keeps its value until a test assigns it again.
         */
        static AMapLocation fix;
        /**
         * Held per client instance, so startLocation reports only to the listener set on that same
         * client.
         */
        private AMapLocationListener listener;

        /**
         * The empty constructor replaces the client's own constructor, so none of its setup runs
         * under the test.
         */
        @Implementation
        protected void __constructor__(Context context) {
        }

        /**
         * The option is accepted and ignored, since the fix is reported only when startLocation
         * runs.
         */
        @Implementation
        protected void setLocationOption(AMapLocationClientOption option) {
        }

        @Implementation
        protected void setLocationListener(AMapLocationListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void startLocation() {
            // When a fix is set, it is delivered synchronously inside startLocation, which
            // requires setLocationListener to have been called before. With no fix set, nothing is
            // reported.
            if (fix != null) {
                listener.onLocationChanged(fix);
            }
        }
    }

    /**
     * Only this test installs the location shadow, so only here does the home screen receive a
     * fix.
     */
    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void j24_browseHomeFeed() {
        // Granted before MainActivity is built, so its location request sees the permission
        // already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowAMapLocationClient.fix = new AMapLocation("gps");
        // The weather request is later expected to carry these coordinates as lon=85.6&lat=44.3,
        // longitude first.
        ShadowAMapLocationClient.fix.setLatitude(44.3);
        ShadowAMapLocationClient.fix.setLongitude(85.6);
        ShadowAMapLocationClient.fix.setCity("Shihezi");
        // The first top1 title has spaces on both sides. The check for "Cotton up|" proves the
        // trailing space is dropped, and only the first of the three titles is expected on the
        // feed. Of the two news items only news_type 1 is expected. The marker menu is given
        // through body with three empty entries, and the expected web view height counts them.
        backend.data("news/get-list", "{\"banner\":[{\"image_path\":\"http://img/b.png\",\"return_url\":\"http://farm.example/b\"}],"
                        + "\"top1\":[{\"id\":5,\"title\":\" Cotton up \"},{\"id\":6,\"title\":\"Second\"},{\"id\":7,\"title\":\"Third\"}]}")
                .data("ad/get-advertinfo", "[{\"ad_image\":\"http://img/a.png\"},{\"ad_video\":\"http://v/ad.mp4\"}]")
                .data("information/news-list", "[{\"id\":9,\"news_type\":1,\"title\":\"Seed prices\"},{\"id\":10,\"news_type\":3,\"title\":\"Hidden\"}]")
                .body("home/Timeplans/getMarkermenuList", "{\"data\":[{},{},{}]}")
                .data("weathers/all", "{\"sk\":{\"temp\":\"25\"},\"today\":{\"weather\":\"Sunny\"}}");
        MainActivity main = main();
        RecyclerView list = main.findViewById(R.id.swipe_target);
        // With size_50 resolving to, say, 150 px, the web view row is expected at (int)(150 + 150
        // * 3) = 600 px.
        float row = main.getResources().getDimension(R.dimen.size_50);
        // Weather, news, top titles and the marker menu arrive in any order, so one await covers
        // them all before the asserts below.
        Backend.await(() -> "25℃".equals(((TextView) main.findViewById(R.id.tv_weather)).getText().toString())
                && rows(list).contains("Seed prices") && rows(list).contains("Cotton up")
                && row(list, 4).findViewById(R.id.webview_content).getLayoutParams().height == (int) (row + row * 3));

        assertEquals("lon=85.6&lat=44.3", backend.request("weathers/all").getRequestUrl().query());
        // City and weather are joined by two spaces in this label.
        assertEquals("Shihezi  Sunny", ((TextView) main.findViewById(R.id.tv_site)).getText().toString());
        String rows = rows(list);
        assertTrue(rows, rows.contains("Cotton up|") && !rows.contains("Second") && !rows.contains("Hidden"));
        assertEquals((int) (row + row * 3), row(list, 4).findViewById(R.id.webview_content).getLayoutParams().height);
        // The city from the fix is also stored in preferences under "location".
        assertEquals("Shihezi", PrefsUtils.read(main, "location", ""));

        // Row 8 holds the video player. Its ad image stays gone, and tapping the video area shows
        // the VideoView and starts it playing.
        View video = row(list, 8);
        assertEquals(View.GONE, video.findViewById(R.id.iv_ads).getVisibility());
        tap(video.findViewById(R.id.rl_video_view));
        VideoView player = video.findViewById(R.id.videoView);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(player.isPlaying());

        // The banner is tapped while signed out, so a login screen opens in place of the banner's
        // page.
        tap(JobScreens.find(row(list, 0).findViewById(R.id.banner), ImageView.class)); // the banner's page, signed out
        assertEquals(LoginDefaultActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A news item of a type the home feed leaves out, listed first, does not keep the items after it off the feed. */
    @Test
    public void j24_newsOfHiddenTypeFirst() {
        // The hidden-type item comes first here, to check that the feed filters items one by one
        // rather than stopping at the first one it leaves out.
        backend.data("information/news-list", "[{\"id\":10,\"news_type\":3,\"title\":\"Hidden\"},{\"id\":9,\"news_type\":1,\"title\":\"Seed prices\"}]");
        MainActivity main = main();
        RecyclerView list = main.findViewById(R.id.swipe_target);
        Backend.await(() -> rows(list).contains("Seed prices"));
        String rows = rows(list);
        assertTrue(rows, rows.contains("Seed prices") && !rows.contains("Hidden"));
    }

    /** Whether a request went to this path with this query. */
    private boolean sent(String pathEnd, String query) {
        // A request matches when its encoded path ends with pathEnd and its decoded query equals
        // query exactly. Parameter order therefore counts, and a request with no query never
        // matches.
        for (RecordedRequest r : backend.requests) {
            if (r.getRequestUrl().encodedPath().endsWith(pathEnd) && query.equals(r.getRequestUrl().query())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts requests whose path ends with pathEnd. The test for collect and praise uses it to see
     * each new fetch of the news detail.
     */
    private int count(String pathEnd) {
        int n = 0;
        for (RecordedRequest r : backend.requests) {
            n += r.getRequestUrl().encodedPath().endsWith(pathEnd) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void j25_weatherArticles() {
        // There are two categories. The screen opens on the second one, so the list request
        // carries cateid=2 and the article screen later shows that category's name.
        backend.data("scene/get-scenecate", "[{\"id\":\"1\",\"cate_name\":\"农业气象\"},{\"id\":\"2\",\"cate_name\":\"灾害预警\"}]")
                .data("scene/get-scenelist", "[{\"id\":31,\"title\":\"Frost tonight\",\"addtime\":\"2026-12-01\"}]")
                .data("scene/get-sceneinfo", "{\"id\":\"31\",\"title\":\"Frost tonight\",\"addtime\":\"2026-12-01\",\"bodytext\":\"<p>Cover</p>\"}");
        MainActivity main = main();
        // Row 3 of the home list holds the weather entry that opens the weather screen.
        tap(row(main.findViewById(R.id.swipe_target), 3).findViewById(R.id.rl_weather_type1));
        WeatherHomeActivity weather = next(main, WeatherHomeActivity.class);
        Backend.await(() -> backend.request("scene/get-scenelist") != null);
        ViewPager pager = weather.findViewById(R.id.viewPager);
        // The pager starts on page index 1, the second category, and not on the first.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("cateid=2&page=1", backend.request("scene/get-scenelist").getRequestUrl().query());
        RecyclerView list = pagerList(pager);
        Backend.await(() -> rows(list).contains("Frost tonight"));
        tap(row(list, 0));
        WeatherItemActivity item = next(weather, WeatherItemActivity.class);
        TextView title = item.findViewById(R.id.tv_weather_item_title);
        Backend.await(() -> "Frost tonight".equals(title.getText().toString()));
        // The article screen asks for the tapped article by its id.
        assertEquals("id=31", backend.request("scene/get-sceneinfo").getRequestUrl().query());
        assertEquals("灾害预警", ((TextView) item.findViewById(R.id.tv_title_content)).getText().toString());
    }

    @Test
    public void j25_withdrawnArticleClosesOnOk() {
        // An answer with an empty id and title makes the article screen show a dialog instead of
        // the article.
        backend.data("scene/get-sceneinfo", "{\"id\":\"\",\"title\":\"\"}");
        WeatherItemActivity item = Robolectric.buildActivity(WeatherItemActivity.class,
                new Intent().putExtra("id", 32)).setup().get();
        // The dialog is shown after the reply arrives, so the test waits for an AlertDialog to be
        // the latest dialog.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog gone = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("本文章已下架。", ((TextView) gone.findViewById(android.R.id.message)).getText().toString());
        // The screen stays open while the dialog is up. Only the positive button finishes it.
        assertFalse(item.isFinishing());
        tap(gone.getButton(DialogInterface.BUTTON_POSITIVE));
        // Lets the finish that the button posts run before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(item.isFinishing());
    }

    /**
     * Neither praised nor collected, with one recommended item. The detail list is expected to
     * show that item's title under the article.
     */
    private static final String DETAIL = "{\"id\":9,\"title\":\"Seed prices\",\"is_thumbs_up\":0,\"is_collect\":0,"
            + "\"recommend_news\":[{\"id\":10,\"news_type\":1,\"title\":\"Older news\"}]}";

    /** Home, the news row's first item: its detail screen. */
    private NewsDetailActivity newsDetailFromHome() {
        // Only one news item is on the feed, so row 0 of the nested news list is "Seed prices" and
        // tapping it opens news_id=9.
        backend.data("information/news-list", "[{\"id\":9,\"news_type\":1,\"title\":\"Seed prices\"}]")
                .data("information/news-detail", DETAIL)
                .data("information/comment-list", "[{\"content\":\"Good read\",\"user_info\":{\"username\":\"Li\"}}]");
        MainActivity main = main();
        RecyclerView home = main.findViewById(R.id.swipe_target);
        Backend.await(() -> rows(home).contains("Seed prices"));
        // Row 7 of the home list holds the news section, whose own RecyclerView lists the items.
        RecyclerView news = row(home, 7).findViewById(R.id.recyclerview);
        tap(row(news, 0));
        NewsDetailActivity detail = next(main, NewsDetailActivity.class);
        // The caller gets the detail screen only once its comment list has been requested, so
        // comments have been asked for before any action is taken.
        Backend.await(() -> backend.request("information/comment-list") != null);
        return detail;
    }

    @Test
    public void j26_readNewsByTagAndDetail() {
        // read_num 7 is the count expected on the list row before the detail screen returns, and 8
        // after.
        backend.data("information/tags", "[{\"id\":3,\"tag_name\":\"Cotton\"},{\"id\":4,\"tag_name\":\"Policy\"}]")
                .data("information/news-list", "[{\"id\":9,\"news_type\":1,\"title\":\"Seed prices\",\"read_num\":7}]")
                .data("information/news-detail", DETAIL)
                .data("information/comment-list", "[{\"content\":\"Good read\",\"user_info\":{\"username\":\"Li\"}}]");
        MainActivity main = main();
        Backend.await(() -> backend.request("information/news-list") != null);
        // The "more" link on the news section row opens the tagged news screen.
        tap(row(main.findViewById(R.id.swipe_target), 7).findViewById(R.id.tv_more_news));
        NewsActivity news = next(main, NewsActivity.class);
        // The first tag's page loads first, so its request is for news_tag=3 and page 1.
        Backend.await(() -> sent("information/news-list", "news_tag=3&page=1"));
        ViewPager pager = news.findViewById(R.id.viewPager);
        // One pager page per tag: two tags give two pages, titled by tag_name.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Policy", pager.getAdapter().getPageTitle(1));
        tap(news.findViewById(R.id.tv_show_all_tags));
        Dialog tags = ShadowDialog.getLatestDialog();
        // Grid child 1 is the second tag. Picking it closes the dialog, moves the pager to page 1
        // and requests news_tag=4.
        tap(((GridView) tags.findViewById(R.id.cate_gridview)).getChildAt(1));
        assertFalse(tags.isShowing());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(sent("information/news-list", "news_tag=4&page=1"));
        RecyclerView list = pagerList(pager);
        // "Seed prices|" shows the title is its own text, ending exactly there.
        Backend.await(() -> rows(list).contains("Seed prices|"));
        tap(row(list, 0));
        NewsDetailActivity detail = next(news, NewsDetailActivity.class);
        RecyclerView detailList = detail.findViewById(R.id.swipe_target);
        Backend.await(() -> rows(detailList).contains("Good read|"));
        assertEquals("news_id=9", backend.request("information/news-detail").getRequestUrl().query());
        // Comments are fetched by the same news_id, starting at page 1.
        assertEquals("news_id=9&page=1", backend.request("information/comment-list").getRequestUrl().query());
        String shown = rows(detailList);
        assertTrue(shown, shown.contains("Seed prices|") && shown.contains("Older news|") && shown.contains("Good read|"));
        assertEquals("7", ((TextView) row(list, 0).findViewById(R.id.tv_news_comment)).getText().toString());
        // The detail is finished first so its result code and intent are final before they are
        // handed back.
        detail.finish();
        // receiveResult gives the news screen the detail's result as onActivityResult would. The
        // row then shows 8 with only the looper idled, so no new list is awaited for the change.
        shadowOf(news).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("8", ((TextView) row(list, 0).findViewById(R.id.tv_news_comment)).getText().toString());
    }

    @Test
    public void j27_commentPraiseCollectNews() {
        logIn();
        NewsDetailActivity detail = newsDetailFromHome();
        // The comment is typed and published as a signed-in user, since logIn ran before the
        // detail was opened.
        type(detail.findViewById(R.id.et_input_comment), "Nice");
        tap(detail.findViewById(R.id.tv_publish));
        // Waits both for the request and for the input to be cleared, since the field is emptied
        // only after the comment goes out.
        Backend.await(() -> backend.request("information/comment") != null
                && ((EditText) detail.findViewById(R.id.et_input_comment)).getText().length() == 0);
        RecordedRequest comment = backend.request("information/comment");
        // The form body carries user_id=0 because logIn sets no user id.
        assertEquals("news_id=9&content=Nice&user_id=0", comment.getBody().readUtf8());
        // The header holds the bare token, with no scheme in front of it.
        assertEquals("tok", comment.getHeader("Authorization"));
        assertEquals("", ((EditText) detail.findViewById(R.id.et_input_comment)).getText().toString());

        // Each of collect and praise fetches the detail again, so the detail count goes from 1 to
        // 2 and then to 3, and each await waits for its own fetch.
        tap(detail.findViewById(R.id.iv_menu_collect));
        Backend.await(() -> count("information/news-detail") == 2);
        assertEquals("news_id=9&user_id=0", backend.request("information/collect").getRequestUrl().query());
        tap(detail.findViewById(R.id.iv_menu_prisae));
        Backend.await(() -> count("information/news-detail") == 3);
        assertEquals("news_id=9&user_id=0", backend.request("information/thumbs-up").getRequestUrl().query());
        // share: the board offers WeChat first; the share completes and is counted
        tap(detail.findViewById(R.id.iv_menu_zhuafa));
        // The share dialog is a platform AlertDialog, and child 0 of its list is the first choice
        // offered.
        tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(0));
        Backend.await(() -> backend.request("information/share") != null);
        assertEquals("news_id=9", backend.request("information/share").getRequestUrl().query());
        detail.finish();
        // After praising, the screen's result carries is_praise true for the screen that opened
        // it.
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("is_praise", false));
    }

    @Test
    public void j28_watchVideoLikeComment() {
        logIn();
        // The name and id are set on the model that UserManager hands back, and the like request
        // body is later expected to contain the id 12.
        UserModel user = UserManager.getInstance().getUserModel();
        user.setUsername("Li");
        user.setId(12);
        // like.do gives the starting state (not liked, 3 likes) and addLike.do gives the state
        // after a like (4 likes).
        backend.data("api/video/videoList", "{\"videoEntityList\":[{\"id\":5,\"title\":\"Pruning\",\"url\":\"http://v/5.mp4\"}]}")
                .data("api/video/commentList", "{\"commentList\":[{\"content\":\"Helpful\",\"commentatorName\":\"Wang\"}]}")
                .data("api/video/like.do", "{\"flag\":0,\"likeCount\":\"3\"}")
                .data("api/video/addLike.do", "{\"flag\":1,\"likeCount\":\"4\"}");
        // Built, not routed: only the older home adapter, which no screen uses, opens the video list.
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // The video list starts at page 1 with 10 items per page.
        RecyclerView list = videos.findViewById(R.id.swipe_target);
        Backend.await(() -> rows(list).contains("Pruning"));
        assertEquals("pageNum=1&pageSize=10", backend.request("api/video/videoList").getRequestUrl().query());
        tap(row(list, 0));
        VideoPlayActivity play = next(videos, VideoPlayActivity.class);
        TextView likes = play.findViewById(R.id.tv_like_count);
        // Opening the video reports a view with tbVideoId=5, besides loading the like count.
        Backend.await(() -> "3".equals(likes.getText().toString()) && backend.request("api/video/browseVideo") != null);
        assertEquals("tbVideoId=5", backend.request("api/video/browseVideo").getRequestUrl().query());
        assertTrue(rows(play.findViewById(R.id.swipe_target)).contains("Helpful"));

        tap(play.findViewById(R.id.iv_video_dianzan));
        Backend.await(() -> backend.request("api/video/addLike.do") != null);
        String like = backend.request("api/video/addLike.do").getBody().readUtf8();
        // The like is sent as multipart form data: the tbVideoId part is one byte long and holds
        // 5, and the user id 12 appears in the body.
        assertTrue(like, like.contains("name=\"tbVideoId\"\r\nContent-Length: 1\r\n\r\n5") && like.contains("12"));
        Backend.await(() -> "4".equals(likes.getText().toString()));
        // A second tap once liked gives a toast and no new request.
        tap(play.findViewById(R.id.iv_video_dianzan));
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());

        EditText input = play.findViewById(R.id.et_content);
        // The editor's action is Send, checked with IME_MASK_ACTION so other option flags do not
        // count.
        assertEquals(EditorInfo.IME_ACTION_SEND, input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        type(input, "Thanks");
        // Calls the editor action directly, as pressing Send on the soft keyboard would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Backend.await(() -> backend.request("api/video/addcomment") != null);
        String sent = backend.request("api/video/addcomment").getBody().readUtf8();
        assertTrue(sent, sent.contains("Thanks") && sent.contains("commentatorName"));
        Backend.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j29_readMessagesAndMarkRead() {
        // Unread count 2 should show the red badge. Message 41 is unread and opens a web page
        // titled by its web_title parameter. Message 42 is read and has an insurance link that its
        // detail button opens.
        backend.data("messages/unread-count", "{\"count\":\"2\",\"customer_count\":\"0\"}")
                .data("messages", "[{\"id\":41,\"title\":\"Notice\",\"content\":\"Claim paid\",\"is_read\":0,"
                        + "\"return_url\":\"http://news.example/a?web_title=Paid\"},"
                        + "{\"id\":42,\"title\":\"Policy\",\"content_insurance\":\"http://policy.example/p\",\"summary\":\"Due\",\"is_read\":1}]");
        MainActivity main = main();
        // Signs in after the home screen is up. Saving again with true is what the badge check
        // below follows.
        logIn();
        UserManager.getInstance().save(UserManager.getInstance().getUserModel(), true);
        Backend.await(() -> main.findViewById(R.id.iv_RedNumber).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_RedNumber).getVisibility());
        // The badge is expected to show an image, not only to become visible.
        assertTrue(((ImageView) main.findViewById(R.id.iv_RedNumber)).getDrawable() != null);

        tap(main.findViewById(R.id.rl_home_message));
        Backend.await(() -> backend.request("messages/set-read") != null);
        // "/messages" with the slash matches only a path whose last segment is messages, so
        // "messages/set-read" is not counted. The first tab lists type 0.
        assertTrue(sent("/messages", "type=0&page=1"));
        // The first unread message is marked read by a form body naming its id.
        assertEquals("message_id=41", backend.request("messages/set-read").getBody().readUtf8());
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertTrue(JobScreens.belowStatusBar(main.findViewById(R.id.tabLayout)));
        // Child 0 of the tab layout is its tab strip, and child 2 of that strip is the third tab,
        // which lists type 12.
        tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(2));
        Backend.await(() -> sent("/messages", "type=12&page=1"));
        assertTrue(sent("/messages", "type=12&page=1"));
        assertEquals("合作社", pager.getAdapter().getPageTitle(2));
        RecyclerView list = pagerList(pager);
        Backend.await(() -> rows(list).contains("Notice|Claim paid|")
                && row(list, 0).findViewById(R.id.iv_is_read).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_is_read).getVisibility());
        // Tapping the card opens a web page whose title is taken from the web_title parameter of
        // the message's return_url.
        tap(row(list, 0).findViewById(R.id.cv_content));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Paid", web.getStringExtra(WebViewActivity.TITLE));
        // A message with no insurance link shows no detail button, while the second message, which
        // has one, does.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tvSelectDetail).getVisibility());
        TextView look = row(list, 1).findViewById(R.id.tvSelectDetail);
        assertEquals("查看", look.getText().toString());
        tap(look);
        // The detail button opens exactly the message's insurance link.
        assertEquals("http://policy.example/p", shadowOf(main).getNextStartedActivity().getStringExtra(WebViewActivity.WEB_URL));
    }

    /**
     * The user detail stubbed for every test in setUp.
     */
    private static final String USER = "{\"access_token\":\"tok\",\"mobile_phone\":\"13812345678\",\"is_identity\":1,"
            + "\"cotton_plants\":{\"grade_status\":2}}";

    /** Home with a user of this farm-loan status, its title-bar scan button pressed. */
    private RebateScanActivity scanner(int ndStatus) {
        // Signs in before the home screen is built, so the loan status is fetched for this user.
        logIn();
        backend.data("api/bank/getApplyStatus", "[{\"status\":" + ndStatus + "}]");
        MainActivity main = main();
        // Returns only once the status from the answer has been copied into the user's cotton
        // plant model.
        Backend.await(() -> backend.request("api/bank/getApplyStatus") != null
                && UserManager.getInstance().getUserModel().getCottonPlantModels().getNd_status() == ndStatus);
        // The scan button in the title bar opens the scanner.
        tap(main.findViewById(R.id.tv_saoyisao));
        return next(main, RebateScanActivity.class);
    }

    @Test
    public void j30_scanQrCodeRoutes() {
        RebateScanActivity scan = scanner(2);
        // A checkout code from the shop site for a user with status 2 opens the store buyer
        // screen. The user's token is added to the code as "&token=tok", and the scanner finishes.
        String code = "http://shop.example/index.php?s=/api/ndcart/checkorder&order=77";
        ((ZXingView) scan.findViewById(R.id.zxingview)).deliverResult(code);
        Intent buyer = shadowOf(scan).getNextStartedActivity();
        assertEquals(StoreAssistBuyerActivity.class.getName(), buyer.getComponent().getClassName());
        assertEquals(code + "&token=tok", buyer.getStringExtra("cord_url"));
        assertTrue(scan.isFinishing());
        // Another site's code with the same path opens without the user's token.
        RebateScanActivity other = Robolectric.buildActivity(RebateScanActivity.class).setup().get();
        // Same path on a different host: the code is passed on unchanged, with no token added.
        String foreign = "http://shop.other.example/index.php?s=/api/ndcart/checkorder&order=77";
        ((ZXingView) other.findViewById(R.id.zxingview)).deliverResult(foreign);
        assertEquals(foreign, shadowOf(other).getNextStartedActivity().getStringExtra("cord_url"));
    }

    private static String message(Dialog dialog) {
        // The text of an AlertDialog's message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * A failed envelope: the app is expected to show its message field as a toast.
     */
    private static final String FAILED = "{\"success\":false,\"code\":\"500\",\"message\":\"服务维护中\"}";

    /**
     * Only the home feed's first request fails, and its message is the toast shown.
     */
    @Test
    public void homeFeedShowsAFailedEnvelopesMessage() {
        backend.body("news/get-list", FAILED);
        main();
        Backend.await(() -> "服务维护中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("服务维护中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsCategoryWithoutNewsShowsNoData() {
        // The one tag has no news, so its page should show the no-data prompt.
        backend.data("information/tags", "[{\"id\":3,\"tag_name\":\"Cotton\"}]").data("information/news-list", "[]");
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        Backend.await(() -> sent("information/news-list", "news_tag=3&page=1"));
        // page first runs the pager's pending scroll, so the page read is the one the pager shows.
        View page = page(news.findViewById(R.id.viewPager));
        Backend.await(() -> page.findViewById(R.id.layPrompt).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) page.findViewById(R.id.tvPromptText)).getText().toString());
    }

    /** The headline news screen's first tab (built directly: only the unused older home adapter opens it). */
    @Test
    public void headNewsTabWithoutNewsShowsNoData() {
        // This screen uses its own tag and list paths, and its no-data text differs from the news
        // screen's by a trailing "~".
        backend.data("news/tag", "[{\"id\":3,\"name\":\"Cotton\"}]").data("news/news-by-tag", "[]");
        HeadNewsMainActivity news = Robolectric.buildActivity(HeadNewsMainActivity.class).setup().get();
        Backend.await(() -> backend.request("news/news-by-tag") != null);
        View page = page(news.findViewById(R.id.viewPager));
        Backend.await(() -> page.findViewById(R.id.layPrompt).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据~", ((TextView) page.findViewById(R.id.tvPromptText)).getText().toString());
    }

    /** The soft keyboard comes up: the screen's visible part loses its lower 300 px and the window lays out again. */
    private static void keyboardUp(Activity activity) {
        // Shrinks the default display height by 300 px: a 1920 px display becomes 1620 px, and the
        // window is laid out again at that height.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(ShadowDisplay.getDefaultDisplay().getHeight() - 300);
        activity.getWindow().getDecorView().requestLayout();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newsActionsNeedLoginAndAComment() {
        // Starts signed out, so praising opens the login screen before anything is sent.
        NewsDetailActivity detail = newsDetailFromHome();
        tap(detail.findViewById(R.id.iv_menu_prisae));
        assertEquals(LoginDefaultActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        logIn();
        // With the user signed in and the keyboard up, publishing an empty comment shows a toast
        // and sends no comment request.
        tap(detail.findViewById(R.id.et_input_comment));
        keyboardUp(detail);
        tap(detail.findViewById(R.id.tv_publish));
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        assertNull(backend.request("information/comment"));
    }

    /** The video screen for the given user, built directly (nothing in the program routes to it). */
    private VideoPlayActivity videoPlay(String userName) {
        logIn();
        // The name given here is what the comment check reads. An empty name stops a comment from
        // being sent.
        UserManager.getInstance().getUserModel().setUsername(userName);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        // The video model is built from JSON with only an id and a URL, the same fields the video
        // list gives.
        VideoModel.VideoEntityListBean video = new Gson().fromJson("{\"id\":5,\"url\":\"http://v/5.mp4\"}", VideoModel.VideoEntityListBean.class);
        intent.putExtra("videoPlay", video);
        // The screen asks for the like state when it opens, so the helper returns only after that
        // request has been made.
        backend.data("api/video/like.do", "{\"flag\":0,\"likeCount\":\"3\"}");
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        Backend.await(() -> backend.request("api/video/like.do") != null);
        return play;
    }

    @Test
    public void videoCommentNeedsTextAndAName() {
        VideoPlayActivity play = videoPlay("");
        EditText input = play.findViewById(R.id.et_content);
        // Sending with no text shows a toast and sends nothing.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(input, "Thanks");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // With text but no user name, the app asks the user to complete their details, opens the
        // user info screen and clears the input, and no comment is sent.
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        assertEquals(UserInfoActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", input.getText().toString());
        assertNull(backend.request("api/video/addcomment"));
    }

    /** Once the likes and comments have come in, no loading spinner stays over the video. */
    @Test
    public void videoLoadingClosesOnceAnswered() {
        backend.data("api/video/commentList", "{\"commentList\":[{\"content\":\"Helpful\",\"commentatorName\":\"Wang\"}]}");
        VideoPlayActivity play = videoPlay("Li");
        Backend.await(() -> rows(play.findViewById(R.id.swipe_target)).contains("Helpful"));
        // Gives any loading dialog one second of looper time to close before the latest dialog is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The check passes if no dialog was ever shown, or if the last one shown has closed.
        assertFalse(loading != null && loading.isShowing());
    }

    @Test
    public void videoLikeFailureIsShown() {
        // A failed envelope from the like request is expected to show the like-failed toast.
        backend.body("api/video/addLike.do", FAILED);
        VideoPlayActivity play = videoPlay("Li");
        tap(play.findViewById(R.id.iv_video_dianzan));
        Backend.await(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点赞失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j29_customerMessagesOpenFromTheMessageTab() {
        logIn();
        MainActivity main = main();
        // Opens the message tab first, since the customer icon is on that tab.
        tap(main.findViewById(R.id.rl_home_message));
        tap(main.findViewById(R.id.ivCustomer));
        Intent customer = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageCustomerActivity.class.getName(), customer.getComponent().getClassName());
    }

    @Test
    public void messageListFailureShowsMessageAndNoNetwork() {
        logIn();
        // The message list answers with the failed envelope, so both its message and the page's
        // network-failure prompt are expected.
        backend.body("messages", FAILED);
        MainActivity main = main();
        tap(main.findViewById(R.id.rl_home_message));
        Backend.await(() -> "服务维护中".equals(ShadowToast.getTextOfLatestToast()));
        TextView prompt = page(main.findViewById(R.id.viewPager)).findViewById(R.id.tvPromptText);
        Backend.await(() -> "网络连接失败，请检查网络".equals(prompt.getText().toString()));
        assertEquals("网络连接失败，请检查网络", prompt.getText().toString());
        assertEquals("服务维护中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanCheckoutNeedsLoginAndRefusedLoanReapplies() {
        // Status 3 refuses the loan, so a checkout code shows the refusal dialog instead of
        // opening the buyer screen.
        RebateScanActivity scan = scanner(3);
        ((ZXingView) scan.findViewById(R.id.zxingview)).deliverResult("http://shop.example/index.php?s=/api/ndcart/checkorder");
        android.app.AlertDialog refused = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的CTS结算因消息不匹配已拒绝，请重新申请。", message(refused));
        // The new answer and the cleared log make sure the status request checked below is the one
        // made by the button, not the one made when home loaded.
        backend.data("api/bank/getApplyStatus", "[{\"status\":3,\"id\":8}]");
        backend.requests.clear();
        // The negative button fetches the apply status again with the token, opens the loan
        // application screen and finishes the scanner.
        tap(refused.getButton(DialogInterface.BUTTON_NEGATIVE));
        Backend.await(() -> scan.isFinishing());
        assertEquals("tok", backend.request("api/bank/getApplyStatus").getHeader("Authorization"));
        assertEquals(MyLoansInfoAuthActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());

        // Once signed out, a checkout code opens the login screen instead of checking any loan
        // status.
        UserManager.getInstance().logout();
        RebateScanActivity again = Robolectric.buildActivity(RebateScanActivity.class).setup().get();
        ((ZXingView) again.findViewById(R.id.zxingview)).deliverResult("http://shop.example/index.php?s=/api/ndcart/checkorder");
        assertEquals(LoginDefaultActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        RebateScanActivity other = Robolectric.buildActivity(RebateScanActivity.class).setup().get();
        ((ZXingView) other.findViewById(R.id.zxingview)).deliverResult("http://farm.example/page?id=1");
        // A code that is not a shop checkout opens in the web screen with its URL unchanged.
        Intent web = shadowOf(other).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://farm.example/page?id=1", web.getStringExtra(WebViewActivity.WEB_URL));
    }

    /** The pager's current page, once its turn to that page has run as the screen's frames would run it. */
    private static View page(ViewPager pager) {
        // One second of looper time lets the pager's page change run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The first call moves the pager to where its scroller ends. The second call finds the
        // scroller done and completes the scroll, so the current page's fragment is in place.
        pager.computeScroll();
        pager.computeScroll();
        // The page is found by asking the adapter for the fragment at the current index. This
        // relies on getItem returning the fragment already shown, since a fragment just made has
        // no view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static RecyclerView pagerList(ViewPager pager) {
        // The list is looked up by id inside the current page only, not across the whole screen.
        return page(pager).findViewById(R.id.swipe_target);
    }
}
