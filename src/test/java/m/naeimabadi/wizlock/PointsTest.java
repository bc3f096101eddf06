/*
 * Exercises the my-points tab and the screens it or the options menu opens, each against a fresh
 * backend with a registered user. Helpers first create state for the screens to show. visit runs
 * an ad's countdown so the backend records a visit and points; takeDeal claims a coupon and
 * returns its code. open and fromMenu turn a tap into the start request and build the activity it
 * names. Tests then check rows, dialogs, the clipboard, the stored score and the backend's score.
 * Some waits read the shared lists on setting to know when asynchronous replies have been applied.
 */
package m.naeimabadi.wizlock;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The my-points tab and the screens it and the options menu open: history, pocket, invitations, favourites, coupons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PointsTest {

    /**
     * A fresh backend per test; its score and setScore are how tests set and check points.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The user is registered before each test body, so every test starts with a score of zero
        // unless it sets one.
        server = Host.startBackend();
        AdsTest.register(server);
    }

    @After
    public void tearDown() {
        // Only the server needs stopping; screens built here are left to Robolectric.
        server.stop();
    }

    static AndroidDataItems ad(String id) {
        // Looks the ad up in the stored get_score list by its first DS entry; get() fails the test
        // if the id isn't stored.
        return AdsTest.stored("get_score").stream().filter(a -> a.DS.get(0).equals(id)).findFirst().get();
    }

    static Intent details(String id) {
        // The details screen gets the ad's id and its seventh DS entry as content, the same extras
        // the collect tab passes.
        return new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class)
                .putExtra("ADV_ID", id).putExtra("ADV_Content", ad(id).DS.get(6));
    }

    /** Reads the ad to the end of its countdown in the ad details screen; the backend then counts it as visited. */
    static void visit(String id) {
        InformationActivity details = AdsTest.openDetails(details(id));
        // Idles the countdown's seconds plus one; a 15 s ad idles 16 s.
        shadowOf(details.getMainLooper()).idleFor(Duration.ofSeconds(ad(id).DI.get(2) + 1));
        // The visit counts as done once the id leaves the stored today's list, which happens after
        // the backend's reply.
        assertTrue(Host.idleUntil(() -> AdsTest.stored("get_score2").stream().noneMatch(a -> a.DS.get(0).equals(id))));
    }

    /** Asks for the ad's deal in the ad details screen; the backend hands out a coupon code. */
    static String takeDeal(String id) {
        AdsTest.openDetails(details(id)).findViewById(R.id.textView_Ben_Deals).performClick();
        Dialog dialog = StartUpTest.waitForDialog(R.id.Title);
        String text = StartUpTest.dialogText(dialog);
        dialog.findViewById(R.id.linearLayout_yes).performClick();
        // The code is the dialog text's last space-separated word: "... code AB12CD" yields
        // "AB12CD".
        return text.substring(text.lastIndexOf(' ') + 1);
    }

    /** The main screen once the collect tab has today's ads. */
    static Activity main() {
        Activity main = AdsTest.openMainScreen();
        AdsTest.rows(main, R.id.collect_List);
        return main;
    }

    /** Taps a view of the my-points tab and builds the screen it starts. */
    static <T extends Activity> T open(Activity main, int tile, Class<T> screen) {
        main.findViewById(tile).performClick();
        Intent intent = StartUpTest.waitForStart();
        // The tap must request exactly this screen; the activity is then built from that request
        // so it receives the app's extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Picks the options-menu entry that opens the screen and builds it. */
    static <T extends Activity> T fromMenu(Activity main, Class<T> screen) {
        shadowOf(main).clickMenuItem(Arrays.asList(MainActivity.MENU).indexOf(screen));
        Intent intent = StartUpTest.waitForStart();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static List<String> titles(List<View> rows, int id) {
        // One string per row, taken from the view with this id, in row order.
        return rows.stream().map(r -> AdsTest.text(r, id)).collect(Collectors.toList());
    }

    @Test
    public void myPointsShowsTheScoreTheCollectTabEarnedAndItsTileOpensTheCategories() throws Exception {
        Activity main = main();
        Intent read = AdsTest.tapAd(main, "text");
        visit(read.getStringExtra("ADV_ID"));
        long earned = Long.parseLong(ad(read.getStringExtra("ADV_ID")).DS.get(12));
        // A fresh user's backend score equals the points of the single ad visited.
        assertEquals(earned, server.score(AdsTest.NUMBER));

        CategoriesTest.toTab(main, Fragments.MainMyPointsFragment.class);
        TextView score = (TextView) main.findViewById(R.id.textView_score);
        // The tab loads the score from the backend, so the test waits until the text equals the
        // earned points.
        assertTrue(Host.idleUntil(() -> score.getText().toString().equals("" + earned)));
        // The price is ten times the points with a space on each side: 20 points shows " 200 ".
        assertEquals(" " + earned * 10 + " ", ((TextView) main.findViewById(R.id.textView_price)).getText().toString());
        Host.screenshot(main, "my-points");
        byte[] coin = new byte[12];
        assertEquals(12, main.getResources().openRawResource(R.raw.coin).read(coin));
        // Bytes 4–7 hold the file length, so they are masked; (?s) lets the dots match newline
        // bytes too.
        assertEquals("the coin sound is a WAV file", "RIFF....WAVE", new String(coin, "US-ASCII").replaceAll("(?s)^(RIFF).{4}", "$1...."));
        // The host plays it: Robolectric's media player needs to be told the sound's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        // This tap plays the coin sound and shows a toast.
        main.findViewById(R.id.show_message).performClick();
        assertEquals("دوست عزیز جهت استفاده از ویز خود میتوانید به قسمت استفاده از ویز مراجعه کنید.", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.linearLayout_favorite).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // The favourite tile switches the main pager to the favourites tab, found by its class in
        // MainActivity.TABS.
        assertEquals(Arrays.asList(MainActivity.TABS).indexOf(Fragments.MainFavoriteFragment.class), pager.getCurrentItem());
    }

    @Test
    public void myPointsStoresTheScoreEvenWhenTheMainScreenIsClosedBeforeItsReply() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The main screen is built from the start the splash requests, as at app launch.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, StartUpTest.waitForStart()).setup();
        AdsTest.rows(screen.get(), R.id.collect_List);
        server.setScore(AdsTest.NUMBER, 70);
        CategoriesTest.toTab(screen.get(), Fragments.MainMyPointsFragment.class);
        // The screen is destroyed before the score reply arrives; the reply must still be written
        // to preferences.
        screen.pause().stop().destroy();
        assertTrue(Host.idleUntil(() -> AdsTest.prefs().getString("score", "").equals("70")));
    }

    @Test
    public void historyListsTheVisitedAdsPageByPageAndARowOpensTheAd() throws Exception {
        Activity main = main();
        // Four visited ads, enough for history to need a second page.
        for (String id : new String[]{"101", "102", "107", "108"}) {
            visit(id);
        }
        CategoriesTest.toTab(main, Fragments.MainMyPointsFragment.class);
        HistoryActivity history = open(main, R.id.linearLayout_history, HistoryActivity.class);
        List<String> expected = Arrays.asList("پیتزای خانوادگی", "صرفه‌جویی در مصرف آب", "فروش ویژه گوشی همراه", "نانوایی سنگک محله");
        // The second page is only requested as the list scrolls, so the test waits until all four
        // are held.
        assertTrue("the second page follows the first as the list scrolls", Host.idleUntil(() -> setting.historyList.size() == 4));
        assertEquals(expected, titles(CategoriesTest.allRows(history, R.id.history_List, R.id.title), R.id.title));
        Host.screenshot(history, "history");
        // Refresh asks for the first page again and then pages on: each visited ad is listed once.
        history.findViewById(R.id.imageview_refresh).performClick();
        Host.idleFor(500);
        assertEquals(expected, titles(CategoriesTest.allRows(history, R.id.history_List, R.id.title), R.id.title));

        // The fourth row is ad 101, the earliest visited; its row shows 20 points and opens that
        // ad.
        View row = AdsTest.rows(history, R.id.history_List).get(3);
        assertEquals("20", AdsTest.text(row, R.id.score));
        row.findViewById(R.id.linearLayout_show_adv).performClick();
        Intent intent = StartUpTest.waitForStart();
        assertEquals(InformationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("ADV_ID"));
    }

    @Test
    public void favouriteFromHistoryIsListedInFavouritesAndRemovedThere() throws Exception {
        Activity main = main();
        visit("102");
        CategoriesTest.toTab(main, Fragments.MainMyPointsFragment.class);
        HistoryActivity history = open(main, R.id.linearLayout_history, HistoryActivity.class);
        View row = CategoriesTest.allRows(history, R.id.history_List, R.id.title).get(0);
        row.findViewById(R.id.nofavorite).performClick();
        // The toggle flips at once in the row, before the backend replies.
        assertEquals(View.VISIBLE, row.findViewById(R.id.favorite).getVisibility());
        Host.idleFor(500);

        FavoriteActivity favourites = fromMenu(main, FavoriteActivity.class);
        List<View> rows = CategoriesTest.allRows(favourites, R.id.favorite_List, R.id.title);
        assertEquals(Arrays.asList("فروش ویژه گوشی همراه"), titles(rows, R.id.title));
        Host.screenshot(favourites, "favourites");
        rows.get(0).findViewById(R.id.favorite).performClick();
        // Removing in the favourites screen empties the shared list once the reply is applied.
        assertTrue(Host.idleUntil(() -> setting.favoriteSubgroupList.isEmpty()));

        FavoriteActivity again = fromMenu(main, FavoriteActivity.class);
        TextView empty = (TextView) again.findViewById(R.id.show_message);
        // A newly built favourites screen asks the backend again and shows the empty message.
        assertTrue("the backend no longer lists it", Host.idleUntil(() -> empty.getVisibility() == View.VISIBLE));
    }

    @Test
    public void twoFavouritesRemovedBeforeEitherReplyAreBothGone() throws Exception {
        Activity main = main();
        visit("101");
        visit("102");
        CategoriesTest.toTab(main, Fragments.MainMyPointsFragment.class);
        HistoryActivity history = open(main, R.id.linearLayout_history, HistoryActivity.class);
        for (View row : CategoriesTest.allRows(history, R.id.history_List, R.id.title)) {
            // Both ads are marked favourite by taps that go out before either reply returns.
            row.findViewById(R.id.nofavorite).performClick();
        }
        Host.idleFor(500);

        FavoriteActivity favourites = fromMenu(main, FavoriteActivity.class);
        List<View> rows = CategoriesTest.allRows(favourites, R.id.favorite_List, R.id.title);
        assertEquals(2, rows.size());
        for (View row : rows) {
            // Both removals are sent before any reply; the list must end empty.
            row.findViewById(R.id.favorite).performClick();
        }
        assertTrue("each reply removes its own row", Host.idleUntil(() -> setting.favoriteSubgroupList.isEmpty()));
    }

    @Test
    public void pocketListsTheWonCouponAndOpensItsUsagePage() throws Exception {
        Activity main = main();
        String code = takeDeal("102");

        CategoriesTest.toTab(main, Fragments.MainMyPointsFragment.class);
        PocketActivity pocket = open(main, R.id.linearLayout_pocket, PocketActivity.class);
        List<View> rows = CategoriesTest.allRows(pocket, R.id.pocket_List, R.id.title);
        assertEquals(Arrays.asList("فروش ویژه گوشی همراه"), titles(rows, R.id.title));
        Host.screenshot(pocket, "pocket");
        // Refreshing reloads the pocket; the coupon must still appear once, not twice.
        pocket.findViewById(R.id.imageview_refresh).performClick();
        Host.idleFor(500);
        rows = CategoriesTest.allRows(pocket, R.id.pocket_List, R.id.title);
        assertEquals("a refresh lists the coupon once", Arrays.asList("فروش ویژه گوشی همراه"), titles(rows, R.id.title));
        rows.get(0).findViewById(R.id.linearLayout_select).performClick();
        Dialog dialog = StartUpTest.waitForDialog(R.id.codeCopon);
        // The coupon dialog shows the same code the deal dialog gave.
        assertEquals(code, ((TextView) dialog.findViewById(R.id.codeCopon)).getText().toString());

        dialog.findViewById(R.id.linearLayout_usage).performClick();
        Intent intent = StartUpTest.waitForStart();
        assertEquals(CoponUsageHelpActivity.class.getName(), intent.getComponent().getClassName());
        Activity usage = Robolectric.buildActivity(CoponUsageHelpActivity.class, intent).setup().get();
        WebView web = (WebView) usage.findViewById(R.id.webView);
        // The usage page loads the URL passed in the intent's CoponUrl extra.
        assertEquals(intent.getStringExtra("CoponUrl"), shadowOf(web).getLastLoadedUrl());
        // The URL is fetched from the test itself to check that the backend's page has the usage
        // text.
        assertTrue(new String(new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8")
                .contains("ارائه این کد"));
    }

    /** The invite code the invitation screen shows once the backend has answered. */
    static String ownCode(InvideToFriendsActivity invite) {
        TextView code = (TextView) invite.findViewById(R.id.maincode);
        // The code is filled by a backend reply; a six-character text marks it as loaded.
        assertTrue(Host.idleUntil(() -> code.length() == 6));
        return code.getText().toString();
    }

    @Test
    public void inviteShowsTheUsersCodeAndSharesIt() throws Exception {
        Activity main = CategoriesTest.openTab(Fragments.MainMyPointsFragment.class);
        InvideToFriendsActivity invite = open(main, R.id.linearLayout_invitation, InvideToFriendsActivity.class);
        String code = ownCode(invite);
        Host.screenshot(invite, "invite");
        assertTrue("no friend has used it yet", Host.visibleTexts(invite).stream().anyMatch(t -> t.contains(":0 نفر")));

        invite.findViewById(R.id.send).performClick();
        Intent chooser = StartUpTest.nextStarted();
        // Sharing starts a chooser; the share intent inside it carries the code in its text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));

        InvideToFriendsActivity again = open(main, R.id.linearLayout_invitation, InvideToFriendsActivity.class);
        // A second opening must show the same code, not a newly issued one.
        assertEquals("the code stays the user's", code, ownCode(again));
    }

    @Test
    public void couponListShowsTheDetailAndCopiesTheCode() throws Exception {
        Activity main = main();
        String first = takeDeal("102");
        String second = takeDeal("108");

        CoponActivity coupons = fromMenu(main, CoponActivity.class);
        List<View> rows = CategoriesTest.allRows(coupons, R.id.copon_List, R.id.NameCopon);
        assertEquals(2, rows.size());
        Host.screenshot(coupons, "coupons");
        // The second row is the second deal, for ad 108; its dialog shows that code and that ad's
        // name.
        rows.get(1).findViewById(R.id.linearLayout_show_detail).performClick();
        Dialog dialog = StartUpTest.waitForDialog(R.id.codeCopon);
        assertEquals(second, ((TextView) dialog.findViewById(R.id.codeCopon)).getText().toString());
        assertEquals("پیتزای خانوادگی", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        assertFalse(((TextView) dialog.findViewById(R.id.validityDate)).getText().toString().isEmpty());

        dialog.findViewById(R.id.linearLayout_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts exactly the code on the clipboard as the first clip item.
        assertEquals(second, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Each deal issues its own code.
        assertFalse(first.equals(second));
    }

    /** Enters the code in the referrer screen; returns the message the backend answers with. */
    static String enterReferrer(IntroduceToFriendsActivity screen, String code) {
        ((TextView) screen.findViewById(R.id.code)).setText(code);
        // The previous dialog is remembered so that only a new one with a message text counts as
        // the answer.
        Dialog before = Host.shownDialog();
        screen.findViewById(R.id.send).performClick();
        assertTrue(Host.idleUntil(() -> Host.shownDialog() != null && Host.shownDialog() != before
                && Host.shownDialog().findViewById(R.id.txt_dia) != null));
        Dialog dialog = Host.shownDialog();
        String text = StartUpTest.dialogText(dialog);
        dialog.findViewById(R.id.linearLayout_yes).performClick();
        return text;
    }

    @Test
    public void referrerCodeCreditsItsOwnerOnceAndUnknownOrEmptyCodesAreRefused() throws Exception {
        Activity main = CategoriesTest.openTab(Fragments.MainMyPointsFragment.class);
        String code = ownCode(open(main, R.id.linearLayout_invitation, InvideToFriendsActivity.class));
        String friend = "989351112233";
        // A second user is registered; the referrer screen then enters the first user's code as
        // this friend.
        AdsTest.register(server, "09351112233", friend);

        IntroduceToFriendsActivity referrer = fromMenu(main, IntroduceToFriendsActivity.class);
        Host.screenshot(referrer, "referrer");
        ((TextView) referrer.findViewById(R.id.code)).setText("  ");
        // Blank input must not be sent: no dialog appears after 300 ms.
        referrer.findViewById(R.id.send).performClick();
        Host.idleFor(300);
        assertNull("an empty code is not sent", Host.shownDialog());
        assertTrue(enterReferrer(referrer, "12345").contains("یافت نشد"));
        // An unknown code changes no score.
        assertEquals(0, server.score(AdsTest.NUMBER));

        assertTrue(enterReferrer(referrer, code).contains("ثبت شد"));
        // The code's owner gets 50 on the backend, while the stored score on this device stays
        // "0".
        assertEquals("the owner of the code is credited", 50, server.score(AdsTest.NUMBER));
        assertEquals("0", AdsTest.prefs().getString("score", ""));
        // Entering the same code again is refused and credits nobody.
        assertTrue(enterReferrer(referrer, code).contains("پیش‌تر"));
        assertEquals("only once", 50, server.score(AdsTest.NUMBER));
        assertEquals(0, server.score(friend));
    }
}
