/*
 * Runs as a background service that asks the web service for the notification list as soon as it
 * is started and posts each returned item as a notification. The first start launches a loop
 * thread that sends the request and then sleeps for DELAY, about 27.8 hours, before the next pass.
 * Starts that arrive while that thread is alive send a request directly instead of starting
 * another thread. Replies arrive through requestFinished, which builds text, HTML-text and picture
 * notifications. onDestroy clears the running flag and interrupts the loop, and no wake lock or
 * pass counter is involved.
 */
package m.naeimabadi.wizlock;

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
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

public class Notification_Message_Immediate extends Service implements onHttpRequestAsync {
    Context context;
    NotificationManager notificationManager;
    WebServiceConnector ws = null;
    /**
     * 100,000,000 ms divided by 3,600,000 ms per hour is about 27.8 hours between loop passes.
     */
    static int DELAY = 100000000;
    /** Picasso holds its targets weakly: this keeps the ad image's target until the image arrives. */
    Target adTarget;
    /**
     * Set true only when a new loop thread is launched, and false in onDestroy.
     */
    boolean running = false;
    /**
     * Held so a repeated start can detect a live loop and onDestroy can interrupt it.
     */
    Thread loopThread;
    private String SP_Guid = null;
    private String SP_Msisdn = null;
    private String SP_LatNotiId = null;
    private AndroidDataItems details = null;
    private SharedPreferences sharedPreferences = null;
    private String SP_ActivationCode = null;
    SharedPreferences.Editor editor = null;  //Shared Preferences Editor

    @Nullable
    @Override

    public IBinder onBind(Intent intent) {
        // Binding returns no interface, so the service is driven only by start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service itself is the Context used for intents, notifications and the setting calls.
        this.context = this;
        setting.mc = this;
        setting.setLanguage(this.context);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loop reads this flag after its sleep ends; the interrupt ends a sleep in progress.
        running = false;
        if (loopThread != null) {
            loopThread.interrupt();
        }
    }

    //this method starts the thread.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A loop thread is started only when none is already alive for this service; a repeated
        // start still sends its request at once.
        Context context = this.context;
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        if (loopThread != null && loopThread.isAlive()) {
            // The live thread may be asleep for hours, so this direct call is what makes every
            // later start fetch at once.
            ActionLoadMore();
            return super.onStartCommand(intent, flags, startId);
        }
        // Set only on this path, so after onDestroy the flag stays false until a new thread is
        // launched here.
        running = true;
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    while (running) {
                        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Clears notification ID 0 on each pass; the IDs posted here are 1, 3 and
                        // 6.
                        mNotificationManager.cancel(0);
                        // The first request goes out at once, before the first long sleep.
                        ActionLoadMore();
                        // An interrupt from onDestroy throws InterruptedException out of this
                        // sleep and ends the thread.
                        Thread.sleep(DELAY);
                    }
                } catch (Exception ex) {
                    // Any exception, including that interrupt, ends the loop; a later start finds
                    // the thread dead and launches a new one.
                    ex.printStackTrace();
                }
            }
        };

        loopThread = t;
        t.start();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sends the notification-list request with this service as the callback; the reply returns
     * through requestFinished with the same request item.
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
        // A null reply or RESULT_FALSE posts nothing.
        if (resItem == null || resItem.R == AndroidDataItems.RESULT_FALSE) {
            return;
        }
        // The request's Id holds the type set in ActionLoadMore, and only the notification-list
        // type is acted on.
        switch ((int) reqItem.Id) {
            case DBProvider.RequestType_GetMyNotificationList:
                if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                    try {
                        if (resItem.DL.size() > 0) {
                            // DS strings are read by position, with index 0 as the kind. One
                            // failing item, such as a list shorter than its kind needs, ends the
                            // whole batch in the silent catch.
                            for (AndroidDataItems Item : resItem.DL) {
                                if (Item.DS.get(0).equals("text")) {
                                    // More than 3 strings gives a tappable text notification with
                                    // a full message; exactly 3 gives a plain one.
                                    if (Item.DS.size() > 3) {
                                        Notification_text_Type1(Item.DS.get(1),
                                                Item.DS.get(2),
                                                Item.DS.get(3));
                                    } else {
                                        Notification_text_type2(Item.DS.get(1), Item.DS.get(2));
                                    }
                                } else if (Item.DS.get(0).equals("adv")) {
                                    // adv items need kind, title, message, ad ID and image URL,
                                    // five strings in all.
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
     * Uses ID 1, so the newest text item replaces any earlier one. Tapping opens
     * AdvTextNotificationActivity with title, message and full message extras.
     */
    private void Notification_text_Type1(String Title, final String Message, String FullMessage) {
        try {
            Intent intent = new Intent(context, AdvTextNotificationActivity.class);
            intent.putExtra("MAINTITLES", Title);
            intent.putExtra("MAINMESSAGE", Message);
            intent.putExtra("FULLMESSAGE", FullMessage);
            // With request code 0 and FLAG_UPDATE_CURRENT, the existing PendingIntent for this
            // activity gets the new extras.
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
     * Also uses ID 1, but sets no content intent, so tapping does not open an activity.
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
     * The notification (ID 6) is built only in onBitmapLoaded, after Picasso delivers the image;
     * on failure, nothing is posted.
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
                    // InformationActivity receives the ad ID and the image URL as Image2, with the
                    // other content extras empty.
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

                    // The bitmap appears both as the large icon and as the expanded big picture.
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
     * Uses ID 3 and opens AdvNotificationActivity with the HTML body, which the notification
     * itself never shows.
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
     * logo3 on Lollipop and later, logo before.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.logo3 : R.drawable.logo;
    }
}
