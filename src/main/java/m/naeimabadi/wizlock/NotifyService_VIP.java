/*
 * Runs a background loop that, from 07:00 onward, counts passes in the "vip_counter" preference.
 * When the count reaches the "vip_delay" setting minus one and the network is connected, it resets
 * the counter and sends an advertisement-list request. requestFinished merges new items from the
 * response into the shared list in setting.advertizeSubgroupListLockScreen, saves that list as
 * JSON under "get_score2", and downloads each item's three images into a hidden folder on external
 * storage when a file is missing or its hash does not match. A null response triggers one reload
 * of the service path, and Load_WebServicePath then repeats the request. A partial wake lock,
 * shared through Globals.wakelock, is held from onCreate until onDestroy.
 */
package m.naeimabadi.wizlock;

import Connection.NetworkManager;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

/**
 * A started service that is also its own listener for web service requests: ActionLoadMore passes
 * this object to WebServiceConnector, and the reply comes back to requestFinished.
 */
public class NotifyService_VIP extends Service  implements onHttpRequestAsync {
    /**
     * Holds only the most recent connector, because each call to ActionLoadMore replaces it.
     */
    WebServiceConnector ws=null;
    public static final long NOTIFY_INTERVAL = 60* 1000;
    /**
     * This flag is static, so all instances share it and it outlives any one service object; it
     * goes true on every start command and false in onDestroy.
     */
    public static boolean isServiceRunning = false;
    /**
     * The worker loop tests this before each pass. Clearing it stops the loop, but only after the
     * current sleep ends, so the thread can outlive onDestroy by up to a minute.
     */
    boolean running=false;
    /**
     * The last worker that was started; onStartCommand checks it so that a second live loop is
     * never started.
     */
    private Thread notifyWorker = null;
    private String SP_Guid = null;
    private String SP_Msisdn = null;
    private String SP_LatNotiId = null;
    private AndroidDataItems details = null;
    private SharedPreferences sharedPreferences = null;
    private String SP_ActivationCode = null;
    SharedPreferences.Editor editor = null;
    /**
     * Allows at most one path reload per request cycle. The worker clears it before each scheduled
     * request, and requestFinished sets it before calling Load_WebServicePath.
     */
    boolean FirstTime=false;
    Context context;
    PowerManager pm;
    /**
     * This service's own lock; acquirewakeLock also publishes it in Globals.wakelock.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * The sleep between loop passes, in milliseconds, so one counter step takes about a minute.
     */
    static int DELAY = 60000;
    private Handler mHandler = new Handler();
    private Timer mTimer = null;
    NotificationManager notificationManager;
    String vip_delays="";
    boolean firstEnter=false;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Later methods and the worker thread read this field instead of using this directly.
        context=this;
        setting.mc = this;
        // Applies the language setting before any work, so text created by this service, such as
        // notifications, uses it.
        setting.setLanguage(context);

