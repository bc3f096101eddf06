/*
 * A splash screen that clears cached navigation state, prepares a hidden folder on external
 * storage and asks a web service whether this install may start. Control runs from onCreate,
 * through an optional uninstall of an older package (DublicateAppMessage, then onActivityResult),
 * into Initializ and then ActionCheckStartUp, which sends one request through WebServiceConnector.
 * The reply comes back in requestFinished. That method saves server settings to the "MyData"
 * preferences and passes the reply to CheckStartUpResult, which opens MainActivity or
 * RegisterActivity, offers an update, or stops with a message. If the reply is null,
 * Load_WebServicePath downloads a new base path once and repeats the check. The SP_ fields and Is_
 * flags carry preference values and the last check result, and the update dialog's buttons read
 * them later.
 */
package m.naeimabadi.wizlock;

import Connection.NetworkManager;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import syraVo.TextMessages;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

/**
 * Implements onHttpRequestAsync so that the WebServiceConnector created in ActionCheckStartUp can
 * call back into beforeRequestSended and requestFinished on this activity.
 */
public class SplashActivity extends AppCompatActivity implements onHttpRequestAsync{

    private Context context;
    /**
     * Connector for the startup request. ActionCheckStartUp replaces it each time it runs,
     * including the repeat after Load_WebServicePath.
     */
    WebServiceConnector ws = null;

    /**
     * Copies of preference values, loaded in Initializ with "" as the default. Later code compares
     * them to "" to decide which screen comes next.
     */
    private String SP_Guid=null;
    private String SP_Msisdn=null;
    private String SP_ActivationCode=null;
    private String SP_PersonName=null;
    /**
     * "N/A" or "" means the optional update prompt may still be shown. The "not now" button in
     * newVersion stores "dont_need" under the same key, which suppresses the prompt on later
     * launches.
     */
    private String SP_DontNeedUpdate=null;
    /**
     * Null until CheckStartUpResult fills it from the server reply. The newVersion button handlers
     * unbox these Boolean flags, so they may only run after a check result has arrived.
     */
    private Boolean Is_Valid = null;
    private String SoftLink=null;
    private String SoftSize=null;
    private Boolean Is_Active=null;
    private Boolean Is_NewVersion=null;
    /**
     * Starts false and is overwritten from index 4 of the reply's DB list. When true, a new
     * version downloads without the three-button prompt.
     */
    private Boolean Is_NewVersionAutoUpdate=false;


    private TextView tv_Version;

    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;

    Dialog m_dialod;
    /**
     * Created as non-cancelable in Initializ. Code that leaves for RegisterActivity dismisses it.
     */
    Dialog dialog;
    Dialog dl;
    /**
     * Shared by RetryMessage, DublicateAppMessage and disActiveUsermessageBox. Each call replaces
     * the reference, so a button callback dismisses whichever of these dialogs was created last.
     */
    Dialog retryDialog;

    ProgressDialog dialogs;

    /**
     * When true, a null server reply is ignored instead of triggering the path reload or the error
     * message.
     */
    boolean cancelByUser = false;

    TextView tv_update_Progress;
    /**
     * Set on the first null reply so that Load_WebServicePath runs at most once per activity
     * instance. A second null reply shows the blocking message instead.
     */
    boolean FirstTime=false;

    /**
     * Matched in onActivityResult to recognise the result of the uninstall screen started by
     * DublicateAppMessage.
     */
    int UNINSTALL_REQUEST_CODE = 1;

    ProgressBar progressBar_waiting = null;

    /**
     * Filled by getInfo and stored in preferences. Each is "" when reading the value throws.
     */
    String IMEI_MOBILE = "";
    String SERIAL_MOBILE = "";
    String SOFT_VERSION = "";
    String Code_VERSION = "";
    String log_error_adv;
    String cityInfo;

