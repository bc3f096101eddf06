/*
 * Shows a one-column list of category items and sends the home-data, advertisement-list and
 * category-follow requests whose replies fill shared lists in `setting` and values in the "MyData"
 * preferences. The inflated view is cached in setting.favoriteView. When the tab becomes visible,
 * setUserVisibleHint calls InitializGroup, or onCreateView does so if the view did not exist yet.
 * InitializGroup merges the stored category lists, then either binds already loaded HomeList data
 * or asks for home data. Every request goes through a WebServiceConnector with this fragment as
 * callback, and requestFinished dispatches on the request id to the matching branch. State is
 * shared through static fields of setting and the preference file, so later calls read what
 * earlier replies and clicks wrote.
 */
package Fragments;

import Connection.NetworkManager;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import syraVo.SyraVo;
import syraVo.TextMessages;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import m.naeimabadi.wizlock.Adapter.CategoryAllAdapter;
import m.naeimabadi.wizlock.ImagehashCode;
import m.naeimabadi.wizlock.MyApplication;
import m.naeimabadi.wizlock.R;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.notifyDeleteImage;
import m.naeimabadi.wizlock.setting;

import org.codehaus.jackson.map.ObjectMapper;

public class MainFavoriteFragment extends Fragment implements onHttpRequestAsync {

    /**
     * Activity context captured in onCreateView and setUserVisibleHint. The adapter setup, the
     * layout manager and the preference reads inside download callbacks use it.
     */
    Context mcontext;
    /**
     * View passed to InitializGroup. onDestroy compares it with setting.favoriteView to decide
     * whether this instance owns the cached view and must release it.
     */
    View Free_view;
    AnimationDrawable myAnimation;
    ScaleInAnimationAdapter newFreeSubVideoListslideInLeftAnimationAdapter;
    LinearLayout ll_loading;
    ProgressDialog dialog;
    /**
     * Connector of the latest request. Each Action method replaces it with a new connector, so
     * earlier requests are no longer referenced here.
     */
    WebServiceConnector ws = null;
    View view = null;
    CategoryAllAdapter categoryAllAdapter;
    RecyclerView list_RecyclerView;
    /**
     * Chooses the branch of the request-110 reply. When false, the reply is added as a new page
     * and its items are bound. When true, the reply is appended inside entry 2 of
     * categoryallSubgroupList.
     */
    Boolean isLoadMore = false;
    Button btn_cancel, btn_ok;
    /**
     * Bar with cancel and ok buttons. ActionAddToFavorite shows it when categoryB holds categories
     * with no fetched ads. The cancel button, ActionRefreshData with nothing new, and a successful
     * advertisement reply hide it.
     */
    LinearLayout ll_UpdateAdv;
    ImageView iv_location;
    int grid_count = 1;
    boolean isFabShowing = true;
    /**
     * Set when the tab became visible before any view was cached. onCreateView then runs the
     * deferred InitializGroup once and clears the flag.
     */
    boolean isVisited = false;
    /**
     * Reassigned to the private "MyData" file before most reads and writes. Every key used in this
     * class lives in that single file.
     */
    private SharedPreferences sharedPreferences = null;
    /**
     * Shared editor. Each write sequence takes a fresh edit() and ends with commit(), which writes
     * synchronously before the next step reads the values back.
     */
    SharedPreferences.Editor editor = null;
    GridLayoutManager mGridLayoutManager;

