/*
 * Shows a tab with the user's stored score and price and a three-column grid of service items.
 * When the tab first becomes visible, setUserVisibleHint or onCreateView runs InitializGroup.
 * InitializGroup either reuses home data already held in the static setting fields or sends a
 * home-data request. The WebServiceConnector then reports back through beforeRequestSended and
 * requestFinished. The first successful home-data response of each calendar day also rebuilds the
 * ad queues: it shuffles the ads, splits them into free and paid, and interleaves them in
 * configured batch sizes. It then cuts a lock-screen share, saves both lists as JSON in the
 * "MyData" preferences, checks or downloads each queued ad's three images and starts a background
 * service. State is shared with the rest of the app only through the static setting fields and
 * that preferences file.
 */
package Fragments;

import Connection.NetworkManager;

import android.app.Activity;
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.google.gson.Gson;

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

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import m.naeimabadi.wizlock.Adapter.Services_use_Adapter;
import m.naeimabadi.wizlock.CustomProgressDialog;
import m.naeimabadi.wizlock.ImagehashCode;
import m.naeimabadi.wizlock.MyApplication;
import m.naeimabadi.wizlock.R;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.WizShanceActivity;
import m.naeimabadi.wizlock.notifyDeleteImage;
import m.naeimabadi.wizlock.setting;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Implements onHttpRequestAsync so that each WebServiceConnector built here with this as its
 * listener reports to beforeRequestSended and requestFinished on this fragment.
 */
public class MainUsePointFragment extends Fragment implements onHttpRequestAsync
{

    /**
     * Connector of the most recent request. Each new request replaces it, and beforeRequestSended
     * hands it to the progress dialog.
     */
    WebServiceConnector ws = null;
    View view = null;
    /**
     * Created in beforeRequestSended and dismissed at the start of requestFinished.
     */
    ProgressDialog dialog;

    ImageView iv_location,iv_mainImage;
    LinearLayout ll_loading,tv_bankuse,tv_serviceuse;
    RecyclerView list_RecyclerView;
    Services_use_Adapter services_use_adapter;
    GridLayoutManager mGridLayoutManager;
    Boolean isLoadMore = false;
    int grid_count =1;
    boolean isFabShowing = true;
    /**
     * Set by setUserVisibleHint when the tab is shown before any view exists. The next
     * onCreateView then runs the deferred initialization and clears it.
     */
    boolean isVisited = false;
    TextView tv_score,tv_price,tv_info,tv_nobankuse,tv_noserviceuse;
    ScaleInAnimationAdapter newFreeSubVideoListslideInLeftAnimationAdapter;
    AnimationDrawable myAnimation;
    Context mcontext;
    /**
     * The view InitializGroup binds to, taken from setting.serviceView, which always holds the
     * most recently inflated layout.
     */
    View Free_view;
    /**
     * Every read and write in this class goes to the same private "MyData" file. The editor is
     * fetched again before each group of writes and saved with commit, so later reads in the same
     * call see the new values.
     */
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;



