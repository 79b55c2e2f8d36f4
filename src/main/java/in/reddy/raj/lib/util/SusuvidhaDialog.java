/*
 * Builds a full-screen dialog with a transparent background from the gps_settings layout and shows
 * the current text in its message view. The settings button opens the system location source
 * settings screen and then dismisses the dialog, while the cancel button only dismisses it. The
 * view fields are assigned inside onCreateDialog, so they stay null until the framework creates
 * the dialog.
 */
package in.reddy.raj.lib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telvotor.susuvidha.R;

public class SusuvidhaDialog extends DialogFragment {
    public Activity activity;
    public Button settings, cancel;
    public TextView message;
    /**
     * Read once in onCreateDialog, so it has to be set before the dialog is created; left as is,
     * the message stays blank.
     */
    String text="";
    interface onSubmitListener {
        public void setOnSubmitListener(String arg);
    }

    onSubmitListener mListener;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.gps_settings);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        settings = (Button) dialog.findViewById(R.id.gps_settings_settings);
        cancel = (Button) dialog.findViewById(R.id.gps_settings_cancel);
        message = (TextView) dialog.findViewById(R.id.gps_settings_message);
        message.setText(text);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 routes the settings result to the owner activity's
                // onActivityResult.
                dialog.getOwnerActivity().startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
