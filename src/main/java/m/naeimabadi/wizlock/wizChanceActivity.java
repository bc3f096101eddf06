/*
 * Screen that only sets activity_wiz_chance as its content on creation, with no other setup or
 * state.
 */
package m.naeimabadi.wizlock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class wizChanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wiz_chance);
    }
}
