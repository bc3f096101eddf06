package m.naeimabadi.wizlock;

import Connection.NetworkManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import syraVo.TextMessages;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.utils.LockscreenUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LockScreenActivity extends AppCompatActivity implements LockscreenUtils.OnLockStatusChangedListener
        , onHttpRequestAsync, CommunicationSms

        , MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener
        , MediaPlayer.OnCompletionListener {
    WebServiceConnector ws = null;
    private SharedPreferences sharedPreferences = null;
    CountDownTimer Count;
    Animation animation2_information;
    Boolean isfromform;
    /**
     * For media player
     */
    private MediaPlayer mediaPlayer;
    private int mediaFileLengthInMilliseconds;
    private SeekBar seekBarProgress;
    private ImageView iv_Stop_sound;
    private ImageView iv_Play_sound;
    private ProgressBar progress;
    ImageView iv_main_big;
    Handler mHandler;
    Dialog retryDialog;

    String URL;
    String AdvId;
    ImageView imageView;
    boolean isfirstGif = false;
    BroadcastReceiver br = null;
    boolean isscoreadded;
    boolean canUse;
    String ADV_TYPE;
    boolean isCompleted;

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
                AndroidDataItems param = DBProvider.GetRequestObject(126, data);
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
        AndroidDataItems Param = DBProvider.GetRequestObject(107, data);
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

    ProgressDialog dialog;
    private boolean isCanceled;
    private boolean isexpired;
    private boolean nopoints;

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
        // The runnable reposts itself every 100 ms for as long as it runs. Only
        // removeCallbacksAndMessages in StartMusic stops it. mHandler is replaced on every call,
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

}
