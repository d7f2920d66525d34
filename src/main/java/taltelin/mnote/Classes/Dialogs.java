/*
 * Static helpers that build the app's dialogs: a choice between sharing a note as plain text or as
 * HTML, a launch counter that now and then opens the pro screen, a text statistics panel, and a
 * colour picker that returns its result through the OnColor callback. Each dialog is created,
 * wired and shown in a single call, and its buttons close it.
 */
package taltelin.mnote.Classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

import taltelin.mnote.Helpers.MyUtils;
import taltelin.mnote.R;

public class Dialogs {
    /**
     * The positive button, labelled with R.string.no, shares the text simplified by
     * MyUtils.getSimpleText; the negative button, labelled with R.string.yes, shares the HTML
     * unchanged.
     */
    public static void shareText(final Activity activity, final String title, final String text){
        AlertDialog.Builder ad = new AlertDialog.Builder(activity);
        ad.setTitle(R.string.dtshare);
        ad.setMessage(R.string.dttext);
        ad.setPositiveButton(R.string.no, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int arg1)
            {
                MyUtils.shareText(activity, title, MyUtils.getSimpleText(text));
                dialog.cancel();
            }
        });
        ad.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int arg1)
            {
                MyUtils.shareTextHtml(activity, title, text);
                dialog.cancel();
            }
        });
        ad.show();
    }
    /**
     * Does nothing once pro is enabled. Otherwise it reads the "numstart" counter (1 if unset) and
     * opens the pro screen when the counter is a multiple of 35, then stores it plus one. Example:
     * a stored 35 shows the screen and saves 36.
     */
    public static void Buy(Activity activity){
        if(!Money.isProEnabled(activity)) {
            int numm = activity.getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("numstart", 1);
            if(numm % 35 == 0)
                Money.showProDialogue(activity);
            activity.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("numstart", numm + 1).commit();
        }
    }

    /**
     * Counts are taken from the simplified text. Lines are pieces split on any line break, so
     * empty text still counts as 1. Total symbols include spaces, and the second symbol count
     * drops every space.
     */
    public static void stat(Activity activity, String html){
        final Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.dialog_stat);
        // Removes " • " sequences and collapses double spaces in one pass, so four spaces become
        // two, not one.
        String simpleText = MyUtils.getSimpleText(html).replace(" • ", "").replace("  ", " ");

        ((TextView)d.findViewById(R.id.dsLines)).setText(""+simpleText.split("\r\n|\r|\n").length);
        ((TextView)d.findViewById(R.id.dsSymbTotal)).setText(""+simpleText.length());
        ((TextView)d.findViewById(R.id.dsStmb)).setText(String.format("%d", simpleText.replace(" ", "").length()));
        // Words are runs of letters, digits and _ in any script; everything else separates them.
        String words = simpleText.replaceAll("[^\\p{L}\\p{N}_]+", " ").trim();
        ((TextView)d.findViewById(R.id.dsWords)).setText(""+ (words.isEmpty() ? 0 : words.split(" ").length));
        d.findViewById(R.id.dsOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        // Set before show so the animation applies when the dialog opens.
        d.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        d.show();
    }

    /**
     * Receives the colour the picker returned when OK is pressed.
     */
    public interface OnColor {
        void onColor(int color);
    }

    /**
     * The dialog_pickcolor picker as NoteSettingsA shows it: OK hands the chosen colour on, Cancel
     * drops it.
     */
    public static void pickColor(Activity activity, int color, final OnColor onColor) {
        final Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.dialog_pickcolor);
        final ColorPicker picker = (ColorPicker) d.findViewById(R.id.picker);
        picker.addSVBar((SVBar) d.findViewById(R.id.svbar));
        // The old centre colour keeps the starting colour visible next to the new choice; Cancel
        // closes the dialog without calling onColor.
        picker.setOldCenterColor(color);
        picker.setColor(color);
        d.findViewById(R.id.dpc_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onColor.onColor(picker.getColor());
                d.dismiss();
            }
        });
        d.findViewById(R.id.dpc_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        d.show();
    }
}
