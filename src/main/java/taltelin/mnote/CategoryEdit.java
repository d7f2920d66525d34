package taltelin.mnote;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import taltelin.mnote.Classes.Category;
import taltelin.mnote.Helpers.DragD.CategoryAdapter;
import taltelin.mnote.Helpers.DragD.DragListView;
import taltelin.mnote.Helpers.DragD.ListItem;

/**
 * Adds, renames, deletes and reorders categories; a tap on one chooses it and returns its id as
 * CATEGORY_ID.
 */
public class CategoryEdit extends AppCompatActivity {
    public static final String CATEGORY_ID = "category_id";
    @BindView(R.id.dragList)
    DragListView dragList;
    ArrayList<ListItem> list;
    int categoryId;

    public interface CalFrame {
        void editCategory(int id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        categoryId = getIntent().getIntExtra(CATEGORY_ID, -1);
        fill();
        dragList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra(CATEGORY_ID, list.get(position).id));
                finish();
            }
        });
    }

    /**
     * The adapter keys its ids by item, so it is built anew with the list.
     */
    void fill() {
        list = Category.getCatList(this, categoryId);
        dragList.setList(list);
        dragList.setAdapter(new CategoryAdapter(this, R.layout.list_category, list, calFrame));
    }

    @OnClick(R.id.dragAdd)
    public void onClick() {
        calFrame.editCategory(-1);
    }

    /**
     * -1 adds a category; another id renames or deletes that one.
     */
    final CalFrame calFrame = new CalFrame() {
        @Override
        public void editCategory(int id) {
            final Category category = id == -1 ? new Category(CategoryEdit.this) : new Category(CategoryEdit.this, id);
            final EditText name = new EditText(CategoryEdit.this);
            name.setText(category.name);
            AlertDialog.Builder ad = new AlertDialog.Builder(CategoryEdit.this)
                    .setTitle(R.string.category)
                    .setView(name)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            category.name = name.getText().toString();
                            category.save();
                            fill();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null);
            if (id != -1) ad.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    category.delete();
                    fill();
                }
            });
            ad.show();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        Category.setCategoryOrder(this, list);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
