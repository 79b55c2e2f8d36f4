package in.reddy.raj.lib.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.telvotor.susuvidha.R;

/**
 * Common dialogs should be kept here
 */
public final class DialogBox {
    /**
     * Kept alongside BTN_OK as the label text for dialog buttons.
     */
    public static final String BTN_CANCEL = "Cancel";
    public static final String BTN_OK = "OK";

    /**
     * Displays a dialog with one button with OK as the label. The application name is used as the title.
     * @param message the message to be displayed
     */
    public static void show(Context context, CharSequence message) {
        // A null title makes the full overload fall back to the app_name string resource.
        show (context, null, message);
    }

    /**
     * Displays a dialog with one button with OK as the label.
     * Title here is passed as method parameter
     * @param title title to be displayed on the dialog
     * @param message the message to be displayed
     */
    public static void show(Context context, CharSequence title, CharSequence message) {
        show(context, title, message, BTN_OK, null);
    }

    /**
     * Displays a dialog with one button with OK as the label.
     * The application name is used as the title.
     * On button click, action will be dismiss.
     * @param message the message to be displayed
     * @param listener The DialogInterface.OnClickListener to use.
     */
    public static void show(Context context, CharSequence message, DialogInterface.OnClickListener listener) {
        // A null listener still leaves a working OK button; clicking it just closes the dialog.
        show (context, null, message, BTN_OK, listener);
    }

    /**
     * Displays a ok dialog
     * @param OkText Ok button name
     * @param listener actions to be displayed on ok button
     */
    public static void show(Context context, CharSequence message, CharSequence OkText, DialogInterface.OnClickListener listener) {
        show (context, null, message, OkText, listener);
    }
    /**
     * Displays a dialog with one button.
     * If no title is given, the application name is used as the title.
     * On button click, action will be dismiss.
     * @param title title to be displayed on the dialog
     * @param message the message to be displayed
     * @param buttonText The text to display in the positive button
     * @param listener The DialogInterface.OnClickListener to use.
     */
    public static void show(Context context, CharSequence title, CharSequence message,
                            CharSequence buttonText, DialogInterface.OnClickListener listener){

        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        // Only null triggers the fallback; an empty title is set as given and shows no app name.
        if (title != null) dlg.setTitle(title);
        else dlg.setTitle(context.getResources().getString(R.string.app_name));

        dlg.setMessage(message);
        // Back can close the dialog without the button, so the listener is not called in that
        // case.
        dlg.setCancelable(true);
        dlg.setPositiveButton(buttonText, listener);

        dlg.show();
    }

    /**
     * Simplest method to displays a dialog with just a message.
     * @param message message to be displayed
     */
    public static void showMessage(Context context, CharSequence message) {
        // The message is set as the title of a plain Dialog, so it appears in the title bar with
        // no body and no buttons.
        Dialog dlg = new Dialog(context);
        dlg.setTitle(message);
        dlg.show();
    }

    /**
     * Simplest method to displays a dialog with just a title and message.
     * @param title title to be displayed on the dialog
     * @param message the message to be displayed
     */
    public static void showMessage(Context context, CharSequence title, CharSequence message) {
        // No buttons are added, so the user can close this dialog only with back or an outside
        // touch.
        AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setTitle(title);
        dlg.setMessage(message);

        dlg.show();
    }

}
