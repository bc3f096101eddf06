/*
 * Shows a plain-text advertisement notification: the MAINTITLES extra goes in the header and
 * FULLMESSAGE in a text view. Unlike AdvNotificationActivity, it loads nothing over the network
 * and does not check the lock flag on resume.
 */
package m.naeimabadi.wizlock;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AdvTextNotificationActivity extends AppCompatActivity {
    //تعريف متغير هاي مورد نياز
    TextView tv_title;
    ImageView iv_back;
    String title,message;
    TextView tv_MainMessage;
    String MainMessage;
    private SharedPreferences sharedPreferences = null;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Stores this activity in the static setting.mc after it comes back from being stopped.
        setting.mc = this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv_text_notification);
        // Tracked under the same screen name as AdvNotificationActivity.
        MyApplication.getInstance().trackScreenView("AdvNotificationActivity");
        Bundle extra = getIntent().getExtras();
        title = extra.getString("MAINTITLES");
        message = extra.getString("MAINMESSAGE");
        MainMessage = extra.getString("FULLMESSAGE");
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
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        tv_MainMessage=(TextView)findViewById(R.id.MainMessage);
        // LinkMovementMethod lets link spans in the message text respond to taps and lets long
        // text scroll.
        tv_MainMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tv_MainMessage.setText(MainMessage);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
