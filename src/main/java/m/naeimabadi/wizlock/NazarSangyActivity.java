/*
 * Shows one advertisement's questionnaire one question at a time, records one chosen answer per
 * question, and reports the answers to the server. onCreate reads ADV_ID and initialize sends an
 * info request through WebServiceConnector. requestFinished receives the reply, keeps the question
 * groups, renders the first question with up to seven answer rows, and marks the screen completed
 * when the server flags it as done. Answer taps store the choice in the shared dataItemses tree,
 * and the next button moves on only after a tap; on the last question it posts all answers. A
 * successful post sends a visit-completed request, whose reply saves score and price, removes this
 * advertisement from setting.advertizeSubgroupListLockScreen and its saved JSON copy, then closes
 * the screen. A 30-second watchdog shows a connection-failed panel unless a reply cancels it
 * first, and a repeating 10-second task toggles a notice bar until completion.
 */
package m.naeimabadi.wizlock;

import Connection.NetworkManager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.TransitionManager;

import syraVo.SyraVo;
import syraVo.TextMessages;

import java.lang.reflect.Type;
import java.util.ArrayList;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

/**
 * Receives connector callbacks through onHttpRequestAsync: beforeRequestSended as each request
 * starts and requestFinished with the request and its response; every screen update after the
 * initial layout runs from requestFinished.
 */
public class NazarSangyActivity extends AppCompatActivity implements onHttpRequestAsync {

    /**
     * Holds this activity; it is cast back to Activity for the progress dialog and message boxes,
     * and passed to connectivity checks.
     */
    Context mcontext;
    ImageView iv_refresh, iv_back;

    /**
     * The connector for the latest request; each Action method replaces it, and
     * beforeRequestSended hands it to the progress dialog.
     */
    WebServiceConnector ws = null;

    /**
     * Filled from index 20 of the info reply when that entry is non-empty, and sent as the second
     * value of the visit-completed request; otherwise it stays the empty string.
     */
    String Hash_Id = "";


    TextView tv_Question, tv_actionbar;
    Button btn_prev, btn_next;
    /**
     * Row n (ll, tv and iv with suffix n) shows answer index n-1 of the current question: tv holds
     * its text and iv is the tick, visible when that answer is selected.
     */
    ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7;
    LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, ll7, ll_notifiy;
    TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv_notifiy;

    /**
     * Panel shown when the watchdog fires, a reply is null, or a refresh finds no network; while
     * it is visible the next button does nothing.
     */
    RelativeLayout rl_connection_failed;

    /**
     * Advertisement id from the launching intent; it is sent with every request and matched
     * against DS index 0 of the saved list entries.
     */
    String AdvId;
    /**
     * Index of the shown question in dataItemses.get(0).DL, starting at 0; only the prev and next
     * buttons change it.
     */
    int position = 0;

    /**
     * Root container for the slide transition that animates the notice bar.
     */
    ViewGroup transitionsContainer;

    /**
     * Runs the repeating notice-bar toggle; onDestroy clears its queue so the toggle stops with
     * the screen.
     */
    Handler mHandler;

    /**
     * True when the info reply marks the advertisement as done, or after visit-completed succeeds.
     * While true, answer taps are ignored, back closes without a prompt, the notice toggle does
     * nothing, and the next button only browses.
     */
    boolean isCompleted = false;

    /**
     * Question groups from the info reply that contain at least one question. Only index 0 is
     * read: its DL holds the questions, each question's DS index 0 is its text and its DL holds
     * the answers, and each answer's DB index 0 is its selected flag.
     */
    ArrayList<AndroidDataItems> dataItemses = new ArrayList<>();

    /**
     * Both preference fields point at the private "MyData" file; they are reassigned each time
     * they are used.
     */
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;

    /**
     * Progress dialog that exists only for the info request: created in beforeRequestSended and
     * dismissed in requestFinished.
     */
    ProgressDialog dialog;

    /**
     * The 30-second watchdog; the refresh button replaces it with a new timer.
     */
    CountDownTimer yourCountDownTimer;

    Boolean isfromform;

    /**
     * Set when DS index 12 of the info reply equals "0"; on completion it suppresses the tracking
     * event and the server's toast.
     */
    private boolean nopoints = false;
    /**
     * ADV_NAME comes from DS index 18 and DV_ADV_TYPE from DS index 2 of the info reply; both feed
     * the completion tracking label, and the name also becomes the title.
     */
    String ADV_NAME = "";
    String DV_ADV_TYPE = "";

    boolean isscoreadded = false;
    /**
     * Set by any answer tap and cleared each time next moves forward in unanswered mode. It is not
     * derived from the stored selections, so a question answered earlier still needs a new tap
     * once this flag has been cleared.
     */
    boolean isanswered = false;
    /**
     * True once the watchdog has fired, a refresh found no network, or a reply was null; while
     * true, requestFinished leaves the timer alone.
     */
    boolean isStoped = false;

