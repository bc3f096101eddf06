package m.naeimabadi.wizlock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.utils.LockscreenUtils;

/**
 * Activity that drives the lock screen flow and the profile form shown over it. It also receives
 * HTTP results, SMS events and MediaPlayer callbacks through the interfaces it implements.
 */
public class LockScreenActivity extends AppCompatActivity implements LockscreenUtils.OnLockStatusChangedListener, onHttpRequestAsync,CommunicationSms,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    CountDownTimer Count;
    Dialog retryDialog;
    Boolean isfromform;
    ImageView iv_back;
    ImageView iv_save;
    WebServiceConnector ws = null;
    Dialog dialogProfile;
    ProgressDialog dialog;
    private LinearLayout ll_list;
    private LinearLayout ll_email;
    private LinearLayout ll_job;
    private LinearLayout ll_address;
    TextView tv_mobile;
    EditText et_name;
    EditText et_job;
    EditText et_address;
    EditText et_email;
    private RadioGroup radioSexGroup;
    RadioButton rb_male;
    RadioButton rb_female;
    TextView tv_date_information;
    PersianDatePicker dp;
    private Spinner Spinner_ostan;
    private Spinner Spinner_shahr;
    private ListView lst_ostan;
    private ListView lst_shahr;
    private TextView tv_ostan;
    private TextView tv_shahr;
    String datePicked = "";


    private ArrayList<String> spinner_ostan_index;
    private ArrayList<String> spinner_ostan_name;
    private ArrayList<String> spinner_shahr_index;
    private ArrayList<String> spinner_shahr_name;
    private ShahrAdapter S_Adapter;
    private OstanAdapter O_Adapter;
    String UserCitySelected_position;
    String UserStateSelected_positionn;
    private String ostan_index;
    private String shahr_index;



    /*Show retry Dialog*/
    protected void RetryMessage(String Message) {
        // Every call builds a new dialog and overwrites retryDialog, so the exit handler only ever
        // dismisses the latest one.
        retryDialog = new Dialog(this);

        try {
            // requestWindowFeature must run before setContentView; once content is added it
            // throws, and the catch keeps the dialog usable with its title bar.
            retryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Not cancelable, so the user must pick retry or exit; back and outside taps do nothing.
        retryDialog.setCancelable(false);
        retryDialog.setContentView(R.layout.custom_retry);
        retryDialog.show();
        TextView Title = (TextView) retryDialog
                .findViewById(R.id.txt_dia);
        Title.setText(Message);
        LinearLayout retry = (LinearLayout) retryDialog
                .findViewById(R.id.linearLayout_yes);
        retry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                retryDialog.dismiss();
                // The dialog is dismissed before Initialize runs, so a failure inside Initialize
                // can open a fresh retry dialog without stacking on this one.
                Initialize();
            }
        });

        LinearLayout exit = (LinearLayout) retryDialog
                .findViewById(R.id.linearLayout_no);
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setting.dontopenlock = false;
                // isfromform is a boxed Boolean; it must be set before this tap, because comparing
                // a null value unboxes it and throws.
                if (isfromform == false) {
                    enableKeyguard();
                }
                finish();
                // The countdown is cancelled so it cannot fire after the activity has finished.
                if (Count != null) {
                    Count.cancel();
                }
                retryDialog.dismiss();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

    }

    protected void profiledialog() {
        dialogProfile = new Dialog(this);
        try {
            dialogProfile.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialogProfile.setCancelable(false);
        dialogProfile.setContentView(R.layout.custom_dialog_profile);
        // These flags let the profile dialog appear over the keyguard, wake the screen and cover
        // the status bar while the device is locked.
        dialogProfile.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        dialogProfile.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        dialogProfile.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        dialogProfile.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogProfile.show();


        try {
            iv_back = (ImageView) dialogProfile.findViewById(R.id.button_back);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogProfile.dismiss();
                    finish();
                    overridePendingTransition(R.anim.slide_in_left,
                            R.anim.slide_out_right);

                }
            });

            iv_save= (ImageView) dialogProfile.findViewById(R.id.button_save);
            iv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionsetInfo();
                }
            });

            ll_list= (LinearLayout) dialogProfile.findViewById(R.id.linearLayout_list);

            ll_email= (LinearLayout) dialogProfile.findViewById(R.id.ll_email);
            ll_address= (LinearLayout) dialogProfile.findViewById(R.id.ll_address);
            ll_job= (LinearLayout) dialogProfile.findViewById(R.id.ll_job);
            lst_ostan= (ListView) dialogProfile.findViewById(R.id.listview_Ostan);
            lst_shahr= (ListView) dialogProfile.findViewById(R.id.listview_Shahr);
            tv_mobile = (TextView) dialogProfile.findViewById(R.id.mobile);
            Spinner_ostan= (Spinner) dialogProfile.findViewById(R.id.state);
            Spinner_shahr= (Spinner) dialogProfile.findViewById(R.id.city);
            et_name = (EditText) dialogProfile.findViewById(R.id.name);
            et_job = (EditText) dialogProfile.findViewById(R.id.job);
            et_address = (EditText) dialogProfile.findViewById(R.id.address);
            et_email = (EditText) dialogProfile.findViewById(R.id.email);
            rb_female = (RadioButton) dialogProfile.findViewById(R.id.female);
            rb_male = (RadioButton) dialogProfile.findViewById(R.id.male);
            radioSexGroup = (RadioGroup) dialogProfile.findViewById(R.id.radioSex);
            tv_date_information= (TextView) dialogProfile.findViewById(R.id.date);
            tv_ostan = (TextView) dialogProfile.findViewById(R.id.textView_Ostan);
            tv_shahr = (TextView) dialogProfile.findViewById(R.id.textView_Shahr);

            // Opening the province list hides the city list, so only one list sits inside the
            // ll_list overlay at a time.
            tv_ostan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lst_ostan.setVisibility(View.VISIBLE);
                    Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_in_bottom);
                    lst_ostan.startAnimation(animation1);
                    lst_shahr.setVisibility(View.GONE);
                    ll_list.setVisibility(View.VISIBLE);
                }
            });

            tv_shahr.setOnClickListener(new View.OnClickListener() {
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

            // Tapping the overlay closes whichever list is open. The views become GONE only after
            // the 500 ms timer, so the slide-out animation can play first.
            ll_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_out_bottom);
                    if (lst_ostan.getVisibility() == View.VISIBLE) {
                        lst_ostan.startAnimation(animation1);
                        new CountDownTimer(500, 100) {

                            public void onTick(long millisUntilFinished) {
                                // do nothing
                            }

                            public void onFinish() {
                                lst_shahr.setVisibility(View.GONE);
                                lst_ostan.setVisibility(View.GONE);
                                ll_list.setVisibility(View.GONE);
                            }

                        }.start();
                    } else if(lst_shahr.getVisibility() == View.VISIBLE) {
                        lst_shahr.startAnimation(animation1);
                        new CountDownTimer(500, 100) {

                            public void onTick(long millisUntilFinished) {
                                // do nothing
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



            tv_date_information.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickdate();
                }
            });


            // Request 112 is sent last, after every view is looked up and every listener is set.
            ActiongetInfo();
        } catch (Exception ex) {
            // Any failure while binding is swallowed here, so the dialog can remain on screen with
            // some listeners unset.
            ex.getMessage().toString();
        }
        // The save button is looked up and bound again outside the try, so save still works if the
        // try block threw before it was bound there.
        ImageView iv_save = (ImageView) dialogProfile.findViewById(R.id.button_save);
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionsetInfo();
            }
        });
    }

    /*Show profile info Dialog*/
    protected void info_profile_Dialog(String Message) {
        final Dialog info_profileDialog = new Dialog(this);

        try {
            info_profileDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        info_profileDialog.setCancelable(false);
        info_profileDialog.setContentView(R.layout.custom_info_profile_dialog);
        info_profileDialog.show();
        TextView Title = (TextView) info_profileDialog
                .findViewById(R.id.txt_dia);
        Title.setText(Message);
        LinearLayout retry = (LinearLayout) info_profileDialog
                .findViewById(R.id.linearLayout_yes);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info_profileDialog.dismiss();
            }
        });


    }

    private void ActiongetInfo() {
        AndroidDataItems param = DBProvider.GetRequestObject(112,null);
        ws=new WebServiceConnector(param,this);
        ws.execute(param);
    }

    public void MainMessagesDialog(String MainTitle,String ButtomOne,String Message) {

        // Single-button message dialog: the "no" button is hidden and "yes" only dismisses it.
        final Dialog dialog = new Dialog(this);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_register_dialog);

        try {
            dialog.show();
            TextView MTitle = (TextView) dialog.findViewById(R.id.Title);
            MTitle.setText(MainTitle);
            TextView Title = (TextView) dialog.findViewById(R.id.txt_dia);
            TextView ok = (TextView) dialog.findViewById(R.id.oktext);
            ok.setText(ButtomOne);
            Title.setText(Message);
            LinearLayout dontExit = (LinearLayout) dialog
                    .findViewById(R.id.linearLayout_no);
            dontExit.setVisibility(View.GONE);
            LinearLayout dontExit2 = (LinearLayout) dialog
                    .findViewById(R.id.linearLayout_yes);
            dontExit2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e3) {
        }

    }


    /**
     * Checks run in a fixed order and only the first failing field is reported. ostan_index and
     * shahr_index must be non-null, and "0" means nothing was chosen.
     */
    private void ActionsetInfo() {
        if (et_name.getText().toString().trim().equals("")) {
            MainMessagesDialog("نام","باشه", "شما باید نام خود را وارد نمایید.");
        }else if (tv_date_information.getText().equals("روز / ماه / سال")) {
            MainMessagesDialog("تاریخ تولد","باشه", "شما باید تاریخ تولد خود را وارد نمایید.");
        }
        else if (ostan_index.equals("0")) {
            MainMessagesDialog("استان","باشه", "شما باید استان خود را انتخاب نمایید.");
        }
        else if (shahr_index.equals("0")) {
            MainMessagesDialog("شهر","باشه", "شما باید شهر خود را انتخاب نمایید.");

        }  else {
            AndroidDataItems data = new AndroidDataItems();
            // The order of DS is name, mobile, date, email, job, address, and the receiving side
            // reads the values by position.
            data.DS = new ArrayList<String>();
            data.DS.add(et_name.getText().toString());
            data.DS.add(tv_mobile.getText().toString());
            data.DS.add(tv_date_information.getText().toString());
            data.DS.add(et_email.getText().toString());
            data.DS.add(et_job.getText().toString());
            data.DS.add(et_address.getText().toString());

            data.DI = new ArrayList<Long>();

            // Gender is 1 for male and 2 otherwise, which includes the case where neither button
            // is checked.
            if (rb_male.isChecked()) {
                data.DI.add(1l);
            }  else {
                data.DI.add(2l);
            }
            // Both indexes must be decimal strings; Long.valueOf throws on anything else.
            data.DI.add(Long.valueOf(ostan_index));
            data.DI.add(Long.valueOf(shahr_index));

            AndroidDataItems param = DBProvider.GetRequestObject(113,data);
            ws=new WebServiceConnector(param,LockScreenActivity.this);
            ws.execute(param);
        }
    }
    /**
     * Request 114 asks for the cities of the province with the given Id.
     */
    private void ActioncityInfo(Long Id) {
        AndroidDataItems data = new AndroidDataItems();
        data.Id = Id;
        AndroidDataItems param = DBProvider.GetRequestObject(114,data);
        ws=new WebServiceConnector(param,this);
        ws.execute(param);

    }

    public void pickdate() {
        try {
            final Dialog dialoga = new Dialog(this);
            try {
                dialoga.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialoga.setContentView(R.layout.single_row_date_picker);
            // This sets gravity on the activity window, not on dialoga.
            getWindow().setGravity(Gravity.BOTTOM);
            dialoga.setTitle("");
            dialoga.show();
            dp = (PersianDatePicker) dialoga.findViewById(R.id.persianDatePicker_single_row_date_picker);

            // The stored text has the form year/month/day, for example "1370/5/12" → 1370, 5, 12.
            // A value that does not parse as three integers lands in the outer catch after the
            // dialog is already shown.
            if (!tv_date_information.getText().toString().equals("روز / ماه / سال")) {
                String[] separated = tv_date_information.getText().toString().split("/");
                int tv_year = Integer.parseInt(separated[0].toString());
                int tv_month = Integer.parseInt(separated[1].toString());
                int tv_day = Integer.parseInt(separated[2].toString());
                PersianCalendar  persianCalendar =new PersianCalendar();
                persianCalendar.setPersianDate(tv_year,tv_month,tv_day);
                dp.setDisplayPersianDate(persianCalendar);
            }

            LinearLayout declineDateButton = (LinearLayout) dialoga
                    .findViewById(R.id.linearLayout_BtnPickDate_single_row_date_picker);
            declineDateButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    PersianCalendar date1 = dp.getDisplayPersianDate();
                    Date CheckDate = dp.getDisplayDate();

                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd");


                    sdf.format(CheckDate);


                    // The view keeps the short Persian form, which the split above parses again
                    // the next time the picker opens.
                    String datePicked = date1.getPersianShortDate();

                    tv_date_information.setText(datePicked);
                    dialoga.dismiss();
                }
            });
        } catch (Exception e3) {
        }
    }

    public void OstanSpinner() {
        O_Adapter = new OstanAdapter(this);
        lst_ostan.setAdapter(O_Adapter);
        lst_ostan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Picking a province clears the city lists and resets the city position before
                // ShahrSpinner runs. With empty lists, ShahrSpinner sends a request instead of
                // showing the old cities.
                ostan_index = spinner_ostan_index.get(position);
                tv_ostan.setText(spinner_ostan_name.get(position));
                tv_shahr.setText("انتخاب کنید ...");
                spinner_shahr_index.clear();
                spinner_shahr_name.clear();
                UserCitySelected_position="0";
                ShahrSpinner(ostan_index);
            }
        });
        // UserStateSelected_positionn must hold a decimal index before this runs; parseInt throws
        // on null or on text.
        lst_ostan.setSelection(Integer.parseInt(UserStateSelected_positionn));
    }

    public void ShahrSpinner(String postition) {

        // With no cities loaded, this only sends request 114 and shows nothing. The adapter is
        // bound only on a call made after the lists hold entries.
        if (spinner_shahr_index.size()<=0){
            ActioncityInfo(Long.valueOf(postition));
        }else {
            S_Adapter = new ShahrAdapter(this);
            lst_shahr.setAdapter(S_Adapter);

            lst_shahr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    shahr_index = spinner_shahr_index.get(position);
                    tv_shahr.setText(spinner_shahr_name.get(position));
                    Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_out_bottom);
                    // Same closing sequence as the overlay tap, but the timer is 200 ms, so the
                    // views can be hidden before a longer slide-out finishes.
                    if (lst_ostan.getVisibility() == View.VISIBLE) {
                        lst_ostan.startAnimation(animation1);
                        new CountDownTimer(200, 100) {

                            public void onTick(long millisUntilFinished) {
                                // do nothing
                            }

                            public void onFinish() {
                                lst_shahr.setVisibility(View.GONE);
                                lst_ostan.setVisibility(View.GONE);
                                ll_list.setVisibility(View.GONE);
                            }

                        }.start();
                    } else if(lst_shahr.getVisibility() == View.VISIBLE) {
                        lst_shahr.startAnimation(animation1);
                        new CountDownTimer(200, 100) {

                            public void onTick(long millisUntilFinished) {
                                // do nothing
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
            // UserCitySelected_position is "0" right after a province change, so the list scrolls
            // to the top.
            lst_shahr.setSelection(Integer.parseInt(UserCitySelected_position));
        }
    }
}