    ImageView progressBar;
    /**
     * When the user returns to this activity, it stores itself again in the static setting fields
     * that onCreate and Initializ also assign.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setting.mc = this;
        setting.ac = this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        setting.ac=this;
        context=this;
        // Installed before any other startup work, so that uncaught exceptions on any thread from
        // here on go to DefaultExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(this));

        // Resets the cached views, grid types, page indices and visited flags kept in static
        // setting fields. This stops a fresh start from reusing views from an earlier session.
        // Each load-more page index restarts at 2 and each grid type at 1.
        setting.HomeListisVisited=false;
        setting.HomeView=null;
        if (setting.HomeList!=null && setting.HomeList.size()>0)
        {
            setting.HomeList.clear();
        }

        setting.advertizeView=null;
        setting.advertizegridtype=1;
        setting.advertizeLoadMorepageIndex=2;
        setting.advertizeListisVisited=false;
        if (setting.advertizeSubgroupList!=null && setting.advertizeSubgroupList.size()>0)
        {
            setting.advertizeSubgroupList.clear();
        }
        setting.favoriteView=null;
        setting.favoritegridtype=1;
        setting.favoriteLoadMorepageIndex=2;
        setting.favoriteListisVisited=false;
        if (setting.favoriteSubgroupList!=null && setting.favoriteSubgroupList.size()>0)
        {
            setting.favoriteSubgroupList.clear();
        }
        setting.serviceView=null;
        setting.servicegridtype=1;
        setting.serviceLoadMorepageIndex=2;
        setting.serviceListisVisited=false;
        if (setting.serviceSubgroupList!=null && setting.serviceSubgroupList.size()>0)
        {
            setting.serviceSubgroupList.clear();
        }



        Context ctx=context;
        sharedPreferences = context.getSharedPreferences(
                "MyData", Context.MODE_PRIVATE);

        // Crash information saved by an earlier run. When there is none it becomes "No_Error", and
        // ActionCheckStartUp sends it with the check and then clears it.
        log_error_adv=sharedPreferences.getString("Main_crash_app_info","");
        if (log_error_adv.equals(""))
        {
            log_error_adv="No_Error";
        }

        // With no stored activation code, the cached files are removed from .WizLock, then from
        // its category and service subfolders. File.delete fails on a non-empty folder, so a
        // subfolder listed during the root pass survives it and is emptied by the later passes.
        SP_ActivationCode=sharedPreferences.getString("ACTIVATIONCODE","");
        if (SP_ActivationCode.equals("") || SP_ActivationCode==null)
        {
            File dir = new File(Environment.getExternalStorageDirectory()+File.separator+".WizLock");
            if (dir.exists())
            {
                String[] files = dir.list();
                for (int i = 0; i < files.length; i++) {
                    new File(dir, files[i]).delete();
                }
            }
            dir = new File(Environment.getExternalStorageDirectory()+File.separator+".WizLock"+File.separator+"category");
            if (dir.exists())
            {
                String[] files = dir.list();
                for (int i = 0; i < files.length; i++) {
                    new File(dir, files[i]).delete();
                }
            }
            dir = new File(Environment.getExternalStorageDirectory()+File.separator+".WizLock"+File.separator+"service");
            if (dir.exists())
            {
                String[] files = dir.list();
                for (int i = 0; i < files.length; i++) {
                    new File(dir, files[i]).delete();
                }
            }
        }



        // Makes sure .WizLock and its category subfolder exist. On a first launch the root is
        // created and then the second block creates category. If the root already exists, the else
        // branch creates category and the second block finds it present. If creating the root
        // fails, category is not attempted.
        boolean success = true;
        File folder=null;

        folder = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock");
        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        else
        {
            File folder2 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock"+File.separator+"category");
            boolean success2 = true;
            if (!folder2.exists()) {

                success2 = folder2.mkdirs();
            }
        }

        if (success) {
            File folder2 = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock"+File.separator+"category");
            if (!folder2.exists()) {
                success = folder2.mkdirs();
            }
        }



        // If the older package is installed, startup waits until the user has handled the system
        // uninstall screen (see onActivityResult). Otherwise it continues straight into Initializ.
        PackageManager pm = context.getPackageManager();
        boolean isInstalled = isPackageInstalled("ir.vasfa.vizlocktwo", pm);
        if (isInstalled)
        {
            DublicateAppMessage("کاربر گرامی، شما قبلا نسخه قدیمی ویزلاک را نصب کرده بودید. برای نصب نسخه جدید، تایید نمایید.");
        }
        else
        {
            Initializ();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which is the only case
     * reported as not installed.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        boolean found = true;
        try {
            packageManager.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    /**
     * Shows a non-cancelable dialog whose only button opens the system uninstall screen for the
     * older package. Its outcome arrives in onActivityResult under UNINSTALL_REQUEST_CODE.
     */
    protected void DublicateAppMessage(String Message)
    {
        retryDialog = new Dialog(this);
        try {
            // requestWindowFeature must come before setContentView. A failure here is only logged,
            // and the dialog is still shown.
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        catch (Exception Ex)
        {
            Ex.printStackTrace();
        }
        retryDialog.setCancelable(false);
        retryDialog.setContentView(R.layout.custom_messagebox);

        retryDialog.show();

        TextView Title=(TextView)retryDialog.findViewById(R.id.txt_dia);
        TextView positiveTitle=(TextView)retryDialog.findViewById(R.id.textView_title_button);
        Title.setText(Message);
        positiveTitle.setText("تایید");

        LinearLayout retry=(LinearLayout)retryDialog.findViewById(R.id.linearLayout_yes);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception while starting the uninstall screen is swallowed, which leaves this
                // dialog open with no way to proceed except pressing the button again.
                try
                {
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:ir.vasfa.vizlocktwo"));
                    startActivityForResult(intent, UNINSTALL_REQUEST_CODE);
                    retryDialog.dismiss();
                }
                catch (Exception e)
                {

                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == UNINSTALL_REQUEST_CODE) {
            if(resultCode == RESULT_OK)
            {
                // old app uninstalled
                Initializ();
            }
            if(resultCode == RESULT_CANCELED)
            {
                // User cancelled the un-installation process
                finish();
            }
            if(resultCode ==RESULT_FIRST_USER)
            {
                finish();
            }
        }
    }

    /**
     * A non-cancelable dialog that shows Message. Retry reruns Initializ from its connectivity
     * check, and exit closes the activity.
     */
    protected void RetryMessage(String Message)
    {
        retryDialog = new Dialog(this);
        try {
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        catch (Exception Ex)
        {
            Ex.printStackTrace();
        }
        retryDialog.setCancelable(false);
        retryDialog.setContentView(R.layout.custom_retry);

        retryDialog.show();

        TextView Title=(TextView)retryDialog.findViewById(R.id.txt_dia);
        Title.setText(Message);

        LinearLayout retry=(LinearLayout)retryDialog.findViewById(R.id.linearLayout_yes);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                retryDialog.dismiss();
                Initializ();
            }
        });

