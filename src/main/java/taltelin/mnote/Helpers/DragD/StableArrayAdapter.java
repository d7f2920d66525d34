/*
 * Backs a list of tag rows, each with a color swatch, a checkbox, a name and an edit icon. A tap
 * on the edit icon passes the tag's id to the CalFrame callback. Like the category list, it maps
 * each item to its index at construction and returns that index as the stable id. It also keeps
 * the list it was given, so ticking a box writes the checked flag straight back into that item,
 * where the caller can read it later.
 */
package taltelin.mnote.Helpers.DragD;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import taltelin.mnote.EditTags;
import taltelin.mnote.R;

/**
 * Tag rows with a color swatch and checkbox. Ids use the same item-to-original-index scheme as the
 * category adapter.
 */
public class StableArrayAdapter extends ArrayAdapter<ListItem> {
    Context mContext;

    public HashMap<ListItem, Integer> mIdMap = new HashMap<ListItem, Integer>();
    /**
     * The same list is handed to the superclass, and getView's checkbox handling reads and writes
     * it by position.
     */
    private final ArrayList<ListItem> objects;
    private final EditTags.CalFrame calFrame;
    final int INVALID_ID = -1;

    public StableArrayAdapter(Context context, int textViewResourceId, ArrayList<ListItem> objects, EditTags.CalFrame calFrame) {
        super(context, textViewResourceId, objects);
        mContext = context;
        this.objects = objects;
        this.calFrame = calFrame;
        for (int i = 0; i < objects.size(); ++i) {
            mIdMap.put(objects.get(i), i);
        }
    }

    @Override
    public long getItemId(int position) {
        long l = 0;
        // Positions 0..size-1 return the item's starting index from mIdMap, which must contain the
        // item. Any other position returns INVALID_ID.
        if (position >= 0 && position < mIdMap.size()) {
            ListItem item = getItem(position);
            l = mIdMap.get(item);
        } else {
            l = INVALID_ID;
        }
        return l;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    public static class ViewHolder{
        /**
         * When a recycled row's holder has this flag set, getView inflates a fresh row instead of
         * reusing it.
         */
        public boolean needInflate;
        public View ltColor;
        public CheckBox ltCheck;
        public TextView ltName;
        public ImageView ltEdit;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ListItem tc = getItem(position);

        ViewHolder viewHolder;
        View v = convertView;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_tags, null);
            setViewHolder(v);
            viewHolder = (ViewHolder) v.getTag();

        } else {
            ViewHolder recycled = (ViewHolder) convertView.getTag();
            if (recycled.needInflate) {
                LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_tags, null);
                setViewHolder(v);
                viewHolder = (ViewHolder) v.getTag();
            } else viewHolder = (ViewHolder) v.getTag();
        }
        // The item's color int is applied directly as the swatch background.
        viewHolder.ltColor.setBackgroundColor(tc.color);
        // The new listener must be set before setChecked. On a recycled row, setChecked would
        // otherwise fire the previous row's listener and copy this item's state into that other
        // item. With this order, the callback only rewrites the current item with its own value.
        viewHolder.ltCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                objects.get(position).checked = isChecked;
            }
        });
        viewHolder.ltCheck.setTag(position);
        viewHolder.ltCheck.setChecked(objects.get(position).checked);
        viewHolder.ltName.setText(tc.name);
        viewHolder.ltName.setTag(tc.id);

        viewHolder.ltEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calFrame.editTag(tc.id);
            }
        });

        return v;
    }

    private void setViewHolder(View v){
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.needInflate = false;
        viewHolder.ltColor = v.findViewById(R.id.ltColor);
        viewHolder.ltCheck = (CheckBox) v.findViewById(R.id.ltCheck);
        viewHolder.ltName = (TextView) v.findViewById(R.id.ltName);
        viewHolder.ltEdit = (ImageView) v.findViewById(R.id.ltEdit);
        v.setTag(viewHolder);
    }

}
