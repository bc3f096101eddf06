/*
 * Runs as a background Android service that, while started, wakes once a minute on its own thread,
 * counts passes in the "MyData" preferences, and asks the web service for the user's notification
 * list once the count reaches the stored interval. onCreate takes a partial wake lock that it also
 * records in Globals, onStartCommand launches the polling thread, and onDestroy stops the loop,
 * releases the lock and broadcasts a StartkilledService action. Replies arrive through
 * requestFinished, which turns each list item into a text, HTML-text or picture notification
 * according to its first string. The counter lives in preferences, so its progress persists across
 * restarts of the service.
 */
package m.naeimabadi.wizlock;

import Connection.NetworkManager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

public class Notification_Message extends Service implements onHttpRequestAsync {
    Context context;
    NotificationManager notificationManager;
    WebServiceConnector ws = null;
    /**
     * Sleep between loop passes in milliseconds: 60 * 1000 = 60000, one minute. With the default
     * interval of "10", a request goes out on every tenth pass, about every ten minutes.
     */
    static int DELAY = 60 * 1000;
    /** Picasso holds its targets weakly: this keeps the ad image's target until the image arrives. */
    Target adTarget;
    /**
     * Loop condition for the poll thread; onStartCommand sets it true and onDestroy sets it false.
     */
    boolean running = false;
    private String SP_Guid = null;
    private String SP_Msisdn = null;
    private String SP_LatNotiId = null;
    private AndroidDataItems details = null;
    private SharedPreferences sharedPreferences = null;
    private String SP_ActivationCode = null;
    /**
     * Reassigned before each counter write, and every write is committed synchronously with
     * commit().
     */
    SharedPreferences.Editor editor = null;  //Shared Preferences Editor
    /**
     * Static flag that other code can read: set true on each onStartCommand and false in
     * onDestroy.
     */
    public static boolean isMessageServiceRunning = false;
    /**
     * Partial wake lock taken in onCreate and also published in Globals.wakelock, so a later
     * instance can release it.
     */
    PowerManager.WakeLock wakeLock;
    PowerManager pm;
    /**
     * The loop thread of this instance, kept so onStartCommand can tell whether it is still alive
     * and onDestroy can interrupt it.
     */
    private Thread pollThread;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface, so clients can only start this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service itself serves as the Context for preferences, intents, notifications and the
        // network check.
        this.context = this;
        setting.mc = this;
        setting.setLanguage(this.context);
        // Taken once per instance, before onStartCommand starts the loop, so the CPU can keep
        // running through the minute-long sleeps.
        acquirewakeLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The poll thread is interrupted as well, so it ends without waiting for its current sleep.
        running = false;
        if (pollThread != null) pollThread.interrupt();
        // The isHeld check guards the release, because releasing a wake lock that is not held
        // throws.
        if (wakeLock != null && wakeLock.isHeld()) releaseWakelock();
        // Globals is cleared only if it still points at this instance's lock, since a newer
        // instance may already have replaced it.
        if (Globals.wakelock == wakeLock) Globals.wakelock = null;
        isMessageServiceRunning = false;
        Intent in = new Intent();
        in.setAction("StartkilledService");
        sendBroadcast(in);
    }

    //it means this method is called when the service starts.
    public void acquirewakeLock() {
        // A lock still recorded in Globals by an earlier instance is released and forgotten before
        // the new one is taken, so that instance's onDestroy later finds it no longer held and
        // skips its own release.
        if (Globals.wakelock != null) {
            Globals.wakelock.release();
            Globals.wakelock = null;
        }
        pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TrackerService");
        // Acquired with no timeout: the lock stays held until releaseWakelock runs from onDestroy.
        wakeLock.acquire();
        Globals.wakelock = wakeLock;
    }

    /**
     * Throws if the lock is not held, which is why onDestroy checks isHeld before calling it.
     */
    public void releaseWakelock() {
        wakeLock.release();
    }

    //this method starts the thread.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only one loop thread runs at a time; a call while it is alive does not start another.
        isMessageServiceRunning = true;
        Context context = this.context;
        // The loop thread reads and rewrites this field, and all of its reads use the "MyData"
        // file.
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // Set before the alive check, so a repeated start also keeps an existing loop running.
        running = true;
        if (pollThread != null && pollThread.isAlive()) {
            return super.onStartCommand(intent, flags, startId);
        }
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    while (running) {
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Each pass clears notification ID 0, which is none of the IDs this class
                        // posts (1, 3 and 6).
                        mNotificationManager.cancel(0);

                        // The pass counter is stored in preferences and reads as 0 when it is
                        // absent.
                        int notificationNO = sharedPreferences.getInt("Message_notification_counter", 0);

                        // The threshold is the stored interval minus one, so the default "10"
                        // gives 9. Passes that see counts 0 to 8 only increment, and the pass that
                        // sees 9 sends the request and resets to 0, one request per ten passes. A
                        // non-numeric interval makes parseInt throw, which ends the loop through
                        // the outer catch.
                        if (sharedPreferences.getInt("Message_notification_counter", 0) >= Integer.parseInt(sharedPreferences.getString("Message_notification_delay", "10")) - 1) {
                            boolean isconnected = NetworkManager.isConnected(Notification_Message.this.context);
                            // When offline, the counter is left at the threshold, so each
                            // following pass tries again until a connection is found.
                            if (isconnected) {
                                // Shared Preferences
                                sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                // Shared Preferences Editor for Editing Preferences
                                editor = sharedPreferences.edit();
                                // Reset and committed before the request is sent, so the interval
                                // restarts even if the request then fails.
                                editor.putInt("Message_notification_counter", 0);
                                editor.commit(); // commit changes
                                // Only sends the request; the reply is handled later in
                                // requestFinished, not in this loop.
                                ActionLoadMore();
                            }
                        } else {
                            notificationNO = notificationNO + 1;
                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            // Shared Preferences Editor for Editing Preferences
                            editor = sharedPreferences.edit();
                            editor.putInt("Message_notification_counter", notificationNO);
                            editor.commit(); // commit changes
                        }
                        // An interrupt from onDestroy throws InterruptedException out of this
                        // sleep and ends the thread through the catch below.
                        Thread.sleep(DELAY);
                    }
                } catch (Exception ex) {
                    // Any exception ends the loop for good; a new thread starts only when
                    // onStartCommand runs again and finds this one dead.
                    ex.printStackTrace();
                }
            }
        };

        pollThread = t;
        t.start();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the notification-list request and hands it to WebServiceConnector with this service
     * as the callback, so the reply comes back through requestFinished together with the same
     * request item.
     */
    private void ActionLoadMore() {
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_GetMyNotificationList, null);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }

    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {

    }

    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {
        // A missing reply or RESULT_FALSE is dropped without posting anything.
        if (resItem == null || resItem.R == AndroidDataItems.RESULT_FALSE) {
            return;
        }
        // The request's Id carries the type chosen in ActionLoadMore; only the notification-list
        // type is handled.
        switch ((int) reqItem.Id) {
            case DBProvider.RequestType_GetMyNotificationList:
                if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                    try {
                        if (resItem.DL.size() > 0) {
                            // Each item's DS list is read by position, with index 0 as the kind.
                            // Because the try wraps the whole loop, an exception on one item, such
                            // as a DS list too short for its kind, skips that item and every item
                            // after it.
                            for (AndroidDataItems Item : resItem.DL) {
                                if (Item.DS.get(0).equals("text")) {
                                    // A text item with more than 3 strings (kind, title, message,
                                    // full message) gets a tap target; one with exactly 3 gets a
                                    // plain notification, and one with fewer throws.
                                    if (Item.DS.size() > 3) {
                                        Notification_text_Type1(Item.DS.get(1),
                                                Item.DS.get(2),
                                                Item.DS.get(3));
                                    } else {
                                        Notification_text_type2(Item.DS.get(1), Item.DS.get(2));
                                    }
                                } else if (Item.DS.get(0).equals("adv")) {
                                    // An adv item needs five strings: kind, title, message, ad ID
                                    // and image URL.
                                    Notification_adv(Item.DS.get(1), Item.DS.get(2), Item.DS.get(3), Item.DS.get(4));
                                } else if (Item.DS.get(0).equals("advtext")) {
                                    Notification_advtext(Item.DS.get(1), Item.DS.get(2), Item.DS.get(3));
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;

        }
    }

    /**
     * Posts under ID 1, so each later text item replaces it. Tapping opens
     * AdvTextNotificationActivity with the title, short message and full message as extras.
     */
    private void Notification_text_Type1(String Title, final String Message, String FullMessage) {
        try {
            Intent intent = new Intent(context, AdvTextNotificationActivity.class);
            intent.putExtra("MAINTITLES", Title);
            intent.putExtra("MAINMESSAGE", Message);
            intent.putExtra("FULLMESSAGE", FullMessage);
            // Request code 0 with FLAG_UPDATE_CURRENT: a new notification of this kind rewrites
            // the extras of the matching existing PendingIntent rather than adding another.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(Title);
            bigTextStyle.bigText(Message);
            int notifyID = 1;
            this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(Title)
                    .setContentText(Message)
                    .setOnlyAlertOnce(true)
                    .setOngoing(false)
                    .setContentIntent(pendingIntent)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setAutoCancel(true)
                    .setTicker(Title)
                    .setStyle(bigTextStyle);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVibrate(new long[]{});
            }
            notificationManager.notify(notifyID, builder.build());
        } catch (Exception e) {
        }
    }

    /**
     * Same look and the same ID 1 as Notification_text_Type1, but with no content intent, so
     * tapping it opens nothing.
     */
    private void Notification_text_type2(String Title, final String Message) {
        try {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(Title);
            bigTextStyle.bigText(Message);
            int notifyID = 1;
            this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(Title)
                    .setContentText(Message)
                    .setOnlyAlertOnce(true)
                    .setOngoing(false)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setAutoCancel(true)
                    .setTicker(Title)
                    .setStyle(bigTextStyle);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVibrate(new long[]{});
            }
            notificationManager.notify(notifyID, builder.build());
        } catch (Exception e) {
        }
    }

    /**
     * Loads the image asynchronously and returns before it arrives. The notification (ID 6) is
     * posted only from onBitmapLoaded, so a failed load shows nothing.
     */
    private void Notification_adv(String Title, final String Message, final String ADV_ID, final String ImageURL) {
        final String finalSubTitle = Message;
        final String finalTitle = Title;
        try {
            Picasso.with(this).load(ImageURL).into(adTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Intent intent = new Intent(context, InformationActivity.class);
                    intent.putExtra("isfromform", true);
                    intent.putExtra("ADV_ID", ADV_ID);
                    intent.putExtra("ADV_Content", "");
                    intent.putExtra("ADV_CONTENT", "");
                    intent.putExtra("Image1", "");
                    intent.putExtra("Image2", ImageURL);
                    intent.putExtra("Image3", "");
                    // Tapping opens InformationActivity for the ad ID, with the image URL in the
                    // Image2 extra and the other content extras empty.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    int notifyID = 6;
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                            .setSmallIcon(getNotificationIcon())
                            .setAutoCancel(true)
                            .setContentTitle(finalTitle)
                            .setContentText(finalSubTitle)
                            .setSmallIcon(getNotificationIcon())
                            .setLargeIcon(bitmap)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setOnlyAlertOnce(true)
                            .setContentIntent(contentIntent)
                            .setOngoing(false)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setAutoCancel(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        builder.setVibrate(new long[]{});

                    // The expanded view shows the bitmap as a big picture, and the same bitmap
                    // also serves as the large icon.
                    NotificationCompat.BigPictureStyle bigPicStyles = new NotificationCompat.BigPictureStyle();
                    bigPicStyles.bigPicture(bitmap);
                    builder.setStyle(bigPicStyles);
                    notificationManager.notify(notifyID, builder.build());
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }
            });
        } catch (Exception ex) {
            String Meesage = ex.getMessage().toString();
        }
    }

    /**
     * Posts under ID 3 with an intent to AdvNotificationActivity that carries the HTML body; the
     * notification itself shows only the title and message.
     */
    private void Notification_advtext(String Title, final String Message, String ADV_Html) {
        try {
            Intent intent = new Intent(context, AdvNotificationActivity.class);
            intent.putExtra("MAINTITLES", Title);
            intent.putExtra("MAINMESSAGE", Message);
            intent.putExtra("HTMLMESSAGE", ADV_Html);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(Title);
            bigTextStyle.bigText(Message);
            int notifyID = 3;
            this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(getNotificationIcon())
                    .setContentTitle(Title)
                    .setContentText(Message)
                    .setOnlyAlertOnce(true)
                    .setOngoing(false)
                    .setContentIntent(pendingIntent)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setAutoCancel(true)
                    .setTicker(Title)
                    .setStyle(bigTextStyle);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVibrate(new long[]{});
            }
            notificationManager.notify(notifyID, builder.build());
        } catch (Exception ex) {
            String Meesage = ex.getMessage().toString();
        }
    }

    /**
     * Lollipop and later get logo3, and older versions get logo.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.logo3 : R.drawable.logo;
    }
}
