/*
 * Shows an advertisement notification whose HTMLMESSAGE extra is a page address: the activity
 * downloads that page as text and renders it in a WebView under the MAINTITLES title. onCreate
 * reads the extras and stops early when the address is empty. Otherwise Initialize wires the
 * views, shows a non-cancelable animated loading dialog and starts the download through
 * getStyledFont. The dialog is then closed by the download callbacks, by the WebView finishing a
 * page, by its cancel icon or by back.
 */
package m.naeimabadi.wizlock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

public class AdvNotificationActivity extends AppCompatActivity {
    //تعريف متغير هاي مورد نياز
    WebView wv1;
    ProgressDialog dialog;
    /**
     * Copied from the HTMLMESSAGE extra in onCreate and passed to getStyledFont as the address to
     * fetch.
     */
    String URL = "";
    String html;
    TextView tv_title;
    ImageView iv_back;
    String title,message;
    /**
     * Opened on the private MyData preferences file in onCreate and opened again in onResume.
     */
    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;
    @Override
    protected void onRestart() {
        super.onRestart();
        // Stores this activity in the static setting.mc each time it comes back from being
        // stopped.
        setting.mc = this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv_notification);
        MyApplication.getInstance().trackScreenView("AdvNotificationActivity");
        Bundle extra = getIntent().getExtras();
        title = extra.getString("MAINTITLES");
        message = extra.getString("MAINMESSAGE");
        html = extra.getString("HTMLMESSAGE");
        sharedPreferences = this.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        URL = html;
        // An empty address ends the activity before Initialize runs, so no views are wired and no
        // dialog is created.
        if (URL.equals("")) {
            finish();
            return;
        }
        Initialize();
    }

    //متد راه اندازي helper
    private void Initialize() {
        tv_title =(TextView)findViewById(R.id.Titles);
        tv_title.setText(title);
        iv_back =(ImageView)findViewById(R.id.button_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish so the slide animations replace the default closing
                // transition.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        wv1 = (WebView) findViewById(R.id.webView);
        wv1.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        dialog=new ProgressDialog(this,
                R.style.NewDialog_center);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Shown before setContentView because the ProgressDialog builds its own layout when first
        // shown, and the custom loading layout set afterwards replaces it. As it is not
        // cancelable, only the cancel icon, a finished load or back closes it.
        dialog.show();
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_loading);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.blankImageView);
        final ImageView imageView_cancel = (ImageView) dialog.findViewById(R.id.imageView_cancel_dialog);
        imageView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        imageView.setBackgroundResource(R.drawable.loadinganim);
        AnimationDrawable myAnimation = (AnimationDrawable) imageView.getBackground();
        // A frame animation set as a background has to be started explicitly, or only its first
        // frame shows.
        myAnimation.start();
        // Closing the dialog here as well covers pages the WebView loads by itself, such as a
        // followed link.
        wv1.setWebViewClient(new WebViewClient() { //called when loading is finished
            @Override
            public void onPageFinished(WebView view, String url) {
                dialog.dismiss();
            }
        });
        getStyledFont(URL);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the loading dialog if it is still open so it does not outlive the finishing
        // activity.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a back key press, steps back through the WebView history first and finishes only when
        // there is none. Returning true consumes the key so the superclass does not handle it too.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (keyCode)
            {

                case KeyEvent.KEYCODE_BACK:
                    if (wv1.canGoBack()){
                        wv1.goBack();
                    }
                    else{
                        finish();
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sharedPreferences = this.getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // When the IN_LOCKACTIVITY flag is set, it is cleared with a synchronous commit and the
        // whole task is sent to the background, so one set flag hides the screen once.
        if(sharedPreferences.getBoolean("IN_LOCKACTIVITY",false)) {
            editor = sharedPreferences.edit();
            editor.putBoolean("IN_LOCKACTIVITY", false);
            editor.commit();
            moveTaskToBack(true);
        }
    }

    //متد دریافت وب ویو پر بار گذاری شده
    public void getStyledFont(String html)
    {
        // Fetches the address as plain text with AndroidNetworking. Null or empty input starts no
        // request.
        if(html!=null && !html.equals("")) {
            AndroidNetworking.get(html)
                    .setTag("html")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            wv1.getSettings().setDefaultTextEncodingName("utf-8");
                            // Loads the text as UTF-8 HTML with the app's assets folder as base,
                            // so a relative link such as style.css resolves to a bundled asset.
                            // about:blank is recorded as the history URL.
                            wv1.loadDataWithBaseURL("file:///android_asset/", response, "text/html; charset=UTF-8", null, "about:blank");
                        }

                        @Override
                        public void onError(ANError error) {
                            // On failure only the dialog is closed, and the WebView stays empty.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }
}
