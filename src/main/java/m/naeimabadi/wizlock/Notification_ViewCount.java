/*
 * A started background service that wakes about once a minute, advances a counter in the "MyData"
 * preferences and, once that counter reaches the configured delay while the device is online,
 * resets it and uploads the stored advertisement view records. onCreate takes a partial wake lock
 * that is shared through Globals. onStartCommand runs a single worker loop that calls
 * ActionViewCounter, which parses the saved JSON list and starts an asynchronous request.
 * requestFinished empties and re-saves that list after a true result. onDestroy stops the loop,
 * releases the lock and sends a broadcast.
 */
package m.naeimabadi.wizlock;

import Connection.NetworkManager;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

public class Notification_ViewCount extends Service implements onHttpRequestAsync {

    /**
     * Sleep between loop passes in milliseconds, so each counter step is one minute.
     */
    static int DELAY = 60 * 1000;//MINUTE
    Context context;
    WebServiceConnector ws = null;
    NotificationManager notificationManager;
    /**
     * Read by the worker loop each pass; onDestroy sets it false so the loop ends after its
     * current sleep.
     */
    boolean running = false;
    PowerManager pm;
    PowerManager.WakeLock wakeLock;
    Thread workerThread = null;
    private String SP_Guid = null;
    private String SP_Msisdn = null;
    private String SP_LatNotiId = null;
    private AndroidDataItems details = null;
    private SharedPreferences sharedPreferences = null;
    private String SP_ActivationCode = null;
    SharedPreferences.Editor editor = null;
    /**
     * True from the first onStartCommand until onDestroy; static, so other code can check it
     * without a service instance.
     */
    public static boolean isViewCountServiceRunning = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        setting.mc = this;
        setting.setLanguage(context);
        acquirewakeLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        isViewCountServiceRunning = false;
        if (wakeLock != null && wakeLock.isHeld()) {
            releaseWakelock();
        }
        // Clear the shared reference only if it still points at this instance's lock, so a lock
        // taken by a newer instance stays recorded.
        if (Globals.wakelock == wakeLock) {
            Globals.wakelock = null;
        }

        // Announces the shutdown with the action "StartkilledService" to any registered receiver.
        Intent in = new Intent();
        in.setAction("StartkilledService");
        sendBroadcast(in);
    }

    @SuppressWarnings("deprecation")
    public void acquirewakeLock() {
        // Release a lock left in Globals by an earlier instance so locks are replaced rather than
        // stacked.
        if (Globals.wakelock != null) {
            Globals.wakelock.release();
            Globals.wakelock = null;
        }
        pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // A partial lock keeps the CPU running with the screen off; it has no timeout and is held
        // until released.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TrackerService");
        wakeLock.acquire();
        Globals.wakelock = wakeLock;
    }

    public void releaseWakelock() {
        // Releasing a lock that is not held throws, which is why onDestroy checks isHeld first.
        wakeLock.release();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        isViewCountServiceRunning = true;
        final Context context = this;
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        running = true;
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (running) {
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Cancels the notification with id 0 on every pass.
                        notificationManager.cancel(0);
                        int counter = sharedPreferences.getInt("requestview_counter", 0);
                        // Worked case with the default delay "120": the threshold is 119, the
                        // counter goes 0, 1, … 119 over successive minutes, and the upload fires
                        // on about the 120th pass. While offline, the counter is left at the
                        // threshold, so the check repeats each minute until a connection appears.
                        if (sharedPreferences.getInt("requestview_counter", 0) >= (Integer.parseInt(sharedPreferences.getString("requestview_delay", "120")) - 1)) {

                            if (NetworkManager.isConnected(context)) {
                                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                // Reset before sending, so a failed request still waits a full
                                // delay before the next try.
                                editor.putInt("requestview_counter", 0);
                                editor.commit();
                                ActionViewCounter();
                            }
                        } else {
                            counter = counter + 1;
                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            editor.putInt("requestview_counter", counter);
                            editor.commit();
                        }
                        Thread.sleep(DELAY);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        // Keep only one worker: a repeated start while the thread is alive drops the newly built
        // thread unstarted.
        if (workerThread == null || !workerThread.isAlive()) {
            workerThread = thread;
            thread.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void ActionViewCounter() {
        Gson gson = new Gson();
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        String get_score = sharedPreferences.getString("advertizeViews", "");
        Type type = new TypeToken<ArrayList<AndroidDataItems>>() {
        }.getType();
        // Stored in the shared static list that requestFinished later clears.
        setting.advertizeViewsCount = gson.fromJson(get_score, type);
        // nothing stored yet parses to null
        if (setting.advertizeViewsCount != null && setting.advertizeViewsCount.size() > 0) {
            AndroidDataItems d = new AndroidDataItems();
            d.DL = setting.advertizeViewsCount;
            // The records travel in the DL field of a request object built for the visit log type.
            AndroidDataItems reqItem = DBProvider.GetRequestObject(DBProvider.RequestType_SendAdvVisitLog, d);
            ws = new WebServiceConnector(reqItem, this);
            // Runs asynchronously; the reply arrives in requestFinished because this service is
            // the callback.
            ws.execute(reqItem);
        }

    }
    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {

    }

    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resualtItem) {
        // Null or false replies are ignored, leaving the saved records for the next upload.
        if (resualtItem != null && resualtItem.R != AndroidDataItems.RESULT_FALSE) {
            switch ((int) reqItem.Id) {
                case DBProvider.RequestType_SendAdvVisitLog:
                    if (resualtItem.R == AndroidDataItems.RESULT_TRUE) {
                        try {
                            setting.advertizeViewsCount.clear();
                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            final Gson gson = new Gson();
                            // An empty list serialises to "[]", so the next read parses to an
                            // empty list and nothing is sent.
                            String json = gson.toJson(setting.advertizeViewsCount);
                            editor.putString("advertizeViews", json);
                            editor.commit();
                        } catch (Exception ex) {

                        }
                    }
                    break;
            }
        }
    }

}
