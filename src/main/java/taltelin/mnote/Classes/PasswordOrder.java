/*
 * Mails the stored password to the user's address through a share chooser, and asks for the
 * address in a dialog first when none is stored. restorePassword and emailDialog call each other.
 * The dialog saves a non-empty address into Password, which commits it to preferences, and then
 * calls restorePassword(true). That call now finds the email and builds the send intent.
 */
package taltelin.mnote.Classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import taltelin.mnote.R;

public class PasswordOrder {
    public final Activity activity;
    public final int type;
    public final Password password;

    public PasswordOrder(Activity context, int pType){
        activity = context;
        type = pType;
        password = new Password(context);
    }

    public void restorePassword(boolean completeProcess){
        // With no email stored, the address is asked for first. The subject wording depends on
        // completeProcess.
        if (!password.email.equals("")){
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The intent declares a text/html type, but the body put into EXTRA_TEXT is a plain
            // string built from the password.
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{password.email});
            intent.putExtra(Intent.EXTRA_SUBJECT, (completeProcess ? "Восстановление пароля для приложения ": "Пароль для приложения ") + activity.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "Ваш пароль " + password.getPassword(completeProcess));
            // createChooser lets the user pick the mail app; the chooser title comes from the
            // password_restore string.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.password_restore)));
        } else {
            emailDialog();
        }
    }

    public void emailDialog(){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With no title and a transparent window background, the dialog_email layout provides all
        // the visible frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_email);
        dialog.findViewById(R.id.deOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; whitespace or any other text is stored as the
                // address unchanged.
                String email = ((EditText) dialog.findViewById(R.id.deEmail)).getText().toString();
                // Empty input leaves the dialog open. The address is stored, then the restore mail
                // is composed to it.
                if (!email.equals("")){
                    password.setEmail(email);
                    dialog.dismiss();
                    restorePassword(true);
                }
            }
        });
        dialog.show();
    }
}
