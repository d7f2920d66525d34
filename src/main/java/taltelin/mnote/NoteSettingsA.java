/*
 * Lets the user preview and change the note text size, text color and background color. onCreate
 * copies the stored values from NoteSettings into three working fields, the two color swatches and
 * a sample editor. The seek bar and the color dialog then update the fields and the preview live.
 * Only the home action writes the fields back to NoteSettings; the cancel item and back close
 * without saving. Start and the finish and back overrides pair the slide animations for entering
 * and leaving.
 */
package taltelin.mnote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

import taltelin.mnote.Classes.NoteSettings;
import taltelin.mnote.Editor.RichEditor;

public class NoteSettingsA extends AppCompatActivity {
    @BindView(R.id.nsEditor)
    RichEditor mEditor;
    @BindView(R.id.nsTextSize)
    SeekBar nsTextSize;
    @BindView(R.id.nsTextColor)
    View nsTextColor;
    @BindView(R.id.nsBgColor)
    View nsBgColor;
    /**
     * Working values that the seek bar and color dialogs change; they reach NoteSettings only
     * through the home action.
     */
    int textSize;
    int textColor;
    int bgcolor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        textColor = NoteSettings.getNoteTextColor(this);
        // The swatch's drawable type comes from the layout. Shape, gradient and plain color
        // drawables each need a different call to recolor, and any other type keeps its look.
        Drawable background = nsTextColor.getBackground();
        if (background instanceof ShapeDrawable)
            ((ShapeDrawable) background).getPaint().setColor(textColor);
        else if (background instanceof GradientDrawable)
            ((GradientDrawable) background).setColor(textColor);
        else if (background instanceof ColorDrawable)
            ((ColorDrawable) background).setColor(textColor);
        bgcolor = NoteSettings.getNoteBG(this);
        background = nsBgColor.getBackground();
        if (background instanceof ShapeDrawable)
            ((ShapeDrawable) background).getPaint().setColor(bgcolor);
        else if (background instanceof GradientDrawable)
            ((GradientDrawable) background).setColor(bgcolor);
        else if (background instanceof ColorDrawable)
            ((ColorDrawable) background).setColor(bgcolor);
        textSize = NoteSettings.getNoteSize(this);
        // The listener is registered only below, so this initial setProgress does not call
        // onProgressChanged. textSize keeps the stored value even if the bar clamps the progress
        // to its range.
        nsTextSize.setProgress(textSize);
        mEditor.setEditorFontSize(textSize);
        mEditor.setEditorFontColor(textColor);
        mEditor.setBackgroundColor(bgcolor);
        mEditor.setPadding(10, 10, 10, 30);
        // Fixed sample text lets the preview show the chosen size and colors.
        mEditor.setHtml("AaBbCcDdEeFfGgHhIiGg");
        nsTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress value, including 0, becomes the font size as is and is applied to
                // the preview at once.
                textSize = progress;
                mEditor.setEditorFontSize(textSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick({R.id.nsTextColor, R.id.nsBgColor})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nsTextColor:
                // Code 2 means text color and 1 means background; selectColor treats every value
                // other than 1 as text color.
                selectColor(2);
                break;
            case R.id.nsBgColor:
                selectColor(1);
                break;
        }
    }

    /**
     * Opens a title-less dialog with a transparent window that holds a color picker linked to an
     * SV bar, preset to the current color of the chosen target. OK copies the picker's color into
     * the field, the preview and the matching swatch; cancel just dismisses.
     */
    void selectColor(final int type) {
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.dialog_pickcolor);
        final ColorPicker picker = (ColorPicker) d.findViewById(R.id.picker);
        SVBar svBar = (SVBar) d.findViewById(R.id.svbar);
        picker.addSVBar(svBar);
        // The old center color keeps the starting color visible beside the new pick for
        // comparison.
        picker.setOldCenterColor(type == 1 ? bgcolor : textColor);
        picker.setColor(type == 1 ? bgcolor : textColor);

        d.findViewById(R.id.dpc_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (type == 1) {
                    bgcolor = picker.getColor();
                    mEditor.setBackgroundColor(bgcolor);
                    Drawable background = nsBgColor.getBackground();
                    if (background instanceof ShapeDrawable) {
                        ((ShapeDrawable) background).getPaint().setColor(picker.getColor());
                    } else if (background instanceof GradientDrawable) {
                        ((GradientDrawable) background).setColor(picker.getColor());
                    } else if (background instanceof ColorDrawable) {
                        ((ColorDrawable) background).setColor(picker.getColor());
                    }
                } else {
                    textColor = picker.getColor();
                    mEditor.setEditorFontColor(textColor);
                    Drawable background = nsTextColor.getBackground();
                    if (background instanceof ShapeDrawable) {
                        ((ShapeDrawable) background).getPaint().setColor(picker.getColor());
                    } else if (background instanceof GradientDrawable) {
                        ((GradientDrawable) background).setColor(picker.getColor());
                    } else if (background instanceof ColorDrawable) {
                        ((ColorDrawable) background).setColor(picker.getColor());
                    }
                }
                d.dismiss();
            }
        });
        d.findViewById(R.id.dpc_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                d.dismiss();
            }
        });
        // Set before show() so the dialog opens with the DialogPoint animation.
        d.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        d.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ns, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Only this path persists all three working values, then closes.
                NoteSettings.setNoteTextColor(this, textColor);
                NoteSettings.setNoteBG(this, bgcolor);
                NoteSettings.setNoteTextSize(this, textSize);
                finish();
                break;
            case R.id.ns_cancel:
                // Cancel closes and drops every change made on this screen.
                finish();
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    public static void Start(Activity activity) {
        activity.startActivity(new Intent(activity, NoteSettingsA.class));
        // Entering slides in from the right; finish and back play the reverse slide.
        activity.overridePendingTransition(R.anim.from_right, R.anim.left_out);
    }

    @Override
    public void finish() {
        // Every close through finish(), including home and cancel, gets the reverse slide
        // transition.
        super.finish();
        overridePendingTransition(R.anim.from_left, R.anim.right_out);
    }

    @Override
    public void onBackPressed() {
        // Back closes without saving the working values, like cancel.
        super.onBackPressed();
        overridePendingTransition(R.anim.from_left, R.anim.right_out);
    }
}
