/*
 * Lists advertisements near the device's position in a single-column list, sharing state through
 * static fields on setting: the item list, the page index and the current activity. onResume calls
 * myLoc, which handles the lock-activity flag and then, if GPS is on and the shared list is empty,
 * fetches through ActionVideoInfoList; if GPS is off it shows a dialog that cannot be dismissed
 * without choosing settings or leaving. ActionVideoInfoList reads coordinates from GPSTracker,
 * sends an AdvertisementList request carrying the position and page index, and then advances the
 * index. requestFinished replaces setting.locationList with the returned DL items and attaches the
 * adapter that displays them. onCreate empties the list first, so each new instance fetches again.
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
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syraVo.SyraVo;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import m.naeimabadi.wizlock.Adapter.LocationAdapter;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

public class LocationAdvertizActivity extends AppCompatActivity implements onHttpRequestAsync {

    RecyclerView list_RecyclerView;
    LocationAdapter locationAdapter;
    Context mcontext;
    WebServiceConnector ws = null;
    ProgressDialog dialog;
    GridLayoutManager mGridLayoutManager;
    Boolean isLoadMore = false;


    ScaleInAnimationAdapter newFreeSubVideoListslideInLeftAnimationAdapter;
    ImageView iv_refresh;
    ImageView iv_back;
    ImageView iv_sort_One;
    ImageView iv_sort_Two;
    TextView tv_no_adv;


    View Free_view;
    AnimationDrawable myAnimation;
    int grid_count = 1;
    boolean isVisited = false;

    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;
    Dialog dialogLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_advertiz);
        // Emptying the shared list here is what makes myLoc in the following onResume request
        // fresh data.
        if (setting.locationList != null && setting.locationList.size() > 0)
            setting.locationList.clear();
        // The static setting.mc is pointed at this instance; onRestart sets it again when the
        // activity comes back.
        setting.mc = this;
        mcontext = this;
        InitializGroup();

    }


    private void InitializGroup() {

        // Page numbering starts at 1 for each new instance because the index lives in shared
        // static state.
        setting.locationLoadMorepageIndex = 1;

        //----------Initialize View---------------//
        iv_refresh = (ImageView) findViewById(R.id.button_refresh);
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isGPSEnabled(mcontext)) {
                    // A refresh restarts at page 1, so the server is asked for the first page
                    // again instead of the next one.
                    setting.locationLoadMorepageIndex = 1;
                    ActionVideoInfoList();
                } else
                    GpsnotActive();
            }
        });
        iv_back = (ImageView) findViewById(R.id.button_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        tv_no_adv = (TextView) findViewById(R.id.textview_noadv);


        list_RecyclerView = (RecyclerView) findViewById(R.id.location_List);
        list_RecyclerView.setHasFixedSize(true);

        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        list_RecyclerView.setRecycledViewPool(recycledViewPool);
        //---------------Initialize gridview & adapter---------//
        mGridLayoutManager = new GridLayoutManager(mcontext, 1);
        list_RecyclerView.setLayoutManager(mGridLayoutManager);
        // The adapter is created here but attached to the list only in requestFinished, after data
        // has arrived.
        locationAdapter = new LocationAdapter(this,(Activity) mcontext, 1, list_RecyclerView);

    }

    /**
     * Only the GPS provider is checked, so a device with network-only location counts as disabled.
     */
    public boolean isGPSEnabled(Context mContext) {
        LocationManager lm = (LocationManager) mContext.
                getSystemService(Context.LOCATION_SERVICE);
        return lm
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /*****************************************************
     * request the advertisement list for the current location
     *****************************************************/
    private void ActionVideoInfoList() {
        try {
            GPSTracker gps = new GPSTracker(this);
            double latitude = gps.getLatitude();
            double longt = gps.getLongitude();




            // When the tracker reports no usable location, the enable-location dialog is shown
            // instead of sending a request.
            if (gps.canGetLocation()) {

                double latitude1 = gps.getLatitude();
                double longt1 = gps.getLongitude();


                AndroidDataItems data = new AndroidDataItems();

                // Request layout: DS holds "position", latitude and longitude as strings; DI holds
                // 0 and then the page index.
                data.DS = new ArrayList<String>();
                data.DS.add("position");
                data.DS.add("" + latitude1);
                data.DS.add("" + longt1);
                data.DI = new ArrayList<Long>();
                data.DI.add((long) 0);
                data.DI.add(setting.locationLoadMorepageIndex);


                AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementList, data);
                ws = new WebServiceConnector(param, this);
                ws.execute(param);
                // The index is advanced after sending, so starting from 1 this request asks for
                // page 1 and leaves 2 for the next call.
                setting.locationLoadMorepageIndex++;
            } else {
                GpsnotActive();
            }
        }catch (Exception e){
            e.printStackTrace();
            tv_no_adv.setVisibility(View.VISIBLE);
        }
    }

    /*****************************************************
     * request the next page of free items
     *****************************************************/
    private void ActionLoadMore() {

        // Builds a "free" request with an empty second string, the page index and a single false
        // flag; unlike the location request it carries no coordinates, and it also advances the
        // shared page index.
        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add("free");
        data.DS.add("");
        data.DI = new ArrayList<Long>();
        data.DI.add((long) 0);
        data.DI.add(setting.locationLoadMorepageIndex);
        data.DB = new ArrayList<Boolean>();
        data.DB.add(false);

        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_AdvertisementList, data);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
        setting.locationLoadMorepageIndex++;
    }

    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {
        // The progress dialog is tied to the same condition that requestFinished uses to dismiss
        // it, so each shown dialog is matched by a dismiss.
        if (reqItem.Id == DBProvider.RequestType_AdvertisementList && !isLoadMore)
            dialog = CustomProgressDialog.Ready((Activity) mcontext, ws);
    }

    @Override
    public void requestFinished(AndroidDataItems reqItem,
                                AndroidDataItems resItem) {

        if (reqItem.Id == DBProvider.RequestType_AdvertisementList && !isLoadMore)
            dialog.dismiss();

        if (resItem != null && resItem.R != AndroidDataItems.RESULT_FALSE) {
            switch ((int) reqItem.Id) {

                case DBProvider.RequestType_AdvertisementList:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        // A non-empty DL replaces the previous items; an empty one shows the
                        // no-ads text and leaves the old items in the list.
                        if(resItem!=null && resItem.DL.size() > 0){
                            setting.locationList.clear();
                            tv_no_adv.setVisibility(View.GONE);
                        }
                        else{
                            tv_no_adv.setVisibility(View.VISIBLE);
                        }

                        // Items are copied into the shared list that the adapter reads, and
                        // setting the adapter again makes the list rebind to them.
                        if(!isLoadMore){
                            for (AndroidDataItems item : resItem.DL) {
                                setting.locationList.add(item);
                            }
                            list_RecyclerView.setAdapter(locationAdapter);
                        }
                    }
                    break;
            }

        } else if (resItem != null) {
            if (NetworkManager.isConnected(mcontext)) {
                SyraVo.simpleMessageBox(resItem.RS, (Activity) mcontext);
            }
        }
        else
            tv_no_adv.setVisibility(View.VISIBLE);
    }

    /**
     * show a dialog asking the user to enable location
     */
    protected void GpsnotActive() {
        // A new dialog is built on every call; it is not cancelable, so the user must choose
        // settings or leave.
        dialogLocation = new Dialog(this);
        try {
            dialogLocation.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dialogLocation.setCancelable(false);
        dialogLocation.setContentView(R.layout.custom_location_dialog);
        dialogLocation.show();
        TextView txt_dia = (TextView) dialogLocation.findViewById(R.id.txt_dia);
        txt_dia.setText("برای استفاده و اطلاع از محتوای منطقه خود باید موقعیت خود را فعال کنید.");
        LinearLayout retry = (LinearLayout) dialogLocation
                .findViewById(R.id.linearLayout_yes);
        retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the general settings screen; on return onResume runs myLoc again and
                // re-checks GPS.
                startActivityForResult(new Intent(
                        Settings.ACTION_SETTINGS), 0);
                dialogLocation.dismiss();
            }
        });

        LinearLayout exit = (LinearLayout) dialogLocation
                .findViewById(R.id.linearLayout_no);
        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving finishes the activity with the same slide-back animation as the back
                // button.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                dialogLocation.dismiss();
            }
        });
    }

    @Override
    protected void  onRestart() {
        super.onRestart();
        // Re-points the static activity reference at this instance when it comes back into view.
        setting.mc =this;
    }
    @Override
    protected void onResume() {
        super.onResume();

        myLoc();
    }

    /**
     * The lock-activity flag is handled first; even after moving the task back, the GPS check and
     * possible fetch still run.
     */
    public void myLoc() {
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("IN_LOCKACTIVITY", false)) {
            editor = sharedPreferences.edit();
            editor.putBoolean("IN_LOCKACTIVITY", false);
            editor.commit();
            moveTaskToBack(true);

        }
        if (isGPSEnabled(mcontext)) {
            // Fetching only when the list is empty means resuming with items already loaded does
            // not reload them.
            if (setting.locationList == null || setting.locationList.size() <= 0)
                ActionVideoInfoList();


        } else {
            GpsnotActive();
        }
    }

}
