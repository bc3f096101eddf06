/*
 * Drives the lock screen under Robolectric against a local backend. Each test registers a user and
 * usually lets the main screen store today's list first. It then broadcasts a screen-off and
 * builds whatever activity start the app requests. The static helpers stand in for the system's
 * input: drag-and-drop onto targets, flings as timed motion events, and broadcasts or shadows for
 * SMS, calls and connectivity. Outcomes are read from view state, dialogs, stored lists and
 * preferences, and the backend's score and view log. Every lock screen built through start is
 * recorded in started, and tearDown destroys them before stopping the server.
 */
package m.naeimabadi.wizlock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen: shown on screen-off, unlocking, flinging, reading an ad for points. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")   // a phone's screen: the lock panel needs its height
public class LockScreenTest {

    /**
     * A fresh backend for each test; score, views and setName on it are how tests set up and check
     * what the app sent.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before registration, because registration goes through it;
        // every test then starts from a registered user.
        server = Host.startBackend();
        AdsTest.register(server);
    }

    /** Lock screens started by a test; destroyed after it, as the system does, so that their page timers stop. */
    static final List<ActivityController<LockScreenActivity>> started = new ArrayList<>();

    static LockScreenActivity start(Intent intent) {
        // setup() runs create, start and resume. The returned activity may already be finishing
        // when the intent or stored state tells it to close.
        ActivityController<LockScreenActivity> lock = Robolectric.buildActivity(LockScreenActivity.class, intent).setup();
        started.add(lock);
        return lock.get();
    }

    static void destroyStarted() {
        // Pause, stop, destroy is the order the system tears an activity down in; skipping a step
        // would leave the activity in a state the app never sees in use.
        for (ActivityController<LockScreenActivity> lock : started) {
            lock.pause().stop().destroy();
        }
        // The list is static, so without clearing it the next test would try to destroy
        // controllers that are already gone.
        started.clear();
    }

    @After
    public void tearDown() {
        // Lock screens go first, while the backend they may still be calling is up, then the
        // server.
        destroyStarted();
        server.stop();
    }

    /** The screen going off, as the host tells the app; returns the activity start it asks for, or null. */
    static Intent screenOff() {
        // sendBroadcast only queues the intent on the main looper; idling it delivers the
        // broadcast to the app's receiver and runs the start it requests.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.idleFor(100);
        // Takes the start request off the queue, so each screen-off's request is seen once and a
        // null means this screen-off asked for none.
        return StartUpTest.nextStarted();
    }

    /** Turns the screen off until the lock screen shows (the first screen-off shows it) and starts it. */
    static LockScreenActivity showLockScreen() {
        Intent start = screenOff();
        assertNotNull("the lock screen is started", start);
        // The start must target the lock screen itself, not some other screen the receiver could
        // open.
        assertEquals(LockScreenActivity.class.getName(), start.getComponent().getClassName());
        LockScreenActivity lock = start(start);
        TextView title = (TextView) lock.findViewById(R.id.tv_title);
        // The title is filled asynchronously after the activity is set up, so a non-empty title is
        // what marks an ad as loaded.
        assertTrue(Host.idleUntil(() -> title.length() > 0));
        return lock;
    }

    /** The lock screen of a registered user with today's list stored by the main screen. */
    static LockScreenActivity lockScreenWithTodaysList() {
        // Listing the collect tab's rows makes the main screen fetch and store today's list, which
        // the lock screen then reads from storage.
        AdsTest.rows(AdsTest.openMainScreen(), R.id.collect_List);
        return showLockScreen();
    }

