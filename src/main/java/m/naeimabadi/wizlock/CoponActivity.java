/*
 * Lists the user's coupons one page at a time. onCreate resets the shared setting.coponList and
 * page counter, then asks for the first page. Each later page is requested when CoponAdapter's
 * load-more callback calls ActionCoponList. requestFinished appends each page, tells the adapter
 * whether to keep paging, and toggles the empty message. Only requests made while isLoadMore is
 * false show the blocking dialog.
 */
package m.naeimabadi.wizlock;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import Connection.NetworkManager;
import m.naeimabadi.wizlock.Adapter.CoponAdapter;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import syraVo.SyraVo;

/**
 * The user's coupons (request 124, page by page into setting.coponList), listed by CoponAdapter,
 * whose rows open the coupon's detail dialog.
 */
public class CoponActivity extends AppCompatActivity implements onHttpRequestAsync {

    RecyclerView list;
    CoponAdapter coponAdapter;
    TextView tv_message;
    ProgressDialog dialog;
    WebServiceConnector ws;
    boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copon);
        MyApplication.getInstance().trackScreenView("CoponActivity");
        setting.mc = this;
        // The list and page index live in setting and outlive this screen, so they are reset here.
        // Otherwise a reopened screen would append to old rows and start from a later page.
        setting.coponList.clear();
        setting.coponLoadMorepageIndex = 1;
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        tv_message = (TextView) findViewById(R.id.show_message);
        list = (RecyclerView) findViewById(R.id.copon_List);
        list.setLayoutManager(new LinearLayoutManager(this));
        coponAdapter = new CoponAdapter(this, this, 1, list, this);
        coponAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // This flag is not set back to false, so after the first load-more no later
                // request here opens the dialog.
                isLoadMore = true;
                ActionCoponList();
            }
        });
        ActionCoponList();
    }

    private void ActionCoponList() {
        AndroidDataItems data = new AndroidDataItems();
        data.DI = new ArrayList<>();
        // DI[0] is always 0 and DI[1] carries the page number.
        data.DI.add(0L);
        // Post-increment sends the current page and readies the next: the first call sends 1 and
        // leaves 2.
        data.DI.add(setting.coponLoadMorepageIndex++);
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_GetMyCoponList, data);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }

    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {
        if (!isLoadMore) {
            dialog = CustomProgressDialog.Ready(this, ws);
        }
    }

    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // A failed reply leaves the list as it is. Its message is shown only when a reply arrived
        // and the device is online, so offline failures pass silently.
        if (resItem == null || resItem.R != AndroidDataItems.RESULT_TRUE) {
            if (resItem != null && NetworkManager.isConnected(this)) {
                SyraVo.simpleMessageBox(resItem.RS, this);
            }
            return;
        }
        setting.coponList.addAll(resItem.DL);
        // More pages are expected only when DB[0] is true; a missing or empty DB ends paging.
        setting.coponLoadMore = resItem.DB != null && !resItem.DB.isEmpty() && resItem.DB.get(0);
        // An empty page stops paging even if DB[0] said more, so the adapter cannot keep
        // requesting blank pages.
        if (resItem.DL.isEmpty() || !setting.coponLoadMore) {
            coponAdapter.setLoading();
        } else {
            coponAdapter.setLoaded();
        }
        // The adapter is attached only after the first successful page; later pages just refresh
        // it.
        if (list.getAdapter() == null) {
            list.setAdapter(coponAdapter);
        } else {
            coponAdapter.notifyDataSetChanged();
        }
        // The message appears only when no coupon has arrived on any page.
        tv_message.setVisibility(setting.coponList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
