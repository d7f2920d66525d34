/*
 * Adapter base that lets every row swipe unless a subclass overrides it.
 */
package taltelin.mnote.Helpers.Swipe;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter{
  public boolean getSwipEnableByPosition(int position){
    return true;
  }
}
