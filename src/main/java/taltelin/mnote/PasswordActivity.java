/*
 * Runs a PIN or text password screen as a small state machine kept in nextStep. The login button,
 * the digit pad and a text watcher each check input through passwordOrder.password, set the next
 * step and call nextStep(). nextStep() then redraws the input through enter(), opens MainActivity,
 * finishes, or shows the caution dialog. The TYPE extra chooses the mode: type 1 manages
 * protection (verify the old password, choose PIN or text, enter the new one twice, or remove it),
 * while any other type unlocks and opens MainActivity. passwordType 0 uses a four-digit PIN pad
 * and 1 a text field.
 */
package taltelin.mnote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import taltelin.mnote.Classes.PasswordOrder;
import taltelin.mnote.Helpers.MyUtils;

public class PasswordActivity extends AppCompatActivity {
    public static final String TYPE = "type";
    /**
     * Current step of the flow; each handler branches on it, and nextStep() performs the UI action
     * tied to it.
     */
    NextStep nextStep = NextStep.ENTER;
    @BindView(R.id.apPassPassword)
    EditText apPassPassword;
    /**
     * Digits typed on the PIN pad so far, as a string such as "305"; enterPin() resets it.
     */
    String pin_current = "";
    @BindView(R.id.pPinText)
    TextView pPinText;
    Activity activity;
    PasswordOrder passwordOrder;

    /**
     * Handles the login button for text passwords; its branches mirror the four-digit checks in
     * pinEditor.
     */
    @OnClick(R.id.apLogin)
    public void onClick() {
        if (nextStep == NextStep.ENTER) {
            // On a wrong entry the state stays ENTER, so nextStep() redraws the input through
            // enter(), which clears the field for a retry.
            if (passwordOrder.password.checkPassword(apPassPassword.getText().toString())) {
                nextStep = NextStep.ENTERTRUE;
                nextStep();
            } else {
                MyUtils.toast(activity, getString(R.string.toastwrongpass));
                nextStep();
            }
        } else if (nextStep == NextStep.DIALOG) {
            if (passwordOrder.password.checkPassword(apPassPassword.getText().toString())) {
                // The current password is verified, so the type chooser opens with the delete
                // option shown.
                selectPassType(true);
            } else {
                MyUtils.toast(activity, getString(R.string.toastwrongpass));
                enter();
            }
        } else if (nextStep == NextStep.ENTERFIRST) {
            // An empty first entry is refused and the state stays ENTERFIRST.
            if (apPassPassword.getText().toString().equals("")) {
                MyUtils.toast(activity, getString(R.string.toastemptypass));
            } else {
                // The first entry is held in the password object's field in memory; it is
                // persisted only after the second entry passes.
                passwordOrder.password.password = apPassPassword.getText().toString();
                nextStep = NextStep.ENTERSECOND;
                nextStep();
            }
        } else if (nextStep == NextStep.ENTERSECOND) {
            if (passwordOrder.password.checkPassword(apPassPassword.getText().toString())) {
                nextStep = NextStep.DIALOGCOMMIT;
                // Clears the temporary flag set in selectPassType and stores the password.
                // DIALOGCOMMIT then makes nextStep() show the caution dialog, whose OK closes the
                // activity.
                passwordOrder.password.setTempPassword(false);
                passwordOrder.password.setPassword(passwordOrder.password.password);
                MyUtils.toast(activity, getString(R.string.toastpasset));
                nextStep();
            } else {
                // A mismatch restarts from the first entry; nextStep() clears the field and
                // restores the first hint.
                nextStep = NextStep.ENTERFIRST;
                MyUtils.toast(activity, getString(R.string.toastpassnotmatch));
                nextStep();
            }
        }
    }

