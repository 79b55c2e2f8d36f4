package in.reddy.raj.lib.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import in.reddy.raj.lib.listener.ProcessCancelListener;

/**
 * Progress Dialog is used to show the progress to the user when any action is performed through this
 * application.
 */
public final class ProgressDialogBox {
    private ProgressDialogBox(){}

    private static final String LOADING = "Loading...";
    /**
     * Only one progress dialog exists at a time, shared by every caller through this static field.
     */
    private static ProgressDialog progress;
    private static final String TAG = "ProgressDialogBox";

    /**
     * Shows the Progress Dialog, which blocks the screen. No listener is notified on cancellation
     * @param context Current Context
     */
    public static void show(Context context) {
        show (context, null);
    }

    /**
     * Shows the Progress Dialog, which blocks the screen until the action is either completed or canceled.
     * @param context             Current Context
     * @param processCancelListener The Listener for Process Cancel (Cancellation of action)
     */
    public static void show(Context context, final ProcessCancelListener processCancelListener) {
        show (context, processCancelListener, LOADING);
    }

    /**
     * Shows the Progress Dialog, which blocks the screen until the action is either completed or canceled.
     * Use this method to show the progress dialog with few words as information related to the action taking place
     * @param context Current Context
     * @param processCancelListener The Listener for Process Cancel (Cancellation of action)
     * @param loadingWord The words to be displayed related to the action
     */
    public static void show(final Context context, final ProcessCancelListener processCancelListener, String loadingWord) {
        // Dismisses any dialog still showing so that replacing the field never leaves an earlier
        // one on screen.
        close();
        progress = new ProgressDialog(context);
        progress.setMessage(loadingWord);
        progress.setIndeterminate(true);
        // The back key cancels, but a touch outside does not. Only a cancel reaches
        // processCancelListener; close() does not notify it.
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        if (processCancelListener != null)
            progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    processCancelListener.processCanceled();
                }
            });

        if(progress != null) {
            synchronized (progress) {
                // A failure to show is logged, not thrown, so callers cannot tell whether the
                // dialog appeared.
                try{
                    progress.show();
                }catch(Exception e){
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Closes the Progress Dialog. All the content related to the progress dialog will be removed from the
     * memory. Garbage collector will take care of the unneeded content
     */
    public static void close(){
        try{
            // Safe to call when nothing is showing; repeated calls do nothing once the field is
            // null.
            if(progress != null){
                synchronized (progress) {
                    progress.dismiss();
                    // Clearing the field stops a later close() from dismissing the same dialog
                    // again.
                    progress = null;
                }
            }
        }catch(Exception e){
            Log.e(TAG, e.toString());
        }
    }
}
