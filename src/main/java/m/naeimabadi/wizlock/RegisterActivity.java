/*
 * Runs phone-number registration: the user types a mobile number, which is checked, rewritten to a
 * form starting with 98, saved under MSISDN in the MyData preferences and sent to the server to
 * request an activation code. The code is then typed, or filled in by a runtime SMS receiver that
 * watches messages from one sender. Continuing sends the code for validation. Each request goes
 * through a WebServiceConnector whose callbacks, beforeRequestSended and requestFinished, show and
 * dismiss a progress dialog and dispatch on the request type. On success the code and the returned
 * person name are stored and MainActivity replaces this screen.
 */
package m.naeimabadi.wizlock;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsMessage;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stephentuso.welcome.WelcomeHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

@SuppressWarnings("unused")
public class RegisterActivity extends AppCompatActivity implements onHttpRequestAsync {
    /**
     * Connector for the request in flight, replaced on every request; beforeRequestSended hands it
     * to the progress dialog.
     */
    WebServiceConnector ws = null;
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;
    /**
     * Preference values read in Initializ, with "N/A" meaning nothing saved yet; SP_Msisdn is
     * re-read after each new number is saved so the continue check compares against it.
     */
    private String SP_Guid = null;
    private String SP_Msisdn = null;
    private String SP_ActivationCode = null;
    /**
     * Normalized number built by the get-code click, sent by ActionCreateUser and written to
     * preferences again when that request succeeds.
     */
    String Msisdn = "";
    public final String SMS_BUNDLE = "pdus";
    /**
     * Set once a number passes validation; from then on, dismissing any MainMessagesDialog reveals
     * the activation-code section.
     */
    boolean showSecondItem = false;
    Context context;
    private EditText et_Msisdn;
    private EditText et_ActivationCode;
    /**
     * Checked by NewSMSReceived so that further messages are ignored after a code has been taken,
     * even if unregistering the receiver fails.
     */
    private boolean stopListening = false;
    BroadcastReceiver br = null;
    LinearLayout ll_notifiy;
    TextView tv_notifiy;
    LinearLayout ll_main_continue;
    ImageView iv_back;
    ProgressDialog dialog;
    WelcomeHelper welcomeScreen;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Points setting.mc back at this activity whenever it returns from the stopped state, as
        // onCreate does.
        setting.mc = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        context = this;
        setting.mc = this;

        setting.setLanguage(context);

        welcomeScreen = new WelcomeHelper(this, MyWelcomeActivity.class);

        // forceShow displays the welcome screens on every creation of this activity, whether or
        // not they were shown before.
        welcomeScreen.forceShow();


