/*
 * Runs a background loop that, about once a minute, moves advertisement items in timed steps from
 * a full list stored in shared preferences into a second list shown on the lock screen.
 * onStartCommand starts a single worker thread, and each round that thread cancels notification 0
 * and calls loadmore. loadmore reads both JSON lists and the step state (start and end times,
 * Parts, LastCount, LastIndex) from the "MyData" preferences, copies the next slice when its step
 * is due, writes the state back, and then fetches or re-fetches the three image files each shown
 * item points to. The preferences file and the lists, flag and map held in setting are the state
 * shared with the rest of the app, and onDestroy clears the running flag that ends the loop.
 */
package m.naeimabadi.wizlock;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * A started, unbound service whose step state lives in the "MyData" preferences rather than in
 * fields, so a new instance picks up from the stored LastIndex and LastCount on its first round.
 */
public class Notification_LoadMore extends Service {


    /**
     * Set to the service itself in onCreate; the worker thread and the download callbacks use it
     * to open the preferences.
     */
    Context context;
    /**
     * Reassigned on each start, on each pass and in download callbacks, each time to the same
     * "MyData" file.
     */
    private SharedPreferences sharedPreferences = null;
    /**
     * One editor field is reused by the pass and by the download completion callbacks, each of
     * which takes a fresh editor before writing.
     */
    SharedPreferences.Editor editor = null;
    /**
     * Pause in milliseconds after each round, so a step is picked up at most about one DELAY plus
     * one pass after it becomes due.
     */
    static int DELAY = 60000;//(ms)
    NotificationManager notificationManager;
    WebServiceConnector ws = null;
    /**
     * Raised in onStartCommand and lowered in onDestroy, so it tells whether this service is
     * currently started.
     */
    public static boolean isgetmoreAdvertizmentEachHourServiceRunning = false;
    private AndroidDataItems details=null;
    private String SP_Guid = null;
    private String SP_Msisdn = null;
    private String SP_LatNotiId = null;
    private String SP_ActivationCode = null;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    public void onCreate() {
        super.onCreate();
        // onCreate runs before any onStartCommand, so context is set before the worker thread can
        // use it.
        context = this;
        // Hands the service to setting before the language setup that takes the same context.
        setting.mc=this;
        setting.setLanguage(context);
    }

    public void onDestroy() {
        super.onDestroy();
        // The thread is not interrupted, so it leaves the loop only after its current round and
        // sleep end, up to DELAY later.
        running = false;
        isgetmoreAdvertizmentEachHourServiceRunning = false;
    }

    /**
     * Loop condition of the worker thread, set true on every start and false in onDestroy and
     * checked only between rounds.
     */
    boolean running=false;
    /**
     * Kept so a repeated start command can see the thread is still alive and not start a second
     * one.
     */
    Thread workerThread = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Raised on every start command, including repeats that keep the existing thread.
        isgetmoreAdvertizmentEachHourServiceRunning = true;

        // Opens the file that holds get_score, get_score2, the step state and the saved file map.
        sharedPreferences = getSharedPreferences("MyData", MODE_PRIVATE);
        sharedPreferences.getString("get_score", "");

        running = true;
        // A polling thread is started only when none is alive for this service, and onDestroy
        // stops it through the running flag.
        if (workerThread != null && workerThread.isAlive()) {
            // Repeated start while the loop runs: the live thread is kept and the default Service
            // start mode is returned.
            return super.onStartCommand(intent, flags, startId);
        }
        // Each round clears notification 0, runs one pass and then sleeps DELAY. loadmore catches
        // its own exceptions, so the catch below mostly ends the loop on an interrupted sleep or a
        // failure in the notification call, and that ends polling for this thread.
        workerThread = new Thread(){
            public void run(){
                try {
                    while (running){
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // Cancels this app's notification with id 0 at the start of every round,
                        // whether or not the pass then adds items.
                        notificationManager.cancel(0);
                        loadmore();
                        Thread.sleep(DELAY);
                    }
                }catch (Exception ex){
                    // After this the thread is finished; a later start command finds it dead and
                    // creates a new one.
                    ex.printStackTrace();
                }
            }
        };
        workerThread.start();

