package m.naeimabadi.wizlock;

import Connection.NetworkManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;
import syraVo.TextMessages;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.utils.LockscreenUtils;

public class LockScreenActivity extends AppCompatActivity
        implements LockscreenUtils.OnLockStatusChangedListener,
        onHttpRequestAsync, CommunicationSms, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {


    ImageView iv_Play_video, iv_pause_fake, iv_play_fake;
    private VideoView myVideoView;
    ViewPagerCustomDuration viewPager;
    Animation animation;
    ProgressDialog dialog;
    private int Playposition;
    boolean playisclicked;
    WebServiceConnector ws = null;
    String AdvId;
    String URL;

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
            FileOutputStream outPutStream;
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
                            sharedPreferences = getSharedPreferences("MyData", 0);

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


    private class StateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    unlockHomeButton();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    unlockHomeButton();
                    break;
                default:
                    break;
            }
        }
    }

    private SharedPreferences sharedPreferences = null;


}
