/*
 * Shows the user's history entries as a paged list fetched from a web service, with a retry panel
 * for when the connection fails. InitializGroup resets the page index, builds an adapter whose
 * load-more callback asks for the next page, sends the first request and starts a 30-second
 * timeout. On timeout the timer shows the connection-failed panel and force-cancels networking
 * requests tagged "tag". Every request goes through WebServiceConnector, which calls back
 * beforeRequestSended and requestFinished on this activity. The first page replaces the shared
 * setting.historyList and later pages are appended to it. isLoadMore picks the dialog behaviour
 * and the response path, and isStoped records that the timeout or a failure has already shown the
 * panel.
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
import android.provider.Settings;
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

import m.naeimabadi.wizlock.Adapter.HistoryAdapter;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

public class HistoryActivity extends AppCompatActivity implements onHttpRequestAsync {
    WebServiceConnector ws = null;
    GridLayoutManager mGridLayoutManager;
    View Free_view;
    ProgressDialog dialog;
    TextView tv_message;
    Context mcontext;
    /**
     * False for the first page and for a refresh, true once the adapter has asked for more. When
     * true, no loading dialog is shown and responses are appended rather than replacing the list.
     */
    Boolean isLoadMore = false;
    int grid_count=1;
    RecyclerView list_RecyclerView;
    HistoryAdapter historyAdapter;
    ScaleInAnimationAdapter newFreeSubVideoListslideInLeftAnimationAdapter;
    ImageView iv_back,iv_sort_One,iv_sort_Two,iv_refresh;
    RelativeLayout rl_connection_failed;
    CountDownTimer yourCountDownTimer;
    AnimationDrawable myAnimation;
    boolean isVisited=false;
    private SharedPreferences sharedPreferences = null;
    /**
     * Copy of the more-pages flag that is also stored in setting.HistoryLoadMore.
     */
    boolean haveloadMore=false;

    /**
     * Becomes true once the timeout fired or a failure showed the panel. While it is true,
     * requestFinished leaves the timer alone.
     */
    boolean isStoped=false;
    SharedPreferences.Editor editor=null;
    @Override
    protected void onRestart() {
        super.onRestart();
        setting.mc=this;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        MyApplication.getInstance().trackScreenView("HistoryActivity");
        setting.mc=this;
        mcontext=this;
        // The list is shared through setting, so entries left from an earlier visit are cleared
        // before the first page arrives.
        if(setting.historyList != null && setting.historyList.size() > 0)
            setting.historyList.clear();
        InitializGroup();
    }

    private void InitializGroup() {
        // The page index lives in setting and is reset here so the first request asks for page 1.
        // ActionHistoryInfoList moves it forward after each send.
        setting.historyLoadMorepageIndex=1;
        rl_connection_failed=(RelativeLayout)findViewById(R.id.RelativeLayout_connection_failed);
        iv_refresh=(ImageView)findViewById(R.id.imageview_refresh);
        iv_back=(ImageView)findViewById(R.id.button_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryActivity.this.finish();
                HistoryActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        list_RecyclerView=(RecyclerView)findViewById(R.id.history_List);
        list_RecyclerView.setHasFixedSize(true);
        list_RecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        // A grid with a span count of 1 lays the entries out as a single column.
        mGridLayoutManager = new GridLayoutManager(mcontext,1);
        list_RecyclerView.setLayoutManager(mGridLayoutManager);



        tv_message=(TextView)findViewById(R.id.show_message);
        historyAdapter = new HistoryAdapter(this, (Activity)mcontext, 1, list_RecyclerView, this);
        historyAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The flag is set before the request is sent, so beforeRequestSended skips the
                // dialog and requestFinished appends this page.
                isLoadMore = true;
                ActionHistoryInfoList();
            }
        });
        ActionHistoryInfoList();
        isStoped=false;
        rl_connection_failed.setVisibility(View.GONE);
        // 30000 ms in total with 1000 ms ticks. onTick does nothing, so only onFinish, which fires
        // if no response has cancelled the timer within 30 seconds, has an effect.
        yourCountDownTimer = new CountDownTimer(30000, 1000) {


            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                rl_connection_failed.setVisibility(View.VISIBLE);
                isStoped=true;
                AndroidNetworking.forceCancel("tag");

            }

        }.start();



        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When there is no connection the panel stays visible and a dialog offers the
                // system settings; no request is sent.
                if (!NetworkManager.isConnected(HistoryActivity.this)) {
                    rl_connection_failed.setVisibility(View.VISIBLE);
                    isStoped=true;
                    InternetErrorDialog(TextMessages.connectionError);
                } else {
                    // A refresh resets the same state that InitializGroup sets up: first-page
                    // mode, page 1 and a hidden panel. The new request is then sent and a fresh
                    // 30-second timeout starts.
                    isStoped=false;
                    isLoadMore=false;
                    // The adapter gets the same setLoaded call it receives after a non-empty page.
                    historyAdapter.setLoaded();
                    setting.historyLoadMorepageIndex=1;
                    ActionHistoryInfoList();
                    rl_connection_failed.setVisibility(View.GONE);
                    yourCountDownTimer = new CountDownTimer(30000, 1000) {


                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            rl_connection_failed.setVisibility(View.VISIBLE);
                            isStoped=true;
                            AndroidNetworking.forceCancel("tag");

                        }

                    }.start();
                }
            }

        });

    }
    /**
     * Sends the id as the only DS entry and the boolean as the only DB entry. The response comes
     * back through requestFinished like the history requests do.
     */
    public void ActionAddToFavorite(String id,boolean is) {

        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<>();
        data.DS.add(id);
        data.DB=new ArrayList<>();
        data.DB.add(is);
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementFavorite, data);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);



    }
    /**
     * The request carries 0L and the current page index in DI, and the index is raised as soon as
     * the request is sent. Example: the first call sends page 1 and leaves 2, so the next
     * load-more asks for page 2 whatever the first response was.
     */
    private void ActionHistoryInfoList() {
        AndroidDataItems data = new AndroidDataItems();
        data.DI = new ArrayList<>();
        data.DI.add(0L);
        data.DI.add(setting.historyLoadMorepageIndex);
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementMyHistory, data);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
        setting.historyLoadMorepageIndex= setting.historyLoadMorepageIndex+1;
    }

    //////////////////////////////////////////////////request methods //////////////////////////////////////////////////////////////////////////
    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {
        // Only a first-page history request shows the blocking progress dialog; later pages load
        // with no dialog.
        if (reqItem.Id == DBProvider.RequestType_AdvertisementMyHistory && !isLoadMore) {
            dialog=CustomProgressDialog.Ready((Activity) mcontext, ws);
        }
    }
    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {
        // This check matches the one in beforeRequestSended, so only a dialog created there gets
        // dismissed.
        if (reqItem.Id == DBProvider.RequestType_AdvertisementMyHistory && !isLoadMore) {
           dialog.dismiss();
        }
        // If the timeout already fired, the panel is showing and the timer is done. Otherwise any
        // response, even a failing one, stops the timer.
        if(!isStoped) {
            yourCountDownTimer.cancel();
            //Stop timer to NO Error
        }
        // A response counts as usable when it exists and its R is not RESULT_FALSE; everything
        // else goes to the error branch below.
        if (resItem != null && resItem.R != AndroidDataItems.RESULT_FALSE) {
            switch ((int) reqItem.Id) {

                case DBProvider.RequestType_AdvertisementMyHistory:
                    // Only RESULT_TRUE changes the list; any other non-false R leaves the list and
                    // the message as they are.
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        if (!isLoadMore) {
                            // The first page replaces the list contents and attaches the adapter.
                            // Only this path sets the adapter.
                            setting.historyList.clear();
                            for (AndroidDataItems item : resItem.DL) {
                                setting.historyList.add(item);
                            }
                            // The first DB entry, when present, becomes the more-pages flag. On
                            // the first page a missing entry leaves the previous flag unchanged.
                            if(resItem.DB!=null&&resItem.DB.size()>0 ) {
                                haveloadMore = resItem.DB.get(0);
                               setting.HistoryLoadMore=resItem.DB.get(0);
                            }
                            list_RecyclerView.setAdapter(historyAdapter);
                        } else {
                            // A non-empty page gets setLoaded on the adapter and an empty page
                            // gets setLoading. The items are appended after that call.
                            if (resItem.DL.size() > 0) {
                                historyAdapter.setLoaded();
                            } else {
                                historyAdapter.setLoading();
                            }
                            for (AndroidDataItems item : resItem.DL) {
                                setting.historyList.add(item);
                            }
                            if(resItem.DB!=null&&resItem.DB.size()>0) {
                                haveloadMore = resItem.DB.get(0);
                                setting.HistoryLoadMore=resItem.DB.get(0);
                            }else{
                                haveloadMore=false;
                                setting.HistoryLoadMore=false;
                            }
                            historyAdapter.notifyDataSetChanged();
                        }
                        // The empty-state message follows the total list size, so it also covers a
                        // first page with no entries.
                        if (setting.historyList.size() <= 0) {
                            tv_message.setVisibility(View.VISIBLE);
                        } else {
                            tv_message.setVisibility(View.GONE);
                        }

                    }
                    break;
                case DBProvider.RequestType_AdvertisementFavorite:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                    }
                    break;
                default:
                    break;
            }

        } else {
            // A failed response with a body shows the server's RS text while online and the
            // message view while offline. A null response shows the retry panel and marks the
            // timeout as stopped.
            if(resItem!=null){
                if(NetworkManager.isConnected(mcontext)) {
                    SyraVo.simpleMessageBox(resItem.RS, (Activity) mcontext);
                }else{
                    tv_message.setVisibility(View.VISIBLE);
                }
            }else {
                rl_connection_failed.setVisibility(View.VISIBLE);
                isStoped=true;
            }

        }
    }
    @Override
    protected void onDestroy() {
        // A timer that is still running would fire onFinish and touch views after the activity is
        // gone, so it is cancelled here.
        if (yourCountDownTimer != null) {
            yourCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        HistoryActivity.this.finish();
        HistoryActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    protected void onResume(){
        super.onResume();
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        boolean IN_LockActivity = sharedPreferences.getBoolean("IN_LOCKACTIVITY", false);
        if(IN_LockActivity){
            editor = sharedPreferences.edit();
            editor.putBoolean("IN_LOCKACTIVITY", false);
            editor.commit();
            this.moveTaskToBack(true);
        }
    }
    /**
     * Non-cancelable dialog that shows Message and offers two choices: the retry choice opens the
     * system settings, the exit choice closes this screen.
     */
    protected void InternetErrorDialog(String Message){
        final Dialog retryDialog = new Dialog(this);
        try{
            // requestWindowFeature must run before setContentView and throws if the window already
            // has content, so it comes first and any exception is only printed.
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        retryDialog.setCancelable(false);
        retryDialog.setContentView(R.layout.custon_connection_error);
        retryDialog.show();
        TextView Title=(TextView)retryDialog.findViewById(R.id.txt_dia);
        Title.setText(Message);
        LinearLayout retry=(LinearLayout)retryDialog.findViewById(R.id.linearLayout_yes);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system Settings screen and closes the dialog. The list is not reloaded
                // here; the refresh button does that.
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                retryDialog.dismiss();
            }
        });
        LinearLayout exit=(LinearLayout)retryDialog.findViewById(R.id.linearLayout_no);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryDialog.dismiss();
                HistoryActivity.this.finish();
                HistoryActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }

}
