/*
 * Tests of the categories tab against the local backend: each opens the main screen, switches the
 * pager to a tab and clicks the follow buttons or the banner's verify and cancel buttons. Checks
 * read the rows' titles and the follow buttons' visibility. They also read the lock-screen list
 * stored in preferences. Persistence is checked with restart(), which resets setting's static
 * fields through Host.newProcess but keeps preferences.
 */
package m.naeimabadi.wizlock;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The categories tab: following categories and the banner that brings their ads to the lock screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoriesTest {

    /**
     * A fresh backend is started in setUp and stopped in tearDown for each test.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startBackend();
        AdsTest.register(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the main screen and moves its pager to the tab that holds the given fragment. */
    static Activity openTab(Class<?> fragment) {
        // Waits for the main list's rows before switching, so the first tab has loaded.
        Activity main = AdsTest.openMainScreen();
        AdsTest.rows(main, R.id.collect_List);
        toTab(main, fragment);
        return main;
    }

    /**
     * The tab index is the fragment's position in MainActivity.TABS; the switch is made without a
     * smooth scroll.
     */
    static void toTab(Activity main, Class<?> fragment) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(Arrays.asList(MainActivity.TABS).indexOf(fragment), false);
    }

    /**
     * The rows once every page has come: the lists draw their last row as a spinner until an empty
     * page tells them the end; laying a list out asks for the next page.
     */
    static List<View> allRows(Activity activity, int listId, int textId) {
        // A one-element array lets the lambda keep the rows it last read; they are returned once
        // no row lacks textId, that is, when the trailing spinner row is gone.
        List<View>[] rows = new List[1];
        assertTrue(Host.idleUntil(() -> (rows[0] = AdsTest.rows(activity, listId)).stream().allMatch(r -> r.findViewById(textId) != null)));
        return rows[0];
    }

    /** The categories tab's row of the given title. */
    static View category(Activity main, String title) {
        // Linear search by title; a missing title fails the test with an AssertionError.
        for (View row : AdsTest.rows(main, R.id.favorite_List)) {
            if (AdsTest.text(row, R.id.title).equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no category " + title);
    }

    /**
     * Followed means the followed button shows and the follow button does not; both conditions are
     * needed.
     */
    static boolean followed(View row) {
        return row.findViewById(R.id.followed).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.follow).getVisibility() != View.VISIBLE;
    }

    /** A new process of the app on the same device: the app's static state is gone, its preferences stay. */
    static Activity restart() throws IllegalAccessException {
        // Static state is reset but preferences stay, so only what the app stored can survive.
        Host.newProcess();
        return openTab(Fragments.MainFavoriteFragment.class);
    }

    @Test
    public void followingReachesTheBackendAndTheBannerMergesTheCategorysAds() throws Exception {
        Activity main = openTab(Fragments.MainFavoriteFragment.class);
        List<View> rows = AdsTest.rows(main, R.id.favorite_List);
        assertEquals(Arrays.asList("خوراکی", "فناوری", "فرهنگی"),
                rows.stream().map(r -> AdsTest.text(r, R.id.title)).collect(Collectors.toList()));
        assertEquals("موبایل، رایانه و اینترنت", AdsTest.text(rows.get(1), R.id.contexnt));
        assertFalse(followed(rows.get(1)));
        Host.screenshot(main, "categories");

        View banner = main.findViewById(R.id.updateAdv);
        // The banner stays hidden until a category is followed.
        assertEquals(View.GONE, banner.getVisibility());
        rows.get(1).findViewById(R.id.follow).performClick();
        assertTrue(followed(rows.get(1)));
        assertEquals("the banner offers the new category's ads", View.VISIBLE, banner.getVisibility());
        // Waits for setting.can_click before the banner's verify button is clicked; the wait's
        // result is not checked.
        Host.idleUntil(() -> setting.can_click);

        main.findViewById(R.id.verify).performClick();
        assertTrue(Host.idleUntil(() -> banner.getVisibility() == View.GONE));
        List<String> lockList = AdsTest.stored("get_score2").stream().map(a -> a.DS.get(0)).collect(Collectors.toList());
        // The followed category's ads 109 and 110 go first in the lock-screen list; today's 101 to
        // 108 stay, and the set size equal to the list size shows no id repeats.
        assertEquals("the followers' ads come first", Arrays.asList("109", "110"), lockList.subList(0, 2));
        assertTrue("today's ads stay", lockList.containsAll(Arrays.asList("101", "102", "103", "104", "105", "106", "107", "108")));
        assertEquals("each ad once (the vip poll may add its own)", new HashSet<>(lockList).size(), lockList.size());

        Activity again = restart();
        assertTrue("the follow survives a restart", followed(category(again, "فناوری")));
        assertFalse(followed(category(again, "خوراکی")));
    }

    @Test
    public void unfollowingSurvivesARestartAndAskForNoAds() throws Exception {
        Activity main = openTab(Fragments.MainFavoriteFragment.class);
        // Following and then pressing cancel hides the banner but keeps the follow, as the check
        // after the restart shows.
        category(main, "فرهنگی").findViewById(R.id.follow).performClick();
        Host.idleUntil(() -> setting.can_click);
        main.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.updateAdv).getVisibility());

        Activity again = restart();
        View row = category(again, "فرهنگی");
        assertTrue(followed(row));
        // Clicking the followed button unfollows; the banner stays hidden since there is nothing
        // to add.
        row.findViewById(R.id.followed).performClick();
        Host.idleUntil(() -> setting.can_click);
        assertFalse(followed(row));
        assertEquals("unfollowing offers nothing", View.GONE, again.findViewById(R.id.updateAdv).getVisibility());

        assertFalse("the unfollow survives a restart", followed(category(restart(), "فرهنگی")));
    }

    @Test
    public void afterEveryTabHasLoadedTheCategoriesAndServicesShowEachEntryOnce() {
        Activity main = AdsTest.openMainScreen();
        AdsTest.rows(main, R.id.collect_List);
        // Every tab is visited and given 1.5 seconds to load, so a second load of the categories
        // or services would show as extra rows.
        for (Class<?> tab : MainActivity.TABS) {
            toTab(main, tab);
            Host.idleFor(1500);
        }
        toTab(main, Fragments.MainFavoriteFragment.class);
        List<View> rows = AdsTest.rows(main, R.id.favorite_List);
        assertEquals(Arrays.asList("خوراکی", "فناوری", "فرهنگی"),
                rows.stream().map(r -> AdsTest.text(r, R.id.title)).collect(Collectors.toList()));
        toTab(main, Fragments.MainUsePointFragment.class);
        // The services tab shows exactly four rows after all tabs have loaded.
        assertEquals(4, AdsTest.rows(main, R.id.services_List).size());
    }
}
