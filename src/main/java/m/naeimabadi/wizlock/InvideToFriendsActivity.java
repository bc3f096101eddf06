/*
 * Shows the user's referral code fetched from the server and lets them share a server-supplied
 * invite message through the system share chooser. onCreate inflates the layout, and initialize
 * wires the back and send buttons and then fires one GetMyShareCode request through
 * WebServiceConnector. beforeRequestSended opens a progress dialog, and requestFinished dismisses
 * it. On success, requestFinished puts the first DS entry in the code view and keeps the second in
 * Message, which the send button shares; an optional third entry shows how many invited friends
 * registered. onResume separately clears an IN_LOCKACTIVITY flag in preferences and, when the flag
 * was set, sends the task to the background.
 */
package m.naeimabadi.wizlock;

import Connection.NetworkManager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import syraVo.SyraVo;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

public class InvideToFriendsActivity extends AppCompatActivity implements onHttpRequestAsync {
    /**
     * Kept in a field so beforeRequestSended can hand the running connector to the progress
     * dialog.
     */
    WebServiceConnector ws = null;
    ProgressDialog dialog;
    Context mcontext;

    ImageView iv_back;
    TextView btn_send;
    TextView tv_code;
    TextView tv_message;
    TextView tv_totalFriendsRegisterd;

    String codes = "";
    /**
     * Empty until a successful response arrives, so tapping send before then shares an empty text.
     */
    String Message = "";
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invide_to_friends);
        mcontext = this;
        MyApplication.getInstance().trackScreenView("InvideToFriendsActivity");
        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // When the flag is set it is cleared with a synchronous commit before the task is
        // backgrounded, so the next resume does not repeat the move.
        if (sharedPreferences.getBoolean("IN_LOCKACTIVITY", false)) {
            editor = sharedPreferences.edit();
            editor.putBoolean("IN_LOCKACTIVITY", false);
            editor.commit();
            moveTaskToBack(true);
        }
    }

    private void initialize() {

        // Any exception here is swallowed, which can leave later views unbound and the request
        // unsent.
        try {
            iv_back = (ImageView) findViewById(R.id.button_back);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            });
            tv_totalFriendsRegisterd = (TextView) findViewById(R.id.totalFriendsRegisterd);
            tv_code = (TextView) findViewById(R.id.maincode);
            tv_message = (TextView) findViewById(R.id.textview_message);
            // Html.fromHtml turns the font tag into a span, so only the middle word is drawn in
            // red.
            String text = "کد معرف خود را برای دوستانتان ارسال کنید و <font color='red'>"+" ویز " +"</font>"+ "کسب نمایید." ;
            tv_message.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
            btn_send = (TextView) findViewById(R.id.send);
            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intentMessageOther(Message);
                }
            });
            // The request is sent once per activity creation, not on every resume.
            ActionHistoryInfoList();

        } catch (Exception ex) {

        }
    }

    /*****************************************************
     * request the invite code and message
     *****************************************************/
    private void ActionHistoryInfoList() {
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_GetMyShareCode, null);
        MyApplication.getInstance().trackScreenView("InvideToFriendsActivity using");
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }

    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {
        // requestFinished calls dismiss on this dialog unconditionally, so it relies on this
        // callback having run first for the same request.
        dialog = CustomProgressDialog.Ready((Activity) mcontext, ws);
    }

    @Override
    public void requestFinished(AndroidDataItems reqItem,
                                AndroidDataItems resItem) {
        dialog.dismiss();
        // A null response or RESULT_FALSE goes to the else branch; there, only a non-null failure
        // shows its RS text.
        if (resItem != null && resItem.R != AndroidDataItems.RESULT_FALSE) {
            switch ((int) reqItem.Id) {

                case DBProvider.RequestType_GetMyShareCode:
                    // Results other than RESULT_TRUE and RESULT_FALSE fall through without
                    // touching the views.
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {

                        // The response must carry at least two DS entries: code first, then the
                        // message to share.
                        codes = resItem.DS.get(0);
                        Message = resItem.DS.get(1);
                        tv_code.setText(codes);
                        // locally composed invite text; the server message is what gets shared
                        String s = "سلام، \n" + "ببین من عضو برنامه \"ویزلاک\" شدم، \n" +
                                "توی این برنامه میتونی با دیدن محتوا و آگهی پول در بیاری. \n" +
                                "اگه با کد معرف من عضو برنامه بشی، هم خودت ویز ویژه میگیری و هم من ویز میگیرم.\n" +
                                "کد معرف من عدد " + codes + " هست. اینم لینک دانلود برنامه \"ویزلاک\":\n" + "www.app-download.example/app.apk";


                        // The registered-friends count is optional; without a third non-null entry
                        // the view keeps its layout visibility.
                        if (resItem.DS.size() > 2 && resItem.DS.get(2) != null) {
                            String count = resItem.DS.get(2).toString();
                            count = "افرادی که تاکنون معرفی کرده اید و ثبت نام نموده اند:" + count + " نفر ";
                            tv_totalFriendsRegisterd.setText(count);
                            tv_totalFriendsRegisterd.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }

        } else if (resItem != null) {
            // When offline the failure is dropped silently instead of showing the server text.
            if (NetworkManager.isConnected(mcontext)) {
                SyraVo.simpleMessageBox(resItem.RS, (Activity) mcontext);
            }
        }
    }

    /**
     * Wraps the text in a plain-text ACTION_SEND intent and always shows the chooser, so the user
     * picks the target app each time.
     */
    void intentMessageOther(String msg) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);

        startActivity(Intent.createChooser(sharingIntent, "به اشتراک گذاشتن با"));
    }
}
