/*
 * Drives the points tab: it shows the stored score and price, animates a progress ring, opens
 * other screens from its buttons, and asks the web service for home data once its controls are
 * bound. Binding happens in onCreateView or in setUserVisibleHint, depending on whether the view
 * or the visible state arrives second. InitializGroup then wires the controls and calls
 * ActionVideoInfoList, which sends the request; this class receives the connector's
 * beforeRequestSended and requestFinished callbacks. requestFinished stores server settings in the
 * private "MyData" preferences and fills static lists on setting. When the stored start_DateTime
 * is not from today, it also rebuilds the ordered ad list and the lock-screen subset and fetches
 * their images to external storage. State is shared with other code through the static setting
 * fields and those preferences.
 */
package Fragments;

import Connection.NetworkManager;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.gson.Gson;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import syraVo.SyraVo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import m.naeimabadi.wizlock.Communication_Mainactivity;
import m.naeimabadi.wizlock.CustomProgressDialog;
import m.naeimabadi.wizlock.HistoryActivity;
import m.naeimabadi.wizlock.ImagehashCode;
import m.naeimabadi.wizlock.InvideToFriendsActivity;
import m.naeimabadi.wizlock.MyApplication;
import m.naeimabadi.wizlock.PocketActivity;
import m.naeimabadi.wizlock.R;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.notifyDeleteImage;
import m.naeimabadi.wizlock.setting;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Implements onHttpRequestAsync so the WebServiceConnector built in ActionVideoInfoList can report
 * back here; view fields bound in InitializGroup stay null until it runs, so code that can run
 * earlier checks tv_score or circularProgressBar for null first.
 */
public class MainMyPointsFragment extends Fragment implements onHttpRequestAsync {


    private ArcProgress arcProgress;
    /**
     * Null until InitializGroup runs; setUserVisibleHint and onResume test it before animating,
     * while the timer in requestFinished relies on the request having been started from
     * InitializGroup, after binding.
     */
    CircularProgressBar circularProgressBar;
    /**
     * Filled from the "score" preference on resume and on visibility changes, and from the server
     * reply in requestFinished.
     */
    TextView tv_score;
    TextView tv_price;

    LinearLayout ll_favorite;
    LinearLayout ll_history;
    LinearLayout ll_pocket;
    LinearLayout ll_invitation;
    LinearLayout ll_showMessage;
    LinearLayout ll_loading;
    ImageView iv_coin_voice;


    /**
     * Connector of the latest home-data request; beforeRequestSended passes it to
     * CustomProgressDialog.Ready together with the activity.
     */
    WebServiceConnector ws = null;


    // For Load Advertizes
    ProgressDialog dialog;

    /**
     * The view this instance has taken as its home view; onCreateView compares it with
     * setting.HomeView to tell whether the shared view is its own. It starts null, so unless
     * setUserVisibleHint has copied setting.HomeView into it first, a fresh instance does not
     * match.
     */
    View Home_view;
    /**
     * The host activity seen through Communication_Mainactivity; the cast in onCreateView throws
     * ClassCastException if the host does not implement it. The favorite box uses it to switch the
     * host's page.
     */
    Communication_Mainactivity communication_mainactivity;

    /**
     * Activity captured when the view is created or the tab is first shown; requestFinished uses
     * it, not getActivity(), to reach the preferences.
     */
    Context mcontext;
    /**
     * Blink animation shared by the coin icon and the message box.
     */
    Animation animation2;
    View view = null;
    /**
     * Set when the tab became visible before any home view existed; onCreateView then binds the
     * controls and resets it to false.
     */
    boolean isVisited = false;
    /**
     * The private "MyData" preferences, loaded in onCreateView and fetched again before most
     * groups of writes; null before onCreateView.
     */
    private SharedPreferences sharedPreferences = null;
    /**
     * Shared editor slot, replaced by a fresh edit() before each group of writes and flushed
     * synchronously with commit().
     */
    SharedPreferences.Editor editor = null;


