package m.naeimabadi.wizlock;

import Connection.NetworkManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import syraVo.TextMessages;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.utils.LockscreenUtils;

public class LockScreenActivity extends AppCompatActivity implements LockscreenUtils.OnLockStatusChangedListener, onHttpRequestAsync, CommunicationSms, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;

    BroadcastReceiver br = null;

    boolean canUse;

    String AdvId;

    RelativeLayout rl_connection_failed2;
    ImageView iv_refresh;
    ImageView iv_refresh2;
    LinearLayout ll_notifiy2;
    TextView tv_notifiy2;

    ImageView iv1, iv2, iv3, iv4,iv5,iv6,iv7;
    LinearLayout ll1, ll2, ll3, ll4,ll5,ll6,ll7;
    TextView tv1, tv2, tv3, tv4,tv5,tv6,tv7;
    TextView tv_Question;
    int position1 = 0;
    ArrayList<AndroidDataItems> dataItemses;
    boolean isanswered = false, isCompleted = false;
    boolean isStoped2;
    CountDownTimer yourCountDownTimer2;
    Button btn_next, btn_prev;
    TextView tv_actionbar;

    private String getAndroidVersion(int sdk) {
        String codeName = "";
        switch (sdk) {
            case 1:
                codeName = "Android 1.0";
                break;
            case 2:
                codeName = "Petit Four (Android 1.1)";
                break;
            case 3:
                codeName = "Cupcake (Android 1.5)";
                break;
            case 4:
                codeName = "Donut (Android 1.6)";
                break;
            case 5:
                codeName = "Eclair (Android 2.0)";
                break;
            case 6:
                codeName = "Eclair (Android 2.0.1)";
                break;
            case 7:
                codeName = "Eclair (Android 2.1)";
                break;
            case 8:
                codeName = "Froyo (Android 2.2)";
                break;
            case 9:
                codeName = "Gingerbread (Android 2.3)";
                break;
            case 10:
                codeName = "Gingerbread (Android 2.3.3)";
                break;
            case 11:
                codeName = "Honeycomb (Android 3.0)";
                break;
            case 12:
                codeName = "Honeycomb (Android 3.1)";
                break;
            case 13:
                codeName = "Honeycomb (Android 3.2)";
                break;
            case 14:
                codeName = "Ice Cream Sandwich (Android 4.0)";
                break;
            case 15:
                codeName = "Ice Cream Sandwich (Android 4.0.3)";
                break;
            case 16:
                codeName = "Jelly Bean (Android 4.1)";
                break;
            case 17:
                codeName = "Jelly Bean (Android 4.2)";
                break;
            case 18:
                codeName = "Jelly Bean (Android 4.3)";
                break;
            case 19:
                codeName = "KitKat (Android 4.4)";
                break;
            case 20:
                codeName = "KitKat Watch (Android 4.4)";
                break;
            case 21:
                codeName = "Lollipop (Android 5.0)";
                break;
            case 22:
                codeName = "Lollipop (Android 5.1)";
                break;
            case 23:
                codeName = "Marshmallow (Android 6.0)";
                break;
            case 24:
                codeName = "Nougat (Android 7.0)";
                break;
            case 25:
                codeName = "Nougat (Android 7.1.1)";
                break;
        }

        return codeName;
    }

    Timer timer;
    SwitchPageTask switchPageTask;
    public void SwitchPage(int time){
        timer = new Timer();
        switchPageTask = new SwitchPageTask();
        timer.schedule(switchPageTask, 6000, time * 1000);
    }

    // Downloads the base web service path and stores it in the "MyData" preferences.
    public  void Load_WebServicePath(){


        try {

            AndroidNetworking.download("http://ads-config.example/files/path.txt", String.valueOf(getFilesDir()),"WizlockText2.txt")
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

                            File file = new File(filesDir,"WizlockText2.txt");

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


                            }


                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            editor.putString("Base_WebServicePath", text.toString());
                            editor.commit();

                        }
                        @Override
                        public void onError(ANError error) {

                        }
                    });
        }
        catch (Exception ex){

        }
    }


    private void Initialize2() {
        try {


            canUse = true;

            rl_connection_failed2 = (RelativeLayout) findViewById(R.id.RelativeLayout_connection_failed2);
            iv_refresh2 = (ImageView) findViewById(R.id.imageview_refresh2);
            ll_notifiy2 = (LinearLayout) findViewById(R.id.linearLayout_notifiy2);
            tv_notifiy2 = (TextView) findViewById(R.id.textView_notifiy2);

            tv_actionbar = (TextView) findViewById(R.id.actionbar_title);

            iv1 = (ImageView) findViewById(R.id.imageview_ans1);
            iv2 = (ImageView) findViewById(R.id.imageview_ans2);
            iv3 = (ImageView) findViewById(R.id.imageview_ans3);
            iv4 = (ImageView) findViewById(R.id.imageview_ans4);
            iv5= (ImageView) findViewById(R.id.imageview_ans5);
            iv6 = (ImageView) findViewById(R.id.imageview_ans6);
            iv7 = (ImageView) findViewById(R.id.imageview_ans7);

            ll1 = (LinearLayout) findViewById(R.id.LinearLayout_answer_1);
            ll2 = (LinearLayout) findViewById(R.id.LinearLayout_answer_2);
            ll3 = (LinearLayout) findViewById(R.id.LinearLayout_answer_3);
            ll4 = (LinearLayout) findViewById(R.id.LinearLayout_answer_4);
            ll5 = (LinearLayout) findViewById(R.id.LinearLayout_answer_5);
            ll6 = (LinearLayout) findViewById(R.id.LinearLayout_answer_6);
            ll7 = (LinearLayout) findViewById(R.id.LinearLayout_answer_7);

            tv1 = (TextView) findViewById(R.id.textView_ans1);
            tv2 = (TextView) findViewById(R.id.textView_ans2);
            tv3 = (TextView) findViewById(R.id.textView_ans3);
            tv4 = (TextView) findViewById(R.id.textView_ans4);
            tv5= (TextView) findViewById(R.id.textView_ans5);
            tv6 = (TextView) findViewById(R.id.textView_ans6);
            tv7 = (TextView) findViewById(R.id.textView_ans7);

            tv_Question = (TextView) findViewById(R.id.textview_question);

            ll1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isCompleted == false) {
                        isanswered = true;

                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position1).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position1).DL.get(0).DB.set(0, true);
                        iv1.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);

                    }

                }
            });
            ll2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isCompleted == false) {
                        isanswered = true;

                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position1).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position1).DL.get(1).DB.set(0, true);

                        iv2.setVisibility(View.VISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);
                    }

                }
            });
            ll3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isCompleted == false) {
                        isanswered = true;

                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position1).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position1).DL.get(2).DB.set(0, true);

                        iv3.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);
                    }

                }
            });
            ll4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isCompleted == false) {
                        isanswered = true;

                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position1).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position1).DL.get(3).DB.set(0, true);

                        iv4.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);
                    }

                }
            });
            ll5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isCompleted == false) {
                        isanswered = true;

                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position1).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position1).DL.get(4).DB.set(0, true);

                        iv5.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);
                    }

                }
            });
            ll6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isCompleted == false) {
                        isanswered = true;

                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position1).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position1).DL.get(5).DB.set(0, true);

                        iv6.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                        iv7.setVisibility(View.INVISIBLE);
                    }

                }
            });
            ll7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isCompleted == false) {
                        isanswered = true;

                        for (AndroidDataItems dd : dataItemses.get(0).DL.get(position1).DL) {
                            dd.DB.set(0, false);
                        }
                        dataItemses.get(0).DL.get(position1).DL.get(6).DB.set(0, true);

                        iv7.setVisibility(View.VISIBLE);
                        iv2.setVisibility(View.INVISIBLE);
                        iv3.setVisibility(View.INVISIBLE);
                        iv4.setVisibility(View.INVISIBLE);
                        iv5.setVisibility(View.INVISIBLE);
                        iv6.setVisibility(View.INVISIBLE);
                        iv1.setVisibility(View.INVISIBLE);
                    }

                }
            });

            btn_prev = (Button) findViewById(R.id.button_prev);
            btn_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    position1--;
                    next_item(position1);
                    if (position1 == 0) {
                        btn_next.setText("برو به سوال بعدی");
                        btn_next.setVisibility(View.VISIBLE);
                        btn_prev.setVisibility(View.GONE);
                    } else {
                        btn_prev.setVisibility(View.VISIBLE);
                    }
                }
            });
            btn_next = (Button) findViewById(R.id.button_next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (rl_connection_failed2.getVisibility() != View.VISIBLE) {

                        if (position1 == dataItemses.get(0).DL.size() - 1) {

                            if (isCompleted == false && isanswered) {
                                ActionSendAnswer();
                            } else {
                                Toast.makeText(LockScreenActivity.this, "پاسخ به این سوال الزامی میباشد.", Toast.LENGTH_SHORT).show();

                            }

                        } else {

                            if (isCompleted == false) {
                                if (isanswered) {
                                    isanswered = false;
                                    position1++;

                                    next_item(position1);

                                    if (position1 == dataItemses.get(0).DL.size() - 1) {
                                        if (isCompleted == false) btn_next.setVisibility(View.VISIBLE);
                                        else btn_next.setVisibility(View.GONE);
                                        btn_next.setText("      ارسال نظر     ");

                                    } else
                                        btn_next.setText("برو به سوال بعدی");

                                } else {
                                    Toast.makeText(LockScreenActivity.this, "پاسخ به این سوال الزامی میباشد.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                position1++;
                                next_item(position1);


                                if (position1 == dataItemses.get(0).DL.size() - 1) {
                                    if (isCompleted == false) btn_next.setVisibility(View.VISIBLE);
                                    else btn_next.setVisibility(View.GONE);
                                    btn_next.setText("     ارسال نظر    ");
                                    btn_prev.setVisibility(View.VISIBLE);
                                } else {
                                    btn_next.setText("برو به سوال بعدی");
                                    btn_prev.setVisibility(View.VISIBLE);
                                }


                            }
                        }
                    }
                }
            });


            ActionAdvInfo(AdvId);


            isStoped2 = false;
            rl_connection_failed2.setVisibility(View.GONE);
            // Shows the connection-failed layout and cancels the request if it takes longer than 30 seconds.
            yourCountDownTimer2 = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    rl_connection_failed2.setVisibility(View.VISIBLE);
                    isStoped2 = true;
                    AndroidNetworking.forceCancel("tag");
                }
            }.start();
            iv_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkManager.isConnected(LockScreenActivity.this)) {
                        rl_connection_failed2.setVisibility(View.VISIBLE);
                        isStoped2 = true;
                        InternetErrorDialog(TextMessages.connectionError);
                    } else {
                        isStoped2 = false;


                        ActionAdvInfo(AdvId);


                        rl_connection_failed2.setVisibility(View.GONE);
                        yourCountDownTimer2 = new CountDownTimer(30000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                rl_connection_failed2.setVisibility(View.VISIBLE);
                                isStoped2 = true;
                                AndroidNetworking.forceCancel("tag");
                            }
                        }.start();
                    }
                }
            });


        } catch (Exception ex) {

        }
    }


}
