/*
 * Settings screen that shows two stored preferences as checkboxes, sends row taps to other screens
 * and dialogs, and edits note-list display options in a dialog. onCreate sets each checkbox from
 * Topbar or MSettings before attaching its listener, so only user changes are written back. Row
 * clicks in onClick open the password, sync, note-design or pro screens, start PreRate, toggle the
 * top-bar checkbox or open the privacy page in a browser.
 */
package taltelin.mnote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import taltelin.mnote.Classes.MSettings;
import taltelin.mnote.Classes.Money;
import taltelin.mnote.Classes.Topbar;
import taltelin.mnote.Helpers.PreRate;

public class Settings extends AppCompatActivity {

    @BindView(R.id.as1)
    ImageView as1;
    @BindView(R.id.as2)
    ImageView as2;
    @BindView(R.id.as3)
    ImageView as3;
    @BindView(R.id.as31)
    ImageView as31;
    @BindView(R.id.as4)
    ImageView as4;
    @BindView(R.id.as5)
    ImageView as5;
    @BindView(R.id.as6)
    ImageView as6;
    @BindView(R.id.as7)
    ImageView as7;
    @BindView(R.id.as8)
    ImageView as8;
    /**
     * Holds this activity for the anonymous listeners, where this would refer to the listener.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_settings);
        activity = this;
        ButterKnife.bind(this);
        // Both checkboxes get their state before their listeners are attached below, so restoring
        // state does not call Topbar.show, Topbar.hide or setShowAnim.
        setBarCheck.setChecked(Topbar.ifShow(this));
        mSettings = new MSettings(this);
        // The box means no animation, so its state is the inverse of showAnim.
        setNoAnim.setChecked(!mSettings.showAnim);

        // Each of the nine row icons gets the primary color drawn over it with SRC_ATOP, which
        // keeps the icon's shape and transparency.
        as1.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        as2.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        as3.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        as31.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        as4.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        as5.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        as6.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        as7.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        as8.getDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        setBarCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) Topbar.show(activity);
                else Topbar.hide(activity);
            }
        });
        setNoAnim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Inverted again on write: checking the box stores showAnim as false.
                mSettings.setShowAnim(!isChecked);
            }
        });
    }

    @OnClick({R.id.setPassword, R.id.setCopy, R.id.setNoteDesign, R.id.setPrio, R.id.setBar, R.id.setRate, R.id.setNoteList, R.id.setPrivacy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setPassword:
                // Opens the password screen with argument 1; the splash screen passes 2.
                PasswordActivity.Start(this, 1);
                break;
            case R.id.setCopy:
                SyncGoogle.Start(this);
                break;
            case R.id.setNoteDesign:
                NoteSettingsA.Start(this);
                break;
            case R.id.setBar:
                // Tapping the row flips the checkbox, which fires its listener and so shows or
                // hides the top bar.
                setBarCheck.setChecked(!setBarCheck.isChecked());
                break;
            case R.id.setRate:
                // Passes true and calls showIfNeed, where the Questions screen passes false and
                // opens the feedback dialog directly.
                PreRate.init(this, "feedback@notes.example", getString(R.string.prerate_emaail), true).showIfNeed();
                break;
            case R.id.setNoteList:
                settingsOfList();
                break;
            case R.id.setPrio:
                Money.showProDialogue(this);
                break;
            case R.id.setPrivacy:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/notes"));
                startActivity(browserIntent);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.from_left, R.anim.right_out);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.from_left, R.anim.right_out);
    }

    /**
     * Bound together with the icons in onCreate, where mSettings is also created, so the listeners
     * can rely on all three once onCreate has run.
     */
    @BindView(R.id.setBarCheck)
    CheckBox setBarCheck;
    @BindView(R.id.setNoAnim)
    CheckBox setNoAnim;
    MSettings mSettings;

    /**
     * Builds a dialog with no title and a transparent window background, holding five checkboxes
     * for list display options. Each box is set from MSettings before it gets a listener, so
     * opening the dialog writes nothing. After that, each toggle calls the matching setter at
     * once, and OK only dismisses the dialog.
     */
    void settingsOfList() {
        final Dialog dialog = new Dialog(this);
        // This local instance hides the mSettings field, and the dialog reads and writes only
        // through it.
        final MSettings mSettings = new MSettings(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_list_settings);
        ((CheckBox)dialog.findViewById(R.id.dlsText)).setChecked(mSettings.showText);
        ((CheckBox)dialog.findViewById(R.id.dlsTags)).setChecked(mSettings.showTags);
        ((CheckBox)dialog.findViewById(R.id.dlsBG)).setChecked(mSettings.showBG);
        ((CheckBox)dialog.findViewById(R.id.dlsCompact)).setChecked(mSettings.showCompact);
        ((CheckBox)dialog.findViewById(R.id.dlsDate)).setChecked(mSettings.showDate);
        ((CheckBox)dialog.findViewById(R.id.dlsText)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.setShowText(isChecked);
            }
        });
        ((CheckBox)dialog.findViewById(R.id.dlsTags)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.setShowTags(isChecked);
            }
        });
        ((CheckBox)dialog.findViewById(R.id.dlsBG)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.setShowBG(isChecked);
            }
        });
        ((CheckBox)dialog.findViewById(R.id.dlsDate)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.setShowDate(isChecked);
            }
        });
        ((CheckBox)dialog.findViewById(R.id.dlsCompact)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSettings.setShowCompact(isChecked);
            }
        });
        dialog.findViewById(R.id.dlsOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Set before show so the DialogPoint animation applies when the dialog opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.show();
    }

    public static void Start(Activity activity) {
        activity.startActivity(new Intent(activity, Settings.class));
        activity.overridePendingTransition(R.anim.from_right, R.anim.left_out);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Empty options menu; only the home arrow is handled.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home: result = true; finish(); break;
            default: result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
