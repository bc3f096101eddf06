/*
 * Shows a help web page whose URL is read from the "NewHelpUrl" key of the "MyData" preferences,
 * and closes at once when no URL is stored. onCreate reads the URL and then calls Initialize.
 * Initialize wires the back button, configures the WebView, shows a non-cancelable loading dialog
 * with an animated image, and starts the page load; the dialog is dismissed when the page
 * finishes. The back key steps back through the WebView's history before closing the screen.
 * onResume clears a shared "IN_LOCKACTIVITY" flag and moves the task to the background whenever
 * that flag was set.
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

public class HelpActivity extends AppCompatActivity {
    ImageView iv_back;
    WebView wv1;
    ProgressDialog dialog;
    String URL = "";
    private SharedPreferences sharedPreferences = null;

    SharedPreferences.Editor editor=null;
    @Override
    protected void onRestart() {
        super.onRestart();
        // Each restart stores this activity in setting.mc again, just as HistoryActivity does.
        setting.mc=this;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        MyApplication.getInstance().trackScreenView("HelpActivity");
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // A missing key yields the default value, which the check below treats as having no help
        // page.
        URL= sharedPreferences.getString("NewHelpUrl", "");
        // finish() only schedules closing, so return here to skip Initialize() when no URL is stored.
        if(URL.equals("")){
            HelpActivity.this.finish();
            return;
        }
        Initialize();
    }

    private void Initialize() {
        iv_back=(ImageView)findViewById(R.id.button_back);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HelpActivity.this.finish();
                HelpActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        wv1 = (WebView) findViewById(R.id.webView);
        wv1.setWebViewClient(new MyBrowser());
        wv1.getSettings().setLoadsImagesAutomatically(true);
        // Scripts on the help page can only run because JavaScript is enabled here.
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        dialog = new ProgressDialog(this,
                R.style.NewDialog_center);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // show() comes before setContentView because the dialog builds its default layout when
        // first shown. Setting the custom loading layout afterwards keeps that default layout from
        // replacing it.
        dialog.show();
        // Back presses and outside touches can't close the dialog; only the cancel image or a
        // finished page load dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_loading);
        ImageView imageView = (ImageView) dialog
                .findViewById(R.id.blankImageView);
        final ImageView imageView_cancel = (ImageView) dialog.findViewById(R.id.imageView_cancel_dialog);
        imageView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        imageView.setBackgroundResource(R.drawable.loadinganim);
        // The cast holds only while R.drawable.loadinganim is an animation drawable; any other
        // drawable type throws ClassCastException here.
        AnimationDrawable myAnimation =(AnimationDrawable) imageView.getBackground();
       myAnimation.start();
        // A WebView holds one client at a time, so this client takes the place of the one set
        // above. Its only job is to dismiss the loading dialog when a page finishes.
        wv1.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url)       {

                dialog.dismiss();
            }
        });
        // The load starts only after the dialog and the client exist, so onPageFinished always has
        // a dialog to dismiss.
        wv1.loadUrl(URL);


    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The page may still be loading when back is pressed, so the dialog can still be on
        // screen.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        HelpActivity.this.finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is handled on key-down. Returning true without calling super stops the
        // default back handling from also running.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back first walks the page history, for example from a linked page to the
                    // first help page, and closes the screen only when no history is left.
                    if (wv1.canGoBack()) {
                        wv1.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }
    private class MyBrowser extends WebViewClient {

        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView instead of being handed to another app, so
            // it stays inside the help screen.
            view.loadUrl(url);
            return true;

        }

    }
    @Override
    protected void onResume(){
        super.onResume();
        sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        boolean IN_LockActivity = sharedPreferences.getBoolean("IN_LOCKACTIVITY", false);
        if(IN_LockActivity){
            // The flag is cleared before the task moves back, so the next resume does not send the
            // task away again. commit() writes the change synchronously.
            editor = sharedPreferences.edit();
            editor.putBoolean("IN_LOCKACTIVITY", false);
            editor.commit();
            this.moveTaskToBack(true);
        }
    }
}