    @OnClick({R.id.tN1, R.id.tN2, R.id.tN3, R.id.tN4, R.id.tN5, R.id.tN6, R.id.tN7, R.id.tN8, R.id.tN9, R.id.tN0, R.id.tDel})
    public void onClick(View view) {
        // Digit keys map to 0 through 9, and delete maps to -1, the code pinEditor uses to remove
        // a digit.
        switch (view.getId()) {
            case R.id.tN1:
                pinEditor(1);
                break;
            case R.id.tN2:
                pinEditor(2);
                break;
            case R.id.tN3:
                pinEditor(3);
                break;
            case R.id.tN4:
                pinEditor(4);
                break;
            case R.id.tN5:
                pinEditor(5);
                break;
            case R.id.tN6:
                pinEditor(6);
                break;
            case R.id.tN7:
                pinEditor(7);
                break;
            case R.id.tN8:
                pinEditor(8);
                break;
            case R.id.tN9:
                pinEditor(9);
                break;
            case R.id.tN0:
                pinEditor(0);
                break;
            case R.id.tDel:
                pinEditor(-1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        activity = this;
        ButterKnife.bind(this);
        // getExtras() returns null when the intent carries no extras, so this activity must be
        // launched through Start, which always sets TYPE.
        passwordOrder = new PasswordOrder(this,
                getIntent().getExtras().getInt(TYPE));
        // With type 1 and no password set (passwordType -1), the screen goes straight to choosing
        // a type without a delete option; otherwise the current password must be entered first.
        // Any other type is the unlock screen.
        if (passwordOrder.type == 1) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (passwordOrder.password.passwordType == -1) {
                selectPassType(false);
            } else {
                nextStep = NextStep.DIALOG;
                enter();
            }
        } else {
            nextStep = NextStep.ENTER;
            nextStep();
        }
        apPassPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlocks as soon as the typed text equals the stored password, without pressing
                // login. The empty-string check keeps an empty field from matching when the stored
                // password is empty.
                if (nextStep == NextStep.ENTER &&
                        !passwordOrder.password.password.equals("") &&
                        s.toString().equals(passwordOrder.password.password)) {
                    nextStep = NextStep.ENTERTRUE;
                    nextStep();
                }
            }
        });
    }

    /**
     * Codes 0 to 9 append a digit, -1 drops the last digit if there is one, and other codes change
     * nothing. The four dots then show how many digits are entered, and the state is acted on only
     * when exactly four are present. Example: taps 1, 2, 3, 4 give "1234", select all four dots
     * and trigger the check.
     */
    void pinEditor(int code) {
        if (code >= 0 && code <= 9)
            pin_current = pin_current + code;
        if (code == -1 && pin_current.length() > 0)
            pin_current = pin_current.substring(0, pin_current.length() - 1);
        findViewById(R.id.p1).setSelected(pin_current.length() >= 1);
        findViewById(R.id.p2).setSelected(pin_current.length() >= 2);
        findViewById(R.id.p3).setSelected(pin_current.length() >= 3);
        findViewById(R.id.p4).setSelected(pin_current.length() >= 4);
        if (pin_current.length() == 4) {
            if (nextStep == NextStep.ENTER) {
                if (passwordOrder.password.checkPassword(pin_current)) {
                    nextStep = NextStep.ENTERTRUE;
                    nextStep();
                } else {
                    // enter() resets pin_current and the dots, so after a wrong PIN the next try
                    // starts empty while this message stays shown.
                    pPinText.setText(R.string.toastwrongpin);
                    nextStep();
                }
            } else if (nextStep == NextStep.DIALOG) {
                if (passwordOrder.password.checkPassword(pin_current)) {
                    selectPassType(true);
                } else {
                    pPinText.setText(R.string.toastwrongpin);
                    enter();
                }
            } else if (nextStep == NextStep.ENTERFIRST) {
                pPinText.setText(R.string.toastentersecpin);
                // The first PIN is only kept in memory; enterPin() then clears the pad for the
                // confirming entry.
                passwordOrder.password.password = pin_current;
                nextStep = NextStep.ENTERSECOND;
                nextStep();
            } else if (nextStep == NextStep.ENTERSECOND) {
                if (passwordOrder.password.checkPassword(pin_current)) {
                    nextStep = NextStep.DIALOGCOMMIT;
                    passwordOrder.password.setTempPassword(false);
                    passwordOrder.password.setPassword(passwordOrder.password.password);
                    MyUtils.toast(activity, getString(R.string.toastpinsetted));
                    nextStep();
                } else {
                    nextStep = NextStep.ENTERFIRST;
                    pPinText.setText(R.string.toastpinnomatch);
                    nextStep();
                }
            }
        }
    }

    /**
     * Shows the panel matching passwordType, 0 for PIN and 1 for text, and resets it; any other
     * type, such as -1, hides both and finishes.
     */
    public void enter() {
        findViewById(R.id.apPin).setVisibility(passwordOrder.password.passwordType == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.apPass).setVisibility(passwordOrder.password.passwordType == 1 ? View.VISIBLE : View.GONE);
        if (passwordOrder.password.passwordType == 0) {
            enterPin();
        } else if (passwordOrder.password.passwordType == 1) {
            enterPass();
        } else {
            finish();
        }
    }

    private void enterPass() {
        // The hint changes only in ENTERFIRST and ENTERSECOND; in other states the field keeps its
        // last hint.
        apPassPassword.setText("");
        if (nextStep == NextStep.ENTERSECOND)
            apPassPassword.setHint(R.string.toastenterpass2);
        else if (nextStep == NextStep.ENTERFIRST)
            apPassPassword.setHint(R.string.toastenterpass);
    }

    private void enterPin() {
        pin_current = "";
        findViewById(R.id.p1).setSelected(pin_current.length() >= 1);
        findViewById(R.id.p2).setSelected(pin_current.length() >= 2);
        findViewById(R.id.p3).setSelected(pin_current.length() >= 3);
        findViewById(R.id.p4).setSelected(pin_current.length() >= 4);
    }

    /**
     * Maps the current step to its UI action. DIALOG and NONE have no branch here and do nothing,
     * and ENTERTRUE opens MainActivity before closing this screen.
     */
    void nextStep() {
        if (nextStep == NextStep.ENTER) {
            enter();
        } else if (nextStep == NextStep.ENTERFIRST) {
            enter();
        } else if (nextStep == NextStep.ENTERSECOND) {
            apPassPassword.setText("");
            enter();
        } else if (nextStep == NextStep.COMMIT) {
            passwordOrder.password.setTempPassword(false);
            MyUtils.toast(activity, getString(R.string.toastprotectionsetted));
            finish();
        } else if (nextStep == NextStep.ENTERTRUE) {
            MainActivity.Start(activity);
            finish();
        } else if (nextStep == NextStep.ENTERFALSE) {
            apPassPassword.setText("");
            enter();
        } else if (nextStep == NextStep.DIALOGCOMMIT) {
            cautionDialog();
        }
    }

    /**
     * Replaces both input panels with the type chooser. cancelPass shows the delete options and is
     * true only after the current password has been verified.
     */
    public void selectPassType(boolean cancelPass) {
        findViewById(R.id.apDialog).setVisibility(View.VISIBLE);
        findViewById(R.id.apPin).setVisibility(View.GONE);
        findViewById(R.id.apPass).setVisibility(View.GONE);
        findViewById(R.id.dspDelete).setVisibility(cancelPass ? View.VISIBLE : View.GONE);
        findViewById(R.id.dspDelete1).setVisibility(cancelPass ? View.VISIBLE : View.GONE);
        findViewById(R.id.dspDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing -1 and an empty password removes protection, as the toast reports, and
                // then the screen closes.
                passwordOrder.password.setPassword(-1, "");
                MyUtils.toast(activity, getString(R.string.toastprotectioncanceled));
                finish();
            }
        });
        findViewById(R.id.dspPIN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.apDialog).setVisibility(View.GONE);
                // Saves the chosen type and marks the password temporary until the second entry
                // confirms it; ENTERFIRST then shows the empty input through enter().
                passwordOrder.password.setPasswordType(0);
                passwordOrder.password.setTempPassword(true);
                nextStep = NextStep.ENTERFIRST;
                nextStep();
            }
        });
        findViewById(R.id.dspPass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.apDialog).setVisibility(View.GONE);
                passwordOrder.password.setPasswordType(1);
                passwordOrder.password.setTempPassword(true);
                nextStep = NextStep.ENTERFIRST;
                nextStep();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_password, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        // The restore item is handled by passwordOrder and consumes the event; up finishes the
        // activity and still passes the item to the superclass.
        if (item.getItemId() == R.id.password_restore) {
            passwordOrder.restorePassword(true);
        } else {
            if (item.getItemId() == android.R.id.home)
                finish();
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    /**
     * Type 1 opens the protection settings flow; other values open the unlock screen.
     */
    public static void Start(Activity context, int type) {
        Intent intent = new Intent(context, PasswordActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Shown after a new password is stored; its OK button closes both the dialog and the activity.
     */
    public void cautionDialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(R.string.passdialogcautiontitle);
        ad.setMessage(R.string.passdialogcautiontext);
        ad.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
                finish();
            }
        });
        ad.show();
    }

/**
 * ENTER, ENTERFIRST, ENTERSECOND and DIALOG wait for input, while DIALOGCOMMIT and ENTERTRUE
 * trigger an action as soon as nextStep() runs.
 */
enum NextStep {ENTERFIRST, ENTERSECOND, ENTER, DIALOG, DIALOGCOMMIT, NONE, COMMIT, ENTERTRUE, ENTERFALSE}

}
