/*
 * Shows ads in a one-column RecyclerView and keeps two lists, both in static fields of setting and
 * as JSON in the "MyData" SharedPreferences: a full ordered list and a smaller lock-screen list
 * that grows in batches during the day. On first visibility InitializGroup builds the views and
 * either restores the lists or calls ActionVideoInfoList, which sends a request through
 * WebServiceConnector with this fragment as callback. requestFinished shuffles and interleaves
 * free and monetary ads, picks the first batch by the hour, saves both lists and downloads images
 * into the hidden .WizLock folder. onResume appends later batches, and the layout is cached in
 * setting.advertizeView.
 */
package Fragments;

import Connection.NetworkManager;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import syraVo.SyraVo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import m.naeimabadi.wizlock.Adapter.AdvertisementListAdapter;
import m.naeimabadi.wizlock.CustomProgressDialog;
import m.naeimabadi.wizlock.ImagehashCode;
import m.naeimabadi.wizlock.LocationAdvertizActivity;
import m.naeimabadi.wizlock.MyApplication;
import m.naeimabadi.wizlock.OnLoadMoreListener;
import m.naeimabadi.wizlock.R;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.notifyDeleteImage;
import m.naeimabadi.wizlock.setting;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Implements onHttpRequestAsync so that every request built here can pass the fragment itself to
 * WebServiceConnector. The connector then calls beforeRequestSended before sending and
 * requestFinished with the request and response items.
 */
public class MainCollectPointFragment extends Fragment implements onHttpRequestAsync {

    /**
     * The layout given to InitializGroup. onDestroy compares it by reference with
     * setting.advertizeView to decide whether this instance owns the cached layout.
     */
    View Free_view;
    /**
     * Connector of the most recent request. Each Action method replaces it before execute, and
     * beforeRequestSended hands it to CustomProgressDialog.Ready, so it must be assigned before
     * the request starts.
     */
    WebServiceConnector ws = null;
    Context mcontext;
    View view = null;
    AdvertisementListAdapter advertisementListAdapter;
    /**
     * Progress dialog created in beforeRequestSended and dismissed in requestFinished. Both use
     * the same request-type and isLoadMore conditions, so the two checks have to change together.
     */
    ProgressDialog dialog;
    RecyclerView list_RecyclerView;
    TextView tv_no_adv;
    GridLayoutManager mGridLayoutManager;
    /**
     * Chooses in requestFinished between replacing the ad lists and appending a further page. It
     * also suppresses the progress dialog when true. In the shown code it starts false and is not
     * reassigned.
     */
    Boolean isLoadMore = false;
    int grid_count = 1;
    /**
     * Tracks whether the location button is on screen. hideFab and showFab only animate when this
     * flag changes, which keeps the relative hide offset from being applied twice.
     */
    boolean isFabShowing = true;
    ImageView iv_location;
    /**
     * Set by setUserVisibleHint when the fragment became visible before any layout was cached.
     * onCreateView then runs the deferred initialization itself and clears the flag.
     */
    boolean isVisited = false;
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;
    /**
     * Becomes true the first time the fragment is visible. Until then onResume skips restoring the
     * lock-screen list from saved JSON.
     */
    boolean isVisitedLoad = false;
    LinearLayout ll_loading;
    AnimationDrawable myAnimation;
    ScaleInAnimationAdapter newFreeSubVideoListslideInLeftAnimationAdapter;

    /**
     * Returns the layout cached in setting.advertizeView when there is one, so a new fragment
     * instance reuses the already filled views and the layout inflated here is dropped. Otherwise
     * the new layout becomes the cache for later instances.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_collect_point, container, false);
        // Refreshes the static context in setting on every creation, so it points at the current
        // activity rather than one that was destroyed.
        m.naeimabadi.wizlock.setting.mc = getActivity();
        mcontext = getActivity();
        sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // visibleThreshold is stored as text and parsed here. It defaults to 1 when the key is
        // absent.
        setting.visibleThreshold = Integer.parseInt(sharedPreferences.getString("visibleThreshold", "1"));
        View advertizeView;
        // With a cached layout nothing is initialized here. setUserVisibleHint runs InitializGroup
        // on the cached view while setting.advertizeListisVisited is false.
        if (setting.advertizeView != null) {
            advertizeView = setting.advertizeView;
        } else {
            setting.advertizeView = view;
            Free_view = view;
            // isVisited means the fragment was shown before a layout existed. The initialization
            // postponed by setUserVisibleHint runs now on the new layout, and the flag is reset so
            // it runs once.
            if (isVisited) {
                Free_view = setting.advertizeView;
                InitializGroup(Free_view);
                setting.advertizeListisVisited = true;
                isVisited = false;
            }
            advertizeView = view;
        }


        return advertizeView;

    }

    /**
     * Clears the static layout cache only if this instance stored its own layout there, so
     * destroying another instance leaves a shared cache alone. Resetting advertizeListisVisited
     * lets the next visible instance initialize again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Free_view != null && Free_view == setting.advertizeView) {
            setting.advertizeView = null;
            setting.advertizeListisVisited = false;
        }
    }

    /**
     * method is called only if the visibility of the fragment changes
     */

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        // Runs on every visibility change. Only the visible case prepares storage, resets the page
        // position and refreshes the adapter; initialization follows further down when the list
        // was not yet set up.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {

            boolean success = true;
            // Creates the hidden ".WizLock" folder on external storage, where all ad images are
            // downloaded, plus its "category" subfolder. If creating the base folder fails,
            // success is false and the second subfolder attempt below is skipped.
            File folder = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock");
            if (!folder.exists()) {
                success = folder.mkdirs();
            }else{
                File folder2 = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock" + File.separator + "category");
                if (!folder2.exists()) {
                    folder2.mkdirs();
                }
            }
            if (success) {

                File folder2 = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock" + File.separator + "category");
                if (!folder2.exists()) {
                    success = folder2.mkdirs();
                }
            }

            // Each time the tab becomes visible, the main page position in setting goes back to 0.
            setting.MainPageCurrentPosition = 0;
            // Enables the lock-screen restore in onResume from now on.
            isVisitedLoad = true;


