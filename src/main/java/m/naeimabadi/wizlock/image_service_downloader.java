/*
 * Runs a polling loop that downloads the images referenced by the stored items into the ".WizLock"
 * folder on external storage. It also downloads again any local copy whose hash no longer matches
 * the one stored on the item. onCreate takes a partial wake lock registered in Globals.wakelock,
 * and onStartCommand starts the loop thread. Each pass either counts up "image_download_counter"
 * or, at the threshold and when online, resets it and calls downloadImage. downloadImage prepares
 * the folders, reads the items from "get_score2" and the map from "map", then checks three image
 * fields per item and starts asynchronous AndroidNetworking downloads. onDestroy stops the loop,
 * releases the lock and broadcasts "StartkilledService".
 */
package m.naeimabadi.wizlock;

import Connection.NetworkManager;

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
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class image_service_downloader extends Service {

    /**
     * Set true just before the loop thread starts, and false in onDestroy or when the thread dies
     * on an exception; onStartCommand reads it to avoid starting a second loop.
     */
    boolean running = false;

    NotificationManager notificationManager;
    Context context;

    PowerManager pm;
    PowerManager.WakeLock wakeLock;

    public static boolean image_service_downloader_ServiceRunning = false;

    /**
     * One minute between loop passes.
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

        // Acquired once per service instance, replacing whatever lock Globals.wakelock held
        // before.
        acquirewakeLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only a held lock is released, since release on an unheld lock throws; the Globals
        // reference is cleared only while it still points at this lock.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (Globals.wakelock == wakeLock) {
            Globals.wakelock = null;
        }

        running = false;
        image_service_downloader_ServiceRunning = false;

        Intent in = new Intent();
        in.setAction("StartkilledService");
        sendBroadcast(in);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        image_service_downloader_ServiceRunning = true;

        // Because the worker clears running when it fails, a start command after a crashed loop
        // passes this check and starts a fresh thread.
        if (running) {
            return super.onStartCommand(intent, flags, startId);
        }
        running = true;

        // onStartCommand starts a loop thread only when none is running. Any exception or
        // interrupted sleep ends that thread.
        Thread downloaditemthread = new Thread() {
            public void run() {

                try {
                    while (running) {

                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(0);


                         int counter=sharedPreferences.getInt("image_download_counter",0);
                        // Shares the "image_download_delay" threshold (default "10") with the HTML
                        // downloader but keeps its own counter. With the default, passes with
                        // counter 0 to 8 increment it, and the pass that finds 9 resets it to 0
                        // and downloads.
                        if(sharedPreferences.getInt("image_download_counter",0) >= Integer.parseInt(sharedPreferences.getString("image_download_delay","10"))-1) {

                                // When offline at the threshold, the counter stays where it is, so
                                // the first connected pass downloads.
                                if (NetworkManager.isConnected(context)) {
                                    sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                    editor = sharedPreferences.edit();
                                    editor.putInt("image_download_counter", 0);
                                    editor.commit();

                                    if(NetworkManager.isConnected(context)){
                                        downloadImage();
                                    }


                                }


                        }
                        else {
                            counter++;
                            sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            editor.putInt("image_download_counter", counter);
                            editor.commit();

                        }


                        Thread.sleep(DELAY);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Clearing the flag lets a later onStartCommand restart the loop after a
                    // failure, such as a non-numeric delay value.
                    running = false;
                }

            }
        };
        downloaditemthread.start();


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Reads files and hashes on the calling loop thread but only starts the downloads; the files
     * appear later. Any exception outside the per-image step is swallowed and ends the whole pass
     * silently. For example, an empty "get_score2" gives a null list.
     */
    public void downloadImage() {
        try {

            File folder2 = null;

            // If ".WizLock" is missing, it is created only when no "WizLock" folder (without the
            // dot) exists. Otherwise success stays true, and the block below still creates
            // ".WizLock/category", with mkdirs making ".WizLock" on the way. If the first mkdirs
            // fails, success is false and "category" is skipped.
            File folder = new File(Environment.getExternalStorageDirectory() +
                    File.separator + ".WizLock");
            boolean success = true;
            if (!folder.exists()) {
                if (!new File(Environment.getExternalStorageDirectory() +
                        File.separator + "WizLock").exists()) {
                    success = folder.mkdirs();
                }
            } else {

                folder2 = new File(Environment.getExternalStorageDirectory() +
                        File.separator + ".WizLock" + File.separator + "category");
                boolean success2 = true;
                if (!folder2.exists()) {
                    success2 = folder2.mkdirs();
                }
            }
            if (success) {

                folder2 = new File(Environment.getExternalStorageDirectory() +
                        File.separator + ".WizLock" + File.separator + "category");
                boolean success2 = true;
                if (!folder2.exists()) {

                    success2 = folder2.mkdirs();

                }

            }


            Gson gson = new Gson();
            sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
            String jsonScore2 = sharedPreferences.getString("get_score2", "");
            Type type = new TypeToken<ArrayList<AndroidDataItems>>() {
            }.getType();
            ArrayList<AndroidDataItems> list = gson.fromJson(jsonScore2, type);


            ObjectMapper mapper = new ObjectMapper();
            sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
            // Replaces setting.map with the stored JSON when present; a parse failure ends the
            // pass through the outer catch.
            String json = sharedPreferences.getString("map", "");
            if (!json.equals("")) {
                setting.map = mapper.readValue(json, new TypeReference<Map<String, String>>() {
                });
            }


            for (final AndroidDataItems data : list) {
                // i picks one of three image fields per item: 1 uses URL field 4 with hash field
                // 22, 2 uses 15 with 23, and 3 uses 17 with 24.
                for (int i = 1; i < 4; i++) {
                    try {

                        int fieldIndex = 17;

                        if (i == 1) fieldIndex = 4;
                        else if (i == 2) fieldIndex = 15;
                        else if (i == 3) fieldIndex = 17;


                        // The local name is the URL text after the last "/", e.g. "a/b/c.png"
                        // gives "c.png"; a URL with no "/" is used whole because lastIndexOf
                        // returns -1. All items share one flat folder, so two URLs that end in the
                        // same name map to the same file.
                        final String imageName = data.DS.get(fieldIndex).substring(data.DS.get(fieldIndex).lastIndexOf("/") + 1);
                        final String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName;

                        File imageFile = new File(CurrentString);
                        Long file_size = Long.parseLong(String.valueOf(imageFile.length()));


                        String mapped = setting.map.get(data.DS.get(fieldIndex));

                        // An existing file is read into memory and hashed with
                        // ImagehashCode.GenerateHash. If the item's stored hash is non-null and
                        // differs, the file is deleted and downloaded again. A matching or null
                        // stored hash keeps the file.
                        if (imageFile.exists()) {

                            int size = (int) imageFile.length();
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

                            int fieldhash = 24;

                            if (i == 1) fieldhash = 22;
                            else if (i == 2) fieldhash = 23;
                            else if (i == 3) fieldhash = 24;

                            String hashcode = ImagehashCode.GenerateHash(bytes);

                            if (data.DS.get(fieldhash) != null)
                                if (!hashcode.equals(data.DS.get(fieldhash))) {
                                    if (NetworkManager.isConnected(context)) {
                                        // Deleting before downloading means a failed download
                                        // leaves no file, so the next pass takes the missing-file
                                        // branch and tries again.
                                        deleteFile(CurrentString,"");
                                        // Writes to ".WizLock/<imageName>". The progress,
                                        // completion and error callbacks are all empty, so this
                                        // code never learns whether the download succeeded.
                                        AndroidNetworking.download(data.DS.get(fieldIndex), Environment.getExternalStorageDirectory() +
                                                File.separator + ".WizLock", imageName).setTag("ImageDowunload").setPriority(Priority.MEDIUM).build()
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

                        } else {
                            // Missing files are fetched only while online; offline, they stay
                            // missing until a later download pass.
                            if (NetworkManager.isConnected(context)) {
                                AndroidNetworking.download(data.DS.get(fieldIndex), Environment.getExternalStorageDirectory() +
                                        File.separator + ".WizLock", imageName).setTag("ImageDowunload").setPriority(Priority.MEDIUM).build()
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


                    } catch (Exception e) {
                        // A failure on one field, such as a short DS list or a null URL, skips
                        // that item's remaining image fields; the loop then moves on to the next
                        // item.
                        break;
                    }

                }
            }


        } catch (Exception e) {

        }



    }

    /**
     * Deletes the file at inputPath, ignoring both a false result and any exception.
     */
    private void deleteFile(String inputPath, String inputFile) {
        try {

            // delete the original file
            new File(inputPath).delete();
        } catch (Exception e) {
        }
    }



    /**
     * Only one wake lock is tracked globally: a lock registered by another service is released and
     * replaced by this one, held until onDestroy.
     */
    public void acquirewakeLock() {

        if (Globals.wakelock != null) {
            Globals.wakelock.release();
            Globals.wakelock = null;
        }

        pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"TrackerService");
        wakeLock.acquire();
        Globals.wakelock = wakeLock;

    }

    public void releaseWakelock() {
        wakeLock.release();
    }
}
