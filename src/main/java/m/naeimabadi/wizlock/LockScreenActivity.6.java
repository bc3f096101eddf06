package m.naeimabadi.wizlock;

import Connection.NetworkManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.TransitionManager;

import syraVo.SyraVo;
import syraVo.TextMessages;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.utils.LockscreenUtils;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Lock-screen activity for one ad. It handles the replies to its server requests in
 * requestFinished and receives media player events as their listener.
 */
public class LockScreenActivity extends AppCompatActivity implements
        LockscreenUtils.OnLockStatusChangedListener, onHttpRequestAsync, CommunicationSms,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {


    /**
     * Default page count, replaced by the image count when the ad details arrive.
     */
    static int NUM_ITEMS = 6;
    /**
     * Set after the single retry on a null reply.
     */
    boolean FirstTime = false;
    ViewPagerCustomDuration viewPager;
    ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    /**
     * Static, so the direction and page are shared by every instance of the activity.
     */
    public static boolean rightToleft = true;
    public static int currentPage = 0;
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;
    ProgressDialog dialog2;
    String AdvId, Image1 = "", Image3 = "", ADV_NAME = "", DV_ADV_TYPE = "";
    ImageView iv_Play_video, iv_textswither, iv_telegram, iv_instagram;
    private ImageView iv_download;
    RelativeLayout rl_paly_Sound, rl_connection_failed, rl_connection_failed2;
    LinearLayout ll_notifiy;
    String ADV_TYPE;
    boolean playisclicked;
    private boolean isexpired, nopoints;
    LinearLayout ll_holeScreen;
    String ImagePath, ImageName, Hash_Id, message;
    String SoundUrl, VideoUrl, DownloadUrl;
    boolean isneedcaptcha, isneedprofile, isscoreadded, canUse;
    CountDownTimer Count;
    long duration;
    String remainDuration;
    boolean isadvvisited;
    String instagramLink, telegramLink, bon_id;
    /**
     * Set when a reply is null, which keeps the matching countdown timer from being cancelled.
     */
    boolean isStoped, isStoped2;
    Animation animation2;
    Dialog dialogCaptcha, dialogProfile;
    EditText et_address, et_email, et_job, et_name;
    ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7;
    ImageView iv_favorite, iv_main_big, iv_unfavorite;
    private ImageView iv_main;
    LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll7;
    private LinearLayout ll_address, ll_email, ll_job, ll_list;
    private ListView lst_ostan, lst_shahr;
    Context mcontext;
    RadioButton rb_female, rb_male;
    TextSwitcher textswitcher;
    TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;
    TextView tv_Ben_Deals, tv_Question, tv_Total_score, tv_date, tv_favorite, tv_main, tv_mobile, tv_notifiy, tv_title;
    private TextView tv_ostan, tv_shahr;
    WebView wv_fake;
    CountDownTimer yourCountDownTimer, yourCountDownTimer2;
    String main_detail;
    boolean stateselectedByUser;
    String UserCitySelected, UserCitySelected_position, UserStateSelected, UserStateSelected_positionn;
    private ArrayList<String> spinner_ostan_index, spinner_ostan_name;
    private String ostan_index;
    private ArrayList<String> spinner_shahr_index, spinner_shahr_name;
    private String shahr_index;
    /**
     * Number of pager pages; the last page is commentcount − 1.
     */
    int commentcount;
    /**
     * Index of the current question within the first question group.
     */
    int position1;
    boolean isCompleted;
    ArrayList<AndroidDataItems> dataItemses;


    /**
     * Pages ping-pong: reaching the last page turns the direction back, and reaching page 0 turns
     * it forward. With 3 pages the order is 0, 1, 2, 1, 0, 1. Any page change also clears
     * stopAutoSwip.
     */
    private class PageListener extends
            ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            stopAutoSwip = false;
            currentPage = position;
            // commentcount must equal the page count set at 851.
            if (currentPage == commentcount - 1) {
                rightToleft = false;

            }
            if (currentPage == 0) {
                rightToleft = true;

            }
        }
    }

    /**
     * All server replies arrive here. reqItem.Id names the request, and resItem is null when no
     * reply came back.
     */
    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {

        // Replies to 107 and 106 leave dialog2 showing. Every other reply dismisses it, including
        // a null one.
        if (dialog2 != null && reqItem.Id != 107 && reqItem.Id != 106) {
            dialog2.dismiss();
        }

        // Both timers are cancelled on every reply, unless a failed connection set the matching
        // isStoped flag. In that case they keep running.
        if (!isStoped && yourCountDownTimer != null) {
            yourCountDownTimer.cancel();
        }
        if (!isStoped2 && yourCountDownTimer2 != null) {
            yourCountDownTimer2.cancel();
        }


        // There are three outcomes. A non-null reply that is not RESULT_FALSE is handled per
        // request Id. RESULT_FALSE shows either the connection dialog or the server message. A
        // null reply shows the connection-failed views and retries once.
        if (resItem != null && resItem.R != AndroidDataItems.RESULT_FALSE) {

            // Only the Ids listed below are handled; any other Id is ignored.
            switch ((int) reqItem.Id) {
                case 107:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        try {
                            tv_favorite.setVisibility(View.VISIBLE);
                            Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
                            tv_favorite.startAnimation(animation1);
                            // Favorite notice: it slides in, slides out after 3 s, and is hidden
                            // 0.5 s later so the slide-out can play first. Exceptions here are
                            // swallowed.
                            new CountDownTimer(3000, 1000) {

                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right);
                                    tv_favorite.startAnimation(animation2);
                                    new CountDownTimer(500, 100) {

                                        public void onTick(long millisUntilFinished) {
                                        }

                                        public void onFinish() {
                                            tv_favorite.setVisibility(View.GONE);
                                        }
                                    }.start();
                                }
                            }.start();

                        } catch (Exception ex) {
                        }

                    }
                    break;
                case 126:
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        try {
                            // Only a RESULT_TRUE reply to 126 clears the view counts and stores
                            // the empty list. Other results leave them in memory and in
                            // advertizeViews.
                            setting.advertizeViewsCount.clear();

                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            Gson gson2 = new Gson();
                            String json2 = gson2.toJson(setting.advertizeViewsCount);
                            editor.putString("advertizeViews", json2);
                            editor.commit();
                        } catch (Exception ex) {
                        }
                    }
                    break;
                case 104:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        try {
                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            String start_date = sharedPreferences.getString("start_DateTime", "");
                            String sodate = "";
                            // The rebuild runs at most once per day. The first 10 characters of
                            // the stored start_DateTime are compared with getDate(). A stored
                            // value shorter than 10 characters throws here, and the outer catch
                            // skips the whole reply.
                            if (!start_date.equals("")) {
                                sodate = start_date.substring(0, 10);
                            }
                            if (sodate.equals("") || !sodate.equals(getDate())) {
                                try {
                                    // Cached HTML is dropped on a new day, the empty map is
                                    // persisted, and NewDataResived is set.
                                    if (setting.map_HtmlCache != null && setting.map_HtmlCache.size() > 0) {
                                        setting.map_HtmlCache.clear();
                                    }
                                    String json = "";
                                    ObjectMapper mapper = new ObjectMapper();
                                    try {
                                        json = mapper.writeValueAsString(setting.map_HtmlCache);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                    editor = sharedPreferences.edit();
                                    editor.putString("HtmlCache", json);
                                    editor.putBoolean("NewDataResived", true);
                                    editor.commit();
                                } catch (Exception ex) {

                                }
                                // An empty ad list leaves the previous lists and start_DateTime
                                // untouched, so the next 104 reply tries the rebuild again.
                                if (resItem.DL.size() > 0) {
                                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                    editor = sharedPreferences.edit();
                                    editor.putBoolean("is_before_request", true);
                                    editor.commit();
                                    setting.advertizeSubgroupList.clear();
                                    setting.advertizeSubgroupListLockScreen.clear();

                                    ArrayList<AndroidDataItems> list1_Monetary = new ArrayList<AndroidDataItems>();
                                    ArrayList<AndroidDataItems> list1_free = new ArrayList<AndroidDataItems>();
                                    // The group sizes come from stored strings. A non-numeric
                                    // value throws here, and the outer catch skips the rest of
                                    // this case. The lists have already been cleared at 250–251 by
                                    // then.
                                    int freeCount = Integer.parseInt(sharedPreferences.getString("free_percentage", "5"));
                                    int moneyCount = Integer.parseInt(sharedPreferences.getString("money_percentage", "2"));

                                    // The shuffle comes before the split, so the order within each
                                    // group changes on every rebuild while the group pattern stays
                                    // fixed.
                                    Collections.shuffle(resItem.DL);
                                    for (AndroidDataItems item : resItem.DL) {
                                        // DB flag 7 decides the group: true goes to the free list
                                        // and false to the money list, so every item lands in
                                        // exactly one of them.
                                        if (item.DB.get(7)) {//Free
                                            list1_free.add(item);
                                        } else if (!item.DB.get(7)) {//Money
                                            list1_Monetary.add(item);
                                        }
                                    }

                                    // Ads are interleaved in rounds: up to freeCount free ads,
                                    // then up to moneyCount money ads, until both lists are empty.
                                    // Any value other than "1" puts the money group first instead.
                                    // Example with 7 free and 3 money ads, counts 5 and 2, free
                                    // first: F F F F F M M F F M. Once one list runs dry, the
                                    // other is drained in groups of its own count.
                                    if (sharedPreferences.getString("first_show_money_or_free", "1").equals("1")) {
                                        while (true) {
                                            for (int j = 0; j < freeCount; j++) {
                                                if (list1_free.size() > 0) {
                                                    setting.advertizeSubgroupList.add(list1_free.get(0));
                                                    list1_free.remove(0);
                                                } else {
                                                    break;
                                                }
                                            }
                                            for (int m = 0; m < moneyCount; m++) {
                                                if (list1_Monetary.size() > 0) {
                                                    setting.advertizeSubgroupList.add(list1_Monetary.get(0));
                                                    list1_Monetary.remove(0);
                                                } else {
                                                    break;
                                                }
                                            }
                                            if (list1_free.size() > 0 || list1_Monetary.size() > 0) {
                                                continue;
                                            } else {
                                                break;
                                            }
                                        }
                                    } else {
                                        while (true) {
                                            for (int m = 0; m < moneyCount; m++) {
                                                if (list1_Monetary.size() > 0) {
                                                    setting.advertizeSubgroupList.add(list1_Monetary.get(0));
                                                    list1_Monetary.remove(0);
                                                } else {
                                                    break;
                                                }
                                            }
                                            for (int j = 0; j < freeCount; j++) {
                                                if (list1_free.size() > 0) {
                                                    setting.advertizeSubgroupList.add(list1_free.get(0));
                                                    list1_free.remove(0);
                                                } else {
                                                    break;
                                                }
                                            }
                                            if (list1_free.size() > 0 || list1_Monetary.size() > 0) {

                                            } else {
                                                break;
                                            }
                                        }
                                    }

                                    Calendar cc = Calendar.getInstance();
                                    int mHour = cc.get(Calendar.HOUR_OF_DAY);
                                    int index = 0;

                                    if (mHour >= Integer
                                            .parseInt(sharedPreferences.getString(
                                                    "HowTotalInTime", "20")) && mHour <= 23) {
                                        setting.advertizeSubgroupListLockScreen.clear();
                                        // From the HowTotalInTime hour on, the whole day's list
                                        // goes to the lock screen at once. After this line both
                                        // fields name the same list object, so a later clear or
                                        // removal on either one changes the other as well.
                                        setting.advertizeSubgroupListLockScreen = setting.advertizeSubgroupList;
                                    } else {
                                        int s = (Integer.parseInt(sharedPreferences.getString(
                                                "HowTotalInTime", "20")) - mHour) * 60 * 60;
                                        // Delay between lock-screen refills, in milliseconds. It
                                        // is the seconds left until the HowTotalInTime hour, split
                                        // into Parts slots. Example at 14:xx with HowTotalInTime
                                        // 20 and Parts 3: (20 − 14) × 3600 = 21600 s, then 21600 /
                                        // 3 = 7200 s, then × 1000 = 7,200,000 ms. Only the hour
                                        // counts, so minutes past it are ignored. The division is
                                        // integer division on seconds, so any remainder is dropped
                                        // before scaling.
                                        float ds = (s / sharedPreferences.getInt("Parts", 1)) * 1000;

                                        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                        editor = sharedPreferences.edit();
                                        // Stored as text built from a float, so readers must parse
                                        // it as a float. 7,200,000 is written as "7200000.0", but
                                        // 6 hours with Parts 1 gives 21,600,000, which is written
                                        // as "2.16E7".
                                        editor.putString("DelayForUpdate", "" + ds);
                                        editor.commit();

                                        // The first slot gets size / Parts ads, rounded down.
                                        // Example: 10 ads with Parts 3 copy the first 3 ads here,
                                        // and LastIndex 3 marks where the next slot starts.
                                        int adv_count = setting.advertizeSubgroupList.size() / sharedPreferences.getInt("Parts", 1);
                                        setting.advertizeSubgroupListLockScreen.clear();
                                        int i;
                                        for (i = 0; i < adv_count; i++) {
                                            setting.advertizeSubgroupListLockScreen
                                                    .add(setting.advertizeSubgroupList.get(i));
                                        }
                                        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                        index = i;
                                        editor = sharedPreferences.edit();
                                        editor.putInt("LastCount", 1);
                                        editor.putInt("LastIndex", index);
                                        editor.putString("Index", "-1");
                                        editor.commit();
                                    }

                                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                    editor = sharedPreferences.edit();
                                    Gson gson = new Gson();
                                    String json = gson
                                            .toJson(setting.advertizeSubgroupList);
                                    // get_score keeps the full interleaved list. get_score2 holds
                                    // only the part shown on the lock screen now.
                                    editor.putString("get_score", json);
                                    editor.commit();

                                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                    editor = sharedPreferences.edit();
                                    Gson gson2 = new Gson();
                                    String json2 = gson2
                                            .toJson(setting.advertizeSubgroupListLockScreen);
                                    editor.putString("get_score2", json2);
                                    // This rewrites the slot bookkeeping for both branches. In the
                                    // late-hour branch, index stays 0.
                                    editor.putInt("LastIndex", index);
                                    editor.putInt("LastCount", 1);
                                    editor.putString("Index", "-1");
                                    editor.putString("start_DateTime", getDateTime());
                                    // The end time falls back to today at 20:00:00 when
                                    // LastTimeTogetAllAdv is unset.
                                    editor.putString("End_DateTime",
                                            sharedPreferences.getString(
                                                    "LastTimeTogetAllAdv", getDate()
                                                            + " 20:00:00"));
                                    editor.commit();


                                    // Category lists are emptied for the new day and stored. If a
                                    // list is null, Gson writes the text "null" for it.
                                    if (setting.categoryA != null) {
                                        setting.categoryA.clear();
                                    }
                                    sharedPreferences = getSharedPreferences(
                                            "MyData", Context.MODE_PRIVATE);
                                    Gson gson4 = new Gson();
                                    editor = sharedPreferences.edit();
                                    String json4 = gson4.toJson(setting.categoryA);
                                    editor.putString("cata", json4);
                                    editor.commit();

                                    if (setting.categoryB != null) {
                                        setting.categoryB.clear();
                                    }
                                    sharedPreferences = getSharedPreferences(
                                            "MyData", Context.MODE_PRIVATE);
                                    Gson gson5 = new Gson();
                                    editor = sharedPreferences.edit();
                                    String json5 = gson5.toJson(setting.categoryB);
                                    editor.putString("catb", json5);
                                    editor.commit();

                                    if (setting.categoryC_EachDay != null) {
                                        setting.categoryC_EachDay.clear();
                                    }
                                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                    Gson gson6 = new Gson();
                                    editor = sharedPreferences.edit();
                                    String json6 = gson6.toJson(setting.categoryC_EachDay);
                                    editor.putString("catc_EachDay", json6);
                                    editor.commit();

                                    // A failure to start the service is ignored. The day's lists
                                    // are already saved at this point.
                                    Intent intent = new Intent(this, notifyDeleteImage.class);
                                    try {
                                        startService(intent);
                                    } catch (Exception ex) {

                                    }
                                }

                            }
                        } catch (Exception ex) {

                        }
                    }
                    break;

                case 130:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        ActionAdvVisited2(AdvId);
                    }
                    break;


                case 113:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        editor.putBoolean("MyProfile", true);
                        editor.commit();
                        MainMessagesDialog("", "بستن", resItem.RS);

                        if ("text"
                                .equals(sharedPreferences.getString("TYPE",
                                        "")) || "text".equals(sharedPreferences.getString(
                                "TYPE", ""))) {
                            // duration is in milliseconds (DI 2 × 1000 at 893). Each one-second
                            // tick shows whole seconds left, so 14,999 ms shows "14". When the
                            // timer ends, the ad counts as visited through ActionAdvVisited. A
                            // duration of 0 finishes at once.
                            Count = new CountDownTimer(duration, 1000) {

                                public void onTick(long millisUntilFinished) {
                                    textswitcher.setVisibility(View.VISIBLE);
                                    iv_textswither.setVisibility(View.VISIBLE);

                                    remainDuration = "" + millisUntilFinished / 1000;
                                    textswitcher.setText(remainDuration);
                                }

                                public void onFinish() {
                                    ActionAdvVisited(AdvId);
                                    textswitcher.setVisibility(View.GONE);
                                    iv_textswither.setVisibility(View.GONE);
                                }
                            };
                            Count.start();
                        }
                        // Runs only on RESULT_TRUE, and dialogProfile must already exist.
                        dialogProfile.dismiss();
                    }
                    break;

                case 114:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        // City list for the chosen state. The city lists are appended to here, not
                        // cleared.
                        UserStateSelected_positionn = "0";
                        for (AndroidDataItems data : resItem.DL) {
                            spinner_shahr_index.add("" + data.Id);
                            spinner_shahr_name.add(data.DS.get(0)
                                    .toString());
                        }
                        Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_bottom);
                        // Whichever list is showing slides out. After 200 ms both lists and their
                        // panel are hidden, so the animation can finish first.
                        if (lst_ostan.getVisibility() == View.VISIBLE) {

                            lst_ostan.startAnimation(animation1);
                            new CountDownTimer(200, 100) {

                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    lst_shahr.setVisibility(View.GONE);
                                    lst_ostan.setVisibility(View.GONE);
                                    ll_list.setVisibility(View.GONE);

                                }
                            }.start();
                        } else if (lst_shahr.getVisibility() == View.VISIBLE) {
                            lst_shahr.startAnimation(animation1);
                            new CountDownTimer(200, 100) {

                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    lst_shahr.setVisibility(View.GONE);
                                    lst_ostan.setVisibility(View.GONE);
                                    ll_list.setVisibility(View.GONE);
                                }
                            }.start();
                        }
                        ShahrSpinner(ostan_index);
                    }
                    break;
                case 119:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {

                        if ("text".equals(sharedPreferences.getString(
                                "TYPE", ""))) {
                            // The timer runs only for text ads; the captcha dialog is dismissed on
                            // success either way.
                            Count = new CountDownTimer(duration, 1000) {

                                public void onTick(long millisUntilFinished) {
                                    textswitcher.setVisibility(View.VISIBLE);
                                    iv_textswither.setVisibility(View.VISIBLE);

                                    remainDuration = "" + millisUntilFinished / 1000;
                                    textswitcher.setText(remainDuration);
                                }

                                public void onFinish() {
                                    ActionAdvVisited(AdvId);
                                    textswitcher.setVisibility(View.GONE);
                                    iv_textswither.setVisibility(View.GONE);
                                }
                            };
                            Count.start();
                        } else if ("text".equals(sharedPreferences.getString("TYPE",
                                ""))) {
                            Count = new CountDownTimer(duration, 1000) {

                                public void onTick(long millisUntilFinished) {
                                    textswitcher.setVisibility(View.VISIBLE);
                                    iv_textswither.setVisibility(View.VISIBLE);

                                    remainDuration = "" + millisUntilFinished / 1000;
                                    textswitcher.setText(remainDuration);
                                }

                                public void onFinish() {
                                    ActionAdvVisited(AdvId);
                                    textswitcher.setVisibility(View.GONE);
                                    iv_textswither.setVisibility(View.GONE);
                                }
                            };
                            Count.start();
                        }
                        dialogCaptcha.dismiss();

                    }
                    break;

                case 112:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {

                        // Profile fields by DS index: 0 name, 1 mobile, 2 date, 3 email, 4 job, 5
                        // address.
                        info_profile_Dialog("برای کسب ویز، پروفایل خود را تکمیل نمایید");
                        if (resItem.DS != null && resItem.DS.size() > 0) {
                            // DB flags 0–2 reveal the address, email and job rows; otherwise those
                            // rows stay as they were.
                            if (resItem.DB.get(0)) {
                                ll_address.setVisibility(View.VISIBLE);
                            }
                            if (resItem.DB.get(1)) {
                                ll_email.setVisibility(View.VISIBLE);
                            }
                            if (resItem.DB.get(2)) {
                                ll_job.setVisibility(View.VISIBLE);
                            }

                            et_email.setText(resItem.DS.get(3));
                            et_job.setText(resItem.DS.get(4));
                            et_address.setText(resItem.DS.get(5));
                            et_name.setText(resItem.DS.get(0));
                            tv_mobile.setText(resItem.DS.get(1));
                            // A null or empty date shows the placeholder text instead.
                            tv_date.setText(resItem.DS.get(2) == null ? "روز / ماه / سال" : resItem
                                    .DS.get(2).equals("") ? "روز / ماه / سال" : resItem
                                    .DS.get(2));

                            // DI 0 is the gender code: 1 is male, 2 is female, and anything else
                            // falls back to male.
                            if (resItem.DI.get(0) == 1) {
                                rb_male.setChecked(true);
                            } else if (resItem.DI.get(0) == 2) {
                                rb_female.setChecked(true);
                            } else {
                                rb_male.setChecked(true);
                            }
                            // DI 1 holds the state id and DI 2 the city id. Their positions in DL
                            // 0 and DL 1 pick the text shown at 616–617.
                            UserCitySelected = resItem.DI.get(2).toString();
                            UserStateSelected = resItem.DI.get(1).toString();
                            int poss = 0;
                            for (AndroidDataItems data : resItem.DL.get(0).DL) {

                                // The position is the index in the server's state list.
                                // stateselectedByUser marks that the saved state was found.
                                if (UserStateSelected.equals("" + data.Id)) {
                                    ostan_index = "" + data.Id;
                                    UserStateSelected_positionn = String.valueOf(poss);
                                    stateselectedByUser = true;
                                }
                                spinner_ostan_index.add("" + data.Id);
                                spinner_ostan_name.add(data.DS.get(0)
                                        .toString());
                                poss++;

                            }
                            int poss1 = 0;
                            for (AndroidDataItems data : resItem.DL.get(1).DL) {

                                if (UserCitySelected.equals("" + data.Id)) {
                                    shahr_index = "" + data.Id;
                                    UserCitySelected_position = String.valueOf(poss1);
                                }
                                spinner_shahr_index.add("" + data.Id);
                                spinner_shahr_name.add(data.DS.get(0)
                                        .toString());
                                poss1++;
                            }

                            OstanSpinner();
                            ShahrSpinner(UserStateSelected);

                            // Needs the saved state and city ids to appear in the lists above, so
                            // that their positions are set.
                            tv_ostan.setText(spinner_ostan_name.get(Integer.parseInt(UserStateSelected_positionn)));
                            tv_shahr.setText(spinner_shahr_name.get(Integer.parseInt(UserCitySelected_position)));

                        }
                    }
                    break;

                case 106:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        // Quiz ads close the activity after saving. Other types stay open and
                        // briefly show the new total.
                        if (ADV_TYPE.equals("questionans")) {

                            sharedPreferences = getSharedPreferences(
                                    "MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            // DS 0 is the new score and DS 1 the price; both are kept as strings.
                            editor.putString("score", resItem.DS.get(0)

                                    .toString());
                            editor.putString("price", resItem.DS.get(1)

                                    .toString());
                            editor.commit();

                            isscoreadded = true;
                            isCompleted = true;
                            if (!nopoints) {
                                MyApplication.getInstance().trackEvent("DetailView", "ADV_Completed",
                                        "ADV ID:" + AdvId + " ADV Name:" + ADV_NAME + " ADV Type:" + DV_ADV_TYPE);
                                Toast.makeText(this, resItem.RS, Toast.LENGTH_LONG).show();
                            }
                            // The finished ad is removed from the lock-screen list by matching its
                            // DS 0 against AdvId. The list is saved back to get_score2 with
                            // fromform_removed set. If the in-memory list is empty, it is first
                            // reloaded from get_score2.
                            if (setting.advertizeSubgroupListLockScreen != null && setting.advertizeSubgroupListLockScreen.size() > 0) {
                                boolean remove = false;
                                int i = 0;
                                try {
                                    // After the break, i is the matching position. Without a
                                    // match, nothing is removed.
                                    for (i = 0; i < setting.advertizeSubgroupListLockScreen.size(); i++) {
                                        AndroidDataItems data = setting.advertizeSubgroupListLockScreen.get(i);
                                        if (AdvId.equals(data.DS.get(0))) {
                                            remove = true;
                                            break;
                                        }
                                    }
                                    if (remove) {
                                        setting.advertizeSubgroupListLockScreen.remove(i);

                                        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                        editor = sharedPreferences.edit();
                                        Gson gson = new Gson();
                                        String json = gson.toJson(setting.advertizeSubgroupListLockScreen);

                                        editor.putString("get_score2", json);
                                        editor.putBoolean("fromform_removed", true);
                                        editor.commit();

                                    }
                                } catch (Exception ex) {
                                }
                            } else {
                                try {
                                    Gson gson = new Gson();
                                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                    String jsonPreferences2 = sharedPreferences.getString("get_score2", "");
                                    ArrayList<AndroidDataItems> obJson2 = new ArrayList<AndroidDataItems>();
                                    Type type2 = new TypeToken<ArrayList<AndroidDataItems>>() {
                                    }.getType();
                                    // An empty get_score2 gives null from Gson, and the catch then
                                    // skips the removal.
                                    obJson2 = gson.fromJson(jsonPreferences2, type2);
                                    for (AndroidDataItems item : obJson2) {
                                        setting.advertizeSubgroupListLockScreen.add(item);
                                    }

                                    boolean remove = false;
                                    int i = 0;
                                    if (setting.advertizeSubgroupListLockScreen != null && setting.advertizeSubgroupListLockScreen.size() > 0) {
                                        for (AndroidDataItems data : setting.advertizeSubgroupListLockScreen) {
                                            if (AdvId.equals(data.DS.get(0))) {
                                                remove = true;
                                                break;
                                            }
                                            i++;
                                        }
                                        if (remove) {
                                            setting.advertizeSubgroupListLockScreen.remove(i);
                                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                            editor = sharedPreferences.edit();
                                            editor.putBoolean("fromform_removed", true);

                                            Gson gsons = new Gson();
                                            String json = gsons.toJson(setting.advertizeSubgroupListLockScreen);
                                            editor.putString("get_score2", json);
                                            editor.commit();
                                        }
                                    }
                                } catch (Exception ex) {

                                }
                            }
                            finish();
                        } else {

                            sharedPreferences = getSharedPreferences(
                                    "MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            editor.putString("score", resItem.DS.get(0)

                                    .toString());
                            editor.putString("price", resItem.DS.get(1)

                                    .toString());
                            editor.commit();

                            isscoreadded = true;

                            if (!nopoints) {
                                MyApplication.getInstance().trackEvent("DetailView", "ADV_Completed",
                                        "ADV ID:" + AdvId + " ADV Name:" + ADV_NAME + " ADV Type:" + DV_ADV_TYPE);
                                tv_Total_score.setText(resItem.RS);
                                // The total slides in and slides out after 3 s. When it is already
                                // visible only the text changes, so just one hide is pending at a
                                // time.
                                if (tv_Total_score.getVisibility() != View.VISIBLE) {
                                    TransitionManager.beginDelayedTransition(ll_holeScreen,new Slide(Gravity.RIGHT));
                                    tv_Total_score.setVisibility(View.VISIBLE);
                                    final Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            TransitionManager.beginDelayedTransition(ll_holeScreen,new Slide(Gravity.RIGHT));
                                            tv_Total_score.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                }

                            }


                            if (setting.advertizeSubgroupListLockScreen != null && setting.advertizeSubgroupListLockScreen.size() > 0) {
                                boolean remove = false;
                                int i = 0;
                                for (AndroidDataItems data : setting.advertizeSubgroupListLockScreen) {
                                    if (AdvId.equals(data.DS.get(0))) {
                                        remove = true;
                                        break;
                                    }
                                    i++;
                                }
                                if (remove) {
                                    setting.advertizeSubgroupListLockScreen.remove(i);
                                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                    editor = sharedPreferences.edit();
                                    Gson gson = new Gson();
                                    String json = gson.toJson(setting.advertizeSubgroupListLockScreen);
                                    editor.putString("get_score2", json);
                                    editor.putBoolean("fromform_removed", true);
                                    editor.commit();
                                }
                            } else {
                                try {
                                    Gson gson = new Gson();
                                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                    String jsonPreferences2 = sharedPreferences.getString("get_score2", "");
                                    ArrayList<AndroidDataItems> obJson2 = new ArrayList<AndroidDataItems>();
                                    Type type2 = new TypeToken<ArrayList<AndroidDataItems>>() {
                                    }.getType();
                                    obJson2 = gson.fromJson(jsonPreferences2, type2);
                                    for (AndroidDataItems item : obJson2) {
                                        setting.advertizeSubgroupListLockScreen.add(item);
                                    }

                                    boolean remove = false;
                                    int i = 0;
                                    if (setting.advertizeSubgroupListLockScreen != null && setting.advertizeSubgroupListLockScreen.size() > 0) {
                                        for (AndroidDataItems data : setting.advertizeSubgroupListLockScreen) {
                                            if (AdvId.equals(data.DS.get(0))) {
                                                remove = true;
                                                break;
                                            }
                                            i++;
                                        }
                                        if (remove) {
                                            setting.advertizeSubgroupListLockScreen.remove(i);
                                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                            editor = sharedPreferences.edit();
                                            editor.putBoolean("fromform_removed", true);

                                            Gson gsons = new Gson();
                                            String json = gsons.toJson(setting.advertizeSubgroupListLockScreen);
                                            editor.putString("get_score2", json);
                                            editor.commit();
                                        }
                                    }

                                } catch (Exception ex) {

                                }
                            }
                        }
                    }
                    break;

                case 123:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        SyraVo.simpleMessageBoxRegister2(resItem.RS, this);
                    }
                    break;

                case 111:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {

                        if (!ADV_TYPE.equals("questionans")) {
                            if (resItem.DL != null && resItem.DL.size() > 0) {
                                // Pager images: entry 0 is the main image (DS 15 URL, DS 23 hash,
                                // DS 18 name). Each item under DL 1's first child then adds DS 0
                                // URL, DS 1 hash, DS 2 name and an optional DS 3 video URL. The
                                // URL, hash and name lists grow in step.
                                setting.IMAGE_URL.clear();
                                setting.IMAGE_NAME.clear();
                                setting.IMAGE_HASH.clear();

                                setting.IMAGE_URL.add(resItem.DS.get(15));
                                setting.IMAGE_HASH.add(resItem.DS.get(23));
                                setting.IMAGE_NAME.add(resItem.DS.get(18));
                                // For a video ad the main image gets an empty video entry; other
                                // types get DS 8.
                                if ("video".equals(resItem.DS.get(2))) {
                                    setting.Video_URL.add("");
                                } else
                                    setting.Video_URL.add(resItem.DS.get(8));

                                if (resItem.DL.size() > 1) {
                                    if (resItem.DL.get(1).DL.size() > 0) {
                                        for (AndroidDataItems dataItemsImage : resItem.DL.get(1).DL.get(0).DL) {
                                            setting.IMAGE_URL.add(dataItemsImage.DS.get(0));
                                            setting.IMAGE_HASH.add(dataItemsImage.DS.get(1));
                                            setting.IMAGE_NAME.add(dataItemsImage.DS.get(2));
                                            if (dataItemsImage.DS.size() > 3) {
                                                setting.Video_URL.add(dataItemsImage.DS.get(3));
                                            } else
                                                setting.Video_URL.add("");
                                        }

                                    }
                                }


                                // The static NUM_ITEMS feeds the adapter's getCount, so it must be
                                // set before setAdapter. With no images, the pager is not set up
                                // at all.
                                NUM_ITEMS = setting.IMAGE_URL.size();
                                if (NUM_ITEMS > 0) {
                                    commentcount = setting.IMAGE_URL.size();
                                    imageFragmentPagerAdapter = new ImageFragmentPagerAdapter(getSupportFragmentManager());
                                    viewPager = (ViewPagerCustomDuration) findViewById(R.id.main_Image_lock);
                                    // Reflection swaps ViewPager's private mScroller for
                                    // FixedSpeedScroller. If the field is missing or inaccessible,
                                    // the default scroller stays and nothing else changes.
                                    viewPager.setScrollDurationFactor(2);
                                    try {
                                        Field mScroller;
                                        mScroller = ViewPager.class.getDeclaredField("mScroller");
                                        mScroller.setAccessible(true);
                                        FixedSpeedScroller scroller = new FixedSpeedScroller(
                                                viewPager.getContext());
                                        mScroller.set(viewPager, scroller);
                                    } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                                    }
                                    viewPager.setAdapter(imageFragmentPagerAdapter);
                                    PageListener pageListener = new PageListener();
                                    viewPager.setOnPageChangeListener(pageListener);
                                    // Auto-swipe restarts from page 0, moving forward.
                                    rightToleft = true;
                                    currentPage = 0;
                                    SwitchPage(5);
                                }


                                // DL 0 holds the links. DS 2 names the network, compared
                                // case-insensitively, and DS 0 is the link. A later match
                                // overwrites an earlier one.
                                for (int i = 0; i < resItem.DL.get(0).DL.size(); i++) {
                                    if (resItem.DL.get(0).DL.get(i).DS.get(2).toLowerCase().equals("instagram")) {
                                        iv_instagram.setVisibility(View.VISIBLE);
                                        instagramLink = resItem.DL.get(0).DL.get(i).DS.get(0);
                                    } else if (resItem.DL.get(0).DL.get(i).DS.get(2).toLowerCase().equals("telegram")) {
                                        iv_telegram.setVisibility(View.VISIBLE);
                                        telegramLink = resItem.DL.get(0).DL.get(i).DS.get(0);
                                    }
                                }
                            }
                            ADV_NAME = resItem.DS.get(18);
                            // DS 12 equal to "0" marks an ad with no points; the score toast and
                            // tracking are then skipped at 640 and 726.
                            if (resItem.DS.get(12).equals("0")) {
                                nopoints = true;
                            }

                            if (resItem.DB.get(6)) {
                                tv_Ben_Deals.setVisibility(View.VISIBLE);
                            }

                            // DI 2 is the view time in seconds and is stored in milliseconds, so
                            // 15 becomes 15000. It is left unchanged when null.
                            if (resItem.DI.get(2) != null)
                                duration = resItem.DI.get(2) * 1000;

                            // bon_id and Hash_Id keep their earlier values when the server sends
                            // null or empty.
                            if (resItem.DS.get(19) != null && !resItem.DS.get(19).equals(""))
                                bon_id = resItem.DS.get(19);
                            if (resItem.DS.get(20) != null && !resItem.DS.get(20).equals(""))
                                Hash_Id = resItem.DS.get(20);

                            // DB 4 marks the ad expired, and DS 16 holds the message shown to the
                            // user.
                            if (resItem.DB.get(4)) {
                                isexpired = true;
                                if (resItem.DS.get(16) != null) {
                                    Toast.makeText(LockScreenActivity.this, resItem.DS.get(16), Toast.LENGTH_LONG).show();

                                }
                            }

                            if (resItem.DS.get(4) != null) {
                                // The local file name is the text after the last "/", so
                                // ".../ads/a1.jpg" gives "a1.jpg". A URL without "/" keeps the
                                // whole string.
                                Image1 = resItem.DS.get(4).substring(resItem
                                        .DS.get(4).lastIndexOf("/") + 1);
                                File file = new File(Environment.getExternalStorageDirectory()
                                        + File.separator + ".WizLock" + File.separator + Image1);
                                // The file is hashed before the existence check. A missing file
                                // has length 0, so an empty array is hashed.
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
                                String hashcode = ImagehashCode.GenerateHash(bytes);
                                // Cache rule for the image. With no local copy, the remote image
                                // is shown and downloaded. With a local copy whose hash differs
                                // from the server hash in DS 22, the remote image is shown and
                                // downloaded again over the file. Otherwise the local file is
                                // shown.
                                if (!file.exists()) {
                                    String CurrentString = (String) resItem.DS.get(4).toString();
                                    Picasso.with(this).load(CurrentString).
                                            placeholder(R.drawable.noimage).error(R.drawable.noimage).into(iv_main_big);
                                    // The download result is not used here; the saved file is only
                                    // picked up on a later load.
                                    AndroidNetworking.download(resItem.DS.get(4), Environment.getExternalStorageDirectory()
                                            + File.separator + ".WizLock", Image1)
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
                                } else {
                                    if (resItem.DS.get(22) != null) {
                                        if (!hashcode.equals(resItem.DS.get(22))) {
                                            String CurrentString = (String) resItem.DS.get(4).toString();
                                            Picasso.with(this).load(CurrentString).
                                                    placeholder(R.drawable.noimage).error(R.drawable.noimage).into(iv_main);
                                            AndroidNetworking.download(resItem.DS.get(4), Environment.getExternalStorageDirectory()
                                                    + File.separator + ".WizLock", Image1)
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
                                        } else {
                                            String CurrentString = (String) Environment.getExternalStorageDirectory()
                                                    + File.separator + ".WizLock" + File.separator + Image1;
                                            Uri uri = Uri.fromFile(new File(CurrentString));

                                            // Glide's disk and memory caches are bypassed, so a
                                            // file replaced under the same name is read fresh.
                                            Glide.with(this).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(iv_main_big);
                                        }
                                    } else {
                                        String CurrentString = (String) Environment.getExternalStorageDirectory()
                                                + File.separator + ".WizLock" + File.separator + Image1;
                                        Uri uri = Uri.fromFile(new File(CurrentString));

                                        Glide.with(this).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(iv_main_big);
                                    }
                                }


                            }

                            // The DS 17 file is only fetched into the folder when it is absent. It
                            // is neither shown nor hash-checked here.
                            if (resItem.DS.get(17) != null) {
                                Image3 = resItem.DS.get(17).substring(resItem
                                        .DS.get(17).lastIndexOf("/") + 1);

                                File file = new File(Environment.getExternalStorageDirectory()
                                        + File.separator + ".WizLock" + File.separator + Image3);
                                if (!file.exists()) {
                                    AndroidNetworking.download(resItem.DS.get(17), Environment.getExternalStorageDirectory()
                                            + File.separator + ".WizLock", Image3)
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

                            if (resItem.DS.get(15) != null) {
                                ImagePath = resItem.DS.get(15).toString();
                                // ImageName takes the file name from DS 4, while the file read and
                                // hashed below is named from DS 15.
                                Image3 = resItem.DS.get(4).substring(resItem
                                        .DS.get(4).lastIndexOf("/") + 1);
                                ImageName = Image3;
                                String Image2 = resItem.DS.get(15).substring(resItem
                                        .DS.get(15).lastIndexOf("/") + 1);
                                File file = new File(Environment.getExternalStorageDirectory()
                                        + File.separator + ".WizLock" + File.separator + Image2);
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
                                String hashcode = ImagehashCode.GenerateHash(bytes);
                                if (!file.exists()) {
                                    String CurrentString = (String) resItem.DS.get(15).toString();
                                    Picasso.with(this).load(CurrentString).
                                            placeholder(R.drawable.noimage).error(R.drawable.noimage).into(iv_main);
                                    AndroidNetworking.download(resItem.DS.get(15), Environment.getExternalStorageDirectory()
                                            + File.separator + ".WizLock", Image2)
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
                                } else {
                                    // Same cache rule as for the DS 4 image, with DS 23 as the
                                    // hash and iv_main as the target.
                                    if (resItem.DS.get(23) != null) {
                                        if (!hashcode.equals(resItem.DS.get(23))) {
                                            String CurrentString = (String) resItem.DS.get(15).toString();
                                            Picasso.with(this).load(CurrentString).
                                                    placeholder(R.drawable.noimage).error(R.drawable.noimage).into(iv_main);
                                            AndroidNetworking.download(resItem.DS.get(15), Environment.getExternalStorageDirectory()
                                                    + File.separator + ".WizLock", Image2)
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
                                        } else {
                                            String CurrentString = (String) Environment.getExternalStorageDirectory()
                                                    + File.separator + ".WizLock" + File.separator + Image2;
                                            Uri uri = Uri.fromFile(new File(CurrentString));

                                            Glide.with(this).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(iv_main);
                                        }
                                    } else {
                                        String CurrentString = (String) Environment.getExternalStorageDirectory()
                                                + File.separator + ".WizLock" + File.separator + Image2;
                                        Uri uri = Uri.fromFile(new File(CurrentString));

                                        Glide.with(this).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(iv_main);
                                    }
                                }


                            } else if (resItem.DS.get(4) != null) {
                            }
                            tv_main.setText(main_detail);
                            message = resItem.DS.get(5);
                            if (resItem.DB.get(0)) {
                                isadvvisited = true;
                            }
                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            // TYPE is saved and then read back below and by the 113 and 119
                            // replies to choose the ad's behaviour.
                            editor.putString("TYPE", resItem.DS.get(2));
                            editor.commit();
                            tv_title.setText(resItem.DS.get(3));
                            try
                            {
                                // Failures while loading the page are ignored.
                                wv_fake.loadUrl(resItem.DS.get(21).replace("wiz.wizcdn","wizlock"));
                            }
                            catch (Exception exception)
                            {

                            }
                            main_detail=resItem.DS.get(21);
                            // Font mode 1 is used on API 18 and below, and 0 on newer versions.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
                            {
                                getStyledFont(main_detail, 1);
                            }
                            else
                            {
                                getStyledFont(main_detail, 0);
                            }
                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            // Only video ads may rotate by sensor; other types lock the
                            // orientation. The notice tells the user what completes the ad, and
                            // text ads hide it.
                            if ("video".equals(sharedPreferences.getString("TYPE", ""))) {
                                DV_ADV_TYPE = "VIDEO";
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                ll_notifiy.setVisibility(View.VISIBLE);
                                String info = "برای کسب ویز کامل، باید ویدیو را تا انتها مشاهده نمایید.";

                                tv_notifiy.setText(info);


                            } else if ("download".equals(sharedPreferences.getString("TYPE", ""))) {
                                DV_ADV_TYPE = "DOWNLOAD";
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

                                ll_notifiy.setVisibility(View.VISIBLE);
                                String info = "برای کسب ویز کامل، باید برنامه را به طور کامل دانلود نمایید.";

                                tv_notifiy.setText(info);

                            } else if ("sound".equals(sharedPreferences.getString("TYPE", ""))) {
                                DV_ADV_TYPE = "SOUND";
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

                                ll_notifiy.setVisibility(View.VISIBLE);
                                String info = "برای کسب ویز کامل، باید فایل صوتی را به طور کامل گوش کنید.";

                                tv_notifiy.setText(info);

                            } else {
                                DV_ADV_TYPE = "TEXT";
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                                ll_notifiy.setVisibility(View.GONE);
                            }


                            isneedcaptcha = false;
                            isneedprofile = false;
                            // DB 0 means the score was already added for this ad.
                            isscoreadded = resItem.DB.get(0);
                            sharedPreferences = getSharedPreferences(
                                    "MyData", Context.MODE_PRIVATE);

                            boolean dontShowSnakbar = sharedPreferences.getBoolean(
                                    "dontShowSnakbar", false);
                            int dura = 1000;
                            if (resItem.DB.get(3)) {

                                iv_unfavorite.setVisibility(View.VISIBLE);
                                iv_favorite.setVisibility(View.GONE);
                            } else {
                                iv_unfavorite.setVisibility(View.GONE);
                                iv_favorite.setVisibility(View.VISIBLE);

                            }
                            // The setup below waits 1 s; canUse is set true only when it runs, or
                            // on an error reply.
                            new CountDownTimer(dura, 1000) {

                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                    editor = sharedPreferences.edit();
                                    editor.putBoolean("dontShowSnakbar", true);
                                    editor.commit();
                                    canUse = true;


                                    isneedcaptcha = false;
                                    if (!resItem.DB.get(0) && resItem.DB.get(2)) {
                                    }

                                    // DB 1 false opens the profile dialog, and isneedprofile then
                                    // keeps the banner timer from starting.
                                    if (!resItem.DB.get(1)) {
                                        profiledialog();
                                        isneedprofile = true;
                                    }

                                    if (resItem.DS.get(21) != null && !resItem.DS.get(21).equals("")) {
                                    }

                                    if (resItem.DS.get(7) != null && !resItem.DS.get(7).equals("")) {
                                        SoundUrl = resItem.DS.get(7);
                                        rl_paly_Sound.setVisibility(View.VISIBLE);
                                    }
                                    if (resItem.DS.get(8) != null && !resItem.DS.get(8).equals("")) {
                                        iv_Play_video.setVisibility(View.VISIBLE);
                                        playisclicked = false;

                                        VideoUrl = resItem.DS.get(8);
                                    }
                                    // The banner timer starts only for banner ads with DS 9 set,
                                    // and only when no captcha or profile is needed and the ad is
                                    // neither visited nor expired.
                                    if (resItem.DS.get(9) != null && !resItem.DS.get(9).equals("")

                                            && "banner".equals(sharedPreferences
                                            .getString("TYPE", "")) && !isneedcaptcha
                                            && !isneedprofile && !isadvvisited && !isexpired) {
                                        Count = new CountDownTimer(duration, 1000) {

                                            public void onTick(long millisUntilFinished) {
                                                textswitcher.setVisibility(View.VISIBLE);
                                                iv_textswither.setVisibility(View.VISIBLE);
                                                remainDuration = "" + millisUntilFinished / 1000;
                                                textswitcher.setText(remainDuration);
                                            }

                                            public void onFinish() {
                                                ActionAdvVisited(AdvId);
                                                textswitcher.setVisibility(View.GONE);
                                                iv_textswither.setVisibility(View.GONE);
                                            }
                                        };
                                        Count.start();
                                    }
                                    if (resItem.DS.get(10) != null && !resItem.DS.get(10).equals("")) {
                                        iv_download.setVisibility(View.VISIBLE);
                                        DownloadUrl = resItem.DS.get(10);
                                    }
                                }
                            }.start();
                            ActionViewCounter();
                        } else if (resItem.DL.size() > 0) {

                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            editor.putString("TYPE", resItem.DS.get(2));
                            editor.commit();
                            if (resItem.DB.get(4)) {
                                isCompleted = true;
                                isscoreadded = true;
                                ll_notifiy.setVisibility(View.GONE);
                            }
                            if (resItem.DB.get(0)) {
                                isCompleted = true;
                                isscoreadded = true;
                                ll_notifiy.setVisibility(View.GONE);
                            }
                            if (resItem.DS.get(20) != null && !resItem.DS.get(20).equals(""))
                                Hash_Id = resItem.DS.get(20);
                            ADV_NAME = resItem.DS.get(18);
                            if (resItem.DS.get(12).equals("0")) {
                                nopoints = true;
                            }
                            DV_ADV_TYPE = resItem.DS.get(2).toString();
                            // Only groups that hold questions are kept. dataItemses is appended
                            // to, not cleared.
                            for (AndroidDataItems datas : resItem.DL) {
                                if (datas.DL.size() > 0)
                                    dataItemses.add(datas);

                            }
                            if (dataItemses.size() > 0) {
                                // position1 picks the question in the first group; its DS 0 is the
                                // question text. Up to seven answers fill rows 1–7, and each row
                                // shows its icon when the answer's DB 0 is true.
                                tv_Question.setText(dataItemses.get(0).DL.get(position1).DS.get(0));
                                if (dataItemses.get(0).DL.get(position1).DL.size() > 0) {
                                    tv1.setText(dataItemses.get(0).DL.get(position1).DL.get(0).DS.get(0));
                                    if (dataItemses.get(0).DL.get(position1).DL.get(0).DB.get(0)) {
                                        iv1.setVisibility(View.VISIBLE);
                                    } else {
                                        iv1.setVisibility(View.INVISIBLE);
                                    }
                                }
                                if (dataItemses.get(0).DL.get(position1).DL.size() > 1) {
                                    tv2.setText(dataItemses.get(0).DL.get(position1).DL.get(1).DS.get(0));
                                    if (dataItemses.get(0).DL.get(position1).DL.get(1).DB.get(0)) {
                                        iv2.setVisibility(View.VISIBLE);
                                    } else {
                                        iv2.setVisibility(View.INVISIBLE);
                                    }
                                }
                                if (dataItemses.get(0).DL.get(position1).DL.size() > 2) {
                                    tv3.setText(dataItemses.get(0).DL.get(position1).DL.get(2).DS.get(0));
                                    if (dataItemses.get(0).DL.get(position1).DL.get(2).DB.get(0)) {
                                        iv3.setVisibility(View.VISIBLE);
                                    } else {
                                        iv3.setVisibility(View.INVISIBLE);
                                    }
                                }
                                if (dataItemses.get(0).DL.get(position1).DL.size() > 3) {
                                    tv4.setText(dataItemses.get(0).DL.get(position1).DL.get(3).DS.get(0));
                                    if (dataItemses.get(0).DL.get(position1).DL.get(3).DB.get(0)) {
                                        iv4.setVisibility(View.VISIBLE);
                                    } else {
                                        iv4.setVisibility(View.INVISIBLE);
                                    }
                                }
                                if (dataItemses.get(0).DL.get(position1).DL.size() > 4) {
                                    tv5.setText(dataItemses.get(0).DL.get(position1).DL.get(4).DS.get(0));
                                    if (dataItemses.get(0).DL.get(position1).DL.get(4).DB.get(0)) {
                                        iv5.setVisibility(View.VISIBLE);
                                    } else {
                                        iv5.setVisibility(View.INVISIBLE);
                                    }
                                }
                                if (dataItemses.get(0).DL.get(position1).DL.size() > 5) {
                                    tv6.setText(dataItemses.get(0).DL.get(position1).DL.get(5).DS.get(0));
                                    if (dataItemses.get(0).DL.get(position1).DL.get(5).DB.get(0)) {
                                        iv6.setVisibility(View.VISIBLE);
                                    } else {
                                        iv6.setVisibility(View.INVISIBLE);
                                    }
                                }
                                if (dataItemses.get(0).DL.get(position1).DL.size() > 6) {
                                    tv7.setText(dataItemses.get(0).DL.get(position1).DL.get(6).DS.get(0));
                                    if (dataItemses.get(0).DL.get(position1).DL.get(6).DB.get(0)) {
                                        iv7.setVisibility(View.VISIBLE);
                                    } else {
                                        iv7.setVisibility(View.INVISIBLE);
                                    }
                                }


                                // Rows whose answer text is empty are hidden.
                                if (!tv1.getText().equals("")) {
                                    ll1.setVisibility(View.VISIBLE);
                                } else {
                                    ll1.setVisibility(View.GONE);
                                }

                                if (!tv2.getText().equals("")) {
                                    ll2.setVisibility(View.VISIBLE);
                                } else {
                                    ll2.setVisibility(View.GONE);
                                }
                                if (!tv3.getText().equals("")) {
                                    ll3.setVisibility(View.VISIBLE);
                                } else {
                                    ll3.setVisibility(View.GONE);
                                }
                                if (!tv4.getText().equals("")) {
                                    ll4.setVisibility(View.VISIBLE);
                                } else {
                                    ll4.setVisibility(View.GONE);
                                }
                                if (!tv5.getText().equals("")) {
                                    ll5.setVisibility(View.VISIBLE);
                                } else {
                                    ll5.setVisibility(View.GONE);
                                }
                                if (!tv6.getText().equals("")) {
                                    ll6.setVisibility(View.VISIBLE);
                                } else {
                                    ll6.setVisibility(View.GONE);
                                }
                                if (!tv7.getText().equals("")) {
                                    ll7.setVisibility(View.VISIBLE);
                                } else {
                                    ll7.setVisibility(View.GONE);
                                }
                            } else {
                                // A quiz with no questions closes the activity.
                                finish();
                            }
                        }
                    } else {
                        // Reached when R is neither RESULT_TRUE nor RESULT_FALSE.
                        ActionViewCounter();
                    }
                    break;
            }
        } else if (resItem != null) {
            // RESULT_FALSE: with no network, the connection dialog is shown. Otherwise the ad is
            // marked expired, canUse is set, and the server's RS message is shown.
            if (!NetworkManager.isConnected(this)) {

                InternetErrorDialog(TextMessages.connectionError);
            } else {
                canUse = true;
                isexpired = true;
                try
                {
                    if (106==(int)reqItem.Id) {
                        MainMessagesDialog("", "باشه", resItem.RS);


                    }
                    else {
                        MainMessagesDialog("", "باشه", resItem.RS);

                    }
                }
                catch (Exception exception)
                {

                }
            }
        } else {
            if (rl_connection_failed != null)
                rl_connection_failed.setVisibility(View.VISIBLE);
            // Setting the isStoped flags keeps the countdown timers running through later replies
            // (see 156).
            isStoped = true;
            if (rl_connection_failed2 != null)
                rl_connection_failed2.setVisibility(View.VISIBLE);

            isStoped2 = true;
            // Only the first null reply calls Load_WebServicePath; later ones just show the
            // failure views.
            if (!FirstTime) {
                FirstTime = true;
                Load_WebServicePath();
            }
        }

    }


    /**
     * Static adapter whose page count is the static NUM_ITEMS, so every instance shares it. Each
     * page is SwipeFragment.newInstance(position).
     */
    public static class ImageFragmentPagerAdapter extends FragmentPagerAdapter {

        public ImageFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            return SwipeFragment.newInstance(position);
        }

    }

}
