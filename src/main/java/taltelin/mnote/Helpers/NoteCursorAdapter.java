/*
 * Binds each row of a notes cursor to a list item showing the title, the text (optionally prefixed
 * by a coloured date label), coloured tag chips, a select toggle in group mode and, for date
 * sorts, a separator at month changes. The constructor and notifyDataSetChanged reload the tag map
 * and reset mRowStates, a per-position cache of separator decisions that bindView fills in lazily.
 * The caller's groupList is edited in place when rows are toggled. set only swaps the mode fields,
 * so visible rows and cached separators change only after notifyDataSetChanged.
 */
package taltelin.mnote.Helpers;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CursorAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import taltelin.mnote.Classes.MSettings;
import taltelin.mnote.Classes.Tag;
import taltelin.mnote.R;

public class NoteCursorAdapter extends CursorAdapter {
    /*GroupList*/
    private boolean groupMode = false;
    /**
     * Held by reference, so ids added or removed by row clicks are visible to whoever passed the
     * list in.
     */
    private ArrayList<Integer> groupList;
    MSettings mSettings;
    private final Context context;
    /*Sort list*/
    private int sortType;
    /*Cached separator state per row*/
    private int[] mRowStates;
    /*Tags*/
    HashMap<Integer, Tag> tags;

    public NoteCursorAdapter(Context context, Cursor cursor, boolean groupMode, ArrayList<Integer> groupList, int sortType) {
        super(context, cursor, 0);
        this.context = context;
        this.groupMode = groupMode;
        this.groupList = groupList;
        this.sortType = sortType;
        // Sized to the row count at construction; an entry of 0 means the separator for that
        // position is not yet decided.
        mRowStates = new int[getCount()];
        tags = Tag.fillTagsHash(context);
        mSettings = new MSettings(context);
        // Converts 8, 2 and 16 dp to pixels once, so bindView can apply them as padding without
        // converting on each bind.
        mSettings.paddingBig = mSettings.dpToPx(8);
        mSettings.paddingSmall = mSettings.dpToPx(2);
        mSettings.padding16 = mSettings.dpToPx(16);
    }

