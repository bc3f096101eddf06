/*
 * Runs on each alarm broadcast, counting alarms in the "MyData" preferences. Once the count
 * reaches the "vip_delay" threshold at or after 07:00 with a network connection, it asks the web
 * service for the "vip" advertisement list. The reply comes back through requestFinished, which
 * merges new ads into the static list setting.advertizeSubgroupListLockScreen, rotates already
 * shown ads to the back according to the saved "Index", and saves the list as JSON under
 * "get_score2". It then makes sure three image files per ad exist in the ".WizLock" folder on
 * external storage, downloading missing files and files whose hash differs from the server's. The
 * static list and the preference keys "vip_counter", "Index" and "get_score2" carry the state from
 * one broadcast to the next.
 */
package m.naeimabadi.wizlock;

import Connection.NetworkManager;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

/**
 * Implements onHttpRequestAsync so the WebServiceConnector started in ActionLoadMore hands its
 * reply back to requestFinished on this same instance.
 */
public class AlarmReceiver extends BroadcastReceiver implements onHttpRequestAsync {
    /**
     * Set at the start of every onReceive and read later by requestFinished and Notification, so
     * those must only run after onReceive has set it.
     */
    Context context;
    NotificationManager nm;
    WebServiceConnector ws =null;

    private String SP_Guid = null;
    private String SP_Msisdn = null;
    private String SP_LatNotiId = null;
    private SharedPreferences sharedPreferences = null;
    private String SP_ActivationCode = null;
    SharedPreferences.Editor editor = null;
    /**
     * Set to true on every broadcast; nothing in this class sets it back to false.
     */
    public static boolean isServiceRunning = false;

    String vip_delays ="";
    boolean firstEnter=false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context is kept both here and in setting.mc because requestFinished runs after
        // onReceive has returned and still needs it for preferences.
        this.context = context;
        setting.mc = context;
        setting.setLanguage(this.context);
        isServiceRunning = true;

