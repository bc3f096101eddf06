/*
 * Keeps a started background service running under a partial wake lock and, about once a minute,
 * checks whether the advertisement list needs its once-a-day rebuild. When the hour and the saved
 * start date allow it, an advertisement-list request goes out. Its reply is interleaved into free
 * and paid items, split into a full list and a lock-screen portion, and saved as JSON in the
 * "MyData" preferences along with the new start time. Images for the lock-screen items are then
 * fetched or re-fetched into a ".WizLock" folder on external storage. If a request gets no
 * response at all, the web-service base path is downloaded once, stored, and the request is sent
 * again. The polling thread, the request callback and the download listeners share state through
 * instance fields, the static fields of setting and Globals, and the preferences file.
 */
package m.naeimabadi.wizlock;

import Connection.NetworkManager;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Implements onHttpRequestAsync so the service itself can act as the listener for the
 * WebServiceConnector requests it sends.
 */
public class NotifyService_getmoreAdvertizmentEachHour extends Service implements onHttpRequestAsync {

    NotificationManager notificationManager;
    PowerManager pm;
    Context context;
    PowerManager.WakeLock wakeLock;
    WebServiceConnector ws = null;
    /**
     * Static flag that other components can read; it is set true on every start command and false
     * in onDestroy.
     */
    public static boolean isgetmoreAdvertizmentEachHourServiceRunning = false;
    /**
     * Loop condition for every polling thread that onStartCommand starts; onDestroy clears it, so
     * each thread stops after its current sleep.
     */
    boolean running = false;
    /**
     * Pause between polling passes: 1000 * 60 ms, which is one minute.
     */
    static int DELAY = 1000 * 60;
    private String SP_Guid = null;
    private String SP_Msisdn = null;
    private String SP_LatNotiId = null;
    private AndroidDataItems details = null;
    /**
     * The polling loop, the request callback and the download listeners all reassign this from
     * getSharedPreferences("MyData"), so every one of them points at the same file.
     */
    private SharedPreferences sharedPreferences = null;
    private String SP_ActivationCode = null;
    private String AddAdvTime=null;
    /**
     * A single editor field is reused by every write path; each path reassigns it through edit()
     * and calls commit() itself.
     */
    SharedPreferences.Editor editor = null;
    /**
     * Guards the base-path reload in requestFinished. It is cleared before each loop-driven
     * request and set when a reload starts, so a second null response in a row does not start
     * another reload.
     */
    boolean FirstTime=false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service that clients cannot bind to.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Later code, including the polling thread and the listeners, uses this field instead of
        // this.
        context = this;
        // Publishes this instance in setting.mc before the language setup runs with the same
        // context.
        setting.mc = this;
        setting.setLanguage(context);
        // The wake lock is taken once per service creation and held until onDestroy, not once per
        // polling pass.
        acquirewakeLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every polling thread at its next loop check; a thread that is inside Thread.sleep
        // finishes its current minute first.
        running = false;
        isgetmoreAdvertizmentEachHourServiceRunning = false;
        // The isHeld check keeps release from being called on a lock that is no longer held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Clears the global reference only while it still points to this service's lock, so a lock
        // that another caller published later stays registered.
        if (Globals.wakelock == wakeLock) {
            Globals.wakelock = null;
        }
        // Sends an implicit broadcast with the action "StartkilledService" on every destruction,
        // after the flags and the wake lock have been cleared.
        Intent in = new Intent();
        in.setAction("StartkilledService");
        sendBroadcast(in);

    }

    public void acquirewakeLock() {
        // Any lock already published in Globals is released and dropped first, so Globals refers
        // to at most one lock at a time.
        if (Globals.wakelock != null) {
            Globals.wakelock.release();
            Globals.wakelock = null;
        }

        pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off, which lets the
        // polling thread keep sleeping and waking. The tag "TrackerService" only labels the lock.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TrackerService");
        // acquire() is called with no timeout, so the lock stays held until it is released
        // explicitly.
        wakeLock.acquire();
        Globals.wakelock = wakeLock;
    }

    public void releaseWakelock() {
        wakeLock.release();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isgetmoreAdvertizmentEachHourServiceRunning = true;

        // "MyData" in private mode is the one preferences file that every read and write in this
        // service uses.
        sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);

        String get_score = sharedPreferences.getString("get_score", "");
        // Each onStartCommand call starts another thread below. All of them share this flag, so
        // repeated start commands run several loops side by side until onDestroy.
        running = true;

        new Thread() {
            @Override
            public void run() {
                try {

                    while (running) {

                        // cancel notification
                        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Cancels the notification with id 0 on every pass, once a minute, whether
                        // or not a refresh follows.
                        manager.cancel(0);

                        // Re-read on each pass so the loop sees values written by requestFinished
                        // or by other components, such as start_DateTime.
                        sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);

                        String start_DateTime = sharedPreferences.getString("start_DateTime", "");

                        SP_ActivationCode = sharedPreferences.getString("ACTIVATIONCODE", "");

                        String ss = "";
                        if (!start_DateTime.equals("")) {
                            // requestFinished saves start_DateTime in "yyyy-MM-dd HH:mm:ss" form,
                            // so its first ten characters are the date in the same form getDate
                            // returns. A stored value shorter than ten characters throws here, and
                            // the catch below ends this thread.
                            ss = start_DateTime.substring(0, 10);
                        }

                        // Earliest hour of the day for the refresh, compared against HOUR_OF_DAY;
                        // the default 0 allows any hour. For example, a stored 9 holds refreshes
                        // back until 09:00.
                        long TimeRefresh = sharedPreferences.getLong("delay_main_request", 0);
                        Calendar cc = Calendar.getInstance();
                        int mYear = cc.get(Calendar.YEAR);
                        int mMonth = cc.get(Calendar.MONTH);
                        int mDay = cc.get(Calendar.DAY_OF_MONTH);

                        int mHour = cc.get(Calendar.HOUR_OF_DAY);
                        int mMinute = cc.get(Calendar.MINUTE);
                        String Hour = mHour + "";

                        // Refresh only when the hour has reached TimeRefresh and no start date for
                        // today has been saved. With TimeRefresh 9, a check at 10:00 against
                        // yesterday's start date sends the request. Once a non-empty reply saves
                        // today's start_DateTime, later passes skip until the date changes.
                        if (mHour >= TimeRefresh && (ss.equals("") || !ss.equals(getDate()))) {
                            // Requests go out only after an activation code has been saved and the
                            // device reports a network connection; otherwise the pass just sleeps.
                            if (SP_ActivationCode != null && !SP_ActivationCode.equals("")) {
                                if (NetworkManager.isConnected(context)) {

                                    // Cleared before each loop-driven request, so one base-path
                                    // reload is allowed if this request gets no response.
                                    FirstTime=false;
                                    // step one Refresh Data
                                    ActionRefreshData();
                                }
                            }
                        }
                        // The loop does not check what ActionRefreshData led to. Until a reply
                        // saves today's start_DateTime, every pass that meets the conditions sends
                        // a new request.
                        Thread.sleep(DELAY);
                    }
                } catch (Exception ex) {
                    // Any exception ends the loop for this thread only. The service keeps running,
                    // and running stays true.
                    ex.printStackTrace();
                }
            }
        }.start();


        return super.onStartCommand(intent, flags, startId);
    }

    private String getDate() {
        // A new formatter on each call means no SimpleDateFormat instance is shared between the
        // polling thread and the callbacks. The output uses the device's default time zone.
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return dateFormat.format(date);
    }

    private String getDateTime() {
        // Same pattern with the time of day added. requestFinished stores this as start_DateTime,
        // and the date checks cut it to its first ten characters.
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String is=dateFormat.format(date);
        return is;
    }

    //<editor-fold desc="ActionRefreshData" long>
    private void ActionRefreshData() {
        // Builds the advertisement-list request from the string "list", the numbers 0 and 1 and
        // the flag false, then wraps it with DBProvider.GetRequestObject under
        // RequestType_AdvertisementList.
        AndroidDataItems data = new AndroidDataItems();

        data.DS = new ArrayList<>();
        data.DS.add("list");

        data.DI = new ArrayList<>();
        data.DI.add(0L);
        data.DI.add(1L);

        data.DB = new ArrayList<>();
        data.DB.add(false);
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementList, data);

        // This service is passed as the onHttpRequestAsync listener, and requestFinished matches
        // the reply by the same request type. Each call replaces ws, dropping the reference to any
        // earlier connector.
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }
    //</editor-fold>

    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {

    }

    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {
        // Two failure forms are handled here: a null response, and a response whose R equals
        // RESULT_FALSE. Only the null form can trigger the base-path reload; a RESULT_FALSE reply
        // is simply dropped.
        if (resItem == null || resItem.R == AndroidDataItems.RESULT_FALSE) {

            // At most one reload per loop-driven request. A first null response sets FirstTime and
            // downloads the path. If the retried request is also null, FirstTime is still true, so
            // nothing more happens until the next polling pass clears it.
            if (resItem == null && !FirstTime){
                FirstTime=true;
                Load_WebServicePath();
            }

        } else {
            // reqItem.Id is cast to int for the switch. Only the advertisement-list type has a
            // case, so replies of any other type do nothing.
            switch ((int) reqItem.Id) {

                // Refresh Data Request
                case DBProvider.RequestType_AdvertisementList:
                    // Only an explicit RESULT_TRUE is processed; any other R value that is not
                    // RESULT_FALSE is ignored.
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        try {


                            // The whole rebuild sits in one try with an empty catch. A parse
                            // failure, a missing list entry or a stored "Parts" of zero (integer
                            // division) stops the rebuild silently at that point and keeps
                            // whatever was already written.
                            SP_ActivationCode = sharedPreferences.getString("ACTIVATIONCODE", "");
                            sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            String start_DateTime = sharedPreferences.getString("start_DateTime", "");
                            String ss = "";
                            if (!start_DateTime.equals("")) {
                                ss = start_DateTime.substring(0, 10);
                            }
                            // Re-checks the saved start date. If a rebuild has already saved
                            // today's date, for example from an earlier duplicate request, this
                            // reply is dropped.
                            if (!ss.equals("") && ss.equals(getDate()))
                                break;
                            // Save Json Html Cache
                            try {
                                // The HTML cache map is emptied and then serialised, so when the
                                // map exists "HtmlCache" is overwritten with the JSON of an empty
                                // map. "NewDataResived" is set true alongside it.
                                if ((setting.map_HtmlCache != null && setting.map_HtmlCache.size() > 0)) {
                                    setting.map_HtmlCache.clear();
                                }
                                ObjectMapper mapper = new ObjectMapper();
                                String jsonString = "";
                                try {
                                    jsonString = mapper.writeValueAsString(setting.map_HtmlCache);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                sharedPreferences = context.getSharedPreferences("MyData", MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                editor.putString("HtmlCache", jsonString);
                                editor.putBoolean("NewDataResived", true);
                                editor.commit();
                            }catch (Exception ex){}

                            // end Save Json Html Cache

                            if (resItem.DL.size() > 0) {

                                // Everything from here on runs only when the reply carries at
                                // least one item. An empty reply leaves the lists, the start date
                                // and the images as they were.
                                sharedPreferences = context.getSharedPreferences("MyData", MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                // is_before_request is set true on every non-empty reply and is
                                // never cleared in this service.
                                editor.putBoolean("is_before_request", true);
                                editor.commit();

                                // Both lists in setting are rebuilt from scratch, so anything
                                // reading them sees them empty until the merge below refills them.
                                setting.advertizeSubgroupList.clear();
                                setting.advertizeSubgroupListLockScreen.clear();

                                ArrayList<AndroidDataItems> list1_Monetary = new ArrayList<>();
                                ArrayList<AndroidDataItems> list1_free = new ArrayList<>();

                                // Items taken per round for the free and paid groups. They are
                                // stored as strings with defaults 5 and 2, and a non-numeric value
                                // throws and ends the rebuild through the empty catch.
                                int freeCount = Integer.parseInt(sharedPreferences.getString("free_percentage", "5"));
                                int moneyCount = Integer.parseInt(sharedPreferences.getString("money_percentage", "2"));

                                // Shuffling DL before the split gives each group a new random
                                // order on every rebuild.
                                Collections.shuffle(resItem.DL);
                                for (AndroidDataItems item : resItem.DL) {
                                    // DB entry 7 decides the group: true sends the item to the
                                    // free list and false to the paid list, each keeping the
                                    // shuffled order.
                                    if (item.DB.get(7)) {
                                        list1_free.add(item);
                                    } else if (!item.DB.get(7)) {
                                        list1_Monetary.add(item);
                                    }

                                }

                                // The default "1" puts free items first in each round; any other
                                // value puts paid items first.
                                String First = sharedPreferences.getString("first_show_money_or_free", "1");
                                if (First.equals("1")) {
                                    // Round-robin merge: each round moves up to freeCount free
                                    // items, then up to moneyCount paid items, from the front of
                                    // each list. For example, 7 free and 3 paid with counts 5 and
                                    // 2 give rounds of 5F,2M and then 2F,1M, so the list reads F F
                                    // F F F M M F F M.
                                    while (true) {
                                        for (int i = 0; i < freeCount && list1_free.size() > 0; i++) {
                                            setting.advertizeSubgroupList.add(list1_free.get(0));
                                            list1_free.remove(0);

                                        }
                                        for (int i = 0; i < moneyCount && list1_Monetary.size() > 0; i++) {
                                            setting.advertizeSubgroupList.add(list1_Monetary.get(0));
                                            list1_Monetary.remove(0);
                                        }

                                        // Stops once each group is either empty or has a count of
                                        // zero or less. A group with a zero count keeps its items
                                        // out of the list, and if both counts are zero the loop
                                        // ends after one empty round.
                                        if ((freeCount <= 0 || list1_free.size() <= 0) && (moneyCount <= 0 || list1_Monetary.size() <= 0)) {
                                            break;
                                        }
                                    }
                                } else {
                                    // The same merge with paid items first in each round: 7 free
                                    // and 3 paid with counts 5 and 2 give M M F F F F F M F F.
                                    while (true) {
                                        for (int i = 0; i < moneyCount && list1_Monetary.size() > 0; i++) {
                                            setting.advertizeSubgroupList.add(list1_Monetary.get(0));
                                            list1_Monetary.remove(0);
                                        }
                                        for (int i = 0; i < freeCount && list1_free.size() > 0; i++) {
                                            setting.advertizeSubgroupList.add(list1_free.get(0));
                                            list1_free.remove(0);

                                        }


                                        if ((freeCount <= 0 || list1_free.size() <= 0) && (moneyCount <= 0 || list1_Monetary.size() <= 0)) {
                                            break;
                                        }
                                    }

                                }
                                // index becomes the saved LastIndex. It stays "0" when the whole
                                // list goes to the lock screen; otherwise it is the number of
                                // items handed over below.
                                String index = "0";

                                Calendar cc = Calendar.getInstance();
                                int mHour = cc.get(Calendar.HOUR_OF_DAY);

                                // From hour HowTotalInTime (default "20") onward, the lock screen
                                // gets the full list at once.
                                if (mHour >= Integer.parseInt(sharedPreferences.getString("HowTotalInTime", "20")) &&
                                        mHour <= 23) {
                                    setting.advertizeSubgroupListLockScreen.clear();
                                    setting.advertizeSubgroupListLockScreen.addAll(setting.advertizeSubgroupList);
                                } else {
                                    // Seconds left until hour HowTotalInTime, counted from the
                                    // start of the current hour with minutes ignored. At 14:40
                                    // with "20" this is (20 - 14) * 3600 = 21600.
                                    int s = (Integer.parseInt(sharedPreferences.getString("HowTotalInTime", "20")) - mHour) * 60 * 60;

                                    // s / Parts is integer division, done before the
                                    // multiplication and the widening to float. For 21600 with
                                    // Parts 3 this gives 7200 * 1000 = 7,200,000 ms, saved as the
                                    // string "7200000.0" under DelayForUpdate.
                                    float ds = s / sharedPreferences.getInt("Parts", 1) * 1000;

                                    sharedPreferences = context.getSharedPreferences("MyData", MODE_PRIVATE);
                                    editor = sharedPreferences.edit();
                                    editor.putString("DelayForUpdate", ds + "");
                                    editor.commit();


                                    // The lock-screen share is the list size divided by Parts,
                                    // rounded down. For 10 items with Parts 3 this gives 3, so
                                    // items 0 to 2 go to the lock screen and LastIndex becomes 3.
                                    int adv_count = setting.advertizeSubgroupList.size() / sharedPreferences.getInt("Parts", 1);

                                    int i = 0;
                                    setting.advertizeSubgroupListLockScreen.clear();
                                    // When Parts is 1 or more, adv_count is at most the list size,
                                    // so get(i) stays in range.
                                    while (i < adv_count) {

                                        setting.advertizeSubgroupListLockScreen.add(setting.advertizeSubgroupList.get(i));
                                        i++;

                                    }

                                    index = i + "";

                                    sharedPreferences = context.getSharedPreferences("MyData", MODE_PRIVATE);
                                    editor = sharedPreferences.edit();
                                    // LastCount 1, LastIndex i and Index "-1" are written here,
                                    // and the save below writes the same values again.
                                    editor.putInt("LastCount", 1);
                                    editor.putInt("LastIndex", i);
                                    editor.putString("Index", "-1");
                                    editor.commit();

                                }


                                sharedPreferences = context.getSharedPreferences("MyData", MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                Gson gson = new Gson();
                                // "get_score" holds the whole merged list as Gson JSON, and
                                // "get_score2" below holds the lock-screen portion.
                                String json = gson.toJson(setting.advertizeSubgroupList);
                                editor.putString("get_score", json);
                                editor.commit();
                                sharedPreferences = context.getSharedPreferences("MyData", MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                gson = new Gson();
                                json = gson.toJson(setting.advertizeSubgroupListLockScreen);
                                editor.putString("get_score2", json);
                                editor.putInt("LastIndex", Integer.parseInt(index));
                                editor.putInt("LastCount", 1);
                                editor.putString("Index", "-1");

                                // start_DateTime gets the current date and time, which the polling
                                // loop and the check above read so that only one rebuild happens
                                // per day. End_DateTime copies LastTimeTogetAllAdv, falling back
                                // to today at 20:00:00.
                                editor.putString("start_DateTime", getDateTime());
                                editor.putString("End_DateTime",sharedPreferences.getString("LastTimeTogetAllAdv",getDate()+" 20:00:00"));

                                editor.commit();
                                // The three category lists are emptied and each saved as JSON
                                // under cata, catb and catc_EachDay. A null list is not cleared,
                                // and Gson writes it as "null".
                                if (setting.categoryA != null) {
                                    setting.categoryA.clear();
                                }
                                sharedPreferences = context.getSharedPreferences("MyData", MODE_PRIVATE);
                                gson = new Gson();
                                editor = sharedPreferences.edit();
                                json = gson.toJson(setting.categoryA);
                                editor.putString("cata", json);
                                editor.commit();
                                if (setting.categoryB != null) {
                                    setting.categoryB.clear();
                                }
                                sharedPreferences = context.getSharedPreferences("MyData", MODE_PRIVATE);
                                gson = new Gson();
                                editor = sharedPreferences.edit();
                                json = gson.toJson(setting.categoryB);
                                editor.putString("catb", json);
                                editor.commit();
                                if (setting.categoryC_EachDay != null) {
                                    setting.categoryC_EachDay.clear();
                                }
                                sharedPreferences = context.getSharedPreferences("MyData", MODE_PRIVATE);
                                gson = new Gson();
                                editor = sharedPreferences.edit();
                                json = gson.toJson(setting.categoryC_EachDay);
                                editor.putString("catc_EachDay", json);
                                editor.commit();


                                // Only lock-screen items have their images handled. Each item uses
                                // three URL slots in DS (4, 15 and 17), paired with hash slots 22,
                                // 23 and 24. The file name is the text after the last "/", stored
                                // flat under ".WizLock", so two URLs ending in the same name share
                                // one file.
                                for (AndroidDataItems item : setting.advertizeSubgroupListLockScreen) {

                                    if (item.DS.get(4) != null) {
                                        String img_name = item.DS.get(4).substring(item.DS.get(4).lastIndexOf("/") + 1);

                                        File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + img_name);
                                        // A missing file is downloaded. The download runs in the
                                        // background, so the loop and the startService call after
                                        // it carry on without waiting.
                                        if (!file.exists()) {
                                            AndroidNetworking.download(item.DS.get(4), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", img_name)
                                                    .setTag("downloadTest")
                                                    .setPriority(Priority.MEDIUM)
                                                    .build()
                                                    .setDownloadProgressListener(new DownloadProgressListener() {
                                                        @Override
                                                        public void onProgress(long bytesDownloaded, long totalBytes) {
                                                            // The first progress callback for this URL stores
                                                            // its total size in setting.map; later callbacks
                                                            // find the entry already set and leave it alone.
                                                            String recordedSize = setting.map.get(item.DS.get(4));

                                                            if (recordedSize == null) {
                                                                setting.map.put(item.DS.get(4), totalBytes + "");
                                                            }
                                                        }
                                                    })
                                                    .startDownload(new DownloadListener() {
                                                        @Override
                                                        public void onDownloadComplete() {

                                                            // For this slot, the map is saved only if a size was
                                                            // recorded, meaning at least one progress callback
                                                            // ran. The full map goes to "map" as Jackson JSON.
                                                            String recordedSize = setting.map.get(item.DS.get(4));
                                                            if (recordedSize != null) {

                                                                ObjectMapper mapper = new ObjectMapper();
                                                                String jsonString = "";
                                                                try {
                                                                    jsonString = mapper.writeValueAsString(setting.map);
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                sharedPreferences = context.getSharedPreferences("MyData", MODE_PRIVATE);
                                                                editor = sharedPreferences.edit();
                                                                editor.putString("map", jsonString);
                                                                editor.commit();
                                                            }

                                                        }

                                                        @Override
                                                        public void onError(ANError error) {

                                                        }
                                                    });
                                        } else {

                                            // An existing file is read whole into a buffer of its
                                            // own length and hashed, so the result can be compared
                                            // with the hash in slot 22.
                                            int size = (int) file.length();
                                            byte[] bytes = new byte[size];
                                            try {
                                                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                                                buf.read(bytes, 0, bytes.length);
                                                buf.close();

                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            final String hashcode = ImagehashCode.GenerateHash(bytes);
                                            //check is old image if new image update it
                                            if (item.DS.get(22) != null && !hashcode.equals(item.DS.get(22))) {
                                                AndroidNetworking.download(item.DS.get(4), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", img_name)
                                                        .setTag("downloadTest")
                                                        .setPriority(Priority.MEDIUM)
                                                        .build()
                                                        .setDownloadProgressListener(new DownloadProgressListener() {
                                                            @Override
                                                            public void onProgress(long bytesDownloaded, long totalBytes) {

                                                            }
                                                        })
                                                        .startDownload(new DownloadListener() {
                                                            @Override
                                                            public void onDownloadComplete() {

                                                            }

                                                            @Override
                                                            public void onError(ANError error) {

                                                            }
                                                        });
                                            }

                                        }
                                    }


                                    if (item.DS.get(15) != null) {
                                        // Second image, handled in the same steps as slot 4 but
                                        // checked against hash slot 23.
                                        String img_name = item.DS.get(15).substring(item.DS.get(15).lastIndexOf("/") + 1);

                                        File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + img_name);
                                        if (!file.exists()) {
                                            AndroidNetworking.download(item.DS.get(15), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", img_name)
                                                    .setTag("downloadTest")
                                                    .setPriority(Priority.MEDIUM)
                                                    .build()
                                                    .setDownloadProgressListener(new DownloadProgressListener() {
                                                        @Override
                                                        public void onProgress(long bytesDownloaded, long totalBytes) {
                                                            // Stores this URL's total size on the first progress
                                                            // callback; it is part of what onDownloadComplete
                                                            // serialises.
                                                            String recordedSize = setting.map.get(item.DS.get(15));

                                                            if (recordedSize == null) {
                                                                setting.map.put(item.DS.get(15), totalBytes + "");
                                                            }
                                                        }
                                                    })
                                                    .startDownload(new DownloadListener() {
                                                        @Override
                                                        public void onDownloadComplete() {

                                                            // Unlike slot 4, completion saves setting.map
                                                            // without checking for a recorded size.
                                                            ObjectMapper mapper = new ObjectMapper();
                                                            String jsonString = "";
                                                            try {
                                                                jsonString = mapper.writeValueAsString(setting.map);
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                            sharedPreferences = context.getSharedPreferences("MyData", MODE_PRIVATE);
                                                            editor = sharedPreferences.edit();
                                                            editor.putString("map", jsonString);
                                                            editor.commit();
                                                        }

                                                        @Override
                                                        public void onError(ANError error) {

                                                        }
                                                    });
                                        } else {

                                            int size = (int) file.length();
                                            byte[] bytes = new byte[size];
                                            try {
                                                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                                                buf.read(bytes, 0, bytes.length);
                                                buf.close();

                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            final String hashcode = ImagehashCode.GenerateHash(bytes);
                                            //check is old image if new image update it
                                            if (item.DS.get(23) != null && !hashcode.equals(item.DS.get(23))) {
                                                AndroidNetworking.download(item.DS.get(15), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", img_name)
                                                        .setTag("downloadTest")
                                                        .setPriority(Priority.MEDIUM)
                                                        .build()
                                                        .setDownloadProgressListener(new DownloadProgressListener() {
                                                            @Override
                                                            public void onProgress(long bytesDownloaded, long totalBytes) {

                                                            }
                                                        })
                                                        .startDownload(new DownloadListener() {
                                                            @Override
                                                            public void onDownloadComplete() {

                                                            }

                                                            @Override
                                                            public void onError(ANError error) {

                                                            }
                                                        });
                                            }

                                        }

                                    }


                                    if (item.DS.get(17) != null) {
                                        // Third image, from slot 17 and checked against slot 24.
                                        // Its completion also saves setting.map without checking
                                        // for a recorded size.
                                        String img_name = item.DS.get(17).substring(item.DS.get(17).lastIndexOf("/") + 1);

                                        File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + img_name);
                                        if (!file.exists()) {
                                            AndroidNetworking.download(item.DS.get(17), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", img_name)
                                                    .setTag("downloadTest")
                                                    .setPriority(Priority.MEDIUM)
                                                    .build()
                                                    .setDownloadProgressListener(new DownloadProgressListener() {
                                                        @Override
                                                        public void onProgress(long bytesDownloaded, long totalBytes) {
                                                            String recordedSize = setting.map.get(item.DS.get(17));

                                                            if (recordedSize == null) {
                                                                setting.map.put(item.DS.get(17), totalBytes + "");
                                                            }
                                                        }
                                                    })
                                                    .startDownload(new DownloadListener() {
                                                        @Override
                                                        public void onDownloadComplete() {


                                                            ObjectMapper mapper = new ObjectMapper();
                                                            String jsonString = "";
                                                            try {
                                                                jsonString = mapper.writeValueAsString(setting.map);
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                            sharedPreferences = context.getSharedPreferences("MyData", MODE_PRIVATE);
                                                            editor = sharedPreferences.edit();
                                                            editor.putString("map", jsonString);
                                                            editor.commit();
                                                        }

                                                        @Override
                                                        public void onError(ANError error) {

                                                        }
                                                    });
                                        } else {

                                            int size = (int) file.length();
                                            byte[] bytes = new byte[size];
                                            try {
                                                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                                                buf.read(bytes, 0, bytes.length);
                                                buf.close();

                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            final String hashcode = ImagehashCode.GenerateHash(bytes);
                                            //check is old image if new image update it
                                            if (item.DS.get(24) != null && !hashcode.equals(item.DS.get(24))) {
                                                AndroidNetworking.download(item.DS.get(17), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", img_name)
                                                        .setTag("downloadTest")
                                                        .setPriority(Priority.MEDIUM)
                                                        .build()
                                                        .setDownloadProgressListener(new DownloadProgressListener() {
                                                            @Override
                                                            public void onProgress(long bytesDownloaded, long totalBytes) {

                                                            }
                                                        })
                                                        .startDownload(new DownloadListener() {
                                                            @Override
                                                            public void onDownloadComplete() {

                                                            }

                                                            @Override
                                                            public void onError(ANError error) {

                                                            }
                                                        });
                                            }

                                        }

                                    }


                                }

                                // notifyDeleteImage is started right after the downloads are
                                // queued, not after they finish. A failure to start it is ignored.
                                Intent intent = new Intent(context, notifyDeleteImage.class);
                                try {
                                    startService(intent);
                                } catch (Exception ex) {
                                }
                            }
                        } catch (Exception ex) {

                        }
                    }
                    // Ends the switch case for both processed and ignored replies.
                    break;
            }
        }

    }
    
    /**
     * Called only from requestFinished after a null response. Downloads a text file from a fixed
     * address into the app's private files directory as "WizlockText2.txt", stores its content as
     * "Base_WebServicePath" and sends the advertisement request again. Download errors are
     * ignored, which leaves the stored path unchanged.
     */
    public void Load_WebServicePath()
    {
        try {
            AndroidNetworking.download("http://app-host.example/files/path.txt", String.valueOf(getFilesDir()), "WizlockText2.txt")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setDownloadProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(long bytesDownloaded, long totalBytes) {
                        }
                    })
                    .startDownload(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // Reads the file back using the same directory and name the download
                            // used.
                            File filesDir = getFilesDir();
                            File file = new File(filesDir, "WizlockText2.txt");

                            StringBuilder text = new StringBuilder();

                            try {
                                BufferedReader br = new BufferedReader(new FileReader(file));
                                String line;

                                // Lines are joined with no separator, so content spread over
                                // several lines becomes one continuous string. A read failure
                                // leaves the text empty, and that empty string is still saved.
                                while ((line = br.readLine()) != null) {
                                    text.append(line);
                                }
                                br.close();

                            } catch (IOException e) {
                            }

                            // Names the outer service explicitly because this code runs inside the
                            // anonymous listener.
                            sharedPreferences = NotifyService_getmoreAdvertizmentEachHour.this.getSharedPreferences("MyData", MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            editor.putString("Base_WebServicePath", text.toString());
                            editor.commit();

                            // The retried request runs with FirstTime already true, so if it also
                            // gets a null response the path is not reloaded again.
                            ActionRefreshData();

                        }

                        @Override
                        public void onError(ANError error) {

                        }
                    });
        }catch (Exception ex){

        }
    }


}