    /**
     * Does not clear mRowStates, so changing sortType keeps the old separator decisions until
     * notifyDataSetChanged runs.
     */
    public void set(boolean groupMode, ArrayList<Integer> groupList, int sortType){
        this.groupMode = groupMode;
        this.groupList = groupList;
        this.sortType = sortType;
    }
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.list_note1, parent, false);
    }

    @Override
    public void notifyDataSetChanged() {
        tags = Tag.fillTagsHash(context);
        // Rebuilt with the current count so positions line up with the new data, and every entry
        // goes back to undecided.
        mRowStates = new int[getCount()];
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public void bindView(View view, Context context, final Cursor c) {
        // Captured as a final value so the click listener acts on this row's id, not on wherever
        // the shared cursor points at click time.
        final int id = c.getInt(c.getColumnIndex("_id"));
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // newView does not create the holder, so it is built on the first bind of each inflated
        // view and reused after.
        if (viewHolder == null)
        {
            setViewHolder(view);
            viewHolder = (ViewHolder) view.getTag();
        }
        final ViewHolder finalViewHolder = viewHolder;
        /*Select*/
        viewHolder.ln1Select.setVisibility(groupMode? View.VISIBLE:View.GONE);
        /*Separator*/
        viewHolder.ln1Separator.setVisibility(sortType==1|groupMode?View.GONE:View.VISIBLE);
        /*Parent*/
            viewHolder.ln1Parent.setBackgroundColor(c.getInt(c.getColumnIndex("bgColor")));
        // Compact rows get 8 dp left and right and 2 dp top and bottom, while other rows get 16 dp
        // on the left and 8 dp elsewhere.
        if (mSettings.showCompact) viewHolder.ln1Parent.setPadding(mSettings.paddingBig, mSettings.paddingSmall, mSettings.paddingBig, mSettings.paddingSmall);
        else viewHolder.ln1Parent.setPadding(mSettings.padding16, mSettings.paddingBig, mSettings.paddingBig, mSettings.paddingBig);
        /*title*/
        viewHolder.ln1Title.setText(c.getString(c.getColumnIndex("title")));
        viewHolder.ln1Title.setTag(id);
        /*text*/
        if (mSettings.showDate){
            String date = MyUtils.getDateName(context, c.getString(c.getColumnIndex("dateCreate")))+" "+MyUtils.noteForList(c.getString(c.getColumnIndex("text")));
            Spannable wordtoSpan = new SpannableString(date);
            // The colour runs from index 0 to the first space, so only the first word of the date
            // label is coloured.
            wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)), 0, date.indexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.ln1Text.setText(wordtoSpan);
        } else {
            viewHolder.ln1Text.setText(MyUtils.noteForList(c.getString(c.getColumnIndex("text"))));
        }
        /*Tags*/
        viewHolder.ln1Tags.removeAllViews();
        // The tags column holds space-separated tag ids, e.g. "3 7"; ids not found in the tags map
        // are skipped.
        if (c.getString(c.getColumnIndex("tags"))!=null&&!c.getString(c.getColumnIndex("tags")).equals("")&&tags!=null) {
            viewHolder.ln1Tags.setVisibility(View.VISIBLE);
            boolean addedTags = false;
            // A single LayoutParams instance is shared by every chip added for this row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10,0,15,0);
            for (String tagId : c.getString(c.getColumnIndex("tags")).split(" ")) {
                if (tags.containsKey(Integer.parseInt(tagId))) {
                    TextView tv = new TextView(context);
                    tv.setText(tags.get(Integer.parseInt(tagId)).name);
                    tv.setBackgroundResource(R.drawable.shape_corners);
                    // mutate gives this chip its own state, so its colour is not shared by the others.
                    Drawable bg = tv.getBackground().mutate();
                    // Sets the tag colour on whichever of these three drawable types the
                    // background is; any other type keeps the colour from the resource.
                    if (bg instanceof ShapeDrawable) {
                        ((ShapeDrawable)bg).getPaint().setColor(tags.get(Integer.parseInt(tagId)).color);
                    } else if (bg instanceof GradientDrawable) {
                        ((GradientDrawable)bg).setColor(tags.get(Integer.parseInt(tagId)).color);
                    } else if (bg instanceof ColorDrawable) {
                        ((ColorDrawable)bg).setColor(tags.get(Integer.parseInt(tagId)).color);
                    }
                    tv.setLayoutParams(layoutParams);
                    viewHolder.ln1Tags.addView(tv);
                    addedTags = true;
                }
            }
            // The row stays visible only if at least one id matched a known tag.
            viewHolder.ln1Tags.setVisibility(addedTags? View.VISIBLE: View.GONE);
        } else {
            viewHolder.ln1Tags.setVisibility(View.GONE);
        }
        /*Group Mode*/
        if (groupMode&&groupList!=null) {
            // Selection is restored from groupList on every bind because a recycled view may still
            // carry another row's selected state.
            viewHolder.ln1Select.setSelected(groupList.contains(c.getInt(c.getColumnIndex("_id"))));
            if (viewHolder.ln1Select.isSelected()) {
                viewHolder.ln1Title.setTextColor(ContextCompat.getColor(context, R.color.Body));
                viewHolder.ln1Text.setTextColor(ContextCompat.getColor(context, R.color.Body2));
            } else {
                viewHolder.ln1Title.setTextColor(ContextCompat.getColor(context, R.color.barBG));
                viewHolder.ln1Text.setTextColor(ContextCompat.getColor(context, R.color.barBG));
            }
            // Replaced on every bind; toggles the view and groupList together, and the contains
            // check keeps an id from being added twice.
            viewHolder.ln1Select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalViewHolder.ln1Select.setSelected(!finalViewHolder.ln1Select.isSelected());
                    if (finalViewHolder.ln1Select.isSelected()) {
                        if (!groupList.contains(id)) {
                            groupList.add(id);
                        }
                        finalViewHolder.ln1Title.setTextColor(ContextCompat.getColor(context, R.color.Body));
                        finalViewHolder.ln1Text.setTextColor(ContextCompat.getColor(context, R.color.Body2));
                    } else {
                        // Boxing the id selects remove(Object); a plain int would call remove(int
                        // index) instead.
                        groupList.remove(Integer.valueOf(id));
                        finalViewHolder.ln1Title.setTextColor(ContextCompat.getColor(context, R.color.barBG));
                        finalViewHolder.ln1Text.setTextColor(ContextCompat.getColor(context, R.color.barBG));
                    }
                }
            });
        } else {
            // Resets the normal colours, since a recycled view may still hold the dimmed colours
            // from group mode.
            viewHolder.ln1Title.setTextColor(ContextCompat.getColor(context, R.color.Body));
            viewHolder.ln1Text.setTextColor(ContextCompat.getColor(context, R.color.Body2));
        }
        /*Not Group Mode and sort type other than 1*/
        if (sortType!=1&&!groupMode) {
            /*Date separation*/
            boolean needSeparate;
            // Cached decisions are reused so the previous row is read only the first time a
            // position is bound.
            switch (mRowStates[c.getPosition()]) {
                case SECTIONED_STATE:
                    needSeparate = true;
                    break;
                case REGULAR_STATE:
                    needSeparate = false;
                    break;
                default:
                    // The first row never gets a separator.
                    if (c.getPosition()==0) needSeparate = false;
                    else {
                        int currentPosition = c.getPosition();
                        String rowDate = "";
                        // sortType 3 compares creation dates and 2 compares change dates; any
                        // other sort leaves both strings empty.
                        if (sortType==3) rowDate = c.getString(c.getColumnIndex("dateCreate"));
                        else if (sortType==2) rowDate = c.getString(c.getColumnIndex("dateChange"));
                        // Moves the shared cursor to the previous row; it must be moved back
                        // before any further column read for this row.
                        c.moveToPosition(currentPosition - 1);
                        String previousDate = "";
                        if (sortType==3) previousDate=c.getString(c.getColumnIndex("dateCreate"));
                        else if (sortType==2) previousDate=c.getString(c.getColumnIndex("dateChange"));
                        needSeparate = MyUtils.monthDiff(rowDate, previousDate);
                        c.moveToPosition(currentPosition);
                    }
                    // Stores 1 or 2 so later binds of this position take the cached branch.
                    mRowStates[c.getPosition()] = needSeparate ? SECTIONED_STATE : REGULAR_STATE;
            }
            if (needSeparate) {
                String rowDate = "";
                if (sortType==3) rowDate = c.getString(c.getColumnIndex("dateCreate"));
                else if (sortType==2) rowDate = c.getString(c.getColumnIndex("dateChange"));
                viewHolder.ln1Separator.setText(MyUtils.getDateList(context, rowDate));
                // The separator stays hidden when no date column was read for the current sort.
                viewHolder.ln1Separator.setVisibility(rowDate.equals("") ? View.GONE : View.VISIBLE);
            }
            else viewHolder.ln1Separator.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's child views once and stores them in the view's tag so later binds skip
     * findViewById.
     */
    private void setViewHolder(View v) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.needInflate = false;
        viewHolder.ln1Parent = (LinearLayout)v.findViewById(R.id.ln1Parent);
        viewHolder.ln1Tags = (RowLayout)v.findViewById(R.id.ln1Tags);
        viewHolder.ln1Select = (ImageView)v.findViewById(R.id.ln1Select);
        viewHolder.ln1Title = (TextView)v.findViewById(R.id.ln1Title);
        viewHolder.ln1Text = (TextView)v.findViewById(R.id.ln1Text);
        viewHolder.ln1Separator = (TextView)v.findViewById(R.id.ln1Separator);
        v.setTag(viewHolder);
    }
    private static class ViewHolder {
        public boolean needInflate;
        public LinearLayout ln1Parent;
        public RowLayout ln1Tags;
        public ImageView ln1Select;
        public TextView ln1Title, ln1Text, ln1Separator;
    }
    /**
     * Both values differ from 0, which the cache uses for positions not yet decided.
     */
    private static final int REGULAR_STATE = 2;
    private static final int SECTIONED_STATE = 1;
}
