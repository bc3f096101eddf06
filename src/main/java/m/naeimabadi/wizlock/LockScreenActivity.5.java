package m.naeimabadi.wizlock;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.androidnetworking.AndroidNetworking;
import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.utils.LockscreenUtils;

public class LockScreenActivity extends AppCompatActivity implements LockscreenUtils.OnLockStatusChangedListener,
        onHttpRequestAsync, CommunicationSms, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {
    Timer timer;
    CountDownTimer yourCountDownTimer;
    ProgressDialog dialog2;
    WebServiceConnector ws = null;
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;

    private MediaPlayer mediaPlayer;
    private ImageView iv_Stop_sound;
    private ImageView iv_Play_sound;
    SwitchPageTask switchPageTask;
    CountDownTimer Count;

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
        Log.e("eciver ", "onDestroy");
        super.onDestroy();
        // Requests still pending under the tags "tag" and "html" are dropped along with the
        // screen.
        AndroidNetworking.forceCancel("tag");
        AndroidNetworking.forceCancel("html");
        enableKeyguard();

        // Cleared with commit(), which writes synchronously, so the stored flag reads false before
        // teardown goes on.
        editor = sharedPreferences.edit();
        editor.putBoolean("IN_LOCKACTIVITY", false);
        editor.commit();

        if (Count != null) Count.cancel();
        // Any failure here is swallowed so that finish() below still runs.
        try {
            // 0 = VISIBLE, 8 = GONE
            iv_Play_sound.setVisibility(0);
            iv_Stop_sound.setVisibility(8);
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
        AndroidDataItems param = DBProvider.GetRequestObject(107, data);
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
        AndroidDataItems param = DBProvider.GetRequestObject(104, data);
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


}
