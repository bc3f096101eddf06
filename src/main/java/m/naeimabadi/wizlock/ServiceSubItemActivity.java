/*
 * Lists the sub-services of one service and lets the user spend credit on one of them, using a web
 * service for both steps. onCreate empties the shared setting.SubServiceList and reads the service
 * code, name and stored score. initialize then builds a one-column grid and sends a GetServiceList
 * request. WebServiceConnector calls back beforeRequestSended, which shows a progress dialog, and
 * then requestFinished, which either fills the shared list and attaches the adapter or, for
 * UseService, saves the returned score and price. Both requests share the ws and dialog fields, so
 * each new request replaces the previous connector and progress dialog.
 */
package m.naeimabadi.wizlock;

import Connection.NetworkManager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import syraVo.SyraVo;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import m.naeimabadi.wizlock.Adapter.Service_SubItemAdapter;
import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

public class ServiceSubItemActivity extends AppCompatActivity implements onHttpRequestAsync{
    WebServiceConnector ws=null;
    GridLayoutManager mGridLayoutManager;
    RecyclerView list_RecyclerView;
    Service_SubItemAdapter service_subItemAdapter;
    /**
     * Starts false and is read only in requestFinished, where list results are added only while it
     * is still false.
     */
    Boolean isLoadMore=false;
    /**
     * A count of 1 gives a single-column grid; the same count is passed to the adapter.
     */
    int grid_count=1;
    ProgressDialog dialog;
    AnimationDrawable myAnimation;
    View Free_view;
    TextView tv_actionbar_title;
    TextView tv_score;
    String score;
    String service_name;
    String srvice_code;
    ScaleInAnimationAdapter newFreeSubVideoListslideInLeftAnimationAdapter;
    Context mcontext;
    boolean isVisited=false;
    ImageView iv_sort_One;
    ImageView iv_sort_Two;
    ImageView iv_back;
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor=null;

    protected void onRestart() {
        super.onRestart();
        setting.mc=this;
    }

    @Override
    protected void onResume() {

        super.onResume();
        sharedPreferences = getSharedPreferences( "MyData", Context.MODE_PRIVATE);

        // A set IN_LOCKACTIVITY flag is cleared and committed before moveTaskToBack, so the next
        // resume does not send the task to the background again.
        if(sharedPreferences.getBoolean("IN_LOCKACTIVITY",false) ==true) {

            editor = sharedPreferences.edit();
            editor.putBoolean("IN_LOCKACTIVITY",false);
            editor.commit();
            moveTaskToBack(true);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_sub_item);
        setting.mc=this;
        mcontext=this;
        // The list lives in the shared setting class and outlives this activity, so it is emptied
        // here; otherwise items from a previously opened service would stay in front of the new
        // ones added in requestFinished.
        if(setting.SubServiceList!=null)
        {
            if(setting.SubServiceList.size()>0)
            {
                setting.SubServiceList.clear();
            }
        }
        // The launching intent must carry extras: getExtras returns null when there are none, and
        // the next line would then throw.
        Bundle extra=getIntent().getExtras();
        srvice_code=extra.getString("srvice_code");
        service_name=extra.getString("srvice_name");
        sharedPreferences= getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // When nothing is stored the score is "0", which ActionSubServiceUse treats as no credit.
        score=sharedPreferences.getString("score", "0");
        initialize();
    }
    public void initialize(){
        tv_actionbar_title=(TextView)findViewById(R.id.actionbar_title);
        tv_actionbar_title.setText(service_name);
        tv_score=(TextView)findViewById(R.id.textView_score);
        tv_score.setText(score);
        iv_back=(ImageView)findViewById(R.id.button_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        });

        list_RecyclerView=(RecyclerView)findViewById(R.id.subservice_List);

            list_RecyclerView.setHasFixedSize(true);
            list_RecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            mGridLayoutManager = new GridLayoutManager(mcontext,grid_count);
            list_RecyclerView.setLayoutManager(mGridLayoutManager);
            // The adapter is built now but attached only in requestFinished, after the items are
            // in the shared list.
            service_subItemAdapter = new Service_SubItemAdapter(this, (Activity) mcontext,grid_count, list_RecyclerView,this);