    /**
     * The first inflated view is cached in setting.favoriteView and returned again until the
     * fragment that cached it is destroyed. The view inflated at 93 is then discarded.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_main_favorite, container, false);
        // Publishes the current activity through setting.mc so that other code reading that field
        // gets the live activity.
        setting.mc = getActivity();
        mcontext = getActivity();


        sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // visibleThreshold is stored as a string, with a default of "1". A stored value that is
        // not a whole number makes parseInt throw, and view creation fails.
        setting.visibleThreshold = Integer.parseInt(sharedPreferences.getString("visibleThreshold", "1"));
        if (setting.favoriteView != null) {
            return setting.favoriteView;
        } else {
            setting.favoriteView = view;
            Free_view = view;
            // Covers the order in which visibility arrives before the view exists.
            // setUserVisibleHint found no cached view and set isVisited, so setup runs here.
            // Clearing the flag and setting favoriteListisVisited keeps it from running twice.
            if (isVisited) {
                Free_view = setting.favoriteView;
                InitializGroup(Free_view);
                setting.favoriteListisVisited = true;
                isVisited = false;
            }

        }

        return view;
    }

    /**
     * The pager calls this when the tab gains or loses visibility, possibly before onCreateView.
     * Work is done only on becoming visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // Makes sure the dot-prefixed app folder and its "category" subfolder exist on
            // external storage. If the folder is missing, mkdirs creates it and the second block
            // adds "category". If it already exists, the else branch adds "category" and the
            // second block then finds it present. If mkdirs fails, success is false and no
            // subfolder is attempted.
            boolean success = true;
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock");

            if (!folder.exists()) {
                success = folder.mkdirs();
            } else {
                File folder2 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "category");
                boolean success2 = true;
                if (!folder2.exists()) {
                    success2 = folder2.mkdirs();
                }
            }
            if (success) {
                File folder2 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + "category");
                boolean success2 = true;
                if (!folder2.exists()) {
                    success2 = folder2.mkdirs();
                }
            }
            // Resets the shared main-page position to 0 every time this tab becomes visible.
            setting.MainPageCurrentPosition = 0;
        }
        // Initialisation runs only while favoriteListisVisited is false. It is set after
        // InitializGroup and cleared in onDestroy, so the list is built once per cached view
        // rather than on every tab switch.
        if (isVisibleToUser && !setting.favoriteListisVisited) {
            MyApplication.getInstance().trackScreenView("CategoryFragment_Tab");
            setting.mc = getActivity();
            mcontext = getActivity();

            Free_view = setting.favoriteView;
            // No cached view yet: setup is deferred to onCreateView through isVisited.
            if (Free_view == null) {
                isVisited = true;
            } else {
                InitializGroup(Free_view);
                setting.favoriteListisVisited = true;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the instance whose Free_view is the cached view clears the cache and the visited
        // flag. A later fragment then inflates and initialises afresh, and other instances leave
        // the shared cache untouched.
        if (Free_view != null && Free_view == setting.favoriteView) {
            setting.favoriteView = null;
            setting.favoriteListisVisited = false;
        }
    }

    /**
     * Shows a non-cancellable dialog with the given message. The yes area opens the system
     * settings screen through the "android.settings.SETTINGS" action and closes the dialog. The no
     * area only closes it.
     */
    protected void InternetErrorDialog(String Message) {

        final Dialog retryDialog = new Dialog(getActivity());
        try {
            // requestWindowFeature must be called before setContentView. Any exception it throws
            // is printed and the dialog is still shown, with its title bar.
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

                // Opens system settings with request code 0. The dialog is dismissed right after
                // the launch.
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
     * Single-button notice dialog: the yes area, relabelled with a fixed text, only dismisses it,
     * and the second button is hidden.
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
     * Merges the stored category lists, prepares the RecyclerView and the update bar, then either
     * binds HomeList data already in memory or asks for it. Without network access it shows the
     * connection dialog and binds nothing.
     */
    private void InitializGroup(View view) {

        // Any exception in this merge, such as malformed JSON or a null list, is caught and
        // ignored. View setup below still runs.
        try {
            // Restores categoryA from the JSON list under "cata" when it is empty. A missing or
            // empty stored list parses to null, and nothing is added.
            if (setting.categoryA == null || setting.categoryA.size() <= 0) {
                Gson gson = new Gson();
                sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                String jsonPreferences = sharedPreferences.getString("cata", "");
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                ArrayList<String> dataItems = gson.fromJson(jsonPreferences, type);
                if (dataItems != null && dataItems.size() > 0) {
                    for (String data : dataItems) {
                        setting.categoryA.add(data);
                    }
                }
            }
            // Restores categoryB from "catb" the same way.
            if (setting.categoryB == null || setting.categoryB.size() <= 0) {
                Gson gson = new Gson();
                sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                String jsonPreferences = sharedPreferences.getString("catb", "");
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                ArrayList<String> dataItems = gson.fromJson(jsonPreferences, type);
                if (dataItems != null && dataItems.size() > 0) {
                    for (String data : dataItems) {
                        setting.categoryB.add(data);
                    }
                }
            }
            // Removes from categoryA each entry that contains any categoryB entry as a substring
            // (String.contains), then saves categoryA back to "cata". For example, A = ["12","5"]
            // and B = ["2"] leave A = ["5"], because "12" contains "2".
            if (setting.categoryB != null && setting.categoryB.size() > 0 && setting.categoryA != null && setting.categoryA.size() > 0) {
                // Walks backwards so that remove(i) shifts only entries already checked. The break
                // stops after one removal, so the same index is not removed twice.
                for (int i = setting.categoryA.size() - 1; i >= 0; i--) {
                    for (String item2 : setting.categoryB) {
                        if (setting.categoryA.get(i).contains(item2)) {
                            setting.categoryA.remove(i);
                            break;
                        }
                    }
                }
                sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                Gson gson5 = new Gson();
                String json5 = gson5.toJson(setting.categoryA);
                editor = sharedPreferences.edit();
                editor.putString("cata", json5);
                editor.commit();
            }

        } catch (Exception e) {

        }
        // Clears the subgroup list so the empty check further down refills it from HomeList
        // instead of appending to old entries.
        if (setting.categoryallSubgroupList != null && setting.categoryallSubgroupList.size() > 0) {
            setting.categoryallSubgroupList.clear();
        }

        list_RecyclerView = (RecyclerView) view.findViewById(R.id.favorite_List);
        list_RecyclerView.setHasFixedSize(true);
        // Gives this list its own recycled-view pool rather than one shared with other lists.
        list_RecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        // Span count 1 makes the grid a single column.
        mGridLayoutManager = new GridLayoutManager(mcontext, 1);

        list_RecyclerView.setLayoutManager(mGridLayoutManager);

        btn_cancel = (Button) view.findViewById(R.id.cancel);
        btn_ok = (Button) view.findViewById(R.id.verify);
        ll_UpdateAdv = (LinearLayout) view.findViewById(R.id.updateAdv);
        // Cancel hides the update bar without fetching anything. The null check covers a bar
        // missing from the layout.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ll_UpdateAdv != null)
                    ll_UpdateAdv.setVisibility(View.GONE);
            }
        });
        // Ok fetches ads for newly followed categories through ActionRefreshData.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionRefreshData();
            }
        });
        // The adapter is attached below when HomeList is already cached, else by the 103 reply.
        categoryAllAdapter = new CategoryAllAdapter(getActivity(), getActivity(), 1, list_RecyclerView, this);

        // HomeList already holds home data, so no request is sent. categoryA is rebuilt from entry
        // 4 of HomeList.
        if (setting.HomeList != null && setting.HomeList.size() > 0) {
            if (setting.categoryA != null) {
                setting.categoryA.clear();
            }
            // Adds the first DS string of each DL item in HomeList entry 4 whose first DB flag is
            // true. This replaces whatever the merge above left in categoryA.
            for (AndroidDataItems item : setting.HomeList.get(4).DL) {
                if (item.DB.get(0)) {
                    setting.categoryA.add(item.DS.get(0));
                }
            }

            sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
            // NewDataResived defaults to true and is set back to true by the once-per-day block of
            // the home-data reply. The copy into categoryC_EachDay therefore happens once after
            // each such reply, and the flag is then stored as false.
            boolean NewDataResived = sharedPreferences.getBoolean("NewDataResived", true);

            if (NewDataResived) {

                // Appends categoryA to categoryC_EachDay and stores it as "catc_EachDay".
                // ActionRefreshData and ActionAddToFavorite compare categoryB against this list.
                if (setting.categoryA != null && setting.categoryA.size() > 0) {
                    for (String data : setting.categoryA) {
                        setting.categoryC_EachDay.add(data);
                    }
                    sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    Gson gson6 = new Gson();
                    editor = sharedPreferences.edit();
                    String json6 = gson6.toJson(setting.categoryC_EachDay);
                    editor.putString("catc_EachDay", json6);
                    editor.commit();
                }
                sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);

                editor = sharedPreferences.edit();
                editor.putBoolean("NewDataResived", false);
                editor.commit();
            }

            // Refills the subgroup list, which the adapter shows, with every item of HomeList
            // entry 4.
            if (setting.categoryallSubgroupList == null || setting.categoryallSubgroupList.size() <= 0) {
                for (AndroidDataItems item : setting.HomeList.get(4).DL) {
                    setting.categoryallSubgroupList.add(item);
                }
            }
            // Binds the adapter only after the lists it reads are filled.
            list_RecyclerView.setAdapter(categoryAllAdapter);
        } else {
            // No home data in memory: offline shows the connection dialog, and online sends the
            // home-data request.
            if (!NetworkManager.isConnected(getActivity()))
                InternetErrorDialog(TextMessages.connectionError);
            else
                ActionVideoInfoList();

        }


    }

    /**
     * Collects the categoryB entries not yet in categoryC_EachDay, joined with "#", adds them to
     * categoryC_EachDay and saves it. If any were found, it requests the advertisement list for
     * them. For example, B = ["3","7","9"] and C = ["7"] give g = "3#9" and C = ["7","3","9"].
     * Because C is saved before the request, a later refresh does not ask for the same categories
     * again, whatever the reply. With nothing new, the bar is simply hidden.
     */
    private void ActionRefreshData() {

        String g = "";
        boolean firstItem = true;
        // Reloads categoryC_EachDay from "catc_EachDay" when it is empty in memory.
        if (setting.categoryC_EachDay == null || setting.categoryC_EachDay.size() <= 0) {
            Gson gson = new Gson();
            sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
            String jsonPreferences = sharedPreferences.getString("catc_EachDay", "");
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> dataItems = gson.fromJson(jsonPreferences, type);
            if (dataItems != null) {
                for (String data : dataItems) {
                    setting.categoryC_EachDay.add(data);
                }
            }
        }
        // firstItem keeps the "#" separator out of the front, so one entry gives "3" and two give
        // "3#9".
        for (String groups : setting.categoryB) {
            if (!setting.categoryC_EachDay.contains(groups)) {
                if (firstItem) {
                    g = groups;
                    firstItem = false;
                } else {
                    g = g+"#"+groups;
                }
                setting.categoryC_EachDay.add(groups);
            }
        }
        sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
        Gson gson6 = new Gson();
        editor = sharedPreferences.edit();
        String json6 = gson6.toJson(setting.categoryC_EachDay);
        editor.putString("catc_EachDay", json6);
        editor.commit();

        if (!g.equals("")) {
            // Request data: DS ["category", joined ids], DI [0, 1], DB [false]. The reply arrives
            // in the RequestType_AdvertisementList case.
            AndroidDataItems data = new AndroidDataItems();
            data.DS = new ArrayList<String>();
            data.DS.add("category");
            data.DS.add(g);
            data.DI = new ArrayList<Long>();
            data.DI.add(0L);
            data.DI.add(1l);
            data.DB = new ArrayList<Boolean>();
            data.DB.add(false);
            AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementList, data);
            ws = new WebServiceConnector(param, this);
            ws.execute(param);
        } else
            ll_UpdateAdv.setVisibility(View.GONE);

    }

    /**
     * Sends the home-data request with one DB flag, is_before_request. It reads sharedPreferences
     * as onCreateView left it, so it must run after onCreateView.
     */
    private void ActionVideoInfoList() {
        // start_DateTime is written by the home-data reply as "yyyy-MM-dd HH:mm:ss". Its first 10
        // characters are the date part compared with getDate().
        String start_DateTime = sharedPreferences.getString("start_DateTime", "");
        String ss = "";
        if (!start_DateTime.equals("")) {
            ss = start_DateTime.substring(0, 10);
        }

        // With no recorded start, or one from another day, is_before_request is reset to false.
        // The first request of a new day then carries false, and the reply sets the flag to true
        // after rebuilding that day's lists.
        if (ss.equals("") || !ss.equals(getDate())) {
            sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);

            editor = sharedPreferences.edit();
            editor.putBoolean("is_before_request", false);
            editor.commit();

        }
        sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
        boolean is_before_request = sharedPreferences.getBoolean("is_before_request", false);


        AndroidDataItems data = new AndroidDataItems();
        data.DB = new ArrayList<Boolean>();
        data.DB.add(is_before_request);

        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AppHomeData, data);

        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }


    /**
     * Sends request id 110 with no data. Its reply is handled by case 110 in requestFinished.
     */
    private void ActionAllCatigoryInfoList() {
        AndroidDataItems param = DBProvider.GetRequestObject(110, null);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }


    /**
     * Sends a follow request for one category id with the follow flag. If "Old_Category_service"
     * is true, it first updates the update bar: the bar is shown when categoryB holds an id
     * missing from categoryC_EachDay and hidden otherwise. In that case can_click is set false,
     * and requestFinished sets it true again on any reply.
     */
    public void ActionAddToFavorite(final String id, boolean follow) {

        sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
        Boolean Old_Category_service = sharedPreferences.getBoolean("Old_Category_service", false);
        if (Old_Category_service) {
            // Reloads categoryC_EachDay from "catc_EachDay" when empty, so the comparison below
            // sees the stored state.
            if (setting.categoryC_EachDay == null || setting.categoryC_EachDay.size() <= 0) {
                Gson gson = new Gson();
                sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                String jsonPreferences = sharedPreferences.getString("catc_EachDay", "");
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                ArrayList<String> dataItems = gson.fromJson(jsonPreferences, type);
                if (dataItems != null) {
                    for (String data : dataItems) {
                        setting.categoryC_EachDay.add(data);
                    }
                }
            }
            boolean getNewCat = false;
            // getNewCat is true if at least one categoryB entry is absent from categoryC_EachDay.
            // For example, B = ["4"] and C = [] give true, and the bar is shown.
            if (setting.categoryB != null && setting.categoryB.size() > 0) {
                for (String groups : setting.categoryB) {
                    if (!setting.categoryC_EachDay.contains(groups))
                        getNewCat = true;
                }
            }
            if (getNewCat) {
                setting.can_click=false;
                if (setting.categoryB != null && setting.categoryB.size() > 0) {
                    if (ll_UpdateAdv != null)
                        ll_UpdateAdv.setVisibility(View.VISIBLE);
                } else {
                    ll_UpdateAdv.setVisibility(View.GONE);
                }

            } else {
                setting.can_click=false;
                ll_UpdateAdv.setVisibility(View.GONE);
            }
        }
        // Request data: DS [id], DB [follow]. The RequestType_CategoryFollow reply branch does
        // nothing beyond the can_click reset.
        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add(id);

        data.DB = new ArrayList<Boolean>();
        data.DB.add(follow);

        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_CategoryFollow, data);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);

    }


    /**
     * Nothing is done before a request is sent.
     */
    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {
    }

    /**
     * Callback for every request sent by this fragment. It re-enables clicks first, so any reply,
     * even a failed one, ends the can_click=false state.
     */
    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {
        setting.can_click=true;
        // A null response shows nothing. A RESULT_FALSE response shows its RS text only while the
        // device is connected.
        if (resItem == null || resItem.R == AndroidDataItems.RESULT_FALSE) {
            if (resItem != null) {
                if (NetworkManager.isConnected(getActivity())) {
                    SyraVo.simpleMessageBox(resItem.RS, getActivity());
                }
            }
        } else {


            // Dispatches on the id of the original request, not on anything in the response.
            switch ((int) reqItem.Id) {

                case DBProvider.RequestType_AppHomeData:

                    // Home-data reply: stores configuration numbers, rebuilds the category lists
                    // and HomeList, rebuilds the ad lists once per day, and binds the adapter.
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        // Reads DI of response entry 6: index 0 goes to "Parts", 1 to
                        // "HowTotalInTime", 2 to vip_delay, 3 to money_percentage, 4 to
                        // free_percentage and 5 to first_show_money_or_free. Indexes 6, 7 and 8
                        // are stored only when present and non-null.
                        if (resItem.DL != null && resItem.DL.size() > 0 && resItem.DL.get(6) != null && resItem.DL.get(6).DI.size() > 0) {
                            sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            // The value is turned into text and then into an int, so a value
                            // outside the int range makes parseInt throw.
                            int as = Integer.parseInt(resItem.DL.get(6).DI.get(0) + "");
                            editor.putInt("Parts", as);
                            editor.putString("HowTotalInTime", resItem.DL.get(6).DI.get(1) + "");
                            // Builds "<today> <hour>:00:00" from DI index 1. For example, 20 gives
                            // today's date followed by "20:00:00", which is later copied into
                            // End_DateTime.
                            editor.putString("LastTimeTogetAllAdv", getDate() + " " + resItem.DL.get(6).DI.get(1) + ":00:00");
                            editor.putString("vip_delay", resItem.DL.get(6).DI.get(2) + "");
                            if (resItem.DL.get(6).DI.size() > 6 && resItem.DL.get(6).DI.get(6) != null)
                                editor.putString("requestview_delay", resItem.DL.get(6).DI.get(6) + "");
                            if (resItem.DL.get(6).DI.size() > 7 && resItem.DL.get(6).DI.get(7) != null)
                                editor.putString("Message_notification_delay", resItem.DL.get(6).DI.get(7) + "");
                            if (resItem.DL.get(6).DI.size() > 8 && resItem.DL.get(6).DI.get(8) != null)
                                editor.putLong("delay_main_request", resItem.DL.get(6).DI.get(8));
                            editor.putString("free_percentage", resItem.DL.get(6).DI.get(4) + "");
                            editor.putString("money_percentage", resItem.DL.get(6).DI.get(3) + "");
                            editor.putString("first_show_money_or_free", resItem.DL.get(6).DI.get(5) + "");
                            editor.commit();
                        }
                        // categoryA and categoryC_EachDay are cleared and then refilled below from
                        // the same flagged items of response entry 4.
                        if (setting.categoryA != null) {
                            setting.categoryA.clear();
                        }

                        if (setting.categoryC_EachDay != null) {
                            setting.categoryC_EachDay.clear();
                        }
                        // Every item of entry 4 is appended to categoryallSubgroupList without
                        // clearing it first. Items whose first DB flag is true also add their
                        // first DS string to both category lists.
                        for (AndroidDataItems item : resItem.DL.get(4).DL) {
                            setting.categoryallSubgroupList.add(item);
                            if (item.DB.get(0)) {
                                setting.categoryA.add(item.DS.get(0));
                                setting.categoryC_EachDay.add(item.DS.get(0));
                            }
                        }

                        // Appends all response entries to HomeList. Later code reads HomeList by
                        // fixed positions 0 to 4, which match this response only when HomeList was
                        // empty before.
                        for (AndroidDataItems item : resItem.DL) {
                            setting.HomeList.add(item);
                        }
                        // Stores the first DB flag of entry 5 as "MyProfile" when that entry is
                        // present.
                        if (resItem.DL.size() > 5 && resItem.DL.get(5) != null) {

                            editor = sharedPreferences.edit();
                            editor.putBoolean("MyProfile", resItem.DL.get(5).DB.get(0));
                            editor.commit();
                        }

                        sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                        String start_DateTime = sharedPreferences.getString("start_DateTime", "");
                        String ss = "";
                        if (!start_DateTime.equals("")) {
                            ss = start_DateTime.substring(0, 10);
                        }
                        // Once-per-day block: it runs only when start_DateTime is missing or not
                        // from today. It ends by writing start_DateTime as now, so later home-data
                        // replies on the same day skip it.
                        if (ss.equals("") || !ss.equals(getDate())) {
                            if (setting.HomeList.get(1) != null) {

                                sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                // is_before_request=true marks today's rebuild as done for the
                                // next request. NewDataResived=true makes the next InitializGroup
                                // copy categoryA into categoryC_EachDay.
                                editor.putBoolean("is_before_request", true);
                                editor.putBoolean("NewDataResived", true);
                                editor.commit();

                                // Empties categoryC_EachDay, including the entries just added from
                                // this reply, and stores the empty list under "catc_EachDay".
                                if (setting.categoryC_EachDay != null) {
                                    setting.categoryC_EachDay.clear();
                                }
                                sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                Gson gson6 = new Gson();
                                editor = sharedPreferences.edit();
                                String json6 = gson6.toJson(setting.categoryC_EachDay);
                                editor.putString("catc_EachDay", json6);
                                editor.commit();


                                // Clears the HTML cache map and stores its Jackson JSON under
                                // "HtmlCache". Any exception in these steps is ignored.
                                try {
                                    if (setting.map_HtmlCache != null && setting.map_HtmlCache.size() > 0)
                                        setting.map_HtmlCache.clear();
                                    String json = "";
                                    try {
                                        json = new ObjectMapper().writeValueAsString(setting.map_HtmlCache);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                    editor = sharedPreferences.edit();
                                    editor.putString("HtmlCache", json);
                                    editor.commit();
                                } catch (Exception e) {

                                }
                                // Both ad lists are emptied so the rounds below rebuild them from
                                // this reply alone.
                                if (setting.advertizeSubgroupList != null && setting.advertizeSubgroupList.size() > 0) {
                                    setting.advertizeSubgroupList.clear();
                                }

                                if (setting.advertizeSubgroupListLockScreen != null && setting.advertizeSubgroupListLockScreen.size() > 0) {
                                    setting.advertizeSubgroupListLockScreen.clear();
                                }

                                // Shuffles the DL of HomeList entry 1 in place, then splits it by
                                // DB index 7: true goes to list1_free and false to list1_Monetary.
                                // Each part keeps the shuffled order.
                                ArrayList<AndroidDataItems> list1_Monetary = new ArrayList<AndroidDataItems>();
                                ArrayList<AndroidDataItems> list1_free = new ArrayList<AndroidDataItems>();
                                // Counts come from the percentages stored just above from DI
                                // indexes 4 and 3, with defaults 5 and 2. A non-numeric value
                                // makes parseInt throw.
                                int freeCount = Integer.parseInt(sharedPreferences.getString("free_percentage", "5"));
                                int moneyCount = Integer.parseInt(sharedPreferences.getString("money_percentage", "2"));
                                Collections.shuffle(setting.HomeList.get(1).DL);
                                for (AndroidDataItems item : setting.HomeList.get(1).DL) {

                                    if (item.DB.get(7)) {
                                        list1_free.add(item);

                                    } else if (!item.DB.get(7)) {
                                        list1_Monetary.add(item);
                                    }
                                }

                                // "1" puts free items first in each round, and any other value
                                // puts monetary items first.
                                if (sharedPreferences.getString("first_show_money_or_free", "1").equals("1")) {
                                    // Fills advertizeSubgroupList in rounds of up to freeCount
                                    // free items and then up to moneyCount monetary items, until
                                    // both lists are empty. For example, with counts 5 and 2, 7
                                    // free and 3 monetary items, the order is F F F F F M M F F M.
                                    // A group whose count is zero or less is left out, so the
                                    // do-while still ends.
                                    do {
                                        for (int i = 0; i < freeCount && list1_free.size() > 0; i++) {
                                            setting.advertizeSubgroupList.add(list1_free.get(0));
                                            list1_free.remove(0);
                                        }

                                        for (int i = 0; i < moneyCount && list1_Monetary.size() > 0; i++) {
                                            setting.advertizeSubgroupList.add(list1_Monetary.get(0));
                                            list1_Monetary.remove(0);
                                        }
                                    } while ((freeCount > 0 && list1_free.size() > 0) || (moneyCount > 0 && list1_Monetary.size() > 0));
                                } else {
                                    // Same rounds with monetary items first. With counts 5 and 2,
                                    // 7 free and 3 monetary items, the order is M M F F F F F M F
                                    // F.
                                    do {
                                        for (int i = 0; i < moneyCount && list1_Monetary.size() > 0; i++) {
                                            setting.advertizeSubgroupList.add(list1_Monetary.get(0));
                                            list1_Monetary.remove(0);
                                        }
                                        for (int i = 0; i < freeCount && list1_free.size() > 0; i++) {
                                            setting.advertizeSubgroupList.add(list1_free.get(0));
                                            list1_free.remove(0);
                                        }
                                    } while ((freeCount > 0 && list1_free.size() > 0) || (moneyCount > 0 && list1_Monetary.size() > 0));
                                }

                                // Chooses how much of the ordered list goes to the lock screen
                                // now, based on the current hour against HowTotalInTime.
                                Calendar cc = Calendar.getInstance();
                                int mHour = cc.get(Calendar.HOUR_OF_DAY);
                                int s = 0;
                                int index = 0;
                                // From the HowTotalInTime hour through 23, the whole ordered list
                                // is used and index stays 0.
                                if (mHour >= Integer.parseInt(sharedPreferences.getString("HowTotalInTime", "20")) && mHour <= 23)
                                {
                                    // This copies the list, so later clearing or adding to either
                                    // field does not change the other.
                                    setting.advertizeSubgroupListLockScreen = new ArrayList<AndroidDataItems>(setting.advertizeSubgroupList);
                                } else {
                                    // Before that hour, s becomes the seconds left until it, and
                                    // ds spreads them over "Parts". For example, hour 14,
                                    // HowTotalInTime 20 and Parts 4 give s = 21600 and ds =
                                    // 5400000.0, stored as "5400000.0". s/Parts is an integer
                                    // division done before multiplying by 1000, and a stored Parts
                                    // of 0 makes it throw ArithmeticException.
                                    s = Integer.parseInt(sharedPreferences.getString("HowTotalInTime", "20"));
                                    s = s - mHour;
                                    s = s * 60 * 60;
                                    // delay between updates, in milliseconds
                                    float ds = ((s / sharedPreferences.getInt("Parts", 1)) * 1000);
                                    sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                    editor = sharedPreferences.edit();
                                    editor.putString("DelayForUpdate", ds + "");
                                    editor.commit();
                                    // Copies indexes 0 through adv_count, one more than
                                    // size/Parts, and stops at the list end. For example, 10 items
                                    // and Parts 4 give adv_count 2, copy items 0 to 2, and leave
                                    // index 3 as the first uncopied item.
                                    int adv_count = setting.advertizeSubgroupList.size() / sharedPreferences.getInt("Parts", 1);
                                    int i = 0;
                                    for (i = 0; i <= adv_count && i < setting.advertizeSubgroupList.size(); i++) {
                                        setting.advertizeSubgroupListLockScreen.add(setting.advertizeSubgroupList.get(i));
                                    }
                                    // index is stored as "LastIndex": the position in get_score
                                    // where the next slice would start.
                                    index = i;
                                }

                                // Saves the full ordered list as "get_score". The lock-screen
                                // slice follows as "get_score2".
                                sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                com.google.gson.Gson gson = new com.google.gson.Gson();
                                String json = gson.toJson(setting.advertizeSubgroupList);
                                editor.putString("get_score", json);
                                editor.commit();

                                sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                com.google.gson.Gson gson2 = new com.google.gson.Gson();
                                String json2 = gson2.toJson(setting.advertizeSubgroupListLockScreen);
                                editor.putString("get_score2", json2);
                                // LastIndex and LastCount start the lock-screen progress for the
                                // new day. The values are only written here.
                                editor.putInt("LastIndex", index);
                                editor.putInt("LastCount", 1);
                                // "-1" tells case DBProvider.RequestType_AdvertisementList to prepend new items without rotating.
                                editor.putString("Index", "-1");
                                // Recording the rebuild time under start_DateTime is what stops
                                // this block from running again today.
                                editor.putString("start_DateTime", getDateTime());
                                // End_DateTime comes from LastTimeTogetAllAdv. If that was never
                                // stored, it is today at 20:00:00.
                                editor.putString("End_DateTime", sharedPreferences.getString("LastTimeTogetAllAdv", getDate() + " 20:00:00"));
                                editor.commit();

                                // For each lock-screen item, three images, whose URLs are DS
                                // indexes 4, 15 and 17, are kept in the app folder under their
                                // file names. A missing file is downloaded. An existing file is
                                // hashed and downloaded again over the same name when the hash
                                // differs from DS index 22, 23 or 24. The listeners here do
                                // nothing, so completion and errors are not tracked.
                                for (AndroidDataItems item : setting.advertizeSubgroupListLockScreen) {
                                    // The file name is the text after the last "/". For example,
                                    // "x/y/a.jpg" gives "a.jpg". With no "/", lastIndexOf returns
                                    // -1 and the whole string is used.
                                    String imageName = item.DS.get(4).substring(item.DS.get(4).lastIndexOf("/") + 1);
                                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName);
                                    if (!file.exists()) {
                                        AndroidNetworking.download(item.DS.get(4), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName)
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

                                        // Reads the existing file's bytes so
                                        // ImagehashCode.GenerateHash can compare them with the
                                        // expected hash. An exception while reading is only
                                        // printed, and the buffer is hashed as it is.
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

                                        // With no expected hash in DS index 22, the existing file
                                        // is kept without comparison.
                                        if (item.DS.get(22) != null) {

                                            if (!hashcode.equals(item.DS.get(22))) {
                                                AndroidNetworking.download(item.DS.get(4), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName)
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
                                    // Second image: same check, with the URL at DS index 15 and
                                    // the expected hash at index 23.
                                    String imageName2 = item.DS.get(15).substring(item.DS.get(15).lastIndexOf("/") + 1);
                                    File file2 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName2);
                                    if (!file2.exists()) {
                                        AndroidNetworking.download(item.DS.get(15), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName2)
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
                                                AndroidNetworking.download(item.DS.get(15), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName2)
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
                                    // Third image: same check, with the URL at DS index 17 and the
                                    // expected hash at index 24.
                                    String imageName3 = item.DS.get(17).substring(item.DS.get(17).lastIndexOf("/") + 1);
                                    File file3 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName3);
                                    if (!file3.exists()) {
                                        AndroidNetworking.download(item.DS.get(17), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName3)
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
                                                AndroidNetworking.download(item.DS.get(17), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName3)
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
                                // Starts the notifyDeleteImage service after the downloads are
                                // queued. A failure to start it is caught and ignored.
                                Intent intent = new Intent(getActivity(), notifyDeleteImage.class);
                                try {
                                    getActivity().startService(intent);
                                } catch (Exception e) {

                                }

                            }
                        }

                        if (setting.HomeList.get(2) != null && setting.HomeList.get(2).DL.size() > 0) {
                        }

                        // serviceSubgroupList is emptied first, so it holds this response's entries once.
                        if (setting.HomeList.get(3) != null && setting.HomeList.get(3).DL.size() > 0) {
                            // serviceSubgroupList is refilled with each item of HomeList entry 3.
                            setting.serviceSubgroupList.clear();

                            for (AndroidDataItems item : setting.HomeList.get(3).DL) {
                                setting.serviceSubgroupList.add(item);
                            }

                        }
                        // Stores the first two DS strings of the first item of HomeList entry 0 as
                        // "score" and "price".
                        if (setting.HomeList.get(0) != null) {
                            if (setting.HomeList.get(0).DL != null && setting.HomeList.get(0).DL.size() > 0) {
                                editor = sharedPreferences.edit();
                                editor.putString("score", setting.HomeList.get(0).DL.get(0).DS.get(0).toString());
                                editor.putString("price", setting.HomeList.get(0).DL.get(0).DS.get(1).toString());
                                editor.commit();
                            }
                        }
                        // Binds the adapter only after categoryallSubgroupList has been filled
                        // above.
                        list_RecyclerView.setAdapter(categoryAllAdapter);
                    }

                    break;

                case DBProvider.RequestType_AdvertisementList:

                    // Advertisement reply: moves every categoryB id into categoryA, then merges
                    // the returned items into the lock-screen list saved under "get_score2" and
                    // queues image downloads for that list.
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        // A successful reply hides the update bar before any list work.
                        ll_UpdateAdv.setVisibility(View.GONE);
                        // Restores categoryB from "catb" and categoryA from "cata" when they are
                        // empty in memory, so the move below works on the stored state.
                        if (setting.categoryB == null || setting.categoryB.size() <= 0) {
                            Gson gson = new Gson();
                            sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            String jsonPreferences = sharedPreferences.getString("catb", "");
                            Type type = new TypeToken<ArrayList<String>>() {
                            }.getType();
                            ArrayList<String> dataItems = gson.fromJson(jsonPreferences, type);
                            if (dataItems != null) {
                                for (String data : dataItems) {
                                    setting.categoryB.add(data);
                                }
                            }
                        }
                        if (setting.categoryA == null || setting.categoryA.size() <= 0) {
                            Gson gson = new Gson();
                            sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            String jsonPreferences = sharedPreferences.getString("cata", "");
                            Type type = new TypeToken<ArrayList<String>>() {
                            }.getType();
                            ArrayList<String> dataItems = gson.fromJson(jsonPreferences, type);
                            if (dataItems != null) {
                                for (String data : dataItems) {
                                    setting.categoryA.add(data);
                                }
                            }
                        }
                        // Moves all of categoryB into categoryA and empties categoryB, then saves
                        // both. For example, A = ["1"] and B = ["3","9"] become A = ["1","3","9"]
                        // and B = [].
                        for (String datas : setting.categoryB) {
                            setting.categoryA.add(datas);
                        }
                        setting.categoryB.clear();
                        sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                        Gson gson4 = new Gson();
                        String json4 = gson4.toJson(setting.categoryA);
                        editor = sharedPreferences.edit();
                        editor.putString("cata", json4);
                        editor.commit();
                        sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
                        Gson gson5 = new Gson();
                        String json5 = gson5.toJson(setting.categoryB);
                        editor = sharedPreferences.edit();
                        editor.putString("catb", json5);
                        editor.commit();

                        try {

                            // The merge runs only when the reply has a first DL entry. Any
                            // exception in it, such as a non-numeric Index, is caught and ignored.
                            if (resItem.DL.size() > 0 && resItem.DL.get(0) != null) {

                                Gson gson = new Gson();
                                sharedPreferences = getActivity().getSharedPreferences("MyData", mcontext.MODE_PRIVATE);
                                String jsonPreferences = sharedPreferences.getString("get_score2", "");

                                // Index is stored as a string and read with "0" as the default.
                                String getLastIndex = sharedPreferences.getString("Index", "0");
                                Type type = new TypeToken<ArrayList<AndroidDataItems>>() {
                                }.getType();
                                // The lock-screen list is replaced by the copy read back from
                                // "get_score2", not kept from memory.
                                setting.advertizeSubgroupListLockScreen = gson.fromJson(jsonPreferences, type);
                                if (setting.advertizeSubgroupListLockScreen == null)
                                    setting.advertizeSubgroupListLockScreen = new ArrayList<AndroidDataItems>();
                                // An Index of "0" or "-1", the marker written at 693 and 1024,
                                // means there is no position to resume from. New items then simply
                                // go to the front. If get_score2 is absent, fromJson returns null
                                // and an empty list is used instead.
                                if (getLastIndex.equals("0") || getLastIndex.equals("-1") || setting.advertizeSubgroupListLockScreen.size() <= 0) {
                                    // Collects the DS index 0 value of the stored items. Response
                                    // items whose value is not among them are inserted at the
                                    // front, and counter i keeps their response order. For
                                    // example, stored [x, y] and response [z, x, w] give [z, w, x,
                                    // y].
                                    ArrayList<String> item_oo = new ArrayList<String>();
                                    for (AndroidDataItems item_old : setting.advertizeSubgroupListLockScreen) {
                                        item_oo.add(item_old.DS.get(0));
                                    }
                                    int i = 0;
                                    for (AndroidDataItems item : resItem.DL) {
                                        if (!item_oo.contains(item.DS.get(0))) {
                                            setting.advertizeSubgroupListLockScreen.add(i, item);
                                            i++;
                                        }
                                    }
                                    // Saves the merged list back as "get_score2".
                                    sharedPreferences = getActivity().getSharedPreferences("MyData", mcontext.MODE_PRIVATE);
                                    Gson gson3 = new Gson();
                                    String json = gson3.toJson(setting.advertizeSubgroupListLockScreen);
                                    editor = sharedPreferences.edit();
                                    editor.putString("get_score2", json);
                                    editor.commit();
                                } else {
                                    // Any other Index n rotates the list left by n + 1 before the
                                    // merge, moving the front item to the end each time. For
                                    // example, Index "1" turns [a, b, c, d] into [c, d, a, b]. The
                                    // list is non-empty here, so get(0) succeeds even when n
                                    // exceeds its size.
                                    int index = Integer.parseInt(getLastIndex);
                                    for (int j = 0; j <= index; j++) {
                                        setting.advertizeSubgroupListLockScreen.add(setting.advertizeSubgroupListLockScreen.size(), setting.advertizeSubgroupListLockScreen.get(0));
                                        setting.advertizeSubgroupListLockScreen.remove(0);
                                    }
                                    // Rebuilds the id list after the rotation, then inserts new
                                    // items at the front as in the other branch.
                                    ArrayList<String> item_oo = new ArrayList<String>();
                                    for (AndroidDataItems item_old : setting.advertizeSubgroupListLockScreen) {
                                        item_oo.add(item_old.DS.get(0));
                                    }
                                    int i = 0;
                                    for (AndroidDataItems item : resItem.DL) {
                                        if (!item_oo.contains(item.DS.get(0))) {
                                            setting.advertizeSubgroupListLockScreen.add(i, item);
                                            i++;
                                        }
                                    }

                                    sharedPreferences = getActivity().getSharedPreferences("MyData", mcontext.MODE_PRIVATE);
                                    Gson gson3 = new Gson();
                                    String json = gson3.toJson(setting.advertizeSubgroupListLockScreen);
                                    editor = sharedPreferences.edit();
                                    editor.putString("get_score2", json);
                                    editor.commit();
                                }
                                // Resets Index to "-1", so the next advertisement reply inserts
                                // without rotating unless other code stores a new position.
                                sharedPreferences = getActivity().getSharedPreferences("MyData", mcontext.MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                editor.putString("Index", "-1");
                                editor.commit();
                                // For each lock-screen item, the three images at DS indexes 4, 15
                                // and 17 are downloaded only when the file is missing, with no
                                // hash check. The total size reported for each URL is recorded in
                                // setting.map, and the map is saved as JSON under "map" when a
                                // download completes.
                                for (AndroidDataItems item : setting.advertizeSubgroupListLockScreen) {
                                    String imageName = item.DS.get(4).substring(item.DS.get(4).lastIndexOf("/") + 1);
                                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName);
                                    if (!file.exists()) {
                                        AndroidNetworking.download(item.DS.get(4), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName)
                                                .setTag("downloadTest")
                                                .setPriority(Priority.MEDIUM)
                                                .build()
                                                .setDownloadProgressListener(new DownloadProgressListener() {
                                                    @Override
                                                    public void onProgress(long bytesDownloaded, long totalBytes) {
                                                        // The first progress callback stores the total size
                                                        // as text. For example, 20480 bytes store "20480".
                                                        // Later callbacks for the same URL leave that value
                                                        // unchanged.
                                                        String recordedSize = setting.map.get(item.DS.get(4));
                                                        if (recordedSize == null) {
                                                            setting.map.put(item.DS.get(4), totalBytes + "");

                                                        }

                                                    }
                                                })
                                                .startDownload(new DownloadListener() {
                                                    @Override
                                                    public void onDownloadComplete() {
                                                        // For this first image, the map is saved only when
                                                        // a size has been recorded for its URL. The other
                                                        // two images save the map on every completion.
                                                        String recordedSize = setting.map.get(item.DS.get(4));
                                                        if (recordedSize != null) {
                                                            String json = "";
                                                            try {
                                                                json = new ObjectMapper().writeValueAsString(setting.map);
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                            // Preferences are reached through mcontext, the
                                                            // activity stored earlier, rather than
                                                            // getActivity().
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

                                    // Second image: the URL is at DS index 15, and the map is
                                    // saved on every completion.
                                    String imageName2 = item.DS.get(15).substring(item.DS.get(15).lastIndexOf("/") + 1);
                                    File file2 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName2);
                                    if (!file2.exists()) {
                                        AndroidNetworking.download(item.DS.get(15), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName2)
                                                .setTag("downloadTest")
                                                .setPriority(Priority.MEDIUM)
                                                .build()
                                                .setDownloadProgressListener(new DownloadProgressListener() {
                                                    @Override
                                                    public void onProgress(long bytesDownloaded, long totalBytes) {
                                                        // Records the total size for this URL only once, as
                                                        // for the first image.
                                                        String recordedSize = setting.map.get(item.DS.get(15));
                                                        if (recordedSize == null) {
                                                            setting.map.put(item.DS.get(15), totalBytes + "");

                                                        }
                                                    }
                                                })
                                                .startDownload(new DownloadListener() {
                                                    @Override
                                                    public void onDownloadComplete() {
                                                        // Serialises the whole map, including sizes recorded
                                                        // by other downloads, and overwrites "map" with it.
                                                        String json = "";
                                                        try {
                                                            json = new ObjectMapper().writeValueAsString(setting.map);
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

                                    // Third image: the URL is at DS index 17, handled like the
                                    // second.
                                    String imageName3 = item.DS.get(17).substring(item.DS.get(17).lastIndexOf("/") + 1);
                                    File file3 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName3);
                                    if (!file3.exists()) {
                                        AndroidNetworking.download(item.DS.get(17), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName3)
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
                                                        String json = "";
                                                        try {
                                                            json = new ObjectMapper().writeValueAsString(setting.map);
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

                            }

                        } catch (Exception e) {
                        }


                    }

                    break;

                // Request 110 reply: binds a first page or appends to an existing entry, depending
                // on isLoadMore.
                case 110:

                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        // First page: the whole response is appended to categoryallList, and the
                        // DL items of its entry 0 go to categoryallSubgroupList before the adapter
                        // is bound.
                        if (!isLoadMore) {
                            setting.categoryallList.add(resItem);

                            if (resItem.DL.get(0) != null && resItem.DL.get(0).DL.size() > 0) {
                                for (AndroidDataItems item : resItem.DL.get(0).DL) {
                                    setting.categoryallSubgroupList.add(item);
                                }
                            }

                            list_RecyclerView.setAdapter(categoryAllAdapter);
                        } else {
                            // Load more: the whole response is appended to the DL of entry 2 of
                            // categoryallSubgroupList. The adapter is not re-bound.
                            if (resItem.DL != null && resItem.DL.size() > 0) {
                                setting.categoryallSubgroupList.get(2).DL.add(resItem);
                            }
                        }


                    }

                    break;
                // Follow reply: no handling beyond the can_click reset done at the top of this
                // method.
                case DBProvider.RequestType_CategoryFollow:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {


                    }


                    break;
            }
        }
    }

    /**
     * Current local time as "yyyy-MM-dd HH:mm:ss", stored as start_DateTime. A new formatter is
     * created on each call.
     */
    private String getDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Today's date as "yyyy-MM-dd", the same 10-character form as the start of start_DateTime, so
     * a plain string comparison decides whether a stored time is from today.
     */
    private String getDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return dateFormat.format(date);
    }
}