        // Returns the start mode chosen by the Service base class.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * One pass of the step schedule. It goes on only if get_score is non-empty, the two lists
     * differ in size, both times are stored and Parts is above 1. Any exception, such as malformed
     * JSON from Gson or a null date, ends the pass quietly, and the next round starts again from
     * the stored state.
     */
    private void loadmore() {
     try{
        Gson gson;
        gson = new Gson();
        // Read again on every pass so the pass works from the stored values, not from a previous
        // pass.
        sharedPreferences = context.getSharedPreferences("MyData", MODE_PRIVATE);
        String score = sharedPreferences.getString("get_score", "");
        // An empty get_score ends the pass at once, as there is nothing to spread out.
        if (! score.equals("")){
            String score2 = sharedPreferences.getString("get_score2", "");
            Type listType = new TypeToken<ArrayList<AndroidDataItems>>() {}.getType();
            // The order of listFull fixes which items LastIndex points to, so the stored order
            // must stay the same between passes.
            ArrayList<AndroidDataItems> listFull = gson.fromJson(score, listType);
            // The stored get_score2 replaces whatever list object setting held before this pass.
            setting.advertizeSubgroupListLockScreen = gson.fromJson(score2, listType);
            if (setting.advertizeSubgroupListLockScreen == null)
                setting.advertizeSubgroupListLockScreen = new ArrayList<AndroidDataItems>();

            // Equal sizes mean every item of get_score is already in get_score2, so the round does
            // nothing. An empty get_score2 makes Gson return null, which is taken as an empty list.
            if(setting.advertizeSubgroupListLockScreen.size()!=listFull.size()) {//if sizes are equal no move to load more
                // Without a stored start time, and below without an end time, the pass stops here.
                String StartDT = sharedPreferences.getString("start_DateTime", "");
                if (!StartDT.equals("")) {
                    Date startDate = getdatefromstring(StartDT);
                    String EndDT = sharedPreferences.getString("End_DateTime", "");
                    if(!EndDT.equals("")) {
                        Date endDate = getdatefromstring(EndDT);
                        // Defaults for a first pass with nothing stored: LastIndex 0, Parts 1,
                        // LastCount 1; with Parts 1 the schedule below does not run.
                        int lastindex = sharedPreferences.getInt("LastIndex", 0);
                        int Parts = sharedPreferences.getInt("Parts", 1);
                        int LastCount = sharedPreferences.getInt("LastCount", 1);
                        // Items per step, rounded down: 10 items in 3 parts gives 3, so three
                        // steps of 3 leave item 9 for the catch-up branch.
                        int addedCount = listFull.size() / Parts;

                        if (Parts > 1) {
                            // Length of one step in seconds: with a start at 10:00:00, an end at
                            // 13:00:00 and Parts 3, printDifference gives 10800 and each step
                            // lasts 3600.
                            long fullPeriodSeconds = printDifference(startDate, endDate) / Parts;
                            // The elapsed time keeps its sign, so a start time in the future gives
                            // a negative value and no step is due yet. If either date fails to
                            // parse, the calculation throws and the round ends in the outer catch.
                            long Time_elapsed_seconds = (getdatefromstring(getDateTime()).getTime() - startDate.getTime()) / 1000;
                            // Elapsed seconds at which step LastCount is due: with 3600-second
                            // steps, step 1 is due at 3600, step 2 at 7200 and step 3 at 10800.
                            long Time_to_turn_on_seconds = fullPeriodSeconds * LastCount;
                            // Step LastCount is not due yet, so the only possible work is the
                            // catch-up copy of all remaining items.
                            if (Time_elapsed_seconds < Time_to_turn_on_seconds) {//it shouldn't be updated now
                                // Catch-up runs once LastCount has reached Parts. With 10 items in
                                // 3 parts, after the step at 7200 seconds LastCount is 3, so the
                                // next pass copies items 6 to 9 together, before 10800 is reached.
                                if (Parts <= LastCount) {
                                    String DateTime = StartDT;
                                    // The first 10 characters of the stored "yyyy-MM-dd HH:mm:ss"
                                    // start time are its day, compared with today's day from
                                    // getDate; on any other day nothing is copied.
                                    DateTime = DateTime.substring(0, 10);
                                    if (DateTime.equals(getDate())) {
                                        int i = lastindex;
                                        // A failure before commit leaves the stored LastCount and
                                        // LastIndex as they were, so the same copy is tried again
                                        // next pass.
                                        try {
                                            // Copies from lastindex to the end of listFull; if
                                            // lastindex is already at or past the end, nothing is
                                            // added, but LastCount still rises and the list is
                                            // saved.
                                            for (; i < listFull.size(); i++) {
                                                setting.advertizeSubgroupListLockScreen.add(listFull.get(i));//adding all
                                            }
                                            // When get_score2 held exactly the items before
                                            // lastindex, the shown list now matches listFull in
                                            // size, and the size check stops all later passes
                                            // early.
                                            LastCount = LastCount + 1;
                                            lastindex = i;
                                            //save Lastcount and lastindex
                                            editor = sharedPreferences.edit();
                                            editor.putInt("LastCount", LastCount);
                                            editor.putInt("LastIndex", lastindex);
                                            Gson gson1 = new Gson();
                                            String toScoreJson = gson1.toJson(setting.advertizeSubgroupListLockScreen);
                                            editor.putString("get_score2", toScoreJson);
                                            // commit writes synchronously, so the new state is
                                            // stored before the method goes on.
                                            editor.commit();
                                            // Raised after each saved change to the shown list; no
                                            // code here lowers it.
                                            setting.ListAdvUpdated = true;
                                        } catch (Exception ex) {
                                        }
                                    }
                                }
                            } else {//add from lastindex to addedcount items and increase lastcount and generate save
                                String DateTime = StartDT;
                                // Same day check as in the catch-up branch: a due step on another
                                // day copies nothing, but the downloads below still run.
                                DateTime = DateTime.substring(0, 10);
                                if (DateTime.equals(getDate())) {
                                    int i = lastindex;
                                    // A failure before commit leaves LastCount and LastIndex
                                    // unchanged, so the due step is retried on the next round.
                                    try {
                                        for (; i < listFull.size(); i++) {
                                            // This copies at most addedCount items starting at
                                            // lastindex, and also stops at the end of listFull.
                                            // The next line leaves lastindex on the first index
                                            // not yet copied, so the next step resumes there.
                                            if (i < lastindex + addedCount) {//add at most addedCount items
                                                setting.advertizeSubgroupListLockScreen.add(listFull.get(i));
                                            }else
                                                break;
                                        }
                                        // If the loop ran off the end of listFull, lastindex is
                                        // listFull.size(), so a later catch-up copies nothing.
                                        lastindex = i;
                                        LastCount = LastCount + 1;
                                        editor = sharedPreferences.edit();
                                        editor.putInt("LastCount", LastCount);
                                        editor.putInt("LastIndex", lastindex);
                                        Gson gson1 = new Gson();
                                        String toScoreJson = gson1.toJson(setting.advertizeSubgroupListLockScreen);
                                        editor.putString("get_score2", toScoreJson);
                                        // Stores the whole shown list as JSON in get_score2, which
                                        // the next pass reads back as its starting list.
                                        editor.commit();
                                        setting.ListAdvUpdated = true;
                                    } catch (Exception ex) {
                                    }
                                }
                        /* download files */
                                for (AndroidDataItems details : setting.advertizeSubgroupListLockScreen) {
                                    // The file name is the part of the URL after its last slash,
                                    // and every file goes into the ".WizLock" folder in external
                                    // storage, so two URLs ending in the same name share one file.
                                    String fileName = details.DS.get(4).substring(details.DS.get(4).lastIndexOf("/") + 1);
                                    File imageFile = new File(Environment.getExternalStorageDirectory()
                                            + File.separator + ".WizLock" + File.separator + fileName);
                                    // A missing file starts an asynchronous download, and the pass
                                    // goes on without waiting for it.
                                    if (!imageFile.exists()) {
                                        {
                                            //downloading image file
                                            AndroidNetworking.download(details.DS.get(4),Environment.getExternalStorageDirectory()+
                                                    File.separator+".WizLock",fileName)
                                                    .setTag("downloadTest")
                                                    .setPriority(Priority.MEDIUM)
                                                    .build()
                                                    .setDownloadProgressListener(new DownloadProgressListener() {
                                                        @Override
                                                        public void onProgress(long bytesDownloaded, long totalBytes) {
                                                            // The first progress callback records the total size
                                                            // under the URL, and later callbacks leave that
                                                            // entry unchanged.
                                                            String recordedSize = setting.map.get(details.DS.get(4));
                                                            if (recordedSize == null) {
                                                                setting.map.put(details.DS.get(4), "" + totalBytes);
                                                            }
                                                        }
                                                    })
                                                    .startDownload(new DownloadListener() {
                                                        @Override
                                                        public void onDownloadComplete() {
                                                            // The map is saved only when it holds an entry
                                                            // for this URL at completion.
                                                            String recordedSize = setting.map.get(details.DS.get(4));
                                                            // When no progress callback ran for this URL, the
                                                            // map is not written.
                                                            if (recordedSize != null) {

                                                                // save the file map to SharedPreferences so it isn't lost on app exit
                                                                String HashmapToString = "";
                                                                try {
                                                                    // Jackson turns the whole map into JSON for the
                                                                    // "map" key; if that fails, an empty string is saved
                                                                    // instead.
                                                                    HashmapToString = new ObjectMapper().writeValueAsString(setting.map);
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                sharedPreferences = context.getSharedPreferences("MyData", MODE_PRIVATE);
                                                                editor = sharedPreferences.edit();
                                                                editor.putString("map", HashmapToString);
                                                                editor.commit();

                                                            }
                                                        }

                                                        // A failed download is ignored; the file is still
                                                        // missing, so the next due step starts it again.
                                                        @Override
                                                        public void onError(ANError anError) {

                                                        }
                                                    });
                                        }
                                    }else {
                                        //calculate existing file hash and compare with the stored hash
                                        int size = (int) imageFile.length();
                                        // An existing file is read into one array of its full
                                        // length so its hash can be computed over the whole file.
                                        byte[] bytes = new byte[size];
                                        try {
                                            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(imageFile));
                                            buf.read(bytes, 0, bytes.length);
                                            buf.close();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // The hash of the stored bytes is compared below with the
                                        // value the item carries at DS position 22.
                                        String hashcode = ImagehashCode.GenerateHash(bytes);
                                        // A null value at position 22 skips the check, and the
                                        // existing file is kept.
                                        if(details.DS.get(22)!=null ) {
                                            // On a mismatch the same URL is downloaded again to
                                            // the same path with empty listeners, so the size map
                                            // is not updated.
                                            if ( (! hashcode.equals(details.DS.get(22)))) {
                                                //hashes differ, so download the image again
                                                AndroidNetworking.download(details.DS.get(4), Environment.getExternalStorageDirectory() +
                                                        File.separator + ".WizLock", fileName)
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
                                                            public void onError(ANError anError) {
                                                            }
                                                        });
                                            }
                                        }
                                    }

                                    /**************download file of DS(15)**********************************************************/
                                    fileName = details.DS.get(15).substring(details.DS.get(15).lastIndexOf("/") + 1);
                                    // Same steps for the file at DS position 15, with its expected
                                    // hash at position 23.
                                    imageFile = new File(Environment.getExternalStorageDirectory()
                                            + File.separator + ".WizLock" + File.separator + fileName);
                                    if (!imageFile.exists()) {
                                        //downloading image file
                                        AndroidNetworking.download(details.DS.get(15), Environment.getExternalStorageDirectory() +
                                                File.separator + ".WizLock", fileName)
                                                .setTag("downloadTest")
                                                .setPriority(Priority.MEDIUM)
                                                .build()
                                                .setDownloadProgressListener(new DownloadProgressListener() {
                                                    @Override
                                                    public void onProgress(long bytesDownloaded, long totalBytes) {
                                                        String recordedSize = setting.map.get(details.DS.get(15));
                                                        if (recordedSize == null) {
                                                            setting.map.put(details.DS.get(15), "" + totalBytes);
                                                        }
                                                    }
                                                })
                                                .startDownload(new DownloadListener() {
                                                    // Unlike the position 4 download, completion here
                                                    // saves the map even when no size was recorded for
                                                    // this URL.
                                                    @Override
                                                    public void onDownloadComplete() {
                                                        // save the file map to SharedPreferences so it isn't lost on app exit
                                                        String HashmapToString = "";
                                                        try {
                                                            // Serializes the whole shared map, so entries from
                                                            // other downloads are saved along with this one.
                                                            HashmapToString = new ObjectMapper().writeValueAsString(setting.map);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                        sharedPreferences = context.getSharedPreferences("MyData", MODE_PRIVATE);
                                                        editor = sharedPreferences.edit();
                                                        editor.putString("map", HashmapToString);
                                                        editor.commit();
                                                    }

                                                    @Override
                                                    public void onError(ANError anError) {

                                                    }
                                                });
                                    } else {
                                        //calculate existing file hash and compare with the stored hash
                                        int size = (int) imageFile.length();
                                        // Reads the whole existing file so it can be hashed for
                                        // the comparison with position 23.
                                        byte[] bytes = new byte[size];
                                        try {
                                            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(imageFile));
                                            buf.read(bytes, 0, bytes.length);
                                            buf.close();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        String hashcode = ImagehashCode.GenerateHash(bytes);
                                        if (details.DS.get(23)!=null ) {
                                            // A null value at position 23 keeps the file; a
                                            // different hash starts a re-download with empty
                                            // listeners.
                                            if ((! hashcode.equals(details.DS.get(23)))) {
                                                //hashes differ, so download the image again
                                                AndroidNetworking.download(details.DS.get(15), Environment.getExternalStorageDirectory() +
                                                        File.separator + ".WizLock", fileName)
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
                                                            public void onError(ANError anError) {
                                                            }
                                                        });
                                            }
                                        }
                                    }

                                    /**************download file of DS(17)***************************************/
                                    fileName = details.DS.get(17).substring(details.DS.get(17).lastIndexOf("/") + 1);
                                    // Same steps for the file at DS position 17, with its expected
                                    // hash at position 24.
                                    imageFile = new File(Environment.getExternalStorageDirectory()
                                            + File.separator + ".WizLock" + File.separator + fileName);
                                    if (!imageFile.exists()) {
                                        //downloading image file
                                        AndroidNetworking.download(details.DS.get(17), Environment.getExternalStorageDirectory() +
                                                File.separator + ".WizLock", fileName)
                                                .setTag("downloadTest")
                                                .setPriority(Priority.MEDIUM)
                                                .build()
                                                .setDownloadProgressListener(new DownloadProgressListener() {
                                                    @Override
                                                    public void onProgress(long bytesDownloaded, long totalBytes) {
                                                        String recordedSize = setting.map.get(details.DS.get(17));
                                                        if (recordedSize == null) {
                                                            setting.map.put(details.DS.get(17), "" + totalBytes);
                                                        }
                                                    }
                                                })
                                                .startDownload(new DownloadListener() {
                                                    @Override
                                                    public void onDownloadComplete() {
                                                        // save the file map to SharedPreferences so it isn't lost on app exit
                                                        String HashmapToString = "";
                                                        try {
                                                            HashmapToString = new ObjectMapper().writeValueAsString(setting.map);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                        sharedPreferences = context.getSharedPreferences("MyData", MODE_PRIVATE);
                                                        editor = sharedPreferences.edit();
                                                        editor.putString("map", HashmapToString);
                                                        editor.commit();
                                                    }

                                                    @Override
                                                    public void onError(ANError anError) {

                                                    }
                                                });
                                    } else {
                                        //calculate existing file hash and compare with the stored hash
                                        int size = (int) imageFile.length();
                                        // Reads the whole existing file so it can be hashed for
                                        // the comparison with position 24.
                                        byte[] bytes = new byte[size];
                                        try {
                                            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(imageFile));
                                            buf.read(bytes, 0, bytes.length);
                                            buf.close();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        String hashcode = ImagehashCode.GenerateHash(bytes);
                                        if (details.DS.get(24)!=null ) {

                                            // A different hash re-downloads the file to the same
                                            // path; a null value at position 24 has already
                                            // skipped this check.
                                            if ( (! hashcode.equals(details.DS.get(24)))) {
                                                //hashes differ, so download the image again
                                                AndroidNetworking.download(details.DS.get(17), Environment.getExternalStorageDirectory() +
                                                        File.separator + ".WizLock", fileName)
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
                                                            public void onError(ANError anError) {
                                                            }
                                                        });
                                            }
                                        }
                                    }
                                }    //end for(details)
                            }//end else
                        }//end if(Parts > 1)
                    }
                }
            }
        }
     }catch (Exception ex){
     }
    }

    private String getDate() {
        // Today's day as "yyyy-MM-dd" in the default time zone, the same form as the first 10
        // characters of start_DateTime.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return dateFormat.format(date);
    }

    private String getDateTime() {
        // Current local time to the whole second; loadmore parses it back, so elapsed time is
        // counted from the start to now, cut to the second.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    public Date getdatefromstring(String String_date) {
        Date date = null;
        // Same pattern that getDateTime writes and that the start and end times are expected to
        // use.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Parses from the start of the text; on ParseException the trace is printed and null
            // is returned, and callers then fail with a NullPointerException when they call
            // getTime.
            date = dateFormat.parse(String_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public long printDifference(Date startDate, Date endDate) {
        // Difference in milliseconds between the two dates, end minus start.
        long different = endDate.getTime() - startDate.getTime();
        long secondsInMilli = 1000;
        // Integer division cuts toward zero before the sign is dropped, so -1500 ms becomes -1 and
        // then 1.
        different = different / secondsInMilli;
        // Returning the absolute value means an end before the start still gives a positive
        // length: 10:00:00 to 13:00:00 gives 10800 in either order.
        if (different < 0)
            different = different * (-1);
        return different;
    }
}
