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
                        sharedPreferences = getSharedPreferences("MyData", 0);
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
                        sharedPreferences = getSharedPreferences("MyData", 0);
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
    /**
     * A final field without an initializer must be assigned exactly once in every constructor, or
     * the class does not compile.
     */
    public final String SMS_BUNDLE;
    boolean firstEnter_information;
    View view;
    boolean playisclicked;
    private boolean isCanceled;
    private boolean isexpired;
    private boolean nopoints;
    String ImagePath;
    String ImageName;
    String Hash_Id;
    String message;
    boolean island;
    private int Playposition;
    String SoundUrl;
    String VideoUrl;
    String DownloadUrl;
    boolean isneedcaptcha;
    boolean isneedprofile;
    boolean isscoreadded;
    boolean canUse;
    String ADV_TYPE;
    long duration;
    String remainDuration;
    boolean isadvvisited;
    String instagramLink;
    String telegramLink;
    String Image1_information;
    String Image2_information;
    String Image3_information;
    boolean isStoped;
    String URL;
    String main_detail;
    boolean exitUsed;
}
