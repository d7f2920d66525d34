package taltelin.mnote.Editor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's rich text editor, the served jp.wasabeef.richeditor.RichEditor under the app's own name.
 */
public class RichEditor extends jp.wasabeef.richeditor.RichEditor {
    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
