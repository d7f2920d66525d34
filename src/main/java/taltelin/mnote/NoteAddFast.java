/*
 * Shows a compact note-entry window with a title field and a rich-text editor. Both are saved into
 * a new Note when the add button or back is pressed, while the cancel button closes without
 * saving.
 */
package taltelin.mnote;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import taltelin.mnote.Classes.Note;
import taltelin.mnote.Editor.RichEditor;

public class NoteAddFast extends AppCompatActivity {
    public static final String NOTE_ID = "note_id";
    @BindView(R.id.nafTitle)
    EditText naTitle;
    @BindView(R.id.nafText)
    RichEditor mEditor;
    Note note;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_note_add_fast);
        ButterKnife.bind(this);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window is sized from the display in integer math: a 1080x1920 display gives a window
        // 810 wide and 1280 tall. Multiplying before dividing keeps the fraction from truncating
        // to zero.
        layoutParams.height = size.y * 2 / 3;
        layoutParams.width = size.x * 3 / 4;
        getWindow().setAttributes(layoutParams);
        mEditor.setEditorFontSize(22);
        mEditor.setEditorFontColor(ContextCompat.getColor(this, R.color.editorColorText));
        mEditor.setPadding(10, 10, 10, 30);
        mEditor.setPlaceholder(getString(R.string.noteaddtexthint));
        mEditor.setBackgroundColor(Color.WHITE);
        note = new Note(this);
        mEditor.setHtml("");
    }

    /**
     * Copies the current title text and editor HTML into the same Note each time and persists it;
     * both the add button and back lead here.
     */
    void saveNote() {
        note.title = naTitle.getText().toString();
        note.text = mEditor.getHtml();
        note.save();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() closes the activity, but this method keeps running, so back still
        // saves the note.
        super.onBackPressed();
        saveNote();
    }

    @OnClick({R.id.nafCancel, R.id.nafAdd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nafCancel:
                finish();
                break;
            case R.id.nafAdd:
                saveNote();
                finish();
                break;
        }
    }
}
