package m.naeimabadi.wizlock;

import Connection.NetworkManager;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import syraVo.TextMessages;
import java.io.File;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.utils.LockscreenUtils;

/**
 * Lock screen activity for one ad. It streams sound, launches video, handles sharing, favorites
 * and deals, and exits only under the score rules.
 */
public class LockScreenActivity extends AppCompatActivity implements LockscreenUtils.OnLockStatusChangedListener, onHttpRequestAsync, CommunicationSms, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {


    private ImageView iv_Play_sound, iv_Stop_sound;
    private int mediaFileLengthInMilliseconds;
    Animation animation;
    LinearLayout horizontalScrollView;
    TextSwitcher textswitcher;
    ProgressDialog pd;
    String message;
    String main_detail;
    TextView tv_main;
    boolean playisclicked;
    private MediaPlayer mediaPlayer;
    ImageView iv_main_big, iv_telegram, iv_instagram, iv_textswither, iv_Play_video, iv_refresh;
    private ImageView iv_download;
    String Image2 = "";
    String instagramLink, telegramLink;
    String VideoUrl, SoundUrl, DownloadUrl, AdvId;
    LinearLayout ll_notifiy;
    TextView tv_notifiy, tv_title_information, tv_Ben_Deals, tv_countdown;
    private boolean isexpired;
    private boolean nopoints;
    RelativeLayout rl_thumbnail, rl_paly_Sound, rl_connection_failed;
    boolean isStoped;
    LinearLayout ll_main;
    WebView wv_main_content, wv_fake;
    String bon_id;
    boolean canUse;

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

    ImageView iv_close;
    ScrollView sc_content;

    ImageView iv_share, iv_favorite, iv_unfavorite, iv_connection_close;

    private SeekBar seekBarProgress;
    Boolean isfromform;
    CountDownTimer yourCountDownTimer, Count;
    boolean isscoreadded;

    Animation animation2, animation2_information;

    public void showBigimage() {

        // The big image is shown only when exactly one image URL is set.
        if(setting.IMAGE_URL.size()==1)
        {
            animation2 = AnimationUtils.loadAnimation(this, R.anim.fadein);
            iv_main_big.startAnimation(animation2);

            iv_main_big.setVisibility(View.VISIBLE);
        }


    }


}
