/*
 * Pays wiz into a bank account. onCreate fills the score, the terms text and a prefilled amount
 * from "MyData". The send button builds the request and runs it. The onHttpRequestAsync callbacks
 * then show the loading dialog and handle the reply. The field ws is shared between the click
 * handler and beforeRequestSended, so the dialog's cancel button stops the connector that is
 * running.
 */
package m.naeimabadi.wizlock;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import m.naeimabadi.wizlock.RestApi.AndroidDataItems;
import m.naeimabadi.wizlock.RestApi.DBProvider;
import m.naeimabadi.wizlock.RestApi.WebServiceConnector;
import m.naeimabadi.wizlock.RestApi.onHttpRequestAsync;
import syraVo.SyraVo;

/**
 * The banking service: pays earned wiz into the user's bank account. Opened by the banking tile
 * (extras srvice_code, srvice_name) once the score reaches pref bankingprice, it shows the terms
 * in pref bankingmessage. The user gives the account (sheba) number and how many wiz to pay out;
 * request 129 (usebankingservice) sends DS=[service code, account, wiz], and the reply's DS[0]
 * score and DS[1] price are stored as the other purchases store theirs.
 */
public class BankingActivity extends AppCompatActivity implements onHttpRequestAsync {

    /**
     * Assigned before execute, so it names the running connector when beforeRequestSended hands it
     * to the loading dialog.
     */
    WebServiceConnector ws = null;
    ProgressDialog dialog;
    String srvice_code;
    TextView tv_score;
    EditText et_account, et_amount;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banking);
        setting.mc = this;
        Bundle extra = getIntent().getExtras();
        srvice_code = extra.getString("srvice_code");
        ((TextView) findViewById(R.id.actionbar_title)).setText(extra.getString("srvice_name"));
        sharedPreferences = getSharedPreferences("MyData", MODE_PRIVATE);
        tv_score = (TextView) findViewById(R.id.textView_score);
        tv_score.setText(sharedPreferences.getString("score", "0"));
        ((TextView) findViewById(R.id.txt_dia)).setText(sharedPreferences.getString("bankingmessage", ""));
        et_account = (EditText) findViewById(R.id.account);
        et_amount = (EditText) findViewById(R.id.amount);
        // The stored score may carry thousands separators, so "1,250" becomes "1250" and the
        // amount starts as the whole balance in plain digits.
        et_amount.setText(sharedPreferences.getString("score", "0").replace(",", ""));
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidDataItems data = new AndroidDataItems();
                data.DS = new ArrayList<String>();
                data.DS.add(srvice_code);
                // Both values are sent trimmed but otherwise as typed; whether they are accepted
                // is only known from the reply handled in requestFinished.
                data.DS.add(et_account.getText().toString().trim());
                data.DS.add(et_amount.getText().toString().trim());
                AndroidDataItems param = DBProvider.GetRequestObject(DBProvider.RequestType_usebankingservice, data);
                ws = new WebServiceConnector(param, BankingActivity.this);
                ws.execute(param);
            }
        });
    }

    @Override
    public void beforeRequestSended(AndroidDataItems reqItem) {
        // Ready returns null if building the dialog throws, which is why requestFinished checks
        // dialog before dismissing it.
        dialog = CustomProgressDialog.Ready(this, ws);
    }

    @Override
    public void requestFinished(AndroidDataItems reqItem, AndroidDataItems resItem) {
        if (dialog != null) dialog.dismiss();
        // A null reply means no response arrived, shown as a connection failure rather than a
        // server message.
        if (resItem == null) {
            SyraVo.simpleMessageBox(getString(R.string.connection_failed), this);
        } else if (resItem.R == AndroidDataItems.RESULT_TRUE) {
            // The new score and price are committed together, so other screens reading "MyData"
            // see the updated balance, and the label shows the same DS[0].
            sharedPreferences.edit().putString("score", resItem.DS.get(0)).putString("price", resItem.DS.get(1)).commit();
            tv_score.setText(resItem.DS.get(0));
            SyraVo.simpleMessageBox(resItem.RS, this);
        } else {
            SyraVo.simpleMessageBox(resItem.RS, this);
        }
    }
}