        LinearLayout exit=(LinearLayout)retryDialog.findViewById(R.id.linearLayout_no);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                retryDialog.dismiss();
            }
        });
    }

    /**
     * A terminal stop: the single button finishes the activity. The dialog itself cannot be
     * cancelled, so the user has no other path onward.
     */
    protected void disActiveUsermessageBox(String Message){
        retryDialog = new Dialog(this);
        try {
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        catch (Exception Ex)
        {
            Ex.printStackTrace();
        }
        retryDialog.setCancelable(false);
        retryDialog.setContentView(R.layout.custom_messagebox);
        retryDialog.show();
        TextView Title=(TextView)retryDialog.findViewById(R.id.txt_dia);
        Title.setText(Message);
        LinearLayout retry=(LinearLayout)retryDialog.findViewById(R.id.linearLayout_yes);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Offline, it shows a retry dialog and goes no further. Online, it subscribes to a messaging
     * topic and requests a token whose value is discarded. It then shows the version text, reloads
     * preferences, resets IN_LOCKACTIVITY, records device data with getInfo and finally sends the
     * startup check.
     */
    private void Initializ() {

        if (!NetworkManager.isConnected(context))
        {
            RetryMessage(TextMessages.connectionError);
        }
        else
        {
            FirebaseMessaging.getInstance().subscribeToTopic("test");
            FirebaseInstanceId.getInstance().getToken();

            setting.mc=this;

            dialog = new Dialog(context);
            dialog.setCancelable(false);

            m_dialod = new Dialog(context);
            m_dialod.setCancelable(false);

            tv_Version=(TextView)findViewById(R.id.tv_version);
            setting.getInfo(this);
            // setting.getInfo runs first so that setting.SOFT_VERSION is filled before the label
            // is set.
            tv_Version.setText("نسخه "+setting.SOFT_VERSION);

            Context ctx=context;
            sharedPreferences = context.getSharedPreferences(
                    "MyData", Context.MODE_PRIVATE);

            SP_Guid=sharedPreferences.getString("GUID","");
            SP_Msisdn=sharedPreferences.getString("MSISDN","");

            SP_ActivationCode=sharedPreferences.getString("ACTIVATIONCODE","");
            SP_PersonName=sharedPreferences.getString("PERSONNAME","");

            SP_DontNeedUpdate=sharedPreferences.getString("DONTNEEDUPDATE","");

            cityInfo=sharedPreferences.getString("Cityinfo","");

            this.editor = sharedPreferences.edit();
            editor.putBoolean("IN_LOCKACTIVITY",false);
            // commit writes synchronously, so the reset flag is on disk before the request starts.
            editor.commit();
            getInfo();

            ActionCheckStartUp();
        }
    }

    /**
     * Diagonal inches = sqrt((width/dpi)^2 + (height/dpi)^2). For example, 1080x1920 px at 480 dpi
     * gives 2.25 and 4.0, sqrt(21.0625) = 4.589, formatted as "4.59 inches". String.format uses
     * the default locale, so the decimal separator can differ.
     */
    private String[] getScreenDimension() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens=dm.densityDpi;
        double wi=(double)width/(double)dens;
        double hi=(double)height/(double)dens;
        double x = Math.pow(wi,2);
        double y = Math.pow(hi,2);
        double screenInches = Math.sqrt(x+y);


        String[] screenInformation = new String[] { String.valueOf(width)+" px",
                String.valueOf(height)+" px",
                String.format("%.2f", screenInches)+" inches"};

        return screenInformation;
    }

    /**
     * Sends the startup check. Without a stored GUID it sends a full device report joined with
     * "&". With a GUID it sends only the error text. The GUID is stored by CheckStartUpResult, so
     * after the first successful check the short form is used.
     */
    private void ActionCheckStartUp()
    {
        String detail="";
        if (SP_Guid.equals(""))
        {
            String[] screenData = getScreenDimension();
            float density = getResources().getDisplayMetrics().density;
            String a="";
            // The density is matched exactly against the standard buckets. Any other value, for
            // example 2.625, leaves a empty in the report.
            if (density == 0.75)
            {
                a="LDP";
            }
            else if (density == 1.0)
            {
                a="MDPI";
            }
            else if (density == 1.5)
            {
                a="HDPI";
            }
            else if (density == 2.0)
            {
                a="XHDPI";
            }
            else if (density == 3.0)
            {
                a="XXHDPI";
            }
            else if (density == 4.0)
            {
                a="XXXHDPI";
            }

            try {
                detail="SERIAL: "+Build.SERIAL+"&MODEL: "+Build.MODEL+"&ID: "+Build.ID+"&Manufacture: "+Build.MANUFACTURER
                        +"&brand: "+Build.BRAND+"&type: "+Build.TYPE+"&user: "+Build.USER
                        +"&BASE: "+"1"+"&INCREMENTAL "+Build.VERSION.INCREMENTAL+"&SDK  "+Build.VERSION.SDK
                        +"&BOARD: "+Build.BOARD+"&BRAND "+Build.BRAND+"&HOST "+Build.HOST+"&FINGERPRINT: "+Build.FINGERPRINT
                        +"&Version Code: "+Build.VERSION.RELEASE+"&Display: "+Build.DISPLAY+"&widthInPixel: "+screenData[0]
                        +"&heightInPixel: "+screenData[1]+"&inches: "+screenData[2]+"&density: "+a
                        +"&Error:"+log_error_adv;
            } catch (Exception e) {}
        }
        else
        {
            detail="Error:"+log_error_adv;
        }

        // The report is the only string entry in the request. DBProvider wraps it with the
        // CheckStartUp request type, and the connector runs it asynchronously, with the reply
        // arriving in requestFinished.
        AndroidDataItems data = new AndroidDataItems();
        data.DS=new ArrayList<String>(){};
        data.DS.add(detail);
        AndroidDataItems param= DBProvider.GetRequestObject(DBProvider.RequestType_Splash_CheckStartUp,data);
        ws=new WebServiceConnector(param,this);
        ws.execute(param);

        // The stored crash information is cleared as soon as the request is started, whether or
        // not the server later answers.
        this.editor = sharedPreferences.edit();
        editor.putString("Main_crash_app_info","");
        editor.commit();
    }

    /**
     * Reads the reply by position. DS 0 is the GUID, 1 the download link and 2 the size. DB 0 is
     * valid, 1 active, 2 new version and 4 auto update. The order of checks is: inactive user
     * stops; an invalid install must update through a link containing "http" or stops; a valid
     * install may be offered an optional update or goes on to the next screen.
     */
    private void CheckStartUpResult(AndroidDataItems result)
    {
        SoftLink=result.DS.get(1);
        SoftSize=result.DS.get(2);
        Is_Valid=result.DB.get(0);
        Is_Active=result.DB.get(1);
        Is_NewVersion=result.DB.get(2);
        Is_NewVersionAutoUpdate=result.DB.get(4);

        // The server-issued GUID is saved, and ActionCheckStartUp uses it on later launches to
        // send the short report.
        this.editor = sharedPreferences.edit();
        editor.putString("GUID",result.DS.get(0));
        editor.commit();

        if (!Is_Active)
        {
            disActiveUsermessageBox(TextMessages.disActiveUserError);

        }
        else if (!Is_Valid)
        {
            if (Is_NewVersion)
            {
                // A mandatory update is attempted only when the link is non-empty and contains
                // "http". Otherwise the user sees the update-required message and the activity can
                // only be closed.
                if (SoftLink !=null && !SoftLink.equals("") && SoftLink.contains("http"))
                {
                    if (Is_NewVersionAutoUpdate)
                    {
                        newVersionautoUpdate();
                    }
                    else
                    {
                        newVersion();
                    }
                }
                else
                {
                    disActiveUsermessageBox(TextMessages.updateAttention);
                }
            }
            else
            {
                disActiveUsermessageBox(TextMessages.updateAttention);
            }
        }
        else
        {
            if (!Is_Active)
            {
                disActiveUsermessageBox(TextMessages.disActiveUserError);
            }
            else
            {
                // The optional prompt appears only if the user has not chosen "not now" before and
                // the server reports a new version with a non-empty link. In every other case the
                // code falls through to navigation.
                if ((SP_DontNeedUpdate.equals("N/A") || SP_DontNeedUpdate.equals("")) && Is_NewVersion && SoftLink !=null && !SoftLink.equals(""))
                {
                    if (SoftLink !=null && !SoftLink.equals(""))
                    {
                        if (Is_NewVersionAutoUpdate)
                        {
                            newVersionautoUpdate();
                        }
                        else
                        {
                            newVersion();
                        }
                    }
                }
                else {
                    try {
                        // A stored MSISDN with an activation code opens MainActivity. A stored
                        // MSISDN without a code, or no MSISDN at all, opens RegisterActivity. Each
                        // case finishes the splash.
                        if (SP_Msisdn != null && !SP_Msisdn.equals("")) {
                            try
                            {
                                if (SP_ActivationCode != null && !SP_ActivationCode.equals("")) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(context, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                } else {
                                    Intent intent = new Intent(context, RegisterActivity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                if (!NetworkManager.isConnected(context))
                                {
                                    RetryMessage(TextMessages.connectionError);
                                }
                                else
                                {
                                    RetryMessage(TextMessages.serverError);
                                }
                            }
                        } else {
                            String Lawmessage = sharedPreferences.getString("NewLaw", "");
                            Intent intent = new Intent(context, RegisterActivity.class);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    }
                    catch (Exception Ex)
                    {
                        Ex.printStackTrace();
                        if (!NetworkManager.isConnected(context))
                        {
                            RetryMessage(TextMessages.connectionError);
                        }
                        else
                        {
                            RetryMessage(TextMessages.serverError);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {

    }

    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {
        if (resItem != null && resItem.R != AndroidDataItems.RESULT_FALSE) {
            switch ((int)reqItem.Id)
            {

                case DBProvider.RequestType_Splash_CheckStartUp:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        Context ctx = context;
                        sharedPreferences = context.getSharedPreferences(
                                "MyData", Context.MODE_PRIVATE);
                        this.editor = sharedPreferences.edit();
                        // Settings are read by position from the first DL entry: 0 law URL, 1 help
                        // URL, 2 refresh time, 3 banking price, 4 banking message, 5 to 8 contact
                        // links and 9 the category flag. Each optional index falls back to a
                        // default when absent or blank. For example, a list of size 4 uses index 3
                        // for the price and defaults for 4 to 9.
                        if (resItem.DL != null && resItem.DL.get(0).DS.size() > 0)
                        {
                            editor.putString("NewLawUrl", resItem.DL.get(0).DS.get(0));
                            editor.putString("NewHelpUrl",resItem.DL.get(0).DS.get(1));
                            // A blank refresh time leaves any earlier stored value untouched. Only
                            // the no-data branch below writes "10".
                            if (resItem.DL.get(0).DS.get(2)!=null && !resItem.DL.get(0).DS.get(2).equals(""))
                            {
                                editor.putString("TimeRefresh", resItem.DL.get(0).DS.get(2));
                            }
                            if (resItem.DL.get(0).DS.size()>3 && resItem.DL.get(0).DS.get(3)!=null && !resItem.DL.get(0).DS.get(3).equals(""))
                            {
                                editor.putString("bankingprice", resItem.DL.get(0).DS.get(3));
                            }
                            else
                            {
                                editor.putString("bankingprice", "50000");
                            }
                            if (resItem.DL.get(0).DS.size()>4 && resItem.DL.get(0).DS.get(4)!=null && !resItem.DL.get(0).DS.get(4).equals(""))
                            {
                                editor.putString("bankingmessage", resItem.DL.get(0).DS.get(4));
                            }
                            else
                            {
                                editor.putString("bankingmessage", "کاربر گرامی، جهت انجام عملیات واریز وجه به حساب شما می بایست حداقل 50000 ویز کسب نموده باشید. اکنون مقدور به انجام این کار نمی باشید.");
                            }

                            if (resItem.DL.get(0).DS.size()>5 && resItem.DL.get(0).DS.get(5)!=null && !resItem.DL.get(0).DS.get(5).equals(""))
                            {
                                editor.putString("insta", resItem.DL.get(0).DS.get(5));
                            }
                            else
                            {
                                editor.putString("insta", "https://www.instagram.com/lockapp/");
                            }

                            if (resItem.DL.get(0).DS.size()>6 && resItem.DL.get(0).DS.get(6)!=null && !resItem.DL.get(0).DS.get(6).equals(""))
                            {
                                editor.putString("telg", resItem.DL.get(0).DS.get(6));
                            }
                            else
                            {
                                editor.putString("telg", "");
                            }

                            if (resItem.DL.get(0).DS.size()>7 && resItem.DL.get(0).DS.get(7)!=null && !resItem.DL.get(0).DS.get(7).equals(""))
                            {
                                editor.putString("email", resItem.DL.get(0).DS.get(7));
                            }
                            else
                            {
                                editor.putString("email", "mailto:support@lockapp.example");
                            }

                            if (resItem.DL.get(0).DS.size()>8 && resItem.DL.get(0).DS.get(8)!=null && !resItem.DL.get(0).DS.get(8).equals(""))
                            {
                                editor.putString("sit", resItem.DL.get(0).DS.get(8));
                            }
                            else
                            {
                                editor.putString("sit", "http://www.lockapp.example");
                            }

                            if (resItem.DL.get(0).DS.size()>9 && resItem.DL.get(0).DS.get(9)!=null && !resItem.DL.get(0).DS.get(9).equals(""))
                            {
                                Boolean Old_Category_service=false;
                                // Only the exact string "1" turns the flag on. Any other non-blank
                                // value stores false.
                                if (resItem.DL.get(0).DS.get(9).equals("1"))
                                {
                                    Old_Category_service=true;
                                }

                                editor.putBoolean("Old_Category_service", Old_Category_service);
                            }
                            else {
                                editor.putBoolean("Old_Category_service", false);
                            }


                        }
                        else
                        {
                            // Used when DL is null or its first entry has no strings, so every key
                            // read later by other screens still has a value.
                            editor.putString("NewLawUrl", "http://media.example/image/law.html");
                            editor.putString("NewHelpUrl","http://media.example/image/help.html");
                            editor.putString("TimeRefresh", "10");
                            editor.putString("bankingprice", "50000");
                            editor.putString("bankingmessage", "کاربر گرامی، جهت انجام عملیات واریز وجه به حساب شما می بایست حداقل 50000 ویز کسب نموده باشید. اکنون مقدور به انجام این کار نمی باشید.");
                            editor.putString("insta", "https://www.instagram.com/lockapp/");
                            editor.putString("telg", "");
                            editor.putString("email", "mailto:support@lockapp.example");
                            editor.putString("sit", "http://www.lockapp.example");
                            editor.putBoolean("Old_Category_service", false);
                        }
                        // Committed before CheckStartUpResult, because that method may immediately
                        // open another screen that reads these keys.
                        editor.commit();
                        CheckStartUpResult(resItem);
                    }
                    break;
                default:
                    break;
            }
        } else if (resItem != null) {

            RetryMessage(resItem.RS);
        }
        else
        {
            if (!cancelByUser) {
                // The first null reply assumes the service path may be stale and reloads it. The
                // second null reply ends startup with the server-not-found message.
                if (!FirstTime) {
                    FirstTime = true;
                    Load_WebServicePath();
                } else {
                    disActiveUsermessageBox("سرور یافت نشد!");
                }
            }
        }
    }

    /**
     * Downloads a small text file into the app's private files directory. It joins its lines with
     * no separators, stores the result as Base_WebServicePath and repeats the startup check. Any
     * read, download or setup failure ends in the blocking message.
     */
    public void Load_WebServicePath()
    {
        try {
            AndroidNetworking
                    .download("http://lockapp.example/files/path.txt", getFilesDir()+"", "WizlockText2.txt")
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
                            File filesDir = getFilesDir();

                            //Get the text file
                            File file = new File(filesDir,"WizlockText2.txt");

                            //Read text from file
                            StringBuilder text = new StringBuilder();

                            try {
                                BufferedReader br = new BufferedReader(new FileReader(file));
                                String line;

                                while ((line = br.readLine()) != null) {
                                    text.append(line);
                                }
                                br.close();
                            }
                            catch (IOException e) {
                                disActiveUsermessageBox("سرور یافت نشد!");
                                return;
                            }

                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            editor.putString("Base_WebServicePath", text.toString());
                            editor.commit();

                            // The context is stored back into setting.mc before the check is
                            // repeated, as Initializ does before the first check.
                            setting.mc=context;
                            ActionCheckStartUp();
                        }
                        @Override
                        public void onError(ANError error) {
                            disActiveUsermessageBox("سرور یافت نشد!");
                        }
                    });

        }
        catch (Exception Ex)
        {
            disActiveUsermessageBox("سرور یافت نشد!");
        }
    }

    /**
     * Free space in KB = blockSize * availableBlocks / 1024, and SoftSize is compared as a KB
     * count. For example, 4096-byte blocks with 500000 available gives 2,000,000 KB, so a size of
     * "15000" fits. A non-numeric size throws and shows the server-error retry dialog.
     */
    public void newVersionautoUpdate()
    {
        try
        {
            StatFs stat = new StatFs(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());

            long block = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long available = block * availableBlocks/1024;

            long SpaceNeed=Long.parseLong(SoftSize);

            if (SpaceNeed<available)
            {
                dounloadUpdate(SoftLink);
            }
            else
            {
                Toast.makeText(context,"! حافظه کافی برای ذخیره وجود ندارد",Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception Ex)
        {
            Ex.printStackTrace();
            RetryMessage(TextMessages.serverError);
        }
    }

    /**
     * Shows the three-choice update prompt. Update downloads when there is enough space, Later
     * continues without saving a choice, and Not now stores "dont_need" and continues. The content
     * view is set after show on a transparent background, so only the custom layout is visible.
     */
    public void newVersion()
    {
        dl = new ProgressDialog(context);
        dl.show();
        dl.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dl.setCancelable(false);
        dl.setContentView(R.layout.singel_row_update);

        LinearLayout LL_Update=(LinearLayout)dl.findViewById(R.id.Linearlayout_Update);
        LinearLayout LL_Later=(LinearLayout)dl.findViewById(R.id.Linearlayout_Later);
        LinearLayout LL_NotNow=(LinearLayout)dl.findViewById(R.id.Linearlayout_No_Need);

        LL_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatFs stat = new StatFs(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());

                long block = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                long available = block * availableBlocks/1024;

                // Unlike newVersionautoUpdate, this handler has no catch around the size parse or
                // the space query.
                long SpaceNeed=Long.parseLong(SoftSize);

                if (SpaceNeed<available)
                {
                    dounloadUpdate(SoftLink);
                }
                else
                {
                    Toast.makeText(context,"! حافظه کافی برای ذخیره وجود ندارد",Toast.LENGTH_LONG).show();
                }
                dl.dismiss();
            }
        });

        // Nothing is persisted here, so the prompt appears again on the next launch. An inactive
        // or invalid result still blocks, using the flags filled by CheckStartUpResult.
        LL_Later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (!Is_Active) {
                        disActiveUsermessageBox(TextMessages.disActiveUserError);
                        return;
                    } else if (!Is_Valid) {
                        disActiveUsermessageBox(TextMessages.updateAttention);
                        return;
                    } else {
                        try {
                            if (SP_Msisdn != null && !SP_Msisdn.equals("")) {
                                try
                                {
                                    if (SP_ActivationCode != null && !SP_ActivationCode.equals("")) {
                                        dl.dismiss();
                                        Intent intent = new Intent(context, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    } else {
                                        Intent intent = new Intent(context, RegisterActivity.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    if (!NetworkManager.isConnected(context))
                                    {
                                        RetryMessage(TextMessages.connectionError);
                                        return;
                                    }
                                    else
                                    {
                                        RetryMessage(TextMessages.serverError);
                                    }
                                }
                            } else {
                                String Lawmessage = sharedPreferences.getString("NewLaw", "");
                                Intent intent = new Intent(context, RegisterActivity.class);
                                startActivity(intent);
                                finish();
                                dialog.dismiss();
                                dl.dismiss();
                            }

                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            if (!NetworkManager.isConnected(context))
                            {
                                RetryMessage(TextMessages.connectionError);
                                return;
                            }
                            else
                            {
                                RetryMessage(TextMessages.serverError);
                            }
                        }
                    }
                }
                catch (Exception Ex)
                {
                    Ex.printStackTrace();
                    if (!NetworkManager.isConnected(context))
                    {
                        RetryMessage(TextMessages.connectionError);
                        return;
                    }
                    else
                    {
                        RetryMessage(TextMessages.serverError);
                    }
                }

                dl.dismiss();
            }
        });

        // Only a valid install may skip the update. Storing "dont_need" makes the check in
        // CheckStartUpResult skip this prompt on later launches. An invalid install gets the
        // blocking message instead.
        LL_NotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!Is_Valid) {
                    disActiveUsermessageBox(TextMessages.updateAttention);
                } else {
                    editor = sharedPreferences.edit();
                    editor.putString("DONTNEEDUPDATE", "dont_need");
                    editor.commit();

                    try {
                        if (SP_Msisdn != null && !SP_Msisdn.equals("")) {
                            try
                            {
                                if (SP_ActivationCode!= null && !SP_ActivationCode.equals("")) {
                                    dl.dismiss();
                                    Intent intent = new Intent(context, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                } else {
                                    Intent intent = new Intent(context, RegisterActivity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                if (!NetworkManager.isConnected(context))
                                {
                                    RetryMessage(TextMessages.connectionError);
                                    return;
                                }
                                else
                                {
                                    RetryMessage(TextMessages.serverError);
                                }
                            }
                        } else {
                            String Lawmessage = sharedPreferences.getString("NewLaw", "");
                            Intent intent = new Intent(context, RegisterActivity.class);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                            dl.dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!NetworkManager.isConnected(context))
                        {
                            RetryMessage(TextMessages.connectionError);
                            return;
                        }
                        else
                        {
                            RetryMessage(TextMessages.serverError);
                        }
                    }

                    dl.dismiss();
                }

            }
        });
    }

    /**
     * Shows a progress dialog and downloads the package into .WizLock under a timestamped name. On
     * completion it hands the file to the system installer by file Uri and closes the splash. On
     * error it shows a toast chosen by connectivity and closes as well.
     */
    public void dounloadUpdate(String url)
    {
        try
        {
            dialogs = new ProgressDialog(this);
            dialogs.show();
            dialogs.setCancelable(false);
            dialogs.setContentView(R.layout.loading_update);
            progressBar_waiting=(ProgressBar)dialogs.findViewById(R.id.progressBar_waiting);
            tv_update_Progress=(TextView)dialogs.findViewById(R.id.progressPersent);
            progressBar_waiting.setMax(100);
            progressBar_waiting.setProgress(0);

            // Produces names such as wiz_yyyy-MM-dd_HH:mm:ss.apk. The same name is rebuilt in
            // onDownloadComplete to locate the file.
            final String appName="wiz_"+getDateTime()+".apk";
            AndroidNetworking
                    .download(url, Environment.getExternalStorageDirectory()+ File.separator+".WizLock", appName)
                    .setTag("downloadapk")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setDownloadProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(long bytesDownloaded, long totalBytes) {
                            // Percent = downloaded / total * 100, truncated. For example,
                            // 3,000,000 of 12,000,000 bytes gives 25.
                            int calculatedPrgogress = (int)(((double)bytesDownloaded/(double)totalBytes) * 100);
                            progressBar_waiting.setProgress(calculatedPrgogress);
                            tv_update_Progress.setText("%"+calculatedPrgogress);
                        }
                    })
                    .startDownload(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            dialogs.dismiss();
                            File files = new File(Environment.getExternalStorageDirectory() + File.separator+".WizLock"+File.separator+appName);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(files),"application/vnd.android.package-archive");
                            // setFlags replaces any flags already on the intent, and NEW_TASK
                            // starts the installer in its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            finish();
                        }
                        @Override
                        public void onError(ANError error) {
                            // handle error
                            dialogs.dismiss();
                            if (!NetworkManager.isConnected(context))
                            {
                                Toast.makeText(context, TextMessages.connectionError, Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                Toast.makeText(context, TextMessages.serverError, Toast.LENGTH_LONG).show();
                            }
                            finish();
                        }
                    });
        }
        catch (Exception ex)
        {
            // An exception while setting up the download is swallowed, and the progress dialog may
            // remain on screen.
            try
            {
                ex.getMessage().toString();
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Spaces become underscores so the name has no spaces. The colons in the time part remain.
     */
    private String getDateTime() {
        // get date time in custom format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return sdf.format(date).replaceAll(" ","_");
    }

    /**
     * Reads the device id and serial, each falling back to "" if the call throws, for example with
     * a SecurityException when permission is missing. It then stores both with the fixed version
     * name and code in "MyData".
     */
    public void getInfo() {
        TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            IMEI_MOBILE = tel.getDeviceId().toString();
        } catch (Exception ex) {
            IMEI_MOBILE = "";
        }

        try {
            SERIAL_MOBILE = Build.SERIAL.toString();
        } catch (Exception ex) {
            SERIAL_MOBILE = "";
        }

        {
           SOFT_VERSION = "3.1.1";
           Code_VERSION = String.valueOf(6);
        }

        Context ctx=context;
        sharedPreferences = context.getSharedPreferences(
                "MyData", Context.MODE_PRIVATE);

        editor = sharedPreferences.edit();
        editor.putString("IMEI_MOBILE",IMEI_MOBILE);
        editor.putString("SERIAL_MOBILE",SERIAL_MOBILE);
        editor.putString("SOFT_VERSION",SOFT_VERSION);
        editor.putString("CODE_VERSION",Code_VERSION);
        editor.commit();
    }

    /**
     * Prepends the new entry, with its timestamp and a separator line, to the stored log_crash
     * text, so the newest entry comes first. It then overwrites Notes/sFileName on external
     * storage with the whole log. I/O failures are ignored.
     */
    public void generateNoteOnSD(Context context, String sFileName, String sBody, String Counter)
    {
        try
        {
            sharedPreferences = context.getSharedPreferences(
                    "MyData", Context.MODE_PRIVATE);
            String log_adv = sharedPreferences.getString("log_crash","");
            String edit_log_adv=sBody + "\ndate: " + getDateTime() + "\n****************************\n" + log_adv;
            editor = sharedPreferences.edit();
            editor.putString("log_crash",edit_log_adv);
            editor.commit();

            File root = new File(Environment.getExternalStorageDirectory(), "Notes");
            if (!root.exists())
            {
                root.mkdirs();
            }
            File noteFile = new File(root, sFileName);
            FileWriter writer = new FileWriter(noteFile);
            writer.append(edit_log_adv);
            writer.flush();
            writer.close();
        }
        catch(IOException e)
        {
        }
    }

    /**
     * A download path built on HttpURLConnection. It saves to the public Downloads folder under
     * the URL's last path segment and then opens the installer. doInBackground publishes the
     * cumulative byte count, and onProgressUpdate turns it into a percentage on the UI thread.
     */
    protected class AsyncupdateApp extends AsyncTask<String, Integer, Boolean> {
        ProgressDialog dialog;
        private int contentlenght = -1;
        private int counter = 0;
        private int calculatedPrgogress = 0;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(context);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setTitle("");
            dialog.setMessage("در حال دانلود...");
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.setMax(100);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... src) {
            try {
                try {
                    URL url = new URL(src[0]);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // getContentLength returns -1 when the server sends no length. That value
                    // feeds the percentage in onProgressUpdate.
                    contentlenght = connection.getContentLength();

                    InputStream input = null;
                    try {
                        input = connection.getInputStream();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    File file = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/"
                            + Uri.parse(src[0]).getLastPathSegment());

                    FileOutputStream fileOutPutStream = null;
                    try {
                    fileOutPutStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int inputContent;
                    // Reads in 1 KB chunks and adds each chunk's real byte count to counter, so
                    // the last partial chunk is counted correctly.
                    while ((inputContent = input.read(buffer)) != -1) {
                        fileOutPutStream.write(buffer, 0, inputContent);
                        counter += inputContent;
                        publishProgress(counter);
                    }
                    } finally {
                        if (fileOutPutStream != null) {
                            fileOutPutStream.close();
                        }
                        connection.disconnect();
                    }

                    if (file != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (IOException e) {
                    Log.e("Exception", e.getMessage());
                    return false;
                }
            } catch (Exception e) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // In both branches the dialog is dismissed. The retry dialog appears only if dismiss
            // throws IllegalStateException, for example when the dialog's window is no longer
            // attached.
            if (!result) {
                try {
                    dialog.dismiss();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    if (!NetworkManager.isConnected(context))
                    {
                        RetryMessage(TextMessages.connectionError);
                    }
                    else
                    {
                        RetryMessage(TextMessages.serverError);
                    }
                }

            } else {
                dialog.dismiss();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Converts cumulative bytes to a percentage of the reported length. For example,
            // 512,000 of 2,048,000 bytes gives 25.
            calculatedPrgogress = (int) ((values[0] / (double) contentlenght) * 100);
            dialog.setProgress(calculatedPrgogress);
        }

    }

}
