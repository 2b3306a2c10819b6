/*
 * Static helpers that build and immediately show Android AlertDialogs for a given Activity. The
 * variants differ in whether they set a title, the button label, a click listener, whether back or
 * outside taps cancel, and whether there are two buttons. Each call makes a new builder, so
 * nothing is shared between dialogs.
 */
package arun.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Special class.
 * alert in dialog.
 */
public class CreateDialog {

    public static void Alert(Activity activity, CharSequence title) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setMessage(title);
        // A fixed Thai label with a null listener, so pressing it just closes the dialog.
        alert.setNegativeButton("ตกลง", null);
        alert.show();
    }

    public static void AlertTitle(Activity activity, String title, String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(title);
        alert.setMessage(msg);
        alert.setNegativeButton("ตกลง", null);
        alert.show();
    }

    /**
     * The caller supplies the single button's label and listener, and the dialog stays cancelable
     * by back or outside taps.
     */
    public static void AlertTitle(Activity activity, String title,
                                  String msg, String button,
                                  DialogInterface.OnClickListener listerner) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setTitle(title);
        alert.setMessage(msg);
        alert.setNegativeButton(button, listerner);
        alert.show();
    }

    public static void Alert(Activity activity, CharSequence msg,
                             CharSequence button, DialogInterface.OnClickListener listerner) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setMessage(msg);
        // Not cancelable, so the user must press the button and its listener always gets the
        // chance to run.
        alert.setCancelable(false);
        alert.setNegativeButton(button, listerner);
        alert.show();
    }

    /**
     * alert dialog use 2 button than default (negative,positive)
     * @param activity    activity
     * @param msg         message
     * @param buttonLeft  name button left
     * @param buttonRight name button right
     * @param l           listener Left
     * @param r           listener Right
     */
    public static void alert2Button(Activity activity, CharSequence msg, CharSequence buttonLeft,
                                    CharSequence buttonRight, DialogInterface.OnClickListener l,
                                    DialogInterface.OnClickListener r) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
        builderSingle.setMessage(msg);
        builderSingle.setNegativeButton(buttonLeft, l);
        builderSingle.setPositiveButton(buttonRight, r);
        // builder.show() both creates and shows the dialog. The message TextView can only be found
        // after this, which is why the gravity change comes later.
        AlertDialog alert = builderSingle.show();
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        // Centers the message text. This relies on the dialog having a message view, which holds
        // because setMessage was called above.
        messageText.setGravity(Gravity.CENTER);
        alert.show();
    }
}
