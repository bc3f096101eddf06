package syraVo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import m.naeimabadi.wizlock.R;

/** Message boxes shared by the screens. */
public class SyraVo {

    /** A message with one button that closes it. */
    public static void simpleMessageBox(String msg, Activity activity) {
        show(activity, R.layout.custom_messagebox, msg);
    }

    /** A message in the register dialog's frame, with its second button hidden. */
    public static void simpleMessageBoxRegister2(String msg, Activity activity) {
        show(activity, R.layout.custom_register_dialog, msg).findViewById(R.id.linearLayout_no).setVisibility(View.GONE);
    }

    /** Shows the message in the layout; its yes button closes it. */
    private static Dialog show(Activity activity, int layout, String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        ((TextView) dialog.findViewById(R.id.txt_dia)).setText(msg);
        dialog.findViewById(R.id.linearLayout_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }
}