    /**
     * Stores this activity into setting.mc again, as onCreate does, when the screen returns to the
     * front.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setting.mc = this;
    }

    /**
     * Removes the pending toggle and cancels the watchdog first, so neither callback reaches views
     * after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (yourCountDownTimer != null)
            yourCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * The launching intent must carry an extras bundle with ADV_ID; isfromform defaults to false
     * when absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nazar_sangy);
        setting.mc = this;
        mcontext = this;

        Bundle extra = getIntent().getExtras();
        isfromform = extra.getBoolean("isfromform", false);
        AdvId = extra.getString("ADV_ID");

        initialize();
    }

    /**
     * Binds views, wires every listener, sends the info request, and starts both the watchdog and
     * the notice toggle. The whole body sits in one try with an empty catch, so an exception stops
     * the remaining setup without any message.
     */
    private void initialize() {

        try {
            transitionsContainer = (ViewGroup) findViewById(R.id.transitions_container);
            rl_connection_failed = (RelativeLayout) findViewById(R.id.RelativeLayout_connection_failed);
            iv_refresh = (ImageView) findViewById(R.id.imageview_refresh);
            iv_back = (ImageView) findViewById(R.id.button_back);
            // The toolbar back arrow follows the same rule as onBackPressed: prompt while
            // unfinished, close straight away once completed.
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isCompleted)
                        exitByBackKey();
                    else
                        finish();
                }
            });


            ll_notifiy = (LinearLayout) findViewById(R.id.linearLayout_notifiy);
            tv_notifiy = (TextView) findViewById(R.id.textView_notifiy);
            tv_actionbar = (TextView) findViewById(R.id.actionbar_title);


            iv1 = (ImageView) findViewById(R.id.imageview_ans1);
            iv2 = (ImageView) findViewById(R.id.imageview_ans2);
            iv3 = (ImageView) findViewById(R.id.imageview_ans3);
            iv4 = (ImageView) findViewById(R.id.imageview_ans4);
            iv5 = (ImageView) findViewById(R.id.imageview_ans5);
            iv6 = (ImageView) findViewById(R.id.imageview_ans6);
            iv7 = (ImageView) findViewById(R.id.imageview_ans7);
            ll1 = (LinearLayout) findViewById(R.id.LinearLayout_answer_1);
            ll2 = (LinearLayout) findViewById(R.id.LinearLayout_answer_2);
            ll3 = (LinearLayout) findViewById(R.id.LinearLayout_answer_3);
            ll4 = (LinearLayout) findViewById(R.id.LinearLayout_answer_4);
            ll5 = (LinearLayout) findViewById(R.id.LinearLayout_answer_5);
            ll6 = (LinearLayout) findViewById(R.id.LinearLayout_answer_6);
            ll7 = (LinearLayout) findViewById(R.id.LinearLayout_answer_7);
            tv1 = (TextView) findViewById(R.id.textView_ans1);
            tv2 = (TextView) findViewById(R.id.textView_ans2);
            tv3 = (TextView) findViewById(R.id.textView_ans3);
            tv4 = (TextView) findViewById(R.id.textView_ans4);
            tv5 = (TextView) findViewById(R.id.textView_ans5);
            tv6 = (TextView) findViewById(R.id.textView_ans6);
            tv7 = (TextView) findViewById(R.id.textView_ans7);

            tv_Question = (TextView) findViewById(R.id.textview_question);

            btn_prev = (Button) findViewById(R.id.button_prev);
            // Steps back one question and re-renders it. No answer is required to go back, and
            // isanswered is left unchanged. Hiding this button on reaching 0 is the only thing
            // that keeps position from going negative.
            btn_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    position--;
                    next_item(position);
                    if (position == 0) {
                        btn_next.setText("برو به سوال بعدی");
                        btn_next.setVisibility(View.VISIBLE);
                        btn_prev.setVisibility(View.GONE);
                    } else {
                        btn_next.setText("برو به سوال بعدی");
                        btn_next.setVisibility(View.VISIBLE);
                        btn_prev.setVisibility(View.VISIBLE);
                    }

                }
            });
            btn_next = (Button) findViewById(R.id.button_next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While the connection-failed panel is visible, dataItemses may still be
                    // empty, so taps are dropped before any list is read.
                    if (rl_connection_failed.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    // On the last question the button submits: it posts only if the screen is not
                    // completed and this question was tapped; otherwise it shows the
                    // answer-required toast.
                    if (position == (dataItemses.get(0).DL.size() - 1)) {
                        if (!isCompleted && isanswered)
                            ActionSendAnswer();
                        else
                            Toast.makeText(NazarSangyActivity.this, "پاسخ به این سوال الزامی میباشد.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Unanswered mode: moving forward needs a tap first. Example with three
                        // questions: at position 1 after a tap, position becomes 2, which equals 3
                        // - 1, so the label switches to the submit text and the button stays
                        // visible.
                        if (!isCompleted) {

                            if (isanswered) {
                                isanswered = false;
                                position++;

                                next_item(position);
                                if (position == dataItemses.get(0).DL.size() - 1) {
                                    if (isCompleted)
                                        btn_next.setVisibility(View.GONE);
                                    else
                                        btn_next.setVisibility(View.VISIBLE);

                                    btn_next.setText("      ارسال نظر     ");
                                } else {
                                    btn_next.setText("برو به سوال بعدی");
                                }
                            } else {
                                Toast.makeText(NazarSangyActivity.this, "پاسخ به این سوال الزامی میباشد.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Completed mode is read-only browsing, so no tap is needed. On
                            // reaching the last question the button hides, because there is
                            // nothing left to send.
                            position++;
                            next_item(position);
                            if (position == dataItemses.get(0).DL.size() - 1) {
                                if (isCompleted)
                                    btn_next.setVisibility(View.GONE);
                                else
                                    btn_next.setVisibility(View.VISIBLE);

                                btn_next.setText("     ارسال نظر    ");
                                btn_prev.setVisibility(View.VISIBLE);
                            } else {
                                btn_next.setText("برو به سوال بعدی");
                                btn_prev.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });

            // The request goes out before the watchdog is built; requestFinished cancels whichever
            // timer the field holds when the reply arrives.
            ActionAdvInfo(AdvId);

            isStoped = false;
            rl_connection_failed.setVisibility(View.GONE);
            // 30000 ms with 1000 ms ticks; onTick is empty, so only onFinish matters.
            yourCountDownTimer = new CountDownTimer(30000, 1000) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    rl_connection_failed.setVisibility(View.VISIBLE);
                    isStoped = true;
                    // Cancels AndroidNetworking requests tagged "tag", marks the screen stopped,
                    // and shows the failure panel.
                    AndroidNetworking.forceCancel("tag");
                }
            };
            yourCountDownTimer.start();


            // Refresh first checks connectivity. When offline it shows the panel and the settings
            // dialog. When online it hides the panel, resends the info request, and arms a fresh
            // 30-second watchdog with the same onFinish behaviour.
            iv_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetworkManager.isConnected(NazarSangyActivity.this)) {
                        rl_connection_failed.setVisibility(View.VISIBLE);
                        isStoped = true;
                        InternetErrorDialog(TextMessages.connectionError);
                    } else {
                        isStoped = false;
                        ActionAdvInfo(AdvId);
                        rl_connection_failed.setVisibility(View.GONE);
                        yourCountDownTimer = new CountDownTimer(30000, 1000) {

                            public void onTick(long millisUntilFinished) {

                            }

                            public void onFinish() {
                                rl_connection_failed.setVisibility(View.VISIBLE);
                                isStoped = true;
                                AndroidNetworking.forceCancel("tag");
                            }
                        };
                        yourCountDownTimer.start();
                    }
                }

            });


            // Row 1 selects answer index 0. First it clears DB index 0 on every answer of the
            // current question, then sets it on this answer, so each question holds at most one
            // selection; only iv1 is ticked. Each answer's DB list must have at least one element.
            // Rows 2 to 7 repeat this with indices 1 to 6.
            ll1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!isCompleted) {
                        isanswered = true;
                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position).DL.get(0).DB.set(0, true);
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);
                    }

                }
            });
            // Same single-choice update as row 1, but for answer index 1 and tick iv2.
            ll2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isCompleted) {
                        isanswered = true;
                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position).DL.get(1).DB.set(0, true);
                        iv2.setVisibility(View.VISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);
                    }


                }
            });
            // Same single-choice update, for answer index 2 and tick iv3.
            ll3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isCompleted) {
                        isanswered = true;
                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position).DL.get(2).DB.set(0, true);
                        iv3.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);
                    }

                }
            });
            // Same single-choice update, for answer index 3 and tick iv4.
            ll4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isCompleted) {
                        isanswered = true;
                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position).DL.get(3).DB.set(0, true);
                        iv4.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);
                    }

                }
            });
            // Same single-choice update, for answer index 4 and tick iv5.
            ll5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isCompleted) {
                        isanswered = true;
                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position).DL.get(4).DB.set(0, true);
                        iv5.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);
                    }

                }
            });
            // Same single-choice update, for answer index 5 and tick iv6.
            ll6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isCompleted) {
                        isanswered = true;
                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position).DL.get(5).DB.set(0, true);
                        iv6.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // Row 7 maps to answer index 6, the last row the layout offers, so answers beyond the
            // seventh cannot be shown or chosen.
            ll7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isCompleted) {
                        isanswered = true;

                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position).DL.get(6).DB.set(0, true);
                        iv7.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                    }
                }
            });


            // Bound to the main looper so the posted runnable can change views directly.
            mHandler = new Handler(Looper.getMainLooper());

