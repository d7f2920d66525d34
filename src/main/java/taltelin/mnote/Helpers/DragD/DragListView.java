package taltelin.mnote.Helpers.DragD;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A long press picks a row up; moving it over other rows swaps their places in the backing list;
 * release drops it.
 */
public class DragListView extends ListView {
    private ArrayList<ListItem> list;
    private int dragPosition = INVALID_POSITION;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                return true;
            }
        });
    }

    /**
     * The list that the adapter shows, which the drag reorders. A list loaded anew after an add,
     * rename or delete keeps the order shown so far; rows that are new go last.
     */
    public void setList(ArrayList<ListItem> list) {
        final ArrayList<ListItem> shown = this.list;
        if (shown != null) Collections.sort(list, new Comparator<ListItem>() {
            @Override
            public int compare(ListItem a, ListItem b) {
                return place(shown, a) - place(shown, b);
            }
        });
        this.list = list;
    }

    private static int place(ArrayList<ListItem> shown, ListItem item) {
        for (int i = 0; i < shown.size(); i++) if (shown.get(i).id == item.id) return i;
        return shown.size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragPosition != INVALID_POSITION) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                if (position != INVALID_POSITION && position != dragPosition) {
                    Collections.swap(list, dragPosition, position);
                    dragPosition = position;
                    ((ArrayAdapter) getAdapter()).notifyDataSetChanged();
                }
                return true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                dragPosition = INVALID_POSITION;
            }
        }
        return super.onTouchEvent(event);
    }
}
