/*
 * Shows a paged history list in a RecyclerView, fetched from a web service and appended to the
 * shared static list setting.PocketList. onCreate empties that list, resets the page index to 1
 * and calls initialize, which wires the views, requests the first page and starts a 30-second
 * timeout timer. Each request goes through ActionPocketInfoList, and the results come back through
 * the onHttpRequestAsync callbacks beforeRequestSended and requestFinished. The adapter's
 * load-more listener fetches later pages. The refresh button resets the list, the page index and
 * the timer.
 */
package m.naeimabadi.wizlock;

import Connection.NetworkManager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;

import syraVo.SyraVo;
import syraVo.TextMessages;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import m.naeimabadi.wizlock.Adapter.PocketAdapter;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

/**
 * Receives the web service callbacks itself, because ActionPocketInfoList passes this activity to
 * each WebServiceConnector.
 */
public class PocketActivity extends AppCompatActivity implements onHttpRequestAsync{
    RelativeLayout rl_connection_failed;
    TextView tv_score;
    TextView tv_actionbar_title, tv_message;
    ImageView iv_back, iv_refresh;
    String score, srvice_code, service_name;
    View Free_view;
    WebServiceConnector ws = null;
    /**
     * Becomes true on the first load-more and is reset only by refresh. While it is true, requests
     * show no progress dialog and their results are appended.
     */
    Boolean isLoadMore = false;
    Context mcontext;
    int grid_count = 1;
    ImageView iv_sort_One, iv_sort_Two;
    boolean isVisited = false;
    ProgressDialog dialog;
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;

    RecyclerView list_RecyclerView;
    GridLayoutManager mGridLayoutManager;
    PocketAdapter pocketAdapter;
    ScaleInAnimationAdapter newFreeSubVideoListslideInLeftAnimationAdapter;
    /**
     * Holds the most recent timeout timer. requestFinished cancels it unless isStoped shows that
     * it has already fired.
     */
    CountDownTimer yourCountDownTimer;
    AnimationDrawable myAnimation;
    boolean  haveloadMore = false;
    /**
     * True once the timeout has fired, a null response arrived, or refresh found no connection. It
     * tells requestFinished not to cancel the timer.
     */
    boolean isStoped = false;
    @Override
    protected void onRestart() {
        super.onRestart();
        // Points setting.mc at this activity again after a restart, the same assignment onCreate
        // makes.
        setting.mc  = PocketActivity.this;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket);