    /**
     * Inflates the layout and records it as setting.serviceView, so setUserVisibleHint can find it
     * even if it runs first. It also points setting.mc and mcontext at the host activity. Binding
     * happens here only when the tab was already initialized (a recreated view) or when a visible
     * hint arrived before the view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_main_use_point, container, false);

        setting.mc = getActivity();
        mcontext = getActivity();
        sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // The threshold is stored as text and parsed here, so a non-numeric stored value throws
        // NumberFormatException; "1" is used when the key is absent.
        setting.visibleThreshold = Integer.parseInt(sharedPreferences.getString("visibleThreshold", "1"));

        // The newest inflated view is kept in setting.serviceView. Once the tab has been
        // initialized, a recreated view is bound again here.
        if (setting.serviceView != null){ setting.serviceView = view; Free_view = view; if (setting.serviceListisVisited) { InitializGroup(view); } return view;}
        else {setting.serviceView = view;  Free_view = view;
            // Runs only on the first inflation after a visible hint that found no view. The view
            // just stored is bound, the shared flag is set so later hints skip binding, and
            // isVisited is cleared so this happens only once.
            if (isVisited) {
                Free_view = setting. serviceView;
                InitializGroup(Free_view);
                setting.serviceListisVisited = true;
                isVisited = false;
            }

        }

        return view;
    }


    /**
     * Called when the tab's visibility changes. On show, it makes sure the storage folders exist
     * and resets the shared page position. On any change, it refreshes the score and price if the
     * views are bound. On the first show, it binds the view or defers that to onCreateView.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser)
        {
            // Builds the hidden root folder under external storage, where downloaded ad images are
            // saved by file name, together with its "category" and "service" subfolders.
            File folder = new File(Environment.getExternalStorageDirectory() +
                    File.separator + ".WizLock");

            // success stays true when the root already exists. It is false only if mkdirs failed
            // for a missing root, in which case the subfolders are not attempted a second time.
            boolean success = true;
            if (!folder.exists()) {
                success = folder.mkdirs();
            }
            else
            {
                File folder2 = new File(Environment.getExternalStorageDirectory() +
                        File.separator + ".WizLock" + File.separator + "category");
                if (!folder2.exists()){folder2.mkdirs();}

                File folder3 = new File(Environment.getExternalStorageDirectory() +
                        File.separator + ".WizLock" + File.separator + "service");
                if (!folder3.exists()){folder3.mkdirs();}



            }

            // On a fresh root this creates both subfolders. If the root already existed, the else
            // branch above has created them, so these checks find them present and do nothing.
            if (success) {

                File folder2 = new File(Environment.getExternalStorageDirectory() +
                        File.separator + ".WizLock" + File.separator + "category");
                if (!folder2.exists()){success = folder2.mkdirs();}

                File folder3 = new File(Environment.getExternalStorageDirectory() +
                        File.separator + ".WizLock" + File.separator + "service");
                if (!folder3.exists()){success = folder3.mkdirs();}

            }


            setting.MainPageCurrentPosition = 0;
        }



		// tv_score is null until InitializGroup has run, so this refresh is skipped before
		// binding. It runs on both show and hide events.
		if (tv_score!=null){
			sharedPreferences = getActivity().getSharedPreferences("MyData", Context.MODE_PRIVATE);
            String score = sharedPreferences.getString("score", "0");
            String price = sharedPreferences.getString("price", "0");

            tv_score.setText(score);
            // Removes two fixed words from the stored price text before display, with the same
            // replacements used in InitializGroup and onResume.
            String prices = price.replace("ریال","").replace("معادل","");
            tv_price.setText(prices);
		}

        // setting.serviceListisVisited is static, so once any instance has initialized the tab,
        // later visible hints only refresh the labels above.
        if (isVisibleToUser && !setting.serviceListisVisited) {
            MyApplication.getInstance().trackScreenView("UsePointFragment_Tab");

            setting.mc = getActivity();
            mcontext = getActivity();
            Free_view = setting.serviceView;
            // No view has been inflated yet, so binding is left to onCreateView through isVisited.
            if (Free_view == null) { isVisited = true; }
            else {
                    InitializGroup(Free_view); setting.serviceListisVisited = true ;
            }
        }



    }

    /**
     * Binds every widget in the given view, fills the score and price labels from preferences and
     * sets up the three-column grid. It then shows the services either from setting.HomeList when
     * earlier home data exists or by calling ActionVideoInfoList, whose response later fills the
     * list and attaches the adapter.
     */
    private void InitializGroup(View view)
    {

        sharedPreferences = mcontext.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        String score = sharedPreferences.getString("score", "0");
        String price = sharedPreferences.getString("price", "0");

        // Tapping the main image opens WizShanceActivity.
        iv_mainImage = (ImageView) view.findViewById(R.id.imageView8);iv_mainImage.setVisibility(View.VISIBLE);
        iv_mainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WizShanceActivity.class);
                getActivity().startActivity(intent);
            }
        });
        tv_price = (TextView) view.findViewById(R.id.textView_price);
        tv_info = (TextView) view.findViewById(R.id.textview_info);

        // Html.fromHtml turns the br tag into a line break and colors the font span.
        tv_info.setText(Html.fromHtml("شما میتوانید با درآمد ویزلاکی خود،از خدمات زیر <br> بصورت <font color=\"#9d34d1\"> رایگان </font>استفاده کنید:"));
        tv_score = (TextView) view.findViewById(R.id.textView_score);
        tv_score.setText(score);
        String prices = price.replace("ریال","").replace("معادل","");
        tv_price.setText(prices);

        tv_bankuse = (LinearLayout) view.findViewById(R.id.bankuse);
        tv_nobankuse = (TextView) view.findViewById(R.id.nobankuse);
        tv_serviceuse = (LinearLayout) view.findViewById(R.id.serviceuse);
        tv_noserviceuse = (TextView) view.findViewById(R.id.noserviceuse);

        tv_serviceuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        tv_bankuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a fixed message box instead of opening anything.
                SyraVo.simpleMessageBox("بزودی این امکان فراهم خواهد شد.",(Activity)mcontext);
            }
        });

        list_RecyclerView = (RecyclerView) view.findViewById(R.id.services_List);
        // Each call creates its own recycled-view pool, so item views are not shared with other
        // lists.
        list_RecyclerView.setHasFixedSize(true);
        list_RecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mGridLayoutManager = new GridLayoutManager(mcontext, 3);
        list_RecyclerView.setLayoutManager(mGridLayoutManager);

        // The adapter is attached only after setting.serviceSubgroupList has items, either below
        // or in requestFinished.
        services_use_adapter = new Services_use_Adapter( getActivity(), getActivity(),1,list_RecyclerView);




        // With cached home data the grid is filled at once from index 3 of HomeList, the same
        // index the home-data response uses for services. Otherwise a request is sent and the grid
        // stays empty until it returns.
        if (setting.HomeList != null && setting.HomeList.size() > 0) {
            if (setting.serviceSubgroupList == null || setting.serviceSubgroupList.size()<=0 ) {
                // The copy is made only when the service list is empty, so rebinding does not add
                // the same items twice.
                for (AndroidDataItems item : setting.HomeList.get(3).DL) {setting.serviceSubgroupList.add(item);}

            }
            list_RecyclerView.setAdapter(services_use_adapter);

        }
        else
        {
            ActionVideoInfoList();
        }
    }

    /**
     * Sends the home-data request. It first clears the is_before_request flag if the last ad
     * rebuild was not today, then sends that flag as the request's only boolean. The response is
     * handled in the RequestType_AppHomeData case of requestFinished.
     */
    private void ActionVideoInfoList()
    {

        String start_DateTime = sharedPreferences.getString("start_DateTime", "");
        String ss = "";
        // start_DateTime is saved in getDateTime's "yyyy-MM-dd HH:mm:ss" form, so its first ten
        // characters are the date and compare directly with getDate. An empty value means no
        // rebuild has been recorded.
        if (!start_DateTime.equals("")){ss = start_DateTime.substring(0, 10);}
        if (ss.equals("") || !ss.equals(getDate()))
        {
            sharedPreferences = getActivity().getSharedPreferences("MyData", mcontext.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.putBoolean("is_before_request", false);
            editor.commit();
        }


        sharedPreferences = getActivity().getSharedPreferences("MyData", mcontext.MODE_PRIVATE);
        // The value sent is true only after a rebuild earlier the same day and false on the first
        // request of a new day.
        boolean is_before_request = sharedPreferences.getBoolean("is_before_request", false);

        AndroidDataItems req5 = new AndroidDataItems();
        req5.DB = new ArrayList<Boolean>();
        req5.DB.add(is_before_request);

        // GetRequestObject stamps the request with its type. requestFinished later switches on
        // that type through reqItem.Id.
        req5 = DBProvider.GetRequestObject(DBProvider.RequestType_AppHomeData, req5);
        ws = new WebServiceConnector(req5, this);
        ws.execute(req5);
    }

    /**
     * Requests the advertisement list with the fixed arguments "list", 0, 1 and false. Its
     * response appends more service items in the RequestType_AdvertisementList case of
     * requestFinished.
     */
    private void ActionLoadMore()
    {
        AndroidDataItems req = new AndroidDataItems();
        req.DS = new ArrayList<String>();req.DS.add("list");
        req.DI= new ArrayList<Long>();req.DI.add((long)0);req.DI.add((long)1);
        req.DB= new ArrayList<Boolean>();req.DB.add(false);

        req = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementList, req);
        ws = new WebServiceConnector(req, this);
        ws.execute(req);
    }


    @Override
    public void beforeRequestSended(AndroidDataItems reqItem)
    {
        // Shows a progress dialog tied to the current connector. requestFinished dismisses the
        // dialog stored here.
        dialog = CustomProgressDialog.Ready(getActivity(),ws);
    }

    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem)
    {
        // The dialog is dismissed before anything else, whatever the result.
        dialog.dismiss();

        // A missing response or an explicit false result skips all handling. The else branch at
        // the end shows the server's message only when a response exists and the device is online.
        if (resItem != null && resItem.R != AndroidDataItems.RESULT_FALSE)
        {
        // The request's Id tells which of the two request types this response answers.
        switch ((int)reqItem.Id)
        {
            // Get Home Page Info List
            case DBProvider.RequestType_AppHomeData:

                if (resItem.R == AndroidDataItems.RESULT_TRUE)
                {



                    // Entry 6 of the response carries numeric settings in DI, read by position. 0
                    // is Parts, 1 is the hour kept as HowTotalInTime, 2 is vip_delay, 3 and 4 are
                    // the paid and free batch sizes, and 5 is the order flag. Positions 6 to 8 are
                    // optional and stored only when present.
                    if (resItem.DL != null && resItem.DL.size() > 0) {
                        if (resItem.DL.get(6) != null && resItem.DL.get(6).DI.size()>0) {

                            sharedPreferences = getActivity().getSharedPreferences("MyData", mcontext.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            // The Long is turned into text and parsed as an int, so a value
                            // outside the int range throws NumberFormatException.
                            int as = Integer.parseInt(resItem.DL.get(6).DI.get(0) + "");
                            editor.putInt("Parts", as);
                            editor.putString("HowTotalInTime", resItem.DL.get(6).DI.get(1) + "");
                            // Combines today's date with the hour from DI[1], for example
                            // "yyyy-MM-dd 20:00:00" when DI[1] is 20. It is copied to End_DateTime
                            // when the ads are rebuilt.
                            editor.putString("LastTimeTogetAllAdv", getDate() + " " + resItem.DL.get(6).DI.get(1) + ":00:00");
                            editor.putString("vip_delay", resItem.DL.get(6).DI.get(2) + "");
                            if (resItem.DL.get(6).DI.size() > 6 && resItem.DL.get(6).DI.get(6) != null) {editor.putString("requestview_delay", resItem.DL.get(6).DI.get(6) + "");}
                            if (resItem.DL.get(6).DI.size() > 7 && resItem.DL.get(6).DI.get(7) != null) {editor.putString("Message_notification_delay", resItem.DL.get(6).DI.get(7) + "");}
                            if (resItem.DL.get(6).DI.size() > 8 && resItem.DL.get(6).DI.get(8) != null) { editor.putLong("delay_main_request", resItem.DL.get(6).DI.get(8));}
                            editor.putString("free_percentage", resItem.DL.get(6).DI.get(4) + ""); // free ads per batch
                            editor.putString("money_percentage", resItem.DL.get(6).DI.get(3) + ""); // paid ads per batch
                            // Read when splitting the ads: "1" puts the free batch first in each
                            // round, and any other value puts the paid batch first.
                            editor.putString("first_show_money_or_free", resItem.DL.get(6).DI.get(5) + "");

                            editor.commit();
                        }
                    }

                    // DL index 3 holds the service items. The list is emptied first, so it holds
                    // this response's items once.
                    setting.serviceSubgroupList.clear();
                    for (AndroidDataItems item : resItem.DL.get(3).DL) {
                        setting.serviceSubgroupList.add(item);
                    }
                    list_RecyclerView.setAdapter(services_use_adapter);
                    // HomeList is appended to, never cleared here, so the indices read later (1
                    // for ads, 3 for services) are those of the entries it held first.
                    for (AndroidDataItems item : resItem.DL) {setting.HomeList.add(item);}
                    // Entry 5, when present, holds the profile flag as its first boolean.
                    if (resItem.DL.size()>5 && resItem.DL.get(5)!= null)
                    {
                        sharedPreferences = getActivity().getSharedPreferences("MyData", mcontext.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        editor.putBoolean("MyProfile", resItem.DL.get(5).DB.get(0));
                        editor.commit();
                    }

                    sharedPreferences = getActivity().getSharedPreferences("MyData", mcontext.MODE_PRIVATE);
                    String start_DateTime = sharedPreferences.getString("start_DateTime", "");
                    String ss = "";
                    if (!start_DateTime.equals("")){ss = start_DateTime.substring(0, 10);}


                    // The empty branch skips the rebuild when one has already happened today.
                    // Everything below runs at most once per date, because start_DateTime is
                    // rewritten with today's time at the end.
                    if ((!ss.equals("")) && ss.equals(getDate())){}
                    else
                    {
                        // Setting is_before_request here makes later same-day calls to
                        // ActionVideoInfoList send true.
                        if (setting.HomeList.get(1) != null) {
                            sharedPreferences = getActivity().getSharedPreferences("MyData", mcontext.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            editor.putBoolean("is_before_request", true);
                            editor.commit();


                            // Save HtmlCache
                            try {
                                // The in-memory HTML cache is emptied and its JSON form is stored
                                // under HtmlCache, so the saved copy is reset with each daily
                                // rebuild.
                                if (setting.map_HtmlCache != null && setting.map_HtmlCache.size() > 0) {
                                    setting.map_HtmlCache.clear();
                                }
                                String str_map_HtmlCache = "";
                                ObjectMapper mapper = new ObjectMapper();
                                try {
                                    str_map_HtmlCache = mapper.writeValueAsString(setting.map_HtmlCache);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                sharedPreferences = getActivity().getSharedPreferences("MyData", mcontext.MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                editor.putString("HtmlCache", str_map_HtmlCache);
                                editor.commit();

                            } catch (Exception e) {}



                            // Both ad queues are emptied so the rebuild does not keep items from
                            // the previous day.
                            if (setting.advertizeSubgroupList != null && setting.advertizeSubgroupList.size() > 0) {
                                setting.advertizeSubgroupList.clear();
                            }
                            if (setting.advertizeSubgroupListLockScreen != null && setting.advertizeSubgroupListLockScreen.size() > 0) {
                                setting.advertizeSubgroupListLockScreen.clear();
                            }


                            ArrayList<AndroidDataItems> list1_Monetary = new ArrayList<>();
                            ArrayList<AndroidDataItems> list1_free = new ArrayList<>();
                            // If the response never supplied batch sizes, 5 free and 2 paid ads
                            // make up each round.
                            int freeCount = Integer.parseInt(sharedPreferences.getString("free_percentage", "5"));
                            int moneyCount = Integer.parseInt(sharedPreferences.getString("money_percentage", "2"));
                            int Index = 0;

                            // Shuffle the array list to randomize the order of the elements
                            Collections.shuffle(setting.HomeList.get(1).DL);

                            //split list for free and money
                            for (AndroidDataItems item :setting.HomeList.get(1).DL)
                            {
                                // Boolean 7 of each ad decides its group: true goes to the free
                                // list and false to the paid list.
                                if (item.DB.get(7)) {list1_free.add(item);}
                                else if (!item.DB.get(7)){list1_Monetary.add(item);}
                            }

                            //divide
                            if (sharedPreferences.getString("first_show_money_or_free", "1").equals("1"))
                            {
                                //first free then mony
                                do {
                                    // Each round moves up to freeCount free ads and then up to
                                    // moneyCount paid ads from the heads of their lists. For
                                    // example, with 5 and 2, and 12 free and 3 paid ads, the
                                    // rounds add 5+2, 5+1 and then 2+0. The loop ends when every
                                    // group with a positive count is used up, and a body with both
                                    // counts zero runs once and adds nothing.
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
                            }
                            else
                            {
                              //first mony then free
                                do {
                                    // Same rounds as above with the paid batch first.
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



                            Calendar cc = Calendar.getInstance();
                            int mHour = cc.get(Calendar.HOUR_OF_DAY);

                            // From the configured hour until midnight the whole queue goes to the
                            // lock screen at once and Index stays 0. Before that hour, only a
                            // first share is taken and a delay between updates is computed.
                            if ( mHour>=Integer.parseInt(sharedPreferences.getString("HowTotalInTime","20")) &&  mHour<=23 )
                            {
                                // This copies the list, so later changes to one do not show in
                                // the other.
                                setting.advertizeSubgroupListLockScreen = new ArrayList<AndroidDataItems>(setting.advertizeSubgroupList);
                            }
                            else {
                                //calc delay
                                int hours = Integer.parseInt(sharedPreferences.getString("HowTotalInTime", "20")) - mHour;
                                int hours_minutes = hours * 60;
                                int hours_seconds = hours_minutes * 60;
                                // Seconds until the configured hour, divided by Parts in integer
                                // arithmetic, then turned into milliseconds. For example, at 14
                                // with hour 20 and Parts 4, this gives 6 hours, 21600 seconds,
                                // 5400 per part and 5400000 ms. DelayForUpdate stores it as text
                                // such as "5400000.0".
                                float ds = (hours_seconds / (sharedPreferences.getInt("Parts", 1)))*1000;

                                sharedPreferences = getActivity().getSharedPreferences("MyData", mcontext.MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                editor.putString("DelayForUpdate", ds + "");
                                editor.commit();


                                //calc count items
                                int adv_count = setting.advertizeSubgroupList.size();
                                // For example, 10 queued ads and Parts 4 give 2. The loop below
                                // runs while i is at most that count and within the list, so it
                                // copies items 0 to 2 and leaves i at 3.
                                int lockscreen_adv_count = adv_count / sharedPreferences.getInt("Parts", 1);

                                //fill list
                                int i;
                                for (i = 0; i<=lockscreen_adv_count && i < adv_count; i++) {
                                    setting.advertizeSubgroupListLockScreen.add(setting.advertizeSubgroupList.get(i));
                                }
                                // Index is the position in the full queue of the first ad not yet
                                // given to the lock screen. It is saved as LastIndex.
                                Index = i;
                            }

                            sharedPreferences = getActivity().getSharedPreferences("MyData", mcontext.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            Gson gson = new Gson();
                            // get_score holds the whole interleaved queue and get_score2 holds the
                            // lock-screen share, both as Gson JSON.
                            String json = gson.toJson(setting.advertizeSubgroupList);
                            editor.putString("get_score", json);
                            editor.commit();


                            sharedPreferences = getActivity().getSharedPreferences("MyData", mcontext.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            Gson gson2 = new Gson();
                            String json2 = gson2.toJson(setting.advertizeSubgroupListLockScreen);
                            editor.putString("get_score2", json2);
                            // LastIndex, LastCount 1 and Index "-1" restart the progress values
                            // saved with the new queues. start_DateTime marks today's rebuild as
                            // done.
                            editor.putInt("LastIndex", Index);
                            editor.putInt("LastCount", 1);
                            editor.putString("Index", "-1");
                            editor.putString("start_DateTime", getDateTime());
                            // Falls back to 20:00 today if the response never supplied
                            // LastTimeTogetAllAdv.
                            String lastTimeTogetAllAdv = sharedPreferences.getString("LastTimeTogetAllAdv", getDate() + " 20:00:00");
                            editor.putString("End_DateTime", lastTimeTogetAllAdv);

                            editor.commit();


                            String hashcode, imageName;

                            // download each image, or download it again when its hash no longer matches
                            for (AndroidDataItems item : setting.advertizeSubgroupListLockScreen) {
                                // Each image is saved in the hidden root folder under the last
                                // path segment of its URL, so two URLs ending in the same name
                                // share one file.
                                imageName = item.DS.get(4).substring(item.DS.get(4).lastIndexOf("/") + 1);

                                File imageFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName);

                                // Missing files are fetched in the background. The download
                                // listeners are empty, so the outcome of a download is not acted
                                // on here.
                                if (!imageFile.exists()) {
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

                                    // For an existing file, the whole file is read and hashed. The
                                    // result is compared with the expected hash in DS[22], and a
                                    // mismatch downloads the URL again to the same file name. A
                                    // null expected hash leaves the file as it is.
                                    int size = (int) imageFile.length();
                                    byte[] bytes = new byte[size];
                                    try {
                                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(imageFile));
                                        buf.read(bytes, 0, bytes.length);
                                        buf.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }


                                    hashcode = ImagehashCode.GenerateHash(bytes);
                                    if (item.DS.get(22) != null && !hashcode.equals(item.DS.get(22))) {
                                        AndroidNetworking.download(item.DS.get(4), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName)
                                                .setTag("downloadTest")
                                                .setPriority(Priority.MEDIUM)
                                                .build().setDownloadProgressListener(new DownloadProgressListener() {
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


                                //image 2//===================================
                                imageName = item.DS.get(15).substring(item.DS.get(15).lastIndexOf("/") + 1);
                                // Second image: URL in DS[15], expected hash in DS[23], handled
                                // the same way as the first.
                                imageFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName);

                                if (!imageFile.exists()) {
                                    AndroidNetworking.download(item.DS.get(15), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName)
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

                                    int size = (int) imageFile.length();
                                    byte[] bytes = new byte[size];
                                    try {
                                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(imageFile));
                                        buf.read(bytes, 0, bytes.length);
                                        buf.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }


                                    hashcode = ImagehashCode.GenerateHash(bytes);
                                    if (item.DS.get(23) != null && !hashcode.equals(item.DS.get(23))) {
                                        AndroidNetworking.download(item.DS.get(15), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName)
                                                .setTag("downloadTest")
                                                .setPriority(Priority.MEDIUM)
                                                .build().setDownloadProgressListener(new DownloadProgressListener() {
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


                                //image 3//===================================
                                imageName = item.DS.get(17).substring(item.DS.get(17).lastIndexOf("/") + 1);
                                // Third image: URL in DS[17], expected hash in DS[24], handled the
                                // same way as the first.
                                imageFile = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + imageName);

                                if (!imageFile.exists()) {
                                    AndroidNetworking.download(item.DS.get(17), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName)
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

                                    int size = (int) imageFile.length();
                                    byte[] bytes = new byte[size];
                                    try {
                                        BufferedInputStream buf = new BufferedInputStream(new FileInputStream(imageFile));
                                        buf.read(bytes, 0, bytes.length);
                                        buf.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }


                                    hashcode = ImagehashCode.GenerateHash(bytes);
                                    if (item.DS.get(24) != null && !hashcode.equals(item.DS.get(24))) {
                                        AndroidNetworking.download(item.DS.get(17), Environment.getExternalStorageDirectory() + File.separator + ".WizLock", imageName)
                                                .setTag("downloadTest")
                                                .setPriority(Priority.MEDIUM)
                                                .build().setDownloadProgressListener(new DownloadProgressListener() {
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


                            }//for


                            // Starts the notifyDeleteImage service after the downloads are queued,
                            // not after they finish. Any exception from starting it is ignored.
                            Intent intent = new Intent(getActivity(), notifyDeleteImage.class);
                            try{getActivity().startService(intent);}
                            catch (Exception e){}


                        }
                    }
                }
                break;


            // Load more services
            case DBProvider.RequestType_AdvertisementList:

                // Load-more response: services from entry 3 are appended to the existing list
                // without clearing it.
                if (resItem.R == AndroidDataItems.RESULT_TRUE)
                {


                    for (AndroidDataItems item : resItem.DL.get(3).DL) { setting.serviceSubgroupList.add(item); }
                    // Tells the adapter that the shared list changed, so the grid shows the
                    // appended items.
                    services_use_adapter.notifyDataSetChanged();
                }
                break;
        }
        }
        // show error message
        else if (resItem != null && NetworkManager.isConnected(getActivity()))
        {
            // Shows the server's message text from RS. A null response shows nothing, and so does
            // an offline device.
            SyraVo.simpleMessageBox(resItem.RS, getActivity());
        }

    }
    /**
     * Current local time as "yyyy-MM-dd HH:mm:ss". Its first ten characters match getDate, and the
     * daily checks rely on that.
     */
    private String getDateTime() { DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); Date date = new Date(); return dateFormat.format(date); }
    /**
     * Current local date as "yyyy-MM-dd", used for the daily comparisons and to build
     * LastTimeTogetAllAdv.
     */
    private String getDate() { DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); Date date = new Date(); return dateFormat.format(date); }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the labels when returning to the screen, but only after InitializGroup has
        // bound them. It reuses the preferences handle opened earlier, which onCreateView sets
        // before any binding.
        if (tv_score != null) {

            String score = sharedPreferences.getString("score", "0");
            String price = sharedPreferences.getString("price", "0");


            tv_score.setText(score);
            String prices = price.replace("ریال", "").replace("معادل", "");
            tv_price.setText(prices);
        }
    }

}
