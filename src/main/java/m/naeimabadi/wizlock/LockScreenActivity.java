package m.naeimabadi.wizlock;

import Connection.NetworkManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.VideoView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.utils.LockscreenUtils;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import com.androidnetworking.AndroidNetworking;
import java.io.File;
import java.util.Random;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.Toast;
import com.squareup.picasso.Picasso;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.TransitionManager;
import syraVo.SyraVo;
import syraVo.TextMessages;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.Window;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.List;
import android.app.Activity;
import android.graphics.Color;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;
import com.androidnetworking.interfaces.StringRequestListener;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.AdapterView;
import java.io.FileReader;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import java.util.TimerTask;
import android.widget.MediaController;
import java.io.FileOutputStream;



/**
 * Lock screen activity. Dragging the circle onto a target unlocks, opens the camera, opens the
 * advertisement details or adds a favorite. It also receives HTTP, SMS and media player callbacks.
 */
public class LockScreenActivity extends AppCompatActivity implements LockscreenUtils.OnLockStatusChangedListener, onHttpRequestAsync, CommunicationSms, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * Supplies the swipe pages. Each page is built by SwipeFragment.newInstance with its position,
     * so positions run from 0 to NUM_ITEMS - 1.
     */
    public static class ImageFragmentPagerAdapter extends FragmentPagerAdapter {
        public ImageFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // NUM_ITEMS is a shared static field that is read on every call. If it changes while a
            // ViewPager uses this adapter, notifyDataSetChanged must be called, or ViewPager
            // throws when it sees the count change.
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            return SwipeFragment.newInstance(position);
        }

    }

    private static final String PRIVATE_KEY = "";
    private static final String PUBLIC_KEY = "";
    /**
     * These statics are shared by every instance of the activity and outlive it, so their values
     * carry over to the next time the lock screen opens.
     */
    static int NUM_ITEMS = 6;
    public static boolean rightToleft = true;
    public static int currentPage = 0;
    public static boolean isusing = false;
    public static boolean stopAutoSwip = false;
    String AdvContent;
    String AdvId;
    CountDownTimer Count;
    private OstanAdapter O_Adapter;
    private ShahrAdapter S_Adapter;
    private Spinner Spinner_ostan;
    private Spinner Spinner_shahr;
    Animation animation;
    Animation animation2;
    Animation animation2_information;
    private EditText answer;
    String bon_id;
    LinearLayout btnUnlock;
    private ImageView btn_camera;
    private ImageView btn_circle;
    Button btn_next;
    Button btn_prev;
    LinearLayout btn_read;
    Button btn_reload;
    private ImageView btn_save;
    private ImageView btn_star;
    Button btn_verift;
    private GoogleApiClient client;
    ProgressDialog dialog;
    ProgressDialog dialog2;
    Dialog dialogCaptcha;
    Dialog dialogProfile;
    ProgressDialog dialog_information;
    PersianDatePicker dp;
    EditText et_address;
    EditText et_email;
    EditText et_job;
    EditText et_name;
    private GestureDetector gesture;
    LinearLayout horizontalScrollView;
    ImageFragmentPagerAdapter imageFragmentPagerAdapter;
    ImageView imageView;
    Boolean isfromform;
    ImageView iv1;
    ImageView iv2;
    ImageView iv3;
    ImageView iv4;
    ImageView iv5;
    ImageView iv6;
    ImageView iv7;
    private ImageView iv_Play_sound;
    ImageView iv_Play_video;
    private ImageView iv_Stop_sound;
    private ImageView iv_adv_type;
    ImageView iv_back;
    ImageView iv_close;
    ImageView iv_connection_close;
    private ImageView iv_download;
    ImageView iv_favorite;
    ImageView iv_instagram;
    ImageView iv_intro;
    private ImageView iv_main;
    ImageView iv_main_big;
    ImageView iv_main_information;
    ImageView iv_pause_fake;
    ImageView iv_play_fake;
    ImageView iv_refresh;
    ImageView iv_refresh2;
    ImageView iv_save;
    ImageView iv_share;
    ImageView iv_show_adv_swip;
    ImageView iv_telegram;
    ImageView iv_textswither;
    ImageView iv_unfavorite;
    ImageView iv_unlock_adv_swip;
    LinearLayout ll1;
    LinearLayout ll2;
    LinearLayout ll3;
    LinearLayout ll4;
    LinearLayout ll5;
    LinearLayout ll6;
    LinearLayout ll7;
    private LinearLayout ll_address;
    LinearLayout ll_camera;
    private LinearLayout ll_email;
    LinearLayout ll_favorite;
    LinearLayout ll_holeScreen;
    LinearLayout ll_information_new;
    LinearLayout ll_information_new2;
    private LinearLayout ll_job;
    private LinearLayout ll_list;
    LinearLayout ll_loadmore;
    LinearLayout ll_lock_shadow;
    LinearLayout ll_lockscreen_new;
    LinearLayout ll_main;
    LinearLayout ll_main_layout;
    LinearLayout ll_notifiy;
    LinearLayout ll_notifiy2;
    LinearLayout ll_read_shadow;
    RelativeLayout ll_shadow;
    LinearLayout ll_show_adv_swip;
    LinearLayout ll_style_two;
    LinearLayout ll_unlock_adv_swip;
    private ListView lst_ostan;
    private ListView lst_shahr;
    Handler mHandler;
    Handler mHandler2;
    private LockscreenUtils mLockscreenUtils;
    Handler mUpdateTimeHandler;
    private Runnable mUpdateTimeTask;
    Context mcontext;
    private int mediaFileLengthInMilliseconds;
    private MediaPlayer mediaPlayer;
    MediaPlayer mp;
    private AnimationDrawable myAnimation;
    private VideoView myVideoView;
    ProgressDialog pd;
    PowerManager pm;
    private ProgressBar progress;
    ImageView progressBar;
    private RadioGroup radioSexGroup;
    RadioButton rb_female;
    RadioButton rb_male;
    Dialog retryDialog;
    RelativeLayout rl_connection_failed;
    RelativeLayout rl_connection_failed2;
    RelativeLayout rl_message_Intro;
    RelativeLayout rl_paly_Sound;
    RelativeLayout rl_thumbnail;
    ScrollView sc_content;
    private SeekBar seekBarProgress;
    private SpinnerOstanAdapter spinnerOstanAdapter;
    private SpinnerShahrAdapter spinnerShahrAdapter;
    SwitchPageTask switchPageTask;
    TextSwitcher textswitcher;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    TextView tv5;
    TextView tv6;
    TextView tv7;
    TextView tv_Ben_Deals;
    TextView tv_Question;
    TextView tv_Total_score;
    TextView tv_actionbar;
    TextView tv_countdown;
    TextView tv_date;
    TextView tv_date_information;
    TextView tv_favorite;
    TextView tv_internet;
    TextView tv_main;
    TextView tv_message;
    TextView tv_mobile;
    TextView tv_notifiy;
    TextView tv_notifiy2;
    private TextView tv_ostan;
    TextView tv_score;
    private TextView tv_shahr;
    TextView tv_time;
    TextView tv_time2;
    TextView tv_title;
    TextView tv_title_information;
    ViewPagerCustomDuration viewPager;
    PowerManager.WakeLock w1;
    WebView wv1;
    WebView wv_fake;
    WebView wv_main_content;
    CountDownTimer yourCountDownTimer;
    CountDownTimer yourCountDownTimer2;
    boolean FirstTime = false;
    WebServiceConnector ws = null;
    /**
     * Empty strings rather than null are the defaults, so string calls on these fields do not
     * throw before they are first assigned.
     */
    String datePicked = "";
    String timePicked = "";
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;
    String Image1 = "";
    String Image2 = "";
    String Image3 = "";
    boolean UsingFinger = false;
    private BroadcastReceiver mReceiver = null;
    Boolean MustFinish = false;
    boolean isfirstGif = false;

    // Dragging over the whole screen shows the "load more" area; leaving or dropping restores the lock view.
    View.OnDragListener dragListener_holeScreen = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int dragEvent = event.getAction();

            switch (dragEvent) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    android.util.Log.e("eciver ", "dragListener_holeScreen.ACTION_DRAG_ENTERED");
                    Animation animation1 = AnimationUtils.loadAnimation(LockScreenActivity.this , R.anim.fadein);
                    Animation animation_shadow = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.fadout);

                    ll_loadmore.startAnimation(animation1);
                    ll_lock_shadow.startAnimation(animation_shadow);
                    // One Animation instance is started on both shadow views, so they fade
                    // together on the same timing.
                    ll_read_shadow.startAnimation(animation_shadow);
                    ll_shadow.startAnimation(animation1);

                    ll_loadmore.setVisibility(View.VISIBLE);
                    ll_lock_shadow.setVisibility(View.GONE);
                    ll_read_shadow.setVisibility(View.GONE);
                    ll_shadow.setVisibility(View.VISIBLE);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    android.util.Log.e("eciver ", "dragListener_holeScreen.ACTION_DRAG_EXITED");

                    Animation animation3 = AnimationUtils.loadAnimation(LockScreenActivity.this , R.anim.fadout);
                    Animation animation4 = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.fadein);

                    ll_loadmore.startAnimation(animation3);
                    ll_lock_shadow.startAnimation(animation4);
                    ll_read_shadow.startAnimation(animation4);
                    ll_shadow.startAnimation(animation3);

                    ll_loadmore.setVisibility(View.GONE);
                    ll_lock_shadow.setVisibility(View.VISIBLE);
                    ll_read_shadow.setVisibility(View.VISIBLE);
                    ll_shadow.setVisibility(View.GONE);
                    btn_circle.setVisibility(View.VISIBLE);

                    Resources res2 = getResources();
                    btn_circle.setImageDrawable(res2.getDrawable(R.drawable.wizlock_vav_for_screan_min));

                    // The field animation2 must already be loaded before any drag reaches this
                    // point. Otherwise startAnimation receives null.
                    btn_circle.startAnimation(animation2);
                    break;

                case DragEvent.ACTION_DROP:
                    android.util.Log.e("eciver ", "dragListener_holeScreen.ACTION_DROP");
                    Animation animation5 = AnimationUtils.loadAnimation(LockScreenActivity.this , R.anim.fadout);
                    Animation animation6 = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.fadein);

                    ll_loadmore.startAnimation(animation5);
                    ll_lock_shadow.startAnimation(animation6);
                    ll_read_shadow.startAnimation(animation6);
                    ll_shadow.startAnimation(animation5);

                    ll_loadmore.setVisibility(View.GONE);
                    ll_lock_shadow.setVisibility(View.VISIBLE);
                    ll_read_shadow.setVisibility(View.VISIBLE);
                    ll_shadow.setVisibility(View.GONE);
                    // The circle is made visible again here because a drop ends the drag, and the
                    // circle must be shown again wherever it ends.
                    btn_circle.setVisibility(View.VISIBLE);
                    Resources res3 = getResources();
                    btn_circle.setImageDrawable(res3.getDrawable(R.drawable.wizlock_vav_for_screan_min));
                    btn_circle.startAnimation(animation2);
                    break;
                default:
                    break;
            }
            // Returning true for every action, including ACTION_DRAG_STARTED, keeps this view
            // registered for the rest of the drag. Returning false on start would stop the later
            // ENTERED, EXITED and DROP events.
            return true;
        }
    };

    // Dropping on the unlock target unlocks and closes the lock screen.
    View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int dragEvent = event.getAction();

            switch (dragEvent) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                    // The blink runs only while the drag is over the target. EXITED and DROP clear
                    // it.
                    Animation animation = AnimationUtils.loadAnimation(LockScreenActivity.this ,R.anim.blink);
                    btnUnlock.startAnimation(animation);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    btnUnlock.clearAnimation();
                    break;
                case DragEvent.ACTION_DROP:
                    // Order matters: restore the keyguard, release the lock, then finish. finish()
                    // only schedules the activity's end, so clearAnimation on the next lines still
                    // runs.
                    enableKeyguard();
                    mLockscreenUtils.unlock(LockScreenActivity.this);
                    finish();
                    btnUnlock.clearAnimation();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    // Dropping on the read target opens the details of the selected advertisement.
    View.OnDragListener dragListener_read = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int dragEvent = event.getAction();

            switch (dragEvent) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                    Animation animation1 = AnimationUtils.loadAnimation(LockScreenActivity.this , R.anim.blink);
                    btn_read.startAnimation(animation1);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    btn_read.clearAnimation();
                    break;
                case DragEvent.ACTION_DROP:

                    // Without a connection, only the error dialog is shown and nothing is read
                    // from preferences. The reset of the circle and the overlay below still runs
                    // in both cases.
                    if (!NetworkManager.isConnected(LockScreenActivity.this)) {
                        InternetErrorDialog("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. لطفا بررسی نمایید.");
                    } else {

                        // "MyData" is opened with mode 0, which is Context.MODE_PRIVATE.
                        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                        // Both keys fall back to "-1" when nothing has been selected yet, and that
                        // "-1" is then used as the id and the content.
                        final  String ADV_ID = sharedPreferences.getString("selectedId" ,  "-1");
                        final  String ADV_Content = sharedPreferences.getString("selectedContent" ,  "-1");

                        // These flags are set before the detail layout is shown, so that code
                        // reading them afterwards sees the new state.
                        MustFinish = true;

                        setting.dontopenlock = true;
                        isfromform = false;

                        AdvId = ADV_ID;
                        Image1 = Image1;
                        Image2 = Image2;
                        Image3 = Image2;
                        main_detail = ADV_Content;
                        // The selected content is carried in main_detail. AdvContent is reset to
                        // the "-1" sentinel.
                        AdvContent = "-1";
                        // The lock view is hidden before one of the two information layouts is
                        // shown, so only one of them is visible at a time.
                        ll_lockscreen_new.setVisibility(View.GONE);

                        // ADV_TYPE must be non-null here, or equals throws. "questionans" selects
                        // the second information layout and Initialize2; every other type uses
                        // Initialize.
                        if (!ADV_TYPE.equals("questionans")) {
                            ll_information_new.setVisibility(View.VISIBLE);
                            Initialize();
                        } else {
                            ll_information_new2.setVisibility(View.VISIBLE);
                            Initialize2();
                        }

                    }

                    // This line runs before the local animation2 below is declared, so it still
                    // starts the field animation2 on btn_circle. From the next line on, the local
                    // fadeout animation hides the field. Renaming or moving either one changes
                    // which animation plays where.
                    btn_circle.startAnimation(animation2);
                    Animation animation2 = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.fadout);
                    ll_loadmore.startAnimation(animation2);
                    ll_shadow.startAnimation(animation2);

                    // Whatever happened to the drop, the overlay and the "load more" area are
                    // hidden and the circle is restored. The next drag starts from the same state.
                    ll_loadmore.setVisibility(View.GONE);
                    ll_shadow.setVisibility(View.GONE);
                    btn_circle.setVisibility(View.VISIBLE);

                    Resources res1 = getResources();
                    btn_circle.setImageDrawable(res1.getDrawable(R.drawable.wizlock_vav_for_screan_min));

                    btn_read.clearAnimation();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    // Dropping on the camera target opens the camera and unlocks.
    View.OnDragListener dragListener_camera = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int dragEvent = event.getAction();

            switch (dragEvent) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                    Animation animation1 = AnimationUtils.loadAnimation(LockScreenActivity.this ,R.anim.blink);
                    ll_camera.startAnimation(animation1);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    ll_camera.clearAnimation();
                    break;
                case DragEvent.ACTION_DROP:
                    // The camera activity is started before this one finishes, so it comes up in
                    // place of the lock screen instead of after it.
                    Intent i = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                    startActivity(i);

                    enableKeyguard();
                    mLockscreenUtils.unlock(LockScreenActivity.this);
                    finish();
                    ll_camera.clearAnimation();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    // Dropping on the star target adds the selected advertisement to the favorites.
    View.OnDragListener dragListener_star = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int dragEvent = event.getAction();

            switch (dragEvent) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                    Animation animation1 = AnimationUtils.loadAnimation(LockScreenActivity.this ,R.anim.blink);
                    ll_favorite.startAnimation(animation1);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    ll_favorite.clearAnimation();
                    break;
                case DragEvent.ACTION_DROP:

                    if (!NetworkManager.isConnected(LockScreenActivity.this)) {
                        InternetErrorDialog("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. لطفا بررسی نمایید.");
                    } else {
                        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                        // Falls back to "-1" when no advertisement id has been stored under
                        // "selectedId".
                        final  String ADV_ID = sharedPreferences.getString("selectedId" ,  "-1");
                        // The favorite request is sent only when a connection is present.
                        ActionAddToFavorite(ADV_ID,true);
                    }

                    // As in the read listener, this uses the field animation2 because the local
                    // fadeout declared on the next line is not yet in scope.
                    btn_circle.startAnimation(animation2);
                    Animation animation2 = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.fadout);
                    ll_loadmore.startAnimation(animation2);
                    ll_shadow.startAnimation(animation2);

                    ll_loadmore.setVisibility(View.GONE);
                    ll_shadow.setVisibility(View.GONE);
                    btn_circle.setVisibility(View.VISIBLE);

                    Resources res1 = getResources();
                    btn_circle.setImageDrawable(res1.getDrawable(R.drawable.wizlock_vav_for_screan_min));

                    ll_favorite.clearAnimation();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    ProgressBar progressBar_waiting = null;
    CircularProgressBar circularProgressBar = null;
    int totaladv = 1;
    int returnId = -1;
    /**
     * Stays false until it is set elsewhere in this class.
     */
    boolean backCalled = false;
    String ADV_NAME = "";
    String DV_ADV_TYPE = "";
    private boolean stopListening = false;
    BroadcastReceiver br = null;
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
    private PhoneStateListener phoneStateListener = null;
    private int callBackDepth = 0;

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

        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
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
                    phoneStateListener = new StateListener();
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                } catch (Exception e) {
                }
            }


            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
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
            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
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
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        boolean isGif = sharedPreferences.getBoolean("ISGIF", true);
        if (isGif) {
            // ISGIF defaults to true, so the animated image is shown only on the first call and
            // the flag is then stored as false.
            isfirstGif = true;
            imageView = (ImageView) findViewById(R.id.imageView_gif);
            imageView.setVisibility(View.VISIBLE);
            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
            this.editor = sharedPreferences.edit();
            this.editor.putBoolean("ISGIF", false);
            this.editor.commit();
        }

        Gson gson = new Gson();
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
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
                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    boolean SP_setting_checcked = sharedPreferences.getBoolean("setting_checcked", true);
                    if (!SP_setting_checcked) {
                        finish();
                    } else {

                        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        w1 = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                                | PowerManager.ON_AFTER_RELEASE, "My Tag");
                        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                        boolean off_call = sharedPreferences.getBoolean("off_call", false);
                        // An empty lastDate means no earlier visit is recorded. Both branches
                        // store the current date, so the next call measures from now.
                        String lastDate = sharedPreferences.getString("lastDate", "");
                        String currentDate = getDateTime();

                        if (!lastDate.equals("")) {

                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            this.editor = sharedPreferences.edit();
                            this.editor.putString("lastDate", currentDate);
                            this.editor.commit();

                            long diff = printDifferenceMillisecond(getdatefromstring(lastDate), getdatefromstring(currentDate));

                        } else {
                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            this.editor = sharedPreferences.edit();
                            this.editor.putString("lastDate", currentDate);
                            this.editor.commit();
                        }


                        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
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
                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
                editor.putBoolean("message_Intro", true);
                editor.commit();
            }
        });
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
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

        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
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

    /**
     * The client must be connected before indexing starts.
     */
    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void MySms(String number, String message) {
        if (tv_message != null) {
            tv_message.setVisibility(android.view.View.VISIBLE);
            Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.slide_in_left);
            tv_message.startAnimation(animation1);
            tv_message.setVisibility(android.view.View.VISIBLE);

        }
    }


    @Override
    protected void onUserLeaveHint() {
        Log.d("onUserLeaveHint", "Home button pressed");
        unlockHomeButton();
        super.onUserLeaveHint();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.e("eciver ", "dispatchKeyEvent");
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Log.e("eciver ", "KEYCODE_BACK");
            if (canUse && !exitUsed) {
                // A questionans ad can be left by Back only while it is not completed.
                if (ADV_TYPE.equals("questionans")) {
                    if (!isCompleted) {
                        exitByBackKey();
                    }
                } else {
                    // Other ads close directly once a score was added, they expired or no points
                    // remain. Otherwise exitByBackKey decides.
                    if (isscoreadded || isexpired || nopoints) {

                        if (!isfromform) {
                            disableKeyguard();
                            enableKeyguard();
                        }
                        // This is cleared after enableKeyguard, so a set dontopenlock still
                        // suppresses re-enabling on this exit.
                        setting.dontopenlock = false;
                        finish();
                        if (Count != null) {
                            Count.cancel();
                        }
                        overridePendingTransition(R.anim.slide_in_left,
                                R.anim.slide_out_right);


                    } else {
                        exitByBackKey();
                    }
                }
            } else {
                if (!exitUsed) {
                    if (ADV_TYPE.equals("questionans") && canUse && !exitUsed) {
                        if (!isCompleted && !exitUsed) {
                            exitByBackKey();
                        }
                    } else {
                        finish();
                    }
                }
            }


            return true;
        } else if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
                || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
            return false;
        } else if ((event.getKeyCode() == KeyEvent.KEYCODE_HOME)
                || (event.getKeyCode() == KeyEvent.KEYCODE_POWER)) {
            return true;
        }

        return false;
    }

    @Override
    public void onLockStatusChanged(boolean isLocked) {
        // Only an unlock event acts. Locking needs no response.
        if (!isLocked) {
            unlockDevice();
        }
    }

    public void lockHomeButton() {
        mLockscreenUtils.lock(this);
    }

    public void unlockHomeButton() {
        enableKeyguard();
        mLockscreenUtils.unlock(this);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
        // MustFinish is one-shot: it is cleared before finishing so a later stop does not finish
        // again.
        if (MustFinish) {
            MustFinish = false;
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                // Landscape hides the scroll content and stretches the video to the full display.
                island = true;
                sc_content.setVisibility(android.view.View.GONE);
                RelativeLayout RL = (RelativeLayout) findViewById(R.id.RelativeLayout_video_size);
                RL.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;


                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myVideoView.getLayoutParams();
                params.width = metrics.widthPixels;
                params.height = metrics.heightPixels;
                params.leftMargin = 0;
                myVideoView.setLayoutParams(params);
            } else {
                island = false;
                sc_content.setVisibility(android.view.View.VISIBLE);
                final float scale = this.getResources().getDisplayMetrics().density;
                int SizeOfVideo = Integer.parseInt(getString(R.string.sizeOfVideo));
                // Converts the dp size from the string resource to pixels, rounding to nearest.
                // E.g. 200 dp at density 1.5 gives 300 px.
                int pixels = (int) (SizeOfVideo * scale + 0.5f);

                RelativeLayout RL = (RelativeLayout) findViewById(R.id.RelativeLayout_video_size);
                RL.getLayoutParams().height = pixels;


                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myVideoView.getLayoutParams();
                // This truncates rather than rounds, so it can be one pixel below the container
                // height.
                params.height = (int) (SizeOfVideo * metrics.density);
                myVideoView.setLayoutParams(params);
            }
        } catch (Exception e) {

        }
    }

    private void disableKeyguard() {
        if (setting.mKL != null) {
            setting.mKL.disableKeyguard();
        }

    }

    private void enableKeyguard() {

        if (!setting.dontopenlock && setting.mKL != null) {
            setting.mKL.reenableKeyguard();
        }
    }

    private void unlockDevice() {
        enableKeyguard();
        finish();
    }

    /**
     * Picks a random list index and stores it under "reandom" in MyData, so the next call never
     * returns the same index twice in a row. An empty list makes nextInt throw.
     */
    public String randomnumber() {
        Random rand = new Random();
        int n = 0;
        n = rand.nextInt(setting.advertizeSubgroupListLockScreen.size());
        if (n == setting.advertizeSubgroupListLockScreen.size()) {
            n--;
        }
        int selected = n;
        sharedPreferences = getSharedPreferences("MyData", MODE_PRIVATE);
        String LR = sharedPreferences.getString("reandom", "-1");
        // avoid picking the same advertisement twice in a row
        if (LR.equals("" + selected)) {
            return randomnumber();
        }
        sharedPreferences = getSharedPreferences("MyData", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("reandom", String.valueOf(selected));
        editor.commit();
        return "" + selected;
    }

    /**
     * Returns whole seconds from date2 to date1, truncated toward zero and negative when date1 is
     * earlier, e.g. a 2500 ms gap gives 2.
     */
    private long substractDates(Date date1, Date date2, java.text.SimpleDateFormat simpleDateFormat) {
        long restDatesinMillis = date1.getTime() - date2.getTime();
        Date restDate = new Date(restDatesinMillis);
        return restDatesinMillis / 1000;
    }

    /**
     * Returns null if building the dialog throws.
     */
    public ProgressDialog Ready(final String Title_Adv) {
        try {
            dialog = new ProgressDialog(this);
            // show() comes before setContentView because ProgressDialog installs its own layout
            // when first shown, which would replace layout_waiting.
            dialog.show();
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.layout_waiting);
            LinearLayout ll_Next = (LinearLayout) dialog.findViewById(R.id.linearLayout_yes);
            LinearLayout ll_Preview = (LinearLayout) dialog.findViewById(R.id.linearLayout_no);

            ImageView iv_close = (ImageView) dialog.findViewById(R.id.image_close);

            TextView tv_title = (TextView) dialog.findViewById(R.id.txt_dia);
            progressBar_waiting = (ProgressBar) dialog.findViewById(R.id.progressBar_waiting);
            circularProgressBar = (CircularProgressBar) dialog.findViewById(R.id.CircularProgressbar);
            progressBar_waiting.setMax(100);
            progressBar_waiting.setProgress(0);
            circularProgressBar.setProgress(0f);
            tv_title.setText(Title_Adv + "\n" + "شکیبا باشید...");

            iv_close.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {

                    // Cancels the download tagged "ImageDowunload" so it doesn't outlive the
                    // closed screen.
                    AndroidNetworking.forceCancel("ImageDowunload");
                    finish();
                    dialog.dismiss();
                }
            });

            ll_Preview.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Steps Index back by 2 with wraparound. E.g. with 5 entries, Index "1" gives
                    // 4 and "0" gives 3. A non-numeric value throws here, outside the try in
                    // Ready.
                    sharedPreferences = getSharedPreferences("MyData", MODE_PRIVATE);
                    String LR = sharedPreferences.getString("Index", "-1");
                    int i = Integer.parseInt(LR) - 2;
                    int newIndex = Integer.parseInt(LR) - 2;
                    if (newIndex < 0) {
                        if (newIndex == -1) {
                            newIndex = setting.advertizeSubgroupListLockScreen.size() - 1;
                        } else {
                            newIndex = setting.advertizeSubgroupListLockScreen.size() - 2;
                        }
                    }
                    editor = sharedPreferences.edit();
                    editor.putString("Index", String.valueOf(newIndex));
                    editor.commit();
                    dialog.dismiss();
                }
            });

            ll_Next.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    change_callBack(1);
                    dialog.dismiss();
                }
            });
            return dialog;
        } catch (Exception ex) {

            String message = ex.getMessage().toString();
        }
        return null;
    }

    /**
     * Walks forward from id, wrapping to 0, until an entry whose image file exists is found or
     * totaladv reaches the list size. returnId holds the index last examined, and any Exception
     * gives -1.
     */
    public int selectImageexist(int id) {
        try {
            returnId = id;
            // Entries with DB flag 5 set skip the file check and return id unchanged.
            if (!setting.advertizeSubgroupListLockScreen.get(id).DB.get(5)) {
                if (setting.advertizeSubgroupListLockScreen.get(id).DS.get(4) != null) {
                    String Image = setting.advertizeSubgroupListLockScreen.get(id).DS.get(4).substring(setting.advertizeSubgroupListLockScreen.get(id).DS.get(4).
                            lastIndexOf("/") + 1);
                    Image1 = Image;
                }


                // If DS entry 4 is null, Image1 keeps the file name from an earlier call.
                File file = new File(Environment.getExternalStorageDirectory() +
                        File.separator + ".WizLock" + File.separator + Image1);
                boolean exists = file.exists();

                // image not downloaded yet: move on to the next advertisement, wrapping around
                if (!exists) {
                    // totaladv is a field that is not reset here, so it counts entries tried
                    // across calls. E.g. with 3 entries and a start at 2, a missing file moves to
                    // 0 with totaladv 2.
                    if (totaladv != setting.advertizeSubgroupListLockScreen.size()) {
                        if (id >= setting.advertizeSubgroupListLockScreen.size() - 1) {
                            totaladv++;
                            id = 0;
                            returnId = 0;
                            selectImageexist(0);
                        } else {
                            totaladv++;
                            id = id + 1;
                            returnId = id;
                            selectImageexist(id);
                        }
                    }

                } else {
                    returnId = id;
                }
            }
        } catch (Exception ex) {
            return -1;
        } catch (Throwable ex) {
        }
        return id;
    }

    /**
     * Chooses and displays the next item. step is read only when rewinding after backCalled: a
     * negative step sends the rewind to the end of the list. Every retry path, including the outer
     * catch, calls this method again with step 1 through retryCallBack, at most once per list
     * entry along one chain of calls, and then closes the screen.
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
                    if (advertizeSubgroupList1 == null)
                        advertizeSubgroupList1 = new ArrayList<AndroidDataItems>();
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
                        if (advertizeSubgroupList == null)
                            advertizeSubgroupList = new ArrayList<AndroidDataItems>();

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
                        int addedCount = 0;
                        // LastCount goes up here and again on the same-day branch, and it is saved
                        // only there. Example: stored 4 is saved as 6.
                        LastCount++;
                        // Batch size example: 10 items and Parts 3 give 3 items per batch.
                        addedCount = advertizeSubgroupListAll.size() / sharedPreferences.getInt("Parts", 1);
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
                                for (; i < advertizeSubgroupListAll.size() && i < (LastIndex + addedCount); i++) {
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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

                        retryCallBack();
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
                retryCallBack();
            }


        } catch (Exception ex) {
            ex.getMessage().toString();

            // Any exception in the steps above retries with step 1.
            retryCallBack();
        }


    }

    // Retries change_callBack at most once per list entry along one chain of calls.
    private void retryCallBack() {
        if (callBackDepth < setting.advertizeSubgroupListLockScreen.size()) {
            callBackDepth++;
            try {
                change_callBack(1);
            } finally {
                callBackDepth--;
            }
        } else {
            finish();
        }
    }

    // Only the first path is deleted; the second argument is not used.
    private void deleteFile(String imei, String phn) {
        try {

            new File(imei).delete();
        } catch (Exception e) {

        }
    }
    @Override
    protected void onDestroy() {
        // Timers and the page task are cancelled first so none of them fires on a destroyed
        // activity.
        if (yourCountDownTimer != null)
            yourCountDownTimer.cancel();
        if (timer != null)
            timer.cancel();
        if (switchPageTask != null)
            switchPageTask.cancel();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        Log.e("eciver ", "onDestroy");
        super.onDestroy();
        // Requests still pending under the tags "tag" and "html" are dropped along with the
        // screen.
        AndroidNetworking.forceCancel("tag");
        AndroidNetworking.forceCancel("html");
        enableKeyguard();
        if (phoneStateListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        // Cleared with commit(), which writes synchronously, so the stored flag reads false before
        // teardown goes on.
        editor = sharedPreferences.edit();
        editor.putBoolean("IN_LOCKACTIVITY", false);
        editor.commit();

        if (Count != null) Count.cancel();
        // Any failure here is swallowed so that finish() below still runs.
        try {
            // 0 = VISIBLE, 8 = GONE
            iv_Play_sound.setVisibility(View.VISIBLE);
            iv_Stop_sound.setVisibility(View.GONE);
            if (mediaPlayer != null)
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
        } catch (Exception e1) {
        }
        finish();
    }
    public void ActionAddToFavorite(String wID, boolean isFavorite) {
        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add(wID);
        data.DB = new ArrayList<Boolean>();
        data.DB.add(isFavorite);
        // Request 107 carries the item id in DS and the favourite state in DB.
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementFavorite, data);
        // ws always holds the newest connector, and beforeRequestSended hands that one to Ready.
        ws = new WebServiceConnector(param, LockScreenActivity.this);
        ws.execute(param);
    }

    private void ActionRefreshData() {
        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add("list");
        data.DI = new ArrayList<Long>();
        data.DI.add(0l);
        data.DI.add(1l);
        data.DB = new ArrayList<Boolean>();
        data.DB.add(false);
        // Request 104 sends "list", DI values 0 and 1, and DB false.
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementList, data);
        ws = new WebServiceConnector(param, LockScreenActivity.this);
        ws.execute(param);
    }

    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {
        // No progress dialog for requests 107 and 106
        if (reqItem.Id != 107L && reqItem.Id != 106L) {
          dialog2 = CustomProgressDialog.Ready(LockScreenActivity.this, ws);
        }
    }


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
                case DBProvider.RequestType_AdvertisementFavorite:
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
                case DBProvider.RequestType_SendAdvVisitLog:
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
                case DBProvider.RequestType_AdvertisementList:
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
                                    // other is drained in groups of its own count. A group whose
                                    // count is zero or less is left out, so the loop still ends.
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
                                            if ((freeCount > 0 && list1_free.size() > 0) || (moneyCount > 0 && list1_Monetary.size() > 0)) {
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
                                            if ((freeCount > 0 && list1_free.size() > 0) || (moneyCount > 0 && list1_Monetary.size() > 0)) {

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
                                        // goes to the lock screen at once, as a separate copy of
                                        // the list.
                                        setting.advertizeSubgroupListLockScreen = new ArrayList<>(setting.advertizeSubgroupList);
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

                case DBProvider.RequestType_SendAnswer:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        ActionAdvVisited2(AdvId);
                    }
                    break;


                case DBProvider.RequestType_SaveUserProfile:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        editor.putBoolean("MyProfile", true);
                        editor.commit();
                        MainMessagesDialog("", "بستن", resItem.RS);

                        if ("text"
                                .equals(sharedPreferences.getString("TYPE",
                                        "")) || "banner".equals(sharedPreferences.getString(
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

                case DBProvider.RequestType_GetSubCityInfo:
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
                case DBProvider.RequestType_GetCaptchaInfo:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {

                        if ("text".equals(sharedPreferences.getString(
                                "TYPE", ""))) {
                            // The timer runs only for text and banner ads; the captcha dialog is
                            // dismissed on success either way.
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
                        } else if ("banner".equals(sharedPreferences.getString("TYPE",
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

                case DBProvider.RequestType_GetUserProfile:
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
                            tv_date_information.setText(resItem.DS.get(2) == null ? "روز / ماه / سال" : resItem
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

                case DBProvider.RequestType_AdvertisementVisitCompleted:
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

                case DBProvider.RequestType_GetCoponRecord:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        SyraVo.simpleMessageBoxRegister2(resItem.RS, this);
                    }
                    break;

                case DBProvider.RequestType_AdvertisementInfo:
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
                                    String CurrentString = resItem.DS.get(4).toString();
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
                                            String CurrentString = resItem.DS.get(4).toString();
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
                                            String CurrentString = Environment.getExternalStorageDirectory()
                                                    + File.separator + ".WizLock" + File.separator + Image1;
                                            Uri uri = Uri.fromFile(new File(CurrentString));

                                            // Glide's disk and memory caches are bypassed, so a
                                            // file replaced under the same name is read fresh.
                                            Glide.with(this).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(iv_main_big);
                                        }
                                    } else {
                                        String CurrentString = Environment.getExternalStorageDirectory()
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
                                    String CurrentString = resItem.DS.get(15).toString();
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
                                            String CurrentString = resItem.DS.get(15).toString();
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
                                            String CurrentString = Environment.getExternalStorageDirectory()
                                                    + File.separator + ".WizLock" + File.separator + Image2;
                                            Uri uri = Uri.fromFile(new File(CurrentString));

                                            Glide.with(this).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(iv_main);
                                        }
                                    } else {
                                        String CurrentString = Environment.getExternalStorageDirectory()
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
                            // An incomplete profile (DB 1 false) holds the text countdown that loading the page starts.
                            isneedprofile = !resItem.DB.get(1);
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

	private void StartListenSMS(){
		try {
			stopListening=false;

			IntentFilter fp = new IntentFilter();
			fp.addAction("android.provider.Telephony.SMS_RECEIVED");
			fp.setPriority(999);

			br= new BroadcastReceiver(){
				@Override
				public void onReceive(Context context,Intent intent) {
					Bundle intentExtras = intent.getExtras();
					if (intentExtras != null) {
						Object[] sms = (Object[]) intentExtras.get("pdus");

						if(sms.length>0){
							tv_message.setVisibility(View.VISIBLE);
							Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
							tv_message.startAnimation(animation);
						}
					}
				}
			};
			this.registerReceiver(br,fp);
		}catch(Exception ex){

		}
	}

	public void openInbox() {
		final String APPLICATION_NAME = "com.android.mms";

		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			List<ResolveInfo> resolveinfo_list = getPackageManager().queryIntentActivities(intent, 0);
			for (ResolveInfo info : resolveinfo_list) {
				if (info.activityInfo.packageName.equalsIgnoreCase(APPLICATION_NAME)) {
					launchComponent(info.activityInfo.packageName, info.activityInfo.name);
					break;
				}
			}
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(getApplicationContext(), "There was a problem loading the application: " + APPLICATION_NAME, Toast.LENGTH_SHORT).show();
		}
	}

	private void launchComponent(String packageName, String name) {
		Intent launch_intent = new Intent(Intent.ACTION_MAIN);
		launch_intent.addCategory(Intent.CATEGORY_LAUNCHER);
		launch_intent.setComponent(new ComponentName(packageName, name));
		launch_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(launch_intent);
	}

	public void generateNoteOnSD(Context context, String sFileName, String sBody){
	}
	private void writeToFile(String data,Context context) {
		try {
			File sdCard = Environment.getExternalStorageDirectory();
			File dir = new File(sdCard, "TestMyApp.txt");
			if (!dir.exists()) {

				final File dirz = new File(sdCard, "TestMyApp.txt");
				dirz.mkdir();

				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("TestMyApp.txt", Context.MODE_PRIVATE));
				outputStreamWriter.write(data);
				outputStreamWriter.close();
			}
			else
			{
				OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("TestMyApp.txt", Context.MODE_PRIVATE));
				outputStreamWriter.write(data);
				outputStreamWriter.close();
			}
		}
		catch (IOException e) {
		}
	}

	private String readFromFile(Context context) {

		String ret = "";

		try {
			InputStream inputStream = context.openFileInput("TestMyApp.txt");

			if ( inputStream != null ) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ( (receiveString = bufferedReader.readLine()) != null ) {
					stringBuilder.append(receiveString);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		}
		catch (FileNotFoundException e) {
		}
		catch (IOException e) {
		}

		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Animation animation_shadow = AnimationUtils.loadAnimation(LockScreenActivity.this,
						R.anim.fadein);


				sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
				boolean SP_setting_style = sharedPreferences.getBoolean("setting_style", true);

				if (!SP_setting_style) {
					ll_style_two.startAnimation(animation_shadow);
					ll_style_two.setVisibility(View.VISIBLE);
					ll_main_layout.setVisibility(View.GONE);

				}
				break;

			case MotionEvent.ACTION_UP:

				Animation animation = AnimationUtils.loadAnimation(LockScreenActivity.this,
						R.anim.fadout);

				sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);

				boolean SP_setting_style1 = sharedPreferences.getBoolean("setting_style", true);


				if (!SP_setting_style1) {

					ll_style_two.startAnimation(animation);
					ll_style_two.setVisibility(View.GONE);
					ll_main_layout.setVisibility(View.GONE);
				}
				break;
		}


		if (gesture.onTouchEvent(event)) {
			return true;
		} else
			return super.onTouchEvent(event);


	}

	private void onRight() {

		try {

			sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
			boolean SP_setting_style = sharedPreferences.getBoolean("setting_style", true);

			if(SP_setting_style) {

				backCalled = true;
				UsingFinger = true;


				ll_main_layout.setVisibility(View.VISIBLE);
				ll_style_two.setVisibility(View.GONE);

				if (!NetworkManager.isConnected(this))
				{
					Animation anim_out = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.fadout);


					InternetErrorDialog("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. لطفا بررسی نمایید.");

				} else {
					sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
					String ADV_ID = sharedPreferences.getString("selectedId", "-1");
					String ADV_Content = sharedPreferences.getString("selectedContent", "-1");


					MustFinish = true;

					setting.dontopenlock = true;

					isfromform = false;
					AdvId = ADV_ID;
					AdvContent = "-1";
					Image1 = Image1;
					Image2 = Image2;
					Image3 = Image2;
					main_detail = ADV_Content;
					ll_lockscreen_new.setVisibility(View.GONE);
					if (!ADV_TYPE.equals("questionans")) {
						ll_information_new.setVisibility(View.VISIBLE);
						Initialize();
					} else {
						ll_information_new2.setVisibility(View.VISIBLE);
						Initialize2();
					}

				}


				btn_circle.startAnimation(animation2);
				Animation anim_out = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.fadout);
				ll_loadmore.startAnimation(anim_out);
				ll_shadow.startAnimation(anim_out);
				ll_loadmore.setVisibility(View.GONE);
				ll_shadow.setVisibility(View.GONE);
				btn_circle.setVisibility(View.VISIBLE);
				final Resources resources = getResources();
				btn_circle.setImageDrawable(resources.getDrawable(R.drawable.wizlock_vav_for_screan_min));
				btn_read.clearAnimation();
			}
			else
			{
				ll_main_layout.setVisibility(View.GONE);
				ll_style_two.setVisibility(View.VISIBLE);
				if (!NetworkManager.isConnected(this))
				{

					Animation animation = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.fadout);
					ll_style_two.startAnimation(animation);
					ll_style_two.setVisibility(View.GONE);
					ll_main_layout.setVisibility(View.GONE);
					InternetErrorDialog("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. لطفا بررسی نمایید.");


				}

				else
				{
					sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
					String ADV_ID = sharedPreferences.getString("selectedId", "-1");
					String ADV_Content = sharedPreferences.getString("selectedContent", "-1");
					Intent intent = new Intent(this, InformationActivity.class);
					intent.putExtra("isfromform", false);
					intent.putExtra("ADV_ID", ADV_ID);
					intent.putExtra("ADV_Content", ADV_Content);
					intent.putExtra("ADV_CONTENT", "-1");
					intent.putExtra("Image1", Image1);
					intent.putExtra("Image2", Image2);
					intent.putExtra("Image3", Image3);
					startActivity(intent);
					finish();
				}


				btn_circle.startAnimation(animation2);
				Animation anim_out = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.fadout);
				ll_loadmore.startAnimation(anim_out);
				ll_shadow.startAnimation(anim_out);
				ll_loadmore.setVisibility(View.GONE);
				ll_shadow.setVisibility(View.GONE);
				btn_circle.setVisibility(View.VISIBLE);
				final Resources resources = getResources();
				btn_circle.setImageDrawable(resources.getDrawable(R.drawable.wizlock_vav_for_screan_min));
				btn_read.clearAnimation();

			}
		}catch(Exception ex){

		}
	}

	private void onBOTTOM() {


		try {
			sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
			boolean SP_setting_style = sharedPreferences.getBoolean("setting_style", true);

			if (SP_setting_style) {
				backCalled = true;
				UsingFinger = true;


				ll_main_layout.setVisibility(View.VISIBLE);
				ll_style_two.setVisibility(View.GONE);


				sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
				String LR = sharedPreferences.getString("Index", "-1");
				// step two entries back, wrapping around to the end of the list
				int checker = Integer.parseInt(LR) - 2;
				int l;
				if (checker < 0) {
					if (checker == (-1)) {
						l = setting.advertizeSubgroupListLockScreen.size() - 1;
					} else {
						l = setting.advertizeSubgroupListLockScreen.size() - 2;
					}
					checker = l;
				}


				String checker1 = setting.advertizeSubgroupListLockScreen.get(checker).DS.get(4).substring(setting.advertizeSubgroupListLockScreen.get(checker).DS.get(4).lastIndexOf("/") + 1);
				File file2 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + checker1);

				if (file2.exists() || NetworkManager.isConnected(this)) {
					l = Integer.parseInt(LR) - 2;
					if (l < 0) {
						if (l == (-1)) {
							l = setting.advertizeSubgroupListLockScreen.size() - 1;
						} else {
							l = setting.advertizeSubgroupListLockScreen.size() - 2;
						}
					}

					editor = sharedPreferences.edit();
					editor.putString("Index", String.valueOf(l));
					editor.commit();
					change_callBack(1);

				} else {
					checker = checker + 1;
					editor = sharedPreferences.edit();
					editor.putString("Index", String.valueOf(checker));
					editor.commit();
					onRight();
				}
			}
			else
			{
				backCalled = true;
				UsingFinger = true;


				ll_main_layout.setVisibility(View.VISIBLE);
				ll_style_two.setVisibility(View.GONE);


				sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
				String LR = sharedPreferences.getString("Index", "-1");
				int checker = Integer.parseInt(LR) - 2;
				int l;
				if (checker < 0) {
					if (checker == (-1)) {
						l = setting.advertizeSubgroupListLockScreen.size() - 1;
					} else {
						l = setting.advertizeSubgroupListLockScreen.size() - 2;
					}
					checker = l;
				}


				String checker1 = setting.advertizeSubgroupListLockScreen.get(checker).DS.get(4).substring(setting.advertizeSubgroupListLockScreen.get(checker).DS.get(4).lastIndexOf("/") + 1);
				File file2 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + checker1);

				if (file2.exists() || NetworkManager.isConnected(this)) {
					l = Integer.parseInt(LR) - 2;
					if (l < 0) {
						if (l == (-1)) {
							l = setting.advertizeSubgroupListLockScreen.size() - 1;
						} else {
							l = setting.advertizeSubgroupListLockScreen.size() - 2;
						}
					}

					editor = sharedPreferences.edit();
					editor.putString("Index", String.valueOf(l));
					editor.commit();
					change_callBack(1);
					ll_main_layout.setVisibility(View.GONE);

				} else {
					checker = checker + 1;
					editor = sharedPreferences.edit();
					editor.putString("Index", String.valueOf(checker));
					editor.commit();
					onRight();
				}
			}
		}catch(Exception ex){

		}
	}

	private void onLeft() {
		sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
		boolean SP_setting_style = sharedPreferences.getBoolean("setting_style", true);

		if(SP_setting_style) {
			UsingFinger = true;


			ll_main_layout.setVisibility(View.VISIBLE);
			ll_style_two.setVisibility(View.GONE);
			unlockHomeButton();
		}
		else
		{
			ll_main_layout.setVisibility(View.GONE);
			ll_style_two.setVisibility(View.VISIBLE);
			unlockHomeButton();
			btnUnlock.clearAnimation();
		}
	}



	private void onTOP() {
		sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
		boolean SP_setting_style = sharedPreferences.getBoolean("setting_style", true);

		if(SP_setting_style) {
			UsingFinger = true;


			ll_main_layout.setVisibility(View.VISIBLE);
			ll_style_two.setVisibility(View.GONE);
			change_callBack(1);
		}
		else
		{
			UsingFinger = true;


			ll_main_layout.setVisibility(View.VISIBLE);
			ll_style_two.setVisibility(View.GONE);
			change_callBack(1);
			ll_main_layout.setVisibility(View.GONE);
		}
	}

	protected void InternetErrorDialog(String Message) {
		final Dialog retryDialog = new Dialog(this);
		try {
			retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		retryDialog.setCancelable(false);
		retryDialog.setContentView(R.layout.custon_connection_error);

		retryDialog.show();

		TextView Title = (TextView) retryDialog.findViewById(R.id.txt_dia);
		Title.setText(Message);

		LinearLayout retry = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_yes);
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
				retryDialog.dismiss();
			}
		});
		LinearLayout exit = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_no);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retryDialog.dismiss();
			}
		});

	}

	public static void ImageViewAnimatedChange(final Context c, final ImageView v, final Uri uri) {
		final Animation anim_out = AnimationUtils.loadAnimation(c, R.anim.fadout);
		final Animation anim_in = AnimationUtils.loadAnimation(c, R.anim.fadein);
		anim_out.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {}
			@Override public void onAnimationRepeat(Animation animation) {}
			@Override public void onAnimationEnd(Animation animation) {
				Glide.with(c).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(v);
				anim_in.setAnimationListener(new Animation.AnimationListener() {
					@Override public void onAnimationStart(Animation animation) {}
					@Override public void onAnimationRepeat(Animation animation) {}
					@Override public void onAnimationEnd(Animation animation) {}
				});
				v.startAnimation(anim_in);
			}
		});
		v.startAnimation(anim_out);
	}

	private String getDate() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		return dateFormat.format(date);
	}

	private String getDateTime() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);
	}

	private String getDateTimeMohandes() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);
	}

	public Date getdatefromstring(String String_date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = dateFormat.parse(String_date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public long printDifference(Date startDate, Date endDate) {


		long different = endDate.getTime() - startDate.getTime();

		long secondsInMilli = 1000;

		long elapsedSeconds = different / secondsInMilli;

		return elapsedSeconds;
	}

	public long printDifferenceMillisecond(Date startDate, Date endDate) {


		long different = endDate.getTime() - startDate.getTime();


		return different;
	}

	protected void message_Intro() {
		final Dialog dialogmessage_Intro = new Dialog(this);
		try {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialogmessage_Intro.getWindow().getAttributes());
			lp.width = width;
			lp.height = height;
			dialogmessage_Intro.getWindow().setAttributes(lp);
			dialogmessage_Intro.requestWindowFeature(Window.FEATURE_NO_TITLE);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		dialogmessage_Intro.setCancelable(false);
		dialogmessage_Intro.setContentView(R.layout.custom_dialog_intro);
		dialogmessage_Intro.getWindow().setBackgroundDrawable(null);
		dialogmessage_Intro.show();

		try {
			iv_back = (ImageView) dialogmessage_Intro.findViewById(R.id.button_back);

			iv_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					dialogmessage_Intro.dismiss();

					sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
					editor = sharedPreferences.edit();
					editor.putBoolean("message_Intro", true);
					editor.commit();
				}
			});


		} catch (Exception ex) {
			String A = ex.getMessage().toString();
		}



	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i("StreamAudioDemo", "prepare finished");
		pd.setMessage("Playing.....");
		mp.start();
	}

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        pd.dismiss();

        // Returning false makes MediaPlayer call onCompletion next, so the dialog is dismissed
        // again and the "Completed" toast is also shown after an error.
        return false;
    }

    public void onCompletion(MediaPlayer mp) {
        pd.dismiss();
        Toast.makeText(getApplicationContext(), "Completed", Toast.LENGTH_LONG).show();
    }

    /**
     * Looks up the views and wires every listener. Any exception partway through is caught and
     * ignored, so the remaining wiring is skipped.
     */
    private void Initialize() {

        try {

            // Without a connection only the error dialog is shown, and none of the views or
            // listeners below are set up.
            if (NetworkManager.isConnected(this) == false) {
                InternetErrorDialog(TextMessages.connectionError);

            } else {
                sc_content = (ScrollView) findViewById(R.id.content);

                horizontalScrollView = (LinearLayout) findViewById(R.id.horizontalScrollView);
                tv_Ben_Deals = (TextView) findViewById(R.id.textView_Ben_Deals);
                ll_notifiy = (LinearLayout) findViewById(R.id.linearLayout_notifiy);
                tv_notifiy = (TextView) findViewById(R.id.textView_notifiy);
                ll_main = (LinearLayout) findViewById(R.id.activity_information);
                rl_thumbnail = (RelativeLayout) findViewById(R.id.RelativeLayout_video_size);
                rl_paly_Sound = (RelativeLayout) findViewById(R.id.RelativeLayout_paly_Sound);
                tv_title_information = (TextView) findViewById(R.id.TextView_title);
                textswitcher = (TextSwitcher) findViewById(R.id.textSwitcher);
                iv_textswither = (ImageView) findViewById(R.id.textSwitcher_bg);
                tv_countdown = (TextView) findViewById(R.id.textview_countdown);


                loadAnimations();
                setFactory();

                tv_Ben_Deals.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // "-1" stands for no ad. The deal action also needs a non-empty bon_id.
                        if (AdvId.equals("-1") == false) {
                        if(bon_id.equals("")==false)
                        {
                            ActionAdvBon(AdvId, bon_id);
                        }

                        }


                    }
                });

                iv_download = (ImageView) findViewById(R.id.download);
                iv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {


                        new AsyncupdateApp().execute(DownloadUrl);


                    }
                });


                iv_Play_sound = (ImageView) findViewById(R.id.imageView_play);
                iv_Stop_sound = (ImageView) findViewById(R.id.imageView_stop);

                iv_Play_video = (ImageView) findViewById(R.id.imageView_Play);
                seekBarProgress = (SeekBar) findViewById(R.id.SeekBarTestPlay);
                seekBarProgress.setVisibility(View.GONE);
                // Progress runs 0 to 100 so the touch handler can read it as a percentage of the
                // media length.
                seekBarProgress.setMax(100);
                seekBarProgress.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (v.getId() == R.id.SeekBarTestPlay) {
                            if (mediaPlayer.isPlaying()) {
                                SeekBar sb = (SeekBar) v;
                                // The percentage is turned into milliseconds by dividing the
                                // length by 100 first, in integer math. For a 245,000 ms file at
                                // progress 40, that gives 2450 * 40 = 98,000 ms. Seeking happens
                                // only while the player is playing.
                                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                                mediaPlayer.seekTo(playPositionInMillisecconds);
                            }
                        }

                        // Returning false leaves the touch to the SeekBar itself, so the thumb
                        // still moves and its progress updates.
                        return false;
                    }
                });
                iv_Play_video.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // playisclicked stops repeated taps from launching the video task more
                        // than once.
                        if (playisclicked == false) {
                            playisclicked = true;
                            // Any sound is stopped before the video starts, so the two do not play
                            // together.
                            stopsound();

                            new AsyncCallVideo().execute(VideoUrl);
                        }

                    }


                });


                iv_Stop_sound.setOnClickListener(new View.OnClickListener() {


                    @TargetApi(16)
                    @Override
                    public void onClick(View v) {
                        stopsound();
                    }
                });
                iv_Play_sound.setOnClickListener(new View.OnClickListener() {


                    @TargetApi(16)
                    @Override
                    public void onClick(View v) {

                        // The play and stop icons swap before streaming starts, so only the stop
                        // icon is visible while sound plays.
                        iv_Stop_sound.setVisibility(View.VISIBLE);
                        iv_Play_sound.setVisibility(View.GONE);

                        StartMusic(SoundUrl);

                    }
                });

                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clockwise);

                iv_main_big = (ImageView) findViewById(R.id.main_Image2);
                iv_telegram = (ImageView) findViewById(R.id.image_telegram);
                iv_instagram = (ImageView) findViewById(R.id.image_instagram);
                iv_instagram.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramLink));
                        startActivity(browserIntent);
                    }
                });
                iv_telegram.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(telegramLink));
                        startActivity(browserIntent);
                    }
                });
                iv_main_big.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        animation2_information = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.fadout);
                        iv_main_big.startAnimation(animation2_information);
                        // The view is hidden right away. The fade-out animation runs on the view
                        // as it disappears.
                        iv_main_big.setVisibility(View.GONE);

                    }
                });
                wv_fake = (WebView) findViewById(R.id.webview_fake);
                wv_main_content = (WebView) findViewById(R.id.webview_main_content);
                wv_main_content.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

                tv_main = (TextView) findViewById(R.id.main_content);


                iv_share = (ImageView) findViewById(R.id.share);
                iv_share.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Sharing and favoriting need a real ad id and canUse.
                        if (AdvId.equals("-1") == false && canUse) {
                            intentMessageOther(message);
                        }

                    }
                });
                iv_unfavorite = (ImageView) findViewById(R.id.unfavorite);
                iv_unfavorite.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (AdvId.equals("-1") == false && canUse) {
                            ActionAddToFavorite(AdvId, false);
                            // The favorite and unfavorite icons swap, so only one of them is
                            // visible after each click.
                            iv_favorite.setVisibility(View.VISIBLE);
                            iv_unfavorite.setVisibility(View.GONE);


                        }
                    }
                });
                iv_favorite = (ImageView) findViewById(R.id.favorite);

                iv_favorite.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AdvId.equals("-1") == false && canUse) {
                            ActionAddToFavorite(AdvId, true);
                            iv_favorite.setVisibility(View.GONE);
                            iv_unfavorite.setVisibility(View.VISIBLE);
                        }


                    }
                });
                iv_close = (ImageView) findViewById(R.id.image_close);
                iv_close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (canUse) {
                            // Closing needs a score already added, an expired ad or no points.
                            // Otherwise the back-key exit path runs instead.
                            if (isscoreadded == true || isexpired == true || nopoints == true) {
                                {
                                    if (!isfromform) {
                                        // The keyguard is disabled and then re-enabled only when
                                        // the screen was not opened from a form.
                                        disableKeyguard();
                                        enableKeyguard();
                                    }

                                    // dontopenlock is cleared before finishing so the lock screen
                                    // is not held open after this activity exits.
                                    setting.dontopenlock = false;
                                    finish();

                                    // Count is cancelled so it does not fire after the activity
                                    // has finished.
                                    if (Count != null) {
                                        Count.cancel();
                                    }


                                    // The slide transition must be set right after finish() for it
                                    // to apply to this exit.
                                    overridePendingTransition(R.anim.slide_in_left,

                                            R.anim.slide_out_right);


                                }

                            } else {
                                exitByBackKey();
                            }
                        }


                    }
                });
                rl_connection_failed = (RelativeLayout) findViewById(R.id.RelativeLayout_connection_failed);
                iv_connection_close = (ImageView) findViewById(R.id.imageview_connection_close);
                iv_refresh = (ImageView) findViewById(R.id.imageview_refresh);


                tv_main.setText(main_detail);


                if (AdvId.equals("-1") == false) {

                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + Image2);
                    String url;

                    if (file.exists()) {
                        url = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + Image2;

                    }


                    // isStoped is cleared before each new ad request and set again only by the
                    // timeout or a failed refresh.
                    isStoped = false;
                    rl_connection_failed.setVisibility(View.GONE);
                    ActionAdvInfo(AdvId);

                    // Shows the connection-failed panel if loading takes longer than 30 seconds
                    yourCountDownTimer = new CountDownTimer(30000, 1000) {

                        // Only onFinish matters, so the 1000 ms ticks do nothing.
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            rl_connection_failed.setVisibility(View.VISIBLE);
                            isStoped = true;
                            // On timeout, pending AndroidNetworking requests tagged "tag" are
                            // cancelled and isStoped is set, marking the load as abandoned.
                            AndroidNetworking.forceCancel("tag");


                        }

                    }.start();


                }
                // Stop starts disabled and play enabled, because nothing is playing yet.
                iv_Stop_sound.setEnabled(false);
                iv_Play_sound.setEnabled(true);

                iv_refresh.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The refresh button checks connectivity again before retrying, and keeps
                        // the failure panel up if there is still no connection.
                        if (!NetworkManager.isConnected(LockScreenActivity.this)) {
                            rl_connection_failed.setVisibility(View.VISIBLE);
                            isStoped = true;
                            InternetErrorDialog(TextMessages.connectionError);
                        } else {
                            isStoped = false;
                            ActionAdvInfo(AdvId);
                            rl_connection_failed.setVisibility(View.GONE);

                            // Each refresh starts its own new 30 second timeout for the repeated
                            // request.
                            yourCountDownTimer = new CountDownTimer(30000, 1000) {

                                public void onTick(long millisUntilFinished) {

                                }

                                public void onFinish() {
                                    rl_connection_failed.setVisibility(View.VISIBLE);
                                    isStoped = true;
                                    AndroidNetworking.forceCancel("tag");


                                }

                            }.start();


                        }
                    }
                });
                iv_connection_close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // This close skips the score, expiry and points check and exits the same
                        // way as the main close button.
                        if (!isfromform) {
                            disableKeyguard();
                            enableKeyguard();
                        }
                        setting.dontopenlock = false;
                        finish();
                        if (Count != null) {
                            Count.cancel();
                        }


                        overridePendingTransition(R.anim.slide_in_left,

                                R.anim.slide_out_right);


                    }
                });


            }
        } catch (Exception e) {

        }
    }

    public void showBigimage() {

        // The big image is shown only when exactly one image URL is set.
        if(setting.IMAGE_URL.size()==1)
        {
            animation2 = AnimationUtils.loadAnimation(this, R.anim.fadein);
            iv_main_big.startAnimation(animation2);

            iv_main_big.setVisibility(View.VISIBLE);
        }


    }
    /**
     * Flags that the exit reminder is showing. Both dialog buttons clear it again.
     */
    protected void exitByBackKey() {
        exitUsed = true;
        final Dialog dialog = new Dialog(LockScreenActivity.this);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The user must pick one of the two buttons, because back and outside taps do not close
        // this dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_information_exit);
        // The banner text depends on the stored ad TYPE. "questionans" leaves the banner's
        // visibility as it was, and any other type hides it.
        if ("video".equals(sharedPreferences.getString("TYPE", ""))) {
            ll_notifiy.setVisibility(View.VISIBLE);
            String info = "برای کسب ویز کامل، باید ویدیو را تا انتها مشاهده نمایید.";
            tv_notifiy.setText(info);
        } else if ("download".equals(sharedPreferences.getString("TYPE", ""))) {
            ll_notifiy.setVisibility(View.VISIBLE);

            String info = "برای کسب ویز کامل، باید برنامه را به طور کامل دانلود نمایید.";
            tv_notifiy.setText(info);

        } else if ("sound".equals(sharedPreferences.getString("TYPE", ""))) {
            ll_notifiy.setVisibility(View.VISIBLE);

            String info = "برای کسب ویز کامل، باید فایل صوتی را به طور کامل گوش کنید.";
            tv_notifiy.setText(info);

        } else if ("questionans".equals(sharedPreferences.getString("TYPE", ""))) {

        } else {
            ll_notifiy.setVisibility(View.GONE);
        }
        dialog.show();
        TextView Title = (TextView) dialog.findViewById(R.id.txt_dia);
        TextView ok = (TextView) dialog.findViewById(R.id.oktext);
        TextView cancel = (TextView) dialog.findViewById(R.id.textView2);
        ok.setText("منتظر می مانم");
        cancel.setText("ویز نمیخواهم");
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        String title;
        if ("video".equals(sharedPreferences.getString("TYPE", ""))) {
            title = "یادآوری،\nبرای کسب ویز کامل، باید ویدیو را تا انتها مشاهده نمایید.\n";
        } else if ("download".equals(sharedPreferences.getString("TYPE", ""))) {
            title = "یادآوری،\nبرای کسب ویز کامل، باید برنامه را به طور کامل دانلود نمایید.\n";

        } else if ("sound".equals(sharedPreferences.getString("TYPE", ""))) {
            title = "یادآوری،\nبرای کسب ویز کامل، باید فایل صوتی را به طور کامل گوش کنید.\n";

        } else if ("questionans".equals(sharedPreferences.getString("TYPE", ""))) {
            title = "یادآوری،\nبرای کسب ویز کامل، باید به تمام سوالات پاسخ دهید.\n";

        } else {
            // For the remaining types, the reminder quotes the seconds left, which the countdown's
            // onTick writes into remainDuration.
            title = "یادآوری،\nبرای کسب ویز کامل، باید " + remainDuration + " ثانیه منتظر بمانید.\n";

        }
        Title.setText(title);

        final LinearLayout Exit = (LinearLayout) dialog.findViewById(R.id.linearLayout_no);
        Exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitUsed = false;
                dialog.dismiss();
                // The keyguard is cycled only when the screen was not opened from the form.
                if (!isfromform) {
                    disableKeyguard();
                    enableKeyguard();
                }
                setting.dontopenlock = false;
                finish();
                // Cancelling the countdown keeps onFinish from reporting the ad as visited after
                // the user has left.
                if (Count != null) {
                    Count.cancel();
                }
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        final LinearLayout dontExit = (LinearLayout) dialog.findViewById(R.id.linearLayout_yes);
        dontExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitUsed = false;
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared for every result, whatever the request code.
        isneedcaptcha = false;

        if (requestCode == 12) {
            if ("text".equals(sharedPreferences.getString("TYPE", ""))) {
                Count = new CountDownTimer(duration, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates, so 14,600 ms left gives "14".
                        remainDuration = "" + millisUntilFinished / 1000;
                    }

                    public void onFinish() {
                        ActionAdvVisited(AdvId);
                    }
                };

            }
        }

    }

    /**
     * Asks the server for the ad's details with request code 111. The reply comes back through the
     * onHttpRequestAsync callback.
     */
    private void ActionAdvInfo(String Adv_Id) {
        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add(Adv_Id);
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementInfo, data);
        // Each request replaces ws, so only the latest connector stays referenced.
        ws = new WebServiceConnector(param, LockScreenActivity.this);
        ws.execute(param);
    }

    /**
     * Request code 123. DS order is fixed: ad id first, then the bonus value.
     */
    private void ActionAdvBon(String Adv_Id, String Bon) {
        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add(Adv_Id);
        data.DS.add(Bon);
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_GetCoponRecord, data);
        ws = new WebServiceConnector(param, LockScreenActivity.this);
        ws.execute(param);
    }

    /**
     * Reports the ad as seen with request code 106. DS holds the ad id followed by Hash_Id, in
     * that order.
     */
    final void ActionAdvVisited(String Adv_Id) {
        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add(Adv_Id);
        data.DS.add(Hash_Id);
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementVisitCompleted, data);
        ws = new WebServiceConnector(param, LockScreenActivity.this);
        ws.execute(param);
    }

    void intentMessageOther(final String Mesg) {
        // The shared image is kept under the hidden ".WizLock" folder on external storage, named
        // ImageName.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + ImageName);

        if (!file.exists()) {
            // Downloads the image only when it is not already on disk, and shares once it is.
            AndroidNetworking.download(ImagePath, Environment.getExternalStorageDirectory() + File.separator + ".WizLock", ImageName).setTag("downloadTest").setPriority(Priority.MEDIUM).build()
                    .setDownloadProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(long bytesDownloaded, long totalBytes) {

                        }
                    }).startDownload(new DownloadListener() {
                @Override
                public void onDownloadComplete() {
                    intentMessageOther(Mesg);
                }

                @Override
                public void onError(ANError error) {
                    Intent textIntent = new Intent(Intent.ACTION_SEND);
                    textIntent.setType("text/plain");
                    textIntent.putExtra(Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(textIntent, "به اشتراک گذاشتن با"));
                    MyApplication.getInstance().trackEvent("LockScreenActivity", "Share_advertisement", "ADV ID:" + AdvId);
                }
            });
            return;
        }
        String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + ImageName;
        Uri uri = Uri.fromFile(new File(CurrentString));
        String mesg = message;

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, mesg);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        // Lets the receiving app read the attached file URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "به اشتراک گذاشتن با"));
        MyApplication.getInstance().trackEvent("LockScreenActivity", "Share_advertisement", "ADV ID:" + AdvId);

    }

    /**
     * Same dialog as Ready, but cancelling aborts every request tagged "html", which is the tag
     * getStyledFont uses for its page fetch.
     */
    public static ProgressDialog ReadyLoading(Activity parent, final WebServiceConnector ws) {
        final ProgressDialog dialog;
        try {
            dialog = new ProgressDialog(parent, R.style.NewDialog_center);
            dialog.getWindow().setGravity(Gravity.CENTER);

            dialog.show();
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.layout_loading);
            final ImageView imageView = (ImageView) dialog.findViewById(R.id.blankImageView);
            final ImageView imageView_cancel = (ImageView) dialog.findViewById(R.id.imageView_cancel_dialog);
            imageView_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidNetworking.forceCancel("html");
                    dialog.dismiss();
                    parent.finish();
                }
            });
            imageView.setBackgroundResource(R.drawable.loadinganim);

            AnimationDrawable myAnimation = (AnimationDrawable) imageView.getBackground();
            myAnimation.start();
            return dialog;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * TextSwitcher needs this factory to build its two child views before setText can be used on
     * it.
     */
    void setFactory() {
        textswitcher.setFactory(new ViewSwitcher.ViewFactory() {

            public View makeView() {
                // create a textView
                IRANSansMobile_BoldFontTextView myText = new IRANSansMobile_BoldFontTextView(LockScreenActivity.this);
                android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                myText.setLayoutParams(params);
                myText.setGravity(Gravity.CENTER);
                myText.setTextColor(Color.WHITE);
                return myText;
            }
        });

    }

    /**
     * Fades the countdown digits in and out as they change.
     */
    void loadAnimations() {

        Animation in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        textswitcher.setInAnimation(in);
        textswitcher.setOutAnimation(out);
    }


    /**
     * Shows the page at the URL html in the WebView, from the persisted cache when possible. For
     * eligible "text" ads it also starts the visit countdown.
     */
    public void getStyledFont(final String html, final int type) {
        dialog = ReadyLoading(LockScreenActivity.this, ws);

        ObjectMapper mapper = new ObjectMapper();
        // The cache is stored as a JSON map from page URL to page HTML under "HtmlCache". A parse
        // failure leaves the in-memory map as it was.
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("HtmlCache", "");
        if (!json.equals("")) {
            try {
                setting.map_HtmlCache = mapper.readValue(json, new TypeReference<Map<String, String>>() {
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // use the cached page if there is one, otherwise fetch it
        String HtmlCache_page = "";
        if (setting.map_HtmlCache != null && setting.map_HtmlCache.size() > 0) {
            HtmlCache_page = setting.map_HtmlCache.get(html);
        }
        // An empty cached string counts as a miss and triggers a fetch.
        if (!(HtmlCache_page == null || HtmlCache_page.equals(""))) {
            if (dialog != null) {
                dialog.dismiss();
            }

            // The countdown runs only for "text" ads that need no captcha or profile and are
            // neither visited nor expired. When it ends, the visit is reported and the counter is
            // hidden.
            if ("text".equals(sharedPreferences.getString("TYPE", "")) && !isneedcaptcha && !isneedprofile && !isadvvisited && !isexpired) {
                // duration is in milliseconds and ticks every second. For example, 15000 gives
                // about fifteen ticks before onFinish.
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
            // With type 1 the encoding is passed separately and no history URL is set. Otherwise
            // the charset goes in the MIME type and history shows "about:blank".
            if (type == 1) {

                wv_main_content.getSettings().setDefaultTextEncodingName("utf-8");
                // The asset base URL makes relative references in the page resolve against the
                // app's bundled assets.
                wv_main_content.loadDataWithBaseURL("file:///android_asset/", HtmlCache_page, "text/html", "UTF-8", null);
            } else {
                wv_main_content.getSettings().setDefaultTextEncodingName("utf-8");
                wv_main_content.loadDataWithBaseURL("file:///android_asset/", HtmlCache_page, "text/html; charset=UTF-8", null, "about:blank");
            }
        } else {
            // Tagged "html" so that the ReadyLoading cancel button can abort this fetch.
            AndroidNetworking.get(html).setTag("html").build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        // If the map is null, the exception is swallowed. The page is still shown
                        // but is not cached.
                        String HtmlCache = setting.map_HtmlCache.get(html);
                        // An existing entry is never overwritten, so a URL keeps its first fetched
                        // HTML.
                        if (HtmlCache == null) {

                            setting.map_HtmlCache.put(html, response);
                            ObjectMapper mapper = new ObjectMapper();
                            String json = "";
                            try {
                                // convert map to JSON string
                                json = mapper.writeValueAsString(setting.map_HtmlCache);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            editor.putString("HtmlCache", json);
                            editor.commit();
                        }
                    } catch (Exception ex) {
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if ("text".equals(sharedPreferences.getString("TYPE", "")) && !isneedcaptcha && !isneedprofile && !isadvvisited && !isexpired) {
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
                    if (type == 1) {

                        wv_main_content.getSettings().setDefaultTextEncodingName("utf-8");
                        wv_main_content.loadDataWithBaseURL("file:///android_asset/", response, "text/html", "UTF-8", null);
                    } else {
                        wv_main_content.getSettings().setDefaultTextEncodingName("utf-8");
                        wv_main_content.loadDataWithBaseURL("file:///android_asset/", response, "text/html; charset=UTF-8", null, "about:blank");
                    }
                }

                @Override
                public void onError(ANError anError) {
                    // On a failed fetch only the loading dialog is closed. No page is loaded and
                    // no countdown starts.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    private void ActionViewCounter() {
        Gson gson6 = new Gson();
        sharedPreferences = getSharedPreferences("MyData", MODE_PRIVATE);
        // An empty stored string makes Gson return null, so nothing is sent until at least one
        // view has been recorded.
        String get_score = sharedPreferences.getString("advertizeViews", "");
        Type type6 = new TypeToken<ArrayList<AndroidDataItems>>() {
        }.getType();
        setting.advertizeViewsCount = gson6.fromJson(get_score, type6);
        // The request goes out only for a non-empty list. A null or empty list is skipped
        // silently.
        if (setting.advertizeViewsCount != null) {
            if (setting.advertizeViewsCount.size() > 0) {
                AndroidDataItems data = new AndroidDataItems();
                data.DL = setting.advertizeViewsCount;
                // The stored view list is sent as DL with request code 126. Each call replaces the
                // shared ws connector.
                AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_SendAdvVisitLog, data);
                ws = new WebServiceConnector(param, this);
                ws.execute(param);
            }
        }
    }

    /**
     * Add to favorite item
     *
     * @param AdvId
     * @param isFavorite
     */
    public void ActionAddToFavorites(String AdvId, boolean isFavorite) {
        // DS and DB are parallel one-element lists: the ad id and its favorite flag, sent with
        // request code 107.
        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add(AdvId);
        data.DB = new ArrayList<Boolean>();
        data.DB.add(isFavorite);
        AndroidDataItems Param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementFavorite, data);
        ws = new WebServiceConnector(Param, this);
        ws.execute(Param);
    }

    /**
     * This method used to show messagebox
     *
     * @param Message
     */
    protected void UsermessageBox(String Message) {
        retryDialog = new Dialog(this);
        try {
            // requestWindowFeature must come before setContentView. A failure is only logged, and
            // the dialog then keeps its title bar.
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The dialog cannot be cancelled, so the yes layout is the only way to close it.
        retryDialog.setCancelable(false);
        retryDialog.setContentView(R.layout.custom_messagebox);
        retryDialog.show();
        // The views are looked up after show(), once the content view set above has been inflated.
        TextView Title = (TextView) retryDialog.findViewById(R.id.txt_dia);
        Title.setText(Message);
        LinearLayout retry = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_yes);
        retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                retryDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The checks run in priority order. First the gif overlay is hidden, then the large image
        // is faded out. After that the key is ignored while canUse is false, and an unfinished
        // question ad goes to exitByBackKey. Only then do the score rules decide whether the
        // activity closes.
        if (isfirstGif) {
            imageView.setVisibility(View.GONE);
        } else {
            if (iv_main_big.getVisibility() == View.VISIBLE) {
                animation2_information = AnimationUtils.loadAnimation
                        (this, R.anim.fadout);
                iv_main_big.startAnimation(animation2_information);
                iv_main_big.setVisibility(View.GONE);
            } else if (!canUse) {
                return;
            } else if (ADV_TYPE.equals("questionans")) {
                if (!isCompleted) {
                    exitByBackKey();
                    return;
                }
            } else if (!isscoreadded) {
                // With no score added, the screen closes only when there are no points or the ad
                // has expired. Otherwise exitByBackKey runs, as for an unfinished question ad.
                if (nopoints || isexpired) {
                    // The keyguard is toggled off and on only when the screen was not opened from
                    // a form.
                    if (!isfromform) {
                        disableKeyguard();
                        enableKeyguard();
                    }
                    // dontopenlock is reset before finish() so the lock screen can be shown again
                    // later.
                    setting.dontopenlock = false;
                    finish();
                    if (Count != null)
                        Count.cancel();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    exitByBackKey();
                    return;
                }
            } else {
                if (!isfromform) {
                    disableKeyguard();
                    enableKeyguard();
                }
                setting.dontopenlock = false;
                finish();
                if (Count != null)
                    Count.cancel();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }
    }

    /**
     * This method used get a video link
     *
     * @param URL video url
     * @return stream link read from the json response, "" for an empty url, or "error"
     */
    private String RunVideo(String URL) {
        try {
            if (URL == null || URL.equals(""))
                return "";

            String VIDEO_URL = URL;
            StringBuffer result = new StringBuffer();

            InputStream is = null;
            URL url = null;
            try {
                url = new URL(VIDEO_URL);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "error";
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
                return "error";
            }
            connection.setDoInput(true);
            try {
                connection.connect();
            } catch (IOException e) {
                e.printStackTrace();
                return "error";
            }

            try {
                is = new BufferedInputStream(connection.getInputStream());
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String inputLine = "";
                // Lines are appended without separators. The JSON parser does not need the
                // newlines, but the body is rebuilt as a single line.
                while ((inputLine = br.readLine()) != null) {
                    result.append(inputLine);
                }
            } catch (Exception e) {
                return "error";
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }

            JSONObject obj = null;
            try {
                obj = new JSONObject(String.valueOf(result));
                obj.length();
            } catch (JSONException e) {
                e.printStackTrace();
                return "error";
            }
            try {
                int totalItems = obj.getJSONObject("videooffact").getJSONArray("stream").length();
                String videoURL = null;

                // Every pass overwrites videoURL, and both branches read the same field, so the
                // last entry in "stream" always wins whatever its profile. A profile such as
                // "720p" becomes 720 after the "p" is stripped. A profile that is not numeric
                // after that throws NumberFormatException, which the outer catch turns into
                // "error".
                for (int i = 0; i < totalItems; i++) {
                    Integer profile = Integer.parseInt(obj.getJSONObject("videooffact").getJSONArray("stream").getJSONObject(i).getString("profile").replace("p", ""));
                    if (profile >= 700)
                        videoURL = obj.getJSONObject("videooffact").getJSONArray("stream").getJSONObject(i).getJSONArray("src").getString(0);
                    if (profile < 700)
                        videoURL = obj.getJSONObject("videooffact").getJSONArray("stream").getJSONObject(i).getJSONArray("src").getString(0);

                }
                return videoURL;
            } catch (JSONException e) {
                e.printStackTrace();
                return "error";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "error";
        }
    }

    /**
     * This method is used the play the song
     * and action play event
     */
    public void StartMusic(String url) {
        if (!NetworkManager.isConnected(LockScreenActivity.this)) {
            InternetErrorDialog(TextMessages.connectionError);
        } else {

            // The previous player is released and replaced before anything else happens. This
            // keeps an old instance from playing alongside the new one and means later calls
            // always find a fresh MediaPlayer.
            if (mediaPlayer != null) {
                if (mHandler != null)
                    mHandler.removeCallbacksAndMessages(null);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(0);
                    seekBarProgress.setProgress(0);
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                } else {
                    mediaPlayer.seekTo(0);
                    seekBarProgress.setProgress(0);
                    mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                }
            }
            // A disabled stop icon means no track is loaded, so a new one is fetched. An enabled
            // stop icon leads to the else branch, which resumes the existing player with start().
            if (!iv_Stop_sound.isEnabled()) {
                try {
                    // A URL without "http" in it is rejected before any timer or progress dialog
                    // is created.
                    if (!url.contains("http")) {
                        Toast.makeText
                                (LockScreenActivity.this, "فایل صوتی مورد نظر قابل اجرا نمی باشد.", Toast.LENGTH_LONG).show();
                        isCanceled = true;
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.seekTo(0);
                                seekBarProgress.setProgress(0);
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                iv_Stop_sound.setEnabled(false);
                                iv_Play_sound.setEnabled(true);
                                mediaPlayer = new MediaPlayer();
                            } else {
                                mediaPlayer.seekTo(0);
                                seekBarProgress.setProgress(0);
                                mediaPlayer.release();
                                iv_Stop_sound.setEnabled(false);
                                iv_Play_sound.setEnabled(true);
                                mediaPlayer = new MediaPlayer();
                            }
                        }
                        dialog.dismiss();
                        return;
                    }

                    dialog = CustomProgressDialog.Ready(LockScreenActivity.this, ws);

                    // Creating the player is deferred by 2 s. A cancel that arrives in that window
                    // sets isCanceled, and onFinish checks that flag before preparing anything.
                    CountDownTimer timer = new CountDownTimer(2000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {


                        }

                        @Override
                        public void onFinish() {
                            mediaPlayer = new MediaPlayer();
                            try {
                                mediaPlayer.setDataSource
                                        (LockScreenActivity.this, Uri.parse(url));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // When a cancel came in during the delay, the new player is released
                            // and not prepared. The flag is cleared so the next StartMusic call
                            // starts normally.
                            if (isCanceled) {
                                if (mediaPlayer != null) {
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.seekTo(0);
                                        seekBarProgress.setProgress(0);
                                        mediaPlayer.stop();
                                        mediaPlayer.release();
                                        iv_Stop_sound.setEnabled(false);
                                        iv_Play_sound.setEnabled(true);
                                        mediaPlayer = new MediaPlayer();
                                    } else {
                                        mediaPlayer.seekTo(0);
                                        seekBarProgress.setProgress(0);
                                        mediaPlayer.release();
                                        iv_Stop_sound.setEnabled(false);
                                        iv_Play_sound.setEnabled(true);
                                        mediaPlayer = new MediaPlayer();
                                    }
                                }
                                isCanceled = false;
                            } else {
                                // The listener is registered before prepareAsync so the prepared
                                // callback cannot be missed. Playback, the seek bar updater and
                                // closing the progress dialog all wait for it.
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {

                                        mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds from URL


                                        primarySeekBarProgressUpdater();
                                        mediaPlayer.start();

                                        dialog.dismiss();
                                        iv_Stop_sound.setEnabled(true);
                                        iv_Play_sound.setEnabled(false);

                                    }
                                });

                                mediaPlayer.prepareAsync();


                                mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                                    @Override
                                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                                        seekBarProgress.setSecondaryProgress(percent);

                                    }
                                });

                                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        // The switch reads the extra code, not what. Codes that
                                        // match no case fall through to the generic playback
                                        // message.
                                        switch (extra) {
                                            case 100:
                                                Toast.makeText
                                                        (LockScreenActivity.this, "ارتباط با سرور قطع شده است.", Toast.LENGTH_LONG).show();
                                                break;
                                            case 200:
                                                Toast.makeText
                                                        (LockScreenActivity.this, "ارتباط با سرور قطع شده است.", Toast.LENGTH_LONG).show();
                                                break;
                                            case 1:
                                                Toast.makeText
                                                        (LockScreenActivity.this, "فایل مورد نظر قابل اجرا نمی باشد.", Toast.LENGTH_LONG).show();
                                                break;
                                            case -1010:
                                                Toast.makeText
                                                        (LockScreenActivity.this, "فایل صوتی مورد نظر قابل اجرا نمی باشد.", Toast.LENGTH_LONG).show();
                                                break;
                                            case -1007:
                                                Toast.makeText
                                                        (LockScreenActivity.this, "ارتباط با سرور قطع شده است.", Toast.LENGTH_LONG).show();
                                                break;
                                            case -110:
                                                Toast.makeText
                                                        (LockScreenActivity.this, "ارتباط با سرور قطع شده است.", Toast.LENGTH_LONG).show();
                                                break;
                                            case -1004:

                                                Toast.makeText
                                                        (LockScreenActivity.this, "ارتباط با سرور قطع شده است.", Toast.LENGTH_LONG).show();
                                                break;
                                            default:
                                                Toast.makeText
                                                        (LockScreenActivity.this, "فایل مورد نظر قابل اجرا نمی باشد.", Toast.LENGTH_LONG).show();
                                                break;
                                        }
                                        iv_Stop_sound.setEnabled(false);
                                        iv_Play_sound.setEnabled(true);
                                        mediaPlayer.seekTo(0);
                                        seekBarProgress.setProgress(0);
                                        mediaPlayer.stop();
                                        mediaPlayer.release();
                                        iv_Stop_sound.setEnabled(false);
                                        iv_Play_sound.setEnabled(true);
                                        mediaPlayer = new MediaPlayer();
                                        dialog.dismiss();

                                        // Returning true tells MediaPlayer the error is handled,
                                        // so OnCompletionListener is not called afterwards.
                                        return true;
                                    }
                                });

                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        int currentapiVersion = Build.VERSION.SDK_INT;
                                        iv_Stop_sound.setEnabled(false);
                                        iv_Play_sound.setEnabled(true);
                                        iv_Stop_sound.setVisibility(View.GONE);
                                        iv_Play_sound.setVisibility(View.VISIBLE);
                                        mediaPlayer.seekTo(0);
                                        seekBarProgress.setProgress(0);
                                        // A completed track is reported as visited only when the
                                        // stored "TYPE" preference is "sound".
                                        if ("sound".equals(sharedPreferences.getString("TYPE", ""))) {
                                            ActionAdvVisited(AdvId);
                                        }
                                    }
                                });
                            }

                        }
                    };
                    timer.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // These run straight after timer.start(), well before playback begins. The buttons
                // therefore read as playing during the 2 s delay and while buffering.
                iv_Stop_sound.setEnabled(true);
                iv_Play_sound.setEnabled(false);
            } else {

                mediaPlayer.start();
                primarySeekBarProgressUpdater();
                iv_Stop_sound.setEnabled(true);
                iv_Play_sound.setEnabled(false);

            }
        }
    }


    //To Controlling progress bar
    private void primarySeekBarProgressUpdater() {
        mHandler = new Handler();
        // The runnable reposts itself every 100 ms for as long as it runs.
        // removeCallbacksAndMessages in StartMusic, stopsound or onDestroy stops it. mHandler is replaced on every call,
        // so that removal reaches only the latest handler.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Duration and position are read on every tick, so this must only run while
                // mediaPlayer is prepared and not yet released.
                long totalDuration = mediaPlayer.getDuration();
                long currentDuration = mediaPlayer.getCurrentPosition();
                int progress = (int) getProgressPercentage(currentDuration, totalDuration);
                seekBarProgress.setProgress(progress);
                // Running this thread after 100 milliseconds
                mHandler.postDelayed(this, 100);
            }
        });

    }

    public int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = (double) 0;
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
        // calculating percentage
        percentage = (((double) currentSeconds) / totalSeconds) * 100;
        // return percentage
        return percentage.intValue();
    }
    /**
     * This method used stop sound songs
     */
    public void stopsound() {
        try {
            if (mHandler != null)
                mHandler.removeCallbacksAndMessages(null);
            // The icons are switched first so the UI shows the stopped state even if the player
            // calls below throw. Any such exception is swallowed.
            iv_Stop_sound.setVisibility(View.GONE);
            iv_Play_sound.setVisibility(View.VISIBLE);
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(0);
                    seekBarProgress.setProgress(0);
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    iv_Stop_sound.setEnabled(false);
                    iv_Play_sound.setEnabled(true);
                    mediaPlayer = new MediaPlayer();
                } else {
                    // A player that is not playing is reset and released without stop(). In both
                    // branches it is then replaced with a fresh instance.
                    mediaPlayer.seekTo(0);
                    seekBarProgress.setProgress(0);
                    mediaPlayer.release();
                    iv_Stop_sound.setEnabled(false);
                    iv_Play_sound.setEnabled(true);
                    mediaPlayer = new MediaPlayer();
                }
            }
        } catch (Exception ex) {

        }
    }



    /*Show retry Dialog*/
    protected void RetryMessage(String Message) {
        // Every call builds a new dialog and overwrites retryDialog, so the exit handler only ever
        // dismisses the latest one.
        retryDialog = new Dialog(this);

        try {
            // requestWindowFeature must run before setContentView; once content is added it
            // throws, and the catch keeps the dialog usable with its title bar.
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Not cancelable, so the user must pick retry or exit; back and outside taps do nothing.
        retryDialog.setCancelable(false);
        retryDialog.setContentView(R.layout.custom_retry);
        retryDialog.show();
        TextView Title = (TextView) retryDialog
                .findViewById(R.id.txt_dia);
        Title.setText(Message);
        LinearLayout retry = (LinearLayout) retryDialog
                .findViewById(R.id.linearLayout_yes);
        retry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                retryDialog.dismiss();
                // The dialog is dismissed before Initialize runs, so a failure inside Initialize
                // can open a fresh retry dialog without stacking on this one.
                Initialize();
            }
        });

        LinearLayout exit = (LinearLayout) retryDialog
                .findViewById(R.id.linearLayout_no);
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setting.dontopenlock = false;
                // isfromform is a boxed Boolean; it must be set before this tap, because comparing
                // a null value unboxes it and throws.
                if (isfromform == false) {
                    enableKeyguard();
                }
                finish();
                // The countdown is cancelled so it cannot fire after the activity has finished.
                if (Count != null) {
                    Count.cancel();
                }
                retryDialog.dismiss();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

    }

    protected void profiledialog() {
        dialogProfile = new Dialog(this);
        try {
            dialogProfile.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialogProfile.setCancelable(false);
        dialogProfile.setContentView(R.layout.custom_dialog_profile);
        // These flags let the profile dialog appear over the keyguard, wake the screen and cover
        // the status bar while the device is locked.
        dialogProfile.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        dialogProfile.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        dialogProfile.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        dialogProfile.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogProfile.show();


        try {
            iv_back = (ImageView) dialogProfile.findViewById(R.id.button_back);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogProfile.dismiss();
                    finish();
                    overridePendingTransition(R.anim.slide_in_left,
                            R.anim.slide_out_right);

                }
            });

            iv_save= (ImageView) dialogProfile.findViewById(R.id.button_save);
            iv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionsetInfo();
                }
            });

            ll_list= (LinearLayout) dialogProfile.findViewById(R.id.linearLayout_list);

            ll_email= (LinearLayout) dialogProfile.findViewById(R.id.ll_email);
            ll_address= (LinearLayout) dialogProfile.findViewById(R.id.ll_address);
            ll_job= (LinearLayout) dialogProfile.findViewById(R.id.ll_job);
            lst_ostan= (ListView) dialogProfile.findViewById(R.id.listview_Ostan);
            lst_shahr= (ListView) dialogProfile.findViewById(R.id.listview_Shahr);
            tv_mobile = (TextView) dialogProfile.findViewById(R.id.mobile);
            Spinner_ostan= (Spinner) dialogProfile.findViewById(R.id.state);
            Spinner_shahr= (Spinner) dialogProfile.findViewById(R.id.city);
            et_name = (EditText) dialogProfile.findViewById(R.id.name);
            et_job = (EditText) dialogProfile.findViewById(R.id.job);
            et_address = (EditText) dialogProfile.findViewById(R.id.address);
            et_email = (EditText) dialogProfile.findViewById(R.id.email);
            rb_female = (RadioButton) dialogProfile.findViewById(R.id.female);
            rb_male = (RadioButton) dialogProfile.findViewById(R.id.male);
            radioSexGroup = (RadioGroup) dialogProfile.findViewById(R.id.radioSex);
            tv_date_information= (TextView) dialogProfile.findViewById(R.id.date);
            tv_ostan = (TextView) dialogProfile.findViewById(R.id.textView_Ostan);
            tv_shahr = (TextView) dialogProfile.findViewById(R.id.textView_Shahr);

            // Opening the province list hides the city list, so only one list sits inside the
            // ll_list overlay at a time.
            tv_ostan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lst_ostan.setVisibility(View.VISIBLE);
                    Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_in_bottom);
                    lst_ostan.startAnimation(animation1);
                    lst_shahr.setVisibility(View.GONE);
                    ll_list.setVisibility(View.VISIBLE);
                }
            });

            tv_shahr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lst_shahr.setVisibility(View.VISIBLE);
                    Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_in_bottom);
                    lst_shahr.startAnimation(animation1);
                    lst_ostan.setVisibility(View.GONE);
                    ll_list.setVisibility(View.VISIBLE);
                }
            });

            // Tapping the overlay closes whichever list is open. The views become GONE only after
            // the 500 ms timer, so the slide-out animation can play first.
            ll_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_out_bottom);
                    if (lst_ostan.getVisibility() == View.VISIBLE) {
                        lst_ostan.startAnimation(animation1);
                        new CountDownTimer(500, 100) {

                            public void onTick(long millisUntilFinished) {
                                // do nothing
                            }

                            public void onFinish() {
                                lst_shahr.setVisibility(View.GONE);
                                lst_ostan.setVisibility(View.GONE);
                                ll_list.setVisibility(View.GONE);
                            }

                        }.start();
                    } else if(lst_shahr.getVisibility() == View.VISIBLE) {
                        lst_shahr.startAnimation(animation1);
                        new CountDownTimer(500, 100) {

                            public void onTick(long millisUntilFinished) {
                                // do nothing
                            }

                            public void onFinish() {
                                lst_shahr.setVisibility(View.GONE);
                                lst_ostan.setVisibility(View.GONE);
                                ll_list.setVisibility(View.GONE);
                            }

                        }.start();
                    }
                }
            });



            tv_date_information.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickdate();
                }
            });


            // Request 112 is sent last, after every view is looked up and every listener is set.
            ActiongetInfo();
        } catch (Exception ex) {
            // Any failure while binding is swallowed here, so the dialog can remain on screen with
            // some listeners unset.
            ex.getMessage().toString();
        }
        // The save button is looked up and bound again outside the try, so save still works if the
        // try block threw before it was bound there.
        ImageView iv_save = (ImageView) dialogProfile.findViewById(R.id.button_save);
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionsetInfo();
            }
        });
    }

    /*Show profile info Dialog*/
    protected void info_profile_Dialog(String Message) {
        final Dialog info_profileDialog = new Dialog(this);

        try {
            info_profileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        info_profileDialog.setCancelable(false);
        info_profileDialog.setContentView(R.layout.custom_info_profile_dialog);
        info_profileDialog.show();
        TextView Title = (TextView) info_profileDialog
                .findViewById(R.id.txt_dia);
        Title.setText(Message);
        LinearLayout retry = (LinearLayout) info_profileDialog
                .findViewById(R.id.linearLayout_yes);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info_profileDialog.dismiss();
            }
        });


    }

    private void ActiongetInfo() {
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_GetUserProfile,null);
        ws=new WebServiceConnector(param,this);
        ws.execute(param);
    }

    public void MainMessagesDialog(String MainTitle,String ButtomOne,String Message) {

        // Single-button message dialog: the "no" button is hidden and "yes" only dismisses it.
        final Dialog dialog = new Dialog(this);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_register_dialog);

        try {
            dialog.show();
            TextView MTitle = (TextView) dialog.findViewById(R.id.Title);
            MTitle.setText(MainTitle);
            TextView Title = (TextView) dialog.findViewById(R.id.txt_dia);
            TextView ok = (TextView) dialog.findViewById(R.id.oktext);
            ok.setText(ButtomOne);
            Title.setText(Message);
            LinearLayout dontExit = (LinearLayout) dialog
                    .findViewById(R.id.linearLayout_no);
            dontExit.setVisibility(View.GONE);
            LinearLayout dontExit2 = (LinearLayout) dialog
                    .findViewById(R.id.linearLayout_yes);
            dontExit2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e3) {
        }

    }


    /**
     * Checks run in a fixed order and only the first failing field is reported. ostan_index and
     * shahr_index must be non-null, and "0" means nothing was chosen.
     */
    private void ActionsetInfo() {
        if (et_name.getText().toString().trim().equals("")) {
            MainMessagesDialog("نام","باشه", "شما باید نام خود را وارد نمایید.");
        }else if (tv_date_information.getText().equals("روز / ماه / سال")) {
            MainMessagesDialog("تاریخ تولد","باشه", "شما باید تاریخ تولد خود را وارد نمایید.");
        }
        else if (ostan_index.equals("0")) {
            MainMessagesDialog("استان","باشه", "شما باید استان خود را انتخاب نمایید.");
        }
        else if (shahr_index.equals("0")) {
            MainMessagesDialog("شهر","باشه", "شما باید شهر خود را انتخاب نمایید.");

        }  else {
            AndroidDataItems data = new AndroidDataItems();
            // The order of DS is name, mobile, date, email, job, address, and the receiving side
            // reads the values by position.
            data.DS = new ArrayList<String>();
            data.DS.add(et_name.getText().toString());
            data.DS.add(tv_mobile.getText().toString());
            data.DS.add(tv_date_information.getText().toString());
            data.DS.add(et_email.getText().toString());
            data.DS.add(et_job.getText().toString());
            data.DS.add(et_address.getText().toString());

            data.DI = new ArrayList<Long>();

            // Gender is 1 for male and 2 otherwise, which includes the case where neither button
            // is checked.
            if (rb_male.isChecked()) {
                data.DI.add(1l);
            }  else {
                data.DI.add(2l);
            }
            // Both indexes must be decimal strings; Long.valueOf throws on anything else.
            data.DI.add(Long.valueOf(ostan_index));
            data.DI.add(Long.valueOf(shahr_index));

            AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_SaveUserProfile,data);
            ws=new WebServiceConnector(param,LockScreenActivity.this);
            ws.execute(param);
        }
    }
    /**
     * Request 114 asks for the cities of the province with the given Id.
     */
    private void ActioncityInfo(Long Id) {
        AndroidDataItems data = new AndroidDataItems();
        data.Id = Id;
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_GetSubCityInfo,data);
        ws=new WebServiceConnector(param,this);
        ws.execute(param);

    }

    public void pickdate() {
        try {
            final Dialog dialoga = new Dialog(this);
            try {
                dialoga.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialoga.setContentView(R.layout.single_row_date_picker);
            // This sets gravity on the activity window, not on dialoga.
            getWindow().setGravity(Gravity.BOTTOM);
            dialoga.setTitle("");
            dialoga.show();
            dp = (PersianDatePicker) dialoga.findViewById(R.id.persianDatePicker_single_row_date_picker);

            // The stored text has the form year/month/day, for example "1370/5/12" → 1370, 5, 12.
            // A value that does not parse as three integers lands in the outer catch after the
            // dialog is already shown.
            if (!tv_date_information.getText().toString().equals("روز / ماه / سال")) {
                String[] separated = tv_date_information.getText().toString().split("/");
                int tv_year = Integer.parseInt(separated[0].toString());
                int tv_month = Integer.parseInt(separated[1].toString());
                int tv_day = Integer.parseInt(separated[2].toString());
                PersianCalendar  persianCalendar =new PersianCalendar();
                persianCalendar.setPersianDate(tv_year,tv_month,tv_day);
                dp.setDisplayPersianDate(persianCalendar);
            }

            LinearLayout declineDateButton = (LinearLayout) dialoga
                    .findViewById(R.id.linearLayout_BtnPickDate_single_row_date_picker);
            declineDateButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    PersianCalendar date1 = dp.getDisplayPersianDate();
                    Date CheckDate = dp.getDisplayDate();

                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd");


                    sdf.format(CheckDate);


                    // The view keeps the short Persian form, which the split above parses again
                    // the next time the picker opens.
                    String datePicked = date1.getPersianShortDate();

                    tv_date_information.setText(datePicked);
                    dialoga.dismiss();
                }
            });
        } catch (Exception e3) {
        }
    }

    public void OstanSpinner() {
        O_Adapter = new OstanAdapter(this);
        lst_ostan.setAdapter(O_Adapter);
        lst_ostan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Picking a province clears the city lists and resets the city position before
                // ShahrSpinner runs. With empty lists, ShahrSpinner sends a request instead of
                // showing the old cities.
                ostan_index = spinner_ostan_index.get(position);
                tv_ostan.setText(spinner_ostan_name.get(position));
                tv_shahr.setText("انتخاب کنید ...");
                spinner_shahr_index.clear();
                spinner_shahr_name.clear();
                UserCitySelected_position="0";
                ShahrSpinner(ostan_index);
            }
        });
        // UserStateSelected_positionn must hold a decimal index before this runs; parseInt throws
        // on null or on text.
        lst_ostan.setSelection(Integer.parseInt(UserStateSelected_positionn));
    }

    public void ShahrSpinner(String postition) {

        // With no cities loaded, this only sends request 114 and shows nothing. The adapter is
        // bound only on a call made after the lists hold entries.
        if (spinner_shahr_index.size()<=0){
            ActioncityInfo(Long.valueOf(postition));
        }else {
            S_Adapter = new ShahrAdapter(this);
            lst_shahr.setAdapter(S_Adapter);

            lst_shahr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    shahr_index = spinner_shahr_index.get(position);
                    tv_shahr.setText(spinner_shahr_name.get(position));
                    Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_out_bottom);
                    // Same closing sequence as the overlay tap, but the timer is 200 ms, so the
                    // views can be hidden before a longer slide-out finishes.
                    if (lst_ostan.getVisibility() == View.VISIBLE) {
                        lst_ostan.startAnimation(animation1);
                        new CountDownTimer(200, 100) {

                            public void onTick(long millisUntilFinished) {
                                // do nothing
                            }

                            public void onFinish() {
                                lst_shahr.setVisibility(View.GONE);
                                lst_ostan.setVisibility(View.GONE);
                                ll_list.setVisibility(View.GONE);
                            }

                        }.start();
                    } else if(lst_shahr.getVisibility() == View.VISIBLE) {
                        lst_shahr.startAnimation(animation1);
                        new CountDownTimer(200, 100) {

                            public void onTick(long millisUntilFinished) {
                                // do nothing
                            }

                            public void onFinish() {
                                lst_shahr.setVisibility(View.GONE);
                                lst_ostan.setVisibility(View.GONE);
                                ll_list.setVisibility(View.GONE);
                            }

                        }.start();
                    }
                }
            });
            // UserCitySelected_position is "0" right after a province change, so the list scrolls
            // to the top.
            lst_shahr.setSelection(Integer.parseInt(UserCitySelected_position));
        }
    }

    private String getAndroidVersion(int sdk) {
        String codeName = "";
        switch (sdk) {
            case 1:
                codeName = "Android 1.0";
                break;
            case 2:
                codeName = "Petit Four (Android 1.1)";
                break;
            case 3:
                codeName = "Cupcake (Android 1.5)";
                break;
            case 4:
                codeName = "Donut (Android 1.6)";
                break;
            case 5:
                codeName = "Eclair (Android 2.0)";
                break;
            case 6:
                codeName = "Eclair (Android 2.0.1)";
                break;
            case 7:
                codeName = "Eclair (Android 2.1)";
                break;
            case 8:
                codeName = "Froyo (Android 2.2)";
                break;
            case 9:
                codeName = "Gingerbread (Android 2.3)";
                break;
            case 10:
                codeName = "Gingerbread (Android 2.3.3)";
                break;
            case 11:
                codeName = "Honeycomb (Android 3.0)";
                break;
            case 12:
                codeName = "Honeycomb (Android 3.1)";
                break;
            case 13:
                codeName = "Honeycomb (Android 3.2)";
                break;
            case 14:
                codeName = "Ice Cream Sandwich (Android 4.0)";
                break;
            case 15:
                codeName = "Ice Cream Sandwich (Android 4.0.3)";
                break;
            case 16:
                codeName = "Jelly Bean (Android 4.1)";
                break;
            case 17:
                codeName = "Jelly Bean (Android 4.2)";
                break;
            case 18:
                codeName = "Jelly Bean (Android 4.3)";
                break;
            case 19:
                codeName = "KitKat (Android 4.4)";
                break;
            case 20:
                codeName = "KitKat Watch (Android 4.4)";
                break;
            case 21:
                codeName = "Lollipop (Android 5.0)";
                break;
            case 22:
                codeName = "Lollipop (Android 5.1)";
                break;
            case 23:
                codeName = "Marshmallow (Android 6.0)";
                break;
            case 24:
                codeName = "Nougat (Android 7.0)";
                break;
            case 25:
                codeName = "Nougat (Android 7.1.1)";
                break;
        }

        return codeName;
    }
    public void SwitchPage(int time){
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        switchPageTask = new SwitchPageTask();
        timer.schedule(switchPageTask, 6000, time * 1000);
    }

    // Downloads the base web service path and stores it in the "MyData" preferences.
    public  void Load_WebServicePath(){


        try {

            AndroidNetworking.download("http://ads-config.example/files/path.txt", String.valueOf(getFilesDir()),"WizlockText2.txt")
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


                            File filesDir = getFilesDir();

                            File file = new File(filesDir,"WizlockText2.txt");

                            StringBuilder text = new StringBuilder();

                            try {
                                BufferedReader br = new BufferedReader(new FileReader(file));
                                String line;


                                while ((line = br.readLine()) != null) {
                                    text.append(line);
                                }
                                br.close();
                            }
                            catch (IOException e) {


                            }


                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            editor.putString("Base_WebServicePath", text.toString());
                            editor.commit();

                        }
                        @Override
                        public void onError(ANError error) {

                        }
                    });
        }
        catch (Exception ex){

        }
    }


    private void Initialize2() {
        try {


            canUse = true;

            rl_connection_failed2 = (RelativeLayout) findViewById(R.id.RelativeLayout_connection_failed2);
            iv_refresh2 = (ImageView) findViewById(R.id.imageview_refresh2);
            ll_notifiy2 = (LinearLayout) findViewById(R.id.linearLayout_notifiy2);
            tv_notifiy2 = (TextView) findViewById(R.id.textView_notifiy2);

            tv_actionbar = (TextView) findViewById(R.id.actionbar_title);

            iv1 = (ImageView) findViewById(R.id.imageview_ans1);
            iv2 = (ImageView) findViewById(R.id.imageview_ans2);
            iv3 = (ImageView) findViewById(R.id.imageview_ans3);
            iv4 = (ImageView) findViewById(R.id.imageview_ans4);
            iv5= (ImageView) findViewById(R.id.imageview_ans5);
            iv6 = (ImageView) findViewById(R.id.imageview_ans6);
            iv7 = (ImageView) findViewById(R.id.imageview_ans7);

            ll1 = (LinearLayout) findViewById(R.id.LinearLayout_answer_1);
            ll2 = (LinearLayout) findViewById(R.id.LinearLayout_answer_2);
            ll3 = (LinearLayout) findViewById(R.id.LinearLayout_answer_3);
            ll4 = (LinearLayout) findViewById(R.id.LinearLayout_answer_4);
            ll5 = (LinearLayout) findViewById(R.id.LinearLayout_answer_5);
            ll6 = (LinearLayout) findViewById(R.id.LinearLayout_answer_6);
            ll7 = (LinearLayout) findViewById(R.id.LinearLayout_answer_7);

            tv1 = (TextView) findViewById(R.id.textView_ans1);
            tv2 = (TextView) findViewById(R.id.textView_ans2);
            tv3 = (TextView) findViewById(R.id.textView_ans3);
            tv4 = (TextView) findViewById(R.id.textView_ans4);
            tv5= (TextView) findViewById(R.id.textView_ans5);
            tv6 = (TextView) findViewById(R.id.textView_ans6);
            tv7 = (TextView) findViewById(R.id.textView_ans7);

            tv_Question = (TextView) findViewById(R.id.textview_question);

            ll1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isCompleted == false) {
                        isanswered = true;

                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position1).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position1).DL.get(0).DB.set(0, true);
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);

                    }

                }
            });
            ll2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isCompleted == false) {
                        isanswered = true;

                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position1).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position1).DL.get(1).DB.set(0, true);

                        iv2.setVisibility(View.VISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);
                    }

                }
            });
            ll3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isCompleted == false) {
                        isanswered = true;

                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position1).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position1).DL.get(2).DB.set(0, true);

                        iv3.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);
                    }

                }
            });
            ll4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isCompleted == false) {
                        isanswered = true;

                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position1).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position1).DL.get(3).DB.set(0, true);

                        iv4.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);
                    }

                }
            });
            ll5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isCompleted == false) {
                        isanswered = true;

                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position1).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position1).DL.get(4).DB.set(0, true);

                        iv5.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);
                    }

                }
            });
            ll6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isCompleted == false) {
                        isanswered = true;

                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position1).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position1).DL.get(5).DB.set(0, true);

                        iv6.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);
                    }

                }
            });
            ll7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isCompleted == false) {
                        isanswered = true;

                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position1).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position1).DL.get(6).DB.set(0, true);

                        iv7.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                    }

                }
            });

            btn_prev = (Button) findViewById(R.id.button_prev);
            btn_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    position1--;
                    next_item(position1);
                    if (position1 == 0) {
                        btn_next.setText("برو به سوال بعدی");
                        btn_next.setVisibility(View.VISIBLE);
                        btn_prev.setVisibility(View.GONE);
                    } else {
                        btn_prev.setVisibility(View.VISIBLE);
                    }
                }
            });
            btn_next = (Button) findViewById(R.id.button_next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (rl_connection_failed2.getVisibility() != View.VISIBLE) {

                        if (position1 == dataItemses.get(0).DL.size() - 1) {

                            if (isCompleted == false && isanswered) {
                                ActionSendAnswer();
                            } else {
                                Toast.makeText(LockScreenActivity.this, "پاسخ به این سوال الزامی میباشد.", Toast.LENGTH_SHORT).show();

                            }

                        } else {

                            if (isCompleted == false) {
                                if (isanswered) {
                                    isanswered = false;
                                    position1++;

                                    next_item(position1);

                                    if (position1 == dataItemses.get(0).DL.size() - 1) {
                                        if (isCompleted == false) btn_next.setVisibility(View.VISIBLE);
                                        else btn_next.setVisibility(View.GONE);
                                        btn_next.setText("      ارسال نظر     ");

                                    } else
                                        btn_next.setText("برو به سوال بعدی");

                                } else {
                                    Toast.makeText(LockScreenActivity.this, "پاسخ به این سوال الزامی میباشد.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                position1++;
                                next_item(position1);


                                if (position1 == dataItemses.get(0).DL.size() - 1) {
                                    if (isCompleted == false) btn_next.setVisibility(View.VISIBLE);
                                    else btn_next.setVisibility(View.GONE);
                                    btn_next.setText("     ارسال نظر    ");
                                    btn_prev.setVisibility(View.VISIBLE);
                                } else {
                                    btn_next.setText("برو به سوال بعدی");
                                    btn_prev.setVisibility(View.VISIBLE);
                                }


                            }
                        }
                    }
                }
            });


            ActionAdvInfo(AdvId);


            isStoped2 = false;
            rl_connection_failed2.setVisibility(View.GONE);
            // Shows the connection-failed layout and cancels the request if it takes longer than 30 seconds.
            yourCountDownTimer2 = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    rl_connection_failed2.setVisibility(View.VISIBLE);
                    isStoped2 = true;
                    AndroidNetworking.forceCancel("tag");
                }
            }.start();
            iv_refresh2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkManager.isConnected(LockScreenActivity.this)) {
                        rl_connection_failed2.setVisibility(View.VISIBLE);
                        isStoped2 = true;
                        InternetErrorDialog(TextMessages.connectionError);
                    } else {
                        isStoped2 = false;


                        ActionAdvInfo(AdvId);


                        rl_connection_failed2.setVisibility(View.GONE);
                        yourCountDownTimer2 = new CountDownTimer(30000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                rl_connection_failed2.setVisibility(View.VISIBLE);
                                isStoped2 = true;
                                AndroidNetworking.forceCancel("tag");
                            }
                        }.start();
                    }
                }
            });


        } catch (Exception ex) {

        }
    }



            /**
             * Sends request 106 with the ad id first and Hash_Id second. It does nothing once
             * isCompleted is true.
             */
            private void ActionAdvVisited2(String Adv_Id) {
                if (!isCompleted) {

                    AndroidDataItems data = new AndroidDataItems();
                    data.DS = new ArrayList<>();
                    data.DS.add(Adv_Id);
                    data.DS.add(Hash_Id);

                    AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementVisitCompleted, data);
                    ws = new WebServiceConnector(param, LockScreenActivity.this);
                    ws.execute(param);
                }
            }
            /**
             * Sends request 130 with AdvId first, then one entry per question in DL order, so the
             * server can match answers by position. Requires dataItemses to have at least one
             * item, because get(0) runs before any check and nothing here catches the exception.
             */
            private void ActionSendAnswer() {
                if(dataItemses.get(0).DL.size()>0){
                    AndroidDataItems data=new AndroidDataItems();
                    data.DS=new ArrayList<>();
                    data.DS.add(AdvId);
                    for(AndroidDataItems dataItems_item:dataItemses.get(0).DL){
                        // Stays "" when no option of this question is flagged, so an unanswered
                        // question still takes its slot in the list.
                        String adv_item="";
                        for (  AndroidDataItems SubdataItems_item:dataItems_item.DL){
                            // Only the last flagged option is kept. For question Id 12 with
                            // options 3 and 5 both flagged, the entry is "12;5".
                            if(SubdataItems_item.DB.get(0)) {
                                adv_item = dataItems_item.Id + ";" + SubdataItems_item.Id;
                            }
                        }
                        data.DS.add(adv_item);
                    }

                    AndroidDataItems param =DBProvider.GetRequestObject(DBProvider.RequestType_SendAnswer,data);
                    ws=new WebServiceConnector(param,LockScreenActivity.this);
                    ws.execute(param);
                }


            }

    /**
     * Fills the question view from item pos of the first list. Only the first seven options can be
     * shown; extra options are ignored. If pos is out of range or the list is empty, the views are
     * left unchanged. Any exception from bad data is swallowed, which can leave the views partly
     * updated.
     */
    public void next_item(int pos) {

       try {
           if(dataItemses.size()>0) {
               if (dataItemses.get(0).DL.size() > pos) {




                   tv_Question.setText(dataItemses.get(0).DL.get(pos).DS.get(0));

                   // Texts are cleared first so rows for options this question lacks do not keep
                   // the previous question's text.
                   tv1.setText("");
                   tv2.setText("");
                   tv3.setText("");
                   tv4.setText("");
                   tv5.setText("");
                   tv6.setText("");
                   tv7.setText("");

                   ll1.setVisibility(View.GONE);
                   ll2.setVisibility(View.GONE);
                   ll3.setVisibility(View.GONE);
                   ll4.setVisibility(View.GONE);
                   ll5.setVisibility(View.GONE);
                   ll6.setVisibility(View.GONE);
                   ll7.setVisibility(View.GONE);




                   if (dataItemses.get(0).DL.get(pos).DL.size() > 0) {

                       ll1.setVisibility(View.VISIBLE);

                       tv1.setText(dataItemses.get(0).DL.get(pos).DL.get(0).DS.get(0));
                       // INVISIBLE rather than GONE keeps the marker's space, so option texts stay
                       // aligned whether or not they are flagged.
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(0).DB.get(0))
                           iv1.setVisibility(View.VISIBLE);
                       else
                           iv1.setVisibility(View.INVISIBLE);
                   }

                   if (dataItemses.get(0).DL.get(pos).DL.size() > 1) {
                       ll2.setVisibility(View.VISIBLE);
                       tv2.setText(dataItemses.get(0).DL.get(pos).DL.get(1).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(1).DB.get(0))
                           iv2.setVisibility(View.VISIBLE);
                       else
                           iv2.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 2) {
                       ll3.setVisibility(View.VISIBLE);
                       tv3.setText(dataItemses.get(0).DL.get(pos).DL.get(2).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(2).DB.get(0))
                           iv3.setVisibility(View.VISIBLE);
                       else
                           iv3.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 3) {
                       ll4.setVisibility(View.VISIBLE);
                       tv4.setText(dataItemses.get(0).DL.get(pos).DL.get(3).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(3).DB.get(0))
                           iv4.setVisibility(View.VISIBLE);
                       else
                           iv4.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 4) {
                       ll5.setVisibility(View.VISIBLE);
                       tv5.setText(dataItemses.get(0).DL.get(pos).DL.get(4).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(4).DB.get(0))
                           iv5.setVisibility(View.VISIBLE);
                       else
                           iv5.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 5) {
                       ll6.setVisibility(View.VISIBLE);
                       tv6.setText(dataItemses.get(0).DL.get(pos).DL.get(5).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(5).DB.get(0))
                           iv6.setVisibility(View.VISIBLE);
                       else
                           iv6.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 6) {
                       ll7.setVisibility(View.VISIBLE);
                       tv7.setText(dataItemses.get(0).DL.get(pos).DL.get(6).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(6).DB.get(0))
                           iv7.setVisibility(View.VISIBLE);
                       else
                           iv7.setVisibility(View.INVISIBLE);

                   }
                   // A row is shown only if its text is non-empty. An option that exists but has
                   // empty text stays hidden.
                   if (!tv1.getText().equals(""))
                       ll1.setVisibility(View.VISIBLE);
                   else
                       ll1.setVisibility(View.GONE);
                   if (!tv2.getText().equals(""))
                       ll2.setVisibility(View.VISIBLE);
                   else
                       ll2.setVisibility(View.GONE);
                   if (!tv3.getText().equals(""))
                       ll3.setVisibility(View.VISIBLE);
                   else
                       ll3.setVisibility(View.GONE);

                   if (!tv4.getText().equals(""))
                       ll4.setVisibility(View.VISIBLE);
                   else
                       ll4.setVisibility(View.GONE);
                   if (!tv5.getText().equals(""))
                       ll5.setVisibility(View.VISIBLE);
                   else
                       ll5.setVisibility(View.GONE);
                   if (!tv6.getText().equals(""))
                       ll6.setVisibility(View.VISIBLE);
                   else
                       ll6.setVisibility(View.GONE);
                   if (!tv7.getText().equals(""))
                       ll7.setVisibility(View.VISIBLE);
                   else
                       ll7.setVisibility(View.GONE);


                   // Writes the same values as the pass above, so the final state still depends
                   // only on item pos.
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 0) {
                       tv1.setText(dataItemses.get(0).DL.get(pos).DL.get(0).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(0).DB.get(0))
                           iv1.setVisibility(View.VISIBLE);
                       else
                           iv1.setVisibility(View.INVISIBLE);

                   }

                   if (dataItemses.get(0).DL.get(pos).DL.size() > 1) {
                       tv2.setText(dataItemses.get(0).DL.get(pos).DL.get(1).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(1).DB.get(0))
                           iv2.setVisibility(View.VISIBLE);
                       else
                           iv2.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 2) {
                       tv3.setText(dataItemses.get(0).DL.get(pos).DL.get(2).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(2).DB.get(0))
                           iv3.setVisibility(View.VISIBLE);
                       else
                           iv3.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 3) {
                       tv4.setText(dataItemses.get(0).DL.get(pos).DL.get(3).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(3).DB.get(0))
                           iv4.setVisibility(View.VISIBLE);
                       else
                           iv4.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 4) {
                       tv5.setText(dataItemses.get(0).DL.get(pos).DL.get(4).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(4).DB.get(0))
                           iv5.setVisibility(View.VISIBLE);
                       else
                           iv5.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 5) {
                       tv6.setText(dataItemses.get(0).DL.get(pos).DL.get(5).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(5).DB.get(0))
                           iv6.setVisibility(View.VISIBLE);
                       else
                           iv6.setVisibility(View.INVISIBLE);

                   }
                   if (dataItemses.get(0).DL.get(pos).DL.size() > 6) {
                       tv7.setText(dataItemses.get(0).DL.get(pos).DL.get(6).DS.get(0));
                       if ((Boolean) dataItemses.get(0).DL.get(pos).DL.get(6).DB.get(0))
                           iv7.setVisibility(View.VISIBLE);
                       else
                           iv7.setVisibility(View.INVISIBLE);

                   }

                   if (!tv1.getText().equals(""))
                       ll1.setVisibility(View.VISIBLE);
                   else
                       ll1.setVisibility(View.GONE);

                   if (!tv2.getText().equals(""))
                       ll2.setVisibility(View.VISIBLE);
                   else
                       ll2.setVisibility(View.GONE);
                   if (!tv3.getText().equals(""))
                       ll3.setVisibility(View.VISIBLE);
                   else
                       ll3.setVisibility(View.GONE);

                   if (!tv4.getText().equals(""))
                       ll4.setVisibility(View.VISIBLE);
                   else
                       ll4.setVisibility(View.GONE);
                   if (!tv5.getText().equals(""))
                       ll5.setVisibility(View.VISIBLE);
                   else
                       ll5.setVisibility(View.GONE);
                   if (!tv6.getText().equals(""))
                       ll6.setVisibility(View.VISIBLE);
                   else
                       ll6.setVisibility(View.GONE);
                   if (!tv7.getText().equals(""))
                       ll7.setVisibility(View.VISIBLE);
                   else
                       ll7.setVisibility(View.GONE);
               }
           }
       }
       catch (Exception er){

       }


    }

    // Throws any throwable without the compiler requiring it to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast is not checked at runtime, so the original throwable is thrown
        // unchanged. The RuntimeException return type lets a caller write "throw rethrow$(e)"; the
        // method never actually returns.
        throw (T) thrown;
    }

    /**
     * One pager page. It shows the image for its index (from the local cache or downloaded) and,
     * if the page has a video URL, a play button that loads the video.
     */
    public static class SwipeFragment extends Fragment {
        int mNum;

        ImageView imageView;
        ImageView imageView_swip_play;
        VideoView vwd;

        static SwipeFragment newInstance(int num) {
            SwipeFragment f = new SwipeFragment();

            // Supply num input as an argument.
            Bundle args = new Bundle();
            args.putInt("position", num);
            f.setArguments(args);

            return f;
        }

        /**
         * When creating, retrieve this instance's number from its arguments.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments the page falls back to index 1, not 0.
            mNum = getArguments() != null ? getArguments().getInt("position") : 1;
        }

        @Override
        public void onResume() {
            super.onResume();
        }


        // Stop a playing video when this page is no longer shown to the user
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // isVisible() is false until the view exists and is attached, so the views used below
            // are only touched after onCreateView has set them.
            if (isVisible() && !isVisibleToUser) {

                if (vwd.isPlaying()) {
                    vwd.stopPlayback();
                    imageView.setVisibility(View.VISIBLE);
                    imageView_swip_play.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View swipeView = inflater.inflate(R.layout.swipe_fragment, container, false);
            TextView text = (TextView) swipeView.findViewById(R.id.text);
            CircularProgressBar circularProgressBar = (CircularProgressBar) swipeView.findViewById(R.id.CircularProgressbar);
            imageView = (ImageView) swipeView.findViewById(R.id.imageView);
            imageView_swip_play = (ImageView) swipeView.findViewById(R.id.swip_play);


            vwd = (VideoView) swipeView.findViewById(R.id.videoView_swip);
            // An empty string means this page has no video, so the play button stays hidden.
            String havevideos = setting.Video_URL.get(mNum);
            if (!havevideos.equals("")) {
                imageView_swip_play.setVisibility(View.VISIBLE);

            } else {
                imageView_swip_play.setVisibility(View.GONE);
            }


            imageView_swip_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String videourls = setting.Video_URL.get(mNum);
                    if (!videourls.equals("")) {
                        // The video URL is resolved off the UI thread. The image and play icon are
                        // hidden straight away, while that lookup runs.
                        LoadVideoAsynctask task = new LoadVideoAsynctask(vwd, imageView, imageView_swip_play);
                        task.execute(videourls);

                        imageView.setVisibility(View.GONE);
                        imageView_swip_play.setVisibility(View.GONE);


                    }
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // setting.ac must be a LockScreenActivity. Any failure here, including a
                        // bad cast, is caught and the tap does nothing.
                        LockScreenActivity info = (LockScreenActivity) setting.ac;
                        info.showBigimage();
                    } catch (Exception ex) {
                        String msg=ex.getMessage().toString();
                    }


                }
            });


            ProgressTarget<String, Bitmap> target = new MyProgressTarget<Bitmap>(
                    new BitmapImageViewTarget(imageView), circularProgressBar, imageView, text);


            TextView imageTitle = (TextView) swipeView.findViewById(R.id.textview_name);
            String imageFileName = setting.IMAGE_URL.get(mNum);
            // The cache file name is the part after the last slash, e.g. ".../img/b.jpg" gives
            // "b.jpg". Two URLs ending in the same name share one cache file.
            String imageName = imageFileName.substring(imageFileName.lastIndexOf("/") + 1);
            String Image_swip = imageName;


            File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + Image_swip);

            // For a missing file length() is 0 and opening it throws FileNotFoundException, which
            // is caught. The hash computed from the empty array is then unused, because the branch
            // below checks exists() first.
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


            // Mode 1 downloads from setting.IMAGE_URL into the cache path. Mode 2 loads the cached
            // file by name. A cached file whose hash differs from setting.IMAGE_HASH is downloaded
            // again rather than shown.
            if (!file.exists()) {
                //load image from link
                String path = Environment.getExternalStorageDirectory() + File.separator + ".WizLock";
                LoadImageGlide.fillGlide(setting.IMAGE_URL.get(mNum), target, circularProgressBar, imageTitle, mNum, 1, "", null, getActivity(), path);
            } else {

                if (!hashcode.equals(setting.IMAGE_HASH.get(mNum))) {
                    String path = Environment.getExternalStorageDirectory() + File.separator + ".WizLock";
                    LoadImageGlide.fillGlide(setting.IMAGE_URL.get(mNum), target, circularProgressBar, imageTitle, mNum, 1, "", null, getActivity(), path);

                } else {
                    //load image from device
                    String path = Environment.getExternalStorageDirectory() + File.separator + ".WizLock";
                    LoadImageGlide.fillGlide("", null, circularProgressBar, imageTitle, mNum, 2, Image_swip, imageView, getActivity(), path);
                }
            }

            return swipeView;
        }



/////////////////////////MyProgressTarget class//////////////////////////////////////////
        private static class MyProgressTarget<Z> extends ProgressTarget<String, Z> {
            private final CircularProgressBar progress;
            private final ImageView image;
            private final TextView text;

            public MyProgressTarget(Target<Bitmap> target, CircularProgressBar progress, ImageView image, TextView text) {
                super((Target<Z>) target);
                this.progress = progress;
                this.image = image;
                this.text = text;
            }

            @Override
            public float getGranualityPercentage() {
                return 0.1f; // this matches the format string for #text below
            }

            @Override
            public void onProgress(long bytesRead, long expectedLength) {
                // Worked example: 512 of 2048 bytes gives bar 25, image level 2500 (levels run 0
                // to 10000) and label "25.0%".
                progress.setProgress((int) (100 * (bytesRead) / expectedLength));
                image.setImageLevel((int) (10000 * (bytesRead) / expectedLength));
                text.setText(String.format("%.1f%%", 100f * (bytesRead) / expectedLength));
                // Both the bar and the label are hidden once the whole-number percentage reaches
                // 100.
                if((int) (100 * (bytesRead) / expectedLength)==100){
                    text.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);
                }
            }
        }




        /**
         * Resolves a page's video URL to a playable stream in the background, then wires up play
         * and pause on the VideoView.
         */
        public static class LoadVideoAsynctask extends AsyncTask<String, Void, String> {
            VideoView myVideoViews;
            ImageView iv;
            ImageView iv_swip_play;
            private int Playpositions = 0;
            private SharedPreferences sharedPreferences = null;
            SharedPreferences.Editor editor = null;


            public LoadVideoAsynctask(VideoView vw, ImageView iv, ImageView iv_swip_play) {
                this.myVideoViews = vw;
                this.iv = iv;
                this.iv_swip_play = iv_swip_play;

            }


            @Override
            protected String doInBackground(String... param) {
                // The result is "" for a null or empty argument, "error" for any failure,
                // otherwise the chosen stream source.
                String callback = RunVideos(param[0]);
                return callback;
            }

            @Override
            protected void onPostExecute(String URL) {
                super.onPostExecute(URL);

                try {
                    // On "error" nothing changes, so the image and play icon stay hidden as the
                    // click handler left them.
                    if (URL.equals("error")) {

                    } else {

                        myVideoViews.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                if (myVideoViews.isPlaying()) {
                                    myVideoViews.pause();
                                    iv_swip_play.setVisibility(View.VISIBLE);
                                }

                                // Returning false leaves the touch unconsumed, so the VideoView
                                // still gets it after pausing.
                                return false;
                            }
                        });

                        iv_swip_play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                myVideoViews.start();
                                iv_swip_play.setVisibility(View.GONE);
                                iv.setVisibility(View.GONE);
                            }
                        });
                        myVideoViews.setMediaController(null);


                        Uri videoUri = Uri.parse(URL);
                        iv.setVisibility(View.GONE);
                        // Stops the auto-swipe while this video is in use. The completion listener
                        // below resumes it.
                        stopAutoSwip = true;
                        if (myVideoViews.getVisibility() == View.GONE) {
                            myVideoViews.setVisibility(View.VISIBLE);
                        }
                        myVideoViews.setVideoURI(videoUri);
                        DisplayMetrics dm = new DisplayMetrics();
                        int height = dm.heightPixels;
                        int width = dm.widthPixels;

                        myVideoViews.setMinimumWidth(width);
                        myVideoViews.setMinimumHeight(height);

                        myVideoViews.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {


                                // Playpositions is only read in the shown code and stays 0, so
                                // playback starts from the beginning.
                                myVideoViews.seekTo(Playpositions);

                                if (Playpositions == 0) {

                                    myVideoViews.start();

                                } else {

                                    myVideoViews.pause();
                                }
                            }
                        });
                        myVideoViews.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer vmp) {

                                // Lets SwitchPageTask page again and brings back the image and
                                // play icon after the video ends.
                                stopAutoSwip = false;
                                iv.setVisibility(View.VISIBLE);
                                iv_swip_play.setVisibility(View.VISIBLE);

                            }
                        });


                    }


                } catch (Exception e) {
                    e.printStackTrace();

                }
            }


            /**
             * The argument is the URL of a JSON document, not a hash. The body is read line by
             * line and joined without line breaks before parsing.
             */
            private String RunVideos(String VideoHash) {
                String VIDEO_URL;
                URL url = null;
                try {
                    if (VideoHash == null) {
                        return "";
                    }
                    if (!VideoHash.equals("")) {
                        VIDEO_URL = VideoHash;
                    } else {
                        return "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return "error";

                }
                StringBuffer sb = new StringBuffer();


                try {
                    url = new URL(VIDEO_URL);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return "error";

                }
                HttpURLConnection urlConnection = null;
                try {
                    assert url != null;
                    urlConnection = (HttpURLConnection) url.openConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "error";

                }

                assert urlConnection != null;
                urlConnection.setDoInput(true);
                try {
                    urlConnection.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                    return "error";

                }
                //get data result from server
                InputStream is = null;
                try {

                    is = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    String inputLine;
                    while ((inputLine = br.readLine()) != null) {
                        sb.append(inputLine);
                    }
                    is.close();


                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "error";

                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {

                        }
                    }
                }

                //parse json return string data
                String result = sb.toString();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    obj.length();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "error";

                }
                try {
                    String src = null;
                    Integer pi;
                    assert obj != null;

                    // Expects {"videooffact":{"stream":[{"profile":...,"src":[...]},...]}}. A
                    // missing key, or an empty "src" array in any stream, returns "error". An
                    // empty "stream" array returns null.
                    int totalitems = obj.getJSONObject("videooffact").getJSONArray("stream").length();

                    // the first source of the last stream is returned
                    for (int i = 0; i < totalitems; i++) {
                        // A profile such as "720p" becomes 720. A profile that is still not a
                        // number after removing "p" makes the whole lookup return "error".
                        pi = Integer.parseInt(obj.getJSONObject("videooffact").getJSONArray("stream").getJSONObject(i).getString("profile").replace("p", ""));
                        if (pi >= 700) {
                            src = obj.getJSONObject("videooffact").getJSONArray("stream").getJSONObject(i).getJSONArray("src").getString(0);

                        }
                        if (pi < 700) {
                            src = obj.getJSONObject("videooffact").getJSONArray("stream").getJSONObject(i).getJSONArray("src").getString(0);

                        }
                    }


                    return src;
                } catch (Exception e) {
                    e.printStackTrace();
                    return "error";

                }

            }
        }
    }


    /**
     * Moves the pager back and forth between the first and last page. With NUM_ITEMS = 6 the pages
     * shown are 0,1,2,3,4,5,4,3,2,1,0,1,...
     */
    class SwitchPageTask extends TimerTask {
        @Override
        public void run() {

            // A TimerTask runs on the timer's own thread, but the pager must be changed on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!stopAutoSwip) {
                        stopAutoSwip = false;


                        isusing = true;

                        // A value at or above NUM_ITEMS turns the direction backwards. A value at
                        // or below 0 turns it forwards.
                        if (currentPage >= NUM_ITEMS) {
                            rightToleft = false;
                            currentPage = NUM_ITEMS;
                        } else if (currentPage <= 0) {
                            rightToleft = true;
                            currentPage = 0;
                        }
                        viewPager.setCurrentItem(currentPage, true);
                        if (rightToleft) {
                            // On the last page the direction flips here, so the next tick shows
                            // the page before it instead of stepping past the end.
                            if (currentPage != NUM_ITEMS - 1) {
                                ++currentPage;
                            } else {
                                rightToleft = false;
                                --currentPage;
                            }
                        } else {
                            --currentPage;
                        }
                    }
                }
            });
        }
    }

    /**
     * Spinner adapter for the ostan lists. Rows come from spinner_ostan_index but text comes from
     * spinner_ostan_name, so the two lists must stay the same length and in the same order.
     */
    class SpinnerOstanAdapter extends BaseAdapter {

        private Context main_context;

        public SpinnerOstanAdapter(Context that) {
            this.main_context = that;

        }

        @Override
        public int getCount() {
            return spinner_ostan_index.size();
        }

        @Override
        public Object getItem(int position) {
            return spinner_ostan_name.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) main_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.my_spinner_style, parent, false);
            }

            // set item content in view
            TextView title_single_row_spinner = (TextView) view.findViewById(R.id.textView1);
            title_single_row_spinner.setText(spinner_ostan_name.get(position));

            return view;
        }
    }

    /**
     * Spinner adapter for the shahr lists. Counts come from spinner_shahr_index and text from
     * spinner_shahr_name.
     */
    class SpinnerShahrAdapter extends BaseAdapter {

        private Context main_context;

        public SpinnerShahrAdapter(Context that) {
            this.main_context = that;
        }

        @Override
        public int getCount() {
            return spinner_shahr_index.size();
        }

        @Override
        public Object getItem(int position) {
            return spinner_shahr_name.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) main_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.my_spinner_style, parent, false);
            }

            // set item content in view
            TextView title_single_row_spinner = (TextView) view.findViewById(R.id.textView1);
            // When the index list holds one more entry than the names, the extra last row gets no
            // text set and keeps what the view already showed.
            if (!(position == spinner_shahr_name.size())) {
                title_single_row_spinner.setText(spinner_shahr_name.get(position));
            }

            return view;
        }
    }

    /**
     * Same data as SpinnerOstanAdapter, but rows use the single_row_ostan layout.
     */
    class OstanAdapter extends BaseAdapter {

        private Context main_context;

        public OstanAdapter(Context that) {

            this.main_context = that;

        }

        @Override
        public int getCount() {
            return spinner_ostan_index.size();

        }

        @Override
        public Object getItem(int position) {

            return spinner_ostan_name.get(position);

        }

        @Override
        public long getItemId(int position) {

            return position;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            if (view == null) {

                LayoutInflater inflater = (LayoutInflater) main_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.single_row_ostan, parent, false);


            }

            // set item content in view
            TextView tv_name = (TextView) view.findViewById(R.id.textview_ostan);

            String name = spinner_ostan_name.get(position);


            tv_name.setText(name);

            return view;
        }

    }


    /**
     * Same data as SpinnerShahrAdapter, but rows use the single_row_ostan layout. Here every
     * position is looked up in spinner_shahr_name, so the names list must be at least as long as
     * the index list.
     */
    class ShahrAdapter extends BaseAdapter {

        private Context main_context;

        public ShahrAdapter(Context that) {

            this.main_context = that;

        }

        @Override
        public int getCount() {
            return spinner_shahr_index.size();

        }

        @Override
        public Object getItem(int position) {

            return spinner_shahr_name.get(position);

        }

        @Override
        public long getItemId(int position) {

            return position;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            if (view == null) {

                LayoutInflater inflater = (LayoutInflater) main_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.single_row_ostan, parent, false);


            }

            // set item content in view
            TextView tv_name = (TextView) view.findViewById(R.id.textview_ostan);

            String name = spinner_shahr_name.get(position);


            tv_name.setText(name);

            return view;
        }

    }

    protected class AsyncupdateApp extends AsyncTask<String, Integer, Boolean> {
        ProgressDialog dialog;
        private int contentlenght = -1;
        private int counter = 0;
        private int calculatedPrgogress = 0;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(LockScreenActivity.this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setTitle("");
            dialog.setMessage("در حال دانلود...");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.setMax(100);
            dialog.show();
        }

        // Downloads the file to the Downloads folder and opens it with the package installer.
        protected Boolean doInBackground(String... src) {
            FileOutputStream outPutStream = null;
            InputStream input = null;
            File file = null;

            try {
                try {
                    URL searchurl = new URL(src[0]);
                    HttpURLConnection con = (HttpURLConnection) searchurl.openConnection();
                    contentlenght = con.getContentLength();
                    try {
                        input = con.getInputStream();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    file = new File(downloadDir.getAbsolutePath() + "/" + Uri.parse(src[0]).getLastPathSegment());
                    if (!isInsideFolder(downloadDir, file)) {
                        Log.e("Exception", "Invalid file name: " + file.getName());
                        return false;
                    }

                    outPutStream = new FileOutputStream(file);
                    int read;
                    byte[] bytes = new byte[1024];
                    while ((read = input.read(bytes)) != -1) {
                        outPutStream.write(bytes, 0, read);
                        counter += read;
                        publishProgress(counter);

                    }
                } catch (IOException e) {
                    Log.e("Exception", e.getMessage());
                    return false;
                } finally {
                    try {
                        if (outPutStream != null)
                            outPutStream.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (input != null)
                            input.close();
                    } catch (IOException e) {
                    }
                }

                if (file != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        private boolean isInsideFolder(File folder, File candidate) throws IOException {
            String folderPath = folder.getCanonicalPath();
            String candidatePath = candidate.getCanonicalPath();
            return candidatePath.startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (!success) {
                try {
                    if (!NetworkManager.isConnected(LockScreenActivity.this)) {
                        InternetErrorDialog(TextMessages.connectionError);
                        dialog.dismiss();
                    } else {
                        RetryMessage(TextMessages.serverError);
                        dialog.dismiss();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    if (!NetworkManager.isConnected(LockScreenActivity.this)) {
                        InternetErrorDialog(TextMessages.connectionError);
                    } else {
                        RetryMessage(TextMessages.serverError);
                    }
                }

            } else {

                if ("download".equals(sharedPreferences.getString("TYPE", ""))) {
                    ActionAdvVisited(AdvId);
                }
                dialog.dismiss();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            int temp = (int) (((double) values[0] / (double) contentlenght) * 100) ;
            calculatedPrgogress = temp;
            dialog.setProgress(calculatedPrgogress);
        }
    }

    protected class AsyncCallVideo extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... params) {
            return RunVideo(params[0]);
        }

        protected void onPostExecute(String URL) {
            super.onPostExecute(URL);
            try {

                if (URL.equals("error")) {
                    LockScreenActivity.this.UsermessageBox(TextMessages.VideoNotFound);
                } else {
                    iv_pause_fake = (ImageView) findViewById(R.id.imageView_Pause_Fake);
                    iv_play_fake = (ImageView) findViewById(R.id.imageView_Play_Fake);
                    myVideoView = (VideoView) findViewById(R.id.videoView_Play_Video_Activity);
                    myVideoView.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (myVideoView.isPlaying()) {
                                myVideoView.pause();
                                iv_play_fake.setVisibility(View.VISIBLE);

                            } else {
                                myVideoView.start();
                                iv_pause_fake.setVisibility(View.GONE);
                                iv_play_fake.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    });
                    myVideoView.setMediaController(null);
                    dialog = CustomProgressDialog.Ready(LockScreenActivity.this, ws);
                    Uri video = Uri.parse(URL);
                    viewPager.setVisibility(View.GONE);
                    iv_Play_video.setVisibility(View.GONE);

                    if (myVideoView.getVisibility() == View.GONE) {
                        myVideoView.setVisibility(View.VISIBLE);
                    }

                    myVideoView.setVideoURI(video);
                    MediaController mc = new MediaController(LockScreenActivity.this);

                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int height = dm.heightPixels;
                    int width = dm.widthPixels;

                    myVideoView.setMinimumWidth(width);
                    myVideoView.setMinimumHeight(height);

                    myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            playisclicked = false;
                            animation.reset();
                            dialog.dismiss();
                            myVideoView.seekTo(Playposition);
                            if (Playposition == 0) {
                                myVideoView.start();
                            } else {
                                myVideoView.pause();
                            }
                        }

                    });
                    myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer vmp) {
                            iv_Play_video.setVisibility(View.VISIBLE);

                            playisclicked = false;
                            dialog.dismiss();
                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);

                            if ("video".equals(sharedPreferences.getString("TYPE", ""))) {
                                ActionAdvVisited(AdvId);
                            }

                        }
                    });
                }

            } catch (Exception e) {
                playisclicked = false;
                e.printStackTrace();
                dialog.dismiss();
            }


        }
    }


    private class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_MAX_OFF_PATH = 200;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            try {
                float a2 = e1.getY();
                float b2 = e2.getY();
                float y = (a2 - b2);

                float a = e1.getX();
                float b = e2.getX();
                float x = (a - b);

                // horizontal and vertical swipes are checked independently
                if (x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    onRight();
                } else if (-x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    onLeft();
                }
                if (y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    onTOP();
                } else if (-y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    onBOTTOM();
                }

            } catch (Exception e) {
            }
            return false;
        }

    }
}
