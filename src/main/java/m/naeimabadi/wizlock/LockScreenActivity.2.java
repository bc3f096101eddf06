package m.naeimabadi.wizlock;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.utils.LockscreenUtils;

/**
 * Lock screen shown above the system keyguard. It also receives lock-status changes, HTTP results,
 * SMS events and MediaPlayer callbacks.
 */
public class LockScreenActivity extends AppCompatActivity implements LockscreenUtils.OnLockStatusChangedListener, onHttpRequestAsync, CommunicationSms, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {

    PowerManager pm;
    PowerManager.WakeLock w1;
    private LockscreenUtils mLockscreenUtils;
    TextView tv_time, tv_time2, tv_date, tv_title, tv_message, tv_Total_score, tv_internet, tv_favorite, tv_score;
    String datePicked = "", timePicked = "";
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;
    LinearLayout btn_read, ll_favorite, ll_camera, ll_holeScreen, ll_loadmore, ll_unlock_adv_swip;
    RelativeLayout ll_shadow, rl_message_Intro;
    LinearLayout ll_lockscreen_new, ll_information_new, ll_information_new2, ll_lock_shadow, ll_read_shadow, ll_main_layout, btnUnlock, ll_style_two
            , ll_show_adv_swip;
    ImageView iv_unlock_adv_swip, iv_show_adv_swip;
    ImageView imageView, iv_intro;
    private ImageView btn_star, btn_camera, iv_main, iv_adv_type;
    Boolean MustFinish = false;
    boolean isfirstGif = false;
    String URL = "";
    public final String SMS_BUNDLE = "pdus";
    boolean firstEnter_information = false;
    View view = null;
    boolean playisclicked = false;
    private boolean isCanceled = false;
    private boolean isexpired = false;
    private boolean nopoints = false;
    String ImagePath = "";
    String ImageName = "";
    String Hash_Id = "";
    String message = "";
    boolean island = false;
    private MediaPlayer mediaPlayer;
    private ImageView iv_Play_sound;
    private ImageView iv_Stop_sound;
    private int Playposition = 0;
    String SoundUrl = "";
    String VideoUrl = "";
    String DownloadUrl = "";
    boolean isneedcaptcha = false;
    boolean isneedprofile = false;
    boolean isscoreadded = false;
    boolean canUse = false;
    String ADV_TYPE = "";
    long duration = 0;
    String remainDuration = "0";
    boolean isadvvisited = false;
    String instagramLink = "";
    String telegramLink = "";
    String Image1_information = "";
    String Image2_information = "";
    String Image3_information = "";
    boolean isStoped = false;

    String main_detail = "";

    boolean exitUsed = false;

    boolean stateselectedByUser = false;
    String UserCitySelected = "-1";
    String UserCitySelected_position = "0";
    String UserStateSelected = "-1";
    String UserStateSelected_positionn = "0";

    private AndroidDataItems details = new AndroidDataItems();

    private ArrayList<String> spinner_ostan_index = new ArrayList<String>();
    private ArrayList<String> spinner_ostan_name = new ArrayList<String>();
    private String ostan_index = "0";

    private ArrayList<String> spinner_shahr_index = new ArrayList<String>();
    private ArrayList<String> spinner_shahr_name = new ArrayList<String>();
    private String shahr_index = "0";

    boolean isselectedbyuser;
    boolean firstEnter = false;
    Timer timer = new Timer();
    int commentcount = setting.IMAGE_URL.size();
    int position1 = 0;
    boolean isCompleted = false;
    ArrayList<AndroidDataItems> dataItemses = new ArrayList<AndroidDataItems>();
    boolean isanswered = false;
    boolean isStoped2 = false;
    private GestureDetector gesture;

    /**
     * Releases the home button when a call rings or is answered, so the call screen can be
     * reached. The idle state does not lock it again.
     */
    private class StateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    unlockHomeButton();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    unlockHomeButton();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setting.mc = LockScreenActivity.this;
        setting.ac = LockScreenActivity.this;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setting.count = 0;

        sharedPreferences = getSharedPreferences("MyData", 0);
        // Defaults to true, so the lock screen is skipped only when the flag was explicitly stored
        // as false. In that case it finishes before any window flags, keyguard changes or
        // listeners are set up.
        boolean SP_setting_checcked = sharedPreferences.getBoolean("setting_checcked", true);
        if (!SP_setting_checcked) {
            finish();
        } else {


            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

            gesture = new GestureDetector(new SwipeGestureDetector());

            setting.mc = LockScreenActivity.this;
            setting.mKM = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // Kept in the shared setting holder so enabling and disabling the keyguard act on the
            // same lock object.
            setting.mKL = setting.mKM.newKeyguardLock("IN");

            // The window type and flags let this activity draw over the lock screen. They are set
            // before setContentView.
            getWindow().setType(
                    WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);

            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            );

