/*
 * Robolectric tests that each start with login and then drive the home screen's tabs and the
 * screens they open: notice and news lists with paging and pull-to-refresh, home-app editing and
 * saving, profile reload, the update check and logout. tab clicks the tab bar and returns the
 * pager's fragment; item scrolls a list and flushes the main looper so the row binds; started and
 * browser read the next started intent. Tests that change the server's JSON put the old values
 * back in finally.
 */
package com.bridanix.jgswt.nbhq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridanix.jgswt.nbhq.apps.Apps;
import com.bridanix.jgswt.nbhq.apps.AppsSettingsActivity;
import com.bridanix.jgswt.nbhq.common.BrowserActivity;
import com.bridanix.jgswt.nbhq.common.HomeActivity;
import com.bridanix.jgswt.nbhq.dynamic.Dynamic;
import com.bridanix.jgswt.nbhq.dynamic.DynamicActivity;
import com.bridanix.jgswt.nbhq.user.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chenenyu.router.Router;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrolix.xquick.network.Api;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabsTest extends AppTestBase {
    private HomeActivity home;

    @Test
    public void indexShowsBannerHomeAppsAndLatestNotices() {
        home = login("13800000001");
        View index = tab(0).getView();
        RecyclerView rv = index.findViewById(R.id.recycler_view), apps = index.findViewById(R.id.rv_apps);
        BaseQuickAdapter<Dynamic, ?> notices = adapter(rv);
        ViewGroup banner = index.findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The condition holds only once all three have arrived: five notices, at least one banner
        // page, and the home apps ending with 更多.
        waitFor(() -> notices.getData().size() == 5 && pages.getChildCount() > 0
                && names(apps).equals(Arrays.asList("通讯录", "公文处理", "食堂菜单", "余额查询", "更多")));
        assertEquals("国庆节放假安排", notices.getData().get(0).getTitle());
        assertEquals(3, pages.getAdapter().getCount());
        // Searching only inside the banner, exactly one visible view may carry the first notice's
        // title.
        assertEquals(1, shown(banner, "国庆节放假安排"));

        pages.getChildAt(0).performClick();
        browser("国庆节放假安排", "notice.html?id=n25", true);
        // Adapter position 2 minus the one header row gives data index 1, hence the expected title
        // and id come from getData().get(1).
        item(rv, 2).performClick();
        browser(notices.getData().get(1).getTitle(), "notice.html?id=" + notices.getData().get(1).getId(), true);
        item(apps, 0).performClick();
        browser("通讯录", "app.html?id=1", false);
        index.findViewById(R.id.notice_more).performClick();
        assertEquals("IndexNotice", started(DynamicActivity.class).getStringExtra("type"));
        // Position 4 is the 更多 entry; it switches the home pager to page 2 instead of opening a
        // page.
        item(apps, 4).performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void noticesLoadPageAfterPageUntilTheLast() {
        home = login("13800000001");
        Router.build("Dynamic").go(home);
        RecyclerView rv = follow(DynamicActivity.class).findViewById(R.id.recycler_view);
        BaseQuickAdapter<Dynamic, ?> list = adapter(rv);
        waitFor(() -> list.getData().size() == 10);
        // No header here, so the ten rows sit at 0 to 9 and position 10 is the load-more footer;
        // binding it posts the next-page request.
        item(rv, 10);
        waitFor(() -> list.getData().size() == 20);
        item(rv, 20);
        waitFor(() -> list.getData().size() == 25);
        item(rv, 24);
        assertEquals(25, rv.getAdapter().getItemCount()); // no load-more row after the last page
        assertEquals(25, list.getData().stream().map(Dynamic::getId).distinct().count());

        item(rv, 12).performClick();
        browser(list.getData().get(12).getTitle(), "id=" + list.getData().get(12).getId(), true);
    }

    @Test
    public void newsTabRefreshesToTheFirstPageAndLoadsMore() throws Exception {
        home = login("13800000001");
        View news = tab(1).getView();
        RecyclerView rv = news.findViewById(R.id.recycler_view);
        BaseQuickAdapter<Dynamic, ?> list = adapter(rv);
        waitFor(() -> list.getData().size() == 10);
        item(rv, 10);
        waitFor(() -> list.getData().size() == 20);
        // Back to the top first: SwipeRefreshLayout starts a refresh only while its child cannot
        // scroll further up.
        item(rv, 0);
        pull(news.findViewById(R.id.srl_container));
        // The refresh must replace the twenty rows with the first ten rather than append to them.
        waitFor(() -> list.getData().size() == 10);
        item(rv, 10);
        waitFor(() -> list.getData().size() == 20);
        assertEquals(20, list.getData().stream().map(Dynamic::getId).distinct().count());
    }

    @Test
    public void appsTabOpensAppsAndPicksOneToSevenForTheIndex() {
        home = login("13800000001");
        // Deep copy of the user's home list on the server, put back in finally so the saved choice
        // does not outlast this test even when an assertion fails.
        JsonElement saved = serverUser("13800000001").get("home").deepCopy();
        try {
            View tab = tab(2).getView();
            RecyclerView rv = tab.findViewById(R.id.recycler_view);
            waitFor(() -> rv.getAdapter().getItemCount() == 12);
            GridLayoutManager grid = (GridLayoutManager) rv.getLayoutManager();
            assertEquals(5, grid.getSpanCount());
            assertEquals(5, grid.getSpanSizeLookup().getSpanSize(0));
            assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
            item(rv, 1).performClick();
            browser("通讯录", "app.html?id=1", false);

            assertTrue(item(rv, 1).performLongClick()); // consumed, so the press runs no tap too
            // Exactly one 完成 view must now show, which marks the tab's edit mode.
            View done = done();
            done.performClick();
            dialogShows("请选择您想要显示在首页的应用");
            // Eight picks, one over the limit of seven; tapping position 10 again below must
            // unselect it for the save to pass.
            for (int i : new int[]{1, 2, 3, 5, 6, 7, 8, 10}) {
                item(rv, i).performClick();
            }
            done.performClick();
            dialogShows("首页的应用不能超过7个");
            item(rv, 10).performClick();
            done.performClick();
            dialogShows("保存成功");
            assertEquals(0, shown(home.getWindow().getDecorView(), "完成"));
            // The seven picks at positions 1, 2, 3, 5, 6, 7 and 8 are saved as ids 1 to 7.
            assertEquals("[1,2,3,4,5,6,7]", serverUser("13800000001").get("home").toString());

            RecyclerView apps = tab(0).getView().findViewById(R.id.rv_apps);
            waitFor(() -> names(apps).size() == 8);
            assertEquals(Arrays.asList("通讯录", "公文处理", "会议室预约", "食堂菜单", "车辆预约", "报修服务", "余额查询", "更多"), names(apps));

            tab(2);
            item(rv, 1).performLongClick();
            done();
            // Back while editing must leave edit mode, hiding 完成, without finishing the home
            // screen.
            home.onBackPressed();
            assertEquals(0, shown(home.getWindow().getDecorView(), "完成"));
            assertFalse(home.isFinishing());
        } finally {
            synchronized (server) {
                serverUser("13800000001").add("home", saved);
            }
        }
    }

    @Test
    public void appsSettingsListsAndSaves() throws Exception {
        home = login("13800000001");
        JsonElement saved = serverUser("13800000001").get("home").deepCopy();
        try {
            Router.build("AppsSettings").go(home);
            AppsSettingsActivity settings = follow(AppsSettingsActivity.class);
            RecyclerView rv = settings.findViewById(R.id.recycler_view);
            waitFor(() -> !names(rv).isEmpty());
            assertEquals(Arrays.asList("通讯录", "公文处理", "会议室预约", "食堂菜单", "车辆预约", "报修服务", "余额查询", "快递代收", "班车时刻"), names(rv));
            // Positions come from names(rv).indexOf, which matches adapter positions only because
            // this list has no header. 会议室预约 is tapped twice, so only 班车时刻 is left chosen, as the
            // index check below expects.
            for (String name : new String[]{"会议室预约", "班车时刻", "会议室预约"}) {
                item(rv, names(rv).indexOf(name)).performClick();
            }
            views(settings.getWindow().getDecorView(), "确定").get(0).performClick();
            dialogShows("保存成功");
            assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
            View index = tab(0).getView();
            RecyclerView apps = index.findViewById(R.id.rv_apps);
            pull(index.findViewById(R.id.srl_container));
            waitFor(() -> names(apps).equals(Arrays.asList("班车时刻", "更多")));
        } finally {
            synchronized (server) {
                serverUser("13800000001").add("home", saved);
            }
        }
    }

    @Test
    public void profileShowsAndReloadsTheUserAndOpensItsPages() throws Exception {
        home = login("13800000001");
        View profile = tab(3).getView();
        TextView name = profile.findViewById(R.id.tv_name);
        assertEquals("张明", name.getText().toString());
        assertEquals("13800000001", ((TextView) profile.findViewById(R.id.tv_mobile)).getText().toString());
        assertTrue(((android.widget.ImageView) profile.findViewById(R.id.iv_avatar)).getDrawable() != null);
        try {
            synchronized (server) {
                // Renames the user on the server; the pull must then bring the new name into both
                // the view and the app's login user.
                serverUser("13800000001").addProperty("username", "张明明");
            }
            pull(profile.findViewById(R.id.srl_container));
            waitFor(() -> name.getText().toString().equals("张明明"));
            assertEquals("张明明", app.getLoginUser().getUsername());
        } finally {
            synchronized (server) {
                serverUser("13800000001").addProperty("username", "张明");
            }
        }
        click(profile, R.id.tv_usage);
        browser("使用说明", Api.H5_USEAGE, false);
        click(profile, R.id.tv_balance);
        browser("我的余额", Api.H5_BALANCE, false);
        click(profile, R.id.tv_balance_detail);
        browser("消费明细", Api.H5_BALANCE_DETAIL, false);
    }

    @Test
    public void profileChecksForUpdates() {
        home = login("13800000001");
        View profile = tab(3).getView();
        click(profile, R.id.tv_check_update);
        dialogShows("已经是最新版本");
        JsonObject version = server.data().getAsJsonObject("version");
        try {
            synchronized (server) {
                // Setting versioncode to 2 makes the next check offer 1.0.1; the finally block
                // writes back the fixed values 1 and 1.0.0, not a saved copy.
                version.addProperty("versioncode", 2);
                version.addProperty("version", "1.0.1");
            }
            click(profile, R.id.tv_check_update);
            dialogShows("发现新版本:1.0.1\n首个版本");
            assertEquals("立即更新", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        } finally {
            synchronized (server) {
                version.addProperty("versioncode", 1);
                version.addProperty("version", "1.0.0");
            }
        }
    }

    @Test
    public void logoutAsksTellsTheServerAndOpensLogin() throws Exception {
        home = login("13800000001");
        String token = app.getUserToken();
        click(tab(3).getView(), R.id.tv_logout);
        dialogShows("确定要退出登录吗？");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        follow(LoginActivity.class);
        assertFalse(app.isUserLogin());
        assertTrue(home.isFinishing());
        // A direct call with the old token, run synchronously on the test thread, must get code
        // 401, showing the server no longer accepts it.
        okhttp3.Request info = new okhttp3.Request.Builder().url(Api.USER_INFO).header("token", token).build();
        assertTrue(new OkHttpClient().newCall(info).execute().body().string().contains("\"code\":401"));
    }

    private Fragment tab(int i) {
        ((ViewGroup) home.findViewById(R.id.tab_bar)).getChildAt(i).performClick();
        // Flushes the main looper so the tab click's work, such as the pager switch, runs before
        // the fragment is read.
        shadowOf(getMainLooper()).idle();
        // getView on the result is non-null only if the adapter's getItem hands back the fragment
        // already in the pager, not a fresh one.
        return ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter()).getItem(i);
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, ?> adapter(RecyclerView rv) {
        // Unchecked cast: a different adapter type fails here with ClassCastException, while a
        // wrong item type fails only when an item is read.
        return (BaseQuickAdapter<T, ?>) rv.getAdapter();
    }

    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // Casts every row to Apps, so use it only on lists that hold Apps alone.
        for (Object app : adapter(rv).getData()) {
            names.add(((Apps) app).getName());
        }
        return names;
    }

    /** The item's view, scrolled into sight (binding the last row asks for the next page). */
    private static View item(RecyclerView rv, int position) {
        // Scroll then idle, since the layout pass that binds the row runs on the main looper; if
        // the row is still not laid out, findViewHolderForAdapterPosition gives null and this
        // throws.
        rv.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown views with this text. */
    private static ArrayList<View> views(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText walks only visible children and, for a TextView, matches text that
        // contains the string ignoring case, so longer texts that include it count too.
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    private static int shown(View root, String text) {
        return views(root, text).size();
    }

    private View done() {
        ArrayList<View> views = views(home.getWindow().getDecorView(), "完成");
        assertEquals(1, views.size());
        return views.get(0);
    }

    private static void click(View root, int id) {
        // Runs pending main-looper work first so the view is bound and current before the click.
        shadowOf(getMainLooper()).idle();
        root.findViewById(id).performClick();
    }

    /** Drags down from the top, as a user pulls to refresh; Robolectric runs the spinner's animation but not its end. */
    private static void pull(View srl) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Down at y 10, then moves in steps of 30 up to y 900, an 890-pixel drag; all events share
        // one timestamp.
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 900; y += 30) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        // Fails if the drag did not start a refresh, for example because the list could still
        // scroll up.
        assertTrue(((SwipeRefreshLayout) srl).isRefreshing());
        // Looked up on View, where it is declared protected; invoke still dispatches virtually, so
        // an override in the spinner's class runs.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < ((ViewGroup) srl).getChildCount(); i++) {
            if (((ViewGroup) srl).getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(((ViewGroup) srl).getChildAt(i));
            }
        }
    }

    private Intent started(Class<?> type) {
        // peekNextStartedActivity leaves the intent queued and getNextStartedActivity then takes
        // it off, so each call consumes one started activity in order and a leftover intent from
        // an earlier click fails the class check.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void browser(String title, String url, boolean toolbar) {
        Intent intent = started(BrowserActivity.class);
        assertEquals(title, intent.getStringExtra("title"));
        // Only the url's ending is compared; the full url serves as the assertion message.
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").endsWith(url));
        // getBooleanExtra defaults to true, so an intent with no showToolbar extra passes when
        // toolbar is true.
        assertEquals(toolbar, intent.getBooleanExtra("showToolbar", true));
    }
}
