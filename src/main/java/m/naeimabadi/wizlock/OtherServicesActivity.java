/*
 * Screen whose only behavior is showing the activity_other_services layout when it is created.
 */
package m.naeimabadi.wizlock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class OtherServicesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_services);
    }
}
