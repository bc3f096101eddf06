/*
 * Shows a loading dialog that cannot be dismissed by back or outside taps and plays a frame
 * animation, then returns it. Its cancel icon force-cancels the connector's request, dismisses the
 * dialog and finishes the parent activity. If any step throws, it returns null instead.
 */
package m.naeimabadi.wizlock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import m.naeimabadi.wizlock.RestApi.WebServiceConnector;

/** The loading dialog shown while a request is in flight (moved here from LockScreenActivity). */
public class CustomProgressDialog {

    public static ProgressDialog Ready(Activity parent, final WebServiceConnector ws) {
        final ProgressDialog dialog;
        try {
            dialog = new ProgressDialog(parent, R.style.NewDialog_center);
            dialog.getWindow().setGravity(Gravity.CENTER);

            // Shown before setContentView, because ProgressDialog sets its own layout when it is
            // first shown, and that would replace layout_loading.
            dialog.show();
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.layout_loading);
            final ImageView imageView = (ImageView) dialog.findViewById(R.id.blankImageView);
            final ImageView imageView_cancel = (ImageView) dialog.findViewById(R.id.imageView_cancel_dialog);
            imageView_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ws.forceCancel();
                    dialog.dismiss();
                    parent.finish();
                }
            });
            imageView.setBackgroundResource(R.drawable.loadinganim);

            // The cast holds only if loadinganim is an animation drawable; a ClassCastException
            // falls to the catch.
            AnimationDrawable myAnimation = (AnimationDrawable) imageView.getBackground();
            myAnimation.start();
            return dialog;
        } catch (Exception ex) {
            // Callers get null and must check it before dismissing.
            return null;
        }
    }
}
