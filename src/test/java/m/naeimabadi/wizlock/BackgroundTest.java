/*
 * Robolectric tests of the services the main screen starts, run against the local backend from
 * Host.startBackend with the device registered by AdsTest.register. Each test opens the main
 * screen, then uses run() to build a service from the start intent the app itself recorded. Tests
 * that need quick ticks lower that service's static DELAY first. Each test then polls with
 * Host.idleUntil until preferences, cached image files, notifications or the backend show the
 * result. setUp fixes the local clock before anything starts. tearDown undoes the shared static
 * state the tests touch: running services, the DELAY fields and the default time zone.
 */
package m.naeimabadi.wizlock;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import backend.BackendServer;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background work the main screen starts: vip ads, the daily list, page and image caches,
 * messages, the view log, lost points and the push token. Service ticks are shortened from a
 * minute to milliseconds; the device's clock is set to the hour a job needs.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * Reuses AdsTest's number, so server.views and server.takeBack below look up the same device
     * number.
     */
    static final String NUMBER = AdsTest.NUMBER;

    BackendServer server;
    /**
     * Captured when JUnit builds the instance, which happens before setUp's atHour moves the
     * default, so tearDown can put the real zone back.
     */
    TimeZone zone = TimeZone.getDefault();
    /**
     * Every service controller built here is kept so tearDown can destroy it and no service's
     * ticks run into the next test.
     */
    final List<ServiceController<?>> running = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each test starts at 10:30 local time; the lost-points tests treat hour 10 as the refresh
        // hour and 11 as outside it.
        atHour(10);
        server = Host.startBackend();
        AdsTest.register(server);
    }

    @After
    public void tearDown() {
        for (ServiceController<?> service : running) {
            service.destroy();
        }
        LockScreenTest.destroyStarted();
        // The chained assignments restore the one-minute tick on every service whose DELAY a test
        // lowered, since these fields are static and outlive the test.
        NotifyService_VIP.DELAY = Notification_ViewCount.DELAY = Notification_Message.DELAY = 60 * 1000;
        html_service_downloader.DELAY = image_service_downloader.DELAY = 60 * 1000;
        TimeZone.setDefault(zone);
        server.stop();
    }

    /** Moves the device's clock to half past the given local hour, as a device in another time zone sees it. */
    static void atHour(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes from the UTC time now to the wanted local half hour, folded into -720..719 so
        // the offset stays within twelve hours; for example at 22:15 UTC with hour 10: 630 - 1335
        // = -705, plus 720 is 15, floorMod keeps 15, minus 720 gives -705, so the zone is
        // GMT-11:45 and reads 10:30.
        int shift = Math.floorMod(hour * 60 + 30 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE) + 720, 1440) - 720;
        // Builds an id such as GMT-11:45 from the sign and the hours and minutes of the absolute
        // shift.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", shift < 0 ? "-" : "+", Math.abs(shift) / 60, Math.abs(shift) % 60)));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the service as the host does with the start the app itself asked for. */
    <T extends Service> T run(Class<T> type) {
        // The loop keeps overwriting, so the latest explicit start of this class wins; implicit
        // starts with no component are skipped.
        Intent start = null;
        for (Intent intent : shadowOf(app()).getAllStartedServices()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                start = intent;
            }
        }
        assertNotNull(type.getSimpleName() + " is started by the app", start);
        // One create and one startCommand (flags 0, start id 1) is the single start the host would
        // give.
        ServiceController<T> service = Robolectric.buildService(type, start).create().startCommand(0, 1);
        running.add(service);
        return service.get();
    }

    /**
     * Element 0 of an ad's DS is compared with ad ids such as "201" throughout these tests.
     */
    static List<String> ids(List<AndroidDataItems> ads) {
        List<String> ids = new ArrayList<>();
        for (AndroidDataItems ad : ads) {
            ids.add(ad.DS.get(0));
        }
        return ids;
    }

    /**
     * True only if all three images are on disk with the listed hash: image i takes its file name
     * from DS index {4, 15, 17}[i] and its hash from 22 + i, so image 1 is DS[15] checked against
     * DS[23].
     */
    static boolean cachedAsListed(AndroidDataItems ad) {
        for (int image = 0; image < 3; image++) {
            File file = AdsTest.cached(ad.DS.get(new int[]{4, 15, 17}[image]));
            if (!file.isFile() || !ImagehashCode.GenerateHash(AdsTest.read(file)).equals(ad.DS.get(22 + image))) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void vipPollPutsNewAdsFirstOnTheLockScreenAndFetchesTheirChangedImages() throws Exception {
        // Waits for the main list's rows so the stored lists exist before they are read.
        AdsTest.rows(AdsTest.openMainScreen(), R.id.collect_List);
        List<String> today = ids(AdsTest.stored("get_score2"));
        // Three bytes over vip ad 201's image make its hash differ from the listed one, so the
        // poll must fetch it again.
        File stale = AdsTest.cached("/ad201a.png");
        Files.write(stale.toPath(), new byte[]{1, 2, 3});

        // A five-millisecond tick lets the vip service poll several times within the test.
        NotifyService_VIP.DELAY = 5;
        run(NotifyService_VIP.class);
        // The two vip ads must be added to the lock-screen list, not replace it.
        assertTrue(Host.idleUntil(() -> AdsTest.stored("get_score2").size() == today.size() + 2));
        List<AndroidDataItems> merged = AdsTest.stored("get_score2");
        // New vip ads go to the front; the earlier list keeps its order behind them.
        assertEquals(Arrays.asList("201", "202"), ids(merged).subList(0, 2));
        assertEquals(today, ids(merged).subList(2, merged.size()));
        assertTrue("vip images fetched, the changed one again",
                Host.idleUntil(() -> cachedAsListed(merged.get(0)) && cachedAsListed(merged.get(1))));

        // A second of further ticks gives later polls time to run and shows they bring no
        // duplicates.
        Host.idleFor(1000);
        assertEquals("a second poll adds no copies", ids(merged), ids(AdsTest.stored("get_score2")));
    }

    @Test
    public void alarmEveryMinuteAsksForVipAdsAtEveryVipDelayThAlarm() {
        AdsTest.rows(AdsTest.openMainScreen(), R.id.collect_List);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm repeats every 60 seconds and broadcasts to AlarmReceiver.
        assertEquals(60 * 1000, alarm.getIntervalMs());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), broadcast.getComponent().getClassName());

        // vip_delay is stored as a string; the receiver asks for vip ads once in that many alarms.
        int delay = Integer.parseInt(AdsTest.prefs().getString("vip_delay", ""));
        // vip_delay minus one alarms, for example four when vip_delay is 5, must not yet ask, so
        // the list stays at today's eight; the next alarm below is the one that asks.
        for (int minute = 1; minute < delay; minute++) {
            new AlarmReceiver().onReceive(app(), broadcast);
        }
        Host.idleFor(300);
        assertEquals("no ask before vip_delay alarms", 8, AdsTest.stored("get_score2").size());
        new AlarmReceiver().onReceive(app(), broadcast);
        assertTrue(Host.idleUntil(() -> ids(AdsTest.stored("get_score2")).subList(0, 2).equals(Arrays.asList("201", "202"))));

        List<String> once = ids(AdsTest.stored("get_score2"));
        // A full further round of vip_delay alarms reaches the next ask, which returns the same
        // ads.
        for (int minute = 0; minute < delay; minute++) {
            new AlarmReceiver().onReceive(app(), broadcast);
        }
        Host.idleFor(1000);
        assertEquals("a second ask adds no copies", once, ids(AdsTest.stored("get_score2")));
    }

    @Test
    public void staleDailyListIsFetchedAgainAndImagesNoAdNamesAreDeleted() throws Exception {
        AdsTest.rows(AdsTest.openMainScreen(), R.id.collect_List);
        List<AndroidDataItems> today = AdsTest.stored("get_score");
        // An old start_DateTime marks the daily list as stale; cutting both lists to two entries
        // makes the refetch visible.
        AdsTest.prefs().edit().putString("start_DateTime", "2020-01-01 10:00:00")
                .putString("get_score", new Gson().toJson(today.subList(0, 2)))
                .putString("get_score2", new Gson().toJson(today.subList(0, 2))).commit();
        // A file named by no listed ad, which the delete service must remove.
        File unlisted = AdsTest.cached("/old-ad.png");
        Files.write(unlisted.toPath(), new byte[]{4, 5, 6});

        run(NotifyService_getmoreAdvertizmentEachHour.class);
        // Clearing the recorded starts means run(notifyDeleteImage) below finds only a start the
        // app made after this point.
        shadowOf(app()).clearStartedServices();
        assertTrue(Host.idleUntil(() -> AdsTest.stored("get_score").size() == today.size()));
        // The refetch stamps start_DateTime with today's date as setting.getDate() gives it.
        assertEquals(setting.getDate(), AdsTest.prefs().getString("start_DateTime", "").substring(0, 10));
        for (AndroidDataItems ad : AdsTest.stored("get_score2")) {
            assertTrue(Host.idleUntil(() -> cachedAsListed(ad)));
        }
        run(notifyDeleteImage.class);
        assertTrue(Host.idleUntil(() -> !unlisted.exists()));
    }

    @Test
    public void dueBatchOfTodaysAdsMovesToTheLockScreenAndTheNextIsDueOneSliceLater() {
        AdsTest.rows(AdsTest.openMainScreen(), R.id.collect_List);
        List<AndroidDataItems> today = AdsTest.stored("get_score");
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis(), hour = 3600 * 1000;
        // eight ads in four parts over eight hours: one batch of two every two hours, the first out
        AdsTest.prefs().edit().putString("get_score2", new Gson().toJson(today.subList(0, 2)))
                .putString("start_DateTime", time.format(new Date(now - 3 * hour))).putString("End_DateTime", time.format(new Date(now + 5 * hour)))
                .putInt("Parts", 4).putInt("LastIndex", 2).putInt("LastCount", 1).commit();

        run(NotifyService_getmoreAdvertizment.class);
        assertTrue(Host.idleUntil(() -> AdsTest.stored("get_score2").size() == 4));
        assertEquals(ids(today.subList(0, 4)), ids(AdsTest.stored("get_score2")));
        // LastIndex moves from 2 to 4 because one batch of two ads is taken.
        assertEquals(4, AdsTest.prefs().getInt("LastIndex", 0));
        // With four parts over eight hours each slice is two hours; three hours in, count 1 was
        // due, so count 2 (at four hours) is next.
        assertEquals("the next batch is due at four hours", 2, AdsTest.prefs().getInt("LastCount", 0));
    }

    @Test
    public void lockScreenImagesThatAreMissingOrChangedAreFetchedAgain() throws Exception {
        AdsTest.rows(AdsTest.openMainScreen(), R.id.collect_List);
        // The first and the eighth entry of the lock-screen list.
        AndroidDataItems first = AdsTest.stored("get_score2").get(0), last = AdsTest.stored("get_score2").get(7);
        assertTrue(Host.idleUntil(() -> cachedAsListed(first) && cachedAsListed(last)));
        // One image of the first ad goes missing and one of the last ad no longer matches its
        // hash.
        assertTrue(AdsTest.cached(first.DS.get(15)).delete());
        Files.write(AdsTest.cached(last.DS.get(17)).toPath(), new byte[]{7, 8, 9});

        image_service_downloader.DELAY = 5;
        run(image_service_downloader.class);
        assertTrue(Host.idleUntil(() -> cachedAsListed(first) && cachedAsListed(last)));
    }

    @Test
    public void pagesOfListedAdsAreCachedForOfflineReading() {
        AdsTest.rows(AdsTest.openMainScreen(), R.id.collect_List);
        html_service_downloader.DELAY = 5;
        run(html_service_downloader.class);
        for (AndroidDataItems ad : AdsTest.stored("get_score2")) {
            // Each listed ad's DS[21] must appear in the HtmlCache preference; the first ad's
            // DS[18] is checked as well.
            assertTrue(Host.idleUntil(() -> AdsTest.prefs().getString("HtmlCache", "").contains(ad.DS.get(21))));
        }
        assertTrue(AdsTest.prefs().getString("HtmlCache", "").contains(AdsTest.stored("get_score2").get(0).DS.get(18)));
    }

    @Test
    public void messagesBecomeNotificationsThatOpenTheirScreens() {
        AdsTest.openMainScreen();
        Notification_Message.DELAY = 5;
        run(Notification_Message.class);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The backend's messages must yield three notifications before any is tapped.
        assertTrue(Host.idleUntil(() -> shadowOf(manager).getAllNotifications().size() == 3));

        // Notification ids 1, 3 and 6 each open a different screen: a text message, an HTML page
        // and an ad's details.
        Intent text = tap(shadowOf(manager).getNotification(1));
        assertEquals(AdvTextNotificationActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("امتیاز هفته", text.getStringExtra("MAINTITLES"));
        assertTrue(text.getStringExtra("FULLMESSAGE").startsWith("امتیازهای این هفته شما ثبت شد. با دیدن"));

        Intent page = tap(shadowOf(manager).getNotification(3));
        assertEquals(AdvNotificationActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/news1.html", page.getStringExtra("HTMLMESSAGE"));

        Intent ad = tap(shadowOf(manager).getNotification(6));
        assertEquals(InformationActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("102", ad.getStringExtra("ADV_ID"));
        assertTrue(ad.getBooleanExtra("isfromform", false));
    }

    /** Taps a notification: its content intent starts the screen. */
    static Intent tap(Notification notification) {
        try {
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        return StartUpTest.waitForStart();
    }

    @Test
    public void viewLogCollectedByTheLockScreenIsUploadedAndCleared() {
        LockScreenTest.lockScreenWithTodaysList();
        List<AndroidDataItems> logged = AdsTest.stored("advertizeViews");
        assertFalse("the ad the lock screen showed is logged", logged.isEmpty());

        Notification_ViewCount.DELAY = 2;
        run(Notification_ViewCount.class);
        assertTrue(Host.idleUntil(() -> server.views(NUMBER).size() == logged.size()));
        // Each view reaches the backend as the ad id and the DS[1] value joined by a bar.
        assertEquals(logged.get(0).DS.get(0) + "|" + logged.get(0).DS.get(1), server.views(NUMBER).get(0));
        // The log is emptied to an empty JSON list only after a send the backend accepted.
        assertTrue(Host.idleUntil(() -> AdsTest.prefs().getString("advertizeViews", "").equals("[]")));
    }

    @Test
    public void viewLogIsKeptWhileOfflineAndWhenTheBackendRefusesIt() {
        AdsTest.openMainScreen();
        // Ad 999, which the backend refuses, logged as a single view.
        AndroidDataItems unknown = new AndroidDataItems();
        unknown.DS = new ArrayList<>(Arrays.asList("999", "2026-05-01 09:00:00"));
        String refused = new Gson().toJson(Arrays.asList(unknown));
        AdsTest.prefs().edit().putString("advertizeViews", refused).commit();
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the device offline.
        shadowOf(network).setActiveNetworkInfo(null);

        Notification_ViewCount.DELAY = 2;
        run(Notification_ViewCount.class);
        // The counter reaches 119 and stays there while no network is active, so no send is tried.
        assertTrue(Host.idleUntil(() -> AdsTest.prefs().getInt("requestview_counter", 0) == 119));
        Host.idleFor(300);
        assertEquals("offline: no send, the count waits at its mark", 119, AdsTest.prefs().getInt("requestview_counter", 0));

        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Once a connection is back, the counter drops below 119, showing the send was tried.
        assertTrue(Host.idleUntil(() -> AdsTest.prefs().getInt("requestview_counter", 0) < 119));
        Host.idleFor(500);
        // The refused log stays stored as it was, and the backend records no view.
        assertEquals("refused: kept for the next send", refused, AdsTest.prefs().getString("advertizeViews", ""));
        assertTrue(server.views(NUMBER).isEmpty());
    }

    @Test
    public void pointsTakenBackShowTheLostNotificationAtTheRefreshHour() {
        AdsTest.openMainScreen();
        // The backend takes 15 points back from this number.
        server.takeBack(NUMBER, 15);
        NotifyService_getdisadvantage service = run(NotifyService_getdisadvantage.class);
        assertTrue(Host.idleUntil(() -> shadowOf(service).getLastForegroundNotification() != null));
        Notification lost = shadowOf(service).getLastForegroundNotification();
        assertEquals("شما 15 ویز از دست دادید ", lost.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void lostPointsAreAskedOnlyAtTheRefreshHourAndShownOnlyWhenSomeWereTaken() {
        AdsTest.openMainScreen();
        server.takeBack(NUMBER, 15);
        // At 11:30 the service does not ask, so no notification shows.
        atHour(11);
        NotifyService_getdisadvantage early = run(NotifyService_getdisadvantage.class);
        Host.idleFor(500);
        assertNull(shadowOf(early).getLastForegroundNotification());

        atHour(10);
        NotifyService_getdisadvantage onTime = run(NotifyService_getdisadvantage.class);
        assertTrue("points taken before are still told",
                Host.idleUntil(() -> shadowOf(onTime).getLastForegroundNotification() != null));
        // A third run in the same hour finds nothing newly taken and shows nothing.
        NotifyService_getdisadvantage again = run(NotifyService_getdisadvantage.class);
        Host.idleFor(500);
        assertNull("nothing taken since the last ask", shadowOf(again).getLastForegroundNotification());
    }

    @Test
    public void pushTokenReachesTheBackendAndAKilledServiceIsStartedAgain() {
        AdsTest.openMainScreen();
        // The token event is an implicit start with only an action, so the last one recorded is
        // picked by action rather than through run().
        Intent event = null;
        for (Intent intent : shadowOf(app()).getAllStartedServices()) {
            if ("com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) {
                event = intent;
            }
        }
        assertNotNull("a new token is told to the app", event);
        // The host resolves the action to the app's FirebaseInstanceIDService.
        assertEquals(FirebaseInstanceIDService.class.getName(), app().getPackageManager().resolveService(event, 0).serviceInfo.name);
        // Built directly from the implicit intent, because run() matches only starts with a
        // component; it is still added to running for tearDown.
        running.add(Robolectric.buildService(FirebaseInstanceIDService.class, event).create().startCommand(0, 1));
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(Host.idleUntil(() -> server.pushTokens().contains(token)));

        run(Notification_ViewCount.class);
        // run() appended the view-count service last, so removing the last entry gets it; clearing
        // the recorded starts leaves only what its destroy starts.
        ServiceController<?> killed = running.remove(running.size() - 1);
        shadowOf(app()).clearStartedServices();
        killed.destroy();
        assertTrue(Host.idleUntil(() -> shadowOf(app()).peekNextStartedService() != null));
        // Destroying the view-count service starts NotifyService_VIP again.
        assertEquals(NotifyService_VIP.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
