/*
 * Runs a loop that deletes files in the ".WizLock" folder on external storage that no stored item
 * refers to anymore. Each start command starts a thread that cancels notification 0, calls
 * deleteImage and then sleeps. deleteImage lists the folder's files and merges the items stored
 * under "get_score" and "get_score2". It then deletes each file whose name matches none of the
 * three image fields of any item. onDestroy clears running, which each thread reads only after its
 * sleep ends.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;

public class notifyDeleteImage extends Service {

    boolean running = false;

    NotificationManager notificationManager;
    Context context;

    /**
     * 1999999999 ms is about 23 days, so each thread runs deleteImage once and then waits that
     * long before checking running again.
     */
    static int DELAY = 1999999999;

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

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        running = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);

        // No existing thread is checked for here: every start command starts another thread, and
        // each one runs deleteImage immediately.
        running = true;
        Thread starttodeleteimage = new Thread() {
            public void run() {

                try {
                    while (running) {

                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(0);

                        deleteImage();

                        Thread.sleep(DELAY);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        };
        starttodeleteimage.start();


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Any exception is swallowed and ends the pass. For example, listFiles returns null for a
     * missing folder, and an empty "get_score" leaves list1 null so the merge throws; either way
     * nothing is deleted.
     */
    public void deleteImage() {

        try {

            final ArrayList<String> ar_ImageNames = new ArrayList<String>();
            File pathimgtopost = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock");

            // Only plain files are collected, so subfolders such as "category" are never
            // candidates for deletion.
            for (File f : pathimgtopost.listFiles()) {
                if (f.isFile())
                    ar_ImageNames.add(f.getName());
            }


            Gson gson = new Gson();
            sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);

            String jsonScore2 = sharedPreferences.getString("get_score2", "");
            String jsonScore = sharedPreferences.getString("get_score", "");
            Type type = new TypeToken<ArrayList<AndroidDataItems>>() {
            }.getType();
            final ArrayList<AndroidDataItems> list1 = gson.fromJson(jsonScore, type);

            Type type1 = new TypeToken<ArrayList<AndroidDataItems>>() {
            }.getType();
            final ArrayList<AndroidDataItems> list2 = gson.fromJson(jsonScore2, type1);

            // Appending list2 to list1 lets a single search cover both stored lists.
            for (AndroidDataItems item : list2) {
                list1.add(item);
            }

            Boolean breakiscalled = false;

            for (String imageName : ar_ImageNames) {
                Boolean isfind = false;
                if (!breakiscalled) {
                    for (AndroidDataItems item : list1) {

                        // Uses the same naming rule as the image downloader: the text after the
                        // last "/" of fields 4, 15 and 17.
                        for (int i = 0; i < 3; i++) {

                            int fieldIndex = 17;

                            if (i == 0) fieldIndex = 4;
                            else if (i == 1) fieldIndex = 15;
                            else if (i == 2) fieldIndex = 17;

                            // A null field or a too-short DS list throws here with no inner catch,
                            // aborting the whole pass, so later files are not deleted.
                            final String image_name = item.DS.get(fieldIndex).substring(item.DS.get(fieldIndex).lastIndexOf("/") + 1);
                            if (image_name.equals(imageName)) {
                                isfind = true;
                                // This break and the one below end the search for this file.
                                break;
                            }

                        }
                        if (isfind) {
                            break;
                        }

                    }
                }

                breakiscalled = false;

                // A file is deleted only when every field of every item failed to match its name.
                if (!isfind) {

                    File imgFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName);
                    if (imgFile.exists()) {
                        String path = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName;
                        deleteFile(path, "");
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

}
