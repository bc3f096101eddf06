/*
 * Loads one ad by id, shows its title, points, text and image, and rewards the user for staying
 * until its countdown ends. onCreate wires the views, takes a cached image from the .WizLock
 * folder, and sends request 111 only when online. Every request goes through send, which replaces
 * ws. requestFinished dispatches on the request id, filling the screen for 111 and storing score
 * and list changes for 106. onBackPressed and leave decide whether the user is warned before the
 * timer is cancelled.
 */
package m.naeimabadi.wizlock;

import Connection.NetworkManager;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import syraVo.SyraVo;
import syraVo.TextMessages;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

/**
 * The ad details screen, the in-app copy of the lock screen's detail panel. Request 111 loads the
 * ad; its seconds (DI 2) are counted down and then 106 reports the visit and adds the points,
 * unless the ad was visited (DB 0) or has expired (DB 4). 107 sets the favourite, 123 asks for the
 * deal (shown when DB 6).
 */
public class InformationActivity extends AppCompatActivity implements onHttpRequestAsync {

    /**
     * Holds the latest connector only; each send replaces it, so a loading dialog cancels the
     * connector that was current when it opened.
     */
    WebServiceConnector ws = null;
    ProgressDialog dialog;
    /**
     * Null until a countdown starts; leave cancels it when present.
     */
    CountDownTimer Count;
    /**
     * bon_id and Hash_Id start empty and are filled from reply DS[19] and DS[20]; remainDuration
     * is the seconds text quoted in the exit warning.
     */
    String AdvId, Hash_Id = "", bon_id = "", remainDuration = "0";
    /**
     * Countdown length in milliseconds, from DI[2] seconds, so 15 becomes 15000.
     */
    long duration = 0;
    /**
     * If any of the first three flags is true, the user may leave without the warning. imageShown
     * records that a cached file was already displayed, so the reply's URL is not fetched.
     */
    boolean isadvvisited = false, isexpired = false, nopoints = false, imageShown = false;
    TextView tv_title, tv_score, tv_main, tv_Total_score, tv_Ben_Deals;
    TextSwitcher textswitcher;
    ImageView iv_textswither, iv_main, iv_favorite, iv_unfavorite;
    /**
     * Image cache on external storage, where each file is named by the last segment of its URL.
     */
    File folder = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock");