        sharedPreferences = this.context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // The delay is stored as a string, with "15" as the default when the key is absent.
        vip_delays = sharedPreferences.getString("vip_delay", "15");

       Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        String mytime = "" + mHour;
        // Before 07:00 the alarm neither counts nor fetches, so early-morning alarms do not
        // advance the cycle.
        if (mHour >=7) {
        int temp = sharedPreferences.getInt("vip_counter", 0);
        // The fetch fires when the stored count reaches delay minus one. With the default "15",
        // successive alarms raise the counter 0, 1, ..., 14, and the alarm that finds 14 triggers,
        // giving one fetch every 15 counted alarms. A non-numeric "vip_delay" makes parseInt throw
        // out of onReceive.
        if(sharedPreferences.getInt("vip_counter", 0) >= Integer.parseInt(sharedPreferences.getString("vip_delay", "15"))-1)
        {
            // Without a connection the counter is neither reset nor raised and stays at the
            // threshold, so the first later alarm that finds a network fetches at once.
            if(NetworkManager.isConnected(this.context))
                {
                    sharedPreferences = this.context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    // The counter is reset before the request is sent, so a failed or empty reply
                    // still waits a full cycle before the next try.
                    editor.putInt("vip_counter", 0);
                    editor.commit();
                    ActionLoadMore();
                }
        }
        else
        {
            // Below the threshold the alarm only counts; commit writes synchronously, so the next
            // broadcast sees the new value.
            temp+=1;
            sharedPreferences = this.context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.putInt("vip_counter", temp);
            editor.commit();
        }
        }
    }




    /**
     * Builds an advertisement-list request carrying the string "vip", the longs 0 and 1 and the
     * flag false. It wraps them with DBProvider.GetRequestObject and runs the request on a
     * WebServiceConnector. The reply arrives in requestFinished because this receiver is passed as
     * the listener.
     */
    private void ActionLoadMore() {
        AndroidDataItems reqItem = new AndroidDataItems();
        reqItem.DS = new ArrayList<String>();
        reqItem.DS.add("vip");
        reqItem.DI = new ArrayList<Long>();
        reqItem.DI.add(0l);
        reqItem.DI.add(1l);
        reqItem.DB = new ArrayList<Boolean>();
        reqItem.DB.add(false);
        AndroidDataItems req = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementList, reqItem);
        // The connector is kept in ws; a new one is made for every fetch.
        ws = new WebServiceConnector(req, this);
        ws.execute(req);
    }

    /** Whether an ad with this ad's id (DS 0) is already in the lock-screen list. */
    private static boolean isListed(AndroidDataItems ad) {
        // Matches only on the id in DS 0, so an ad whose id is already known is never replaced by
        // the server's copy. The lock-screen list must be non-null, which requestFinished ensures
        // before calling.
        for (AndroidDataItems listed : setting.advertizeSubgroupListLockScreen) {
            if (listed.DS.get(0).equals(ad.DS.get(0))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void beforeRequestSended(AndroidDataItems andReq) {

    }

    @Override
    public void requestFinished(AndroidDataItems andReq, AndroidDataItems andRes) {
        // A null reply or RESULT_FALSE stops here; any other result besides RESULT_TRUE passes
        // this check but is ignored by the test inside the case below.
        if (andRes == null || andRes.R == AndroidDataItems.RESULT_FALSE)
            return;
        // Only the advertisement-list request type is handled; replies to other request ids fall
        // through the switch and change nothing.
        switch ((int) andReq.Id) {

            case DBProvider.RequestType_AdvertisementList:
                if (andRes.R == AndroidDataItems.RESULT_TRUE) {
                    // One try covers the merge, the save and all image checks. An exception, such
                    // as a DS list too short for index 24, is only printed and skips every
                    // remaining item. Once the save has happened, though, the merged list stays
                    // stored.
                    try {
                        // Work goes on only if the first item of the reply exists and has a
                        // non-empty nested DL list; the merge below then walks every item of
                        // andRes.DL, not that nested list.
                        if (andRes.DL.size() > 0 && andRes.DL.get(0) != null) {
                            if (andRes.DL.get(0).DL.size() > 0) {
                                Gson gson = new Gson();
                                sharedPreferences = this.context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                String json = sharedPreferences.getString("get_score2", "");
                                String getLastIndex = sharedPreferences.getString("Index", "0");
                                Type type = new TypeToken<ArrayList<AndroidDataItems>>() {}.getType();
                                    // The JSON cache is loaded only when the in-memory list is
                                    // missing or empty, so a non-empty in-memory list wins over
                                    // the saved one. An empty "get_score2" string makes Gson
                                    // return null, which the next check turns into a new list.
                                    if (setting.advertizeSubgroupListLockScreen == null || setting.advertizeSubgroupListLockScreen.size() <= 0)
                                        setting.advertizeSubgroupListLockScreen = gson.fromJson(json, type);
                                    if (setting.advertizeSubgroupListLockScreen == null)
                                        setting.advertizeSubgroupListLockScreen = new ArrayList<AndroidDataItems>();
                                // "0", "-1" or an empty list means nothing needs rotating, so new
                                // ads are simply put in front. Any other value is taken as the
                                // last shown position, and the else branch rotates first.
                                if (getLastIndex.equals("0") || getLastIndex.equals("-1") || setting.advertizeSubgroupListLockScreen.size() <= 0) {
                                    int ind = 0;
                                    // Items go in at the front, in server order, ahead of
                                    // everything already cached. An item whose id (DS 0) is
                                    // already in the list is skipped.
                                    for (AndroidDataItems i : andRes.DL) {
                                        // isListed also sees ads inserted earlier in this same
                                        // loop, so duplicates within one reply are dropped as
                                        // well.
                                        if (isListed(i)) continue;
                                        setting.advertizeSubgroupListLockScreen.add(ind, i);
                                        ind++;
                                    }
                                    sharedPreferences = this.context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                    Gson gsons = new Gson();
                                    // The whole merged list, old and new ads, is saved so that a
                                    // later reply arriving with an empty in-memory list restores
                                    // it through the load above.
                                    String jsons = gsons.toJson(setting.advertizeSubgroupListLockScreen);
                                    editor = sharedPreferences.edit();
                                    editor.putString("get_score2", jsons);
                                    editor.putString("Index","-1");
                                    editor.commit();
                                } else {
                                    // move the items up to the last shown index to the end of the list
                                    int i = Integer.parseInt(getLastIndex);
                                    // Moves Index+1 items. With [A,B,C,D] and Index "1", j=0 moves
                                    // A to give [B,C,D,A], and j=1 moves B to give [C,D,A,B]. An
                                    // Index at or past the size wraps around: size 2 with Index
                                    // "3" makes four moves and restores the order. A non-numeric
                                    // Index throws and is caught below.
                                    for (int j = 0; j <= i; j++) {
                                        // Appending the head and then removing index 0 keeps the
                                        // length unchanged at every step.
                                        setting.advertizeSubgroupListLockScreen.add(setting.advertizeSubgroupListLockScreen.size(), setting.advertizeSubgroupListLockScreen.get(0));
                                        setting.advertizeSubgroupListLockScreen.remove(0);
                                    }
                                    int ind = 0;
                                    // New ads go in front of the rotated ones, so they come before
                                    // ads that were already shown.
                                    for (AndroidDataItems ii : andRes.DL) {
                                        if (isListed(ii)) continue;
                                        setting.advertizeSubgroupListLockScreen.add(ind, ii);
                                        ind++;
                                    }

                                    sharedPreferences = this.context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                    Gson gsons = new Gson();
                                    String jsons = gsons.toJson(setting.advertizeSubgroupListLockScreen);
                                    editor = sharedPreferences.edit();
                                    editor.putString("get_score2", jsons);
                                    editor.commit();

                                }
                                sharedPreferences = this.context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                // Written after both branches, so Index is "-1" whenever a reply
                                // is merged, and the next reply takes the plain insert branch
                                // unless Index is written elsewhere first.
                                editor.putString("Index","-1");
                                editor.commit();

                                // download missing images, or re-download those whose hash differs from the server's
                                for (AndroidDataItems item : setting.advertizeSubgroupListLockScreen) {

                                    // The file name is the text after the last "/"; with no "/",
                                    // lastIndexOf gives -1 and the whole string is used. Ads whose
                                    // URLs end in the same name share one file on disk.
                                    String fileName = item.DS.get(4).substring(item.DS.get(4).lastIndexOf("/") + 1);
                                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + fileName);
                                    // AndroidNetworking downloads asynchronously and both
                                    // listeners are empty, so the loop does not wait, and a failed
                                    // download leaves the file absent until a later reply checks
                                    // again.
                                    if (!file.exists()) {
                                        AndroidNetworking.download(item.DS.get(4), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", fileName)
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

                                    } else {
                                        byte[] imageInByte = null;
                                        // The buffer is sized to the file's length for a single
                                        // read. If opening or reading fails, the exception is
                                        // printed and the hash is taken over the buffer as it
                                        // stands.
                                        int size = (int) file.length();
                                        imageInByte = new byte[size];
                                        try {


                                            BufferedInputStream buf = new BufferedInputStream(
                                                    new FileInputStream(file));
                                            buf.read(imageInByte, 0, imageInByte.length);
                                            buf.close();

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // The local hash is compared as a string with the server's
                                        // value, so both must come out in the same text form to
                                        // count as equal.
                                        String hashFile1 = ImagehashCode.GenerateHash(imageInByte);


                                        // A null server hash skips the check and keeps the local
                                        // file; otherwise any mismatch downloads again to the same
                                        // path and name, replacing the file.
                                        if (item.DS.get(22) != null && !hashFile1.equals(item.DS.get(22))) {

                                            AndroidNetworking.download(item.DS.get(4), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", fileName)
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

                                    // Second image of the ad, checked against the hash in DS 23 in
                                    // the same way as the first.
                                    String fileName2 = item.DS.get(15).substring(item.DS.get(15).lastIndexOf("/") + 1);
                                    File file2 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + fileName2);
                                    if (!file2.exists()) {
                                        AndroidNetworking.download(item.DS.get(15), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", fileName2)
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

                                    } else {
                                        byte[] imageInByte = null;
                                        int size = (int) file2.length();
                                        imageInByte = new byte[size];
                                        try {

                                            BufferedInputStream buf = new BufferedInputStream(
                                                    new FileInputStream(file2));
                                            buf.read(imageInByte, 0, imageInByte.length);
                                            buf.close();

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        String hashFile1 = ImagehashCode.GenerateHash(imageInByte);

                                        // A null DS 23 keeps the local file as it is; a differing
                                        // hash triggers a fresh download to the same name.
                                        if (item.DS.get(23) != null && !hashFile1.equals(item.DS.get(23))) {

                                            AndroidNetworking.download(item.DS.get(15), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", fileName2)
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

                                    // Third image of the ad, checked against the hash in DS 24 in
                                    // the same way.
                                    String fileName3 = item.DS.get(17).substring(item.DS.get(17).lastIndexOf("/") + 1);
                                    File file3 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + fileName3);
                                    if (!file3.exists()) {
                                        AndroidNetworking.download(item.DS.get(17), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", fileName3)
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

                                    } else {
                                        byte[] imageInByte = null;
                                        int size = (int) file3.length();
                                        imageInByte = new byte[size];
                                        try {

                                            BufferedInputStream buf = new BufferedInputStream(
                                                    new FileInputStream(file3));
                                            buf.read(imageInByte, 0, imageInByte.length);
                                            buf.close();

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        String hashFile1 = ImagehashCode.GenerateHash(imageInByte);

                                        // A null DS 24 keeps the local file as it is; a differing
                                        // hash triggers a fresh download to the same name.
                                        if (item.DS.get(24) != null && !hashFile1.equals(item.DS.get(24))) {

                                            AndroidNetworking.download(item.DS.get(17), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", fileName3)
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
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

        }

    }

    /**
     * Posts a big-text notification with the same title in the collapsed and expanded views. The
     * fixed id 1 makes each call replace the previous notification, and any exception while
     * building or posting it is swallowed.
     */
    private void Notification(String title, String text) {
        try {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(text);
            int notifyID = 1;
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder n = new NotificationCompat.Builder(context)
                    .setSmallIcon(this.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(text)
                    .setOnlyAlertOnce(true)
                    .setOngoing(false)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setAutoCancel(true)
                    .setTicker(title)
                    .setStyle(bigTextStyle);
            // On API 21 and later an empty vibration pattern is set on the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                n.setVibrate(new long[0]);
            }
            nm.notify(notifyID, n.build());
        } catch (Exception ex) {
        }
    }

    /**
     * Returns R.drawable.logo whatever the API level.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        if (useWhiteIcon)
            return R.drawable.logo;
        else
            return R.drawable.logo;
    }

    /**
     * Formats the current moment as year-month-day then 24-hour time with seconds, in the default
     * time zone.
     */
    private String getDateTime() {
        // get date time in custom format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    public void generateNoteOnSD(Context context, String sFileName, String sBody, String counter) {
    }

}
