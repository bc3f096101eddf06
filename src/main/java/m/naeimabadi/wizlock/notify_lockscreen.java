/*
 * Polls the keyguard every ten seconds and stores in setting.islock whether input is restricted,
 * for other code to read. onStartCommand interrupts any previous polling thread before starting a
 * new one, so only the latest thread keeps polling. onDestroy clears running and interrupts the
 * thread; its sleep then throws, and the catch ends it.
 */
package m.naeimabadi.wizlock;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;

public class notify_lockscreen extends Service {

    boolean running = false;
    /**
     * Latest polling thread, kept so it can be interrupted on the next start command or on
     * destroy.
     */
    Thread pollThread = null;

    NotificationManager notificationManager;
    Context context;

    /**
     * Ten seconds between lock checks.
     */
    static int DELAY = 10000;

    private String SP_Guid = null;
    private String SP_Msisdn = null;
    private String SP_LatNotiId = null;
    private AndroidDataItems details = null;
    private SharedPreferences sharedPreferences = null;

    private String SP_ActivationCode = null;
    SharedPreferences.Editor editor = null;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        context = this;
        setting.mc=this;
        setting.setLanguage(context);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        running = false;
        if (pollThread != null) {
            pollThread.interrupt();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        sharedPreferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);

        running = true;

        Thread notifydownloadimagethread = new Thread() {
            public void run() {
                try {
                    while (running) {
                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(0);

                        // setting.islock reflects the keyguard state as of the last pass, so it
                        // can lag the real state by up to ten seconds.
                        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                        myKM.inKeyguardRestrictedInputMode();
                        if (myKM.inKeyguardRestrictedInputMode()) {
                            //it is locked
                            setting.islock=true;
                        } else {
                            //it is not locked
                            setting.islock=false;
                        }


                        Thread.sleep(DELAY);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        };
        // The old thread gets an InterruptedException from its sleep and exits, even though the
        // shared running flag stays true for the new thread.
        if (pollThread != null) {
            pollThread.interrupt();
        }
        pollThread = notifydownloadimagethread;
        notifydownloadimagethread.start();


        return super.onStartCommand(intent, flags, startId);
    }

}
