package taltelin.mnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static taltelin.mnote.Ui.click;
import static taltelin.mnote.Ui.menu;
import static taltelin.mnote.Ui.notes;
import static taltelin.mnote.Ui.sql;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import taltelin.mnote.Helpers.DragD.ListItem;

/** Job 15 (categories) and job 16 (tags). */
@RunWith(RobolectricTestRunner.class)
public class CategoryTagTest {

    private <T extends Activity> ActivityController<T> open(Class<T> screen, String extra, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (value instanceof Integer) intent.putExtra(extra, (Integer) value);
        else intent.putExtra(extra, (String) value);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        Ui.idle();
        return controller;
    }

    private AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void name(String name) {
        EditText field = dialog().findViewById(R.id.dtName);
        ((EditText) (field != null ? field : shadowOf(dialog()).getView())).setText(name);
    }

    private void button(int which) {
        click(dialog().getButton(which));
    }

    private String category(int id) {
        return sql("select name from tcategory where _id = " + id);
    }

    @Test
    public void categoriesAreAddedRenamedDeletedAndChosen() {
        CategoryEdit a = open(CategoryEdit.class, CategoryEdit.CATEGORY_ID, 1).get();
        ListView list = a.findViewById(R.id.dragList);
        assertEquals(ContextCompat.getColor(a, R.color.selectColor),
                ((ColorDrawable) list.getChildAt(0).findViewById(R.id.lcParent).getBackground()).getColor());
        click(a.findViewById(R.id.dragAdd));
        name("Учёба");
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Учёба", category(3));
        assertEquals(3, list.getAdapter().getCount());
        click(list.getChildAt(1).findViewById(R.id.lcEdit));
        name("Учёба");
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Учёба", category(2));
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < 3; i++) ids.add(list.getAdapter().getItemId(i));
        assertEquals(new HashSet<>(Arrays.asList(0L, 1L, 2L)), ids);
        click(list.getChildAt(0).findViewById(R.id.lcEdit));
        button(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(null, category(1));
        assertEquals(0, notes("category_id = 1"));
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra(CategoryEdit.CATEGORY_ID, -1));
    }

    @Test
    public void categoryOrderSurvivesAnAddAndIsStoredOnLeaving() throws Exception {
        ActivityController<CategoryEdit> controller = open(CategoryEdit.class, CategoryEdit.CATEGORY_ID, -1);
        ListView list = controller.get().findViewById(R.id.dragList);
        Ui.drag(list, 0, 1);
        click(controller.get().findViewById(R.id.dragAdd));
        name("Спорт");
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, ((ListItem) list.getAdapter().getItem(0)).id);
        controller.pause();
        Ui.waitFor(() -> "2".equals(sql("select morder from tcategory where _id = 3")));
        assertEquals("0", sql("select morder from tcategory where _id = 2"));
        assertEquals("1", sql("select morder from tcategory where _id = 1"));
    }

    @Test
    public void tagsAreAddedEditedDeletedAndTicked() {
        EditTags a = open(EditTags.class, EditTags.TAGS, "2").get();
        ListView list = a.findViewById(R.id.dragList);
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.ltCheck)).isChecked());
        click(a.findViewById(R.id.dragAdd));
        name("срочно");
        click(dialog().findViewById(R.id.dtColor));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ColorPicker) picker.findViewById(R.id.picker)).setColor(Color.CYAN);
        click(picker.findViewById(R.id.dpc_ok));
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("срочно", sql("select name from ttag where color = " + Color.CYAN));
        click(list.getChildAt(0).findViewById(R.id.ltEdit));
        name("главное");
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("главное", sql("select name from ttag where _id = 1"));
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.ltCheck)).isChecked());
        click(list.getChildAt(1).findViewById(R.id.ltEdit));
        button(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(null, sql("select name from ttag where _id = 2"));
        assertEquals(2, list.getAdapter().getCount());
        click(list.getChildAt(1).findViewById(R.id.ltCheck));
        click(list.getChildAt(0).findViewById(R.id.ltCheck));
        menu(a, android.R.id.home);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("1 3", shadowOf(a).getResultIntent().getStringExtra(EditTags.TAGS));
    }

    @Test
    public void tagOrderIsStoredOnLeaving() throws Exception {
        ActivityController<EditTags> controller = open(EditTags.class, EditTags.TAGS, "");
        Ui.drag((ListView) controller.get().findViewById(R.id.dragList), 1, 0);
        controller.pause();
        Ui.waitFor(() -> "0".equals(sql("select morder from ttag where _id = 2")));
        assertEquals("1", sql("select morder from ttag where _id = 1"));
    }
}
