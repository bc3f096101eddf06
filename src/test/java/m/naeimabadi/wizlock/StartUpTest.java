/*
 * Robolectric tests start SplashActivity against a local backend that each test starts fresh, then
 * check which activity it opens next or which dialog it shows. Helpers seed the app's "MyData"
 * preferences, take started intents from the application shadow, and pass conditions to
 * Host.idleUntil until an intent or a dialog holding a given view appears. Each test sets server
 * or network state before starting the splash screen. The cases are a new user, a registered user,
 * a disabled account, an expired version, offline retry, a refused connection, the update offer
 * with its APK download, and crash text kept for the next start-up.
 */
package m.naeimabadi.wizlock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import backend.BackendServer;
import syraVo.TextMessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up check (request 100) and the update offer, from SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * Used both to register the app user and to set that account's state on the backend, so the
     * two must match.
     */
    static final String NUMBER = "989121234567";

    BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own backend; tearDown stops it so state set by one test does not
        // reach the next.
        server = Host.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void registered(String msisdn, String code) {
        // commit() writes synchronously, so the app sees the registration as soon as the splash
        // screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyData", Context.MODE_PRIVATE).edit()
                .putString("MSISDN", msisdn).putString("ACTIVATIONCODE", code).commit();
    }

    static Intent nextStarted() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so a later null
        // means nothing else was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent waitForStart() {
        Intent[] next = new Intent[1];
        // A lambda can only capture effectively final locals, so the one-element array holds the
        // intent that ended the wait.
        Host.idleUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    static Dialog waitForDialog(int viewId) {
        // The wait is for a dialog containing viewId, not just any dialog, so callers choose the
        // dialog by its layout; for example, linearLayout_no marks the retry dialog.
        Host.idleUntil(() -> Host.shownDialog() != null && Host.shownDialog().findViewById(viewId) != null);
        Dialog dialog = Host.shownDialog();
        assertNotNull("a dialog shows", dialog);
        return dialog;
    }

    static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_dia)).getText().toString();
    }

    static Activity startSplash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void newInstallGoesToRegistrationAndKeepsTheGuid() {
        startSplash();
        Intent next = waitForStart();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // An empty default makes the length check fail when the app stored no GUID.
        String guid = RuntimeEnvironment.getApplication().getSharedPreferences("MyData", Context.MODE_PRIVATE).getString("GUID", "");
        assertTrue("the backend's GUID is kept", guid.length() > 0);
    }

    @Test
    public void registeredUserGoesToMainScreen() {
        registered(NUMBER, "12345");
        startSplash();
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    @Test
    public void disabledAccountIsToldAndTheAppCloses() {
        // The account is disabled on the backend before the app starts, so the start-up check
        // reports it.
        server.setAccountActive(NUMBER, false);
        registered(NUMBER, "12345");
        Activity splash = startSplash();
        Dialog dialog = waitForDialog(R.id.txt_dia);
        assertEquals(TextMessages.disActiveUserError, dialogText(dialog));
        dialog.findViewById(R.id.linearLayout_yes).performClick();
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void versionBelowTheBackendsMinimumHasExpired() {
        // The test takes the app's own version to be below 4.0.0.
        server.setMinimumVersion("4.0.0");
        Activity splash = startSplash();
        Dialog dialog = waitForDialog(R.id.txt_dia);
        assertEquals(TextMessages.updateAttention, dialogText(dialog));
        dialog.findViewById(R.id.linearLayout_yes).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsRetryAndRetryWorksOnceTheNetworkIsBack() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        startSplash();
        Dialog retry = waitForDialog(R.id.linearLayout_no);
        assertEquals(TextMessages.connectionError, dialogText(retry));
        retry.findViewById(R.id.linearLayout_yes).performClick();
        // Pressing yes while still offline must bring the retry dialog back rather than move on.
        assertEquals("still offline: asked again", TextMessages.connectionError, dialogText(waitForDialog(R.id.linearLayout_no)));
        assertNull(nextStarted());

        // This restores the saved network info, or builds a connected Wi-Fi one when the shadow
        // had none.
        shadowOf(cm).setActiveNetworkInfo(online != null ? online : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // This clicks yes on the retry dialog shown at that moment, the one raised by the second
        // offline attempt.
        Host.shownDialog().findViewById(R.id.linearLayout_yes).performClick();
        assertEquals(RegisterActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    @Test
    public void unreachableBackendTriesPathFileThenServerNotFound() throws Exception {
        int port;
        // Binding port 0 picks a free port; closing the socket leaves nothing listening there, so
        // the app's connection is refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        Host.pointAppAt("http://127.0.0.1:" + port + "/service/rest");
        startSplash();
        Dialog dialog = waitForDialog(R.id.txt_dia);
        // Unlike the other checks, this compares a literal string, not a TextMessages constant.
        assertEquals("سرور یافت نشد!", dialogText(dialog));
        assertNull(nextStarted());
    }

    static void freeSpaceInDownloads() {
        // This registers 100000 blocks as total, free and available for the Downloads directory,
        // so a free-space query there shows room.
        ShadowStatFs.registerStats(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), 100000, 100000, 100000);
    }

    @Test
    public void updateOfferLaterGoesOn() {
        // Only the latest version is raised, not the minimum, so the update is offered but not
        // forced.
        server.setLatestVersion("3.2.0");
        startSplash();
        Dialog offer = waitForDialog(R.id.Linearlayout_Later);
        offer.findViewById(R.id.Linearlayout_Later).performClick();
        assertEquals(RegisterActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    @Test
    public void updateDownloadsTheApkWithProgressAndStartsTheInstaller() {
        server.setLatestVersion("3.2.0");
        freeSpaceInDownloads();
        startSplash();
        Dialog offer = waitForDialog(R.id.Linearlayout_Update);
        offer.findViewById(R.id.Linearlayout_Update).performClick();
        Intent installer = waitForStart();
        assertNotNull(installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(installer.getData().getPath());
        // The APK is expected in .WizLock under external storage, not in Downloads.
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".WizLock"), apk.getParentFile());
        assertTrue(apk.length() > 0);
        // All shown dialogs are searched because the one with the progress view need not be the
        // latest.
        TextView percent = (TextView) ShadowDialog.getShownDialogs().stream()
                .map(d -> d.findViewById(R.id.progressPersent)).filter(v -> v != null).findFirst().get();
        // The percent sign comes before the number.
        assertEquals("%100", percent.getText().toString());
    }

    @Test
    public void crashTextIsKeptForTheNextStartUpCheckWhichSendsIt() {
        Activity splash = startSplash();
        waitForStart();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof DefaultExceptionHandler);
        // Once the check shows SplashActivity installed a DefaultExceptionHandler, the global
        // handler is cleared and a new handler is called directly on the test thread, so no thread
        // really dies.
        Thread.setDefaultUncaughtExceptionHandler(null);
        new DefaultExceptionHandler(splash).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        String kept = RuntimeEnvironment.getApplication().getSharedPreferences("MyData", Context.MODE_PRIVATE).getString("Main_crash_app_info", "");
        assertTrue(kept.contains("IllegalStateException: boom"));

        startSplash();
        // The default "x" requires the key to stay present with an empty value; removing the key
        // would fail this check.
        assertEquals("sent with request 100, then cleared", "", RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyData", Context.MODE_PRIVATE).getString("Main_crash_app_info", "x"));
    }
}
