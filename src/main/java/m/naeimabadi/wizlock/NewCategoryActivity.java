/*
 * Lists all categories in a single-column RecyclerView filled from a web-service reply. onCreate
 * registers the activity in setting.mc, applies the language, empties the shared subgroup list,
 * wires the views and then sends request 110. Replies come back through the onHttpRequestAsync
 * callbacks: beforeRequestSended opens a progress dialog, and requestFinished closes it, stores
 * the reply and its nested subgroups in lists on setting, and attaches the adapter. The same
 * callbacks also handle category follow replies.
 */
package m.naeimabadi.wizlock;

import Connection.NetworkManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import syraVo.SyraVo;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import m.naeimabadi.wizlock.Adapter.CategoryAllAdapter;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

public class NewCategoryActivity extends AppCompatActivity implements onHttpRequestAsync {
    ImageView iv_back;
    RecyclerView list_RecyclerView;
    GridLayoutManager mGridLayoutManager;
    AnimationDrawable myAnimation;
    CategoryAllAdapter categoryAllAdapter;
    ScaleInAnimationAdapter newFreeSubVideoListslideInLeftAnimationAdapter;
    WebServiceConnector ws = null;
    Context mcontext, context;
    ProgressDialog dialog;
    /**
     * Chooses between the first load, which shows the dialog, fills the lists and attaches the
     * adapter, and append mode, which adds a reply under an existing subgroup.
     */
    Boolean isLoadMore = false;
    int grid_count = 1;
    boolean isVisited = false;

    ImageView iv_sort_One, iv_sort_Two;

    private SharedPreferences sharedPreferences = null;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Points setting.mc back at this activity when it returns to the foreground.
        setting.mc=this ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_category);
        mcontext = this;
        setting.mc=this ;
        setting.setLanguage(this);
        // The subgroup list lives on setting, not on this activity, so without clearing it a
        // reopened screen would add its subgroups to those from the previous visit.
        if (setting.categoryallSubgroupList != null && setting.categoryallSubgroupList.size() > 0)
            setting.categoryallSubgroupList.clear();
        InitializGroup();


    }

    private void InitializGroup() {
        iv_back = (ImageView) findViewById(R.id.button_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        list_RecyclerView = (RecyclerView) findViewById(R.id.categoryall_List);
        list_RecyclerView.setHasFixedSize(true);
        final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        list_RecyclerView.setRecycledViewPool(recycledViewPool);
        // A span count of 1 makes the grid a single-column list.
        mGridLayoutManager = new GridLayoutManager(mcontext, 1);
        list_RecyclerView.setLayoutManager(mGridLayoutManager);
        ActionAllCatigoryInfoList();

    }

    private void ActionAllCatigoryInfoList() {
        AndroidDataItems param = DBProvider.GetRequestObject(110, null);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }

    private void ActionLoadMore() {
        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add("free");
        data.DS.add("");
        data.DI = new ArrayList<Long>();
        data.DI.add(0L);
        data.DI.add(setting.advertizeLoadMorepageIndex);
        data.DB = new ArrayList<Boolean>();
        data.DB.add(false);
        AndroidDataItems param = DBProvider.GetRequestObject(121, data);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
        // The page index sent in the second DI slot is bumped only after dispatch, so a value of 3
        // requests page 3 and leaves 4 for the next call.
        setting.advertizeLoadMorepageIndex++;
    }

    //AddToFavoriteList
    public void ActionAddToFavorite(String id, boolean follow) {
        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add(id);

        data.DB = new ArrayList<Boolean>();
        data.DB.add(follow); //Add or Remove

        // The reply is matched in requestFinished by RequestType_CategoryFollow, where a true
        // result shows the server's RS message in a toast.
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_CategoryFollow, data);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }

    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {
        // Id is cast to int so it can be switched on; only request 110 opens a dialog, and only on
        // the first load.
        switch ((int) reqItem.Id) {
            case 110:
                if (!isLoadMore)
                    dialog = CustomProgressDialog.Ready(this, ws);
                break;
        }

    }

    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {

        switch ((int) reqItem.Id) {
            case 110:
                // Dismissal comes before the result check, so the dialog also closes on a failed
                // or null reply; the isLoadMore test mirrors beforeRequestSended, so only a dialog
                // that was opened gets dismissed.
                if (!isLoadMore)
                    dialog.dismiss();
                break;
        }

        // A reply counts as success unless it is null or RESULT_FALSE; a failed reply shows its RS
        // message only when the device reports a connection, and a null reply shows nothing.
        if (resItem != null && resItem.R != AndroidDataItems.RESULT_FALSE) {
            switch ((int) reqItem.Id) {

                case DBProvider.RequestType_CategoryFollow:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        Toast.makeText(mcontext, resItem.RS, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 110:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        if (!isLoadMore) {
                            setting.categoryallList.add(resItem);
                            if (resItem.DL != null && resItem.DL.size() > 0 && resItem.DL.get(0) != null) {
                                // Only the children of the first DL entry are flattened into the
                                // subgroup list; for example, a first entry holding four children
                                // adds four items.
                                if (resItem.DL.get(0).DL != null && resItem.DL.get(0).DL.size() > 0) {
                                    for (AndroidDataItems item : resItem.DL.get(0).DL) {
                                        setting.categoryallSubgroupList.add(item);
                                    }

                                }
                            }
                            list_RecyclerView.setAdapter(categoryAllAdapter);
                        } else {
                            if (resItem.DL != null && resItem.DL.size() > 0) {
                                // Append mode needs at least three subgroup entries, since get(2)
                                // throws otherwise; the whole reply becomes one more child of the
                                // third entry.
                                setting.categoryallSubgroupList.get(2).DL.add(resItem);

                            }
                        }
                    }
                    break;
            }
        } else if (resItem != null && NetworkManager.isConnected(this) == true) {
            SyraVo.simpleMessageBox(resItem.RS, this);
        }
    }
}