    /** The system dragging the circle onto a target and dropping it there. */
    static void drop(View target) {
        // Start is sent before drop, in the order the system delivers them, so a listener that
        // only arms itself on start still sees the drop.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            // DragEvent has no public constructor; the no-argument static obtain is called by
            // reflection and its action set on the private field.
            DragEvent event = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain");
            ReflectionHelpers.setField(event, "mAction", action);
            target.dispatchDragEvent(event);
        }
    }

    /** A finger flung across the lock screen by (dx, dy) pixels in 100 ms. */
    static void fling(LockScreenActivity lock, float dx, float dy) {
        // Example for fling(lock, -200, 0): down at (240, 300) at t; moves to x = 200, 160, 120,
        // 80 at t+25, 50, 75, 100; up at x = 40 at t+100. That is 200 px in 100 ms.
        long t = SystemClock.uptimeMillis();
        float x = 240, y = 300;
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Integer i times the float distance over 5 places each move at a fifth more of the
            // way; the up adds the last fifth.
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 25 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    static String title(LockScreenActivity lock) {
        // Tests tell which ad is showing by comparing this text with the ad's fourth DS entry.
        return ((TextView) lock.findViewById(R.id.tv_title)).getText().toString();
    }

    static AndroidDataItems ad(String id) {
        return AdsTest.stored("get_score").stream().filter(a -> a.DS.get(0).equals(id)).findFirst().get();
    }

    /** SettingActivity, opened from the main screen's menu. */
    static Activity settings(Activity main) {
        // MainActivity.MENU's order gives the menu item index; the settings screen is built from
        // the start request the click produced, so it gets the app's own intent.
        assertTrue(shadowOf(main).clickMenuItem(Arrays.asList(MainActivity.MENU).indexOf(SettingActivity.class)));
        return Robolectric.buildActivity(SettingActivity.class, StartUpTest.waitForStart()).setup().get();
    }

    @Test
    public void screenOffShowsTodaysAdThenFollowsTheFrequencySetInTheSettings() throws Exception {
        Activity main = AdsTest.openMainScreen();
        AdsTest.rows(main, R.id.collect_List);
        LockScreenActivity lock = showLockScreen();
        // The first ad of the stored today's list is the one the first screen-off shows.
        AndroidDataItems ad = AdsTest.stored("get_score2").get(0);
        assertEquals(ad.DS.get(3), title(lock));
        // The score view shows the ad's points field, or a fixed word when that field is "0" and
        // there are no points.
        assertTrue(((TextView) lock.findViewById(R.id.tv_score)).getText().toString().contains(ad.DS.get(12).equals("0") ? "مشاهده" : ad.DS.get(12)));
        ImageView image = (ImageView) lock.findViewById(R.id.main_Image);
        // The image is decoded asynchronously, so the test waits for a drawable before the
        // screenshot.
        assertTrue(Host.idleUntil(() -> image.getDrawable() != null));
        Host.screenshot(lock, "lock-screen");

        // Each frequency in the settings, twice over: once in N screen-offs; «هر بار» (N = 1) every time.
        Activity settings = settings(main);
        // Each pair is a settings row and N, the screen-offs per showing. For N = 3 a round is two
        // screen-offs that don't show and a third that does.
        int[][] frequencies = {{R.id.linearlayout_lockscreenTime2, 2}, {R.id.linearlayout_lockscreenTime3, 3},
                {R.id.linearlayout_lockscreenTime5, 5}, {R.id.linearlayout_lockscreenTime10, 10}, {R.id.linearlayout_lockscreenTime0, 1}};
        Intent shown = null;
        for (int[] frequency : frequencies) {
            settings.findViewById(frequency[0]).performClick();
            // Two rounds check that the count starts again after a showing rather than showing on
            // every screen-off once N is reached.
            for (int round = 0; round < 2; round++) {
                for (int i = 1; i < frequency[1]; i++) {
                    Intent skipped = screenOff();
                    // A skipped screen-off may still start the lock screen, but only with
                    // close_activity set; any other start would mean it showed.
                    assertTrue("only a request to close the lock screen", skipped == null || skipped.getBooleanExtra("close_activity", false));
                    if (skipped != null) {
                        // Building that start runs the close path; the activity must finish during
                        // setup without displaying an ad.
                        assertTrue("the closing start finishes at once", start(skipped).isFinishing());
                    }
                }
                shown = screenOff();
                assertNotNull("shown once in " + frequency[1] + " screen-offs", shown);
                assertFalse(shown.getBooleanExtra("close_activity", false));
            }
        }
        // The last row clicked was «هر بار», so only its box stays checked; the 2-times box checks
        // that an earlier choice was cleared.
        assertTrue(((CheckBox) settings.findViewById(R.id.checkbox_lockscreenTime0)).isChecked());
        assertFalse("one frequency at a time", ((CheckBox) settings.findViewById(R.id.checkbox_lockscreenTime2)).isChecked());

        // Style two in the settings: a left fling opens the shown ad in InformationActivity.
        settings.findViewById(R.id.radio2).performClick();
        // Built after the style click from the last start that showed the lock screen, so it opens
        // under style two.
        LockScreenActivity styleTwo = start(shown);
        assertTrue(Host.idleUntil(() -> title(styleTwo).length() > 0));
        fling(styleTwo, -200, 0);
        Intent details = StartUpTest.waitForStart();
        assertEquals(InformationActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the same ad id that the lock screen saved as selectedId for
        // the ad it showed.
        assertEquals(AdsTest.prefs().getString("selectedId", "-"), details.getStringExtra("ADV_ID"));

        // The lock screen switched off in the settings: nothing shows.
        settings.findViewById(R.id.linearlayout_lockscreen).performClick();
        // The frequency is still every time, so any screen-off would have shown the lock screen;
        // four in a row without a start show it is off.
        for (int i = 0; i < 4; i++) {
            assertNull(screenOff());
        }
    }

    @Test
    public void dragOntoUnlockFinishes() {
        LockScreenActivity lock = lockScreenWithTodaysList();
        drop(lock.findViewById(R.id.btnUnlock));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void rightFlingUnlocksAndUpAndDownFlingsChangeTheAd() {
        LockScreenActivity lock = lockScreenWithTodaysList();
        List<AndroidDataItems> today = AdsTest.stored("get_score2");
        fling(lock, 0, -200);
        // An up fling (negative dy) moves to the next ad in stored order and a down fling moves
        // back, so the list needs at least three ads. Titles are compared, not indexes.
        assertTrue(Host.idleUntil(() -> title(lock).equals(today.get(1).DS.get(3))));
        fling(lock, 0, -200);
        assertTrue(Host.idleUntil(() -> title(lock).equals(today.get(2).DS.get(3))));
        fling(lock, 0, 200);
        assertTrue(Host.idleUntil(() -> title(lock).equals(today.get(1).DS.get(3))));
        assertFalse(lock.isFinishing());
        // Only the right fling unlocks; the up and down flings above left the activity running.
        fling(lock, 200, 0);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void dragOntoTheStarMakesTheAdAFavourite() {
        LockScreenActivity lock = lockScreenWithTodaysList();
        String id = AdsTest.stored("get_score2").get(0).DS.get(0);
        drop(lock.findViewById(R.id.btn_favorite));
        // The favourite is confirmed in two places: the lock screen's notice and the details
        // screen for the same id, which then offers the unfavourite control.
        assertTrue(Host.idleUntil(() -> lock.findViewById(R.id.textview_favorite).getVisibility() == View.VISIBLE));
        Intent details = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class).putExtra("ADV_ID", id);
        assertEquals(View.VISIBLE, AdsTest.openDetails(details).findViewById(R.id.unfavorite).getVisibility());
    }

    /** Flings up (next ad) until the lock screen shows the first ad of today's list of this type that earns points. */
    static AndroidDataItems flingTo(LockScreenActivity lock, String type) {
        // Ads whose points field is "0" are passed over, so the returned ad always earns points;
        // get() fails the test if today's list has no such ad of this type.
        AndroidDataItems ad = AdsTest.stored("get_score2").stream().filter(a -> a.DS.get(2).equals(type) && !a.DS.get(12).equals("0")).findFirst().get();
        // At most ten flings, each given 300 ms for the next ad's title to appear; the assert
        // below fails if the ad wasn't reached.
        for (int i = 0; i < 10 && !title(lock).equals(ad.DS.get(3)); i++) {
            fling(lock, 0, -200);
            Host.idleFor(300);
        }
        assertEquals(ad.DS.get(3), title(lock));
        return ad;
    }

    /** Drags the circle onto "view ad": the detail panel opens with the backend's reply. */
    static void read(LockScreenActivity lock) {
        drop(lock.findViewById(R.id.image_read));
        // The drop alone hides the new-ad panel at once; the 1500 ms idle that follows is for the
        // backend's reply to fill the detail panel.
        assertEquals(View.GONE, lock.findViewById(R.id.lockscreen_New).getVisibility());
        Host.idleFor(1500);
    }

    @Test
    public void textAdCountdownEndsInTheVisitAndTheNewScoreAndClosingEarlyAsksToWait() throws Exception {
        // With a name on the backend the read goes straight to the countdown; the
        // incomplete-profile tests below leave it out and get the profile notice instead.
        server.setName(AdsTest.NUMBER, "سارا");
        LockScreenActivity lock = lockScreenWithTodaysList();
        AndroidDataItems ad = flingTo(lock, "text");
        // Both values are taken before reading, so the check below is on the change: before +
        // points.
        long before = server.score(AdsTest.NUMBER), points = Long.parseLong(ad.DS.get(12));
        read(lock);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.information_new).getVisibility());
        ViewGroup pager = (ViewGroup) lock.findViewById(R.id.main_Image_lock);
        // The pager holds two pages, and both images must be decoded; the second comes from a
        // download.
        assertTrue("the ad's image and its gallery image, the latter downloaded", Host.idleUntil(() -> pager.getChildCount() == 2
                && ((ImageView) pager.getChildAt(0).findViewById(R.id.imageView)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1).findViewById(R.id.imageView)).getDrawable() != null));
        Host.screenshot(lock, "lock-screen-ad");

        lock.findViewById(R.id.image_close).performClick();
        // Closing before the countdown ends opens a dialog asking the user to wait; answering yes
        // keeps the lock screen open.
        Dialog wait = StartUpTest.waitForDialog(R.id.oktext);
        assertTrue(StartUpTest.dialogText(wait).contains("ثانیه منتظر بمانید"));
        wait.findViewById(R.id.linearLayout_yes).performClick();
        assertFalse(lock.isFinishing());

        // The countdown is the ad's second DI entry in seconds, plus one so the final tick has
        // run; a 10 s countdown idles 11 s of the main looper's clock.
        shadowOf(lock.getMainLooper()).idleFor(Duration.ofSeconds(ad.DI.get(2) + 1));
        assertTrue(Host.idleUntil(() -> server.score(AdsTest.NUMBER) == before + points));
        assertTrue(Host.idleUntil(() -> lock.findViewById(R.id.TextView_Total_score).getVisibility() == View.VISIBLE));
        // The stored score may hold thousands separators, so they are stripped before comparing:
        // "1,250" becomes "1250".
        assertEquals("" + (before + points), AdsTest.prefs().getString("score", "").replace(",", ""));
        // A read ad is dropped from the stored list the lock screen shows from.
        assertFalse("the ad left the lock screen's list", AdsTest.stored("get_score2").stream().anyMatch(a -> a.DS.get(0).equals(ad.DS.get(0))));
        // After the visit, closing no longer asks to wait and the lock screen finishes at once.
        lock.findViewById(R.id.image_close).performClick();
        assertTrue(lock.isFinishing());
    }

    /** Reads the ad of this type on the lock screen; returns the points it earns. */
    LockScreenActivity openAd(String type, AndroidDataItems[] shown) {
        // Sets the name so no profile notice interrupts; the ad is handed out through the
        // one-element array because the method returns the lock screen.
        server.setName(AdsTest.NUMBER, "سارا");
        LockScreenActivity lock = lockScreenWithTodaysList();
        shown[0] = flingTo(lock, type);
        read(lock);
        return lock;
    }

    void assertScored(AndroidDataItems ad, long before) {
        long points = Long.parseLong(ad.DS.get(12));
        // Both the backend and the stored preference must reach the new total. Each waits, since
        // they update on separate replies.
        assertTrue(Host.idleUntil(() -> server.score(AdsTest.NUMBER) == before + points));
        assertTrue("the app keeps the new score", Host.idleUntil(() -> ("" + (before + points)).equals(AdsTest.prefs().getString("score", "").replace(",", ""))));
    }

    @Test
    public void bannerAdCountdownEndsInTheVisit() {
        AndroidDataItems[] ad = new AndroidDataItems[1];
        LockScreenActivity lock = openAd("banner", ad);
        long before = server.score(AdsTest.NUMBER);
        // A banner needs no tap: running out the countdown alone earns the points.
        shadowOf(lock.getMainLooper()).idleFor(Duration.ofSeconds(ad[0].DI.get(2) + 1));
        assertScored(ad[0], before);
    }

    @Test
    public void soundAdPlayedToItsEndEarnsItsPoints() {
        // Every media source reports 2000 ms and no preparation delay, so the shadow player
        // reaches its end while the assert idles.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        AndroidDataItems[] ad = new AndroidDataItems[1];
        LockScreenActivity lock = openAd("sound", ad);
        long before = server.score(AdsTest.NUMBER);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.RelativeLayout_paly_Sound).getVisibility());
        // One tap plays the sound to its end under the shadow; completing it is what sends the
        // visit.
        lock.findViewById(R.id.imageView_play).performClick();
        assertScored(ad[0], before);
    }

    @Test
    public void videoAdPlayedToItsEndEarnsItsPoints() {
        AndroidDataItems[] ad = new AndroidDataItems[1];
        LockScreenActivity lock = openAd("video", ad);
        long before = server.score(AdsTest.NUMBER);
        lock.findViewById(R.id.imageView_Play).performClick();
        VideoView video = (VideoView) lock.findViewById(R.id.videoView_Play_Video_Activity);
        assertTrue(Host.idleUntil(() -> shadowOf(video).getVideoURIString() != null));
        assertTrue(shadowOf(video).getVideoURIString().endsWith(".mp4"));
        // The shadow VideoView doesn't play by itself; the test fires the prepared listener, which
        // must start playback, then the completion listener, which must send the visit.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertScored(ad[0], before);
    }

    @Test
    public void downloadAdSavesItsFileAndEarnsItsPoints() {
        AndroidDataItems[] ad = new AndroidDataItems[1];
        LockScreenActivity lock = openAd("download", ad);
        long before = server.score(AdsTest.NUMBER);
        lock.findViewById(R.id.download).performClick();
        Intent install = StartUpTest.waitForStart();
        // The downloaded file is handed to an installer start by APK MIME type; its URI path is a
        // real file in the public Downloads directory, and it is non-empty.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(install.getData().getPath());
        assertTrue(saved.getParentFile().equals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));
        assertTrue(saved.length() > 0);
        assertScored(ad[0], before);
    }

    @Test
    public void questionAdAnswersGoAsOneRequestThenTheVisit() throws Exception {
        AndroidDataItems[] ad = new AndroidDataItems[1];
        LockScreenActivity lock = openAd("questionans", ad);
        long before = server.score(AdsTest.NUMBER);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.information_question).getVisibility());
        TextView question = (TextView) lock.findViewById(R.id.textview_question);
        assertTrue(Host.idleUntil(() -> question.length() > 0));
        Host.screenshot(lock, "lock-screen-question");
        String first = question.getText().toString();
        lock.findViewById(R.id.button_next).performClick();
        // Next without a chosen answer must leave the same question on screen.
        assertEquals("an unanswered question is not passed", first, question.getText().toString());
        lock.findViewById(R.id.LinearLayout_answer_2).performClick();
        lock.findViewById(R.id.button_next).performClick();
        // With an answer chosen, next moves to a different question.
        assertFalse(first.equals(question.getText().toString()));
        lock.findViewById(R.id.LinearLayout_answer_1).performClick();
        // Answering the last question and pressing next sends the answers and the visit; the lock
        // screen then closes by itself.
        lock.findViewById(R.id.button_next).performClick();
        assertScored(ad[0], before);
        assertTrue(Host.idleUntil(() -> lock.isFinishing()));
    }

    /** The notice that the profile is incomplete, answered yes: the profile dialog it opens. */
    static Dialog profileDialog() {
        Dialog notice = StartUpTest.waitForDialog(R.id.txt_dia);
        // The notice text must match exactly; answering yes is what opens the profile dialog.
        assertEquals("برای کسب ویز، پروفایل خود را تکمیل نمایید", StartUpTest.dialogText(notice));
        notice.findViewById(R.id.linearLayout_yes).performClick();
        // The profile dialog is picked out of all shown dialogs as the one still showing that has
        // a save button.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.button_save) != null).findFirst().get();
    }

    /** Fills the profile dialog, with a state and city (114) and a birth date, and saves it (113). */
    static void fillAndSave(Dialog profile) {
        ((TextView) profile.findViewById(R.id.name)).setText("مریم رضایی");
        // The fields are filled in the order the dialog's checks are expected to need them: name,
        // gender, state, city, date.
        profile.findViewById(R.id.male).performClick();
        profile.findViewById(R.id.textView_Ostan).performClick();
        ListView states = (ListView) profile.findViewById(R.id.listview_Ostan), cities = (ListView) profile.findViewById(R.id.listview_Shahr);
        // Choosing the state's second entry loads its cities from the backend, so the city list's
        // adapter is only set after that reply.
        states.performItemClick(null, 1, 1);
        assertTrue("the state's cities (114)", Host.idleUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2));
        profile.findViewById(R.id.textView_Shahr).performClick();
        cities.performItemClick(null, 1, 1);
        profile.findViewById(R.id.date).performClick();
        Dialog picker = StartUpTest.waitForDialog(R.id.persianDatePicker_single_row_date_picker);
        // The picker's third child is the year wheel; the chosen year must appear at the start of
        // the date field.
        PersianDatePicker dp = (PersianDatePicker) picker.findViewById(R.id.persianDatePicker_single_row_date_picker);
        ((NumberPicker) dp.getChildAt(2)).setValue(1365);
        picker.findViewById(R.id.linearLayout_BtnPickDate_single_row_date_picker).performClick();
        assertTrue(((TextView) profile.findViewById(R.id.date)).getText().toString().startsWith("1365/"));
        profile.findViewById(R.id.button_save).performClick();
        // The dialog hides only once saving has succeeded, so waiting for it to close also waits
        // for the save reply.
        assertTrue(Host.idleUntil(() -> !profile.isShowing()));
    }

    @Test
    public void anIncompleteProfileOpensItsDialogAndSavingItGoesOnWithTheCountdown() {
        LockScreenActivity lock = lockScreenWithTodaysList();
        AndroidDataItems ad = flingTo(lock, "text");
        long before = server.score(AdsTest.NUMBER);
        read(lock);
        Dialog profile = profileDialog();
        // The mobile field is filled from the backend's profile before the user types anything.
        assertEquals("the backend's profile (112) fills it", "09121234567", ((TextView) profile.findViewById(R.id.mobile)).getText().toString());
        // A full countdown passes while the dialog is open, yet the score must not change before
        // the profile is saved.
        shadowOf(lock.getMainLooper()).idleFor(Duration.ofSeconds(ad.DI.get(2) + 1));
        assertEquals("no points before the profile is saved", before, server.score(AdsTest.NUMBER));

        fillAndSave(profile);
        // After saving, a second full countdown runs before the points are checked.
        shadowOf(lock.getMainLooper()).idleFor(Duration.ofSeconds(ad.DI.get(2) + 1));
        assertScored(ad, before);
        // Reloading the profile screen shows the saved name and the city chosen from the backend's
        // list.
        ProfileActivity saved = ServicesTest.loadedProfile(new Intent(lock, ProfileActivity.class));
        assertEquals("مریم رضایی", ((TextView) saved.findViewById(R.id.name)).getText().toString());
        assertEquals("کاشان", ((TextView) saved.findViewById(R.id.textView_Shahr)).getText().toString());
    }

    @Test
    public void aBannerAdWithAnIncompleteProfileEarnsItsPointsOnceTheProfileIsSaved() {
        LockScreenActivity lock = lockScreenWithTodaysList();
        AndroidDataItems ad = flingTo(lock, "banner");
        long before = server.score(AdsTest.NUMBER);
        read(lock);
        fillAndSave(profileDialog());
        // Same flow for a banner: no points come until the profile is saved, then the countdown
        // pays.
        shadowOf(lock.getMainLooper()).idleFor(Duration.ofSeconds(ad.DI.get(2) + 1));
        assertScored(ad, before);
    }

    @Test
    public void incomingSmsWhileTheLockScreenShowsPutsItsNotice() {
        LockScreenActivity lock = lockScreenWithTodaysList();
        View notice = lock.findViewById(R.id.textview_message);
        // The SMS notice is invisible, not gone, so it keeps its place in the layout before any
        // message arrives.
        assertEquals(View.INVISIBLE, notice.getVisibility());
        // A standard SMS_RECEIVED broadcast with one 3GPP PDU and its format extra.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
                .putExtra("pdus", new Object[]{RegisterTest.deliverPdu("989350001111", "Salam")});
        lock.sendBroadcast(sms);
        Host.idleFor(100);
        assertTrue(Host.visibleTexts(lock).contains(lock.getString(R.string.new_sms)));
        notice.performClick();
        // Tapping the notice finishes the lock screen so the messages can be seen.
        assertTrue("tapping it leaves the lock screen for the messages", lock.isFinishing());
    }

    @Test
    public void viewLogIsUploadedWhenAnAdIsReadAndThenCleared() {
        server.setName(AdsTest.NUMBER, "سارا");
        LockScreenActivity lock = lockScreenWithTodaysList();
        flingTo(lock, "text");
        List<AndroidDataItems> logged = AdsTest.stored("advertizeViews");
        // Flinging to the ad logs each ad shown on the way, but none are sent to the backend yet.
        assertTrue("each ad shown is logged", logged.size() >= 1);
        assertTrue(server.views(AdsTest.NUMBER).isEmpty());

        // Reading an ad uploads the whole log as "id|second field" entries, in stored order, and
        // then empties the stored log.
        read(lock);
        assertTrue(Host.idleUntil(() -> server.views(AdsTest.NUMBER).size() == logged.size()));
        for (int i = 0; i < logged.size(); i++) {
            assertEquals(logged.get(i).DS.get(0) + "|" + logged.get(i).DS.get(1), server.views(AdsTest.NUMBER).get(i));
        }
        assertTrue(Host.idleUntil(() -> AdsTest.stored("advertizeViews").isEmpty()));
    }

    @Test
    public void lockScreenGuideFromTheMenuStepsThroughItsFiveImages() throws Exception {
        Activity main = AdsTest.openMainScreen();
        // The guide entry is found by its class in MainActivity.MENU's order, the same way as the
        // settings.
        int entry = Arrays.asList(MainActivity.MENU).indexOf(LockScreenHelperActivity.class);
        assertTrue(shadowOf(main).clickMenuItem(entry));
        Intent start = StartUpTest.waitForStart();
        Activity guide = Robolectric.buildActivity(LockScreenHelperActivity.class, start).setup().get();
        Host.screenshot(guide, "lock-screen-guide");
        int[] steps = {R.id.btn_intro1, R.id.btn_intro2, R.id.btn_intro3, R.id.btn_intro4, R.id.btn_intro5};
        // Each of the five step buttons must be visible before continue is pressed; the fifth
        // press finishes the guide.
        for (int i = 0; i < steps.length; i++) {
            assertEquals(View.VISIBLE, guide.findViewById(steps[i]).getVisibility());
            guide.findViewById(R.id.linearLayout_continue).performClick();
        }
        assertTrue(guide.isFinishing());
    }

    @Test
    public void withNoListStoredTheLockScreenClosesAtOnce() {
        Intent start = screenOff();
        assertNotNull(start);
        // Without a stored list the lock screen is still started, but it finishes during setup.
        assertTrue(start(start).isFinishing());
    }

    @Test
    public void offlineWithNoImageOfTheListCachedTheLockScreenClosesAfterTryingEachAd() {
        AdsTest.rows(AdsTest.openMainScreen(), R.id.collect_List);
        // Removes every cached file under .WizLock, so no ad's image is available without the
        // network.
        for (File image : new File(Environment.getExternalStorageDirectory(), ".WizLock").listFiles(File::isFile)) {
            assertTrue(image.delete());
        }
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent start = screenOff();
        assertNotNull(start);
        // With no network and no cached image, the lock screen tries each ad and then finishes on
        // its own.
        assertTrue(start(start).isFinishing());
    }

    @Test
    public void anIncomingCallUnlocks() {
        LockScreenActivity lock = lockScreenWithTodaysList();
        TelephonyManager phone = (TelephonyManager) lock.getSystemService(Context.TELEPHONY_SERVICE);
        // Setting the call state on the shadow notifies the app's listener, which must finish the
        // lock screen at once.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "989350001111");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void offlineTheAdIsNotOpenedAndTheConnectionDialogShows() {
        LockScreenActivity lock = lockScreenWithTodaysList();
        ConnectivityManager cm = (ConnectivityManager) lock.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the read drop is refused: the new-ad panel stays visible and the
        // connection dialog shows.
        drop(lock.findViewById(R.id.image_read));
        assertEquals(View.VISIBLE, lock.findViewById(R.id.lockscreen_New).getVisibility());
        assertEquals("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. لطفا بررسی نمایید.", StartUpTest.dialogText(StartUpTest.waitForDialog(R.id.txt_dia)));
    }
}
