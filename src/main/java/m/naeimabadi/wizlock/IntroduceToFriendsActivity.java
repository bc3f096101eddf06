/*
 * Lets the user submit an invitation code to a web service and stores the score and price the
 * service returns. The send button calls ActionHistoryInfoList, which sends nothing when the
 * trimmed code is empty. WebServiceConnector then calls beforeRequestSended, which shows a
 * progress dialog, and requestFinished, which dismisses it. On RESULT_TRUE the first two DS values
 * are saved as "score" and "price" in the "MyData" preferences and the server message is shown. On
 * failure while online, MainMessagesDialog shows the server message. onResume clears the shared
 * "IN_LOCKACTIVITY" flag and moves the task to the background whenever that flag was set.
 */
package m.naeimabadi.wizlock;

import Connection.NetworkManager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import syraVo.SyraVo;

import java.util.ArrayList;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

public class IntroduceToFriendsActivity extends AppCompatActivity implements onHttpRequestAsync {
    ImageView iv_back;
    ProgressDialog dialog;
    Context mcontext;
    LinearLayout btn_send;
    EditText et_code;
    TextView tv;
    WebServiceConnector ws = null;
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_to_friends);
        // mcontext is later cast to Activity for the progress dialog and the message box.
        mcontext=this;
        MyApplication.getInstance().trackScreenView("IntroduceToFriendsActivity");
        initialize();
    }
    @Override
    protected void onResume(){
        super.onResume();
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        boolean IN_LockActivity = sharedPreferences.getBoolean("IN_LOCKACTIVITY", false);
        if(IN_LockActivity){
            // The flag is cleared before the task moves back, so the next resume does not repeat
            // the move.
            editor = sharedPreferences.edit();
            editor.putBoolean("IN_LOCKACTIVITY", false);
            editor.commit();
            this.moveTaskToBack(true);
        }
    }
    private void initialize() {
       try {
           iv_back = (ImageView) findViewById(R.id.button_back);
           iv_back.setOnClickListener(new View.OnClickListener() {

               @Override
               public void onClick(View v) {
                   IntroduceToFriendsActivity.this.finish();
                   IntroduceToFriendsActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
               }
           });
           et_code = (EditText) findViewById(R.id.code);

           btn_send = (LinearLayout) findViewById(R.id.send);
           btn_send.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   ActionHistoryInfoList();
               }

           });

       }catch (Exception e){

       }
    }

    private void ActionHistoryInfoList() {
        // Only the emptiness check uses the trimmed text; the code itself is sent as typed, so "
        // AB12 " goes out with its spaces.
        if (!et_code.getText().toString().trim().equals("")) {
            String Code=et_code.getText().toString();
            // A separate screen-view event is recorded for each code that is actually sent.
            MyApplication.getInstance().trackScreenView("IntroduceToFriendsActivity using");
            AndroidDataItems data = new AndroidDataItems();
            data.DS = new ArrayList<>();
            data.DS.add(Code);
            AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_InvitFriend, data);
            ws = new WebServiceConnector(param, this);
            ws.execute(param);
        }
    }
    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {
       // This screen sends only invitation requests, so every request shows the progress dialog.
       dialog= CustomProgressDialog.Ready((Activity) mcontext, ws);
    }

    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {
       // The dialog is dismissed before any result handling, whether the request succeeded or
       // failed.
       dialog.dismiss();
        if (resItem != null && resItem.R != AndroidDataItems.RESULT_FALSE) {
            switch ((int) reqItem.Id) {
                case DBProvider.RequestType_InvitFriend:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        // The response must carry at least two DS entries, since index 0 is saved
                        // as "score" and index 1 as "price". commit() writes them synchronously
                        // before the message is shown.
                        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                        editor=sharedPreferences.edit();
                        editor.putString("score", resItem.DS.get(0).toString());
                        editor.putString("price", resItem.DS.get(1).toString());
                        editor.commit();
                        // The server's RS text is shown as the success message.
                        SyraVo.simpleMessageBox(resItem.RS, (Activity)this.mcontext);
                    }
                    break;
                 default:
                    break;
            }

        } else {
            // A null response, or any failure while offline, shows nothing beyond the dialog
            // dismissal above.
            if (resItem != null && NetworkManager.isConnected(mcontext)) {
                MainMessagesDialog("\u062a\u0648\u062c\u0647", "\u0628\u0627\u0634\u0647", resItem.RS);
            }
        }
    }
    /**
     * Non-cancelable dialog with a title, a message and a single button labelled ButtomOne that
     * only dismisses it.
     */
    public void MainMessagesDialog(String MainTitle,String ButtomOne,String Message){
        final Dialog dialog = new Dialog(this);
        try{
            // requestWindowFeature must come before setContentView, which is why it runs first and
            // any exception is only printed.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }catch (Exception e){
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_register_dialog);

        dialog.show();
        TextView MTitle=(TextView)dialog.findViewById(R.id.Title);
        MTitle.setText(MainTitle);
        TextView Title=(TextView)dialog.findViewById(R.id.txt_dia);
        TextView ok=(TextView)dialog.findViewById(R.id.oktext);
        ok.setText(ButtomOne);
        Title.setText(Message);

        // The second button is hidden, which leaves a single choice.
        LinearLayout start=(LinearLayout)dialog.findViewById(R.id.linearLayout_no);
        start.setVisibility(View.GONE);

        LinearLayout dontExit=(LinearLayout)dialog.findViewById(R.id.linearLayout_yes);
        dontExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


}
