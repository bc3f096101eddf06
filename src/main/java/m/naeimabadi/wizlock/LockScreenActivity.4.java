package m.naeimabadi.wizlock;

import Connection.NetworkManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.utils.LockscreenUtils;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Lock-screen activity that picks one item from setting.advertizeSubgroupListLockScreen, shows its
 * image from the .WizLock folder on external storage, and downloads the image when no copy is
 * there. Its state between runs lives in the "MyData" preferences.
 */
public class LockScreenActivity extends AppCompatActivity implements LockscreenUtils.OnLockStatusChangedListener, onHttpRequestAsync, CommunicationSms,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    // User-interface
    private ImageView iv_main;
    private ImageView iv_adv_type;
    ProgressDialog dialog;

    PowerManager pm;

    TextView tv_time, tv_date, tv_title, tv_time2, tv_score;

    /**
     * Filled on each display: timePicked holds the HH:mm part, and datePicked ends up holding the
     * converted date with slashes.
     */
    String datePicked = "", timePicked = "";

    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;

    /**
     * File names only: the text after the last '/' of DS entries 4, 15 and 17. Being fields, they
     * keep their earlier value when the matching entry is null.
     */
    String Image1 = "";
    String Image2 = "";
    String Image3 = "";
    /**
     * Selects ImageViewAnimatedChange over a plain Glide load. Only the branch that finds a cached
     * file resets it to false.
     */
    boolean UsingFinger = false;
    ProgressBar progressBar_waiting = null;
    CircularProgressBar circularProgressBar = null;

    /**
     * -1 means selectImageexist picked no replacement item, so the computed index stands.
     */
    int returnId = -1;
    /**
     * When set, the next skip rewinds the stored "Index" so the recursive call lands on the
     * previous item.
     */
    boolean backCalled = false;
    String ADV_NAME = "";
    String ADV_TYPE;

    /**
     * Chooses and displays the next item. step is read only when rewinding after backCalled: a
     * negative step sends the rewind to the end of the list. Every retry path calls this method
     * again with step 1, including the outer catch.
     */
    public void change_callBack(int step) {

        try {

            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
            String start_new_DateTime = sharedPreferences.getString("start_DateTime", "");
            String ss = "";
            // An empty start date skips substring so it cannot throw. It then counts as stale
            // below.
            if (start_new_DateTime.equals("") == false) {
                ss = start_new_DateTime.substring(0, 10);
            }
            // A missing start date, or one whose first ten characters differ from getDate(),
            // triggers ActionRefreshData. Nothing below runs in that case.
            if (ss.equals("") || ss.equals(getDate()) == false) {
                ActionRefreshData();
                return;
            }
            getDateTime();


            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
            boolean SP_setting_checcked = sharedPreferences.getBoolean("setting_checcked", true);

            this.editor = sharedPreferences.edit();


            // Set before the setting check. In the shown code it goes back to false only when the
            // list is empty.
            editor.putBoolean("IN_LOCKACTIVITY", true);
            editor.commit();

            // The default is true, so only an explicit false closes the screen.
            if (SP_setting_checcked == false) {
                finish();
                return;
            }



            // The in-memory list is rebuilt from "get_score2" only when it is empty.
            if (setting.advertizeSubgroupListLockScreen != null && setting.advertizeSubgroupListLockScreen.size() > 0) {


            } else {
                try {
                    Gson gson = new Gson();
                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);

                    String jsonPreferences = sharedPreferences.getString("get_score2", "");
                    Type type = new TypeToken<ArrayList<AndroidDataItems>>() {
                    }.getType();
                    ArrayList<AndroidDataItems> advertizeSubgroupList1 = gson.fromJson(jsonPreferences, type);
                    for (AndroidDataItems item : advertizeSubgroupList1) {
                        setting.advertizeSubgroupListLockScreen.add(item);

                    }

                    // Still empty: release the next batch from "get_score" into "get_score2". That
                    // batch is saved to preferences, but it is not added to the in-memory list
                    // during this pass.
                    if (setting.advertizeSubgroupListLockScreen != null && setting.advertizeSubgroupListLockScreen.size() > 0) {

                    } else {
                        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);

                        String get_score = sharedPreferences.getString("get_score", "");

                        // Any missing key returns from the method before anything is shown.
                        if (get_score.equals("")) {
                            return;
                        }
                        String get_score2 = sharedPreferences.getString("get_score2", "");
                        Type type2 = new TypeToken<ArrayList<AndroidDataItems>>() {
                        }.getType();
                        ArrayList<AndroidDataItems> advertizeSubgroupListAll = gson.fromJson(get_score, type2);
                        ArrayList<AndroidDataItems> advertizeSubgroupList = gson.fromJson(get_score2, type2);

                        String start_DateTime = sharedPreferences.getString("start_DateTime", "");
                        if (start_DateTime.equals("")) {
                            return;
                        }
                        Date start_date = getdatefromstring(start_DateTime);

                        String End_DateTime = sharedPreferences.getString("End_DateTime", "");
                        if (End_DateTime.equals("")) {
                            return;
                        }
                        Date end_date = getdatefromstring(End_DateTime);


                        int LastIndex = sharedPreferences.getInt("LastIndex", 0);
                        // Parts defaults to 1. A stored 0 makes the division below throw
                        // ArithmeticException. The catch below swallows it, and the list stays
                        // empty.
                        int Parts = sharedPreferences.getInt("Parts", 1);
                        int LastCount = sharedPreferences.getInt("LastCount", 0);
                        int AddedCouunt = 0;
                        // LastCount goes up here and again on the same-day branch, and it is saved
                        // only there. Example: stored 4 is saved as 6.
                        LastCount++;
                        // Batch size example: 10 items and Parts 3 give 3 items per batch.
                        AddedCouunt = advertizeSubgroupListAll.size() / sharedPreferences.getInt("Parts", 1);
                        long timeLapse = printDifference(start_date, end_date);
                        timeLapse = timeLapse / Parts;

                        String s = start_DateTime.substring(0, 10);

                        // Batches are released only when the start date's first ten characters
                        // match getDate().
                        if (s.equals(getDate())) {
                            LastCount++;
                            try {

                                int i = LastIndex;
                                // The loop stops at the end of the list or after one batch.
                                // Example: LastIndex 3 with a batch of 3 copies items 3 to 5 and
                                // saves LastIndex 6.
                                for (; i < advertizeSubgroupListAll.size() && i < (LastIndex + AddedCouunt); i++) {
                                    advertizeSubgroupList.add(advertizeSubgroupListAll.get(i));
                                }
                                LastIndex = i;

                                this.editor = sharedPreferences.edit();
                                editor.putInt("LastCount", LastCount);
                                editor.putInt("LastIndex", LastIndex);

                                Gson gson2 = new Gson();

                                String json = gson2.toJson(advertizeSubgroupList);

                                editor.putString("get_score2", json);
                                editor.commit();


                            } catch (Exception ex) {


                            }


                        }
                    }
                } catch (Exception ex) {


                }
            }

            // finish() only schedules closing, so the steps below still run on this pass.
            if (setting.advertizeSubgroupListLockScreen.size() <= 0) {
                this.editor = sharedPreferences.edit();


                editor.putBoolean("IN_LOCKACTIVITY", false);
                editor.commit();
                finish();
            }


            // Marks that the lock screen came up while the display was off.
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // isInteractive is used from API 21, isScreenOn below it
            if (Build.VERSION.SDK_INT >= 21) {
                if (pm.isInteractive() == false) {
                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("Counter", "2");
                    editor.putString("screenofCalled", "1");
                    editor.commit();
                }
            } else {
                if (pm.isScreenOn() == false) {
                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("Counter", "2");
                    editor.putString("screenofCalled", "1");
                    editor.commit();
                }

            }


            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
            String Counter = sharedPreferences.getString("Counter", "1");
            int newcounter = sharedPreferences.getInt("newcounter", 0);
            String screenofCalled = sharedPreferences.getString("screenofCalled", "-1");
            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);

            this.editor = sharedPreferences.edit();


            // screenofCalled is read once and then reset, so the marker applies to a single pass.
            editor.putString("screenofCalled", "-1");
            editor.commit();


            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
            String indexs = sharedPreferences.getString("Index", "-1");
            Boolean firstTimeADV = sharedPreferences.getBoolean("firstTimeADV", true);

            // "Index" defaults to "-1". A non-numeric value throws, which leads to the outer catch
            // and a retry.
            int indexofadvertize = Integer.parseInt(indexs);


            // On the very first display the sequence starts at item 0, and the flag is cleared for
            // good.
            if (firstTimeADV) {
                indexofadvertize = 0;

                this.editor = sharedPreferences.edit();


                editor.putBoolean("firstTimeADV", false);
                editor.commit();
            }

            // Wraps past the end. Example: a size of 5 with a stored 5 gives 0.
            if (indexofadvertize < setting.advertizeSubgroupListLockScreen.size()) {
                indexs = indexofadvertize + "";

            } else {
                indexs = "0";
            }

            // -1 passes the range check above because it is below any size, so it is mapped to 0
            // here.
            if (indexs.equals("-1")) {
                indexs = "0";
            }


            indexofadvertize = Integer.parseInt(indexs);

            // selectImageexist may set returnId to the advertisement that should be shown instead
            selectImageexist(indexofadvertize);
            if (returnId != -1) {
                indexofadvertize = returnId;
            }

            final int index = indexofadvertize;

            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
            this.editor = sharedPreferences.edit();


            // The stored value is the next position, not the current one. Example: showing item 2
            // saves "3".
            editor.putString("Index", String.valueOf(index + 1));
            editor.commit();


            ADV_NAME = setting.advertizeSubgroupListLockScreen.get(index).DS.get(18);

            ADV_TYPE = setting.advertizeSubgroupListLockScreen.get(index).DS.get(2);

            // lastIndexOf returns -1 when there is no '/', so the whole value becomes the file
            // name.
            String fileName = setting.advertizeSubgroupListLockScreen.get(index).DS.get(4).substring(setting.advertizeSubgroupListLockScreen.get(index).DS.get(4).lastIndexOf("/") + 1);


            File file_temp = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + fileName);

            // The item is shown only when its file is already cached or the device is online.
            // Otherwise the else branch retries with the next item.
            if ((file_temp.exists()) || (NetworkManager.isConnected(this) == true)) {


                Resources res = getResources();


                // "0" shows a fixed label. Any other value is shown followed by a suffix.
                if (setting.advertizeSubgroupListLockScreen.get(index).DS.get(12).equals("0")) {
                    tv_score.setText("\u0645\u0634\u0627\u0647\u062f\u0647");
                } else {
                    tv_score.setText(setting.advertizeSubgroupListLockScreen.get(index).DS.get(12) + " \u0648\u06cc\u0632 ");
                }
                tv_title.setText(setting.advertizeSubgroupListLockScreen.get(index).DS.get(3));
                // Unknown types fall through to the default icon.
                switch(setting.advertizeSubgroupListLockScreen.get(index).DS.get(2)){
                    case "video":
                        iv_adv_type.setImageDrawable(res.getDrawable(R.drawable.ic_action_video_library));
                        break;
                    case "sound":
                        iv_adv_type.setImageDrawable(res.getDrawable(R.drawable.ic_action_audiotrack));
                        break;
                    case "download":
                        iv_adv_type.setImageDrawable(res.getDrawable(R.drawable.ic_action_cloud_download));
                        break;
                    case "questionans":
                        iv_adv_type.setImageDrawable(res.getDrawable(R.drawable.ic_action_assignment));
                        break;
                    default:
                        iv_adv_type.setImageDrawable(res.getDrawable(R.drawable.ic_action_maps_local_library));
                        break;
                }

                if (setting.advertizeSubgroupListLockScreen.get(index).DS.get(15) != null) {

                    Image2 = setting.advertizeSubgroupListLockScreen.get(index).DS.get(15).substring(setting.advertizeSubgroupListLockScreen.get(index).DS.get(15).lastIndexOf("/") + 1);

                }
                if (setting.advertizeSubgroupListLockScreen.get(index).DS.get(17) != null) {

                    Image3 = setting.advertizeSubgroupListLockScreen.get(index).DS.get(17).substring(setting.advertizeSubgroupListLockScreen.get(index).DS.get(17).lastIndexOf("/") + 1);

                }
                if (setting.advertizeSubgroupListLockScreen.get(index).DS.get(4) != null) {

                    Image1 = setting.advertizeSubgroupListLockScreen.get(index).DS.get(4).substring(setting.advertizeSubgroupListLockScreen.get(index).DS.get(4).lastIndexOf("/") + 1);

                }

                boolean newAdv = false;

                File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + Image1);

                ObjectMapper objectMapper = new ObjectMapper();
                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                String json = sharedPreferences.getString("map", "");
                // A stored "map" replaces setting.map. When the key is empty, whatever setting.map
                // already held is kept.
                if (json.equals("") == false) {

                    Map<String, String> map = null;
                    map = objectMapper.readValue(json, new TypeReference<Map<String, String>>() {
                    });
                    setting.map = map;


                }
                getDateTime();

                // No cached image. When DB entry 5 is false the screen closes. When it is true the
                // image is downloaded into the .WizLock folder under Image1.
                if (file.exists() == false) {

                    if (setting.advertizeSubgroupListLockScreen.get(index).DB.get(5) == false) {
                        finish();
                    } else {
                        tv_time2.setVisibility(View.VISIBLE);

                        if (setting.advertizeSubgroupListLockScreen.get(index).DB.get(5)) {
                            Ready(setting.advertizeSubgroupListLockScreen.get(index).DS.get(18));
                        }
                        try {

                            AndroidNetworking.download(
                                    setting.advertizeSubgroupListLockScreen.get(index).DS.get(4),
                                    Environment.getExternalStorageDirectory() + File.separator + ".WizLock",
                                    Image1
                            ).setTag("ImageDowunload")
                                    .setPriority(Priority.MEDIUM)
                                    .build()
                                    .setDownloadProgressListener(new DownloadProgressListener() {
                                        @Override
                                        public void onProgress(long bytesDownloaded, long totalBytes) {
                                            // Records the total byte count under the download
                                            // address. onDownloadComplete persists it as "map".
                                            if (setting.map.get(setting.advertizeSubgroupListLockScreen.get(index).DS.get(4)) == null) {
                                                setting.map.put(setting.advertizeSubgroupListLockScreen.get(index).DS.get(4), totalBytes + "");
                                            } else {
                                                setting.map.remove(setting.advertizeSubgroupListLockScreen.get(index).DS.get(4));
                                                setting.map.put(setting.advertizeSubgroupListLockScreen.get(index).DS.get(4), totalBytes + "");

                                            }

                                            // Percentage example: 512 of 2048 bytes gives 25.
                                            int prgogress = (int) ((double) bytesDownloaded / (double) totalBytes * (double) 100);


                                            progressBar_waiting.setProgress(prgogress);
                                            circularProgressBar.setProgress(prgogress);


                                        }
                                    })
                                    .startDownload(new
                                                           DownloadListener() {
                                                               @Override
                                                               public void onDownloadComplete() {
                                                                   String json = "";
                                                                   ObjectMapper objectMapper = new ObjectMapper();
                                                                   try {
                                                                       // If serialization fails, an empty string is stored
                                                                       // under "map".
                                                                       json = objectMapper.writeValueAsString(setting.map);
                                                                   } catch (IOException e) {
                                                                       e.printStackTrace();
                                                                   }
                                                                   sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                                                   editor = sharedPreferences.edit();
                                                                   editor.putString("map", json);
                                                                   editor.commit();

                                                                   String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + Image1;
                                                                   Uri uri = Uri.fromFile(new File(CurrentString));
                                                                   if (UsingFinger) {
                                                                       ImageViewAnimatedChange(LockScreenActivity.this, iv_main, uri);
                                                                   } else {
                                                                       // Both Glide caches are off, so a file re-downloaded
                                                                       // to the same path is read fresh and not served from
                                                                       // a cache.
                                                                       Glide.with(LockScreenActivity.this)
                                                                               .load(uri)
                                                                               .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                                               .skipMemoryCache(true)
                                                                               .into(iv_main);
                                                                   }


                                                                   progressBar_waiting.setProgress(0);
                                                                   circularProgressBar.setProgress(0f);

                                                                   tv_time2.setVisibility(View.GONE);
                                                                   if (dialog != null)
                                                                       dialog.dismiss();
                                                                   sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                                                   editor = sharedPreferences.edit();
                                                                   // For a fresh download the selection is recorded
                                                                   // only once the file has arrived.
                                                                   editor.putString("selectedId", setting.advertizeSubgroupListLockScreen.get(index).DS.get(0));
                                                                   editor.putString("selectedContent", setting.advertizeSubgroupListLockScreen.get(index).DS.get(6));
                                                                   editor.commit();
                                                               }

                                                               @Override
                                                               public void onError(ANError error) {
                                                                   tv_time2.setVisibility(View.VISIBLE);
                                                                   if (dialog != null)
                                                                       dialog.dismiss();
                                                                   // A failed download closes the lock screen.
                                                                   finish();
                                                               }
                                                           }
                                    );


                        } catch (Exception ex) {

                        }
                    }
                } else {
                    tv_time2.setVisibility(View.GONE);
                    String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + Image1;
                    Uri uri = Uri.fromFile(new File(CurrentString));
                    if (UsingFinger == true) {
                        UsingFinger = false;
                        ImageViewAnimatedChange(LockScreenActivity.this, iv_main, uri);
                    } else {

                        Glide.with(LockScreenActivity.this)
                                .load(uri)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(iv_main);
                    }
                    File file1 = new File(CurrentString);
                    // The whole file is read into memory to compute its hash.
                    int size = (int) file1.length();
                    byte[] bytes = new byte[size];
                    try {
                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file1));
                        buf.read(bytes, 0, bytes.length);
                        buf.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String hashcode = ImagehashCode.GenerateHash(bytes);

                    // The cached file is compared with the hash in DS entry 22, and a null entry
                    // skips the check. On a mismatch while offline the item is skipped. While
                    // online the copy is deleted and downloaded again.
                    if (setting.advertizeSubgroupListLockScreen.get(index).DS.get(22) != null) {
                        if (hashcode.equals(setting.advertizeSubgroupListLockScreen.get(index).DS.get(22)) == false) {
                            if (!NetworkManager.isConnected(this)) {
                                newAdv = true;
                            } else {
                                tv_time2.setVisibility(View.VISIBLE);

                                // The old copy is removed first because the new download writes to
                                // the same name.
                                deleteFile(CurrentString, "");

                                AndroidNetworking.download(
                                        setting.advertizeSubgroupListLockScreen.get(index).DS.get(4),
                                        Environment.getExternalStorageDirectory() + File.separator + ".WizLock",
                                        Image1
                                ).setTag("ImageDowunload")
                                        .setPriority(Priority.MEDIUM)
                                        .build()
                                        .setDownloadProgressListener(new DownloadProgressListener() {
                                            @Override
                                            public void onProgress(long bytesDownloaded, long totalBytes) {

                                            }
                                        })
                                        .startDownload(new
                                                               DownloadListener() {
                                                                   @Override
                                                                   public void onDownloadComplete() {
                                                                       tv_time2.setVisibility(View.GONE);
                                                                       String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + Image1;
                                                                       Uri uri = Uri.fromFile(new File(CurrentString));

                                                                       if (UsingFinger == true) {
                                                                           ImageViewAnimatedChange(LockScreenActivity.this, iv_main, uri);
                                                                       } else {
                                                                           Glide.with(LockScreenActivity.this)
                                                                                   .load(uri)
                                                                                   .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                                                   .skipMemoryCache(true)
                                                                                   .into(iv_main);
                                                                       }

                                                                       sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                                                       editor = sharedPreferences.edit();
                                                                       editor.putString("selectedId", setting.advertizeSubgroupListLockScreen.get(index).DS.get(0));
                                                                       editor.putString("selectedContent", setting.advertizeSubgroupListLockScreen.get(index).DS.get(6));
                                                                       editor.commit();
                                                                   }

                                                                   @Override
                                                                   public void onError(ANError error) {
                                                                       // handle error
                                                                       tv_time2.setVisibility(View.VISIBLE);
                                                                       finish();
                                                                   }
                                                               }
                                        );
                            }
                        }
                    }

                    // The selection is recorded right away here, even while a replacement download
                    // is still running.
                    getDateTime();
                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("selectedId", setting.advertizeSubgroupListLockScreen.get(index).DS.get(0));
                    editor.putString("selectedContent", setting.advertizeSubgroupListLockScreen.get(index).DS.get(6));
                    editor.commit();
                }
                // The part after the space is the HH:mm time.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String currentDateandTime = sdf.format(new Date());
                String[] s = currentDateandTime.split(" ");
                timePicked = s[1];
                tv_time.setText(timePicked);
                datePicked = currentDateandTime;
                if (datePicked != null && !datePicked.trim().equals("")) {
                    SimpleDateFormat dateFormatter = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    Date d;
                    try {
                        // parse reads only the leading yyyy-MM-dd and ignores the time after it.
                        // The date is then converted by getCurrentShamsidate, and its dashes are
                        // replaced with slashes.
                        d = dateFormatter.parse(datePicked);
                        datePicked = Utilities.getCurrentShamsidate(d);
                        datePicked = datePicked.replace("-", "/");
                        tv_date.setText(datePicked);

                        tv_time2.setText(timePicked + "\n" + datePicked);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }


                // The cached image failed its check while offline, so the code moves on to another
                // item.
                if (newAdv == true) {

                    if (setting.advertizeSubgroupListLockScreen.size() > 1) {

                        if (backCalled == true) {

                            backCalled = false;
                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            String Index = sharedPreferences.getString("Index", "-1");
                            int previousIndex = Integer.parseInt(Index);
                            // "Index" holds the current position plus one, so subtracting 2 gives
                            // the item before the current one. Example: "4" (showing 3) gives 2.
                            previousIndex -= 2;
                            if (step < 0) {
                                // With a negative step, -1 wraps to the last item. Any other value
                                // is set to size - 2.
                                if (previousIndex == -1) {
                                    previousIndex = setting.advertizeSubgroupListLockScreen.size() - 1;
                                } else {

                                    previousIndex = setting.advertizeSubgroupListLockScreen.size() - 2;
                                }
                            }


                            this.editor = sharedPreferences.edit();
                            editor.putString("Index", String.valueOf(previousIndex));
                            editor.commit();
                        }

                        change_callBack(1);
                        return;


                    } else {
                        // With a single item there is nothing to skip to. finish() does not stop
                        // the view logging below.
                        finish();
                    }
                }
                // This reads the last recorded selection. During a fresh download that can still
                // be an earlier item.
                String ADV_ID = sharedPreferences.getString("selectedId", "-1");

                if (ADV_ID.equals("-1") == false) {
                    AndroidDataItems datait;
                    Gson gson2 = new Gson();
                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    String get_score = sharedPreferences.getString("advertizeViews", "");
                    Type type2 = new TypeToken<ArrayList<AndroidDataItems>>() {
                    }.getType();
                    // Returns null when "advertizeViews" is missing or empty, hence the fallback
                    // list.
                    setting.advertizeViewsCount = gson2.fromJson(get_score, type2);
                    if (setting.advertizeViewsCount == null)
                        setting.advertizeViewsCount = new ArrayList<AndroidDataItems>();
                    // Each view is logged as a two-entry DS list: the id, then the time from
                    // getDateTimeMohandes.
                    datait = new AndroidDataItems();

                    datait.DS = new ArrayList<>();

                    datait.DS.add(ADV_ID);
                    datait.DS.add(getDateTimeMohandes());

                    setting.advertizeViewsCount.add(datait);

                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();


                    Gson gson = new Gson();
                    String json2 = gson.toJson(setting.advertizeViewsCount);
                    editor.putString("advertizeViews", json2);


                    editor.commit();

                    MyApplication.getInstance().trackEvent("LockScreenActivity", "customer_advertize_Views", "ADV ID:" + ADV_ID);
                }
                getDateTime();

            } else {
                // The file is neither cached nor reachable, so the code retries, and each retry
                // moves "Index" forward.
                change_callBack(1);
            }


        } catch (Exception ex) {
            ex.getMessage().toString();

            // Any exception in the steps above retries with step 1.
            change_callBack(1);
        }


    }


}
