package taltelin.mnote;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import taltelin.mnote.Classes.Dialogs;
import taltelin.mnote.Classes.Tag;
import taltelin.mnote.Helpers.DragD.DragListView;
import taltelin.mnote.Helpers.DragD.ListItem;
import taltelin.mnote.Helpers.DragD.StableArrayAdapter;

/**
 * Adds, edits, deletes and reorders tags and ticks them; Up returns the ticked ids, space-separated,
 * as TAGS.
 */
public class EditTags extends AppCompatActivity {
    public static final String TAGS = "tags";
    @BindView(R.id.dragList)
    DragListView dragList;
    ArrayList<ListItem> list;

    public interface CalFrame {
        void editTag(int id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        String tags = getIntent().getStringExtra(TAGS);
        fill(tags == null ? "" : tags);
    }

    void fill(String tags) {
        list = Tag.getTagListForNote(this, tags);
        dragList.setList(list);
        dragList.setAdapter(new StableArrayAdapter(this, R.layout.list_tags, list, calFrame));
    }

    /**
     * The ticked ids in list order, space-separated.
     */
    String getTicked() {
        StringBuilder tags = new StringBuilder();
        for (ListItem item : list) {
            if (item.checked) tags.append(tags.length() == 0 ? "" : " ").append(item.id);
        }
        return tags.toString();
    }

    @OnClick(R.id.dragAdd)
    public void onClick() {
        calFrame.editTag(-1);
    }

    /**
     * -1 adds a tag; another id edits or deletes that one.
     */
    final CalFrame calFrame = new CalFrame() {
        @Override
        public void editTag(int id) {
            final Tag tag = id == -1 ? new Tag(EditTags.this) : new Tag(EditTags.this, id);
            final View view = getLayoutInflater().inflate(R.layout.dialog_tag, null);
            final EditText name = (EditText) view.findViewById(R.id.dtName);
            final View color = view.findViewById(R.id.dtColor);
            name.setText(tag.name);
            color.setBackgroundColor(tag.color);
            color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialogs.pickColor(EditTags.this, tag.color, new Dialogs.OnColor() {
                        @Override
                        public void onColor(int c) {
                            tag.color = c;
                            color.setBackgroundColor(c);
                        }
                    });
                }
            });
            AlertDialog.Builder ad = new AlertDialog.Builder(EditTags.this)
                    .setTitle(R.string.tags)
                    .setView(view)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            tag.name = name.getText().toString();
                            tag.save();
                            fill(getTicked());
                        }
                    })
                    .setNegativeButton(R.string.cancel, null);
            if (id != -1) ad.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    tag.delete();
                    fill(getTicked());
                }
            });
            ad.show();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        Tag.setTagOrder(this, list);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK, new Intent().putExtra(TAGS, getTicked()));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
