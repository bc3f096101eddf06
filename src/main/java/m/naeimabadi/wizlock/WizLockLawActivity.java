/*
 * Shows in a WebView the page whose address is stored under NewLawUrl in the MyData preferences,
 * and closes at once when no address is stored. onCreate reads the address, then Initialize wires
 * the back button, turns on JavaScript, shows a loading dialog and loads the page. The dialog
 * closes when the page finishes loading or when its cancel image is tapped. The back key first
 * steps back through the WebView history and closes the screen only when there is no history left.
 */
package m.naeimabadi.wizlock;

import android.app.ProgressDialog;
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

public class WizLockLawActivity extends AppCompatActivity {
    String URL = "";
    WebView wv1;
    ProgressDialog dialog;
    ImageView iv_back;


    private SharedPreferences sharedPreferences = null;
    SharedPreferences.Editor editor = null;


    protected void onRestart() {
        super.onRestart();
        setting.mc = this;
    }

    @Override
    protected void onResume() {

        super.onResume();
        sharedPreferences = getSharedPreferences( "MyData", MODE_PRIVATE);

        // As in the other screens, a set IN_LOCKACTIVITY flag is cleared before the task is sent
        // to the background.
        if(sharedPreferences.getBoolean("IN_LOCKACTIVITY",false) ==true) {

            editor = sharedPreferences.edit();
            editor.putBoolean("IN_LOCKACTIVITY",false);
            editor.commit();
            moveTaskToBack(true);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wiz_lock_law);
        MyApplication.getInstance().trackScreenView("WizLockLawActivity");
        sharedPreferences= getSharedPreferences("MyData", MODE_PRIVATE);
        URL=sharedPreferences.getString("NewLawUrl","");
        // An empty address means none is stored. Returning skips Initialize, so wv1 and dialog are
        // never assigned.
        if(URL.equals(""))
        {
            finish();
            return;
        }
        Initialize();
    }
    /**
     * Loads every followed link inside the same WebView.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    private void Initialize() {
        iv_back=(ImageView)findViewById(R.id.button_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            }
        });
        wv1 = (WebView) findViewById(R.id.webView);
        wv1.setWebViewClient(new MyBrowser());
        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        dialog = new ProgressDialog(this,R.style.NewDialog_center);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        // The dialog cannot be cancelled by the user directly; it closes only through the cancel
        // image or onPageFinished.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_loading);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.blankImageView);
        ImageView imageView_cancel = (ImageView) dialog.findViewById(R.id.imageView_cancel_dialog);
        imageView_cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        imageView.setBackgroundResource(R.drawable.loadinganim);
        AnimationDrawable myAnimation = (AnimationDrawable) imageView.getBackground();
        myAnimation.start();
        // This client replaces MyBrowser, because a WebView keeps only the last client set. It
        // dismisses the loading dialog when a page finishes, and link handling falls back to the
        // WebViewClient default.
        wv1.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                dialog.dismiss();
            }
        });
        wv1.loadUrl(URL);

    }
    @Override
    public void onBackPressed() {

        // The super call already finishes the activity; a loading dialog that is still showing is
        // dismissed so it does not outlive the screen.
        super.onBackPressed();
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key's down event is handled. When there is WebView history it goes back
        // one page; otherwise the activity finishes. Returning true marks the key as handled.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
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
}