    /**
     * Inflates the layout, makes sure the storage folders exist, loads visibleThreshold, then
     * decides whether this instance owns the shared home view and binds controls if the tab has
     * already been shown.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new view is inflated on every call, but when this instance already owns the shared
        // view the old one is returned instead.
        view = inflater.inflate(R.layout.fragment_main_my_points, container, false);


        // Publishes the activity on the static setting.mc, which setUserVisibleHint also refreshes
        // when the tab is first shown.
        setting.mc = getActivity();
        mcontext = getActivity();

        communication_mainactivity = (Communication_Mainactivity) getActivity();

        // Storage layout: a dot-prefixed app folder on external storage holding a category
        // subfolder; images downloaded in requestFinished go into the app folder itself.
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock");
        boolean success = true;
        // Here the dot-prefixed folder is only created when the plain-named folder is also absent;
        // success turns false only if that mkdirs fails.
        if (!folder.exists()) {
            File folder_rename = new File(Environment.getExternalStorageDirectory() + File.separator + "WizLock");

            if (!folder_rename.exists()) {
                success = folder.mkdirs();
            }

        } else {
            // The app folder already exists, so only its category subfolder may be missing.
            File mFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "category");
            boolean success1 = true;
            if (!mFile.exists()) {
                success1 = mFile.mkdirs();
            }
        }

        // success stays true unless mkdirs failed, so this also runs when the plain-named folder
        // exists; mkdirs then creates the dot-prefixed folder as a parent of category. When the
        // else branch above already made category, exists() is true and nothing is created.
        if (success) {
            File mFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "category");
            boolean success1 = true;
            if (!mFile.exists()) {
                success1 = mFile.mkdirs();
            }
        }


        sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);

        // The stored value is text and must parse as an int, otherwise parseInt throws
        // NumberFormatException; a missing key gives 1.
        setting.visibleThreshold = Integer.parseInt(sharedPreferences.getString("visibleThreshold", "1"));


        // The view kept in setting.HomeView is reused by the instance that bound it. A view left by
        // an earlier instance is replaced, and controls are bound right here when the tab was
        // already bound or when visibility arrived before the view existed.
        if (setting.HomeView != null && Home_view == setting.HomeView) {
            view = setting.HomeView;

        } else if (setting.HomeView != null) {
            setting.HomeView = view;
            Home_view = view;
            if (setting.HomeListisVisited || isVisited) {
                InitializGroup(Home_view);
                setting.HomeListisVisited = true;
                isVisited = false;
            }

        } else {
            setting.HomeView = view;
            Home_view = setting.HomeView;
            if (isVisited) {

                //Find Control
                Home_view = setting.HomeView;
                InitializGroup(Home_view);
                setting.HomeListisVisited = true;
                isVisited = false;
            }
        }


        // In all three branches above the returned view is the one now held in setting.HomeView.
        return view;
    }

    /**
     * Runs on every tab change. Becoming visible marks the current page and replays the ring
     * animation; in both directions the score and price are refreshed once controls exist; the
     * first visible call binds the controls, or defers binding through isVisited when no home view
     * exists yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // Records 3 as the current main page while this tab is shown.
            setting.MainPageCurrentPosition = 3;

            final int animationDuration = 500;
            if (circularProgressBar != null) {
                circularProgressBar.setProgress(0f);

                // The ring is reset to 0 and, after one second (ticks are ignored, onFinish fires
                // once at the end), animated up to 100 over 500 ms.
                new CountDownTimer(1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {

                        circularProgressBar.setProgressWithAnimation(100f, animationDuration);
                    }
                }.start();
            }


        }


        // Runs on hide as well as show; uses the last values saved from the server, or "0" when
        // none were saved.
        if (tv_score != null) {
            String score = sharedPreferences.getString("score", "0");
            String price = sharedPreferences.getString("price", "0");
            tv_score.setText(score);
            // Deletes every occurrence of the two fixed words from the stored price before
            // display; text without them is shown unchanged.
            String priceSparetor = price.replace("ریال", "").replace("معادل", "");

            tv_price.setText(priceSparetor);
        }

        if (isVisibleToUser) {
            // HomeListisVisited is static, so once any instance has bound its controls, later
            // visits skip this block and no new request is sent from here.
            if (!setting.HomeListisVisited) {
                MyApplication.getInstance().trackScreenView("MyPointsFragment_Tab");


                setting.mc = getActivity();
                mcontext = getActivity();


                // The shared view may have been set by onCreateView of this or another instance;
                // if none exists yet, binding waits for onCreateView.
                Home_view = setting.HomeView;

                if (Home_view == null) {
                    isVisited = true;
                } else {
                    //Find Control
                    Home_view = setting.HomeView;
                    InitializGroup(Home_view);
                    setting.HomeListisVisited = true;

                }
            }
        }

    }


    /**
     * Looks up every control in the given view, attaches the click handlers and ends by sending
     * the home-data request, so each binding triggers one request.
     */
    private void InitializGroup(View view) {
        //find arc progress
        arcProgress = (ArcProgress) view.findViewById(R.id.arc_progress);
        //circle progress

        circularProgressBar = (CircularProgressBar) view.findViewById(R.id.CircularProgressbar);

        //find textview points
        tv_score = (TextView) view.findViewById(R.id.textView_score);
        //find textview price
        tv_price = (TextView) view.findViewById(R.id.textView_price);
        //find layout favorite
        ll_favorite = (LinearLayout) view.findViewById(R.id.linearLayout_favorite);
        //find layout History
        ll_history = (LinearLayout) view.findViewById(R.id.linearLayout_history);
        //find layout Pocket
        ll_pocket = (LinearLayout) view.findViewById(R.id.linearLayout_pocket);
        //find layout Invitation
        ll_invitation = (LinearLayout) view.findViewById(R.id.linearLayout_invitation);
        //find LinearLayout_showMessage
        ll_showMessage = (LinearLayout) view.findViewById(R.id.show_message);

        // bind coin voice
        iv_coin_voice = (ImageView) view.findViewById(R.id.image_coin_voice);
        // Tapping the coin logs an event, blinks the icon, plays the coin sound and stops the
        // blink after about 2.2 seconds.
        iv_coin_voice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyApplication.getInstance().trackEvent("MyPointsFragment_Tab", "MainCircle", "clicked");

                iv_coin_voice.startAnimation(animation2);
                // Each tap creates its own MediaPlayer; the completion listener releases it once
                // the sound ends, so repeated taps do not keep players open.
                MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.coin);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mp.start();