        // The lock is taken at creation rather than per start, so repeated start commands do not
        // take extra locks.
        acquirewakeLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The worker sees this on its next check and exits; the static flag below tells other code
        // the service is down.
        running=false;
        isServiceRunning=false;
        // Releasing a wake lock that is not held throws, so the lock is released only when isHeld
        // reports true.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // The global is cleared only if it still refers to this service's lock, so a lock stored
        // there by other code is left alone.
        if (Globals.wakelock == wakeLock) {
            Globals.wakelock = null;
        }
        // Sends a broadcast with only the action "StartkilledService" set, so a receiver
        // registered for that action learns the service was destroyed.
        Intent in1 = new Intent();
        in1.setAction("StartkilledService");
        sendBroadcast(in1);
    }

    /**
     * A worker thread is started only when none is alive, so repeated starts do not make the
     * "vip_counter" preference advance more than once per minute.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isServiceRunning=true;
        Context c=this.context;
        // The preferences are loaded before the thread is created, because the loop reads this
        // field on its first pass.
        sharedPreferences = getSharedPreferences("MyData", MODE_PRIVATE);

        // This must be set before the thread starts, otherwise the while condition fails at once
        // and the loop never runs.
        running=true;

        final Thread notifyThread = new Thread() {
            public void run() {
                try {
                    while (running) {

                        // Rereads the delay on every pass, so a change to the preference takes
                        // effect without restarting the service.
                        vip_delays=sharedPreferences.getString("vip_delay", "15");
                        Calendar mcurrentTime = Calendar.getInstance();
                        int mYear = mcurrentTime.get(Calendar.YEAR);
                        int mMonth = mcurrentTime.get(Calendar.MONTH);
                        // current month
                        int mDay = mcurrentTime.get(Calendar.DAY_OF_MONTH);
                        // current day
                        int mHour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                        // current hour
                        int mMinute = mcurrentTime.get(Calendar.MINUTE);
                        // current minute

                        String currntime = "" + mHour;
                        // Passes before 07:00 (hours 0 to 6) neither count nor send, so the
                        // counter stays frozen overnight.
                        if(mHour>=7) {
                            int current_sscore=sharedPreferences.getInt("vip_counter", 0);
                            // Example with vip_delay "15": passes 1 to 14 raise the counter from 0
                            // to 14, and pass 15 finds 14 >= 14, so it resets and sends, giving
                            // one request about every 15 minutes. A non-numeric delay makes
                            // parseInt throw, and the outer catch then ends the thread.
                            if(sharedPreferences.getInt("vip_counter", 0)>=Integer.parseInt(sharedPreferences.getString("vip_delay", "15"))-1){

                                // If there is no connection the counter is neither reset nor
                                // raised. It stays at the threshold, so a request is tried on
                                // every later pass until the network returns.
                                if (NetworkManager.isConnected(context)) {
                                    sharedPreferences = getSharedPreferences("MyData", context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putInt("vip_counter", 0);
                                    editor.commit();
                                    // Clearing the flag before each scheduled request lets one
                                    // path reload happen again if this request gets a null reply.
                                    FirstTime = false;
                                    ActionLoadMore();
                                }
                            }else{
                                // The counter is saved with commit after each pass, so progress
                                // toward the next request survives a restart of the service.
                                current_sscore=current_sscore+1;
                                sharedPreferences = getSharedPreferences("MyData", context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putInt("vip_counter", current_sscore);
                                editor.commit();
                            }
                        }

                        // Sleeping at the end means the first pass runs as soon as the thread
                        // starts.
                        Thread.sleep(DELAY);
                    }
                } catch (Exception e) {
                    // Any exception, including an interrupt during sleep, ends the loop. The
                    // thread then dies, so the next start command starts a new worker.
                    e.printStackTrace();
                }
            }
        };

        if (notifyWorker == null || !notifyWorker.isAlive()) {
            notifyWorker = notifyThread;
            notifyThread.start();
        }

        // Returns the default Service result; the restart behaviour comes from the base class.
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Builds a request whose lists hold fixed values only ("vip", the numbers 0 and 1, and false),
     * so every call asks for the same list.
     */
    private void ActionLoadMore(){
        AndroidDataItems androidAdvertizeItems = new AndroidDataItems();
        androidAdvertizeItems.DS = new ArrayList<String>();
        androidAdvertizeItems.DS.add("vip");
        androidAdvertizeItems.DI = new ArrayList<Long>();
        androidAdvertizeItems.DI.add((long) 0);
        androidAdvertizeItems.DI.add((long) 1);
        androidAdvertizeItems.DB = new ArrayList<Boolean>();
        androidAdvertizeItems.DB.add(false);

        // DBProvider wraps the items in a request of the advertisement-list type; requestFinished
        // later switches on that same type in reqItem.Id.
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementList,androidAdvertizeItems);
        ws = new WebServiceConnector(param,this);
        // The connector gets this service as its listener, so the reply goes to requestFinished
        // and not back to this caller.
        ws.execute(param);
    }
    /**
     * Nothing needs to happen before a request is sent.
     */
    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {

    }

    /**
     * Only a reply to the advertisement-list type changes anything. Other request ids fall through
     * the switch, and a failed reply leaves the list and the saved JSON unchanged.
     */
    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {
        // A reply marked RESULT_FALSE is ignored. Only a null reply leads to the path reload
        // below.
        if (resItem == null||resItem.R==AndroidDataItems.RESULT_FALSE) {
            // The flag is set before the reload, so if the retried request also returns null, this
            // branch is skipped and the reload does not loop. The sequence is: null reply, flag
            // set, reload, retry, null reply, stop.
            if(resItem==null&&!FirstTime) {
                FirstTime=true;
                Load_WebServicePath();
            }
        } else {

            // Ids are compared as int, so the long id must fit the int constants in DBProvider.
            switch ((int) reqItem.Id) {

                case DBProvider.RequestType_AdvertisementList:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        // Any exception in this block, such as a non-numeric "Index" or a list
                        // entry with too few strings, is swallowed and the rest of the update is
                        // skipped. Changes already saved stay saved.
                        try {


                            // The merge goes ahead only when the reply list is not empty and its
                            // first element has a nested list that is not empty.
                            if (resItem.DL.size() > 0 && resItem.DL.get(0) != null && resItem.DL.get(0).DL.size() > 0) {
                                Gson gson = new Gson();
                                SharedPreferences sh = this.context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                // A list saved by an earlier reply. It is used only if the list
                                // held in memory is missing or empty.
                                String json = sh.getString("get_score2", "");
                                // Stored as text; "0" and "-1" both mean no rotation is needed.
                                String getLastIndex = sh.getString("Index", "0");

                                Type type = new TypeToken<ArrayList<AndroidDataItems>>() {
                                }.getType();
                                // Gson returns null for an empty string, which happens when
                                // nothing has been saved yet; the next check replaces that null
                                // with an empty list.
                                if(setting.advertizeSubgroupListLockScreen==null||setting.advertizeSubgroupListLockScreen.size()<=0){
                                    setting.advertizeSubgroupListLockScreen = gson.fromJson(json, type);
                                }
                                if(setting.advertizeSubgroupListLockScreen==null){
                                    setting.advertizeSubgroupListLockScreen = new ArrayList<AndroidDataItems>();
                                }

                                // Rotation also needs a non-empty list, because the rotation loop
                                // reads element 0.
                                if(!getLastIndex.equals("0")&&!getLastIndex.equals("-1")&&setting.advertizeSubgroupListLockScreen.size()>0){

                                    // The loop runs index + 1 times. For example, index 2 on
                                    // [A,B,C,D] moves A, B and C to the end, giving [D,A,B,C]. An
                                    // index past the end just keeps wrapping, and a negative index
                                    // other than -1 moves nothing.
                                    int index=Integer.parseInt(getLastIndex);
                                    // rotate the list so the last shown item moves to the end
                                    for (int j=0;j<=index;j++){
                                        final AndroidDataItems imageChangeItem = setting.advertizeSubgroupListLockScreen.get(0);
                                        setting.advertizeSubgroupListLockScreen.add(setting.advertizeSubgroupListLockScreen.size(),imageChangeItem);
                                        setting.advertizeSubgroupListLockScreen.remove(0);
                                    }


                                    // New items go to the front in reply order, using i as the
                                    // insert position. For example, a reply [X,Y] merged into
                                    // [D,A] gives [X,Y,D,A].
                                    int i = 0;
                                    boolean flag;
                                    for (AndroidDataItems g : resItem.DL) {
                                        // check if item already exists in setting.advertizeSubgroupListLockScreen
                                        flag = false;
                                        for (AndroidDataItems g2 : setting.advertizeSubgroupListLockScreen) {
                                            // Two items count as the same when their first strings
                                            // are equal. The check scans the list as it grows, so
                                            // a duplicate inside one reply is also added only
                                            // once.
                                            if (g2.DS.get(0).equals(g.DS.get(0))) {
                                                flag = true;
                                                break;
                                            }
                                        }
                                        if (flag) {
                                            // NOT ADD
                                        } else {
                                            // ADD
                                            setting.advertizeSubgroupListLockScreen.add(i, g);
                                            i++;
                                        }
                                    }


                                    // The merged list, with its rotation, replaces the saved JSON,
                                    // so the next load from preferences sees the same order.
                                    SharedPreferences mPrefs = this.context.getSharedPreferences("MyData", MODE_PRIVATE);
                                    Gson gson2 = new Gson();
                                    String json2 = gson2.toJson(setting.advertizeSubgroupListLockScreen);
                                    editor = mPrefs.edit();
                                    editor.putString("get_score2", json2);
                                    editor.commit();

                                }else{
                                    // Same merge as above but without rotation, and this branch
                                    // also stores "-1" in the same commit.
                                    int i = 0;
                                    boolean flag;
                                    for (AndroidDataItems g : resItem.DL) {
                                        // check if item already exists in setting.advertizeSubgroupListLockScreen
                                        flag = false;
                                        for (AndroidDataItems g2 : setting.advertizeSubgroupListLockScreen) {
                                            if (g2.DS.get(0).equals(g.DS.get(0))) {
                                                flag = true;
                                                break;
                                            }
                                        }
                                        if (flag) {
                                            // NOT ADD
                                        } else {
                                            // ADD
                                            setting.advertizeSubgroupListLockScreen.add(i,g);
                                            i++;
                                        }
                                    }

                                    SharedPreferences mPrefs = this.context.getSharedPreferences("MyData", MODE_PRIVATE);
                                    Gson gson2 = new Gson();
                                    String json2 = gson2.toJson(setting.advertizeSubgroupListLockScreen);
                                    editor = mPrefs.edit();
                                    editor.putString("get_score2",json2);
                                    editor.putString("Index", "-1");
                                    editor.commit();
                                }

                                // Both branches end with "-1", so a stored index causes rotation
                                // only once; afterwards it must be written again before another
                                // rotation happens.
                                sharedPreferences = this.context.getSharedPreferences("MyData", MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                editor.putString("Index", "-1");
                                editor.commit();

                                // Image checks cover every item in the list, not only those added
                                // from this reply, so images lost from storage are fetched again.
                                for (AndroidDataItems imageitem:setting.advertizeSubgroupListLockScreen){

                                    //*********************************************IMAGE one_1***********************
                                    String imageName1 = imageitem.DS.get(4).substring(imageitem.DS.get(4).lastIndexOf("/") + 1);
                                    // The local name is the text after the last "/", so
                                    // "x/y/pic.png" becomes "pic.png". A string with no "/" is
                                    // used whole, because lastIndexOf returns -1 and the substring
                                    // starts at 0.
                                    File imageFile1 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName1);
                                    // The download listeners do nothing. Any file that still does
                                    // not exist is requested again the next time a reply arrives.
                                    if (!imageFile1.exists()) {
                                        AndroidNetworking.download(imageitem.DS.get(4), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName1)
                                                .setTag("downloadTest")
                                                .setPriority(Priority.MEDIUM)
                                                .build()
                                                .setDownloadProgressListener(new DownloadProgressListener() {
                                                    @Override
                                                    public void onProgress(long bytesDownloaded, long totalBytes) {
                                                        // do anything with progress
                                                    }
                                                })
                                                .startDownload(new DownloadListener() {
                                                    @Override
                                                    public void onDownloadComplete() {

                                                    }

                                                    @Override
                                                    public void onError(ANError anError) {

                                                    }
                                                });
                                    } else {
                                        // The file length sets the size of the buffer, and the
                                        // whole file is read into memory to be hashed.
                                        int size = (int) imageFile1.length();
                                        byte[] bytes = new byte[size];
                                        try {
                                            BufferedInputStream buf = null;
                                            buf = new BufferedInputStream(new FileInputStream(imageFile1));

                                            buf.read(bytes, 0, bytes.length);
                                            buf.close();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // The hash of the file on disk is compared with a string
                                        // stored in the item. When they differ, the file is
                                        // downloaded again under the same name, which replaces it.
                                        String base64String = ImagehashCode.GenerateHash(bytes);
                                        // When the item has no stored hash, an existing file is
                                        // kept without any check.
                                        if(imageitem.DS.get(22)!=null){
                                            if (!base64String.equals(imageitem.DS.get(22))) {
                                                AndroidNetworking.download(imageitem.DS.get(4), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName1)
                                                        .setTag("downloadTest")
                                                        .setPriority(Priority.MEDIUM)
                                                        .build()
                                                        .setDownloadProgressListener(new DownloadProgressListener() {
                                                            @Override
                                                            public void onProgress(long bytesDownloaded, long totalBytes) {
                                                                // do anything with progress
                                                            }
                                                        })
                                                        .startDownload(new DownloadListener() {
                                                            @Override
                                                            public void onDownloadComplete() {

                                                            }

                                                            @Override
                                                            public void onError(ANError anError) {

                                                            }
                                                        });
                                            }
                                        }

                                    }
                                    //*********************************************IMAGE two_1***********************
                                    String imageName2 = imageitem.DS.get(15).substring(imageitem.DS.get(15).lastIndexOf("/") + 1);
                                    // The second image follows the same rules, using the URL in
                                    // entry 15 and the hash in entry 23.
                                    File imageFile2 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName2);
                                    if (!imageFile2.exists()) {
                                        AndroidNetworking.download(imageitem.DS.get(15), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName2)
                                                .setTag("downloadTest")
                                                .setPriority(Priority.MEDIUM)
                                                .build()
                                                .setDownloadProgressListener(new DownloadProgressListener() {
                                                    @Override
                                                    public void onProgress(long bytesDownloaded, long totalBytes) {
                                                        // do anything with progress
                                                    }
                                                })
                                                .startDownload(new DownloadListener() {
                                                    @Override
                                                    public void onDownloadComplete() {

                                                    }

                                                    @Override
                                                    public void onError(ANError anError) {

                                                    }
                                                });
                                    } else {
                                        int size = (int) imageFile2.length();
                                        byte[] bytes = new byte[size];
                                        try {
                                            BufferedInputStream buf = null;
                                            buf = new BufferedInputStream(new FileInputStream(imageFile2));

                                            buf.read(bytes, 0, bytes.length);
                                            buf.close();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        String base64String = ImagehashCode.GenerateHash(bytes);
                                        if(imageitem.DS.get(23)!=null) {
                                            if (!base64String.equals(imageitem.DS.get(23))) {
                                                AndroidNetworking.download(imageitem.DS.get(15), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName2)
                                                        .setTag("downloadTest")
                                                        .setPriority(Priority.MEDIUM)
                                                        .build()
                                                        .setDownloadProgressListener(new DownloadProgressListener() {
                                                            @Override
                                                            public void onProgress(long bytesDownloaded, long totalBytes) {
                                                                // do anything with progress
                                                            }
                                                        })
                                                        .startDownload(new DownloadListener() {
                                                            @Override
                                                            public void onDownloadComplete() {

                                                            }

                                                            @Override
                                                            public void onError(ANError anError) {

                                                            }
                                                        });
                                            }
                                        }
                                    }
                                    //*********************************************IMAGE THREE_1***********************
                                    String imageName3 = imageitem.DS.get(17).substring(imageitem.DS.get(17).lastIndexOf("/") + 1);
                                    // The third image follows the same rules, using the URL in
                                    // entry 17 and the hash in entry 24.
                                    File imageFile3 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName3);
                                    if (!imageFile3.exists()) {
                                        AndroidNetworking.download(imageitem.DS.get(17), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName3)
                                                .setTag("downloadTest")
                                                .setPriority(Priority.MEDIUM)
                                                .build()
                                                .setDownloadProgressListener(new DownloadProgressListener() {
                                                    @Override
                                                    public void onProgress(long bytesDownloaded, long totalBytes) {
                                                        // do anything with progress
                                                    }
                                                })
                                                .startDownload(new DownloadListener() {
                                                    @Override
                                                    public void onDownloadComplete() {

                                                    }

                                                    @Override
                                                    public void onError(ANError anError) {

                                                    }
                                                });
                                    } else {
                                        int size = (int) imageFile3.length();
                                        byte[] bytes = new byte[size];
                                        try {
                                            BufferedInputStream buf = null;
                                            buf = new BufferedInputStream(new FileInputStream(imageFile3));

                                            buf.read(bytes, 0, bytes.length);
                                            buf.close();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        String base64String = ImagehashCode.GenerateHash(bytes);

                                        if(imageitem.DS.get(24)!=null) {
                                            if (!base64String.equals(imageitem.DS.get(24))) {
                                                AndroidNetworking.download(imageitem.DS.get(17), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName3)
                                                        .setTag("downloadTest")
                                                        .setPriority(Priority.MEDIUM)
                                                        .build()
                                                        .setDownloadProgressListener(new DownloadProgressListener() {
                                                            @Override
                                                            public void onProgress(long bytesDownloaded, long totalBytes) {
                                                                // do anything with progress
                                                            }
                                                        })
                                                        .startDownload(new DownloadListener() {
                                                            @Override
                                                            public void onDownloadComplete() {

                                                            }

                                                            @Override
                                                            public void onError(ANError anError) {

                                                            }
                                                        });
                                            }
                                        }

                                    }
                                }

                            }


                        }catch (Exception ex) {
                        }
                    }

                    // Only the advertisement-list case is handled; any other id does nothing.
                    break;




            }
        }
	}
	/**
	 * Builds a notification that cancels itself when tapped and shows the full message in expanded
	 * big-text style.
	 */
	private void Notification(String notificationTitle,String notificationMessage) {
    try {

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.setBigContentTitle(notificationTitle);
        bigText.bigText(notificationMessage);

        // A fixed id means each new notification replaces the one shown before it, instead of
        // stacking.
        int notifyID = 1;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                context)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(notificationTitle)
                .setContentText(notificationMessage)
                .setOnlyAlertOnce(true).setOngoing(false)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true).setTicker(notificationTitle).setStyle(bigText);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setVibrate(new long[0]);
        }

        // Any failure while building or posting is swallowed, so a notification that fails leaves
        // no trace.
        notificationManager.notify(notifyID, notificationBuilder.build());
    }catch (Exception ex){
    }
}

    /**
     * Returns the same drawable on every API level; the version flag has no effect on the result.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return R.drawable.logo;
    }

    /**
     * Formats the device's local time as "yyyy-MM-dd HH:mm:ss". A new formatter is made per call,
     * so no formatter is shared across threads.
     */
    private String getDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }
    /**
     * Builds a log with the newest entry first and keeps it in preferences. It then writes the
     * whole log to a file in a "Notes" folder at the root of external storage.
     */
    public  void generateNoteOnSD(Context context, String sFileName, String sBody,String Counter) {
        try
        {
            SharedPreferences sh = context.getSharedPreferences("MyData",
                    MODE_PRIVATE);
            String log_adv=sh.getString("log_Vip_new1","");
            String log_Vip_error=sh.getString("log_Vip_error","");
            // The new entry holds the body, the counter, a timestamp and any errors saved so far,
            // followed by a separator and the entire earlier log. The saved text and the file
            // therefore grow with every call.
            sBody=sBody+"\nCounter:" + Counter+"\ndate: " + getDateTime()+"\nlog_Vip_error: " +log_Vip_error+"\n"+"****************************"+"\n"+log_adv ;

            editor = sh.edit();
            editor.putString("log_Vip_new1", sBody);
            editor.commit();

            // mkdirs creates any missing parent folders; the result is not checked, so a failure
            // shows up as an IOException when the file is opened below.
            File root = new File(Environment.getExternalStorageDirectory(), "Notes");
            if (!root.exists()) {
                root.mkdirs();
            }
            File noteFile = new File(root, sFileName);
            // FileWriter without append mode empties the file first. This is correct here because
            // the body already contains the earlier entries.
            FileWriter writer = new FileWriter(noteFile);
            writer.append(sBody);
            writer.flush();
            writer.close();
            // Saved errors are cleared only after the file was written, because by then they are
            // part of its contents.
            editor = sh.edit();
            editor.putString("log_Vip_error","");
            editor.commit();
        }
        catch(IOException e)
        {
            // On failure the error is added to the front of the saved error text so the next note
            // includes it. The log preference written above is kept even though the file write
            // failed.
            SharedPreferences sh = context.getSharedPreferences("MyData",
                    MODE_PRIVATE);
            String log_Vip_error=sh.getString("log_Vip_error","");
            log_Vip_error="date: " + getDateTime()+"\n" + "ERROR:  "+ e.getMessage().toString()+"\n"+"****************************"+ "\n" + log_Vip_error ;
            editor = sh.edit();
            editor.putString("log_Vip_error",log_Vip_error);
            editor.commit();
            e.printStackTrace();

        }


    }
    /**
     * Keeps a single lock in the global slot: any lock stored there is released and dropped before
     * a new one is taken.
     */
    public void acquirewakeLock() {
        if (Globals.wakelock != null) {
            Globals.wakelock.release();
            Globals.wakelock = null;
        }

        pm = (PowerManager)context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off. It is acquired with
        // no timeout, so it stays held until it is released.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TrackerService");
        wakeLock.acquire();
        // Publishing the lock lets the next call here, and the check in onDestroy, find it.
        Globals.wakelock = wakeLock;
    }

    /**
     * Releases the lock without clearing Globals.wakelock. Because onDestroy checks isHeld first,
     * it will not release this lock a second time.
     */
    public void releaseWakelock() {
        wakeLock.release();
    }
    /**
     * Downloads a text file from a fixed address to the app's files folder as WizlockText2.txt,
     * where Base.getData() reads the server address. It
     * stores the file's lines joined without separators as Base_WebServicePath, so "ab" and "cd"
     * become "abcd", then resends request 104.
     */
    public void Load_WebServicePath(){
        try {
            // The file is saved in the app's internal files folder, and each download replaces the
            // previous copy.
            AndroidNetworking.download("https://app-host.example/files/path.txt", String.valueOf(getFilesDir()), "WizlockText2.txt")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setDownloadProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(long bytesDownloaded, long totalBytes) {
                            // do anything with progress
                        }
                    })
                    .startDownload(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {

                            // Runs only after a successful download; the listener's onError does
                            // nothing.
                            File filesDir = getFilesDir();
                            //Get the text file
                            File file = new File(filesDir, "WizlockText2.txt");
                            //Read text from file
                            StringBuilder text = new StringBuilder();
                            // A read error is swallowed, leaving whatever text was read so far.
                            // That text, even if empty, is still stored as the path.
                            try {
                                BufferedReader br = new BufferedReader(new FileReader(file));
                                String line;
                                while ((line = br.readLine()) != null) {
                                    text.append(line);
                                }
                                br.close();
                            } catch (IOException e) {
                            }
                            // The path is committed before the request is sent, so the new request
                            // is built after the saved value has changed.
                            sharedPreferences = getSharedPreferences("MyData", context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            editor.putString("Base_WebServicePath", text.toString());
                            editor.commit();
                            // FirstTime is still true at this point, so if this retry also gets a
                            // null reply, no further reload follows.
                            ActionLoadMore();

                        }

                        // After a failed download no request is sent. FirstTime stays true until
                        // the worker clears it before its next scheduled request.
                        @Override
                        public void onError(ANError anError) {

                        }
                    });

        }catch (Exception ex){
        }
    }

}
