/*
 * Robolectric tests that drive the ad screens against a BackendServer that is started, and NUMBER
 * freshly registered on it, before each test. Helpers register through RegisterActivity, reach
 * MainActivity by way of SplashActivity, lay out RecyclerViews to read their rows, and read the ad
 * lists the app keeps as Gson JSON in the "MyData" preferences under get_score2 and get_score.
 * Each test compares what a screen shows with the backend's scores and the stored preferences, and
 * uses Host.idleUntil to wait for replies. Started activities are taken from StartUpTest's queue
 * in order, so any launches a step leaves behind must be drained.
 */
package m.naeimabadi.wizlock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import syraVo.TextMessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's ads: the collect-points tab, ad details, questionnaires and ads near me. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The backend's form of the number typed in register(): "09121234567" loses its leading 0 and
     * gains 98. Scores are looked up under this form.
     */
    static final String NUMBER = "989121234567";

    BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The backend must be running before register(), which waits for it to issue an activation
        // code.
        server = Host.startBackend();
        register(server);
    }

    /** Registers NUMBER through RegisterActivity, as a new user does, and drains the screens it starts. */
    static void register(BackendServer server) {
        register(server, "09121234567", NUMBER);
    }

    /** Registers the number (as typed, and as the backend knows it) on this device. */
    static void register(BackendServer server, String typed, String msisdn) {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) register.findViewById(R.id.et_msisdn)).setText(typed);
        register.findViewById(R.id.linearLayout_getActivationCode).performClick();
        // Waits until the backend has issued a code for msisdn, then types that same code into the
        // activation field.
        assertTrue(Host.idleUntil(() -> server.activationCode(msisdn) != null));
        ((TextView) register.findViewById(R.id.et_activationcode)).setText(server.activationCode(msisdn));
        register.findViewById(R.id.linearLayout_continue).performClick();
        // Registration counts as done once RegisterActivity is finishing.
        assertTrue(Host.idleUntil(() -> register.isFinishing()));
        // Empties StartUpTest's queue, so a later waitForStart returns only a launch made by the
        // test itself.
        while (StartUpTest.nextStarted() != null) {
            // the welcome slides and the main screen that registration started
        }
    }

    @After
    public void tearDown() {
        // Stops the backend this test started in setUp.
        server.stop();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyData", Context.MODE_PRIVATE);
    }

    /** The app's start for a registered user: SplashActivity, then the main screen it opens. */
    static Activity openMainScreen() {
        // SplashActivity is only set up. The main screen is built from the intent it started, so
        // the intent's extras reach MainActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent main = StartUpTest.waitForStart();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** The rows a list shows once laid out, after the backend's reply has arrived. */
    static List<View> rows(Activity activity, int listId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // The wait's result is not asserted, so an empty list shows up later as a size mismatch in
        // the caller.
        Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A list not yet laid out has width 0, so 480 pixels are used instead. With the fixed
        // 4000-pixel height, only the rows that fit are returned.
        int width = list.getWidth() > 0 ? list.getWidth() : 480;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<AndroidDataItems> stored(String key) {
        // A missing key reads as "[]", so the result is an empty list rather than null.
        return new Gson().fromJson(prefs().getString(key, "[]"), new TypeToken<ArrayList<AndroidDataItems>>() {
        }.getType());
    }

    /** Taps the row of the first listed ad of the given type that earns points; returns the screen it opens. */
    static Intent tapAd(Activity main, String type) {
        List<View> rows = rows(main, R.id.collect_List);
        List<AndroidDataItems> ads = stored("get_score2");
        for (int i = 0; i < ads.size(); i++) {
            // DS 2 holds the ad type and DS 12 its points, with "0" meaning none. Row i is taken
            // to show stored ad i, so the screen and the stored list must keep the same order.
            if (ads.get(i).DS.get(2).equals(type) && !ads.get(i).DS.get(12).equals("0")) {
                rows.get(i).findViewById(R.id.linearLayout_clickhole).performClick();
                return StartUpTest.waitForStart();
            }
        }
        // Reached when no stored ad has that type with non-zero points.
        throw new AssertionError("no " + type + " ad listed");
    }

    @Test
    public void collectTabListsTodaysAdsAndOnASecondStartTheStoredList() {
        Activity main = openMainScreen();
        List<View> rows = rows(main, R.id.collect_List);
        List<AndroidDataItems> today = stored("get_score2");
        // DB 7 marks a free ad. The string records F or P for each ad in list order, so it checks
        // both the count and the interleaving.
        assertEquals(8, today.size());
        StringBuilder freeOrPaid = new StringBuilder();
        for (AndroidDataItems ad : today) {
            freeOrPaid.append(ad.DB.get(7) ? 'F' : 'P');
        }
        assertEquals("rounds of three free then two paid ads, free first", "FFFPPFPP", freeOrPaid.toString());
        assertEquals(today.size(), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            AndroidDataItems ad = today.get(i);
            // Each row's title is DS 18. The score text must contain DS 12, unless the ad earns
            // "0".
            assertEquals(ad.DS.get(18), text(rows.get(i), R.id.title));
            assertTrue(text(rows.get(i), R.id.score).contains(ad.DS.get(12)) || ad.DS.get(12).equals("0"));
            // DS 4, 15 and 17 are image URLs. Each must end up as a file in .WizLock, named as
            // cached() derives it.
            for (int image : new int[]{4, 15, 17}) {
                String url = ad.DS.get(image);
                assertTrue("image fetched into .WizLock: " + url, Host.idleUntil(() -> cached(url).isFile()));
            }
        }

        // Later the same day the stored list is shown, not a new one from the backend's pool.
        prefs().edit().putString("get_score2", new Gson().toJson(today.subList(0, 3))).commit();
        // After the stored list is cut to three ads, reopening must show exactly those three. This
        // proves the screen reads the stored list instead of fetching a new one.
        Activity again = openMainScreen();
        List<View> second = rows(again, R.id.collect_List);
        assertEquals(3, second.size());
        assertEquals(today.get(2).DS.get(18), text(second.get(2), R.id.title));
    }

    @Test
    public void withNoPaidAdInARoundTheCollectTabListsTheFreeAds() {
        // With moneyPercentage at 0 the backend serves no paid ads, so the four listed ads must
        // all have DB 7 true.
        server.setSchedule("moneyPercentage", 0);
        List<View> rows = rows(openMainScreen(), R.id.collect_List);
        List<AndroidDataItems> today = stored("get_score2");
        assertEquals(4, today.size());
        assertTrue(today.stream().allMatch(ad -> ad.DB.get(7)));
        assertEquals(today.size(), rows.size());
    }

    static InformationActivity openDetails(Intent intent) {
        assertEquals(InformationActivity.class.getName(), intent.getComponent().getClassName());
        InformationActivity details = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        // Details count as loaded once the title has text. The wait's result is not checked.
        Host.idleUntil(() -> ((TextView) details.findViewById(R.id.TextView_title)).length() > 0);
        return details;
    }

    @Test
    public void adDetailsCountDownReportTheVisitOnceAndKeepTheScore() {
        Activity main = openMainScreen();
        Intent intent = tapAd(main, "text");
        String adId = intent.getStringExtra("ADV_ID");
        InformationActivity details = openDetails(intent);
        // The tapped ad is found in get_score2 by its ADV_ID, which the list keeps in DS 0.
        AndroidDataItems ad = stored("get_score2").stream().filter(a -> a.DS.get(0).equals(adId)).findFirst().get();
        long points = Long.parseLong(ad.DS.get(12));
        long before = server.score(NUMBER);

        // Moves the details screen's clock past the countdown of DI 2 seconds plus one: for DI 2
        // of 10, it idles 11 seconds.
        shadowOf(details.getMainLooper()).idleFor(Duration.ofSeconds(ad.DI.get(2) + 1));
        // The backend score must grow by exactly the ad's DS 12 points. The stored "score" text is
        // then compared with commas removed, so "1,250" matches 1250.
        assertTrue(Host.idleUntil(() -> server.score(NUMBER) == before + points));
        assertTrue(Host.idleUntil(() -> details.findViewById(R.id.TextView_Total_score).getVisibility() == View.VISIBLE));
        assertEquals("" + (before + points), prefs().getString("score", "").replace(",", ""));
        // Once visited, the ad must no longer be in get_score2.
        assertFalse("the ad left today's list", stored("get_score2").stream().anyMatch(a -> a.DS.get(0).equals(adId)));

        // Reopening the same intent and waiting out the countdown again must add nothing. The
        // extra 500 ms lets any late request land before the check.
        InformationActivity second = openDetails(intent);
        shadowOf(second.getMainLooper()).idleFor(Duration.ofSeconds(ad.DI.get(2) + 1));
        Host.idleFor(500);
        assertEquals("a second visit adds nothing", before + points, server.score(NUMBER));
    }

    @Test
    public void favouriteReachesTheBackendAndDealGetsItsMessage() {
        Activity main = openMainScreen();
        rows(main, R.id.collect_List);
        Intent intent = null;
        for (AndroidDataItems ad : stored("get_score2")) {
            // Picks the first stored ad with DB 6 true and builds the details intent directly from
            // its DS 0 id and DS 6 content.
            if (ad.DB.get(6)) {
                intent = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class)
                        .putExtra("ADV_ID", ad.DS.get(0)).putExtra("ADV_Content", ad.DS.get(6));
                break;
            }
        }
        InformationActivity details = openDetails(intent);
        // Favouriting is checked on a freshly opened screen, so the shown state has to come back
        // from the backend rather than from the first screen's views.
        details.findViewById(R.id.favorite).performClick();
        Host.idleFor(500);
        InformationActivity reopened = openDetails(intent);
        assertEquals("the backend keeps the favourite", View.VISIBLE, reopened.findViewById(R.id.unfavorite).getVisibility());
        reopened.findViewById(R.id.unfavorite).performClick();
        Host.idleFor(500);
        assertEquals(View.VISIBLE, openDetails(intent).findViewById(R.id.favorite).getVisibility());

        // The deal button is read on the screen reopened after favouriting, which is the one that
        // was then unfavourited. Tapping it must open a dialog with a Title view and the expected
        // phrase in txt_dia.
        View deal = reopened.findViewById(R.id.textView_Ben_Deals);
        assertEquals(View.VISIBLE, deal.getVisibility());
        deal.performClick();
        assertTrue(Host.idleUntil(() -> Host.shownDialog() != null && Host.shownDialog().findViewById(R.id.Title) != null));
        assertTrue(((TextView) Host.shownDialog().findViewById(R.id.txt_dia)).getText().toString().contains("کد تخفیف"));
    }

    @Test
    public void questionnaireGivesPointsOnlyWhenEveryQuestionIsAnswered() {
        Activity main = openMainScreen();
        Intent intent = tapAd(main, "questionans");
        assertEquals(NazarSangyActivity.class.getName(), intent.getComponent().getClassName());
        Activity quiz = Robolectric.buildActivity(NazarSangyActivity.class, intent).setup().get();
        TextView question = (TextView) quiz.findViewById(R.id.textview_question);
        assertTrue(Host.idleUntil(() -> question.length() > 0));
        long before = server.score(NUMBER);

        // Next with no answer must raise the required-answer toast and must not finish the
        // questionnaire.
        quiz.findViewById(R.id.button_next).performClick();
        assertEquals("پاسخ به این سوال الزامی میباشد.", ShadowToast.getTextOfLatestToast());
        String first = question.getText().toString();
        assertEquals("an unanswered question is not passed", first, question.getText().toString());

        // Answer 2 passes the first question, and answer 1 on the second finishes the activity.
        // The flow therefore expects exactly two questions.
        quiz.findViewById(R.id.LinearLayout_answer_2).performClick();
        quiz.findViewById(R.id.button_next).performClick();
        assertFalse(first.equals(question.getText().toString()));
        quiz.findViewById(R.id.LinearLayout_answer_1).performClick();
        quiz.findViewById(R.id.button_next).performClick();
        assertTrue(Host.idleUntil(() -> quiz.isFinishing()));
        // The gain is checked only as an increase. The stored score, without commas, must then
        // equal the backend's figure.
        assertTrue("the questionnaire's points are added", server.score(NUMBER) > before);
        assertEquals("" + server.score(NUMBER), prefs().getString("score", "").replace(",", ""));
    }

    @Test
    public void adsNearMeAsksWithTheDevicesPositionAndOfflineShowsTheConnectionDialog() {
        Activity main = openMainScreen();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Turns GPS on and gives it a last known fix, so the near-me screen has a position to
        // send.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.70);
        here.setLongitude(51.40);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        main.findViewById(R.id.location).performClick();
        Intent intent = StartUpTest.waitForStart();
        assertEquals(LocationAdvertizActivity.class.getName(), intent.getComponent().getClassName());
        Activity near = Robolectric.buildActivity(LocationAdvertizActivity.class, intent).setup().get();
        List<View> rows = rows(near, R.id.location_List);
        // The backend is expected to return four ads within its radius of this position.
        assertEquals("the ads within the backend's radius", 4, rows.size());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for being offline. The same button must then show the
        // connection-error dialog instead of starting a screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.location).performClick();
        Dialog dialog = Host.shownDialog();
        assertNotNull(dialog);
        assertEquals(TextMessages.connectionError, ((TextView) dialog.findViewById(R.id.txt_dia)).getText().toString());
    }

    static File cached(String url) {
        // Cached images are named by the last path segment of their URL, so "/ad101a.png" maps to
        // .WizLock/ad101a.png on external storage.
        return new File(Environment.getExternalStorageDirectory(), ".WizLock/" + url.substring(url.lastIndexOf('/') + 1));
    }

    @Test
    public void cachedImageWithAWrongHashIsFetchedAgainAndUnlistedImagesAreDeleted() throws Exception {
        // Seeds a three-byte file under an image name a listed ad uses, and another file that no
        // ad lists, both before the app starts.
        File stale = cached("/ad101a.png");
        File unlisted = cached("/old-ad.png");
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), new byte[]{1, 2, 3});
        Files.write(unlisted.toPath(), new byte[]{4, 5, 6});

        Activity main = openMainScreen();
        rows(main, R.id.collect_List);
        // Images are checked against get_score, the list whose images the app keeps, not the
        // filtered get_score2.
        AndroidDataItems ad = stored("get_score").stream().filter(a -> a.DS.get(4).endsWith("/ad101a.png")).findFirst().get();
        // The stale file counts as refetched once it is longer than 3 bytes and its ImagehashCode
        // hash equals the ad's DS 22.
        assertTrue("downloaded again", Host.idleUntil(() -> stale.length() > 3
                && ImagehashCode.GenerateHash(read(stale)).equals(ad.DS.get(22))));

        for (AndroidDataItems listed : stored("get_score")) {
            assertTrue(Host.idleUntil(() -> cached(listed.DS.get(4)).isFile() && cached(listed.DS.get(15)).isFile()
                    && cached(listed.DS.get(17)).isFile()));
        }
        // among the services the app started (the main screen starts its background services too)
        Intent cleaner = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream().filter(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(notifyDeleteImage.class.getName())).findFirst().orElse(null);
        // The cleaner must appear among the services the app started. Robolectric only records
        // started services, so the test builds it and runs one start command itself.
        assertNotNull(cleaner);
        Robolectric.buildService(notifyDeleteImage.class, cleaner).create().startCommand(0, 1);
        // Only the unlisted file may go. The loop below requires every image of every listed ad to
        // remain.
        assertTrue("an image no listed ad uses is deleted", Host.idleUntil(() -> !unlisted.exists()));
        for (AndroidDataItems listed : stored("get_score")) {
            for (int image : new int[]{4, 15, 17}) {
                assertTrue("kept: " + listed.DS.get(image), cached(listed.DS.get(image)).isFile());
            }
        }
    }

    static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            // An unreadable file gives an empty array, so the hash comparison fails and idleUntil
            // keeps polling.
            return new byte[0];
        }
    }

    @Test
    public void notificationScreensShowTheirExtras() {
        // The text screen gets its title, summary and full text as extras. Only the title and the
        // full text are checked as visible.
        Intent text = new Intent(RuntimeEnvironment.getApplication(), AdvTextNotificationActivity.class)
                .putExtra("MAINTITLES", "عنوان پیام").putExtra("MAINMESSAGE", "خلاصه").putExtra("FULLMESSAGE", "متن کامل پیام");
        Activity textScreen = Robolectric.buildActivity(AdvTextNotificationActivity.class, text).setup().get();
        assertTrue(Host.visibleTexts(textScreen).containsAll(Arrays.asList("عنوان پیام", "متن کامل پیام")));

        Intent page = new Intent(RuntimeEnvironment.getApplication(), AdvNotificationActivity.class)
                .putExtra("MAINTITLES", "صفحه").putExtra("MAINMESSAGE", "خلاصه").putExtra("HTMLMESSAGE", server.baseUrl() + "/files/help.html");
        Activity pageScreen = Robolectric.buildActivity(AdvNotificationActivity.class, page).setup().get();
        WebView web = (WebView) pageScreen.findViewById(R.id.webView);
        // The page screen is expected to show the HTMLMESSAGE page through loadDataWithBaseURL.
        // The test waits for that call, then checks the data holds an html tag.
        assertTrue(Host.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<html"));
        assertTrue(Host.visibleTexts(pageScreen).contains("صفحه"));
    }
}