                // CountDownTimer of 2200 ms with 1000 ms ticks; the ticks do nothing and onFinish
                // clears the blink started above.
                new CountDownTimer((2200), 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {

                        iv_coin_voice.clearAnimation();
                    }
                }.start();

            }
        });

        // Loaded after the listeners are attached; that is enough because the listeners only read
        // animation2 when clicked.
        animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.blink2);


        // Same sound and blink as the coin, plus a temporary pink background and a short toast
        // message.
        ll_showMessage.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().trackEvent("MyPointsFragment_Tab", "MainCircle", "clicked");

                ll_showMessage.startAnimation(animation2);
                MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.coin);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mp.start();
                // setBackground exists only from API 16 (Jelly Bean); older devices take the
                // deprecated setBackgroundDrawable, which is why this method carries @RequiresApi.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    ll_showMessage.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corner_my_point_pink_2));

                } else {
                    ll_showMessage.setBackground(getResources().getDrawable(R.drawable.rounded_corner_my_point_pink_2));

                }


                // After about 2.2 seconds the blink is cleared and the transparent rounded
                // background is restored.
                new CountDownTimer((2200), 1000) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        ll_showMessage.clearAnimation();

                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            ll_showMessage.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_white_transparent));

                        } else {
                            ll_showMessage.setBackground(getResources().getDrawable(R.drawable.rounded_white_transparent));

                        }
                    }
                }.start();

                Toast.makeText(getActivity(), "دوست عزیز جهت استفاده از ویز خود میتوانید به قسمت استفاده از ویز مراجعه کنید.", Toast.LENGTH_SHORT).show();

            }
        });


        // Invitations, history and pocket each need the network: when NetworkManager reports a
        // connection the matching screen opens, otherwise the connection dialog is shown.
        ll_invitation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (NetworkManager.isConnected(getActivity())) {


                    MyApplication.getInstance().trackEvent("MyPointsFragment_Tab", "invitation", "clicked");
                    Intent intent = new Intent(getActivity(), InvideToFriendsActivity.class);
                    getActivity().startActivity(intent);
                    // Called right after startActivity so the new screen slides in from the right
                    // and this one slides out to the left.
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                } else {
                    // Internet Error
                    InternetErrorDialog("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. لطفا بررسی نمایید.");

                }
            }
        });

        // The favorite box needs no connection; it only asks the host activity to change page
        // through Change_position.
        ll_favorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MyApplication.getInstance().trackEvent("MyPointsFragment_Tab", "category", "clicked");

                communication_mainactivity.Change_position();


            }
        });

        // History screen, guarded by the same connectivity check as the invitation box.
        ll_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (NetworkManager.isConnected(getActivity())) {


                    MyApplication.getInstance().trackEvent("MyPointsFragment_Tab", "circle", "history");
                    Intent intent = new Intent(getActivity(), HistoryActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


                } else {
                    // Internet Error
                    InternetErrorDialog("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. لطفا بررسی نمایید.");
                }
            }
        });

        // Pocket screen, same pattern; its analytics label is "wallet".
        ll_pocket.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (NetworkManager.isConnected(getActivity())) {


                    MyApplication.getInstance().trackEvent("MyPointsFragment_Tab", "circle", "wallet");
                    Intent intent = new Intent(getActivity(), PocketActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                } else {
                    // Internet Error
                    InternetErrorDialog("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. لطفا بررسی نمایید.");
                }
            }
        });
        // Called last, after all controls are bound, because requestFinished writes into tv_score
        // and tv_price and animates circularProgressBar.
        ActionVideoInfoList();

    }


    /**
     * Shows a non-cancelable dialog with the given message; the yes box opens the system settings
     * screen and closes the dialog, the no box only closes it.
     */
    protected void InternetErrorDialog(String Message) {

        final Dialog retryDialog = new Dialog(getActivity());

        // requestWindowFeature must come before setContentView; it throws once content has been
        // added, and the catch only logs that case.
        try {

            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        } catch (Exception e) {

            e.printStackTrace();
        }

        retryDialog.setCancelable(false);

        retryDialog.setContentView(R.layout.custon_connection_error);
        // Views are looked up on the dialog after setContentView, since findViewById searches the
        // content set there.
        retryDialog.show();

        TextView Title = (TextView) retryDialog.findViewById(R.id.txt_dia);
        Title.setText(Message);


        LinearLayout retry = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_yes);
        // Starts the system settings action with request code 0 before dismissing.
        retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // go to settings
                startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
                retryDialog.dismiss();

            }
        });

        LinearLayout exit = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_no);
        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                retryDialog.dismiss();
            }
        });

    }

    /**
     * Same dialog pattern with the exit layout: the yes box is relabelled and only dismisses, and
     * the second box is hidden, leaving a one-button message box.
     */
    protected void RetryMessage(String Message) {

        final Dialog retryDialog = new Dialog(getActivity());

        try {

            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        } catch (Exception e) {

            e.printStackTrace();
        }

        retryDialog.setCancelable(false);

        retryDialog.setContentView(R.layout.custom_exit_dialog);
        retryDialog.show();

        TextView Title = (TextView) retryDialog.findViewById(R.id.txt_dia);
        TextView Titleok = (TextView) retryDialog.findViewById(R.id.oktext);
        Title.setText(Message);
        Titleok.setText("باشه");


        LinearLayout retry = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_yes);
        retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                retryDialog.dismiss();

            }
        });

        LinearLayout exit = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_no1);
        exit.setVisibility(View.GONE);

    }

    /**
     * Resets the daily request flag when the last rebuild is not from today, then sends the flag
     * to the server in an AppHomeData request; the reply arrives in requestFinished.
     */
    private void ActionVideoInfoList() {


        // check first for day
        String start_DateTime = sharedPreferences.getString("start_DateTime", "");
        String ss = "";
        // start_DateTime is written by requestFinished in getDateTime's yyyy-MM-dd HH:mm:ss form,
        // so its first 10 characters are the date, in the same form getDate returns.
        if (!start_DateTime.equals("")) {
            ss = start_DateTime.substring(0, 10);
        }
        // An empty value means no rebuild has been stored yet; in that case, as on a new day,
        // is_before_request goes back to false so the request below carries false.
        if (ss.equals("") || !ss.equals(getDate())) {

            sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.putBoolean("is_before_request", false);
            editor.commit();

        }


        // Read again after the commit above so the flag reflects the reset.
        sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);

        boolean is_before_request = sharedPreferences.getBoolean("is_before_request", false);


        // The request payload is a single boolean list holding the flag.
        AndroidDataItems DI = new AndroidDataItems();
        DI.DB = new ArrayList<Boolean>();
        DI.DB.add(is_before_request);

        // DBProvider builds the request object for the AppHomeData type around the payload;
        // requestFinished later switches on reqItem.Id to recognise this type.
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AppHomeData, DI);
        ws = new WebServiceConnector(param, this);
        // ws is stored in the field before execute so beforeRequestSended can pass it to the
        // progress dialog.
        ws.execute(param);

    }

    /**
     * Today's date in the device's default time zone as yyyy-MM-dd, the 10-character form compared
     * against the start of start_DateTime.
     */
    private String getDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Current local date and time as yyyy-MM-dd HH:mm:ss (19 characters); stored as start_DateTime
     * to mark the day's rebuild.
     */
    private String getDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();

        return dateFormat.format(date);
    }

    /**
     * Shows the progress dialog for the request; requestFinished dismisses it, so this must run
     * first or dialog is still null there.
     */
    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {

        dialog = CustomProgressDialog.Ready(getActivity(), ws);
    }

    /**
     * Handles the home-data reply. In resItem.DL, position 0 holds score and price in DS, 5 the
     * MyProfile flag in DB[0], and 6 numeric settings in DI; the ad, favorite, service and
     * category groups are read from setting.HomeList entries 1 to 4 after the reply is appended
     * there. On failure the server message is shown instead.
     */
    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {


        // Dismissed first, for every outcome, including a null reply.
        dialog.dismiss();
        // Processing needs a reply whose R is not RESULT_FALSE; a null reply or RESULT_FALSE goes
        // to the error branch at the end.
        if (resItem != null && resItem.R != AndroidDataItems.RESULT_FALSE) {
            switch ((int) reqItem.Id) {

                case DBProvider.RequestType_AppHomeData:


                    // Only RESULT_TRUE is processed; any other non-false R value ends here with
                    // nothing stored.
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        // Settings entry 6 is used only when DL has at least 7 items and its DI
                        // list is non-empty; the server must then send at least six values, since
                        // indices 0 to 5 are read directly while 6 to 8 are each checked.
                        if (resItem.DL != null && resItem.DL.size() > 6 && resItem.DL.get(6) != null && resItem.DL.get(6).DI.size() > 0) {
                            sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();

                            // Parts later divides both the remaining time and the ad list; it is
                            // parsed from the value's text form.
                            int as = Integer.parseInt("" + resItem.DL.get(6).DI.get(0));
                            editor.putInt("Parts", as);
                            editor.putString("HowTotalInTime", "" + resItem.DL.get(6).DI.get(1));
                            // HowTotalInTime is an hour of the day; with 20 this stores today's
                            // date followed by " 20:00:00", later copied into End_DateTime.
                            editor.putString("LastTimeTogetAllAdv", getDate() + " " + resItem.DL.get(6).DI.get(1) + ":00:00");
                            editor.putString("vip_delay", "" + resItem.DL.get(6).DI.get(2));
                            // Optional settings at indices 6 to 8 are written only when present
                            // and non-null; otherwise previously stored values stay.
                            if (resItem.DL.get(6).DI.size() > 6 && resItem.DL.get(6).DI.get(6) != null)
                                editor.putString("requestview_delay", "" + resItem.DL.get(6).DI.get(6));
                            if (resItem.DL.get(6).DI.size() > 7 && resItem.DL.get(6).DI.get(7) != null)
                                editor.putString("Message_notification_delay", "" + resItem.DL.get(6).DI.get(7));

                            // delay_main_request is stored as a long straight from DI, while the
                            // other settings are stored as text.
                            if (resItem.DL.get(6).DI.size() > 8 && resItem.DL.get(6).DI.get(8) != null)
                                editor.putLong("delay_main_request", resItem.DL.get(6).DI.get(8));
                            // free_percentage and money_percentage act as block sizes in the
                            // interleave below, deciding how many items of each kind are taken per
                            // round; first_show_money_or_free decides which kind leads.
                            editor.putString("free_percentage", "" + resItem.DL.get(6).DI.get(4));
                            editor.putString("money_percentage", "" + resItem.DL.get(6).DI.get(3));
                            editor.putString("first_show_money_or_free", "" + resItem.DL.get(6).DI.get(5));
                            editor.commit();
                        }

                        // Appends every reply item to the static setting.HomeList, whose entries 1
                        // to 4 are read below.
                        for (AndroidDataItems Item : resItem.DL) {
                            setting.HomeList.add(Item);

                        }


                        sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                        // MyProfile comes from DB[0] of entry 5 when that entry exists.
                        if (resItem.DL.size() > 5 && resItem.DL.get(5) != null) {
                            editor = sharedPreferences.edit();
                            editor.putBoolean("MyProfile", resItem.DL.get(5).DB.get(0));
                            editor.commit();

                        }


                        // check first for day
                        String start_DateTime = sharedPreferences.getString("start_DateTime", "");
                        String ss = "";
                        if (!start_DateTime.equals("")) {
                            ss = start_DateTime.substring(0, 10);
                        }
                        // The daily rebuild runs only when no rebuild is stored for today and
                        // HomeList entry 1 (the ad group) exists. Because start_DateTime is
                        // rewritten at the end of this block, later replies on the same day skip
                        // it.
                        if ((ss.equals("") || !ss.equals(getDate())) && setting.HomeList.get(1) != null) {


                            sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            // is_before_request true is sent with the next request of the same
                            // day; ActionVideoInfoList resets it when the day changes.
                            editor.putBoolean("is_before_request", true);
                            editor.putBoolean("NewDataResived", true);
                            editor.commit();


                            // The cached HTML map is emptied and its JSON form saved under
                            // HtmlCache, so the stored and in-memory caches agree; any failure
                            // here is ignored and the rebuild continues.
                            try {
                                if (setting.map_HtmlCache != null && setting.map_HtmlCache.size() > 0)
                                    setting.map_HtmlCache.clear();
                                //store data
                                String json = "";
                                try {
                                    // Jackson serialises the map; if it throws, json stays the
                                    // empty string and that is what gets stored.
                                    json = new ObjectMapper().writeValueAsString(setting.map_HtmlCache);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                editor.putString("HtmlCache", json);
                                editor.putBoolean("NewDataResived", true);
                                editor.commit();
                            } catch (Exception e) {

                            }


                            // Category lists A, B and C_EachDay are cleared and saved as JSON
                            // under cata, catb and catc_EachDay; Gson writes "null" for a list
                            // that is null.
                            if (setting.categoryA != null) setting.categoryA.clear();
                            sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            Gson gson4 = new Gson();
                            editor = sharedPreferences.edit();
                            String json4 = gson4.toJson(setting.categoryA);
                            editor.putString("cata", json4);
                            editor.commit();

                            if (setting.categoryB != null) setting.categoryB.clear();
                            sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            Gson gson5 = new Gson();
                            editor = sharedPreferences.edit();
                            String json5 = gson5.toJson(setting.categoryB);
                            editor.putString("catb", json5);
                            editor.commit();
                            if (setting.categoryC_EachDay != null) setting.categoryC_EachDay.clear();
                            sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            Gson gson6 = new Gson();
                            editor = sharedPreferences.edit();
                            String json6 = gson6.toJson(setting.categoryC_EachDay);
                            editor.putString("catc_EachDay", json6);
                            editor.commit();


                            // Both output lists are emptied so the rebuild starts from nothing.
                            setting.advertizeSubgroupList.clear();
                            setting.advertizeSubgroupListLockScreen.clear();

                            // for monetary
                            List<AndroidDataItems> list1_Monetary = new ArrayList<AndroidDataItems>();
                            // for free
                            List<AndroidDataItems> list1_free = new ArrayList<AndroidDataItems>();

                            // Block sizes default to 5 free and 2 monetary when the settings were
                            // never stored; parseInt throws if the stored text is not an integer.
                            int freeCount = Integer.parseInt(sharedPreferences.getString("free_percentage", "" + 5));
                            int moneyCount = Integer.parseInt(sharedPreferences.getString("money_percentage", "" + 2));

                            if (setting.HomeList != null && setting.HomeList.size() > 0) {

                                // The ad group is shuffled in place, so the order within each kind
                                // changes on every rebuild and the shuffled order stays in
                                // setting.HomeList.
                                Collections.shuffle(setting.HomeList.get(1).DL);

                                for (AndroidDataItems Item : setting.HomeList.get(1).DL) {

                                    // DB[7] sorts items: true goes to the free list, false to the
                                    // monetary list, keeping the shuffled order within each.
                                    if (Item.DB.get(7)) {
                                        list1_free.add(Item);

                                    } else if (!Item.DB.get(7)) {
                                        list1_Monetary.add(Item);

                                    }
                                }
                            }


                            // interleave free and monetary items in blocks of the configured sizes
                            if (sharedPreferences.getString("first_show_money_or_free", "" + 1).equals("1")) {
                                // Interleave free and monetary items in blocks of the configured
                                // sizes until both lists are empty. Example: freeCount 5,
                                // moneyCount 2, seven free and three monetary items give F F F F F
                                // M M F F M. A group whose count is zero or less is left out, so
                                // the loop still ends.
                                do {
                                    int i = 0;
                                    for (i = 0; i < freeCount; i++) {

                                        if (list1_free.size() > 0) {

                                            setting.advertizeSubgroupList.add(list1_free.get(0));
                                            list1_free.remove(0);
                                        } else break;


                                    }

                                    for (i = 0; i < moneyCount; i++) {

                                        if (list1_Monetary.size() > 0) {

                                            setting.advertizeSubgroupList.add(list1_Monetary.get(0));
                                            list1_Monetary.remove(0);
                                        } else break;
                                    }

                                }
                                while ((freeCount > 0 && list1_free.size() > 0) || (moneyCount > 0 && list1_Monetary.size() > 0));

                            } else {
                                // Monetary-first variant of the loop above. Example: moneyCount 2,
                                // freeCount 5, three monetary and seven free items give M M F F F
                                // F F M F F.
                                do {
                                    int i = 0;
                                    for (i = 0; i < moneyCount; i++) {

                                        if (list1_Monetary.size() > 0) {

                                            setting.advertizeSubgroupList.add(list1_Monetary.get(0));
                                            list1_Monetary.remove(0);
                                        } else break;
                                    }

                                    for (i = 0; i < freeCount; i++) {

                                        if (list1_free.size() > 0) {

                                            setting.advertizeSubgroupList.add(list1_free.get(0));
                                            list1_free.remove(0);
                                        } else break;

                                    }
                                }
                                while ((freeCount > 0 && list1_free.size() > 0) || (moneyCount > 0 && list1_Monetary.size() > 0));

                            }


                            // Current hour, 0 to 23, in the device's local time.
                            Calendar c = Calendar.getInstance();
                            int mHour = c.get(Calendar.HOUR_OF_DAY);
                            int index = 0;


                            // before the cutoff hour only the first part of the list goes to the lock screen
                            if (!(mHour >= Integer.parseInt(sharedPreferences.getString("HowTotalInTime", "20")) && mHour <= 23)) {
                                // Before the cutoff hour (HowTotalInTime, default 20) the
                                // remaining seconds are split into Parts slices. Example: cutoff
                                // 20, hour 14, Parts 4: s = 6 × 3600 = 21600, s / 4 = 5400, times
                                // 1000 gives 5400000 ms, saved as DelayForUpdate.
                                int s = (Integer.parseInt(sharedPreferences.getString("HowTotalInTime", "20")) - mHour) * 60 * 60;
                                // The division is integer before the float conversion, so any
                                // remainder is dropped; the value is stored as the float's text,
                                // e.g. "5400000.0".
                                float ds = (s / sharedPreferences.getInt("Parts", 1)) * 1000;

                                sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                editor.putString("DelayForUpdate", "" + ds);
                                editor.commit();


                                // Only the first size / Parts items go to the lock screen now.
                                // Example: 10 items with Parts 4 give 10 / 4 = 2, so items 0 and 1
                                // are copied.
                                int adv_count = setting.advertizeSubgroupList.size() / sharedPreferences.getInt("Parts", 1);


                                int i = 0;
                                for (i = 0; i < adv_count; i++) {

                                    setting.advertizeSubgroupListLockScreen.add(setting.advertizeSubgroupList.get(i));


                                }
                                // i equals adv_count after the loop, so LastIndex records where
                                // the next slice would start; it is 2 in the example above.
                                index = i;


                            } else {
                                // This copies the list, so later clearing or adding to either
                                // field does not change the other, and LastIndex stays 0.
                                setting.advertizeSubgroupListLockScreen = new ArrayList<AndroidDataItems>(setting.advertizeSubgroupList);
                            }


                            // get_score holds the full interleaved list, get_score2 only the
                            // lock-screen portion.
                            sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(setting.advertizeSubgroupList);
                            editor.putString("get_score", json);
                            editor.commit();


                            sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            Gson gson2 = new Gson();
                            String json2 = gson2.toJson(setting.advertizeSubgroupListLockScreen);
                            editor.putString("get_score2", json2);
                            // Resets the lock-screen cursor: LastIndex is the end of the copied
                            // slice (0 at or after the cutoff hour), LastCount starts at 1 and
                            // Index at "-1".
                            editor.putInt("LastIndex", index);
                            editor.putInt("LastCount", 1);
                            editor.putString("Index", "-1");
                            // Marks today's rebuild as done; both day checks compare against the
                            // date part of this value.
                            editor.putString("start_DateTime", getDateTime());
                            // End time comes from LastTimeTogetAllAdv, or today at 20:00:00 when
                            // that was never stored.
                            editor.putString("End_DateTime", sharedPreferences.getString("LastTimeTogetAllAdv", getDate() + " 20:00:00"));
                            editor.commit();


                            // For each lock-screen item, three images are kept current in the app
                            // folder: URL DS[4] checked against hash DS[22], DS[15] against
                            // DS[23], and DS[17] against DS[24].
                            for (AndroidDataItems Item : setting.advertizeSubgroupListLockScreen) {

                                // image-part-a
                                String imageName = Item.DS.get(4).substring(Item.DS.get(4).lastIndexOf("/") + 1);

                                // The local name is the URL text after its last slash; for a URL
                                // ending in /x/y.png the file is y.png in the app folder.
                                final File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName);

                                // A missing file is downloaded; the download runs in the
                                // background and its progress and result callbacks do nothing, so
                                // this loop neither waits for nor reports the outcome.
                                if (!file.exists()) {
                                    AndroidNetworking.download(Item.DS.get(4),
                                            Environment.getExternalStorageDirectory() + File.separator
                                                    + ".WizLock",
                                            imageName).setTag("downloadTest").setPriority(Priority.MEDIUM)
                                            .build()

                                            .setDownloadProgressListener(new DownloadProgressListener() {
                                                @Override
                                                public void onProgress(long bytesDownloaded, long totalBytes) {
                                                }
                                            }).startDownload(new DownloadListener() {
                                        @Override
                                        public void onDownloadComplete() {
                                        }

                                        @Override
                                        public void onError(ANError anError) {


                                        }
                                    });
                                } else {

                                    // An existing file is read whole into memory and hashed with
                                    // ImagehashCode.GenerateHash; if reading fails, the array as
                                    // allocated is what gets hashed.
                                    int size = (int) file.length();
                                    byte[] bytes = new byte[size];
                                    try {
                                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                                        buf.read(bytes, 0, bytes.length);
                                        buf.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    String myhashcode = ImagehashCode.GenerateHash(bytes);

                                    // It is downloaded again under the same name only when the
                                    // server gives a hash and the local hash differs; a null hash
                                    // leaves the file alone.
                                    if (Item.DS.get(22) != null && !myhashcode.equals(Item.DS.get(22))) {
                                        AndroidNetworking.download(Item.DS.get(4),
                                                Environment.getExternalStorageDirectory() + File.separator
                                                        + ".WizLock",
                                                imageName).setTag("downloadTest").setPriority(Priority.MEDIUM)
                                                .build()

                                                .setDownloadProgressListener(new DownloadProgressListener() {
                                                    @Override
                                                    public void onProgress(long bytesDownloaded, long totalBytes) {
                                                    }
                                                }).startDownload(new DownloadListener() {
                                            @Override
                                            public void onDownloadComplete() {
                                            }

                                            @Override
                                            public void onError(ANError anError) {


                                            }
                                        });
                                    }
                                }

                                // image-part-b
                                String imageName2 = Item.DS.get(15).substring(Item.DS.get(15).lastIndexOf("/") + 1);

                                // Second image of the item, handled like the first with URL DS[15]
                                // and hash DS[23].
                                File file2 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName2);

                                if (!file2.exists()) {

                                    AndroidNetworking.download(Item.DS.get(15),
                                            Environment.getExternalStorageDirectory() + File.separator
                                                    + ".WizLock",
                                            imageName2).setTag("downloadTest").setPriority(Priority.MEDIUM)
                                            .build()

                                            .setDownloadProgressListener(new DownloadProgressListener() {
                                                @Override
                                                public void onProgress(long bytesDownloaded, long totalBytes) {
                                                }
                                            }).startDownload(new DownloadListener() {
                                        @Override
                                        public void onDownloadComplete() {
                                        }

                                        @Override
                                        public void onError(ANError anError) {


                                        }
                                    });
                                } else {

                                    int size = (int) file2.length();
                                    byte[] bytes = new byte[size];
                                    try {
                                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file2));
                                        buf.read(bytes, 0, bytes.length);
                                        buf.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    String myhashcode = ImagehashCode.GenerateHash(bytes);

                                    if (Item.DS.get(23) != null && !myhashcode.equals(Item.DS.get(23))) {
                                        AndroidNetworking.download(Item.DS.get(15),
                                                Environment.getExternalStorageDirectory() + File.separator
                                                        + ".WizLock",
                                                imageName2).setTag("downloadTest").setPriority(Priority.MEDIUM)
                                                .build()

                                                .setDownloadProgressListener(new DownloadProgressListener() {
                                                    @Override
                                                    public void onProgress(long bytesDownloaded, long totalBytes) {
                                                    }
                                                }).startDownload(new DownloadListener() {
                                            @Override
                                            public void onDownloadComplete() {
                                            }

                                            @Override
                                            public void onError(ANError anError) {


                                            }
                                        });
                                    }
                                }


                                // image-part-c
                                String imageName3 = Item.DS.get(17).substring(Item.DS.get(17).lastIndexOf("/") + 1);

                                // Third image, with URL DS[17] and hash DS[24].
                                File file3 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName3);

                                if (!file3.exists()) {

                                    AndroidNetworking.download(Item.DS.get(17),
                                            Environment.getExternalStorageDirectory() + File.separator
                                                    + ".WizLock",
                                            imageName3).setTag("downloadTest").setPriority(Priority.MEDIUM)
                                            .build()

                                            .setDownloadProgressListener(new DownloadProgressListener() {
                                                @Override
                                                public void onProgress(long bytesDownloaded, long totalBytes) {
                                                }
                                            }).startDownload(new DownloadListener() {
                                        @Override
                                        public void onDownloadComplete() {
                                        }

                                        @Override
                                        public void onError(ANError anError) {


                                        }
                                    });
                                } else {

                                    int size = (int) file3.length();
                                    byte[] bytes = new byte[size];
                                    try {
                                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file3));
                                        buf.read(bytes, 0, bytes.length);
                                        buf.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    String myhashcode = ImagehashCode.GenerateHash(bytes);

                                    if (Item.DS.get(24) != null && !myhashcode.equals(Item.DS.get(24))) {
                                        AndroidNetworking.download(Item.DS.get(17),
                                                Environment.getExternalStorageDirectory() + File.separator
                                                        + ".WizLock",
                                                imageName3).setTag("downloadTest").setPriority(Priority.MEDIUM)
                                                .build()

                                                .setDownloadProgressListener(new DownloadProgressListener() {
                                                    @Override
                                                    public void onProgress(long bytesDownloaded, long totalBytes) {
                                                    }
                                                }).startDownload(new DownloadListener() {
                                            @Override
                                            public void onDownloadComplete() {

                                            }

                                            @Override
                                            public void onError(ANError anError) {


                                            }
                                        });
                                    }
                                }
                            }

                            // After the downloads are queued, the notifyDeleteImage service is
                            // started; any exception from startService is swallowed.
                            Intent i = new Intent(mcontext, notifyDeleteImage.class);
                            try {
                                mcontext.startService(i);
                            } catch (Exception e) {

                            }
                        }

                        // Favorite Items
                        setting.favoriteSubgroupList.clear();
                        // The favorite, service and category lists are rebuilt on every successful
                        // reply, not only on the daily rebuild, from HomeList entries 2, 3 and 4;
                        // an entry that is null or empty leaves its list empty.
                        if (setting.HomeList.get(2) != null && setting.HomeList.get(2).DL.size() > 0)
                            for (AndroidDataItems Item : setting.HomeList.get(2).DL) {
                                setting.favoriteSubgroupList.add(Item);
                            }
                        // Service Items
                        setting.serviceSubgroupList.clear();
                        if (setting.HomeList.get(3) != null && setting.HomeList.get(3).DL.size() > 0)
                            for (AndroidDataItems Item : setting.HomeList.get(3).DL) {
                                setting.serviceSubgroupList.add(Item);
                            }
                        // Category Items
                        setting.categoryallSubgroupList.clear();
                        if (setting.HomeList.get(4) != null && setting.HomeList.get(4).DL.size() > 0)
                            for (AndroidDataItems Item : setting.HomeList.get(4).DL) {
                                setting.categoryallSubgroupList.add(Item);
                            }

                        // Score and price come from DS[0] and DS[1] of the first item; they are
                        // saved so onResume and setUserVisibleHint can show them later, then shown
                        // now.
                        if (resItem != null && resItem.DL != null && resItem.DL.size() > 0)

                        {
                            editor = sharedPreferences.edit();
                            editor.putString("score", resItem.DL.get(0).DS.get(0).toString());
                            editor.putString("price", resItem.DL.get(0).DS.get(1).toString());
                            editor.commit();
                            tv_score.setText(resItem.DL.get(0).DS.get(0).toString());

                            // Same two-word removal as in setUserVisibleHint, applied to the fresh
                            // price.
                            String prices = resItem.DL.get(0).DS.get(1).toString().replace("ریال", "");
                            prices = prices.replace("معادل", "");

                            tv_price.setText(prices);
                        }


                        //set progress
                        final int animationDuration = 500;
                        // Replays the ring fill one second after the data arrives.
                        new CountDownTimer(1000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {

                                circularProgressBar.setProgressWithAnimation(100f, animationDuration);
                            }
                        }.start();

                    }


                    break;
            }

        }

        // Error 2
        else {
            // message error
            if (resItem == null)
                ;
            else {
                // A RESULT_FALSE reply shows the server's message RS, but only while connected; a
                // null reply shows nothing.
                if (NetworkManager.isConnected(getActivity())) {
                    SyraVo.simpleMessageBox(resItem.RS, getActivity());
                }
            }
        }
    }

    /**
     * Deletes the file at the path; File.delete reports failure by returning false, which is
     * ignored, and the catch absorbs any exception such as a SecurityException.
     */
    private void deleteFile(String inputPath) {
        try {
            File file = new File(inputPath);
            file.delete();
        } catch (Exception e) {
        }
    }


    /**
     * On every resume, shows the saved score and price if controls are bound and restarts the ring
     * from 0 with the same one-second delay used elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (tv_score != null) {
            String score = sharedPreferences.getString("score", "0");
            String price = sharedPreferences.getString("price", "0");
            tv_score.setText(score);
            String priceSparetor = price.replace("ریال", "").replace("معادل", "");
            tv_price.setText(priceSparetor);
        }

        if (circularProgressBar != null) {
            circularProgressBar.setProgress(0f);

            new CountDownTimer(1000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    final int animationDuration = 500;
                    circularProgressBar.setProgressWithAnimation(100f, animationDuration);
                }
            }.start();
        }
    }
}