        Initializ();
    }

    private void Initializ() {
        ll_notifiy = (LinearLayout) findViewById(R.id.linearLayout_notifiy);
        tv_notifiy = (TextView) findViewById(R.id.textView_notifiy);
        iv_back = (ImageView) findViewById(R.id.button_back);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        sharedPreferences = getSharedPreferences("MyData",
                Context.MODE_PRIVATE);

        SP_Guid = sharedPreferences.getString("GUID", "N/A");
        SP_Msisdn = sharedPreferences.getString("MSISDN", "N/A");
        SP_ActivationCode = sharedPreferences.getString("ACTIVATIONCODE", "N/A");

        ll_main_continue = (LinearLayout) findViewById(R.id.linearLayout_continue_main);
        et_Msisdn = (EditText) findViewById(R.id.et_msisdn);
        et_ActivationCode = (EditText) findViewById(R.id.et_activationcode);
        LinearLayout btn_getActivationCode = (LinearLayout) findViewById(R.id.linearLayout_getActivationCode);
        LinearLayout btn_continue = (LinearLayout) findViewById(R.id.linearLayout_continue);


        // With a saved number, the continue section is shown and the number prefilled, so a
        // returning user can enter a code without requesting a new one.
        if (SP_Msisdn.equals("N/A")) {
            et_Msisdn.setText("");
        } else {
            ll_main_continue.setVisibility(View.VISIBLE);
            et_Msisdn.setText(SP_Msisdn);
        }

        btn_continue.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (et_Msisdn.getText().toString().trim().equals("")) {
                            MainMessagesDialog("شماره موبایل", "باشه", "شما باید ابتدا شماره موبایل خود را وارد نمایید.");
                        } else {
                            String msisdn = et_Msisdn.getText().toString();
                            // Both alternate forms let a saved 98-form match typed input: with
                            // saved "989121234567", typing "09121234567" matches after its first 0
                            // becomes 98, and "9121234567" matches once 98 is prepended.
                            String newmsisdn = msisdn.replaceFirst("0", "98");
                            String new2msisdn = "98" + msisdn;

                            if (!msisdn.equals(SP_Msisdn) && !newmsisdn.equals(SP_Msisdn) && !new2msisdn.equals(SP_Msisdn)) {
                                MainMessagesDialog("شماره موبایل", "باشه", "بدلیل تغییر شماره وارد شده لطفا مجددا کد فعال سازی را دریافت نمایید.");
                            } else if (et_ActivationCode != null && !et_ActivationCode.getText().toString().trim().equals("")) {
                                // Reached only when the typed number matches the saved one and a
                                // code is present.
                                ActionValideteUser();
                            } else {
                                MainMessagesDialog("کد فعال سازی", "باشه", "کد فعال سازی را وارد نمایید.");
                            }
                        }
                    }
                }
        );
        assert btn_getActivationCode != null;


        btn_getActivationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    Msisdn = et_Msisdn.getText().toString();


                    if (Msisdn.trim().equals("")) {
                        MainMessagesDialog("شماره موبایل", "باشه", "دوست عزیز،\n" +
                                " ابتدا شماره موبایل خود را وارد نمایید سپس روی \"دریافت کد فعال سازی\" لمس کنید.");
                    } else if (Msisdn.length() == 0)

                        MainMessagesDialog("شماره موبایل", "باشه", "دوست عزیز،\n" +
                                " ابتدا شماره موبایل خود را وارد نمایید سپس روی \"دریافت کد فعال سازی\" لمس کنید.");

                    else if (Msisdn.length() < 10)

                        MainMessagesDialog("شماره موبایل", "باشه", "شماره موبایل بدرستی وارد نشده است.");

                    else {
                        // Normalization by length: 10 digits must start with 9 and get 98
                        // prepended ("9121234567" becomes "989121234567"), 11 must start with 09
                        // and have that 0 turned into 98, and 12 must start with 989 and stay as
                        // typed. Any length above 12 goes on unchanged.
                        if (Msisdn.length() == 10) {
                            String firstChar = String.valueOf(Msisdn.charAt(0));

                            if (!firstChar.equals("9")) {
                                MainMessagesDialog("شماره موبایل", "باشه", "شماره موبایل بدرستی وارد نشده است.");
                                return;
                            }

                            Msisdn = "98" + Msisdn;
                        } else if (Msisdn.length() == 11) {
                            String firstChar = String.valueOf(Msisdn.charAt(0));
                            String secondChar = String.valueOf(Msisdn.charAt(1));

                            if (!firstChar.equals("0")) {
                                MainMessagesDialog("شماره موبایل", "باشه", "شماره موبایل بدرستی وارد نشده است.");
                                return;
                            }

                            if (!secondChar.equals("9")) {
                                MainMessagesDialog("شماره موبایل", "باشه", "شماره موبایل بدرستی وارد نشده است.");
                                return;
                            }

                            Msisdn = Msisdn.replaceFirst("0", "98");
                        } else if (Msisdn.length() == 12) {
                            String firstChar = String.valueOf(Msisdn.charAt(0));
                            String secondChar = String.valueOf(Msisdn.charAt(1));
                            String thiredChar = String.valueOf(Msisdn.charAt(2));

                            if (!firstChar.equals("9")) {
                                MainMessagesDialog("شماره موبایل", "باشه", "شماره موبایل بدرستی وارد نشده است.");
                                return;
                            }

                            if (!secondChar.equals("8")) {
                                MainMessagesDialog("شماره موبایل", "باشه", "شماره موبایل بدرستی وارد نشده است.");
                                return;
                            }

                            if (!thiredChar.equals("9")) {
                                MainMessagesDialog("شماره موبایل", "باشه", "شماره موبایل بدرستی وارد نشده است.");
                                return;
                            }
                        }

                        // Set before the request so the code section opens when the next dialog is
                        // dismissed, even if the request fails.
                        showSecondItem = true;
                        editor = sharedPreferences.edit();
                        editor.putString("MSISDN", Msisdn);
                        // commit writes synchronously, so the re-read on the next line already
                        // sees the new number.
                        editor.commit();

                        SP_Msisdn = sharedPreferences.getString("MSISDN", "N/A");

                        ActionCreateUser();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        // The receiver stays registered until NewSMSReceived finds a code.
        StartListenSMS();

    } // end Init Method

    /**
     * Sends the normalized number as the only DS entry under the create-user request type. The
     * reply arrives in requestFinished, which routes it by that type.
     */
    private void ActionCreateUser() {
        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<String>() {
        };
        data.DS.add(Msisdn);
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_RegisterActivity_CreateUser, data);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);

    }

    /**
     * Sends two empty strings followed by the trimmed code; the request carries no number in DS.
     */
    private void ActionValideteUser() {
        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<String>() {
        };
        data.DS.add("");
        data.DS.add("");
        data.DS.add(et_ActivationCode.getText().toString().trim());
        AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_ResumRegisterActivity_RegisterUser, data);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);

    }

    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {

        // Kept in a field so requestFinished can dismiss it.
        dialog = CustomProgressDialog.Ready(this, ws);
    }


    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {
        // Dismissed first, so the progress dialog closes on every outcome; this relies on
        // beforeRequestSended having run.
        dialog.dismiss();
        // A null response closes the progress dialog silently, while RESULT_FALSE shows the
        // server's RS text.
        if (resItem == null || resItem.R == AndroidDataItems.RESULT_FALSE) {
            if (resItem != null) MainMessagesDialog("", "باشه", resItem.RS);
        } else {
            switch ((int) reqItem.Id) {
                case DBProvider.RequestType_RegisterActivity_CreateUser:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        try {
                            editor = sharedPreferences.edit();
                            editor.putString("MSISDN", Msisdn);
                            // The first two DB entries are stored as the HasName and HasPassword
                            // flags.
                            editor.putBoolean("HasName", resItem.DB.get(0));
                            editor.putBoolean("HasPassword", resItem.DB.get(1));

                            editor.commit();

                            // The server message goes to the notification bar, and focus moves to
                            // the now visible code field.
                            ll_notifiy.setVisibility(View.VISIBLE);
                            tv_notifiy.setText(resItem.RS);
                            ll_main_continue.setVisibility(View.VISIBLE);
                            et_ActivationCode.requestFocus();


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        MainMessagesDialog("", "باشه", resItem.RS);
                    }
                    break;

                case DBProvider.RequestType_ResumRegisterActivity_RegisterUser:
                    // Only RESULT_TRUE is acted on here; any other non-false result leaves the
                    // screen unchanged with no message.
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        editor = sharedPreferences.edit();

                        editor.putString("ACTIVATIONCODE", et_ActivationCode.getText().toString());
                        // The first DS entry of the reply is saved as the person name.
                        editor.putString("PERSONNAME", resItem.DS.get(0));
                        editor.commit();


                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                        // finish takes this screen off the back stack, so Back from MainActivity
                        // does not return to registration.
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    break;
            }
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // Keeps the default behavior, which finishes this activity.
        super.onBackPressed();

    }

    @SuppressWarnings("UnusedAssignment")
    @SuppressLint("SetTextI18n")
    protected void Message(String message) {

        Dialog dialog = new Dialog(this);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_messagebox);
        dialog.show();
        TextView Title = (TextView) dialog.findViewById(R.id.txt_dia);
        Title.setText(message);

        LinearLayout Exit = (LinearLayout) dialog.findViewById(R.id.linearLayout_yes);
        Exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });


    }


    @SuppressWarnings("UnusedAssignment")
    @SuppressLint("SetTextI18n")
    protected void exitByBackKey() {

        Dialog dialog = new Dialog(this);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_exit_dialog);
        dialog.show();
        TextView Title = (TextView) dialog.findViewById(R.id.txt_dia);
        Title.setText("آیا می خواهید از ثبت نام خارج شوید؟");
        LinearLayout Exit = (LinearLayout) dialog.findViewById(R.id.linearLayout_yes);
        Exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

                dialog.dismiss();

                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);


            }
        });

        LinearLayout dontExit = (LinearLayout) dialog.findViewById(R.id.linearLayout_no);
        dontExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Registers a runtime receiver for incoming SMS with a high priority. If registration throws,
     * the screen still works and the code must be typed by hand.
     */
    private void StartListenSMS() {

        try {
            stopListening = false;
            IntentFilter fp = new IntentFilter();
            fp.addAction("android.provider.Telephony.SMS_RECEIVED");
            fp.setPriority(999);
            br = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    Bundle intentExtras = intent.getExtras();
                    if (intentExtras != null) {
                        // The "pdus" extra holds one raw PDU per message part, and each part is
                        // parsed and passed on separately.
                        Object[] sms = (Object[]) intentExtras.get(SMS_BUNDLE);
                        for (int i = 0; i < sms.length; ++i) {
                            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) sms[i]);

                            String smsBody = smsMessage.getMessageBody().toString();
                            String address = smsMessage.getOriginatingAddress();
                            NewSMSReceived(address, smsBody);
                        }
                    }
                }
            };
            RegisterActivity.this.registerReceiver(br, fp);


        } catch (Exception e) {

        }

    }

    /**
     * The flag is set before unregistering so that messages are ignored even if unregisterReceiver
     * throws, as it does for a receiver that is not registered.
     */
    private void StopListenSMS() {
        stopListening = true;
        try {
            unregisterReceiver(br);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void NewSMSReceived(String strAddress, String strbody) {
        if (stopListening) return;
        if ((strAddress.contains("+981000555000111") || strAddress.contains("1000555000111")) && (strbody != null && !strbody.isEmpty())) {
            // the activation code is the first number longer than three digits
            Pattern p = Pattern.compile("-?\\d+");
            Matcher m1 = p.matcher(strbody);
            while (m1.find()) {
                if (m1.group().length() > 3) {
                    et_ActivationCode.setText(m1.group());

                    // Listening ends after the first code is accepted, so later messages cannot
                    // overwrite it.
                    StopListenSMS();

                    break;
                }
            }

        }
    }

    /**
     * General one-button dialog: it sets the title, button text and message and hides the second
     * button. Because closing it checks showSecondItem, every message shown after a number has
     * been accepted also opens the code section.
     */
    public void MainMessagesDialog(String MainTitle, String ButtomOne, String Message) {

        Dialog dialog = new Dialog(this);

        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_register_dialog);
        dialog.show();
        TextView MTitle = (TextView) dialog.findViewById(R.id.Title);
        MTitle.setText(MainTitle);


        TextView Title = (TextView) dialog.findViewById(R.id.txt_dia);
        TextView ok = (TextView) dialog.findViewById(R.id.oktext);
        ok.setText(ButtomOne);
        Title.setText(Message);
        LinearLayout noexit = (LinearLayout) dialog.findViewById(R.id.linearLayout_no);
        noexit.setVisibility(View.GONE);
        LinearLayout dontExit = (LinearLayout) dialog.findViewById(R.id.linearLayout_yes);
        dontExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (showSecondItem) {
                    ll_main_continue.setVisibility(View.VISIBLE);
                    et_ActivationCode.requestFocus();
                }
                dialog.dismiss();
            }
        });
    }
}
