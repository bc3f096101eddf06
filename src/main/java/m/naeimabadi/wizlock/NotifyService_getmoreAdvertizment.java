/*
 * Drip-feeds advertisements onto the lock screen and fetches their images. A single worker thread
 * wakes every five seconds and reloads the full ad list ("get_score") and the lock-screen list
 * ("get_score2") from the "MyData" preferences. Once the next slice of the start_DateTime to
 * End_DateTime window is reached, it appends one batch and saves it with its LastIndex and
 * LastCount progress. It then downloads the images named by DS entries 4, 15 and 17 of every
 * lock-screen item into a .WizLock folder, notes their sizes in setting.map and saves that map as
 * JSON. Missing settings, a completed list or any exception end the thread.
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

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;

import org.codehaus.jackson.map.ObjectMapper;

public class NotifyService_getmoreAdvertizment extends Service {
    NotificationManager notificationManager ;
    Context context;

    public static boolean isgetmoreAdvertizmentServiceRunning = false;

    boolean running=false;
    /**
     * Holds the thread last started, so onStartCommand can skip starting a second loop while this
     * one is alive.
     */
    private Thread notifyWorker = null;
    /**
     * Pause between passes in milliseconds: 5000 ms is five seconds.
     */
    static int DELAY=5000;
    private String SP_Guid= null, SP_Msisdn= null,SP_LatNotiId=null;
    private AndroidDataItems details=null;
    private SharedPreferences sharedPreferences= null;
    private String SP_ActivationCode= null;
    SharedPreferences.Editor editor=null;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        context=this;

        setting.mc = this;
        setting.setLanguage(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The worker is not interrupted here; it sees the cleared flag only after its current pass
        // and sleep end.
        running=false;
        isgetmoreAdvertizmentServiceRunning = false;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        isgetmoreAdvertizmentServiceRunning = true;

        sharedPreferences = this.context.getSharedPreferences("MyData", Context.MODE_PRIVATE);


        // Set before the alive check below, so a worker that has not yet left the loop keeps
        // running after a restart.
        running = true;

        Thread notifyThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (running) {

                        NotificationManager n = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Removes any notification posted with id 0 on each pass.
                        n.cancel(0);    //cancel notification
                        Gson gson = new Gson();
                        sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                        String data_ = sharedPreferences.getString("get_score", "");
                        // Returning here ends the whole thread, not just this pass; the running
                        // flag stays set, and a later onStartCommand starts a new worker because
                        // this one is no longer alive.
                        if(data_.equals(""))
                        {
                            return;
                        }
                        String data_2 = sharedPreferences.getString("get_score2", "");

                        Type type = new TypeToken<ArrayList<AndroidDataItems>>(){}.getType();
                        // Both lists are rebuilt from JSON on every pass, so only what is saved
                        // under "get_score2" survives between passes; text that is not a JSON
                        // array throws, and the outer catch ends the thread.
                        ArrayList<AndroidDataItems> advertizeSubgroupList = gson.fromJson(data_, type);
                        setting.advertizeSubgroupListLockScreen = gson.fromJson(data_2, type);
                        // Gson gives null for the empty default, so a first run starts from an
                        // empty lock-screen list.
                        if (setting.advertizeSubgroupListLockScreen == null) {
                            setting.advertizeSubgroupListLockScreen = new ArrayList<AndroidDataItems>();
                        }
                        // Equal sizes mean every ad has been moved, e.g. 10 of 10, and the thread
                        // ends before the download step.
                        if(setting.advertizeSubgroupListLockScreen.size()==advertizeSubgroupList.size()){
                            return;
                        }

                        String start_DateTime = sharedPreferences.getString("start_DateTime", "");
                        if(start_DateTime.equals(""))
                        {
                            return;
                        }
                        // getdatefromstring returns null for text it cannot parse; the getTime
                        // calls below then throw and the outer catch ends the thread.
                        Date start_date=getdatefromstring(start_DateTime);

                        String End_DateTime = sharedPreferences.getString("End_DateTime", "");
                        if(End_DateTime.equals(""))
                        {
                            return;
                        }
                        Date end_date=getdatefromstring(End_DateTime);


                        // Progress kept across passes and restarts: LastIndex is the next ad to
                        // copy, Parts the number of batches, LastCount the batches already moved.
                        int LastIndex=sharedPreferences.getInt("LastIndex",0);
                        int Parts=sharedPreferences.getInt("Parts",1);
                        int LastCount=sharedPreferences.getInt("LastCount",0);
                        // Rounded up so the remainder is spread over the batches, e.g. 10 ads in 3
                        // parts moves 4 per batch.
                        int addedCount=(advertizeSubgroupList.size()+Parts-1)/Parts;
                        // Length of the whole window in seconds, positive even when End_DateTime
                        // comes before start_DateTime.
                        long period =printDifference(start_date,end_date);
                        // Seconds per slice, truncated: a 3600-second window in 3 parts gives
                        // 1200.
                        period=period/Parts;
                        // The elapsed time keeps its sign, so a current time before the start is
                        // negative and no batch is due yet.
                        long elapsed_Time=(getdatefromstring(getDateTime()).getTime()-start_date.getTime())/1000;
                        // Batch number LastCount becomes due this many seconds after the start,
                        // e.g. with 1200-second slices and LastCount 2, at 2400 seconds.
                        long Time_to_turn_on = period*LastCount;

                        // Not yet due: wait for the next pass.
                        if(elapsed_Time<Time_to_turn_on) {
                            Thread.sleep(DELAY);
                            continue;
                        }

                        // The first ten characters are the yyyy-MM-dd part, compared with today's
                        // date from getDate; on any other day no batch is copied, but images are
                        // still fetched.
                        String date = start_DateTime.substring(0, 10);
                        if (date.equals(getDate())) {
                            // LastCount is raised once, after the copy, so each batch moves the
                            // due time one slice ahead.
                            int i = LastIndex;
                            // Any failure in this block is dropped; if it comes before the commit,
                            // neither progress nor list is saved and the same batch is tried on
                            // the next pass.
                            try {
                                // Copies at most addedCount items starting at LastIndex, never
                                // past the list end. i is kept outside the loop so LastIndex
                                // records where copying stopped.
                                for (; i < advertizeSubgroupList.size() && i < LastIndex + addedCount; i++) {
                                    setting.advertizeSubgroupListLockScreen.add(advertizeSubgroupList.get(i));
                                }
                                // Only one batch moves per pass, so when several slices are
                                // already overdue they are caught up one every DELAY.
                                LastCount = LastCount+1;
                                LastIndex = i;

                                // The list is saved with the progress because the next pass
                                // reloads it from "get_score2"; commit writes synchronously before
                                // the flag below is set.
                                editor = sharedPreferences.edit();
                                editor.putInt("LastCount", LastCount);
                                editor.putInt("LastIndex", LastIndex);

                                Gson gson2 = new Gson();
                                String jsonsub_ = gson2.toJson(setting.advertizeSubgroupListLockScreen);
                                editor.putString("get_score2", jsonsub_);
                                editor.commit();

                                // Raised after each saved batch; nothing here clears it.
                                setting.ListAdvUpdated = true;

                            } catch (Exception e) {

                            }
                        }
                        // downloading ads
                        for (final AndroidDataItems item : setting.advertizeSubgroupListLockScreen) {

                            // Every item on the lock-screen list is checked on every pass and must
                            // have at least 18 DS entries; a shorter one throws out of the loop
                            // and ends the thread. The file name is the text after the last slash,
                            // e.g. "a/b/ad.png" gives "ad.png"; with no slash lastIndexOf gives -1
                            // and the whole string is used.
                            String imageName = item.DS.get(4).substring(item.DS.get(4).lastIndexOf("/") + 1);
                            final File imageFile = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock" + java.io.File.separator + imageName);
                            // Only a missing file starts a download, so files already on disk are
                            // not fetched again.
                            if (!imageFile.exists()) {
                                AndroidNetworking.download(item.DS.get(4), Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock", imageName)
                                        .setTag("downloadTest")
                                        .setPriority(Priority.MEDIUM)
                                        .build()

                                        .setDownloadProgressListener(new DownloadProgressListener() {
                                            @Override
                                            public void onProgress(long bytesDownloaded, long totalBytes) {

                                                // Records the total byte count per URL on the first
                                                // progress callback only; later callbacks leave the
                                                // entry as it is.
                                                String data = setting.map.get(item.DS.get(4));
                                                if (data == null) {
                                                    setting.map.put(item.DS.get(4), totalBytes+"");
                                                }

                                            }
                                        })

                                        .startDownload(new DownloadListener() {
                                            @Override
                                            public void onDownloadComplete() {
                                                // The map is saved here only when a progress entry
                                                // exists for this URL. The downloads for entries 15
                                                // and 17 save it every time.
                                                String data = setting.map.get(item.DS.get(4));
                                                if (data != null) {
                                                    // Jackson writes the whole map, not just this entry;
                                                    // if writing fails, jsonStr stays "" and that is
                                                    // what is stored under "map".
                                                    ObjectMapper objectMapper = new ObjectMapper();
                                                    String jsonStr="";
                                                    try {
                                                        jsonStr = objectMapper.writeValueAsString(setting.map);
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }


                                                    sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                                    editor = sharedPreferences.edit();
                                                    editor.putString("map", jsonStr);
                                                    editor.commit();
                                                }

                                            }

                                            // Errors are ignored; while the file is still missing,
                                            // a later pass requests it again.
                                            @Override
                                            public void onError(ANError error) {

                                            }
                                        });
                            }

                            // Same download as above, for the URL in entry 15.
                            String imageName15 = item.DS.get(15).substring(item.DS.get(15).lastIndexOf("/") + 1);
                            final File imageFile15 = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock" + java.io.File.separator + imageName15);
                            if (!imageFile15.exists()) {
                                AndroidNetworking.download(item.DS.get(15), Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock", imageName15)
                                        .setTag("downloadTest")
                                        .setPriority(Priority.MEDIUM)
                                        .build()
                                        .setDownloadProgressListener(new DownloadProgressListener() {
                                            @Override
                                            public void onProgress(long bytesDownloaded, long totalBytes) {

                                                String data = setting.map.get(item.DS.get(15));
                                                if (data == null) {
                                                    setting.map.put(item.DS.get(15), totalBytes+"");
                                                }

                                            }
                                        })
                                        .startDownload(new DownloadListener() {
                                            @Override
                                            public void onDownloadComplete() {
                                                // Unlike the entry-4 handler, this saves the map
                                                // whether or not a progress entry was recorded.
                                                ObjectMapper objectMapper = new ObjectMapper();
                                                String jsonStr="";
                                                try {
                                                    jsonStr = objectMapper.writeValueAsString(setting.map);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }


                                                sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                                editor = sharedPreferences.edit();
                                                editor.putString("map", jsonStr);
                                                editor.commit();
                                            }

                                            @Override
                                            public void onError(ANError error) {

                                            }
                                        });
                            }

                            // Same download for the URL in entry 17, which also saves the map on
                            // every completion.
                            String imageName17 = item.DS.get(17).substring(item.DS.get(17).lastIndexOf("/") + 1);
                            final File imageFile17 = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock" + java.io.File.separator + imageName17);
                            if (!imageFile17.exists()) {
                                AndroidNetworking.download(item.DS.get(17), Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock", imageName17)
                                        .setTag("downloadTest")
                                        .setPriority(Priority.MEDIUM)
                                        .build()
                                        .setDownloadProgressListener(new DownloadProgressListener() {
                                            @Override
                                            public void onProgress(long bytesDownloaded, long totalBytes) {

                                                String data = setting.map.get(item.DS.get(17));
                                                if (data == null) {
                                                    setting.map.put(item.DS.get(17), totalBytes+"");
                                                }

                                            }
                                        })
                                        .startDownload(new DownloadListener() {
                                            @Override
                                            public void onDownloadComplete() {
                                                ObjectMapper objectMapper = new ObjectMapper();
                                                String jsonStr ="";
                                                try {
                                                    jsonStr = objectMapper.writeValueAsString(setting.map);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }

                                                sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                                editor = sharedPreferences.edit();
                                                editor.putString("map", jsonStr);
                                                editor.commit();
                                            }

                                            @Override
                                            public void onError(ANError error) {

                                            }
                                        });
                            }


                        }

                        Thread.sleep(DELAY);
                    }
                } catch (Exception ex) {
                    // Any exception, including those from parsing and list access above, ends the
                    // thread while isgetmoreAdvertizmentServiceRunning stays true.
                    ex.printStackTrace();
                }
            }
        };
        // When a worker is still alive, the thread built above is never started and is dropped.
        if (notifyWorker == null || !notifyWorker.isAlive()) {
            notifyWorker = notifyThread;
            notifyThread.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Today in local time as yyyy-MM-dd, the same shape as the first ten characters of
     * start_DateTime.
     */
    private String getDate() {

        DateFormat DF = new SimpleDateFormat("yyyy-MM-dd");
        Date resultdate = new Date();
        return DF.format(resultdate);

    }

    /**
     * Current local time in the format getdatefromstring parses; the round trip drops
     * milliseconds, so elapsed time is counted in whole seconds.
     */
    private String getDateTime() {

        DateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date resultdate = new Date();
        return DF.format(resultdate);

    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone; when the text does not match, it
     * prints the stack trace and returns null.
     */
    public Date getdatefromstring(String String_date) {
        Date str_date = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            str_date = sdf.parse(String_date);

        } catch (ParseException e) {

            e.printStackTrace();
        }
        return str_date;

    }

    /**
     * Absolute difference in whole seconds, truncated before the sign is dropped: from 10:00:00 to
     * 09:00:00 gives -3600, returned as 3600. A null date throws.
     */
    public long printDifference(Date startDate, Date endDate) {
        long different=0;
        //milliseconds
        different = endDate.getTime() - startDate.getTime();
        different=different/1000;
        if(different <0)
        {
            different=different*-1;
        }
        return different;

    }
}
