/*
 * Shows and edits a user profile: on create it asks the server for the saved profile, then fills
 * the form, the ostan and shahr pick lists and the optional address, email and job rows; on save
 * it validates the form and sends it back. Every server call goes through WebServiceConnector with
 * this activity as the callback. beforeRequestSended opens a progress dialog, and requestFinished
 * dismisses it and dispatches on the request id to the load, save or shahr-list handler. The ostan
 * and shahr choices live in paired index and name lists that the inner adapters read directly, and
 * picking an ostan clears the shahr lists so ShahrSpinner fetches a fresh list. Pick lists slide
 * in over the form inside ll_list and are hidden only after a timer lets the slide-out animation
 * play.
 */
package m.naeimabadi.wizlock;

import Connection.NetworkManager;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import syraVo.SyraVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;

public class ProfileActivity extends AppCompatActivity implements
        onHttpRequestAsync {
    EditText et_name, et_job, et_address, et_email;
    ImageView iv_save, iv_back;
    Context context;
    TextView tv_date;
    PersianDatePicker dp;
    RadioButton rb_male, rb_female;
    TextView tv_mobile;
    private LinearLayout ll_list;
    private TextView tv_ostan;
    private TextView tv_shahr;
    private ListView lst_ostan;
    private ListView lst_shahr;
    /**
     * Holds the connector of the latest request; beforeRequestSended passes it to the progress
     * dialog, so it is assigned before each execute call.
     */
    WebServiceConnector ws = null;
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;
    String SP_ActivationCode;
    boolean stateselectedByUser = false;
    /**
     * Server ids of the saved shahr and ostan, and their positions in the pick lists, all kept as
     * strings; the positions default to "0", so the first entry is shown when a saved id is not
     * found.
     */
    String UserCitySelected = "-1";
    String UserCitySelected_position = "0";
    String UserStateSelected = "-1";
    String UserStateSelected_positionn = "0";
    private AndroidDataItems details = new AndroidDataItems();
    private RadioGroup radioSexGroup;
    /**
     * Paired lists: entry i of spinner_ostan_index is the server id whose label is entry i of
     * spinner_ostan_name. They are appended together (and the shahr pair is also cleared
     * together), so the adapters can count on one list and read text from the other.
     */
    private ArrayList<String> spinner_ostan_index = new ArrayList<String>();
    private ArrayList<String> spinner_ostan_name = new ArrayList<String>();
    /**
     * Server id of the chosen ostan; "0" means none chosen, which ActionsetInfo rejects.
     */
    private String ostan_index = "0";
    private OstanAdapter O_Adapter;
    private SpinnerOstanAdapter spinnerOstanAdapter;
    private Spinner Spinner_ostan;
    private ArrayList<String> spinner_shahr_index = new ArrayList<String>();
    private ArrayList<String> spinner_shahr_name = new ArrayList<String>();
    private Spinner Spinner_shahr;
    /**
     * Server id of the chosen shahr; "0" means none chosen, which ActionsetInfo rejects.
     */
    private String shahr_index = "0";
    private ShahrAdapter S_Adapter;
    private SpinnerShahrAdapter spinnerShahrAdapter;
    private LinearLayout ll_email;
    private LinearLayout ll_job;
    private LinearLayout ll_address;

    @Override
    protected void onRestart() {
        super.onRestart();
        setting.mc = this;
    }

    @Override
    protected void onResume() {
        super.onResume();

        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // When the stored IN_LOCKACTIVITY flag is set, it is cleared first and then the whole task
        // is moved to the background instead of this screen staying in front.
        if (sharedPreferences.getBoolean("IN_LOCKACTIVITY", false)) {
            editor = sharedPreferences.edit();
            editor.putBoolean("IN_LOCKACTIVITY", false);
            // commit writes synchronously, so the flag is already false before the task moves back
            // and the next resume will not trigger this again.
            editor.commit();
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before Initialize, because findViewById returns null until
        // content exists.
        setContentView(R.layout.activity_profile);
        // Keeps the soft keyboard closed when the screen opens, even though the form has text
        // fields.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context=this;
        setting.mc = this;
        MyApplication.getInstance().trackScreenView("ProfileActivity");
        setting.setLanguage(this);
        Initialize();
    }

    /**
     * Binds views and click handlers, then starts the profile request. An exception anywhere in
     * binding is caught here, and in that case ActiongetInfo is never reached.
     */
    private void Initialize() {
        try {
            iv_save = (ImageView) findViewById(R.id.button_save);
            iv_save.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionsetInfo();
                }
            });

            iv_back = (ImageView) findViewById(R.id.button_back);
            iv_back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes with a reverse slide; onBackPressed does the same, so both exits look
                    // alike.
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            });

            ll_list = (LinearLayout) findViewById(R.id.linearLayout_list);
            ll_email = (LinearLayout) findViewById(R.id.ll_email);
            ll_address = (LinearLayout) findViewById(R.id.ll_address);
            ll_job = (LinearLayout) findViewById(R.id.ll_job);

            ll_list = (LinearLayout) findViewById(R.id.linearLayout_list);
            lst_ostan = (ListView) findViewById(R.id.listview_Ostan);
            lst_shahr = (ListView) findViewById(R.id.listview_Shahr);

            tv_mobile = (TextView) findViewById(R.id.mobile);
            Spinner_ostan = (Spinner) findViewById(R.id.state);
            Spinner_shahr = (Spinner) findViewById(R.id.city);
            et_name = (EditText) findViewById(R.id.name);
            et_job = (EditText) findViewById(R.id.job);
            et_address = (EditText) findViewById(R.id.address);
            et_email = (EditText) findViewById(R.id.email);
            rb_female = (RadioButton) findViewById(R.id.female);
            rb_male = (RadioButton) findViewById(R.id.male);
            radioSexGroup = (RadioGroup) findViewById(R.id.radioSex);
            tv_date = (TextView) findViewById(R.id.date);
            tv_ostan = (TextView) findViewById(R.id.textView_Ostan);
            tv_shahr = (TextView) findViewById(R.id.textView_Shahr);

            // Opening the ostan list hides the shahr list first, so only one list shows inside the
            // ll_list overlay.
            tv_ostan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    lst_shahr.setVisibility(View.GONE);
                    lst_ostan.setVisibility(View.VISIBLE);
                    Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_in_bottom);
                    lst_ostan.startAnimation(animation1);
                    ll_list.setVisibility(View.VISIBLE);
                }
            });
            // Opens the shahr list the same way, hiding the ostan list; it shows whatever the
            // shahr lists hold at that moment, which is nothing while a fetch is still pending.
            tv_shahr.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    lst_shahr.setVisibility(View.VISIBLE);
                    Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_in_bottom);
                    lst_shahr.startAnimation(animation1);
                    lst_ostan.setVisibility(View.GONE);
                    ll_list.setVisibility(View.VISIBLE);
                }
            });
            // Tapping the overlay closes whichever list is open. The slide-out starts at once, and
            // a 500 ms timer hides both lists and the overlay afterwards, because hiding at once
            // would cut the animation off.
            ll_list.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_out_bottom);
                    if (lst_ostan.getVisibility() == View.VISIBLE) {
                        lst_ostan.startAnimation(animation1);
                        new CountDownTimer(500, 100) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                lst_shahr.setVisibility(View.GONE);
                                lst_ostan.setVisibility(View.GONE);
                                ll_list.setVisibility(View.GONE);
                            }
                        }.start();
                    } else if (lst_shahr.getVisibility() == View.VISIBLE) {
                        lst_shahr.startAnimation(animation1);
                        new CountDownTimer(500, 100) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                lst_shahr.setVisibility(View.GONE);
                                lst_ostan.setVisibility(View.GONE);
                                ll_list.setVisibility(View.GONE);
                            }
                        }.start();
                    }
                }
            });

            tv_date.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickdate();
                }
            });
            // Called last, so the profile response fills views that are already bound.
            ActiongetInfo();
        } catch (Exception ex) {
            ex.getMessage().toString();
        }
    }

    /**
     * Builds a request with code 112 and no payload; the reply comes back through requestFinished.
     */
    private void ActiongetInfo() {
        AndroidDataItems param = DBProvider.GetRequestObject(
                112, null);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }

    /**
     * Shows a one-button, non-cancelable message dialog with the given title, button label and
     * message. The second button row is hidden and the remaining one only dismisses. The no-title
     * feature is requested before setContentView because a window refuses feature requests once
     * content is set.
     */
    @SuppressWarnings("deprecation")
    public void MainMessagesDialog(String MainTitle, String ButtomOne,
                                   String Message) {

        final Dialog dialog = new Dialog(ProfileActivity.this);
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
        LinearLayout dontExit = (LinearLayout) dialog.findViewById(R.id.linearLayout_no);
        dontExit.setVisibility(View.GONE);
        LinearLayout  yesExit = (LinearLayout) dialog.findViewById(R.id.linearLayout_yes);
        yesExit.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });



    }

    /**
     * Validates in a fixed order and shows a dialog only for the first failure: name blank after
     * trimming, date still the placeholder text, no ostan chosen, no shahr chosen. Only when all
     * checks pass is the profile sent.
     */
    private void ActionsetInfo() {
        if (et_name.getText().toString().trim().equals("")) {
            MainMessagesDialog(
                    "\u0646\u0627\u0645",
                    "\u0628\u0627\u0634\u0647",
                    "\u0634\u0645\u0627 \u0628\u0627\u06cc\u062f \u0646\u0627\u0645 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
        } else if (tv_date.getText().equals(
                "\u0631\u0648\u0632 / \u0645\u0627\u0647 / \u0633\u0627\u0644")) {
            MainMessagesDialog(
                    "\u062a\u0627\u0631\u06cc\u062e \u062a\u0648\u0644\u062f",
                    "\u0628\u0627\u0634\u0647",
                    "\u0634\u0645\u0627 \u0628\u0627\u06cc\u062f \u062a\u0627\u0631\u06cc\u062e \u062a\u0648\u0644\u062f \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.");
        } else if (ostan_index.equals("0")) {
            MainMessagesDialog(
                    "\u0627\u0633\u062a\u0627\u0646",
                    "\u0628\u0627\u0634\u0647",
                    "\u0634\u0645\u0627 \u0628\u0627\u06cc\u062f \u0627\u0633\u062a\u0627\u0646 \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
        } else if (shahr_index.equals("0")) {
            MainMessagesDialog(
                    "\u0634\u0647\u0631",
                    "\u0628\u0627\u0634\u0647",
                    "\u0634\u0645\u0627 \u0628\u0627\u06cc\u062f \u0634\u0647\u0631 \u062e\u0648\u062f \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f.");

        } else {
            // The payload is positional: DS gets name, mobile, date, email, job and address in
            // that order, the same order the load handler reads them back. The name is sent
            // untrimmed even though validation trimmed it.
            AndroidDataItems data = new AndroidDataItems();

            data.DS = new ArrayList<String>();
            data.DS.add(et_name.getText().toString());
            data.DS.add(tv_mobile.getText().toString());
            data.DS.add(tv_date.getText().toString());
            data.DS.add(et_email.getText().toString());
            data.DS.add(et_job.getText().toString());
            data.DS.add(et_address.getText().toString());

            // DI gets gender first, 1 when male is checked and 2 otherwise, then the ostan and
            // shahr ids. For a male user with ostan "8" and shahr "120", DI becomes [1, 8, 120].
            // Both ids are non-"0" here because the checks above passed, and they parse because
            // they were built with "" + data.Id.
            data.DI = new ArrayList<Long>();
            if (rb_male.isChecked()) {
                data.DI.add((long) 1);
            } else {
                data.DI.add((long) 2);
            }

            data.DI.add(Long.valueOf(ostan_index));
            data.DI.add(Long.valueOf(shahr_index));

            AndroidDataItems param = DBProvider.GetRequestObject(
                    113, data);
            ws = new WebServiceConnector(param, this);
            ws.execute(param);
        }
    }

    /**
     * Sends the ostan id in data.Id with request code 114; ShahrSpinner calls this only when both
     * shahr lists are empty, and the reply returns through requestFinished.
     */
    private void ActioncityInfo(Long Id) {
        AndroidDataItems data = new AndroidDataItems();

        data.Id = Id;

        AndroidDataItems param = DBProvider.GetRequestObject(
                114, data);
        ws = new WebServiceConnector(param, this);
        ws.execute(param);
    }

    /**
     * Progress dialog of the request in flight; each begin callback replaces it and each finish
     * callback dismisses it.
     */
    Dialog dialog;

    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {
        dialog = CustomProgressDialog.Ready(this, ws);
    }

    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {
        // Dismissed first, so the progress dialog closes on success and on failure alike.
        dialog.dismiss();

        // A null response, or one marked RESULT_FALSE, shows the server's RS text only when a
        // response exists and the device is online. Otherwise the failure passes silently, and
        // none of the handlers below run.
        if (resItem == null || resItem.R == AndroidDataItems.RESULT_FALSE) {
            if (resItem != null && NetworkManager.isConnected(this))
                SyraVo.simpleMessageBox(resItem.RS, this);
        } else {
            // Routes by the id of the request that was sent, so each case handles the reply to its
            // own kind of request.
            switch ((int) reqItem.Id) {
                case DBProvider.RequestType_SaveUserProfile:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        // On a successful save the screen closes and MyProfile is stored as true
                        // in the same MyData preferences that onResume reads.
                        finish();
                        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                        editor = sharedPreferences.edit();
                        editor.putBoolean("MyProfile", true);
                        editor.commit();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                    break;
                case DBProvider.RequestType_GetSubCityInfo:
                    if (resItem.R == AndroidDataItems.RESULT_TRUE) {
                        // Appends the returned shahr ids and names in pairs. Because ShahrSpinner
                        // asks for this list only when both shahr lists are empty, after the loop
                        // they hold just this ostan's entries.
                        UserStateSelected_positionn = "0";
                        for (AndroidDataItems data : resItem.DL) {
                            spinner_shahr_index.add("" + data.Id);
                            spinner_shahr_name.add(data.DS.get(0).toString());
                        }
                        // Closes whichever pick list is open with the same slide-out and 500 ms
                        // delayed hide used by the overlay tap.
                        Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.slide_out_bottom);
                        if (lst_ostan.getVisibility() == View.VISIBLE) {
                            lst_ostan.startAnimation(animation1);
                            new CountDownTimer(500, 100) {
                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    lst_shahr.setVisibility(View.GONE);
                                    lst_ostan.setVisibility(View.GONE);
                                    ll_list.setVisibility(View.GONE);
                                }
                            }.start();
                        } else if (lst_shahr.getVisibility() == View.VISIBLE) {
                            lst_shahr.startAnimation(animation1);
                            new CountDownTimer(500, 100) {
                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    lst_shahr.setVisibility(View.GONE);
                                    lst_ostan.setVisibility(View.GONE);
                                    ll_list.setVisibility(View.GONE);
                                }
                            }.start();
                        }
                        // With entries present, calling ShahrSpinner again now binds the adapter
                        // instead of fetching; an empty reply skips the call, so no further
                        // request follows.
                        if (spinner_shahr_index.size() > 0)
                            ShahrSpinner(ostan_index);
                    }
                    break;
                case DBProvider.RequestType_GetUserProfile:
                    // Fills the form only when the reply carries strings. DB flags 0, 1 and 2
                    // reveal the address, email and job rows; a false flag leaves a row at its
                    // layout visibility.
                    if (resItem.R == AndroidDataItems.RESULT_TRUE
                            && resItem.DS != null && resItem.DS.size() > 0) {
                        if (resItem.DB.get(0) == true)
                            ll_address.setVisibility(View.VISIBLE);
                        if (resItem.DB.get(1) == true)
                            ll_email.setVisibility(View.VISIBLE);
                        if (resItem.DB.get(2) == true)
                            ll_job.setVisibility(View.VISIBLE);
                        // DS is read by position: 0 name, 1 mobile, 2 date, 3 email, 4 job, 5
                        // address.
                        et_email.setText(resItem.DS.get(3));
                        et_job.setText(resItem.DS.get(4));
                        et_address.setText(resItem.DS.get(5));
                        et_name.setText(resItem.DS.get(0));
                        tv_mobile.setText(resItem.DS.get(1));
                        // A null or empty date falls back to the placeholder text, which
                        // ActionsetInfo and pickdate both treat as no date chosen.
                        tv_date.setText(resItem.DS.get(2) == null ? "\u0631\u0648\u0632 / \u0645\u0627\u0647 / \u0633\u0627\u0644"
                                : resItem.DS.get(2).equals("") ? "\u0631\u0648\u0632 / \u0645\u0627\u0647 / \u0633\u0627\u0644"
                                : resItem.DS.get(2));

                        // DI[0] maps 1 to male and 2 to female; any other value checks male.
                        if (resItem.DI.get(0) == 1)
                            rb_male.setChecked(true);
                        else if (resItem.DI.get(0) == 2)
                            rb_female.setChecked(true);
                        else
                            rb_male.setChecked(true);

                        // DI[2] is the saved shahr id and DI[1] the saved ostan id. Both are kept
                        // as strings so they can be compared with "" + data.Id below.
                        UserCitySelected = resItem.DI.get(2).toString();
                        UserStateSelected = resItem.DI.get(1).toString();

                        // Copies the first DL entry's list into the ostan lists and records where
                        // the saved id sits. For ids 3, 5, 7 and a saved id 7, the match is at
                        // position 2, so ostan_index becomes "7" and UserStateSelected_positionn
                        // becomes "2". With no match, ostan_index keeps its previous value and the
                        // position stays "0".
                        int poss = 0;
                        for (AndroidDataItems data : resItem.DL.get(0).DL) {
                            if (UserStateSelected.equals("" + data.Id)) {
                                ostan_index = "" + data.Id;
                                UserStateSelected_positionn = String.valueOf(poss);
                                stateselectedByUser = true;

                            }
                            spinner_ostan_index.add("" + data.Id);
                            spinner_ostan_name.add(data.DS.get(0).toString());
                            poss++;
                        }
                        // The second DL entry fills the shahr lists the same way, setting
                        // shahr_index and UserCitySelected_position on a match.
                        int poss1 = 0;
                        for (AndroidDataItems data : resItem.DL.get(1).DL) {
                            if (UserCitySelected.equals("" + data.Id)) {
                                shahr_index = "" + data.Id;
                                UserCitySelected_position = String.valueOf(poss1);
                            }
                            spinner_shahr_index.add("" + data.Id);
                            spinner_shahr_name.add(data.DS.get(0).toString());
                            poss1++;
                        }

                        // Binds the ostan list, then ShahrSpinner either shows the shahr entries
                        // just loaded or, when none came, requests the list for the saved ostan
                        // id.
                        OstanSpinner();
                        ShahrSpinner(UserStateSelected);

                        // Labels come from the recorded positions, so when no id matched they show
                        // the first entry of each list; ActionsetInfo still blocks saving while
                        // the matching index is "0".
                        tv_ostan.setText(spinner_ostan_name.get(Integer.parseInt(UserStateSelected_positionn)));
                        tv_shahr.setText(spinner_shahr_name.get(Integer.parseInt(UserCitySelected_position)));
                    }
                    break;

            }
        }
    }

    /**
     * Opens a bottom-aligned dialog holding a PersianDatePicker. If tv_date shows a date rather
     * than the placeholder, its text is split on "/" and the parts are parsed as year, month and
     * day, in that order, to preset the picker. Any exception, such as a part that does not parse,
     * is caught by the outer handler and the remaining setup is skipped.
     */
    public void pickdate() {
        try {
            final Dialog dialog = new Dialog(context);
            try {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog.setContentView(R.layout.single_row_date_picker);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.setTitle("");

            dialog.show();
            dp = (PersianDatePicker) dialog
                    .findViewById(R.id.persianDatePicker_single_row_date_picker);
            // Preselect the date already shown, if any
            if (!tv_date.getText().toString()
                    .equals("\u0631\u0648\u0632 / \u0645\u0627\u0647 / \u0633\u0627\u0644")) {
                String[] separated = tv_date.getText().toString().split("/");
                int tv_year = Integer.parseInt(separated[0].toString());
                int tv_month = Integer.parseInt(separated[1].toString());
                int tv_day = Integer.parseInt(separated[2].toString());
                PersianCalendar persianCalendar = new PersianCalendar();
                persianCalendar.setPersianDate(tv_year, tv_month, tv_day);
                dp.setDisplayPersianDate(persianCalendar);
            }
            LinearLayout declineDateButton = (LinearLayout) dialog
                    .findViewById(R.id.linearLayout_BtnPickDate_single_row_date_picker);

            // The confirm row writes getPersianShortDate of the picker into tv_date and closes the
            // dialog; that text is what the next pickdate call splits and what ActionsetInfo
            // sends.
            declineDateButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    PersianCalendar date = dp.getDisplayPersianDate();

                    Date CheckDate = dp.getDisplayDate();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    sdf.format(CheckDate);

                    String datePicked = (date.getPersianShortDate());
                    tv_date.setText(datePicked);
                    dialog.dismiss();
                }
            });

        } catch (Exception ex) {

        }
    }

    /**
     * Binds the ostan list to OstanAdapter and scrolls it to the saved ostan's position.
     */
    public void OstanSpinner() {
        O_Adapter = new OstanAdapter(this);
        lst_ostan.setAdapter(O_Adapter);
        lst_ostan.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Choosing an ostan stores its id, sets the shahr label to a fixed text, and
                // clears both shahr lists and the saved shahr position, so ShahrSpinner finds the
                // lists empty and fetches the new ostan's shahr list.
                ostan_index = spinner_ostan_index.get(position);
                tv_ostan.setText(spinner_ostan_name.get(position));
                tv_shahr.setText("\u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f ...");
                spinner_shahr_index.clear();
                spinner_shahr_name.clear();
                UserCitySelected_position = "0";
                ShahrSpinner(ostan_index);
            }
        });
        lst_ostan.setSelection(Integer.parseInt(UserStateSelected_positionn));
    }

    /**
     * The argument is an ostan id and is parsed with Long.valueOf only in the fetch branch. When
     * the shahr lists are non-empty it is ignored, and the shahr list is bound to ShahrAdapter and
     * scrolled to UserCitySelected_position.
     */
    public void ShahrSpinner(String postition) {
        // No cities loaded yet: fetch them from the server for this state
        if (spinner_shahr_index.size() <= 0) {
            ActioncityInfo(Long.valueOf(postition));
        } else {
            S_Adapter = new ShahrAdapter(this);
            lst_shahr.setAdapter(S_Adapter);
            lst_shahr.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // Picking a shahr stores its id and label, then closes the open list with a
                    // shorter 200 ms delayed hide.
                    shahr_index = spinner_shahr_index.get(position);
                    tv_shahr.setText(spinner_shahr_name.get(position));

                    Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_out_bottom);
                    if (lst_ostan.getVisibility() == View.VISIBLE) {
                        lst_ostan.startAnimation(animation1);
                        new CountDownTimer(200, 100) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                lst_shahr.setVisibility(View.GONE);
                                lst_ostan.setVisibility(View.GONE);
                                ll_list.setVisibility(View.GONE);
                            }
                        }.start();
                    } else if (lst_shahr.getVisibility() == View.VISIBLE) {
                        lst_shahr.startAnimation(animation1);
                        new CountDownTimer(200, 100) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                lst_shahr.setVisibility(View.GONE);
                                lst_ostan.setVisibility(View.GONE);
                                ll_list.setVisibility(View.GONE);
                            }
                        }.start();
                    }
                }
            });
            lst_shahr.setSelection(Integer.parseInt(UserCitySelected_position));
        }

    }

    /**
     * Back navigation closes with the same reverse slide as the back button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Inner adapter that reads the activity's shahr lists directly: the count comes from the index
     * list and each row's text from the name list, so the two must stay the same length. getItemId
     * returns the position; click handlers look up the server id in spinner_shahr_index.
     */
    class ShahrAdapter extends BaseAdapter {

        private Context main_context;

        public ShahrAdapter(Context context) {
            super();
            main_context = context;
        }

        @Override
        public int getCount() {
            return spinner_shahr_index.size();
        }

        @Override
        public Object getItem(int position) {
            return spinner_shahr_name.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                // If it's not recycled, inflate a new row
                LayoutInflater inflater = (LayoutInflater) main_context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.single_row_ostan, parent, false);
            } else {
                view = (View) convertView;
            }

            TextView tv_name = (TextView) view
                    .findViewById(R.id.textview_ostan);
            String name = spinner_shahr_name.get(position);
            tv_name.setText(name);
            return view;
        }
    }

    /**
     * Same as ShahrAdapter but over the ostan lists, using the same row layout.
     */
    class OstanAdapter extends BaseAdapter {

        private Context main_context;

        public OstanAdapter(Context context) {
            super();
            main_context = context;
        }

        @Override
        public int getCount() {
            return spinner_ostan_index.size();
        }

        @Override
        public Object getItem(int position) {
            return spinner_ostan_name.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                // If it's not recycled, inflate a new row
                LayoutInflater inflater = (LayoutInflater) main_context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.single_row_ostan, parent, false);
            } else {
                view = (View) convertView;
            }

            TextView tv_name = (TextView) view
                    .findViewById(R.id.textview_ostan);
            String name = spinner_ostan_name.get(position);
            tv_name.setText(name);
            return view;
        }
    }

    /**
     * Shahr adapter variant using the my_spinner_style row layout; a row's text is set only when
     * its position differs from the name list size.
     */
    class SpinnerShahrAdapter extends BaseAdapter {

        private Context main_context;

        public SpinnerShahrAdapter(Context context) {
            super();
            main_context = context;
        }

        @Override
        public int getCount() {
            return spinner_shahr_index.size();
        }

        @Override
        public Object getItem(int position) {
            return spinner_shahr_name.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                // If it's not recycled, inflate a new row
                LayoutInflater inflater = (LayoutInflater) main_context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.my_spinner_style, parent, false);
            } else {
                view = (View) convertView;
            }

            TextView title_single_row_spinner = (TextView) view
                    .findViewById(R.id.textView1);

            if (position != spinner_shahr_name.size())

                title_single_row_spinner.setText(spinner_shahr_name
                        .get(position));
            return view;
        }
    }

    /**
     * Ostan adapter variant using the my_spinner_style row layout, without a position check.
     */
    class SpinnerOstanAdapter extends BaseAdapter {

        private Context main_context;

        public SpinnerOstanAdapter(Context context) {
            super();
            main_context = context;
        }

        @Override
        public int getCount() {
            return spinner_ostan_index.size();
        }

        @Override
        public Object getItem(int position) {
            return spinner_ostan_name.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                // If it's not recycled, inflate a new row
                LayoutInflater inflater = (LayoutInflater) main_context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.my_spinner_style, parent, false);
            } else {
                view = (View) convertView;
            }

            TextView title_single_row_spinner = (TextView) view
                    .findViewById(R.id.textView1);

            title_single_row_spinner.setText(spinner_ostan_name
                    .get(position));
            return view;
        }
    }
}
