/*
 * Exercises the use-points tab of the main screen and the screens it opens, against a backend
 * started and prepared in setUp. Scores are kept on both sides: on the backend, and as a string in
 * the stored preferences. useTab, tile, openProfile, saveProfile and chargeItems chain one
 * another, so a test reaches a screen in the state the app requires. For example, charge sub-items
 * open only after a profile has been saved. Purchases are checked to lower both scores,
 * client-side refusals to send nothing, and backend refusals to leave the stored score as it was.
 * Help and terms pages and the Persian calendar and picker are also covered.
 */
package m.naeimabadi.wizlock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static m.naeimabadi.wizlock.AdsTest.NUMBER;
import static m.naeimabadi.wizlock.AdsTest.prefs;
import static m.naeimabadi.wizlock.AdsTest.rows;
import static m.naeimabadi.wizlock.AdsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The use-points tab and what it opens: services, wiz-chance, banking, profile; settings, help and terms. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Positions of the tiles in services_List, in the order the icons are checked in the first
     * test; position 1 is not used here.
     */
    static final int CHARGE = 0, BANK = 2, GIFT = 3;

    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startBackend();
        // Runs the preparation shared with AdsTest against this test's fresh backend, before any
        // test opens the main screen.
        AdsTest.register(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The main screen on the use-points tab, its service tiles laid out. */
    static Activity useTab() {
        Activity main = AdsTest.openMainScreen();
        // The returned rows are discarded; the call happens before the pager moves to page 1, the
        // use-points tab.
        AdsTest.rows(main, R.id.collect_List);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        return main;
    }

    /**
     * The image inside a service row is the view that takes the tap.
     */
    static View tile(Activity main, int index) {
        return rows(main, R.id.services_List).get(index).findViewById(R.id.image);
    }

    /** Score on both sides, as the my-points tab stores the backend's score. */
    void score(long wiz) {
        // Both sides are set so they agree; tests that need them to differ call server.setScore on
        // its own afterwards.
        server.setScore(NUMBER, wiz);
        // Stored as a string, so 1000 is kept as "1000"; commit writes synchronously before the
        // screen reads it.
        prefs().edit().putString("score", "" + wiz).commit();
    }

    /** The message of the dialog on top; "" while none, or the loading dialog, shows. */
    static String message() {
        // Both "no dialog" and "a dialog without txt_dia" yield "".
        Dialog dialog = Host.shownDialog();
        View text = dialog == null ? null : dialog.findViewById(R.id.txt_dia);
        return text == null ? "" : ((TextView) text).getText().toString();
    }

    /**
     * Waits for a dialog holding viewId, taps its yes button, and returns the dialog for further
     * checks.
     */
    static Dialog tapDialogYes(int viewId) {
        Dialog dialog = StartUpTest.waitForDialog(viewId);
        dialog.findViewById(R.id.linearLayout_yes).performClick();
        return dialog;
    }

    /** Opens the profile through the use tab's "complete your profile" dialog. */
    static ProfileActivity openProfile(Activity main) {
        // While no profile is saved, the charge tile shows the complete-profile dialog rather than
        // opening the sub-items that chargeItems reaches.
        tile(main, CHARGE).performClick();
        Dialog dialog = StartUpTest.waitForDialog(R.id.oktext);
        assertEquals("تکمیل پروفایل", ((TextView) dialog.findViewById(R.id.Title)).getText().toString());
        dialog.findViewById(R.id.linearLayout_yes).performClick();
        Intent intent = StartUpTest.waitForStart();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        return loadedProfile(intent);
    }

    static ProfileActivity loadedProfile(Intent intent) {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // A filled mobile field is taken as the sign that the profile has finished loading.
        assertTrue(Host.idleUntil(() -> ((TextView) profile.findViewById(R.id.mobile)).length() > 0));
        return profile;
    }

    /**
     * The opener click must reveal the list; the item click passes the position as the row id too.
     */
    static void pick(Activity screen, int opener, int listId, int position) {
        screen.findViewById(opener).performClick();
        ListView list = (ListView) screen.findViewById(listId);
        assertEquals(View.VISIBLE, list.getVisibility());
        list.performItemClick(null, position, position);
    }

    static ListView cities(Activity profile) {
        return (ListView) profile.findViewById(R.id.listview_Shahr);
    }

    /** Fills and saves the profile: Isfahan / Kashan, female, born 1370/5/12. */
    static void saveProfile(ProfileActivity profile) {
        ((TextView) profile.findViewById(R.id.name)).setText("مریم رضایی");
        ((TextView) profile.findViewById(R.id.job)).setText("معلم");
        profile.findViewById(R.id.female).performClick();
        pick(profile, R.id.textView_Ostan, R.id.listview_Ostan, 1);
        // The state chosen at position 1 must reload the city list to exactly two entries, with
        // the expected first city.
        assertTrue("the chosen state's cities", Host.idleUntil(() -> cities(profile).getAdapter() != null
                && cities(profile).getAdapter().getCount() == 2 && cities(profile).getAdapter().getItem(0).equals("اصفهان")));
        pick(profile, R.id.textView_Shahr, R.id.listview_Shahr, 1);

        // The picker's children are day, month and year. They are set year first, then month, then
        // day, because the day range follows the month's length.
        profile.findViewById(R.id.date).performClick();
        Dialog picker = StartUpTest.waitForDialog(R.id.persianDatePicker_single_row_date_picker);
        PersianDatePicker dp = (PersianDatePicker) picker.findViewById(R.id.persianDatePicker_single_row_date_picker);
        ((NumberPicker) dp.getChildAt(2)).setValue(1370);
        ((NumberPicker) dp.getChildAt(1)).setValue(5);
        ((NumberPicker) dp.getChildAt(0)).setValue(12);
        picker.findViewById(R.id.linearLayout_BtnPickDate_single_row_date_picker).performClick();
        // The date shows as year/month/day without zero padding.
        assertEquals("1370/5/12", ((TextView) profile.findViewById(R.id.date)).getText().toString());

        profile.findViewById(R.id.button_save).performClick();
        // A successful save finishes the activity.
        assertTrue(Host.idleUntil(profile::isFinishing));
    }

    @Test
    public void useTabListsServicesADisabledOneSaysSoAndAnIncompleteProfileOpensTheProfile() {
        Activity main = useTab();
        List<View> tiles = rows(main, R.id.services_List);
        assertEquals(4, tiles.size());
        for (String icon : new String[]{"srv_charge.png", "srv_net.png", "srv_bank.png", "srv_gift_off.png"}) {
            // Each icon must be downloaded into .WizLock/service under external storage; the test
            // waits for each file in turn.
            File file = new File(android.os.Environment.getExternalStorageDirectory(), ".WizLock/service/" + icon);
            assertTrue("icon fetched into .WizLock/service: " + icon, Host.idleUntil(file::isFile));
        }

        // The gift tile is disabled: it gives a toast and starts no activity.
        tile(main, GIFT).performClick();
        assertEquals("این خدمت فعلا فعال نیست، خدمت دیگری را انتخاب نمایید", ShadowToast.getTextOfLatestToast());
        assertEquals(null, StartUpTest.nextStarted());

        openProfile(main);
    }

    @Test
    public void profileReadsChangesWithThePersianDatePickerSavesAndReadsBack() {
        ProfileActivity profile = openProfile(useTab());
        assertEquals("09121234567", ((TextView) profile.findViewById(R.id.mobile)).getText().toString());
        // The placeholder stays until a date is chosen.
        assertEquals("روز / ماه / سال", ((TextView) profile.findViewById(R.id.date)).getText().toString());

        saveProfile(profile);
        assertTrue(prefs().getBoolean("MyProfile", false));

        // A fresh activity must read back every saved field.
        ProfileActivity again = loadedProfile(new Intent(profile, ProfileActivity.class));
        assertEquals("مریم رضایی", ((TextView) again.findViewById(R.id.name)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.female)).isChecked());
        assertEquals("معلم", ((TextView) again.findViewById(R.id.job)).getText().toString());
        assertEquals("اصفهان", ((TextView) again.findViewById(R.id.textView_Ostan)).getText().toString());
        assertEquals("کاشان", ((TextView) again.findViewById(R.id.textView_Shahr)).getText().toString());
        assertEquals("1370/5/12", ((TextView) again.findViewById(R.id.date)).getText().toString());
        again.findViewById(R.id.date).performClick();
        Dialog picker = StartUpTest.waitForDialog(R.id.persianDatePicker_single_row_date_picker);
        PersianDatePicker dp = (PersianDatePicker) picker.findViewById(R.id.persianDatePicker_single_row_date_picker);
        assertEquals("the picker opens on the stored date", "1370/5/12", dp.getDisplayPersianDate().getPersianShortDate());
    }

    @Test
    public void aProfileWithoutANameOrWithANewStateButNoCityOfItIsRefused() {
        ProfileActivity profile = openProfile(useTab());
        // Saving with an empty name is refused first, through a dialog.
        profile.findViewById(R.id.button_save).performClick();
        assertEquals("شما باید نام خود را وارد نمایید.", StartUpTest.dialogText(Host.shownDialog()));
        tapDialogYes(R.id.oktext);
        saveProfile(profile);
        ProfileActivity again = loadedProfile(new Intent(profile, ProfileActivity.class));
        // Picking the state at position 2 reloads a different city list. Saving without choosing
        // one of its cities is refused, and the activity stays open.
        pick(again, R.id.textView_Ostan, R.id.listview_Ostan, 2);
        assertTrue(Host.idleUntil(() -> cities(again).getAdapter() != null && cities(again).getAdapter().getItem(0).equals("شیراز")));
        again.findViewById(R.id.button_save).performClick();
        Dialog refused = StartUpTest.waitForDialog(R.id.txt_dia);
        assertEquals("شهری از استان فارس انتخاب کنید.", StartUpTest.dialogText(refused));
        assertFalse(again.isFinishing());

        ProfileActivity third = loadedProfile(new Intent(profile, ProfileActivity.class));
        // A third load still shows the earlier state, so the refused save changed nothing stored.
        assertEquals("اصفهان", ((TextView) third.findViewById(R.id.textView_Ostan)).getText().toString());
    }

    /** The sub-items of the charge service, opened from its tile once the profile is complete. */
    Activity chargeItems() {
        Activity main = useTab();
        // The profile is saved first, so this tap on the charge tile opens the sub-items. The
        // extra key is read as spelled, "srvice_code".
        saveProfile(openProfile(main));
        tile(main, CHARGE).performClick();
        Intent intent = StartUpTest.waitForStart();
        assertEquals(ServiceSubItemActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("charge", intent.getStringExtra("srvice_code"));
        return Robolectric.buildActivity(ServiceSubItemActivity.class, intent).setup().get();
    }

    @Test
    public void subItemsListAndBuyingStoresTheNewScoreWhileTooFewWizShowTheAppsMessageAndSendNothing() {
        // 1000 covers the first item's price of 100.
        score(1000);
        Activity items = chargeItems();
        List<View> rows = rows(items, R.id.subservice_List);
        assertEquals(2, rows.size());
        assertEquals("شارژ ۱۰۰۰ تومانی", text(rows.get(0), R.id.title));
        // The score text carries a trailing space.
        assertEquals("100 ویز ", text(rows.get(0), R.id.score));

        rows.get(0).findViewById(R.id.not_used_service).performClick();
        tapDialogYes(R.id.linearLayout_no);
        // 1000 − 100 = 900 must show on the backend, then on screen and in the stored score.
        assertTrue(Host.idleUntil(() -> server.score(NUMBER) == 900));
        assertTrue(Host.idleUntil(() -> "900".equals(text(items.getWindow().getDecorView(), R.id.textView_score))));
        assertEquals("900", prefs().getString("score", ""));
        assertTrue(Host.idleUntil(() -> message().contains("کد شارژ")));
        // Closing the purchase result keeps it from being read by later waits.
        Host.shownDialog().dismiss();
        PocketActivity pocket = PointsTest.open(CategoriesTest.openTab(Fragments.MainMyPointsFragment.class),
                R.id.linearLayout_pocket, PocketActivity.class);
        // The item bought above must be listed in the pocket, reached through the my-points tab.
        assertEquals("the bought item is in the pocket", Arrays.asList("شارژ ۱۰۰۰ تومانی"),
                PointsTest.titles(CategoriesTest.allRows(pocket, R.id.pocket_List, R.id.title), R.id.title));

        // Only the backend is raised to 5000 while the stored score stays 900. The earn-wiz dialog
        // appears and the backend score is unchanged, so no request was made.
        server.setScore(NUMBER, 5000);
        rows.get(1).findViewById(R.id.linearLayout_show).performClick();
        Dialog message = StartUpTest.waitForDialog(R.id.textView2);
        assertEquals("کسب ویز", ((TextView) message.findViewById(R.id.Title)).getText().toString());
        Host.idleFor(300);
        assertEquals("no request: the backend's score stays", 5000, server.score(NUMBER));
    }

    @Test
    public void theBackendRefusesAPurchaseWhenItsScoreIsShortEvenIfTheStoredScoreIsNot() {
        score(1000);
        Activity items = chargeItems();
        // Only the backend is lowered, so the stored 1000 passes the app's own check and the
        // backend refuses.
        server.setScore(NUMBER, 50);
        rows(items, R.id.subservice_List).get(0).findViewById(R.id.not_used_service).performClick();
        tapDialogYes(R.id.linearLayout_no);
        assertTrue(Host.idleUntil(() -> message().startsWith("ویز شما کافی نیست")));
        assertEquals(50, server.score(NUMBER));
        // The refused purchase leaves the stored score at 1000.
        assertEquals("1000", prefs().getString("score", ""));
    }

    @Test
    public void wizChanceListsPackagesAndBannersAndBuyingLowersTheScoreAndReloads() throws Exception {
        score(1000);
        Activity main = useTab();
        main.findViewById(R.id.imageView8).performClick();
        Intent intent = StartUpTest.waitForStart();
        assertEquals(WizShanceActivity.class.getName(), intent.getComponent().getClassName());
        Activity chance = Robolectric.buildActivity(WizShanceActivity.class, intent).setup().get();
        List<View> rows = rows(chance, R.id.wizshance_List);
        assertEquals(2, rows.size());
        assertEquals("قرعه‌کشی گوشی همراه", text(rows.get(0), R.id.title));
        assertTrue(text(rows.get(0), R.id.info).endsWith("شانس‌های شما: 0"));
        ViewPager banners = (ViewPager) chance.findViewById(R.id.main_Image);
        assertEquals(2, banners.getAdapter().getCount());
        // The second banner's URL must be served with an image/png content type.
        assertEquals("image/png", new URL(WizShanceActivity.IMAGE_URL.get(1)).openConnection().getContentType());

        rows.get(0).findViewById(R.id.not_used_service).performClick();
        Dialog confirm = StartUpTest.waitForDialog(R.id.linearLayout_no);
        assertEquals("با ۵۰ ویز یک شانس در قرعه‌کشی گوشی همراه بخرید؟", StartUpTest.dialogText(confirm));
        confirm.findViewById(R.id.linearLayout_yes).performClick();
        // After buying, the list reloads showing one chance, and 1000 − 50 = 950 shows on the
        // backend, in the stored score and on screen.
        assertTrue(Host.idleUntil(() -> text(rows(chance, R.id.wizshance_List).get(0), R.id.info).endsWith("شانس‌های شما: 1")));
        assertEquals(950, server.score(NUMBER));
        assertEquals("950", prefs().getString("score", ""));
        assertEquals("950", text(chance.getWindow().getDecorView(), R.id.textView_score));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("شانس‌های شما: 1"));
    }

    @Test
    public void bankingBelowThePriceShowsTheStoredMessageAndAtThePriceOpensBankingWhoseRequestPaysOut() {
        // 49999 is below the amount the app requires for banking; 60000, set further down, is
        // above it.
        score(49999);
        Activity main = useTab();
        saveProfile(openProfile(main));
        tile(main, BANK).performClick();
        Dialog below = StartUpTest.waitForDialog(R.id.linearLayout_no1);
        // The below-price dialog shows the stored bankingmessage verbatim. The "-" default would
        // not match a real message.
        assertEquals(prefs().getString("bankingmessage", "-"), StartUpTest.dialogText(below));
        below.findViewById(R.id.linearLayout_yes).performClick();
        assertEquals(null, StartUpTest.nextStarted());

        score(60000);
        tile(main, BANK).performClick();
        Intent intent = StartUpTest.waitForStart();
        assertEquals(BankingActivity.class.getName(), intent.getComponent().getClassName());
        Activity bank = Robolectric.buildActivity(BankingActivity.class, intent).setup().get();
        assertEquals("واریز به حساب", text(bank.getWindow().getDecorView(), R.id.actionbar_title));
        assertTrue(Host.visibleTexts(bank).contains(prefs().getString("bankingmessage", "-")));

        ((TextView) bank.findViewById(R.id.account)).setText("IR12345");
        // A short account number is refused with the app's account-format message.
        bank.findViewById(R.id.send).performClick();
        assertTrue(Host.idleUntil(() -> message().contains("شبا")));
        Host.shownDialog().dismiss();
        ((TextView) bank.findViewById(R.id.amount)).setText("40000");
        ((TextView) bank.findViewById(R.id.account)).setText("IR120000000000000000000001");
        bank.findViewById(R.id.send).performClick();
        // 40000 with a full-length account brings back the banking message, and the backend score
        // stays 60000.
        assertTrue(Host.idleUntil(() -> message().equals(prefs().getString("bankingmessage", "-"))));
        Host.shownDialog().dismiss();
        assertEquals(60000, server.score(NUMBER));

        ((TextView) bank.findViewById(R.id.amount)).setText("50000");
        bank.findViewById(R.id.send).performClick();
        // Paying 50000 leaves 60000 − 50000 = 10000 on the backend, then in the stored score; the
        // final message contains the account.
        assertTrue(Host.idleUntil(() -> server.score(NUMBER) == 10000));
        assertTrue(Host.idleUntil(() -> "10000".equals(prefs().getString("score", ""))));
        assertTrue(Host.idleUntil(() -> message().contains("IR120000000000000000000001")));
    }

    @Test
    public void helpAndTermsFromTheMenuShowTheirPages() throws Exception {
        Activity main = AdsTest.openMainScreen();
        // Each pair holds the preference key of the page's URL and a title the fetched page must
        // contain.
        String[][] pages = {{"NewHelpUrl", "راهنما"}, {"NewLawUrl", "قوانین و مقررات"}};
        for (int i = 0; i < 2; i++) {
            Class<?> type = i == 0 ? HelpActivity.class : WizLockLawActivity.class;
            // The menu position is looked up from the class's index in MainActivity.MENU rather
            // than hard-coded.
            shadowOf(main).clickMenuItem(Arrays.asList(MainActivity.MENU).indexOf(type));
            Intent page = StartUpTest.waitForStart();
            assertEquals(type.getName(), page.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type.asSubclass(Activity.class), page).setup().get();
            // The WebView's URL must equal the stored preference; that URL is then fetched
            // directly to check its content.
            String url = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
            assertEquals(prefs().getString(pages[i][0], "-"), url);
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(pages[i][1]));
            }
        }
    }

    @Test
    public void persianDatesConvertBothWaysAndThePickerFollowsTheMonthsLength() {
        PersianCalendar nowruz = new PersianCalendar();
        nowruz.setPersianDate(1400, 1, 1);
        // The first day of year 1400 must convert to the Gregorian date asserted here.
        assertEquals("2021-03-21", new java.text.SimpleDateFormat("yyyy-MM-dd").format(nowruz.getTime()));

        PersianDatePicker dp = new PersianDatePicker(org.robolectric.RuntimeEnvironment.getApplication(), null);
        NumberPicker day = (NumberPicker) dp.getChildAt(0), month = (NumberPicker) dp.getChildAt(1), year = (NumberPicker) dp.getChildAt(2);
        // Each case is year, month and expected day count: 6 gives 31, 7 gives 30, 12 of 1400
        // gives 29, and 12 of 1399 gives 30. Day 1 is used so that no clamping occurs.
        for (int[] c : new int[][]{{1370, 6, 31}, {1370, 7, 30}, {1400, 12, 29}, {1399, 12, 30}}) {
            PersianCalendar first = new PersianCalendar();
            first.setPersianDate(c[0], c[1], 1);
            dp.setDisplayPersianDate(first);
            assertEquals(c[0] + "/" + c[1], c[2], day.getMaxValue());
        }
        year.setValue(1400);
        month.setValue(12);
        // Day 30 in a 29-day month is read back as 29.
        day.setValue(30);
        assertEquals("a day past the month's end is the month's last", "1400/12/29", dp.getDisplayPersianDate().getPersianShortDate());
        PersianCalendar back = new PersianCalendar();
        back.setPersianDate(1400, 12, 29);
        // Converting back must give the same instant as a calendar set directly to that Persian
        // date.
        assertEquals(back.getTime(), dp.getDisplayDate());
    }
}
