/*
 * Runs a background loop that wakes every hour and, when the current hour equals the "TimeRefresh"
 * setting, sends a GetLostScore web request. The reply comes back through requestFinished, which
 * puts the first returned value into a notification and promotes the service to the foreground
 * with it. onStartCommand starts the loop and onDestroy stops it by clearing the shared running
 * flag and interrupting every worker thread. A static flag records whether the service is between
 * start and destroy.
 */
package m.naeimabadi.wizlock;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

public class NotifyService_getdisadvantage extends Service implements onHttpRequestAsync {
    NotificationManager notificationManager ;
    Context context;

    /**
     * Static, so it can be read without a service instance; true from onStartCommand until
     * onDestroy.
     */
    public static boolean isgetdisadvantageServiceRunning = false;
    WebServiceConnector ws = null;
    /**
     * Volatile so the worker thread sees the false written by onDestroy on its next loop check.
     */
    volatile boolean running=false;
    /**
     * Every onStartCommand adds one thread here; onDestroy interrupts all of them and empties the
     * list.
     */
    private final List<Thread> workers = new ArrayList<>();
    /**
     * Sleep between passes in milliseconds: 3600000 ms is one hour.
     */
    static int DELAY=3600000;
    private String SP_Guid= null, SP_Msisdn= null,SP_LatNotiId=null;
    private AndroidDataItems details=null;
    private SharedPreferences sharedPreferences= null;
    private String SP_ActivationCode= null;
    SharedPreferences.Editor editor=null;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        context=this;
        setting.mc = this;
        setting.setLanguage(context);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag alone would leave a worker asleep for up to an hour; the interrupt
        // below wakes it, sleep throws InterruptedException, and the catch ends the thread.
        running=false;
        for (Thread worker : workers) {
            worker.interrupt();
        }
        workers.clear();
        isgetdisadvantageServiceRunning = false;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        isgetdisadvantageServiceRunning = true;

        sharedPreferences = this.context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        String data_ = sharedPreferences.getString("get_score", "");

        running = true;

        Thread notifyThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (running) {
                        NotificationManager n = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Removes any notification posted with id 0 at the start of each pass.
                        n.cancel(0);    //cancel notification

                        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                        // Hour of day as text; "10" is used when the key was never stored.
                        String TimeRefresh = sharedPreferences.getString("TimeRefresh", "10");

                        Calendar cc = Calendar.getInstance();
                        int year = cc.get(Calendar.YEAR);
                        int month = cc.get(Calendar.MONTH);
                        int date = cc.get(Calendar.DATE);
                        int mHour = cc.get(Calendar.HOUR_OF_DAY);
                        int mMinute = cc.get(Calendar.MINUTE);
                        // The hour is built without zero padding, e.g. 9 o'clock gives "9", so a
                        // stored "09" never matches. With one pass per hour, the match comes on
                        // about one pass a day.
                        String dd =""+mHour ;

                        // request the data once when the current hour matches the configured refresh hour
                        if (dd.equals(TimeRefresh))
                        {
                            ActiondisadvantageData();
                        }

                        // An interrupt during this sleep throws, which leaves the loop through the
                        // catch below.
                        Thread.sleep(DELAY);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        // There is no check for a live worker: each start call launches another loop, all sharing
        // the same running flag.
        notifyThread.start();
        workers.add(notifyThread);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the GetLostScore request and hands it to WebServiceConnector with this service as
     * callback; the reply arrives in requestFinished.
     */
    private void ActiondisadvantageData() {
        AndroidDataItems param =  DBProvider.GetRequestObject(DBProvider.RequestType_GetLostScore, null);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }

    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {

    }


    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {
        // A null reply or RESULT_FALSE ends handling with nothing shown.
        if (resItem == null || resItem.R == AndroidDataItems.RESULT_FALSE){
            return;
        }

        switch((int)reqItem.Id) {

            case DBProvider.RequestType_GetLostScore:

                if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                    try{
                        // Only the first DS value goes into the message; an empty DS shows
                        // nothing, and any exception while building or posting is dropped.
                        if (resItem.DS.size() > 0) {
                            String message = "\u0634\u0645\u0627 " + resItem.DS.get(0) + " \u0648\u06cc\u0632 \u0627\u0632 \u062f\u0633\u062a \u062f\u0627\u062f\u06cc\u062f ";
                            startForeground(message);
                        }
                    }catch (Exception e){
                    }
                }
                break;
        }
    }
    /**
     * Builds an auto-cancel notification titled with the app name and promotes the service to the
     * foreground with it under id 9999, so a later call replaces the same notification.
     */
    private void startForeground(String message)
    {
        // The two branches differ only in the small icon: logo2 from Lollipop on, logo before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Excecuted on android versions Lolipop and up
            Notification notification = new NotificationCompat.Builder(this)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setTicker(getResources().getString(R.string.app_name))
                    .setContentText(message)
                    .setSmallIcon(R.drawable.logo2)
                    .setContentIntent(null)
                    .setOnlyAlertOnce(true)
                    .setOngoing(false)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setAutoCancel(true)
                    .build();
            startForeground(9999, notification);
        }
        else
        {
            Notification notification = new NotificationCompat.Builder(this)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setTicker(getResources().getString(R.string.app_name))
                    .setContentText(message)
                    .setSmallIcon(R.drawable.logo)
                    .setContentIntent(null)
                    .setOnlyAlertOnce(true)
                    .setOngoing(false)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setAutoCancel(true)
                    .build();
            startForeground(9999, notification);
        }

    }

}