            // ListAdvUpdated asks for an adapter refresh. The flag is cleared only when the
            // lock-screen list has items and the adapter exists, so a request made before
            // initialization stays pending for a later visit.
            if (setting.ListAdvUpdated) {
                if ((setting.advertizeSubgroupListLockScreen != null) && (setting.advertizeSubgroupListLockScreen.size() > 0)) {

                    if (advertisementListAdapter != null) {
                        advertisementListAdapter.notifyDataSetChanged();
                        setting.ListAdvUpdated = false;
                    }
                }
            }
        }


        // advertizeListisVisited lives in setting, so this initialization happens once until the
        // fragment that cached the view is destroyed.
        if (isVisibleToUser && !setting.advertizeListisVisited) {
            // The screen view is reported once per initialization, not on every visibility change,
            // because this block is guarded by advertizeListisVisited.
            MyApplication.getInstance().trackScreenView("CollectPointFragment_Tab");
            m.naeimabadi.wizlock.setting.mc = getActivity();
            mcontext = this.getActivity();
            Free_view = setting.advertizeView;
            // With no cached layout yet, the initialization is handed to onCreateView through
            // isVisited.
            if (Free_view == null) {
                isVisited = true;
            } else {
                InitializGroup(Free_view);
                setting.advertizeListisVisited = true;
            }
        }


    }


    /**
     * method is responsible for initializing the views and the advertisement list of this fragment
     */


    private void InitializGroup(View view) {

        // Views are looked up in the layout passed in, which may be the cached one from setting
        // rather than one inflated by this instance.
        tv_no_adv = (TextView) view.findViewById(R.id.textview_noadv);
        iv_location = (ImageView) view.findViewById(R.id.location);
        // The location button opens LocationAdvertizActivity with a slide transition when
        // NetworkManager reports a connection. Otherwise InternetErrorDialog shows its message and
        // offers the system settings.
        iv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //   check internet connection first

                if (!NetworkManager.isConnected(getActivity())) {

                    InternetErrorDialog("کاربر گرامی، به نظر می رسد اینترنت شما وصل نیست. لطفا بررسی نمایید.");
                } else {

                    MyApplication.getInstance().trackScreenView("LocationAdvertizActivity using");
                    Intent intent1 = new Intent(getActivity(), LocationAdvertizActivity.class);
                    getActivity().startActivity(intent1);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });


        list_RecyclerView = (RecyclerView) view.findViewById(R.id.collect_List);
        // A fresh RecycledViewPool is created on each initialization and given to this list alone.
        list_RecyclerView.setHasFixedSize(true);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        list_RecyclerView.setRecycledViewPool(recycledViewPool);

        // A GridLayoutManager with span count 1 lays items out as a single column. The span count
        // can be raised later without changing the adapter.
        mGridLayoutManager = new GridLayoutManager(mcontext, 1);
        list_RecyclerView.setLayoutManager(mGridLayoutManager);

        // Scrolling down (dy greater than 0) slides the location button away, and scrolling up
        // brings it back. A zero dy leaves it as it is.
        list_RecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) {
                    hideFab();
                } else if (dy < 0) {

                    showFab();
                }


            }
        });


        // The adapter is built before the data branches so that every path below can attach it.
        // Its load-more listener does nothing, so reaching the end of the list requests no further
        // page from here.
        advertisementListAdapter = new AdvertisementListAdapter(getActivity(), getActivity(), 1, list_RecyclerView, this);
        advertisementListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        });

        // When HomeList already holds groups from an earlier home-data response, both lists are
        // rebuilt from memory or saved JSON without a request. Otherwise ActionVideoInfoList
        // fetches the data and requestFinished attaches the adapter.
        if (((m.naeimabadi.wizlock.setting.HomeList != null) && (m.naeimabadi.wizlock.setting.HomeList.size() > 0))) {

            // A non-empty advertizeSubgroupList is kept as it is.
            if ((m.naeimabadi.wizlock.setting.advertizeSubgroupList != null) && (m.naeimabadi.wizlock.setting.advertizeSubgroupList.size() > 0)) {

                //stay  the list
            } else {
                // The full list is refilled from HomeList index 1, the same group that
                // requestFinished shuffles and splits. When that group is empty or absent it comes
                // from the JSON saved under "get_score".
                if ((m.naeimabadi.wizlock.setting.HomeList.get(1)!=null)&&(m.naeimabadi.wizlock.setting.HomeList.get(1).DL!=null) && (m.naeimabadi.wizlock.setting.HomeList.get(1).DL.size()>0))
                {
                for (m.naeimabadi.wizlock.RestApi.AndroidDataItems item : m.naeimabadi.wizlock.setting.HomeList.get(1).DL) {
                    m.naeimabadi.wizlock.setting.advertizeSubgroupList.add(item);
                }
            }else{
                    // Gson needs a TypeToken here because the element type of a generic ArrayList
                    // is erased at run time. "get_score" holds the full interleaved list that
                    // requestFinished saved.
                    Gson gson = new Gson();
                    sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    String get_score = sharedPreferences.getString("get_score", "");

                    Type type = new TypeToken<ArrayList<AndroidDataItems>>() {
                    }.getType();
                    ArrayList<AndroidDataItems> dataItems = gson.fromJson(get_score, type);

                    for (m.naeimabadi.wizlock.RestApi.AndroidDataItems item : dataItems) {
                        m.naeimabadi.wizlock.setting.advertizeSubgroupList.add(item);
                    }
                    // If the restore produced nothing, the no-ads text is shown.
                    if ((m.naeimabadi.wizlock.setting.advertizeSubgroupList != null) && (m.naeimabadi.wizlock.setting.advertizeSubgroupList.size() > 0)) {

                    } else {
                        tv_no_adv.setVisibility(View.VISIBLE);
                    }

                }


            }


            // The lock-screen list is kept when it already has items. Otherwise it is rebuilt from
            // "get_score2", the batch-limited list saved by requestFinished and extended by
            // onResume.
            if ((m.naeimabadi.wizlock.setting.advertizeSubgroupListLockScreen != null) && (m.naeimabadi.wizlock.setting.advertizeSubgroupListLockScreen.size() > 0)) {

                //stay  the list
                tv_no_adv.setVisibility(View.GONE);


            } else {


                Gson gson = new Gson();
                sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                String get_score = sharedPreferences.getString("get_score2", "");
                Type type = new TypeToken<ArrayList<AndroidDataItems>>() {
                }.getType();
                ArrayList<AndroidDataItems> dataItems = gson.fromJson(get_score, type);

                for (m.naeimabadi.wizlock.RestApi.AndroidDataItems item : dataItems) {
                    m.naeimabadi.wizlock.setting.advertizeSubgroupListLockScreen.add(item);
                }

                if ((m.naeimabadi.wizlock.setting.advertizeSubgroupListLockScreen != null) && (m.naeimabadi.wizlock.setting.advertizeSubgroupListLockScreen.size() > 0)) {
                    tv_no_adv.setVisibility(View.GONE);
                } else {
                    tv_no_adv.setVisibility(View.VISIBLE);
                }

            }


            // The adapter is attached in this branch only when cached data exists. On the request
            // path requestFinished attaches it once the response is handled.
            list_RecyclerView.setAdapter(advertisementListAdapter);
        } else {

            ActionVideoInfoList();
        }

        // Whatever the branches above set, the no-ads text finally follows the size of the
        // lock-screen list alone.
        if (m.naeimabadi.wizlock.setting.advertizeSubgroupListLockScreen.size() <= 0) {
            tv_no_adv.setVisibility(View.VISIBLE);
        } else {
            tv_no_adv.setVisibility(View.GONE);
        }


    }



    /**
     * @param Message method is called to show up retry message
     */
    protected void RetryMessage(String Message) {
        // Builds a one-button modal dialog from the custom_exit_dialog layout showing the given
        // message.
        final Dialog retryDialog = new Dialog(getActivity());

        // requestWindowFeature has to be called before setContentView. An exception here is only
        // printed, and the dialog is still shown with its default window.
        try{
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Not cancelable, so back presses and outside touches do not close it. Only the remaining
        // button dismisses it.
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
        // The second button of the shared layout is hidden, which turns it into a single-button
        // dialog.
        exit.setVisibility(View.GONE);
    }


    /**
     * @param Message method is called to show network error message
     */
    protected void InternetErrorDialog(String Message) {
        // Modal dialog from the custon_connection_error layout with two buttons: one opens the
        // system settings and one only closes the dialog.
        final Dialog retryDialog = new Dialog(getActivity());

        try{
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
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
                // Settings is opened with request code 0. onActivityResult reacts only to 1200, so
                // returning from settings does not trigger any reload here.
                startActivityForResult(new
                        Intent(android.provider.Settings.ACTION_SETTINGS), 0);
                retryDialog.dismiss();
            }
        });
        // The second button dismisses the dialog without any further action.
        LinearLayout exit = (LinearLayout) retryDialog.findViewById(R.id.linearLayout_no);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryDialog.dismiss();
            }
        });


    }


    /**
     * Sends an AdvertisementList request whose payload is DS ["list"], DI [0, 1] and DB [false].
     * DBProvider.GetRequestObject wraps it with the request type, and the reply reaches
     * requestFinished through this fragment's callback.
     */
    private void ActionSwiptorefresh() {

        m.naeimabadi.wizlock.RestApi.AndroidDataItems data = new m.naeimabadi.wizlock.RestApi.AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add("list");
        data.DI = new ArrayList<Long>();
        data.DI.add((long) 0);
        data.DI.add((long) 1);
        data.DB = new ArrayList<Boolean>();
        data.DB.add(false);
        m.naeimabadi.wizlock.RestApi.AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementList, data);

        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }


    /**
     * Identical to ActionSwiptorefresh apart from the second DI value, which is 2 instead of 1.
     */
    private void ActionLoadMore() {
        m.naeimabadi.wizlock.RestApi.AndroidDataItems data = new m.naeimabadi.wizlock.RestApi.AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add("list");
        data.DI = new ArrayList<Long>();
        data.DI.add((long) 0);
        data.DI.add((long) 2);
        data.DB = new ArrayList<Boolean>();
        data.DB.add(false);
        m.naeimabadi.wizlock.RestApi.AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementList, data);

        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }


    /**
     * Requests the home data. The single DB flag sent is "is_before_request", which becomes true
     * after a rebuild and is reset to false here when the saved start time does not belong to
     * today.
     */
    private void ActionVideoInfoList() {

        // sharedPreferences must already be set. onCreateView assigns it before any path can reach
        // this method.
        String start_DateTime = sharedPreferences.getString("start_DateTime", "");
        String ss = "";
        if (!start_DateTime.equals("")) {

            // The first ten characters of a "yyyy-MM-dd HH:mm:ss" value written by getDateTime are
            // its date part, which is the same format getDate returns.
            ss = start_DateTime.substring(0, 10);
        }
        // An empty start time or one from another day means that no list has been built today. The
        // first request of a new day therefore sends false.
        if (ss.equals("") || !ss.equals(getDate())) {
            sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.putBoolean("is_before_request", false);
            editor.commit();
        }
        sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
        boolean is_before_request = sharedPreferences.getBoolean("is_before_request", false);

        m.naeimabadi.wizlock.RestApi.AndroidDataItems data = new m.naeimabadi.wizlock.RestApi.AndroidDataItems();
        data.DB = new ArrayList<Boolean>();
        data.DB.add(is_before_request);
        m.naeimabadi.wizlock.RestApi.AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AppHomeData, data);

        // ws is replaced before execute because beforeRequestSended reads it to bind the progress
        // dialog to this request.
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }


    /**
     * Only request code 1200 shows a toast. Results with other codes, such as 0 from the settings
     * screen, pass through unhandled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1200) {
            Toast.makeText(mcontext, "salam", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the same AdvertisementList payload as ActionSwiptorefresh: DS ["list"], DI [0, 1], DB
     * [false].
     */
    private void ActionLoadEachTimeData() {

        m.naeimabadi.wizlock.RestApi.AndroidDataItems data = new m.naeimabadi.wizlock.RestApi.AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add("list");
        data.DI = new ArrayList<Long>();
        data.DI.add((long) 0);
        data.DI.add((long) 1);
        data.DB = new ArrayList<Boolean>();
        data.DB.add(false);
        m.naeimabadi.wizlock.RestApi.AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementList, data);

        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }

    /**
     * Sends a SendAdvVisitLog request with PlayListfollow as the only DI value and
     * PlayListVideoIdhash as RS, both read from setting. requestFinished has no case for this
     * type, so a successful reply changes nothing on screen.
     */
    private void ActionAddToFavorite() {
        m.naeimabadi.wizlock.RestApi.AndroidDataItems data = new m.naeimabadi.wizlock.RestApi.AndroidDataItems();
        data.DI = new ArrayList<Long>() {
        };
        data.DI.add((long) m.naeimabadi.wizlock.setting.PlayListfollow);
        data.RS = m.naeimabadi.wizlock.setting.PlayListVideoIdhash;
        m.naeimabadi.wizlock.RestApi.AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_SendAdvVisitLog, data);

        ws = new WebServiceConnector(param, this);
        ws.execute(param);

    }


    /**
     * Opens a progress dialog for home-data and ad-list requests unless a further page is being
     * loaded. Other request types, such as the visit log, get no dialog.
     */
    @Override
    public void beforeRequestSended(m.naeimabadi.wizlock.RestApi.AndroidDataItems reqItem) {

        if ((reqItem.Id == DBProvider.RequestType_AppHomeData) && !isLoadMore)
            dialog = m.naeimabadi.wizlock.CustomProgressDialog.Ready(getActivity(), ws);
        if ((reqItem.Id == DBProvider.RequestType_AdvertisementList) && !isLoadMore)
            dialog = m.naeimabadi.wizlock.CustomProgressDialog.Ready(getActivity(), ws);

    }

    /**
     * Dismisses the progress dialog first, under the same conditions that opened it, then handles
     * the reply by request type. A RESULT_FALSE reply shows the server text RS when online or the
     * no-ads text when offline, and a null reply shows the no-ads text.
     */
    @Override
    public void requestFinished(m.naeimabadi.wizlock.RestApi.AndroidDataItems reqItem, m.naeimabadi.wizlock.RestApi.AndroidDataItems resItem) {

        if ((reqItem.Id == DBProvider.RequestType_AppHomeData) && !isLoadMore)
            dialog.dismiss();
        if ((reqItem.Id == DBProvider.RequestType_AdvertisementList) && !isLoadMore)
            dialog.dismiss();

        if ((resItem != null) && (resItem.R != AndroidDataItems.RESULT_FALSE)) {
            switch ((int) reqItem.Id) {

                case DBProvider.RequestType_AppHomeData:


                    // Home data is processed only when R is RESULT_TRUE. Any other result that is
                    // not RESULT_FALSE falls through to the break and changes nothing.
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {

                        // Group 6 carries numeric settings in DI: 0 Parts, 1 HowTotalInTime hour,
                        // 2 vip_delay, 3 money_percentage, 4 free_percentage and 5
                        // first_show_money_or_free. Indexes 6 to 8 are optional delays.
                        if ((resItem.DL != null) && (resItem.DL.size() > 0) && (resItem.DL.get(6)!= null) &&(resItem.DL.get(6).DI.size()>0)) {
                            sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            // DI holds Long values. Each is turned into text, and Parts is then
                            // parsed back into an int because the key is stored with putInt.
                            int as = Integer.parseInt(resItem.DL.get(6).DI.get(0) + "");
                            editor.putInt("Parts", as);
                            editor.putString("HowTotalInTime", resItem.DL.get(6).DI.get(1) + "");
                            // Builds today's end time from the hour. For example, hour 20 gives
                            // "yyyy-MM-dd 20:00:00" with today's date, the same layout
                            // getdatefromstring parses, and it later becomes End_DateTime.
                            editor.putString("LastTimeTogetAllAdv", getDate() + " " + resItem.DL.get(6).DI.get(1) + ":00:00");
                            editor.putString("vip_delay", resItem.DL.get(6).DI.get(2) + "");
                            // The optional entries are read only when DI is long enough and the
                            // value is not null. A shorter list leaves those saved keys unchanged.
                            if (( resItem.DL.get(6).DI.size()>6)&& (resItem.DL.get(6).DI.get(6) != null)) {
                                editor.putString("requestview_delay", resItem.DL.get(6).DI.get(6) + "");
                            }

                            if (( resItem.DL.get(6).DI.size()>7)&&(resItem.DL.get(6).DI.get(7) != null)) {
                                editor.putString("Message_notification_delay", resItem.DL.get(6).DI.get(7) + "");
                            }

                            if ((resItem.DL.get(6).DI.size()>8)&&(resItem.DL.get(6).DI.get(8) != null)) {
                                editor.putLong("delay_main_request", (long) resItem.DL.get(6).DI.get(8));
                            }


                            // Although named percentages, these values are read back during
                            // interleaving as item counts per round.
                            editor.putString("free_percentage", resItem.DL.get(6).DI.get(4) + "");
                            editor.putString("money_percentage", resItem.DL.get(6).DI.get(3) + "");
                            editor.putString("first_show_money_or_free", resItem.DL.get(6).DI.get(5) + "");
                            editor.commit();
                        }


                        sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                        String start_DateTime = sharedPreferences.getString("start_DateTime", "");

                        String ss = "";
                        if (!start_DateTime.equals("")) {

                            ss = start_DateTime.substring(0, 10);
                        }
                        // When a list was already built today, it is reloaded from "get_score2"
                        // instead of being rebuilt. This keeps the shuffled order and the shown
                        // batch stable across requests on the same day. The same happens when
                        // the response has no ad group at index 1.
                        if ((!ss.equals("") && ss.equals(getDate())) || (resItem.DL.get(1) == null)) {
                            // Restores the list saved earlier today. A missing key yields an empty
                            // string, which Gson turns into null, so the null check installs an
                            // empty list in its place.
                            Gson gson = new Gson();
                            sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            String get_score2 = sharedPreferences.getString("get_score2", "");
                            Type type = new TypeToken<ArrayList<AndroidDataItems>>() {
                            }.getType();
                            setting.advertizeSubgroupListLockScreen = gson.fromJson(get_score2, type);
                            if (setting.advertizeSubgroupListLockScreen == null) {
                                setting.advertizeSubgroupListLockScreen = new ArrayList<>();
                            }
                            if (setting.advertizeSubgroupListLockScreen.size() > 0) {
                                tv_no_adv.setVisibility(View.GONE);
                            } else {
                                tv_no_adv.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Rebuild path. Marking is_before_request true makes later home-data
                            // requests today send true until the date changes.
                            sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            editor.putBoolean("is_before_request", true);
                            editor.commit();

                            try {
                                // Empties the HTML cache in setting and saves the empty map as
                                // JSON under "HtmlCache", so a new list starts without earlier
                                // cached entries. Any exception in this step is swallowed and the
                                // rebuild continues.
                                if ((m.naeimabadi.wizlock.setting.map_HtmlCache != null) && (m.naeimabadi.wizlock.setting.map_HtmlCache.size() > 0)) {
                                    m.naeimabadi.wizlock.setting.map_HtmlCache.clear();
                                }

                                ObjectMapper mapper = new ObjectMapper();
                                String json = "";
                                try {

                                    // convert object to json string
                                    json = mapper.writeValueAsString(m.naeimabadi.wizlock.setting.map_HtmlCache);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                sharedPreferences = getActivity().getSharedPreferences("MyData", mcontext.MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                editor.putString("HtmlCache", json);
                                editor.commit();

                            } catch (Exception ex) {
                            }
                            // The response groups are appended to HomeList without clearing it.
                            // The shuffle below reads HomeList index 1, so it uses this response's
                            // second group when HomeList was empty beforehand.
                            for (m.naeimabadi.wizlock.RestApi.AndroidDataItems item : resItem.DL) {
                                m.naeimabadi.wizlock.setting.HomeList.add(item);
                            }

                            // The first DB value of group 5 is saved as the "MyProfile" flag.
                            if ((resItem.DL.size() > 5) && (resItem.DL.get(5) != null)) {
                                editor = sharedPreferences.edit();
                                editor.putBoolean("MyProfile", resItem.DL.get(5).DB.get(0));
                                editor.commit();
                            }


                            // Both static lists are emptied in place before being refilled, so any
                            // other code holding the same list objects also sees them empty.
                            if ((m.naeimabadi.wizlock.setting.advertizeSubgroupList != null) && (setting.advertizeSubgroupList.size() > 0)) {
                                setting.advertizeSubgroupList.clear();
                            }

                            if ((m.naeimabadi.wizlock.setting.advertizeSubgroupListLockScreen != null) && (setting.advertizeSubgroupListLockScreen.size() > 0)) {
                                setting.advertizeSubgroupListLockScreen.clear();
                            }


                            // Items are split by DB index 7: true puts an item in the free pool,
                            // false in the monetary pool.
                            ArrayList<AndroidDataItems> list1_Monetary = new ArrayList<>();
                            ArrayList<AndroidDataItems> list1_free = new ArrayList<>();
                            // When the settings were never received, the counts per round default
                            // to 5 free and 2 monetary items.
                            int freeCount = Integer.parseInt(sharedPreferences.getString("free_percentage", "5"));
                            int moneyCount = Integer.parseInt(sharedPreferences.getString("money_percentage", "2"));


                            // The group is shuffled in place before the split, so each rebuild
                            // produces a new random order within both pools.
                            Collections.shuffle(setting.HomeList.get(1).DL);
                            for (AndroidDataItems item : setting.HomeList.get(1).DL) {


                                if (item.DB.get(7)) {
                                    list1_free.add(item);
                                } else {

                                    if (item.DB.get(7) == false) {
                                        list1_Monetary.add(item);
                                    }
                                }
                            }


                            // Builds the display order in rounds: up to freeCount free items, then
                            // up to moneyCount monetary items, repeated until both pools are
                            // empty. With freeCount 5, moneyCount 2, seven free and three monetary
                            // items, the order is F F F F F M M F F M. A pool whose count is zero
                            // or less is left out, so the loop still ends. When the flag is not
                            // "1", each round starts with the monetary items instead.
                            if (sharedPreferences.getString("first_show_money_or_free", "1").equals("1")) {
                                // Being a do-while, the loop runs at least one round. With both
                                // pools empty that round adds nothing, and the condition then ends
                                // the loop.
                                do {
                                    for (int i = 0; i < freeCount; i++) {
                                        if (list1_free.size() > 0) {
                                            setting.advertizeSubgroupList.add(list1_free.get(0));
                                            list1_free.remove(0);
                                        }
                                    }

                                    for (int i = 0; i < moneyCount; i++) {
                                        if (list1_Monetary.size() > 0) {
                                            setting.advertizeSubgroupList.add(list1_Monetary.get(0));
                                            list1_Monetary.remove(0);
                                        }
                                    }
                                } while ((freeCount > 0 && list1_free.size() > 0) || (moneyCount > 0 && list1_Monetary.size() > 0));
                            } else {
                                // Monetary-first variant. Using the same numbers as above (counts
                                // 5 and 2, seven free items and three monetary ones), the order
                                // becomes M M F F F F F M F F.
                                do {

                                    for (int i = 0; i < moneyCount; i++) {
                                        if (list1_Monetary.size() > 0) {
                                            setting.advertizeSubgroupList.add(list1_Monetary.get(0));
                                            list1_Monetary.remove(0);
                                        }
                                    }


                                    for (int i = 0; i < freeCount; i++) {
                                        if (list1_free.size() > 0) {
                                            setting.advertizeSubgroupList.add(list1_free.get(0));
                                            list1_free.remove(0);
                                        }
                                    }


                                } while ((freeCount > 0 && list1_free.size() > 0) || (moneyCount > 0 && list1_Monetary.size() > 0));
                            }


                            // The hour of day in the device's default time zone decides whether
                            // the whole list is released at once or only the first batch.
                            Calendar cc = Calendar.getInstance();
                            int mHour = cc.get(Calendar.HOUR_OF_DAY);

                            // Records how far into the full list the lock-screen list reaches. It
                            // is saved as "LastIndex" so that onResume continues from there, and
                            // it stays 0 when the whole list was copied.
                            int index = 0;

                            // From the HowTotalInTime hour (default 20) through 23, the whole list
                            // is shown at once. The lock-screen list is then a copy of
                            // advertizeSubgroupList, so a later change to one does not show in the
                            // other.
                            if ((mHour >= Integer.parseInt(sharedPreferences.getString("HowTotalInTime", "20"))) && ((mHour <= 23))) {
                                setting.advertizeSubgroupListLockScreen = new ArrayList<>(setting.advertizeSubgroupList);

                            } else {
                                // s is the number of seconds until the HowTotalInTime hour, and ds
                                // is the milliseconds per part. At hour 14 with HowTotalInTime 20
                                // and Parts 3: s = 6 × 3600 = 21600, 21600 / 3 = 7200 by integer
                                // division, and × 1000 gives 7200000, saved as the text
                                // "7200000.0" because ds is a float.
                                int s = (Integer.parseInt(sharedPreferences.getString("HowTotalInTime", "20")) - mHour) * 60 * 60;
                                float ds = (s / sharedPreferences.getInt("Parts", 1)) * 1000;

                                sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                editor.putString("DelayForUpdate", ds + "");
                                editor.commit();
                                //create arraylist for lock screen
                                int adv_count = setting.advertizeSubgroupList.size() / sharedPreferences.getInt("Parts", 1);
                                int i = 0;
                                for (i = 0; (i <= adv_count) && (i < setting.advertizeSubgroupList.size()); i++) {

                                    setting.advertizeSubgroupListLockScreen.add(setting.advertizeSubgroupList.get(i));
                                }
                                // i is the index of the first item not yet shown.
                                index = i;

                            }


                            //input arraylist adv_origin in shared prefrences
                            sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            // "get_score" keeps the complete interleaved list. Later batches are
                            // cut from it, and InitializGroup restores from it.
                            editor = sharedPreferences.edit();
                            Gson gson = new Gson();
                            String json = gson.toJson(setting.advertizeSubgroupList);
                            editor.putString("get_score", json);
                            editor.commit();


                            //input arraylist slected adv in shared prefrences
                            sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            Gson gson2 = new Gson();
                            // Saves the lock-screen list under "get_score2" with the batch
                            // bookkeeping: LastIndex where the next batch starts, LastCount
                            // starting at 1, and the start time now. End_DateTime defaults to
                            // today at 20:00:00 when no end time was received.
                            String json2 = gson2.toJson(setting.advertizeSubgroupListLockScreen);
                            editor.putString("get_score2", json2);
                            editor.putInt("LastIndex", index);
                            editor.putInt("LastCount", 1);
                            editor.putString("Index", "-1");
                            editor.putString("start_DateTime", getDateTime());
                            editor.putString("End_DateTime", sharedPreferences.getString("LastTimeTogetAllAdv", getDate() + " 20:00:00"));
                            editor.commit();


                            //download the images of the lock screen ads, again when the saved file's hash differs
                            for (m.naeimabadi.wizlock.RestApi.AndroidDataItems item : setting.advertizeSubgroupListLockScreen) {

                                // The file name is the last path segment of image URL DS[4]. A URL
                                // without a slash uses the whole string. DS[15] and DS[17] are
                                // handled the same way below, checked against the hashes in DS[23]
                                // and DS[24].
                                String imageName = item.DS.get(4).substring(item.DS.get(4).lastIndexOf("/") + 1);
                                File file = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock" + File.separator + imageName);
                                if (!file.exists()) {

                                    // The download listeners are empty, so a failed download
                                    // leaves no file behind. The next rebuild then finds the file
                                    // missing and tries again.
                                    AndroidNetworking.download(item.DS.get(4), Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock", imageName)
                                            .setTag("downloadTest")
                                            .setPriority(Priority.MEDIUM)
                                            .build()
                                            .setDownloadProgressListener(new DownloadProgressListener() {
                                                @Override
                                                public void onProgress(long bytesDownloaded, long totalBytes) {

                                                }
                                            })
                                            .startDownload(new DownloadListener() {
                                                @Override
                                                public void onDownloadComplete() {


                                                }

                                                @Override
                                                public void onError(ANError error) {
                                                }
                                            });


                                } else {

                                    // An existing file is read whole into a buffer of its length
                                    // and hashed with ImagehashCode.GenerateHash. It is downloaded
                                    // again only when the expected hash in DS[22] is present and
                                    // differs. A null expected hash keeps the file.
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
                                    String hashcode = ImagehashCode.GenerateHash(bytes);
                                    if (item.DS.get(22) != null) {
                                        if (!hashcode.equals(item.DS.get(22))) {
                                            AndroidNetworking.download(item.DS.get(4), Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock", imageName)
                                                    .setTag("downloadTest")
                                                    .setPriority(Priority.MEDIUM)
                                                    .build()
                                                    .setDownloadProgressListener(new DownloadProgressListener() {
                                                        @Override
                                                        public void onProgress(long bytesDownloaded, long totalBytes) {

                                                        }
                                                    })
                                                    .startDownload(new DownloadListener() {
                                                        @Override
                                                        public void onDownloadComplete() {


                                                        }

                                                        @Override
                                                        public void onError(ANError error) {
                                                        }
                                                    });
                                        }
                                    }
                                }

                                // Second image of the ad, URL DS[15], checked against the hash in
                                // DS[23].
                                String imageName2 = item.DS.get(15).substring(item.DS.get(15).lastIndexOf("/") + 1);
                                File file2 = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock" + File.separator + imageName2);
                                if (!file2.exists()) {

                                    AndroidNetworking.download(item.DS.get(15), Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock", imageName2)
                                            .setTag("downloadTest")
                                            .setPriority(Priority.MEDIUM)
                                            .build()
                                            .setDownloadProgressListener(new DownloadProgressListener() {
                                                @Override
                                                public void onProgress(long bytesDownloaded, long totalBytes) {

                                                }
                                            })
                                            .startDownload(new DownloadListener() {
                                                @Override
                                                public void onDownloadComplete() {


                                                }

                                                @Override
                                                public void onError(ANError error) {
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
                                    String hashcode = ImagehashCode.GenerateHash(bytes);
                                    if (item.DS.get(23) != null) {
                                        if (!hashcode.equals(item.DS.get(23))) {
                                            AndroidNetworking.download(item.DS.get(15), Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock", imageName2)
                                                    .setTag("downloadTest")
                                                    .setPriority(Priority.MEDIUM)
                                                    .build()
                                                    .setDownloadProgressListener(new DownloadProgressListener() {
                                                        @Override
                                                        public void onProgress(long bytesDownloaded, long totalBytes) {

                                                        }
                                                    })
                                                    .startDownload(new DownloadListener() {
                                                        @Override
                                                        public void onDownloadComplete() {


                                                        }

                                                        @Override
                                                        public void onError(ANError error) {
                                                        }
                                                    });
                                        }
                                    }
                                }


                                // Third image of the ad, URL DS[17], checked against the hash in
                                // DS[24].
                                String imageName3 = item.DS.get(17).substring(item.DS.get(17).lastIndexOf("/") + 1);
                                File file3 = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock" + File.separator + imageName3);
                                if (!file3.exists()) {

                                    AndroidNetworking.download(item.DS.get(17), Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock", imageName3)
                                            .setTag("downloadTest")
                                            .setPriority(Priority.MEDIUM)
                                            .build()
                                            .setDownloadProgressListener(new DownloadProgressListener() {
                                                @Override
                                                public void onProgress(long bytesDownloaded, long totalBytes) {

                                                }
                                            })
                                            .startDownload(new DownloadListener() {
                                                @Override
                                                public void onDownloadComplete() {


                                                }

                                                @Override
                                                public void onError(ANError error) {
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
                                    String hashcode = ImagehashCode.GenerateHash(bytes);
                                    if (item.DS.get(24) != null) {
                                        if (!hashcode.equals(item.DS.get(24))) {
                                            AndroidNetworking.download(item.DS.get(17), Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock", imageName3)
                                                    .setTag("downloadTest")
                                                    .setPriority(Priority.MEDIUM)
                                                    .build()
                                                    .setDownloadProgressListener(new DownloadProgressListener() {
                                                        @Override
                                                        public void onProgress(long bytesDownloaded, long totalBytes) {

                                                        }
                                                    })
                                                    .startDownload(new DownloadListener() {
                                                        @Override
                                                        public void onDownloadComplete() {


                                                        }

                                                        @Override
                                                        public void onError(ANError error) {
                                                        }
                                                    });
                                        }
                                    }
                                }

                            }

                            // The notifyDeleteImage service is started after all downloads are
                            // queued. A failure to start it is ignored.
                            Intent intent = new Intent(getActivity(), notifyDeleteImage.class);
                            try {
                                getActivity().startService(intent);
                            } catch (Exception ex) {
                            }


                            if ((setting.advertizeSubgroupListLockScreen != null) && (setting.advertizeSubgroupListLockScreen.size() > 0)) {
                                tv_no_adv.setVisibility(View.GONE);
                            } else {
                                tv_no_adv.setVisibility(View.VISIBLE);
                            }

                        }

                        // Reached on both the same-day restore and the rebuild, so the adapter is
                        // attached whenever home data succeeds.
                        list_RecyclerView.setAdapter(advertisementListAdapter);
                    }


                    break;
                case DBProvider.RequestType_AdvertisementList:
                    // A first page replaces both static lists with the response items, adding each
                    // item to both lists in the same order.
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {

                        if ((resItem.DL != null) && (resItem.DL.size() > 0)) {
                            if (!isLoadMore) {

                                if (resItem.DL.size() > 0) {


                                    if ((m.naeimabadi.wizlock.setting.advertizeSubgroupList != null) && (setting.advertizeSubgroupList.size() > 0)) {
                                        setting.advertizeSubgroupList.clear();
                                    }

                                    if ((m.naeimabadi.wizlock.setting.advertizeSubgroupListLockScreen != null) && (setting.advertizeSubgroupListLockScreen.size() > 0)) {
                                        setting.advertizeSubgroupListLockScreen.clear();
                                    }


                                    for (AndroidDataItems item : resItem.DL) {
                                        setting.advertizeSubgroupList.add(item);
                                        setting.advertizeSubgroupListLockScreen.add(item);
                                        // Image names here come from the ad id DS[0] with ".jpg",
                                        // "_2.jpg" or "_3.jpg", for URLs DS[4], DS[15] and DS[17].
                                        // isInsideWizLockFolder blocks names that resolve outside
                                        // .WizLock; for example an id "../x" gives "../x.jpg",
                                        // which lands in the parent folder and is not downloaded.
                                        String imageName = item.DS.get(0) + ".jpg";
                                        File f = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock" + File.separator + imageName);
                                        if (isInsideWizLockFolder(imageName) && !f.exists()) {
                                            AndroidNetworking.download(item.DS.get(4), Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock", imageName)
                                                    .setTag("downloadTest")
                                                    .setPriority(Priority.MEDIUM)
                                                    .build()
                                                    .setDownloadProgressListener(new DownloadProgressListener() {
                                                        @Override
                                                        public void onProgress(long bytesDownloaded, long totalBytes) {

                                                            // Keeps the total size first reported for each URL
                                                            // in setting.map. Later progress calls do not
                                                            // overwrite it.
                                                            String recordedSize = m.naeimabadi.wizlock.setting.map.get(item.DS.get(4));
                                                            if (recordedSize == null) {
                                                                m.naeimabadi.wizlock.setting.map.put(item.DS.get(4), totalBytes + "");
                                                            }
                                                        }
                                                    })
                                                    .startDownload(new DownloadListener() {
                                                        @Override
                                                        public void onDownloadComplete() {

                                                            // The size map is written to "map" only when this
                                                            // URL has a recorded size.
                                                            String recordedSize = m.naeimabadi.wizlock.setting.map.get(item.DS.get(4));
                                                            if (recordedSize != null) {

                                                                ObjectMapper mapper = new ObjectMapper();
                                                                String json = "";
                                                                try {
                                                                    // convert object to json string
                                                                    json = mapper.writeValueAsString(setting.map);

                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                }


                                                                sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                                                editor = sharedPreferences.edit();
                                                                editor.putString("map", json);
                                                                editor.commit();

                                                            }
                                                        }

                                                        @Override
                                                        public void onError(ANError error) {
                                                        }
                                                    });
                                        }
                                        imageName = item.DS.get(0) + "_2.jpg";
                                        f = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock" + File.separator + imageName);
                                        if (isInsideWizLockFolder(imageName) && !f.exists()) {
                                            AndroidNetworking.download(item.DS.get(15), Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock", imageName)
                                                    .setTag("downloadTest")
                                                    .setPriority(Priority.MEDIUM)
                                                    .build()
                                                    .setDownloadProgressListener(new DownloadProgressListener() {
                                                        @Override
                                                        public void onProgress(long bytesDownloaded, long totalBytes) {


                                                            String recordedSize = setting.map.get(item.DS.get(15));
                                                            if (recordedSize == null) {
                                                                setting.map.put(item.DS.get(15), totalBytes + "");
                                                            }
                                                        }
                                                    })
                                                    .startDownload(new DownloadListener() {
                                                        @Override
                                                        public void onDownloadComplete() {


                                                            // Unlike the first image, the second and third
                                                            // images save the size map to "map" on every
                                                            // completion, without checking for a recorded size.
                                                            ObjectMapper mapper = new ObjectMapper();
                                                            String json = "";
                                                            try {
                                                                // convert object to json string
                                                                json = mapper.writeValueAsString(setting.map);

                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }


                                                            sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                                            editor = sharedPreferences.edit();
                                                            editor.putString("map", json);
                                                            editor.commit();


                                                        }

                                                        @Override
                                                        public void onError(ANError error) {
                                                        }
                                                    });
                                        }

                                        imageName = item.DS.get(0) + "_3.jpg";
                                        f = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock" + File.separator + imageName);
                                        if (isInsideWizLockFolder(imageName) && !f.exists()) {
                                            AndroidNetworking.download(item.DS.get(17), Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock", imageName)
                                                    .setTag("downloadTest")
                                                    .setPriority(Priority.MEDIUM)
                                                    .build()
                                                    .setDownloadProgressListener(new DownloadProgressListener() {
                                                        @Override
                                                        public void onProgress(long bytesDownloaded, long totalBytes) {


                                                            String recordedSize = setting.map.get(item.DS.get(17));
                                                            if (recordedSize == null) {
                                                                setting.map.put(item.DS.get(17), totalBytes + "");
                                                            }

                                                        }
                                                    })
                                                    .startDownload(new DownloadListener() {
                                                        @Override
                                                        public void onDownloadComplete() {


                                                            ObjectMapper mapper = new ObjectMapper();
                                                            String json = "";
                                                            try {
                                                                // convert object to json string
                                                                json = mapper.writeValueAsString(setting.map);

                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }


                                                            sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                                            editor = sharedPreferences.edit();
                                                            editor.putString("map", json);
                                                            editor.commit();


                                                        }

                                                        @Override
                                                        public void onError(ANError error) {
                                                        }
                                                    });
                                        }
                                    }


                                    // Only "get_score" is rewritten here. "get_score2" keeps the
                                    // lock-screen list saved by the last home-data rebuild.
                                    sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                    editor = sharedPreferences.edit();
                                    Gson gson = new Gson();
                                    String json = gson.toJson(setting.advertizeSubgroupList);
                                    editor.putString("get_score", json);
                                    editor.commit();
                                    list_RecyclerView.setAdapter(advertisementListAdapter);


                                }

                            } else {
                                // A further page is appended to the full list only, not to the
                                // lock-screen list. The adapter is told that loading has finished,
                                // then redrawn.
                                if (resItem.DL.size() > 0) {
                                    advertisementListAdapter.setLoaded();
                                } else {
                                    advertisementListAdapter.setLoading();
                                }

                                for (AndroidDataItems item : resItem.DL) {
                                    setting.advertizeSubgroupList.add(item);
                                    String imageName = item.DS.get(0) + ".jpg";
                                    File f = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock" + File.separator + imageName);
                                    if (isInsideWizLockFolder(imageName) && !f.exists()) {
                                        AndroidNetworking.download(item.DS.get(4), Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock", imageName)
                                                .setTag("downloadTest")
                                                .setPriority(Priority.MEDIUM)
                                                .build()
                                                .setDownloadProgressListener(new DownloadProgressListener() {
                                                    @Override
                                                    public void onProgress(long bytesDownloaded, long totalBytes) {

                                                    }
                                                })
                                                .startDownload(new DownloadListener() {
                                                    @Override
                                                    public void onDownloadComplete() {


                                                    }

                                                    @Override
                                                    public void onError(ANError error) {
                                                    }
                                                });
                                    }
                                    imageName = item.DS.get(0) + "_2.jpg";
                                    f = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock" + File.separator + imageName);
                                    if (isInsideWizLockFolder(imageName) && !f.exists()) {
                                        AndroidNetworking.download(item.DS.get(15), Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock", imageName)
                                                .setTag("downloadTest")
                                                .setPriority(Priority.MEDIUM)
                                                .build()
                                                .setDownloadProgressListener(new DownloadProgressListener() {
                                                    @Override
                                                    public void onProgress(long bytesDownloaded, long totalBytes) {

                                                    }
                                                })
                                                .startDownload(new DownloadListener() {
                                                    @Override
                                                    public void onDownloadComplete() {


                                                    }

                                                    @Override
                                                    public void onError(ANError error) {
                                                    }
                                                });
                                    }

                                    imageName = item.DS.get(0) + "_3.jpg";
                                    f = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock" + File.separator + imageName);
                                    if (isInsideWizLockFolder(imageName) && !f.exists()) {
                                        AndroidNetworking.download(item.DS.get(17), Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock", imageName)
                                                .setTag("downloadTest")
                                                .setPriority(Priority.MEDIUM)
                                                .build()
                                                .setDownloadProgressListener(new DownloadProgressListener() {
                                                    @Override
                                                    public void onProgress(long bytesDownloaded, long totalBytes) {

                                                    }
                                                })
                                                .startDownload(new DownloadListener() {
                                                    @Override
                                                    public void onDownloadComplete() {


                                                    }

                                                    @Override
                                                    public void onError(ANError error) {
                                                    }
                                                });
                                    }
                                }

                                advertisementListAdapter.notifyDataSetChanged();


                            }

                        } else {
                            // An empty page in load-more mode still resets the adapter's loading
                            // state and redraws it.
                            if (isLoadMore) {
                                if (resItem.DL.size() > 0) {
                                    advertisementListAdapter.setLoaded();
                                } else {
                                    advertisementListAdapter.setLoading();
                                }

                                for (AndroidDataItems item : resItem.DL) {
                                    setting.advertizeSubgroupList.add(item);
                                }
                                advertisementListAdapter.notifyDataSetChanged();
                            }
                        }

                        // On this path the no-ads text follows the full list. The other paths
                        // decide it by the lock-screen list.
                        if (setting.advertizeSubgroupList.size() <= 0) {
                            tv_no_adv.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_adv.setVisibility(View.GONE);
                        }

                    }

                    break;

            }

        } else if (resItem != null) {

            // A refused request shows the server text RS in a message box only when a connection
            // exists. Without one, only the no-ads text appears.
            if (NetworkManager.isConnected(getActivity())) {

                SyraVo.simpleMessageBox(resItem.RS, getActivity());
            } else {
                tv_no_adv.setVisibility(View.VISIBLE);
            }


        } else {
            tv_no_adv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles two jobs on every resume: a pending refresh after an ad was removed, and releasing
     * the next lock-screen batch once the fragment has been shown. Finally it sets the no-ads text
     * from the lock-screen list.
     */
    @Override
    public void onResume() {
        super.onResume();

        // "fromform_removed" is cleared only after the adapter has been refreshed. While the
        // adapter does not exist yet, the flag stays set for a later resume.
        sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
        boolean isremoved_AD = sharedPreferences.getBoolean("fromform_removed", false);
        if (isremoved_AD) {
            if (advertisementListAdapter != null) {
                advertisementListAdapter.notifyDataSetChanged();
                sharedPreferences = getActivity().getSharedPreferences("MyData", mcontext.MODE_PRIVATE);
                editor = sharedPreferences.edit();
                editor.putBoolean("fromform_removed", false);
                editor.commit();
            }
        }

        // Restores the lock-screen list only when it is empty in memory. Without a saved full list
        // in "get_score" the method returns before updating the no-ads text.
        if (isVisitedLoad) {
            try {

                if ((setting.advertizeSubgroupListLockScreen != null) && (setting.advertizeSubgroupListLockScreen.size() > 0)) {
                } else {

                    sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    String get_score = sharedPreferences.getString("get_score", "");
                    if (get_score.equals("")) {
                        return;
                    }


                    String get_score2 = sharedPreferences.getString("get_score2", "");

                    Type type = new TypeToken<ArrayList<AndroidDataItems>>() {
                    }.getType();
                    ArrayList<AndroidDataItems> dataItems1 = gson.fromJson(get_score, type);
                    // A saved non-empty "get_score2" is used as it is. Only an empty one leads to
                    // a new batch below.
                    setting.advertizeSubgroupListLockScreen = gson.fromJson(get_score2, type);
                    if (setting.advertizeSubgroupListLockScreen == null) {
                        setting.advertizeSubgroupListLockScreen = new ArrayList<>();
                    }
                    if ((setting.advertizeSubgroupListLockScreen != null) && (setting.advertizeSubgroupListLockScreen.size() > 0)) {

                    } else {


                        // Both the start and end times must have been saved. If either is missing,
                        // nothing is added.
                        String start_DateTime = sharedPreferences.getString("start_DateTime", "");
                        Date start_date;
                        Date end_date;
                        if (!start_DateTime.equals("")) {
                            start_date = getdatefromstring(start_DateTime);
                        } else {
                            return;
                        }
                        String End_DateTime = sharedPreferences.getString("End_DateTime", "");
                        if (!End_DateTime.equals("")) {
                            end_date = getdatefromstring(End_DateTime);
                        } else {
                            return;
                        }
                        int LastIndex = sharedPreferences.getInt("LastIndex", 0);
                        int Parts = sharedPreferences.getInt("Parts", 1);
                        int LastCount = sharedPreferences.getInt("LastCount", 0);

                        int i = LastCount + 1;
                        // Batch size is the full list size divided by Parts. For example, 10 items
                        // and Parts 3 give 3 items per batch.
                        int addedCount = dataItems1.size() / sharedPreferences.getInt("Parts", 1);
                        long l = printDifference(start_date, end_date) / (Parts);

                        String s = start_DateTime.substring(0, 10);
                        // New batches are released only on the day the list was built. On a later
                        // day the list stays empty until a new home-data response rebuilds it.
                        if (s.equals(getDate())) {

                            // LastCount is increased here and again after the loop, so each batch
                            // raises it by two, for example from 1 to 3.
                            LastCount++;
                            int j = LastIndex;
                            try {
                                // Copies up to addedCount items starting at LastIndex. For
                                // example, LastIndex 4 and batch size 3 add items 4, 5 and 6, and
                                // LastIndex becomes 7. The list is then saved back to
                                // "get_score2".
                                for (; (j < dataItems1.size()) && (j < LastIndex + addedCount); j++) {
                                    setting.advertizeSubgroupListLockScreen.add(dataItems1.get(j));
                                }


                                LastCount++;
                                LastIndex = j;

                                editor = sharedPreferences.edit();
                                editor.putInt("LastCount", LastCount);
                                editor.putInt("LastIndex", LastIndex);

                                Gson gson3 = new Gson();
                                String json = gson3.toJson(setting.advertizeSubgroupListLockScreen);
                                editor.putString("get_score2", json);
                                editor.commit();


                            } catch (Exception ex) {

                            }
                        }
                    }

                    // Exceptions anywhere in the restore are swallowed, so a failed restore leaves
                    // the list as it was.
                    if ((setting.advertizeSubgroupListLockScreen != null) && (setting.advertizeSubgroupListLockScreen.size() > 0)) {


                        advertisementListAdapter.notifyDataSetChanged();
                    }

                }
            } catch (Exception ex) {
            }


        }

        // tv_no_adv exists only after InitializGroup has run, so the null check covers resumes
        // that happen before the fragment was first shown.
        if (tv_no_adv != null) {
            if (setting.advertizeSubgroupListLockScreen.size() <= 0) {
                tv_no_adv.setVisibility(View.VISIBLE);
            } else {
                tv_no_adv.setVisibility(View.GONE);
            }
        }


    }

    /**
     * On newer platforms the button is moved down by the screen height minus its current Y. For
     * example, Y 1500 on a 1920-pixel display moves it 420 pixels, so its top reaches the bottom
     * of the screen. Older platforms play a slide-out animation kept after it ends and make the
     * button unclickable.
     */
    private void hideFab() {
        if (isFabShowing) {
            isFabShowing = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Point size = new Point();
                getActivity().getWindow().getWindowManager()
                        .getDefaultDisplay().getSize(size);
                float translationY = iv_location.getY() - size.y;
                iv_location.animate().translationYBy(-translationY).start();
            } else {
                Animation anim = AnimationUtils.makeOutAnimation(getActivity(), true);
                anim.setFillAfter(true);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        iv_location.setClickable(false);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });

                iv_location.startAnimation(anim);
            }
        }
    }

    /**
     * translationY(0) puts the button back at its layout position no matter how far hideFab moved
     * it. The older path slides it in and makes it clickable again when the animation ends.
     */
    private void showFab() {
        if (!isFabShowing) {
            isFabShowing = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                iv_location.animate().translationY(0).start();
            } else {
                Animation anim = AnimationUtils.makeInAnimation(getActivity(), false);
                anim.setFillAfter(true);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        iv_location.setClickable(true);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });

                iv_location.startAnimation(anim);
            }
        }
    }

    /**
     * Today's date as "yyyy-MM-dd" in the default time zone. Its format matches the first ten
     * characters of getDateTime, which the same-day checks depend on.
     */
    private String getDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        return dateFormat.format(date);
    }


    /**
     * The current time as "yyyy-MM-dd HH:mm:ss", the format that getdatefromstring parses back.
     */
    private String getDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();

        return dateFormat.format(date);
    }


    /**
     * Resolves the name against .WizLock through canonical paths, which removes ".." parts and
     * symbolic links, and requires the result to start with the folder path plus a separator. The
     * separator keeps a sibling such as ".WizLock2" from matching by prefix. An IOException counts
     * as outside.
     */
    private boolean isInsideWizLockFolder(String fileName) {
        File base = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + ".WizLock");
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return new File(base, fileName).getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text. On a ParseException the stack trace is printed and null
     * is returned.
     */
    public Date getdatefromstring(String String_date) {
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date ee = null;
        try {
            ee = date.parse(String_date);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return ee;


    }


    /**
     * Returns the gap in whole seconds, not milliseconds, and the division truncates toward zero.
     * For example, from 14:00:00 to 20:00:00 it gives 21600, and an end before the start gives a
     * negative value.
     */
    public long printDifference(Date startDate, Date endDate) {

        //seconds
        long different = (endDate.getTime() - startDate.getTime()) / 1000;

        return different;


    }

}
