/*
 * Shows or hides the horizontal formatting bar (naBar) from three flags: editor focus, keyboard
 * state and the user's showBar toggle. The bar becomes visible only when all three are true, and
 * hide runs as soon as any of them goes false. The flags live only in this object.
 */
package taltelin.mnote.Classes;

import android.app.Activity;
import android.view.View;
import android.widget.HorizontalScrollView;

import taltelin.mnote.Helpers.MyUtils;
import taltelin.mnote.R;

public class MBar {
    boolean showBar = true;
    boolean hasFocus = false;
    boolean keyboardState = false;
    /**
     * Set true by show even when showBar keeps the bar hidden.
     */
    boolean showStatus = false;
    private final Activity context;

    HorizontalScrollView bar;

    public MBar(Activity context, View view) {
        this.context = context;
        bar = (HorizontalScrollView) view.findViewById(R.id.naBar);
        bar.setVerticalScrollBarEnabled(false);
        bar.setHorizontalScrollBarEnabled(true);
    }

    public void focusChange(boolean focus) {
        hasFocus = focus;
        if (hasFocus && keyboardState) {
            show();
        } else {
            hide();
        }
    }

    public void keyBoardState(boolean state) {
        keyboardState = state;
        if (!keyboardState) {
            hide();
        } else if (keyboardState && hasFocus && showBar) {
            show();
        }
    }

    public void hideAlways(){
        // Flips the user toggle and toasts the new state, then applies the same three-flag rule as
        // the other event handlers.
        showBar = !showBar;
        MyUtils.toast(context, showBar
                ? context.getString(R.string.noteAddFormatToast)
                : context.getString(R.string.noteAddFormatToastNo));
        if (hasFocus && keyboardState && showBar) {
            show();
        } else {
            hide();
        }
    }

    public void hide() {
        showStatus = false;
        bar.setVisibility(View.GONE);
    }

    public void show() {
        showStatus = true;
        // With showBar off the bar stays GONE even though showStatus becomes true.
        if (showBar)
            bar.setVisibility(View.VISIBLE);
    }
}