            ActionSubServiceInfoList();

    }

    /**
     * Sends a request whose only item is the service code; the answer arrives asynchronously in
     * requestFinished under RequestType_GetServiceList.
     */
    private void ActionSubServiceInfoList() {
        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add(srvice_code);
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_GetServiceList, data);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }


    public void ActionSubServiceUse(String subserviceId,String ServiceName){
        // The score is read again from preferences because a UseService answer may have changed it
        // since onCreate. The check is an exact string match: "0" opens the not-enough-credit
        // dialog, while "12" (or even "00") goes on to the confirmation dialog.
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        score=sharedPreferences.getString("score", "0");
        if(score.equals("0")){
            GotoCollectPageMessage();
        }
        else{
            buyService(subserviceId,ServiceName);
        }

    }
    public void GotoCollectPageMessage() {
        final Dialog dialog = new Dialog(this);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The dialog cannot be cancelled with back or an outside touch, so the user must pick one
        // of the two buttons.
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.custom_information_exit);
        dialog.show();
        TextView Title=(TextView)dialog.findViewById(R.id.Title);
        Title.setText("کسب ویز");
        TextView Title1=(TextView)dialog.findViewById(R.id.txt_dia);
        TextView ok=(TextView)dialog.findViewById(R.id.oktext);
        TextView cancel=(TextView)dialog.findViewById(R.id.textView2);
        ok.setText("افزایش ویز");
        cancel.setText("انصراف");
        Title1.setText("ویز شما کافی نیست.\n ویز خود را افزایش دهید تا بتوانید از این خدمت استفاده کنید.");

        LinearLayout Exit=(LinearLayout)dialog.findViewById(R.id.linearLayout_no);
        Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        LinearLayout dontExit=(LinearLayout)dialog.findViewById(R.id.linearLayout_yes);
        dontExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is only written here, and is set before this activity finishes.
                setting.dontHavePrice=true;
                finish();
                dialog.dismiss();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

            }
        });}
    /**
     * Below Honeycomb this uses the old text ClipboardManager; from Honeycomb on it puts a
     * plain-text ClipData on the clipboard. Both branches show the same toast.
     */
    @SuppressWarnings("deprecation")
    private void setClipboard(Context context, String text) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            Toast.makeText(ServiceSubItemActivity.this, "کد مورد نظر کپی گردید.", Toast.LENGTH_SHORT).show();
        }else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("کد مورد نظر کپی گردید.", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(ServiceSubItemActivity.this, "کد مورد نظر کپی گردید.", Toast.LENGTH_SHORT).show();
        }
    }

    protected void buyService(final String subserviceId, String servicename) {

        final Dialog dialog=new Dialog(this);
        try{
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The confirmation cannot be dismissed except through its yes or no buttons.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_subservice_dialog);
        dialog.show();
        TextView Title=(TextView)dialog.findViewById(R.id.Title);
        Title.setText(service_name);
        TextView Question=(TextView)dialog.findViewById(R.id.txt_dia);
        Question.setText("آیا برای استفاده از "+servicename +" اطمینان دارید؟");
        LinearLayout ok=(LinearLayout)dialog.findViewById(R.id.linearLayout_yes);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AndroidDataItems data = new AndroidDataItems();
                data.DS = new ArrayList<String>();
                data.DS.add(subserviceId);
                AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_UseService, data);
                // Assigning the shared ws field matters because beforeRequestSended passes ws to
                // the progress dialog, so that dialog is tied to this new request.
                ws = new WebServiceConnector(param, ServiceSubItemActivity.this);
                ws.execute(param);
                dialog.dismiss();
            }
        });
        LinearLayout cancel=(LinearLayout)dialog.findViewById(R.id.linearLayout_no);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

        @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {
        // The dialog is stored in the field so that requestFinished can dismiss it;
        // requestFinished calls dismiss on this field without a null check.
        dialog=CustomProgressDialog.Ready((Activity)mcontext,ws);

    }

    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {
        dialog.dismiss();
        // A request fails when there is no response or when it returns RESULT_FALSE. A message is
        // shown only when a response exists and the network is connected, so a null response
        // closes the progress dialog silently.
        if(resItem==null || (resItem!=null && resItem.R==AndroidDataItems.RESULT_FALSE)){
            if(resItem!=null && NetworkManager.isConnected(mcontext))
                SyraVo.simpleMessageBox(resItem.RS, (Activity) mcontext);
        }else{
            // The request Id tells which of the two requests this answer belongs to.
            switch ((int) reqItem.Id) {
                case DBProvider.RequestType_GetServiceList:
                        if(resItem.R==AndroidDataItems.RESULT_TRUE && !isLoadMore){
                            // Each returned item is appended to the shared list before the adapter
                            // is attached, so the adapter first sees the full list.
                            for(AndroidDataItems item:resItem.DL){
                                setting.SubServiceList.add(item);
                            }
                            list_RecyclerView.setAdapter(service_subItemAdapter);
                        }
                    break;
                case DBProvider.RequestType_UseService:
                    if(resItem.R==AndroidDataItems.RESULT_TRUE){
                    mcontext=this;

                    sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                    editor=sharedPreferences.edit();
                    // The first two strings in the answer are saved as score and price. For
                    // example, the strings "7" and "120" store score "7" and price "120", and the
                    // header then shows 7.
                    editor.putString("score", resItem.DS.get(0).toString());
                    editor.putString("price", resItem.DS.get(1).toString());
                    editor.commit();
                    tv_score.setText(resItem.DS.get(0).toString());
                    SyraVo.simpleMessageBox(resItem.RS, this);
                }
                    break;
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Finishes with the same slide animation as the on-screen back button.
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