//		 Start the initial runnable task by posting through the handler
            int delay = 10000;
            // Every 10 seconds, while not completed, flips the notice bar between shown and hidden
            // with a slide-from-bottom transition. It reposts itself every time, even after
            // completion, until onDestroy clears the handler.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!isCompleted) {
                        if (ll_notifiy.getVisibility() == View.VISIBLE) {
                            TransitionManager.beginDelayedTransition(transitionsContainer, new Slide(Gravity.BOTTOM));
                            ll_notifiy.setVisibility(View.GONE);
                        } else {
                            TransitionManager.beginDelayedTransition(transitionsContainer, new Slide(Gravity.BOTTOM));
                            ll_notifiy.setVisibility(View.VISIBLE);
                        }
                    }

                    mHandler.postDelayed(this, 10000);
                }
            }, delay);

        } catch (Exception ex) {
        }
    }

    /**
     * Sends the info request with DS = [Adv_Id]; its reply is handled in the
     * RequestType_AdvertisementInfo case of requestFinished.
     */
    private void ActionAdvInfo(String Adv_Id) {
        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add(Adv_Id);

        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementInfo, data);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }

    /**
     * Sends DS = [Adv_Id, Hash_Id] as the visit-completed request, and does nothing once the
     * screen is completed.
     */
    private void ActionAdvVisited(String Adv_Id) {

        if (!isCompleted) {

            AndroidDataItems data = new AndroidDataItems();
            data.DS = new ArrayList<String>();
            data.DS.add(Adv_Id);
            data.DS.add(Hash_Id);

            AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementVisitCompleted, data);
            ws = new WebServiceConnector(param, this);
            ws.execute(param);
        }
    }

    /**
     * Builds DS as AdvId followed by one entry per question, in question order. Each entry is
     * "questionId;answerId" for the flagged answer, or "" when none is flagged. Example: two
     * questions with Ids 12 and 13, where answer 40 is flagged under 12 and nothing under 13,
     * gives [AdvId, "12;40", ""].
     */
    private void ActionSendAnswer() {


        // This only checks that the first group has questions; dataItemses itself must already
        // hold that group.
        if (dataItemses.get(0).DL.size() > 0) {

            AndroidDataItems data = new AndroidDataItems();
            data.DS = new ArrayList<String>();
            data.DS.add(AdvId);
            String adv_item = "";
            for (AndroidDataItems dataItems_item : dataItemses.get(0).DL) {
                // Reset for each question; if several answers were flagged, the last one in list
                // order would win.
                adv_item = "";
                for (AndroidDataItems SubdataItems_item : dataItems_item.DL) {
                    if (SubdataItems_item.DB.get(0))
                        adv_item = dataItems_item.Id + ";" + SubdataItems_item.Id;
                }
                data.DS.add(adv_item);
            }


            AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_SendAnswer, data);

            ws = new WebServiceConnector(param, this);
            ws.execute(param);
        }
    }

    /**
     * Only the info request gets a progress dialog, built by CustomProgressDialog.Ready with the
     * current connector.
     */
    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {

        if (reqItem.Id == DBProvider.RequestType_AdvertisementInfo)
            dialog = CustomProgressDialog.Ready((Activity) mcontext, ws);
    }

    /**
     * Processing order: dismiss the info dialog, cancel the watchdog unless it already fired,
     * handle failures, then dispatch on the request type. A success chain runs from SendAnswer to
     * visit-completed to saving data and finishing.
     */
    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {
        if (reqItem.Id == DBProvider.RequestType_AdvertisementInfo)
            dialog.dismiss();

        if (!isStoped)
            yourCountDownTimer.cancel();

        // A null reply is treated as a connection failure and shows the panel. A RESULT_FALSE
        // reply shows the server's RS text, but only when the device is online. In both cases
        // nothing further runs.
        if (resItem == null || resItem.R == AndroidDataItems.RESULT_FALSE) {
            if (resItem != null) {
                if (NetworkManager.isConnected(mcontext)) {
                    SyraVo.simpleMessageBox(resItem.RS, (Activity) mcontext);
                }
            } else {
                rl_connection_failed.setVisibility(View.VISIBLE);
                isStoped = true;
            }
            return;
        }

        // reqItem.Id is cast to int so it can be used in the switch; each case also checks
        // RESULT_TRUE before acting.
        switch ((int) reqItem.Id) {
            case DBProvider.RequestType_SendAnswer:
                if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                    ActionAdvVisited(AdvId);
                }
                break;
            case DBProvider.RequestType_AdvertisementVisitCompleted:
                if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                    Context mcontext = this.mcontext;
                    // Stores DS indices 0 and 1 of the reply as "score" and "price"; commit writes
                    // synchronously before the list update below.
                    sharedPreferences = getSharedPreferences("MyData", MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    editor.putString("score", resItem.DS.get(0).toString());
                    editor.putString("price", resItem.DS.get(1).toString());
                    editor.commit();
                    isscoreadded = true;
                    isCompleted = true;
                    // When nopoints is set, completion is silent: no tracking event and no toast.
                    if (!nopoints) {
                        MyApplication.getInstance().trackEvent("DetailView", "ADV_Completed", "ADV ID:" + AdvId + " ADV Name:" + ADV_NAME + " ADV Type:" + DV_ADV_TYPE);
                        Toast.makeText(this, resItem.RS, Toast.LENGTH_LONG).show();
                    }
                    // When the in-memory list has entries, searches for the first entry whose DS
                    // index 0 equals AdvId. After a break, i holds the match index; without a
                    // match the loop ends with i equal to size, which is why the remove flag
                    // guards the removal. The shortened list is then rewritten as JSON under
                    // get_score2, and fromform_removed is set.
                    if (setting.advertizeSubgroupListLockScreen != null && setting.advertizeSubgroupListLockScreen.size() > 0) {
                        int i = 0;
                        Boolean remove = false;
                        try {
                            for (i = 0; i < setting.advertizeSubgroupListLockScreen.size(); i++) {
                                AndroidDataItems data = setting.advertizeSubgroupListLockScreen.get(i);
                                if (AdvId.equals(data.DS.get(0))) {
                                    remove = true;
                                    break;
                                }

                            }
                            if (remove) {
                                setting.advertizeSubgroupListLockScreen.remove(i);
                                sharedPreferences = getSharedPreferences("MyData", MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                Gson gson = new Gson();
                                String json = gson.toJson(setting.advertizeSubgroupListLockScreen);
                                editor.putString("get_score2", json);
                                editor.putBoolean("fromform_removed", true);
                                editor.commit();
                            }
                        } catch (Exception ex) {
                        }
                    } else {
                        // When the in-memory list is null or empty, it is rebuilt from the
                        // get_score2 JSON first, and then the same match, removal, rewrite and
                        // flag follow. Any exception here is swallowed, and finish still runs.
                        try {
                            Gson g = new Gson();
                            sharedPreferences = getSharedPreferences("MyData", MODE_PRIVATE);
                            String pp = sharedPreferences.getString("get_score2", "");
                            Type type = new TypeToken<ArrayList<AndroidDataItems>>() {
                            }.getType();
                            ArrayList<AndroidDataItems> dataItemses = g.fromJson(pp, type);

                            for (AndroidDataItems data : dataItemses) {
                                setting.advertizeSubgroupListLockScreen.add(data);
                            }

                            int i = 0;
                            Boolean remove = false;
                            if (setting.advertizeSubgroupListLockScreen != null && setting.advertizeSubgroupListLockScreen.size() > 0) {

                                // i is advanced only after a non-matching entry, so after the
                                // break it is the index of the match.
                                for (AndroidDataItems data : setting.advertizeSubgroupListLockScreen) {
                                    if (AdvId.equals(data.DS.get(0))) {
                                        remove = true;
                                        break;
                                    }
                                    i++;
                                }
                                if (remove) {
                                    setting.advertizeSubgroupListLockScreen.remove(i);
                                    sharedPreferences = getSharedPreferences("MyData", MODE_PRIVATE);
                                    editor = sharedPreferences.edit();
                                    editor.putBoolean("fromform_removed", true);
                                    Gson gsons = new Gson();
                                    String json = gsons.toJson(setting.advertizeSubgroupListLockScreen);
                                    editor.putString("get_score2", json);
                                    editor.commit();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Closes the screen after every successful visit-completed reply, whatever
                    // happened to the saved list.
                    finish();
                }
                break;
            case DBProvider.RequestType_AdvertisementInfo:
                // The info reply's DB indices 0 and 4 each mark the advertisement as done. Its DS
                // indices used here are 2 (type), 12 (points flag), 18 (name) and 20 (hash). The
                // screen closes when the reply has no groups or no group contains questions.
                if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                    if (resItem.DL.size() > 0) {
                        if (resItem.DB.get(4)) {
                            isCompleted = true;
                            isscoreadded = true;
                            ll_notifiy.setVisibility(View.GONE);
                        }

                        if (resItem.DB.get(0)) {
                            isCompleted = true;
                            isscoreadded = true;
                            ll_notifiy.setVisibility(View.GONE);
                        }
                        if (resItem.DS.get(20) != null && !resItem.DS.get(20).equals(""))
                            Hash_Id = resItem.DS.get(20);

                        ADV_NAME = resItem.DS.get(18);
                        tv_actionbar.setText(ADV_NAME);

                        if (resItem.DS.get(12).equals("0")) {
                            nopoints = true;
                        }

                        DV_ADV_TYPE = resItem.DS.get(2).toString();

                        // Groups without questions are dropped; only the first remaining group is
                        // used afterwards.
                        for (AndroidDataItems datas : resItem.DL) {
                            if (datas.DL.size() > 0)
                                dataItemses.add(datas);
                        }

                        if (dataItemses.size() > 0) {
                            // Renders the question at position, normally 0 on first load, with up
                            // to seven answers and ticks taken from the stored flags.
                            tv_Question.setText(dataItemses.get(0).DL.get(position).DS.get(0));


                            if (dataItemses.get(0).DL.get(position).DL.size() > 0) {
                                tv1.setText(dataItemses.get(0).DL.get(position).DL.get(0).DS.get(0));


                                if (dataItemses.get(0).DL.get(position).DL.get(0).DB.get(0))
                                    iv1.setVisibility(View.VISIBLE);
                                else
                                    iv1.setVisibility(View.INVISIBLE);

                            }

							if (dataItemses.get(0).DL.get(position).DL.size() > 1) {
                                tv2.setText(dataItemses.get(0).DL.get(position).DL.get(1).DS.get(0));

                                if (dataItemses.get(0).DL.get(position).DL.get(1).DB.get(0))
                                    iv2.setVisibility(View.VISIBLE);
                                else
                                    iv2.setVisibility(View.INVISIBLE);
                            }

							if (dataItemses.get(0).DL.get(position).DL.size() > 2) {
                                tv3.setText(dataItemses.get(0).DL.get(position).DL.get(2).DS.get(0));

                                if (dataItemses.get(0).DL.get(position).DL.get(2).DB.get(0))
                                    iv3.setVisibility(View.VISIBLE);
                                else
                                    iv3.setVisibility(View.INVISIBLE);
                            }

							if (dataItemses.get(0).DL.get(position).DL.size() > 3) {
                                tv4.setText(dataItemses.get(0).DL.get(position).DL.get(3).DS.get(0));

                                if (dataItemses.get(0).DL.get(position).DL.get(3).DB.get(0))
                                    iv4.setVisibility(View.VISIBLE);
                                else
                                    iv4.setVisibility(View.INVISIBLE);
                            }

							if (dataItemses.get(0).DL.get(position).DL.size() > 4) {
                                tv5.setText(dataItemses.get(0).DL.get(position).DL.get(4).DS.get(0));

                                if (dataItemses.get(0).DL.get(position).DL.get(4).DB.get(0))
                                    iv5.setVisibility(View.VISIBLE);
                                else
                                    iv5.setVisibility(View.INVISIBLE);
                            }

							if (dataItemses.get(0).DL.get(position).DL.size() > 5) {
                                tv6.setText(dataItemses.get(0).DL.get(position).DL.get(5).DS.get(0));

                                if (dataItemses.get(0).DL.get(position).DL.get(5).DB.get(0))
                                    iv6.setVisibility(View.VISIBLE);
                                else
                                    iv6.setVisibility(View.INVISIBLE);
                            }

							if (dataItemses.get(0).DL.get(position).DL.size() > 6) {
                                tv7.setText(dataItemses.get(0).DL.get(position).DL.get(6).DS.get(0));

                                if (dataItemses.get(0).DL.get(position).DL.get(6).DB.get(0))
                                    iv7.setVisibility(View.VISIBLE);
                                else
                                    iv7.setVisibility(View.INVISIBLE);
                            }

							// Each row is shown only when its text is non-empty, so rows with no
							// matching answer stay hidden.
							if (!tv1.getText().equals(""))
                                ll1.setVisibility(View.VISIBLE);
                            else
                                ll1.setVisibility(View.GONE);
                            if (!tv2.getText().equals(""))
                                ll2.setVisibility(View.VISIBLE);
                            else
                                ll2.setVisibility(View.GONE);
                            if (!tv3.getText().equals(""))
                                ll3.setVisibility(View.VISIBLE);
                            else
                                ll3.setVisibility(View.GONE);
                            if (!tv4.getText().equals(""))
                                ll4.setVisibility(View.VISIBLE);
                            else
                                ll4.setVisibility(View.GONE);
                            if (!tv5.getText().equals(""))
                                ll5.setVisibility(View.VISIBLE);
                            else
                                ll5.setVisibility(View.GONE);
                            if (!tv6.getText().equals(""))
                                ll6.setVisibility(View.VISIBLE);
                            else
                                ll6.setVisibility(View.GONE);
                            if (!tv7.getText().equals(""))
                                ll7.setVisibility(View.VISIBLE);
                            else
                                ll7.setVisibility(View.GONE);
                        } else {
                            finish();
                        }
                    } else {
                        finish();

                    }
                }
                break;
        }
    }

    /**
     * Renders question pos: the first pass clears all seven texts and hides their rows, then
     * refills the rows that have an answer and sets each tick from DB index 0. An out-of-range pos
     * leaves the screen unchanged, and any exception is swallowed.
     */
    public void next_item(int pos) {

        try {
            if (dataItemses.size() > 0) {
                if (dataItemses.get(0).DL.size() > pos) {
                    tv_Question.setText(dataItemses.get(0).DL.get(pos).DS.get(0));
                    // The texts must be cleared here, because the visibility checks below read
                    // them; otherwise a shorter question would keep answer rows left over from the
                    // previous one.
                    tv1.setText("");
                    tv2.setText("");
                    tv3.setText("");
                    tv4.setText("");
                    tv5.setText("");
                    tv6.setText("");
                    tv7.setText("");

                    ll1.setVisibility(View.GONE);
                    ll2.setVisibility(View.GONE);
                    ll3.setVisibility(View.GONE);
                    ll4.setVisibility(View.GONE);
                    ll5.setVisibility(View.GONE);
                    ll6.setVisibility(View.GONE);
                    ll7.setVisibility(View.GONE);

                    if (dataItemses.get(0).DL.get(pos).DL.size() > 0) {
                        ll1.setVisibility(View.VISIBLE);
                        tv1.setText(dataItemses.get(0).DL.get(pos).DL.get(0).DS.get(0));
                        if (dataItemses.get(0).DL.get(pos).DL.get(0).DB.get(0))
                            iv1.setVisibility(View.VISIBLE);
                        else
                            iv1.setVisibility(View.INVISIBLE);

                    }

					if (dataItemses.get(0).DL.get(pos).DL.size() > 1) {
                        ll2.setVisibility(View.VISIBLE);
                        tv2.setText(dataItemses.get(0).DL.get(pos).DL.get(1).DS.get(0));
                        if (dataItemses.get(0).DL.get(pos).DL.get(1).DB.get(0))
                            iv2.setVisibility(View.VISIBLE);
                        else
                            iv2.setVisibility(View.INVISIBLE);
                    }

					if (dataItemses.get(0).DL.get(pos).DL.size() > 2) {
                        ll3.setVisibility(View.VISIBLE);
                        tv3.setText(dataItemses.get(0).DL.get(pos).DL.get(2).DS.get(0));
                        if (dataItemses.get(0).DL.get(pos).DL.get(2).DB.get(0))
                            iv3.setVisibility(View.VISIBLE);
                        else
                            iv3.setVisibility(View.INVISIBLE);
                    }

					if (dataItemses.get(0).DL.get(pos).DL.size() > 3) {
                        ll4.setVisibility(View.VISIBLE);
                        tv4.setText(dataItemses.get(0).DL.get(pos).DL.get(3).DS.get(0));
                        if (dataItemses.get(0).DL.get(pos).DL.get(3).DB.get(0))
                            iv4.setVisibility(View.VISIBLE);
                        else
                            iv4.setVisibility(View.INVISIBLE);
                    }

					if (dataItemses.get(0).DL.get(pos).DL.size() > 4) {
                        ll5.setVisibility(View.VISIBLE);
                        tv5.setText(dataItemses.get(0).DL.get(pos).DL.get(4).DS.get(0));
                        if (dataItemses.get(0).DL.get(pos).DL.get(4).DB.get(0))
                            iv5.setVisibility(View.VISIBLE);
                        else
                            iv5.setVisibility(View.INVISIBLE);
                    }

					if (dataItemses.get(0).DL.get(pos).DL.size() > 5) {
                        ll6.setVisibility(View.VISIBLE);
                        tv6.setText(dataItemses.get(0).DL.get(pos).DL.get(5).DS.get(0));
                        if (dataItemses.get(0).DL.get(pos).DL.get(5).DB.get(0))
                            iv6.setVisibility(View.VISIBLE);
                        else
                            iv6.setVisibility(View.INVISIBLE);
                    }

					if (dataItemses.get(0).DL.get(pos).DL.size() > 6) {
                        ll7.setVisibility(View.VISIBLE);
                        tv7.setText(dataItemses.get(0).DL.get(pos).DL.get(6).DS.get(0));
                        if (dataItemses.get(0).DL.get(pos).DL.get(6).DB.get(0))
                            iv7.setVisibility(View.VISIBLE);
                        else
                            iv7.setVisibility(View.INVISIBLE);
                    }

					// Row visibility is re-derived from text, which hides any row whose answer
					// text is empty.
					if (!tv1.getText().equals(""))
                        ll1.setVisibility(View.VISIBLE);
                    else
                        ll1.setVisibility(View.GONE);

                    if (!tv2.getText().equals(""))
                        ll2.setVisibility(View.VISIBLE);
                    else
                        ll2.setVisibility(View.GONE);

                    if (!tv3.getText().equals(""))
                        ll3.setVisibility(View.VISIBLE);
                    else
                        ll3.setVisibility(View.GONE);

                    if (!tv4.getText().equals(""))
                        ll4.setVisibility(View.VISIBLE);
                    else
                        ll4.setVisibility(View.GONE);

                    if (!tv5.getText().equals(""))
                        ll5.setVisibility(View.VISIBLE);
                    else
                        ll5.setVisibility(View.GONE);

                    if (!tv6.getText().equals(""))
                        ll6.setVisibility(View.VISIBLE);
                    else
                        ll6.setVisibility(View.GONE);

                    if (!tv7.getText().equals(""))
                        ll7.setVisibility(View.VISIBLE);
                    else
                        ll7.setVisibility(View.GONE);


					// A second fill and visibility pass over the same question, using the same
					// rules; it leaves the screen in the same state as the first pass.
					if (dataItemses.get(0).DL.get(pos).DL.size() > 0) {
                        tv1.setText(dataItemses.get(0).DL.get(pos).DL.get(0).DS.get(0));
                        if (dataItemses.get(0).DL.get(pos).DL.get(0).DB.get(0))
                            iv1.setVisibility(View.VISIBLE);
                        else
                            iv1.setVisibility(View.INVISIBLE);

                    }

					if (dataItemses.get(0).DL.get(pos).DL.size() > 1) {
                        tv2.setText(dataItemses.get(0).DL.get(pos).DL.get(1).DS.get(0));
                        if (dataItemses.get(0).DL.get(pos).DL.get(1).DB.get(0))
                            iv2.setVisibility(View.VISIBLE);
                        else
                            iv2.setVisibility(View.INVISIBLE);
                    }

					if (dataItemses.get(0).DL.get(pos).DL.size() > 2) {
                        tv3.setText(dataItemses.get(0).DL.get(pos).DL.get(2).DS.get(0));
                        if (dataItemses.get(0).DL.get(pos).DL.get(2).DB.get(0))
                            iv3.setVisibility(View.VISIBLE);
                        else
                            iv3.setVisibility(View.INVISIBLE);
                    }

					if (dataItemses.get(0).DL.get(pos).DL.size() > 3) {
                        tv4.setText(dataItemses.get(0).DL.get(pos).DL.get(3).DS.get(0));
                        if (dataItemses.get(0).DL.get(pos).DL.get(3).DB.get(0))
                            iv4.setVisibility(View.VISIBLE);
                        else
                            iv4.setVisibility(View.INVISIBLE);
                    }

					if (dataItemses.get(0).DL.get(pos).DL.size() > 4) {
                        tv5.setText(dataItemses.get(0).DL.get(pos).DL.get(4).DS.get(0));
                        if (dataItemses.get(0).DL.get(pos).DL.get(4).DB.get(0))
                            iv5.setVisibility(View.VISIBLE);
                        else
                            iv5.setVisibility(View.INVISIBLE);
                    }

					if (dataItemses.get(0).DL.get(pos).DL.size() > 5) {
                        tv6.setText(dataItemses.get(0).DL.get(pos).DL.get(5).DS.get(0));
                        if (dataItemses.get(0).DL.get(pos).DL.get(5).DB.get(0))
                            iv6.setVisibility(View.VISIBLE);
                        else
                            iv6.setVisibility(View.INVISIBLE);
                    }

					if (dataItemses.get(0).DL.get(pos).DL.size() > 6) {
                        tv7.setText(dataItemses.get(0).DL.get(pos).DL.get(6).DS.get(0));
                        if (dataItemses.get(0).DL.get(pos).DL.get(6).DB.get(0))
                            iv7.setVisibility(View.VISIBLE);
                        else
                            iv7.setVisibility(View.INVISIBLE);
                    }

					if (!tv1.getText().equals(""))
                        ll1.setVisibility(View.VISIBLE);
                    else
                        ll1.setVisibility(View.GONE);

                    if (!tv2.getText().equals(""))
                        ll2.setVisibility(View.VISIBLE);
                    else
                        ll2.setVisibility(View.GONE);

                    if (!tv3.getText().equals(""))
                        ll3.setVisibility(View.VISIBLE);
                    else
                        ll3.setVisibility(View.GONE);

                    if (!tv4.getText().equals(""))
                        ll4.setVisibility(View.VISIBLE);
                    else
                        ll4.setVisibility(View.GONE);

                    if (!tv5.getText().equals(""))
                        ll5.setVisibility(View.VISIBLE);
                    else
                        ll5.setVisibility(View.GONE);

                    if (!tv6.getText().equals(""))
                        ll6.setVisibility(View.VISIBLE);
                    else
                        ll6.setVisibility(View.GONE);

                    if (!tv7.getText().equals(""))
                        ll7.setVisibility(View.VISIBLE);
                    else
                        ll7.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * A hardware back press follows the same rule as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {

        if (!isCompleted)
            exitByBackKey();
        else
            finish();

    }

    /**
     * Shows a non-cancelable confirmation dialog and also forces the notice bar visible with the
     * reminder text. The linearLayout_no row clears setting.dontopenlock and closes the screen
     * with a slide animation; the linearLayout_yes row only dismisses the dialog.
     */
    protected void exitByBackKey() {

        final Dialog dialog = new Dialog(this);
        try {
            // requestWindowFeature must run before setContentView, so it comes first; a failure is
            // only logged.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_information_exit);
        // The periodic toggle may hide the bar again on its next run.
        ll_notifiy.setVisibility(View.VISIBLE);
        String info = "برای کسب ویز کامل، باید به تمام سوالات پاسخ دهید.";
        tv_notifiy.setText(info);
        dialog.show();

        TextView Title = (TextView) dialog.findViewById(R.id.txt_dia);
        TextView ok = (TextView) dialog.findViewById(R.id.oktext);
        TextView cancel = (TextView) dialog.findViewById(R.id.textView2);
        ok.setText("منتظر می مانم");
        cancel.setText("ویز نمیخواهم");
        String title = "یادآوری،\nبرای کسب ویز کامل، باید به تمام سوالات پاسخ دهید.\n";
        Title.setText(title);

        LinearLayout Exit = (LinearLayout) dialog.findViewById(R.id.linearLayout_no);
        Exit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {


                dialog.dismiss();
                setting.dontopenlock = false;
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        LinearLayout dontExit = (LinearLayout) dialog.findViewById(R.id.linearLayout_yes);
        dontExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Non-cancelable dialog showing Message. The linearLayout_yes row opens the system settings
     * screen and dismisses the dialog; the linearLayout_no row dismisses it and closes the
     * activity with a slide animation.
     */
    protected void InternetErrorDialog(String Message) {
        final Dialog retryDialog = new Dialog(this);
        try {
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        retryDialog.setCancelable(false);
        retryDialog.setContentView(R.layout.custon_connection_error);
        retryDialog.show();

        TextView Title = (TextView) retryDialog.findViewById(R.id.txt_dia);
        Title.setText(Message);

        LinearLayout retry = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_yes);
        retry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Request code 0 is passed with the android.settings.SETTINGS action.
                startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
                retryDialog.dismiss();
            }
        });

        LinearLayout exit = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_no);
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                retryDialog.dismiss();
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

    }

}
