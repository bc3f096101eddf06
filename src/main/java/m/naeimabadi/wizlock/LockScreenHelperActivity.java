/*
 * Steps the user through five intro images one tap at a time, keeping the current step as a string
 * index under "seen_pos" in the "MyData" preferences. onCreate shows only the image for the saved
 * step, so a reopened screen resumes there. The continue area's click handler reads the same key,
 * swaps the visible image, stores the next index and closes the screen after the last step. Each
 * tap also stores "IsFirstTime" as false.
 */
package m.naeimabadi.wizlock;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LockScreenHelperActivity extends AppCompatActivity {

    ImageView iv_1;
    ImageView iv_2;
    ImageView iv_3;
    ImageView iv_4;
    ImageView iv_5;

    LinearLayout ll_continue;

    private SharedPreferences sharedPreferences=null;
    SharedPreferences.Editor editor=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen_helper);

        iv_1 = (ImageView)findViewById(R.id.btn_intro1);
        iv_2 = (ImageView)findViewById(R.id.btn_intro2);
        iv_3 = (ImageView)findViewById(R.id.btn_intro3);
        iv_4 = (ImageView)findViewById(R.id.btn_intro4);
        iv_5 = (ImageView)findViewById(R.id.btn_intro5);

        // Show the image of the saved step so a reopened screen continues where it stopped.
        String savedStep = getSharedPreferences("MyData", MODE_PRIVATE).getString("seen_pos", "0");
        // Example: a saved "2" matches i = 2, so iv_3 becomes visible and the other four gone; a
        // saved "5" or any non-digit value matches nothing, and the layout's own visibility is
        // left as it is.
        ImageView[] intro = {iv_1, iv_2, iv_3, iv_4, iv_5};
        for (int i = 0; i < intro.length; i++) {
            if (String.valueOf(i).equals(savedStep)) {
                for (int j = 0; j < intro.length; j++) {
                    intro[j].setVisibility(j == i ? View.VISIBLE : View.GONE);
                }
            }
        }


        ll_continue=(LinearLayout)findViewById(R.id.linearLayout_continue);
        ll_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               sharedPreferences=getSharedPreferences("MyData", MODE_PRIVATE);
                // index of the intro image currently shown
                String str = sharedPreferences.getString("seen_pos", "0");

                // The stored step drives this switch, not the views that are visible, so the
                // preference and what onCreate showed must agree.
                switch (str) {
                    case "0":
                        iv_1.setVisibility(View.GONE);
                        iv_2.setVisibility(View.VISIBLE);
                        editor=sharedPreferences.edit();
                        editor.putString("seen_pos","1");
                        editor.commit();
                        break;
                    case "1":
                        iv_2.setVisibility(View.GONE);
                        iv_3.setVisibility(View.VISIBLE);
                        editor=sharedPreferences.edit();
                        editor.putString("seen_pos","2");
                        editor.commit();
                        break;
                    case "2":
                        iv_3.setVisibility(View.GONE);
                        iv_4.setVisibility(View.VISIBLE);
                        editor=sharedPreferences.edit();
                        editor.putString("seen_pos","3");
                        editor.commit();
                        break;
                    case "3":
                        iv_4.setVisibility(View.GONE);
                        iv_5.setVisibility(View.VISIBLE);
                        editor=sharedPreferences.edit();
                        editor.putString("seen_pos","4");
                        editor.commit();

                        break;
                    // The fifth image is already showing at this step, so the tap only records "5"
                    // and closes; a later tap that reads "5" or any unknown value falls to default
                    // and closes without writing a step.
                    case "4":

                        editor=sharedPreferences.edit();
                        editor.putString("seen_pos","5");
                        editor.commit();
                        finish();
                        break;
                    default:
                        finish();
                }



                // finish() does not end this method, so this write runs after every branch,
                // including the ones that close the screen.
                editor=sharedPreferences.edit();
                editor.putBoolean("IsFirstTime",false);
                editor.commit();
            }
        });






    }

}
