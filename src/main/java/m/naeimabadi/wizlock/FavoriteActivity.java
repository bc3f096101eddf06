/*
 * Shows the user's favorite items in a one-column RecyclerView and lets rows be removed. onCreate
 * clears the shared setting.favoriteSubgroupList. InitializGroup then wires the views, sends the
 * list request and starts a 30-second timer; if no answer comes in time, the timer shows the
 * connection-failed view and force-cancels AndroidNetworking calls tagged "tag". Both the list
 * load and each removal run on a WebServiceConnector that reports back to beforeRequestSended and
 * requestFinished, which switch on the request type. The rows live in setting rather than here, so
 * loads append to that list and removals delete from it by object.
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
import android.support.v4.widget.SwipeRefreshLayout;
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
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import m.naeimabadi.wizlock.Adapter.FavoriteAdapter;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

public class FavoriteActivity extends AppCompatActivity implements onHttpRequestAsync  {

    // Declarations
    Context mcontext;
    GridLayoutManager mGridLayoutManager;
    ProgressDialog dialog;
    RecyclerView list_RecyclerView;
    FavoriteAdapter favoriteListAdapter;
    Boolean isSwipToRefresh = false;
    View view = null;
    AnimationDrawable myAnimation;
    ImageView iv_sort_One, iv_sort_Two, iv_location, iv_back, iv_refresh;
    View Free_view;
    TextView tv_message;
    boolean isFabShowing = true;
    private SwipeRefreshLayout swipeContainer;
    SharedPreferences.Editor editor = null;
    ScaleInAnimationAdapter newFreeSubVideoListslideInLeftAnimationAdapter;
    WebServiceConnector ws = null;
    Boolean isLoadMore = false;
    int grid_count = 1;
    boolean isVisited = false;
    private SharedPreferences sharedPreferences = null;
    boolean haveloadMore = false;
    /**
     * Set once the timeout has fired or a connection failure is on screen. While it is true,
     * requestFinished leaves the timer alone. A refresh click with a connection resets it to
     * false.
     */
    boolean isStoped = false;
    // Timeout that shows the connection failed view
    CountDownTimer yourCountDownTimer;
    RelativeLayout rl_connection_failed;
    int pos = -1;
    // Row to remove for each pending request 107
    private final Map<AndroidDataItems, AndroidDataItems> pendingRemovals = new HashMap<>();

    @Override
    protected void onRestart() {
        super.onRestart();
        // Points setting.mc at this activity again whenever it comes back from being stopped, as
        // onCreate does on first start.
        setting.mc = FavoriteActivity.this;
    }


    @Override
    protected void onDestroy() {
        // Cancels the pending timeout so its onFinish cannot run after the activity is gone and
        // touch its views.
        if (yourCountDownTimer != null) {
            yourCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        mcontext = this;
        setting.mc = FavoriteActivity.this;
        //tracking activity on google analytics
        MyApplication.getInstance().trackScreenView("FavoriteActivity");

        setting.setLanguage(this);


        // The list is held in setting and may still have rows from an earlier visit. Clearing it
        // first keeps the coming load, which appends, from duplicating them.
        if (setting.favoriteSubgroupList != null && setting.favoriteSubgroupList.size() > 0) {
            setting.favoriteSubgroupList.clear();
        }

        InitializGroup();

    }

    private void InitializGroup() {
        rl_connection_failed = (RelativeLayout) findViewById(R.id.RelativeLayout_connection_failed);
        iv_refresh = (ImageView) findViewById(R.id.imageview_refresh);
        iv_back = (ImageView) findViewById(R.id.button_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        list_RecyclerView = (RecyclerView) findViewById(R.id.favorite_List);
        list_RecyclerView.setHasFixedSize(true);
        list_RecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        // A span count of 1 lays the rows out as a single column.
        mGridLayoutManager = new GridLayoutManager(mcontext, 1);
        list_RecyclerView.setLayoutManager(mGridLayoutManager);
        tv_message = (TextView) findViewById(R.id.show_message);
        // The adapter is built here but attached to the RecyclerView only when the first list
        // response arrives in requestFinished.
        favoriteListAdapter = new FavoriteAdapter(FavoriteActivity.this,
                (Activity) mcontext, 1, list_RecyclerView, FavoriteActivity.this);
        ActionSwiptorefresh();
        isStoped = false;
        rl_connection_failed.setVisibility(View.GONE);
        // Times the load out after 30000 ms; the 1000 ms tick does nothing. On finish it shows the
        // failed view, sets isStoped and force-cancels every AndroidNetworking request tagged
        // "tag".
        yourCountDownTimer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                rl_connection_failed.setVisibility(View.VISIBLE);
                isStoped = true;
                AndroidNetworking.forceCancel("tag");
            }
        }.start();
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection, the retry shows the failed view and the settings dialog
                // instead of sending a request.
                if (!NetworkManager.isConnected(FavoriteActivity.this)) {
                    rl_connection_failed.setVisibility(View.VISIBLE);
                    isStoped = true;
                    InternetErrorDialog(TextMessages.connectionError);
                }
                else {
                    isStoped = false;
                    // Empties the shared list and redraws before reloading, because the list
                    // response appends its rows rather than replacing them. A fresh 30-second
                    // timeout then covers the new load.
                    setting.favoriteSubgroupList.clear();
                    favoriteListAdapter.notifyDataSetChanged();
                    ActionSwiptorefresh();
                    rl_connection_failed.setVisibility(View.GONE);
                    yourCountDownTimer = new CountDownTimer(30000, 1000) {

                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            rl_connection_failed.setVisibility(View.VISIBLE);
                            isStoped = true;
                            AndroidNetworking.forceCancel("tag");
                        }
                    }.start();
                }
            }
        });
    }


    private void ActionSwiptorefresh() {

        // Builds the list request through DBProvider.GetRequestObject and runs it on a new
        // WebServiceConnector, with this activity as the onHttpRequestAsync listener. The reply is
        // handled in the RequestType_AdvertisementList case of requestFinished.
        AndroidDataItems data = new AndroidDataItems();

        data.DS = new ArrayList<>();
        data.DS.add("favorite");

        data.DI = new ArrayList<>();
        data.DI.add((long) 0);
        data.DI.add((long) 1);

        data.DB = new ArrayList<>();
        data.DB.add(false);

        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementList, data);
        ws = new WebServiceConnector(param, FavoriteActivity.this);
        ws.execute(param);
    }

    /**
     * Sends request 107 for the given id. The row to remove is kept per request in
     * pendingRemovals, so overlapping calls each remove their own row.
     */
    public void ActionAddToFavorite(String id, int position) {
        AndroidDataItems data = new AndroidDataItems();

        data.DS = new ArrayList<>();
        data.DS.add(id);


        data.DB = new ArrayList<>();
        data.DB.add(false);

        pos = position;
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementFavorite, data);
        // The row object is fetched now, while position still indexes it, and stored under this
        // request's param as key. If position is outside the list, get throws here and nothing is
        // sent.
        pendingRemovals.put(param, setting.favoriteSubgroupList.get(position));
        ws = new WebServiceConnector(param, FavoriteActivity.this);
        ws.execute(param);
    }


    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {
        // Only the list request gets a progress dialog; removals run without one. That is why
        // requestFinished dismisses the dialog for that type alone.
        if (reqItem.Id == DBProvider.RequestType_AdvertisementList)
            dialog = CustomProgressDialog.Ready((Activity) mcontext, ws);
    }

    @Override
    public void requestFinished(AndroidDataItems reqItem, final AndroidDataItems resItem) {
        if (reqItem.Id == DBProvider.RequestType_AdvertisementList) {
            dialog.dismiss();
        }
        // Any reply, list or removal, stops the timeout unless isStoped is already set.
        if (!isStoped) {
            //cancel counter timeout
            yourCountDownTimer.cancel();
        }
        // A null reply is treated as a lost connection and shows the failed view. A false result
        // shows SyraVo.simpleMessageBox with the reply's RS value when online, otherwise
        // tv_message.
        if (resItem == null || resItem.R == AndroidDataItems.RESULT_FALSE) {//service false
            if (resItem != null) {
                if (NetworkManager.isConnected(FavoriteActivity.this)) {
                    SyraVo.simpleMessageBox(resItem.RS, (Activity) mcontext);
                } else {
                    tv_message.setVisibility(View.VISIBLE);
                }
            } else {
                rl_connection_failed.setVisibility(View.VISIBLE);
                isStoped = true;
            }

        } else {
            switch ((int) reqItem.Id) {

                case DBProvider.RequestType_AdvertisementList: {
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        // Rows are appended to whatever the shared list holds, so it must be
                        // cleared beforehand, as onCreate and the refresh click do. The adapter is
                        // attached only after filling, and tv_message replaces the list when
                        // nothing came back.
                        for (AndroidDataItems item : resItem.DL) {
                            setting.favoriteSubgroupList.add(item);
                        }
                        list_RecyclerView.setAdapter(favoriteListAdapter);
                        if (setting.favoriteSubgroupList.size() <= 0) {
                            tv_message.setVisibility(View.VISIBLE);
                        }
                        else {
                            tv_message.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                case DBProvider.RequestType_AdvertisementFavorite: {
                    // List.remove gets an object here, not an int, so the stored row is removed
                    // wherever it now sits, even after other removals shift indexes. If the map
                    // has no entry, null is passed and nothing is removed unless the list holds a
                    // null.
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        // Removes the row stored for this request by ActionAddToFavorite, then
                        // redraws the whole list.
                        setting.favoriteSubgroupList.remove(pendingRemovals.remove(reqItem));
                        favoriteListAdapter.notifyDataSetChanged();
                        if (setting.favoriteSubgroupList.size() <= 0) {
                            tv_message.setVisibility(View.VISIBLE);
                        }
                        else {
                            tv_message.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
            }
        }
    }


    /**
     * Wraps ActionAddToFavorite and swallows any exception. A position outside the list therefore
     * sends no request and shows no message.
     */
    public void removeFavorite(String AdvId, int poss) {
        try {
            ActionAddToFavorite(AdvId,poss);
        } catch (Exception e) {

        }
    }


    /**
     * Shows a non-cancelable dialog with the given text, so the user must pick a button. Yes opens
     * the system Settings screen; no closes the dialog and finishes this activity with the
     * slide-out animation.
     */
    protected void InternetErrorDialog(String Message) {
        final Dialog retryDialog = new Dialog(this);
        try {
            // The feature must be requested before setContentView; a failure is only logged and
            // the dialog still shows.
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
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                retryDialog.dismiss();
            }
        });

        LinearLayout exit = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_no);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryDialog.dismiss();
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }
}