    @Override
    protected void onRestart() {
        super.onRestart();
        // Takes setting.mc back when this screen returns to the foreground, since other screens
        // set it to themselves.
        setting.mc = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        setting.mc = this;
        Bundle extra = getIntent().getExtras();
        AdvId = extra.getString("ADV_ID");
        tv_title = (TextView) findViewById(R.id.TextView_title);
        tv_score = (TextView) findViewById(R.id.score);
        tv_main = (TextView) findViewById(R.id.main_content);
        tv_main.setText(extra.getString("ADV_Content"));
        tv_Total_score = (TextView) findViewById(R.id.TextView_Total_score);
        textswitcher = (TextSwitcher) findViewById(R.id.textSwitcher);
        iv_textswither = (ImageView) findViewById(R.id.textSwitcher_bg);
        iv_main = (ImageView) findViewById(R.id.main_Image2);
        // The cached image: Image2 (DS 15), else Image1 (DS 4); otherwise the reply's URL is used.
        File file = new File(folder, extra.getString("Image2", ""));
        // An empty extra makes a File equal to the folder itself, which isFile rejects, so a
        // missing name falls through to the next choice.
        if (!file.isFile())
            file = new File(folder, extra.getString("Image1", ""));
        imageShown = file.isFile();
        if (imageShown)
            Picasso.with(this).load(file).into(iv_main);
        tv_Ben_Deals = (TextView) findViewById(R.id.textView_Ben_Deals);
        tv_Ben_Deals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deals can be asked for only after a reply has supplied DS[19]; before that a tap
                // does nothing.
                if (!bon_id.equals(""))
                    ActionAdvBon(AdvId, bon_id);
            }
        });
        iv_favorite = (ImageView) findViewById(R.id.favorite);
        iv_unfavorite = (ImageView) findViewById(R.id.unfavorite);
        View.OnClickListener favorite = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both icons. A tap on the favourite icon sends true and swaps
                // to the unfavourite icon, and the reverse. The icons change at once, without
                // waiting for the reply.
                boolean isFav = v == iv_favorite;
                ActionAddToFavorite(AdvId, isFav);
                iv_favorite.setVisibility(isFav ? View.GONE : View.VISIBLE);
                iv_unfavorite.setVisibility(isFav ? View.VISIBLE : View.GONE);
            }
        };
        iv_favorite.setOnClickListener(favorite);
        iv_unfavorite.setOnClickListener(favorite);
        findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Offline at start, only the connection dialog is shown and no ad request is sent.
        if (!NetworkManager.isConnected(this))
            InternetErrorDialog(TextMessages.connectionError);
        else
            ActionAdvInfo(AdvId);
    }

    /**
     * Builds and runs every request of this screen; callers pass DS and DB ready-made, and ws is
     * replaced each time.
     */
    private void send(int id, ArrayList<String> ds, ArrayList<Boolean> db) {
        AndroidDataItems data = new AndroidDataItems();
        data.DS = ds;
        data.DB = db;
        AndroidDataItems param = DBProvider.GetRequestObject(id, data);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }

    private void ActionAdvInfo(String Adv_Id) {
        send(111, new ArrayList<String>(Arrays.asList(Adv_Id)), null);
    }

    private void ActionAdvBon(String Adv_Id, String Bon) {
        send(123, new ArrayList<String>(Arrays.asList(Adv_Id, Bon)), null);
    }

    void ActionAdvVisited(String Adv_Id) {
        // Hash_Id is still empty if reply 111 carried no DS[20].
        send(106, new ArrayList<String>(Arrays.asList(Adv_Id, Hash_Id)), null);
    }

    private void ActionAddToFavorite(String Adv_Id, boolean isFavorite) {
        send(107, new ArrayList<String>(Arrays.asList(Adv_Id)), new ArrayList<Boolean>(Arrays.asList(isFavorite)));
    }

    /**
     * As on the lock screen, 106 and 107 run without the loading dialog.
     */
    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {
        if (reqItem.Id != 106 && reqItem.Id != 107)
            dialog = CustomProgressDialog.Ready(this, ws);
    }

    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {
        // Dismisses only for requests that opened a dialog, matching beforeRequestSended.
        if (dialog != null && reqItem.Id != 106 && reqItem.Id != 107)
            dialog.dismiss();
        // A false result while offline is treated like no reply. A false result while online marks
        // the ad expired, which also lets the user leave without the warning.
        if (resItem == null || (resItem.R == AndroidDataItems.RESULT_FALSE && !NetworkManager.isConnected(this))) {
            InternetErrorDialog(TextMessages.connectionError);
        } else if (resItem.R == AndroidDataItems.RESULT_FALSE) {
            isexpired = true;
            SyraVo.simpleMessageBox(resItem.RS, this);
        } else if (resItem.R == AndroidDataItems.RESULT_TRUE) {
            switch ((int) reqItem.Id) {
                case DBProvider.RequestType_AdvertisementInfo:
                    // DS[18] is preferred as the title, with DS[3] used when it is null.
                    tv_title.setText(resItem.DS.get(18) != null ? resItem.DS.get(18) : resItem.DS.get(3));
                    // Points of "0" show a fixed label instead of a count and set nopoints, so
                    // leaving never prompts.
                    nopoints = resItem.DS.get(12).equals("0");
                    tv_score.setText(nopoints ? "محتوای آموزنده" : resItem.DS.get(12) + " ویز ");
                    if (resItem.DS.get(6) != null)
                        tv_main.setText(resItem.DS.get(6));
                    // DS[15] is chosen over DS[4], the same order as Image2 over Image1 for the
                    // cached file in onCreate.
                    String url = resItem.DS.get(15) != null ? resItem.DS.get(15) : resItem.DS.get(4);
                    if (!imageShown && url != null) {
                        // Shown from the URL and saved into .WizLock for the next time.
                        Picasso.with(this).load(url).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(iv_main);
                        // The download saves the file into .WizLock under its last path segment
                        // while Picasso shows the remote copy.
                        AndroidNetworking.download(url, folder.getPath(), url.substring(url.lastIndexOf("/") + 1))
                                .setTag("downloadTest").setPriority(Priority.MEDIUM).build()
                                .setDownloadProgressListener(new InformationProgressListener(this))
                                .startDownload(new InformationDownloadListener(this));
                    }
                    if (resItem.DS.get(19) != null)
                        bon_id = resItem.DS.get(19);
                    if (resItem.DS.get(20) != null)
                        Hash_Id = resItem.DS.get(20);
                    // Flags read from DB: [6] offers a deal, [3] is already a favourite, [0] is
                    // already visited, [4] has expired.
                    tv_Ben_Deals.setVisibility(resItem.DB.get(6) ? View.VISIBLE : View.GONE);
                    iv_favorite.setVisibility(resItem.DB.get(3) ? View.GONE : View.VISIBLE);
                    iv_unfavorite.setVisibility(resItem.DB.get(3) ? View.VISIBLE : View.GONE);
                    isadvvisited = resItem.DB.get(0);
                    isexpired = resItem.DB.get(4);
                    // For an expired ad, the text in DS[16] is shown as a toast.
                    if (isexpired)
                        Toast.makeText(this, resItem.DS.get(16), Toast.LENGTH_LONG).show();
                    // Without DI[2], duration keeps its earlier value, which is 0 on the first
                    // load.
                    if (resItem.DI.get(2) != null)
                        duration = resItem.DI.get(2) * 1000;
                    // The countdown runs only for an ad not yet visited and not expired, ticking
                    // once a second.
                    if (!isadvvisited && !isexpired) {
                        Count = new InformationCountDownTimer(this, duration, 1000);
                        Count.start();
                    }
                    break;
                case DBProvider.RequestType_AdvertisementVisitCompleted:
                    // Stored and shown as on the lock screen; the ad leaves today's list.
                    SharedPreferences sharedPreferences = getSharedPreferences("MyData", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // These edits are committed once, after the list changes below, so score,
                    // price and the stored list are saved together.
                    editor.putString("score", resItem.DS.get(0));
                    editor.putString("price", resItem.DS.get(1));
                    // Marks the visit so that back no longer warns.
                    isadvvisited = true;
                    if (!nopoints) {
                        MyApplication.getInstance().trackEvent("DetailView", "ADV_Completed", "ADV ID:" + AdvId);
                        tv_Total_score.setText(resItem.RS);
                        tv_Total_score.setVisibility(View.VISIBLE);
                    }
                    // When the in-memory lock-screen list is empty, it is rebuilt from the JSON in
                    // get_score2, so that the visited ad is also removed from the stored copy.
                    if (setting.advertizeSubgroupListLockScreen.size() == 0) {
                        ArrayList<AndroidDataItems> stored = new Gson().fromJson(sharedPreferences.getString("get_score2", "[]"), new TypeToken<ArrayList<AndroidDataItems>>() {
                        }.getType());
                        if (stored != null)
                            setting.advertizeSubgroupListLockScreen.addAll(stored);
                    }
                    // Only the first entry whose DS[0] equals this ad id is removed. The list is
                    // saved again and fromform_removed set only when a match is found.
                    for (int i = 0; i < setting.advertizeSubgroupListLockScreen.size(); i++) {
                        if (AdvId.equals(setting.advertizeSubgroupListLockScreen.get(i).DS.get(0))) {
                            setting.advertizeSubgroupListLockScreen.remove(i);
                            editor.putString("get_score2", new Gson().toJson(setting.advertizeSubgroupListLockScreen));
                            editor.putBoolean("fromform_removed", true);
                            break;
                        }
                    }
                    editor.commit();
                    break;
                case DBProvider.RequestType_GetCoponRecord:
                    // The reply's RS is the deal message shown to the user.
                    SyraVo.simpleMessageBoxRegister2(resItem.RS, this);
                    break;
            }
        }
    }

    /**
     * Leaving before the points are added asks first, as the lock screen does.
     */
    @Override
    public void onBackPressed() {
        // Visited, expired or no-point ads leave at once. Otherwise a dialog gives the remaining
        // seconds and offers to wait, which only closes the dialog, or to leave.
        if (isadvvisited || isexpired || nopoints) {
            leave();
            return;
        }
        final Dialog exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCancelable(false);
        exitDialog.setContentView(R.layout.custom_information_exit);
        ((TextView) exitDialog.findViewById(R.id.txt_dia)).setText("یادآوری،\nبرای کسب ویز کامل، باید " + remainDuration + " ثانیه منتظر بمانید.\n");
        ((TextView) exitDialog.findViewById(R.id.oktext)).setText("منتظر می مانم");
        ((TextView) exitDialog.findViewById(R.id.textView2)).setText("ویز نمیخواهم");
        exitDialog.findViewById(R.id.linearLayout_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.findViewById(R.id.linearLayout_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                leave();
            }
        });
        exitDialog.show();
    }

    /**
     * Cancels the countdown if one started, clears setting.dontopenlock, and closes with the
     * slide-back animation.
     */
    void leave() {
        if (Count != null)
            Count.cancel();
        setting.dontopenlock = false;
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    protected void InternetErrorDialog(String Message) {
        final Dialog retryDialog = new Dialog(this);
        retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        retryDialog.setCancelable(false);
        retryDialog.setContentView(R.layout.custon_connection_error);
        ((TextView) retryDialog.findViewById(R.id.txt_dia)).setText(Message);
        ((LinearLayout) retryDialog.findViewById(R.id.linearLayout_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system settings and closes the dialog while this screen stays open.
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                retryDialog.dismiss();
            }
        });
        ((LinearLayout) retryDialog.findViewById(R.id.linearLayout_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryDialog.dismiss();
                // Giving up goes through leave, so any countdown is cancelled as well.
                leave();
            }
        });
        retryDialog.show();
    }
}
