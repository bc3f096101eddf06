/*
 * Runs a background polling loop that periodically fetches the HTML page each stored item points
 * to and caches it, pacing itself with a counter kept in the "MyData" preferences. onCreate takes
 * a partial wake lock and registers it in Globals.wakelock, and onStartCommand starts the loop
 * thread. On each pass the loop either counts up or, once the threshold is reached and the network
 * is up, resets the counter and calls downloadHtml. downloadHtml reloads the page cache from
 * preferences into setting.map_HtmlCache and requests every URL whose page is missing; each
 * response is added to that map and the whole map is written back as JSON, all under
 * htmlCacheLock. onDestroy stops the loop, drops the wake lock and broadcasts
 * "StartkilledService".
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

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class html_service_downloader extends Service {

    /**
     * Loop condition for the worker thread, checked once per pass; set true before a thread starts
     * and false in onDestroy.
     */
    boolean running = false;

    /**
     * Most recently started loop thread, kept so onStartCommand can tell whether a loop is still
     * alive.
     */
    private Thread loopThread = null;

    /**
     * Static, so every instance and every network callback of this class synchronizes on the same
     * monitor around setting.map_HtmlCache.
     */
    private static final Object htmlCacheLock = new Object();

    NotificationManager notificationManager;
    Context context;

    PowerManager pm;
    PowerManager.WakeLock wakeLock;

    /**
     * Public and static so code outside the service can see whether it is running; set on each
     * start command and cleared in onDestroy.
     */
    public static boolean html_service_downloader_ServiceRunning = false;

    /**
     * Sleep between loop passes in milliseconds, one minute.
     */
    static int DELAY = 60000;

    private String SP_Guid = null;
    private String SP_Msisdn = null;
    private String SP_LatNotiId = null;
    private AndroidDataItems details = null;
    private SharedPreferences sharedPreferences = null;

    private String SP_ActivationCode = null;
    SharedPreferences.Editor editor = null;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        context = this;
        setting.mc=this;
        setting.setLanguage(context);
        // Taken once per service instance rather than per start command, so repeated starts do not
        // stack wake locks.
        acquirewakeLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        running = false;
        // The shared reference is cleared only if it still points at this service's lock, so a
        // lock registered by another service is left alone.
        if (Globals.wakelock == wakeLock) {
            Globals.wakelock = null;
        }
        // The isHeld check matters because release on a lock that is no longer held throws.
        if (wakeLock != null && wakeLock.isHeld()) {
            releaseWakelock();
        }
        html_service_downloader_ServiceRunning = false;
        // Announces the stop with the "StartkilledService" action so a receiver for it can react.
        Intent in = new Intent();
        in.setAction("StartkilledService");
        sendBroadcast(in);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // Reopened on every start command because the worker thread reads preferences through this
        // field.
        sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        html_service_downloader_ServiceRunning = true;
        // A repeated start while the loop is alive only refreshes the flag and preferences, then
        // returns without starting a second loop.
        if (loopThread != null && loopThread.isAlive()) {
            return super.onStartCommand(intent, flags, startId);
        }
        running = true;

        // onStartCommand starts a loop thread unless one is already alive, and it runs until
        // onDestroy clears running. Any exception, including an interrupted sleep, ends a loop for
        // good.
        Thread downloaditemthread = new Thread() {
            public void run() {

                try {
                    while (running) {

                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(0);

                         // Both the counter and the threshold live in preferences, so the count
                         // survives service restarts. The threshold reads the
                         // "image_download_delay" key with default "10": passes with counter 0 to
                         // 8 increment it, and the pass that finds 9 resets it and downloads, one
                         // download per ten one-minute passes. A non-numeric value makes parseInt
                         // throw, which ends the loop.
                         int counter=sharedPreferences.getInt("html_download_counter",0);
                        if(sharedPreferences.getInt("html_download_counter",0) >= Integer.parseInt(sharedPreferences.getString("image_download_delay","10")) - 1) {

                                // When offline at the threshold, the counter is neither reset nor
                                // incremented, so the first connected pass downloads right away.
                                if (NetworkManager.isConnected(context)) {

                                    sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                    editor = sharedPreferences.edit();
                                    editor.putInt("html_download_counter", 0);
                                    editor.commit();

                                    if(NetworkManager.isConnected(context)){
                                        downloadHtml();
                                    }

                                }

                        }
                        else {
                            counter++;
                            sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            editor.putInt("html_download_counter", counter);
                            editor.commit();

                        }


                        Thread.sleep(DELAY);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        };
        downloaditemthread.start();
        // Stored so a later onStartCommand sees this thread in its alive check.
        loopThread = downloaditemthread;


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns before any page arrives, because requests run asynchronously and their callbacks
     * update the cache later. Every exception in the outer steps is swallowed. For example, an
     * empty "get_score2" makes gson return null and the for-each throw, so the pass does nothing.
     */
    public void downloadHtml() {

        try {

            // load the cached html pages

            ObjectMapper mapper = new ObjectMapper();
            sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
            synchronized (htmlCacheLock) {
            // Under the lock, the in-memory map is replaced by the persisted copy; when nothing is
            // stored, the existing map is kept as it is.
            String json = sharedPreferences.getString("HtmlCache", "");
            if (!json.equals("")) {
                try {
                    // convert JSON string to Map
                    setting.map_HtmlCache = mapper.readValue(json, new TypeReference<Map<String, String>>() {
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            }

            Gson gson = new Gson();
            sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
            String jsonScore2 = sharedPreferences.getString("get_score2", "");
            Type type = new TypeToken<ArrayList<AndroidDataItems>>() {
            }.getType();
            // Item field 21 holds the page URL and also serves as the cache key.
            ArrayList<AndroidDataItems> list = gson.fromJson(jsonScore2, type);


            for (final AndroidDataItems data : list) {
                try {

                    String HtmlCache_page = "";
                    synchronized (htmlCacheLock) {
                    // A null or empty map counts as a miss, so in that case every item is
                    // requested.
                    if (setting.map_HtmlCache != null && setting.map_HtmlCache.size() > 0) {
                        HtmlCache_page = setting.map_HtmlCache.get(data.DS.get(21));
                    }
                    }

                    if (HtmlCache_page == null || HtmlCache_page.equals("")) {

                        // Requests are tagged "html". The error callback is empty, so a failed
                        // fetch leaves the entry missing and it is requested again on the next
                        // download pass.
                        AndroidNetworking.get(data.DS.get(21))
                                .setTag("html")
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                        synchronized (htmlCacheLock) {

                                            // Rechecked under the lock because two items with the
                                            // same URL each send a request; only the first
                                            // response to arrive is stored.
                                            String HtmlCache = setting.map_HtmlCache.get(data.DS.get(21));
                                            if (HtmlCache == null) {

                                                setting.map_HtmlCache.put(data.DS.get(21), response);

                                                // If serialization fails, json stays "" and the
                                                // stored cache is overwritten with it, so the next
                                                // downloadHtml keeps the in-memory map instead of
                                                // reloading.
                                                String json = "";
                                                try {
                                                    ObjectMapper mapper = new ObjectMapper();
                                                    json = mapper.writeValueAsString(setting.map_HtmlCache);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                                // The synchronous commit runs inside the lock, so
                                                // writes from concurrent responses cannot
                                                // interleave.
                                                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                                editor = sharedPreferences.edit();
                                                editor.putString("HtmlCache", json);
                                                editor.commit();

                                            }
                                        }

                                        } catch (Exception e) { e.printStackTrace(); }
                                    }
                                    @Override
                                    public void onError(ANError anError) { }
                                });


                    }

                } catch (Exception e) {
                }
            }


        } catch (Exception e) {
        }



    }


    public void acquirewakeLock() {

        // Only one wake lock is tracked globally: a lock another service registered is released
        // first and replaced by this one.
        if (Globals.wakelock != null) {
            Globals.wakelock.release();
            Globals.wakelock = null;
        }

        pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off. It is acquired without a
        // timeout, so it stays held until onDestroy releases it.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"TrackerService");
        wakeLock.acquire();
        Globals.wakelock = wakeLock;

    }

    /**
     * Requires acquirewakeLock to have run first; onDestroy calls it only after checking isHeld.
     */
    public void releaseWakelock() {
        wakeLock.release();
    }
}