        MyApplication.getInstance().trackScreenView("PocketActivity");
        setting.mc  = PocketActivity.this;
        mcontext = this;
        // PocketList is static and outlives this activity, so entries from an earlier visit are
        // dropped here before page 1 is requested again.
        if(setting.PocketList!=null && setting.PocketList.size()>0)
            setting.PocketList.clear();
        setting.PocketLoadMorepageIndex = 1;
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sharedPreferences = getSharedPreferences("MyData", MODE_PRIVATE);
        // If another screen left IN_LOCKACTIVITY set, the flag is cleared with a synchronous
        // commit before the task goes to the background. Without clearing it, every later resume
        // would send the task back again.
        if (sharedPreferences.getBoolean("IN_LOCKACTIVITY", false)) {

            editor = sharedPreferences.edit();
            editor.putBoolean("IN_LOCKACTIVITY", false);
            editor.commit();
            moveTaskToBack(true);
        }

    }
    public void initialize() {
        rl_connection_failed = (RelativeLayout)findViewById(R.id.RelativeLayout_connection_failed);
        iv_refresh = (ImageView)findViewById(R.id.imageview_refresh);
        tv_message = (TextView)findViewById(R.id.show_message);
        iv_back = (ImageView)findViewById(R.id.button_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });


        list_RecyclerView = (RecyclerView) findViewById(R.id.pocket_List);
        list_RecyclerView.setHasFixedSize(true);
        list_RecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        // Uses one column, so the grid behaves as a plain vertical list.
        mGridLayoutManager = new GridLayoutManager(mcontext, 1);
        list_RecyclerView.setLayoutManager(mGridLayoutManager);
        pocketAdapter = new PocketAdapter(this,PocketActivity.this,1, list_RecyclerView);
        pocketAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // Requests the page at the current setting.PocketLoadMorepageIndex. With
                // isLoadMore now true, the results are appended instead of replacing the adapter.
                ActionPocketInfoList();
            }
        });


        // The request starts before the timer below, so a very fast response finds the timer not
        // yet created.
        ActionPocketInfoList();
        isStoped = false;
        rl_connection_failed.setVisibility(View.GONE);
        // Give up on the request and show the connection-failed view after 30 seconds
        yourCountDownTimer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            // onTick does nothing; only the 30000 ms expiry matters. On expiry it cancels every
            // AndroidNetworking request tagged "tag" and shows the retry view.
            public void onFinish() {

                rl_connection_failed.setVisibility(View.VISIBLE);
                isStoped =true;
                AndroidNetworking.forceCancel("tag");
            }
        }.start();
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline: the retry view stays visible, isStoped is set and the settings dialog
                // opens, with no request sent.
                if (!NetworkManager.isConnected(PocketActivity.this)) {
                    rl_connection_failed.setVisibility(View.VISIBLE);
                    isStoped = true;
                    InternetErrorDialog(TextMessages.connectionError);
                } else {
                    // Online: restarts from a clean state. isLoadMore becomes false so the new
                    // page 1 gets a progress dialog and a fresh adapter attach. setLoaded clears
                    // the adapter's loading state, and the list is emptied before the request so
                    // old rows are not kept.
                    isStoped = false;
                    isLoadMore = false;
                    pocketAdapter.setLoaded();
                    setting.PocketLoadMorepageIndex =1;
                    setting.PocketList.clear();
                    pocketAdapter.notifyDataSetChanged();
                    ActionPocketInfoList();

                    rl_connection_failed.setVisibility(View.GONE);

                    // A new timeout is started for the refresh request, replacing the reference
                    // held in yourCountDownTimer.
                    yourCountDownTimer = new CountDownTimer(30000, 1000) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {

                            rl_connection_failed.setVisibility(View.VISIBLE);
                            isStoped =true;
                            AndroidNetworking.forceCancel("tag");
                        }
                    }.start();
                }
            }
        });
    }


    /**
     * Sends the request payload DI = [0, page index] and then increments the index. For example,
     * the first call after onCreate sends [0, 1] and leaves the index at 2, so the next load-more
     * asks for page 2.
     */
    private void ActionPocketInfoList() {
        AndroidDataItems data = new AndroidDataItems();
        data.DI = new ArrayList<Long>();

            data.DI.add((long) 0);
            data.DI.add(setting.PocketLoadMorepageIndex);

            AndroidDataItems Param = DBProvider.GetRequestObject(DBProvider.RequestType_GetMyServiceUsageHistory, data);
            ws = new WebServiceConnector(Param, this);
            ws.execute(Param);

        setting.PocketLoadMorepageIndex++;
    }
    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {
        // A progress dialog is created only for non-load-more requests, which is why
        // requestFinished dismisses it only under the same condition.
        if (!isLoadMore) {
            dialog = CustomProgressDialog.Ready(((Activity) mcontext), ws);
        }
    }

    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {
        if (!isLoadMore) {
            dialog.dismiss();
        }

        // Once the timer has fired there is nothing left to cancel, so the cancel is skipped.
        if(!isStoped){
            yourCountDownTimer.cancel();
        }

        if (resItem != null && resItem.R != AndroidDataItems.RESULT_FALSE) {
            switch ((int) reqItem.Id) {
                case DBProvider.RequestType_GetMyServiceUsageHistory:
                    // DL carries the returned rows. The first element of DB, if present, is a
                    // boolean copied into haveloadMore and setting.pocketLoadMore.
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {

                        // For a first page, the rows are added and then the adapter is attached
                        // with setAdapter, so the list is shown only after the data is in place.
                        if (!isLoadMore) {

                            for (AndroidDataItems obj : resItem.DL
                                    ) {
                                setting.PocketList.add(obj);
                            }
                            if (resItem.DB != null && resItem.DB.size() > 0) {
                                haveloadMore = resItem.DB.get(0);
                                setting.pocketLoadMore = resItem.DB.get(0);

                            }

                            list_RecyclerView.setAdapter(pocketAdapter);

                        } else {
                            // An empty page leaves the adapter in its loading state through
                            // setLoading. A non-empty page calls setLoaded so that another
                            // load-more can be triggered.
                            if(resItem.DL.size()>0)
                                pocketAdapter.setLoaded();
                            else
                                pocketAdapter.setLoading();
                            for (AndroidDataItems obj : resItem.DL
                                    ) {
                                setting.PocketList.add(obj);
                            }
                            if (resItem.DB != null && resItem.DB.size() > 0) {
                                haveloadMore = resItem.DB.get(0);
                                setting.pocketLoadMore = resItem.DB.get(0);

                            }else {
                                // When a later page has no DB flag, setting.pocketLoadMore is
                                // forced to false. The first-page branch leaves the earlier value
                                // unchanged in that case.
                                setting.pocketLoadMore = false;
                            }
                            pocketAdapter.notifyDataSetChanged();

                        }
                        // The empty-list message follows the total size of the shared list, not
                        // the size of the last page.
                        if (setting.PocketList.size() <= 0) {

                            tv_message.setVisibility(View.VISIBLE);
                        } else {
                            tv_message.setVisibility(View.GONE);
                        }


                    }
                    break;

            }
        } else if (resItem != null) {
            // When the server reports failure, its RS text is shown while the device is online.
            // Offline, only the empty message is shown.
            if (NetworkManager.isConnected(mcontext))
                SyraVo.simpleMessageBox(resItem.RS, (Activity) mcontext);
            else
                tv_message.setVisibility(View.VISIBLE);
        } else {
            // A null response is handled like a timeout: the retry view is shown and the timer is
            // treated as spent.
            rl_connection_failed.setVisibility(View.VISIBLE);
            isStoped =true;

        }

    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so its onFinish cannot touch the views after the activity is
        // destroyed.
        if (yourCountDownTimer != null) {
            yourCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    protected void InternetErrorDialog(String Message) {
        final Dialog retryDialog = new Dialog(PocketActivity.this);

        try {
            // requestWindowFeature has to run before setContentView, so the title bar is removed
            // before the layout is set.
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog cannot be cancelled, so the user must pick either "open settings" or "exit".
        retryDialog.setCancelable(false);
        retryDialog.setContentView(R.layout.custon_connection_error);
        retryDialog.show();

        TextView Title = (TextView) retryDialog.findViewById(R.id.txt_dia);
        Title.setText(Message);
        LinearLayout retry = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_yes);
        retry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the system settings screen with request code 0 and closes the dialog. No
                // network retry is made here; the user has to tap refresh again.
                startActivityForResult(
                        new Intent(android.provider.Settings.ACTION_SETTINGS),
                        0);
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
