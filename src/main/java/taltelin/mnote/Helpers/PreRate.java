package taltelin.mnote.Helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import taltelin.mnote.R;

/**
 * The rate dialog (store page, write to us, later) and the feedback dialog, whose Send opens an
 * email to the given address.
 */
public class PreRate {
    private final Activity activity;
    private final String email;
    private final String emailSubject;
    private final boolean rate;
    private String title;
    private String message;

    private PreRate(Activity activity, String email, String emailSubject, boolean rate) {
        this.activity = activity;
        this.email = email;
        this.emailSubject = emailSubject;
        this.rate = rate;
        title = activity.getString(R.string.prerate_write);
        message = "";
    }

    /**
     * rate tells whether showIfNeed shows the rate dialog.
     */
    public static PreRate init(Activity activity, String email, String emailSubject, boolean rate) {
        return new PreRate(activity, email, emailSubject, rate);
    }

    /**
     * The title and message of the feedback dialog.
     */
    public PreRate setDialogText(String title, String message) {
        this.title = title;
        this.message = message;
        return this;
    }

    public void showIfNeed() {
        if (!rate) return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.prerate_title)
                .setMessage(R.string.prerate_text)
                .setPositiveButton(R.string.prerate_rate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNeutralButton(R.string.prerate_write, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showFeedbackDialog();
                    }
                })
                .setNegativeButton(R.string.prerate_later, null)
                .show();
    }

    public void showFeedbackDialog() {
        final EditText text = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(text)
                .setPositiveButton(R.string.prerate_send, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                        intent.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
                        activity.startActivity(Intent.createChooser(intent, title));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
