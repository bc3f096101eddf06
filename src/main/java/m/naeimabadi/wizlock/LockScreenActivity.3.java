package m.naeimabadi.wizlock;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.androidnetworking.AndroidNetworking;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.utils.LockscreenUtils;

public class LockScreenActivity extends AppCompatActivity implements LockscreenUtils.OnLockStatusChangedListener, onHttpRequestAsync, CommunicationSms, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    TextView tv_title;
    ImageView iv_close;
    TextView tv_message;
    ScrollView sc_content;
    boolean exitUsed;
    private VideoView myVideoView;
    Boolean MustFinish = false;
    private boolean isexpired;
    private boolean nopoints;
    String ADV_TYPE;
    boolean isCompleted;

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

    private LockscreenUtils mLockscreenUtils;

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

    private GoogleApiClient client;
    ProgressDialog dialog;
    CountDownTimer Count;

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

    Boolean isfromform;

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

    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;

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

    boolean island;
    String Image1 = "";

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

    boolean isscoreadded, canUse;


    ProgressBar progressBar_waiting = null;
    CircularProgressBar circularProgressBar = null;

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

    int totaladv = 1;
    int returnId = -1;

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


}