            setContentView(R.layout.activity_lock_screen);
            init();
            // An extra "kill" of 1 hands control back: the keyguard is restored and the home
            // button released instead of taken over. getExtras() is non-null here because hasExtra
            // was true.
            if (getIntent() != null && getIntent().hasExtra("kill")
                    && getIntent().getExtras().getInt("kill") == 1) {
                enableKeyguard();
                unlockHomeButton();
            } else {
                // Exceptions are swallowed. A failure partway leaves any earlier step in effect,
                // for example a disabled keyguard with no call listener.
                try {
                    disableKeyguard();
                    lockHomeButton();
                    PhoneStateListener phoneStateListener = new StateListener();
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                } catch (Exception e) {
                }
            }


            sharedPreferences = getSharedPreferences("MyData", 0);
            // Defaults to false, so MainActivity opens only when the flag was stored as true. The
            // flag is cleared before starting it, so this happens once.
            boolean IsFirstTime = sharedPreferences.getBoolean("IsFirstTime", false);
            if (IsFirstTime) {
                this.editor = sharedPreferences.edit();
                this.editor.putBoolean("IsFirstTime", false);
                this.editor.commit();
                Intent intent = new Intent(LockScreenActivity.this, MainActivity.class);
                startActivity(intent);
            }


            // onStart depends on this client. When onCreate finishes early above, Android goes
            // straight to onDestroy and skips onStart.
            client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
            setting.ac = LockScreenActivity.this;
        }
    }


    /**
     * On every pause the player is released and replaced by a new, unprepared MediaPlayer, and the
     * play/stop icons are reset. Playback therefore always starts over. Any exception is ignored
     * so the pause always completes.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onPause() {
        super.onPause();
        try {

            this.iv_Play_sound.setVisibility(View.VISIBLE);
            this.iv_Stop_sound.setVisibility(View.GONE);

            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    iv_Stop_sound.setEnabled(false);
                    iv_Play_sound.setEnabled(true);
                    mediaPlayer = new MediaPlayer();
                } else {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.release();
                    iv_Stop_sound.setEnabled(false);
                    iv_Play_sound.setEnabled(true);
                    mediaPlayer = new MediaPlayer();
                }

            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // One-shot flag. It is cleared before finishing so that the next resume shows the screen
        // normally.
        boolean finishAdv = sharedPreferences.getBoolean("close_activity_lockscreen", false);
        if (finishAdv) {
            sharedPreferences = getSharedPreferences("MyData", 0);
            this.editor = sharedPreferences.edit();
            this.editor.putBoolean("close_activity_lockscreen", false);
            this.editor.commit();
            finish();
        } else {


            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            MustFinish = false;

            if (btn_circle != null) {

            }


            test();
        }


    }


    /**
     * Loads the cached items stored as JSON under "get_score2". Gson yields null for the empty
     * default, which the check below treats the same as an empty list.
     */
    public void test() {
        sharedPreferences = getSharedPreferences("MyData", 0);
        boolean isGif = sharedPreferences.getBoolean("ISGIF", true);
        if (isGif) {
            // ISGIF defaults to true, so the animated image is shown only on the first call and
            // the flag is then stored as false.
            isfirstGif = true;
            imageView = (ImageView) findViewById(R.id.imageView_gif);
            imageView.setVisibility(View.VISIBLE);
            sharedPreferences = getSharedPreferences("MyData", 0);
            this.editor = sharedPreferences.edit();
            this.editor.putBoolean("ISGIF", false);
            this.editor.commit();
        }

        Gson gson = new Gson();
        sharedPreferences = getSharedPreferences("MyData", 0);
        String jsonPreferences = sharedPreferences.getString("get_score2", "");
        Type type = new TypeToken<ArrayList<AndroidDataItems>>() {
        }.getType();
        ArrayList<AndroidDataItems> dataItems = gson.fromJson(jsonPreferences, type);

        if (dataItems != null && dataItems.size() > 0) {

            // The screen-on flag is consumed here, so repeated resumes within one screen-on skip
            // this block.
            if (setting.flagScreenOn) {
                setting.flagScreenOn = false;

                getDateTime();
                try {
                    sharedPreferences = getSharedPreferences("MyData", 0);
                    boolean SP_setting_checcked = sharedPreferences.getBoolean("setting_checcked", true);
                    if (!SP_setting_checcked) {
                        finish();
                    } else {

                        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        w1 = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                                | PowerManager.ON_AFTER_RELEASE, "My Tag");
                        sharedPreferences = getSharedPreferences("MyData", 0);
                        boolean off_call = sharedPreferences.getBoolean("off_call", false);
                        // An empty lastDate means no earlier visit is recorded. Both branches
                        // store the current date, so the next call measures from now.
                        String lastDate = sharedPreferences.getString("lastDate", "");
                        String currentDate = getDateTime();

                        if (!lastDate.equals("")) {

                            sharedPreferences = getSharedPreferences("MyData", 0);
                            this.editor = sharedPreferences.edit();
                            this.editor.putString("lastDate", currentDate);
                            this.editor.commit();

                            long diff = printDifferenceMillisecond(getdatefromstring(lastDate), getdatefromstring(currentDate));

                        } else {
                            sharedPreferences = getSharedPreferences("MyData", 0);
                            this.editor = sharedPreferences.edit();
                            this.editor.putString("lastDate", currentDate);
                            this.editor.commit();
                        }


                        sharedPreferences = getSharedPreferences("MyData", 0);
                        this.editor = sharedPreferences.edit();
                        this.editor.putBoolean("off_call", true);
                        this.editor.commit();

                        change_callBack(1);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        }
                    }
                } catch (Exception e) {

                }

            }
        } else {
            // With no cached items there is nothing to show. The keyguard is restored before
            // unlocking and finishing.
            enableKeyguard();
            mLockscreenUtils.unlock(this);
            finish();
        }

    }


    /**
     * Binds views and sets their initial state. It must run after setContentView because it
     * depends on findViewById.
     */
    private void init() {
        iv_main = (ImageView) findViewById(R.id.main_Image);

// Instantiating LockscreenUtils
        mLockscreenUtils = new LockscreenUtils();
        rl_message_Intro = (RelativeLayout) findViewById(R.id.message_Intro);
        ll_show_adv_swip = (LinearLayout) findViewById(R.id.linearLayout_show_adv_swip);

        ll_main_layout = (LinearLayout) findViewById(R.id.main_layout);
        ll_lockscreen_new = (LinearLayout) findViewById(R.id.lockscreen_New);
        ll_information_new = (LinearLayout) findViewById(R.id.information_new);
        ll_information_new2 = (LinearLayout) findViewById(R.id.information_question);

        ll_lockscreen_new.setVisibility(View.VISIBLE);
        ll_information_new.setVisibility(View.GONE);
        ll_information_new2.setVisibility(View.GONE);


        ll_style_two = (LinearLayout) findViewById(R.id.linearLayout_style_two);
        ll_unlock_adv_swip = (LinearLayout) findViewById(R.id.linearLayout_unlock_adv_swip);
        iv_intro = (ImageView) findViewById(R.id.image_gif);

        iv_show_adv_swip = (ImageView) findViewById(R.id.imageview_show_adv_swip);
        iv_unlock_adv_swip = (ImageView) findViewById(R.id.imageview_unlock_adv_swip);

        // Dismissing the intro is persisted, so the intro stays hidden on later launches (see the
        // check below).
        rl_message_Intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_message_Intro.setVisibility(View.GONE);
                sharedPreferences = getSharedPreferences("MyData", 0);
                editor = sharedPreferences.edit();
                editor.putBoolean("message_Intro", true);
                editor.commit();
            }
        });
        sharedPreferences = getSharedPreferences("MyData", 0);
        boolean message_Intro = sharedPreferences.getBoolean("message_Intro", false);
        if (message_Intro)
            rl_message_Intro.setVisibility(View.GONE);


        tv_message = (TextView) findViewById(R.id.textview_message);
        tv_favorite = (TextView) findViewById(R.id.textview_favorite);
        tv_internet = (TextView) findViewById(R.id.textview_internet);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        tv_date = (TextView) findViewById(R.id.tv_date);
        iv_adv_type = (ImageView) findViewById(R.id.adv_type);

        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setting.isnewmessage = false;
                unlockHomeButton();
                openInbox();
            }
        });
        // The new-message flag is consumed when the screen is built: the notice slides in once.
        // INVISIBLE keeps its space in the layout.
        if (setting.isnewmessage) {
            setting.isnewmessage = false;
            tv_message.setVisibility(View.VISIBLE);
            Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.slide_in_left);
            tv_message.startAnimation(animation1);
        } else
            tv_message.setVisibility(View.INVISIBLE);


        // Gives text of the form "yyyy-MM-dd HH:mm". Splitting at the space leaves "HH:mm" for the
        // time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String currentDateandTime = sdf.format(new Date());
        timePicked = currentDateandTime.split(" ")[1];
        tv_time.setText(timePicked);
        datePicked = currentDateandTime;

        if (datePicked != null || !datePicked.trim().equals("")) {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // parse(String) reads only as far as the "yyyy-MM-dd" pattern needs, so the
                // trailing time is ignored. The result's dashes are then replaced by slashes.
                Date date = format.parse(datePicked);
                datePicked = Utilities.getCurrentShamsidate(date).replace("-", "/");
                tv_date.setText(datePicked);
                tv_time2.setText(timePicked + "\n" + datePicked);


            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        btn_read = (LinearLayout) findViewById(R.id.image_read);
        btn_star = (ImageView) findViewById(R.id.image_star);
        ll_shadow = (RelativeLayout) findViewById(R.id.RelativeLayout_shadow);
        ll_lock_shadow = (LinearLayout) findViewById(R.id.linearLayout_lock_shadow);
        ll_read_shadow = (LinearLayout) findViewById(R.id.linearLayout_read_shadow);
        ll_holeScreen = (LinearLayout) findViewById(R.id.holeScreen);
        tv_Total_score = (TextView) findViewById(R.id.TextView_Total_score);
        ll_loadmore = (LinearLayout) findViewById(R.id.load_more);
        btn_circle = (ImageView) findViewById(R.id.image_circle);
        ll_favorite = (LinearLayout) findViewById(R.id.btn_favorite);
        ll_camera = (LinearLayout) findViewById(R.id.btn_camera);
        btnUnlock = (LinearLayout) findViewById(R.id.btnUnlock);

        btnUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // Slides 200 px left every 2 s. With 10000 repeats (10001 runs) that lasts about 20002 s,
        // roughly 5.6 hours.
        TranslateAnimation animation50 = new TranslateAnimation(
                0.0f, -200.0f, 0.0f, 0.0f);
        animation50.setRepeatCount(10000);
        animation50.setDuration(2000);
        iv_unlock_adv_swip.startAnimation(animation50);

        TranslateAnimation animation30 = new TranslateAnimation(
                0.0f, 200.0f, 0.0f, 0.0f);
        animation30.setRepeatCount(10000);
        animation30.setDuration(2000);
        iv_show_adv_swip.startAnimation(animation30);


        // These views are drop targets. The circle below is the only drag source set up here.
        btnUnlock.setOnDragListener(dragListener);
        btn_read.setOnDragListener(dragListener_read);
        ll_favorite.setOnDragListener(dragListener_star);
        ll_camera.setOnDragListener(dragListener_camera);
        ll_holeScreen.setOnDragListener(dragListener_holeScreen);


        animation2 = AnimationUtils.loadAnimation(this, R.anim.blink);
        btn_circle.startAnimation(animation2);
        // ACTION_DOWN starts the drag and hides the circle so only the drag shadow is visible.
        // ACTION_UP shows the circle again. Only ACTION_DOWN returns true; every other event
        // returns false.
        btn_circle.setOnTouchListener(new View.OnTouchListener() {


            public boolean onTouch(View view, MotionEvent event) {

                btn_circle.clearAnimation();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.e("eciver ", "MotionEvent.ACTION_UP");

                    btn_circle.setVisibility(View.VISIBLE);

                    Resources res = getResources();
                    Drawable drawable = res.getDrawable(R.drawable.wizlock_vav_for_screan_min);
                    btn_circle.setImageDrawable(drawable);

                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    Log.e("eciver ", "MotionEvent.ACTION_DOWN");
                    btn_circle.startAnimation(animation2);

                    btn_circle.setVisibility(View.INVISIBLE);

                    Resources res = getResources();
                    Drawable drawable = res.getDrawable(R.drawable.wizlock_vav_for_screan_min);
                    btn_circle.setImageDrawable(drawable);

                    // The clip carries no data. The dragged view itself is passed as the drag's
                    // local state.
                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                    view.startDrag(data, shadowBuilder, view, 0);


                } else {
                    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        Log.e("eciver ", "MotionEvent.ACTION_CANCEL");
                    }
                    return false;
                }
                return true;
            }
        });

        sharedPreferences = getSharedPreferences("MyData", 0);
        // Defaults to true, which shows the main layout. When stored as false, both layouts are
        // hidden.
        boolean SP_setting_style = sharedPreferences.getBoolean("setting_style", true);
        if (SP_setting_style) {
            ll_main_layout.setVisibility(View.VISIBLE);
            ll_style_two.setVisibility(View.GONE);
        } else {
            ll_style_two.setVisibility(View.GONE);
            ll_main_layout.setVisibility(View.GONE);
        }


    }


    private ImageView btn_circle;


    Animation animation2;

    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("LockScreen Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    private GoogleApiClient client;

    /**
     * The client must be connected before indexing starts.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

}
