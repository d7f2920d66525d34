/*
 * Backs a list of category rows. Each row shows a category name, is highlighted when its item is
 * checked, and passes taps on its edit icon to the CalFrame callback with the category's id. The
 * constructor records every item's starting index in mIdMap, and getItemId reads that map so ids
 * stay attached to items, which hasStableIds reports to the list view. Row views are recycled
 * through a ViewHolder kept in each view's tag, and setViewHolder builds that holder for every
 * newly inflated row.
 */
package taltelin.mnote.Helpers.DragD;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import taltelin.mnote.CategoryEdit;
import taltelin.mnote.R;

/**
 * Category rows for the drag list. Ids come from each item's position when the adapter was built,
 * so an id follows its item after reordering.
 */
public class CategoryAdapter extends ArrayAdapter<ListItem> {
    Context mContext;

    /**
     * Starting index per item. For items [A, B, C] it holds A→0, B→1, C→2, and after C is moved to
     * the top, getItemId(0) still returns 2.
     */
    public HashMap<ListItem, Integer> mIdMap = new HashMap<>();
    private final CategoryEdit.CalFrame calFrame;
    final int INVALID_ID = -1;

    public CategoryAdapter(Context context, int textViewResourceId, ArrayList<ListItem> objects, CategoryEdit.CalFrame calFrame) {
        super(context, textViewResourceId, objects);
        mContext = context;
        this.calFrame = calFrame;
        // Keyed by the item itself, so two items that share a name keep their own ids.
        for (int i = 0; i < objects.size(); ++i) {
            mIdMap.put(objects.get(i), i);
        }
    }

    @Override
    public long getItemId(int position) {
        long l = 0;
        // Precondition: the item at this position must be a key in mIdMap, because the looked-up
        // Integer is unboxed into l. Any position outside 0..size-1 yields INVALID_ID.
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
        public boolean needInflate;
        public TextView lcName;
        public LinearLayout lcParent;

        public ImageView lcEdit;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ListItem tc = getItem(position);

        ViewHolder viewHolder;
        View v = convertView;
        // A new row is inflated when there is nothing to recycle or when the recycled holder has
        // needInflate set. Otherwise the recycled view and its cached holder are reused.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_category, null);
            setViewHolder(v);
            viewHolder = (ViewHolder) v.getTag();

        } else {
            ViewHolder recycled = (ViewHolder) convertView.getTag();
            if (recycled.needInflate) {
                LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_category, null);
                setViewHolder(v);
                viewHolder = (ViewHolder) v.getTag();
            } else viewHolder = (ViewHolder) v.getTag();
        }
        viewHolder.lcName.setText(tc.name);
        viewHolder.lcName.setTag(tc.id);
        viewHolder.lcParent.setBackgroundColor(ContextCompat.getColor(mContext,(tc.checked?R.color.selectColor:R.color.appCustomBg)));

        // The listener is replaced on every bind, so a recycled row opens the category it shows
        // now and not the one it showed before.
        viewHolder.lcEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calFrame.editCategory(tc.id);
            }
        });

        return v;
    }

    private void setViewHolder(View v){
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.needInflate = false;
        viewHolder.lcName = (TextView) v.findViewById(R.id.lcName);
        viewHolder.lcParent = (LinearLayout) v.findViewById(R.id.lcParent);

        viewHolder.lcEdit = (ImageView) v.findViewById(R.id.lcEdit);
        v.setTag(viewHolder);
    }

}
