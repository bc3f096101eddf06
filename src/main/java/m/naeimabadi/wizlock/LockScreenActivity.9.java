package m.naeimabadi.wizlock;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.StringRequestListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import m.naeimabadi.wizlock.utils.LockscreenUtils;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

@SuppressWarnings("deprecation")
public class LockScreenActivity extends AppCompatActivity implements LockscreenUtils.OnLockStatusChangedListener, onHttpRequestAsync, CommunicationSms, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {

    WebView wv_main_content;
    TextView tv_notifiy;
    WebServiceConnector ws = null;
    String AdvId;
    ProgressDialog dialog;
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;
    CountDownTimer Count;
    String remainDuration;
    long duration;
    Boolean isfromform;
    LinearLayout ll_notifiy;
    String ImagePath, ImageName;
    String Hash_Id;
    private AnimationDrawable myAnimation;
    ImageView imageView;
    boolean isneedcaptcha;
    boolean isadvvisited;
    String message;
    private boolean isexpired;
    ImageView iv_textswither;
    TextSwitcher textswitcher;
    boolean isneedprofile;
    boolean exitUsed;
    /**
     * Flags that the exit reminder is showing. Both dialog buttons clear it again.
     */
    protected void exitByBackKey() {
        exitUsed = true;
        final Dialog dialog = new Dialog(LockScreenActivity.this);
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The user must pick one of the two buttons, because back and outside taps do not close
        // this dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_information_exit);
        // The banner text depends on the stored ad TYPE. "questionans" leaves the banner's
        // visibility as it was, and any other type hides it.
        if ("video".equals(sharedPreferences.getString("TYPE", ""))) {
            ll_notifiy.setVisibility(View.VISIBLE);
            String info = "برای کسب ویز کامل، باید ویدیو را تا انتها مشاهده نمایید.";
            tv_notifiy.setText(info);
        } else if ("download".equals(sharedPreferences.getString("TYPE", ""))) {
            ll_notifiy.setVisibility(View.VISIBLE);

            String info = "برای کسب ویز کامل، باید برنامه را به طور کامل دانلود نمایید.";
            tv_notifiy.setText(info);

        } else if ("sound".equals(sharedPreferences.getString("TYPE", ""))) {
            ll_notifiy.setVisibility(View.VISIBLE);

            String info = "برای کسب ویز کامل، باید فایل صوتی را به طور کامل گوش کنید.";
            tv_notifiy.setText(info);

        } else if ("questionans".equals(sharedPreferences.getString("TYPE", ""))) {

        } else {
            ll_notifiy.setVisibility(View.GONE);
        }
        dialog.show();
        TextView Title = (TextView) dialog.findViewById(R.id.txt_dia);
        TextView ok = (TextView) dialog.findViewById(R.id.oktext);
        TextView cancel = (TextView) dialog.findViewById(R.id.textView2);
        ok.setText("منتظر می مانم");
        cancel.setText("ویز نمیخواهم");
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        String title;
        if ("video".equals(sharedPreferences.getString("TYPE", ""))) {
            title = "یادآوری،\nبرای کسب ویز کامل، باید ویدیو را تا انتها مشاهده نمایید.\n";
        } else if ("download".equals(sharedPreferences.getString("TYPE", ""))) {
            title = "یادآوری،\nبرای کسب ویز کامل، باید برنامه را به طور کامل دانلود نمایید.\n";

        } else if ("sound".equals(sharedPreferences.getString("TYPE", ""))) {
            title = "یادآوری،\nبرای کسب ویز کامل، باید فایل صوتی را به طور کامل گوش کنید.\n";

        } else if ("questionans".equals(sharedPreferences.getString("TYPE", ""))) {
            title = "یادآوری،\nبرای کسب ویز کامل، باید به تمام سوالات پاسخ دهید.\n";

        } else {
            // For the remaining types, the reminder quotes the seconds left, which the countdown's
            // onTick writes into remainDuration.
            title = "یادآوری،\nبرای کسب ویز کامل، باید " + remainDuration + " ثانیه منتظر بمانید.\n";

        }
        Title.setText(title);

        final LinearLayout Exit = (LinearLayout) dialog.findViewById(R.id.linearLayout_no);
        Exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitUsed = false;
                dialog.dismiss();
                // The keyguard is cycled only when the screen was not opened from the form.
                if (!isfromform) {
                    disableKeyguard();
                    enableKeyguard();
                }
                setting.dontopenlock = false;
                finish();
                // Cancelling the countdown keeps onFinish from reporting the ad as visited after
                // the user has left.
                if (Count != null) {
                    Count.cancel();
                }
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        final LinearLayout dontExit = (LinearLayout) dialog.findViewById(R.id.linearLayout_yes);
        dontExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitUsed = false;
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared for every result, whatever the request code.
        isneedcaptcha = false;

        if (requestCode == 12) {
            if ("text".equals(sharedPreferences.getString("TYPE", ""))) {
                Count = new CountDownTimer(duration, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates, so 14,600 ms left gives "14".
                        remainDuration = "" + millisUntilFinished / 1000;
                    }

                    public void onFinish() {
                        ActionAdvVisited(AdvId);
                    }
                };

            }
        }

    }

    /**
     * Asks the server for the ad's details with request code 111. The reply comes back through the
     * onHttpRequestAsync callback.
     */
    private void ActionAdvInfo(String Adv_Id) {
        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add(Adv_Id);
        AndroidDataItems param = DBProvider.GetRequestObject(111, data);
        // Each request replaces ws, so only the latest connector stays referenced.
        ws = new WebServiceConnector(param, LockScreenActivity.this);
        ws.execute(param);
    }

    /**
     * Request code 123. DS order is fixed: ad id first, then the bonus value.
     */
    private void ActionAdvBon(String Adv_Id, String Bon) {
        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add(Adv_Id);
        data.DS.add(Bon);
        AndroidDataItems param = DBProvider.GetRequestObject(123, data);
        ws = new WebServiceConnector(param, LockScreenActivity.this);
        ws.execute(param);
    }

    /**
     * Reports the ad as seen with request code 106. DS holds the ad id followed by Hash_Id, in
     * that order.
     */
    final void ActionAdvVisited(String Adv_Id) {
        AndroidDataItems data = new AndroidDataItems();
        data.DS = new ArrayList<String>();
        data.DS.add(Adv_Id);
        data.DS.add(Hash_Id);
        AndroidDataItems param = DBProvider.GetRequestObject(106, data);
        ws = new WebServiceConnector(param, LockScreenActivity.this);
        ws.execute(param);
    }

    void intentMessageOther(String Mesg) {
        MyApplication.getInstance().trackEvent("LockScreenActivity", "Share_advertisement", "ADV ID:" + AdvId);

        // The shared image is kept under the hidden ".WizLock" folder on external storage, named
        // ImageName.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + ImageName);

        if (!file.exists()) {
            // Downloads the image only when it is not already on disk.
            AndroidNetworking.download(ImagePath, Environment.getExternalStorageDirectory() + File.separator + ".WizLock", ImageName).setTag("downloadTest").setPriority(Priority.MEDIUM).build()
                    .setDownloadProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(long bytesDownloaded, long totalBytes) {

                        }
                    }).startDownload(new DownloadListener() {
                @Override
                public void onDownloadComplete() {
                }

                @Override
                public void onError(ANError error) {
                }
            });
        }
        String CurrentString = Environment.getExternalStorageDirectory() + File.separator + ".WizLock" + File.separator + ImageName;
        Uri uri = Uri.fromFile(new File(CurrentString));
        String mesg = message;

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, mesg);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        // Lets the receiving app read the attached file URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "به اشتراک گذاشتن با"));

    }

    /**
     * Same dialog as Ready, but cancelling aborts every request tagged "html", which is the tag
     * getStyledFont uses for its page fetch.
     */
    public static ProgressDialog ReadyLoading(Activity parent, final WebServiceConnector ws) {
        final ProgressDialog dialog;
        try {
            dialog = new ProgressDialog(parent, R.style.NewDialog_center);
            dialog.getWindow().setGravity(Gravity.CENTER);

            dialog.show();
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.layout_loading);
            final ImageView imageView = (ImageView) dialog.findViewById(R.id.blankImageView);
            final ImageView imageView_cancel = (ImageView) dialog.findViewById(R.id.imageView_cancel_dialog);
            imageView_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidNetworking.forceCancel("html");
                    dialog.dismiss();
                    parent.finish();
                }
            });
            imageView.setBackgroundResource(R.drawable.loadinganim);

            AnimationDrawable myAnimation = (AnimationDrawable) imageView.getBackground();
            myAnimation.start();
            return dialog;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * TextSwitcher needs this factory to build its two child views before setText can be used on
     * it.
     */
    void setFactory() {
        textswitcher.setFactory(new ViewSwitcher.ViewFactory() {

            public View makeView() {
                // create a textView
                IRANSansMobile_BoldFontTextView myText = new IRANSansMobile_BoldFontTextView(LockScreenActivity.this);
                android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                myText.setLayoutParams(params);
                myText.setGravity(Gravity.CENTER);
                myText.setTextColor(Color.WHITE);
                return myText;
            }
        });

    }

    /**
     * Fades the countdown digits in and out as they change.
     */
    void loadAnimations() {

        Animation in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        textswitcher.setInAnimation(in);
        textswitcher.setOutAnimation(out);
    }


    /**
     * Shows the page at the URL html in the WebView, from the persisted cache when possible. For
     * eligible "text" ads it also starts the visit countdown.
     */
    public void getStyledFont(final String html, final int type) {
        dialog = ReadyLoading(LockScreenActivity.this, ws);

        ObjectMapper mapper = new ObjectMapper();
        // The cache is stored as a JSON map from page URL to page HTML under "HtmlCache". A parse
        // failure leaves the in-memory map as it was.
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("HtmlCache", "");
        if (!json.equals("")) {
            try {
                setting.map_HtmlCache = mapper.readValue(json, new TypeReference<Map<String, String>>() {
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // use the cached page if there is one, otherwise fetch it
        String HtmlCache_page = "";
        if (setting.map_HtmlCache != null && setting.map_HtmlCache.size() > 0) {
            HtmlCache_page = setting.map_HtmlCache.get(html);
        }
        // An empty cached string counts as a miss and triggers a fetch.
        if (!(HtmlCache_page == null || HtmlCache_page.equals(""))) {
            if (dialog != null) {
                dialog.dismiss();
            }

            // The countdown runs only for "text" ads that need no captcha or profile and are
            // neither visited nor expired. When it ends, the visit is reported and the counter is
            // hidden.
            if ("text".equals(sharedPreferences.getString("TYPE", "")) && !isneedcaptcha && !isneedprofile && !isadvvisited && !isexpired) {
                // duration is in milliseconds and ticks every second. For example, 15000 gives
                // about fifteen ticks before onFinish.
                Count = new CountDownTimer(duration, 1000) {
                    public void onTick(long millisUntilFinished) {
                        textswitcher.setVisibility(View.VISIBLE);
                        iv_textswither.setVisibility(View.VISIBLE);
                        remainDuration = "" + millisUntilFinished / 1000;
                        textswitcher.setText(remainDuration);
                    }

                    public void onFinish() {
                        ActionAdvVisited(AdvId);
                        textswitcher.setVisibility(View.GONE);
                        iv_textswither.setVisibility(View.GONE);
                    }
                };
                Count.start();
            }
            // With type 1 the encoding is passed separately and no history URL is set. Otherwise
            // the charset goes in the MIME type and history shows "about:blank".
            if (type == 1) {

                wv_main_content.getSettings().setDefaultTextEncodingName("utf-8");
                // The asset base URL makes relative references in the page resolve against the
                // app's bundled assets.
                wv_main_content.loadDataWithBaseURL("file:///android_asset/", HtmlCache_page, "text/html", "UTF-8", null);
            } else {
                wv_main_content.getSettings().setDefaultTextEncodingName("utf-8");
                wv_main_content.loadDataWithBaseURL("file:///android_asset/", HtmlCache_page, "text/html; charset=UTF-8", null, "about:blank");
            }
        } else {
            // Tagged "html" so that the ReadyLoading cancel button can abort this fetch.
            AndroidNetworking.get(html).setTag("html").build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        // If the map is null, the exception is swallowed. The page is still shown
                        // but is not cached.
                        String HtmlCache = setting.map_HtmlCache.get(html);
                        // An existing entry is never overwritten, so a URL keeps its first fetched
                        // HTML.
                        if (HtmlCache == null) {

                            setting.map_HtmlCache.put(html, response);
                            ObjectMapper mapper = new ObjectMapper();
                            String json = "";
                            try {
                                // convert map to JSON string
                                json = mapper.writeValueAsString(setting.map_HtmlCache);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
                            editor = sharedPreferences.edit();
                            editor.putString("HtmlCache", json);
                            editor.commit();
                        }
                    } catch (Exception ex) {
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if ("text".equals(sharedPreferences.getString("TYPE", "")) && !isneedcaptcha && !isneedprofile && !isadvvisited && !isexpired) {
                        Count = new CountDownTimer(duration, 1000) {
                            public void onTick(long millisUntilFinished) {
                                textswitcher.setVisibility(View.VISIBLE);
                                iv_textswither.setVisibility(View.VISIBLE);
                                remainDuration = "" + millisUntilFinished / 1000;
                                textswitcher.setText(remainDuration);
                            }

                            public void onFinish() {
                                ActionAdvVisited(AdvId);
                                textswitcher.setVisibility(View.GONE);
                                iv_textswither.setVisibility(View.GONE);
                            }
                        };
                        Count.start();
                    }
                    if (type == 1) {

                        wv_main_content.getSettings().setDefaultTextEncodingName("utf-8");
                        wv_main_content.loadDataWithBaseURL("file:///android_asset/", response, "text/html", "UTF-8", null);
                    } else {
                        wv_main_content.getSettings().setDefaultTextEncodingName("utf-8");
                        wv_main_content.loadDataWithBaseURL("file:///android_asset/", response, "text/html; charset=UTF-8", null, "about:blank");
                    }
                }

                @Override
                public void onError(ANError anError) {
                    // On a failed fetch only the loading dialog is closed. No page is loaded and
                    // no countdown starts.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
