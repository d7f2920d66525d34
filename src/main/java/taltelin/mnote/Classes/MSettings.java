/*
 * Holds the note list display options stored in the "mypref" SharedPreferences. The constructor
 * copies the stored values into public fields once, and each instance setter updates both its
 * field and the stored key, so other instances keep their old copies until they are rebuilt.
 * Static helpers read or write single keys without an instance, and dpToPx converts sizes for
 * layout code.
 */
package taltelin.mnote.Classes;

import android.content.Context;
import android.util.DisplayMetrics;

public class MSettings {
    public boolean showText = true;
    public boolean showTags = true;
    public boolean showBG = true;
    public boolean showDate = true;
    public boolean showCompact = false;
    /**
     * The three padding values are fixed defaults and are never read from preferences.
     */
    public int paddingBig = 8;
    public int paddingSmall = 2;
    public int padding16 = 16;
    /**
     * The constructor sets this to 1 without reading the stored "listViewType" key that
     * setListViewType writes.
     */
    public int listViewType = 1;
    public boolean showAnim = true;

    private Context context;

    public MSettings(Context context) {
        this.context = context;
        // Missing keys fall back to true, except showCompact, which falls back to false.
        showText = context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("showText", true);
        showTags = context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("showTags", true);
        showBG = context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("showBG", true);
        showDate = context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("showDate", true);
        showCompact = context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("showCompact", false);
        showAnim = context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("showAnim", true);
        listViewType = 1;
    }

    public static boolean isShowAnim(Context context) {
        return context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("showAnim", true);
    }

    /**
     * Returns true when the key has never been written.
     */
    public static boolean isPassFast(Context context){
        return context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("isPassFast", true);
    }

    public static void setPassFast(Context context, boolean b){
        // commit writes synchronously and returns only after the value is stored.
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("isPassFast", b ).commit();
    }

    /**
     * Each setter updates the field and commits the key with the same name, so this instance and
     * later-built ones agree.
     */
    public void setShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("showAnim", showAnim).commit();
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("showDate", showDate).commit();
    }

    public void setShowCompact(boolean showCompact) {
        this.showCompact = showCompact;
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("showCompact", showCompact).commit();
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("showText", showText).commit();
    }

    public void setShowBG(boolean showBG) {
        this.showBG = showBG;
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("showBG", showBG).commit();
    }

    public void setShowTags(boolean showTags) {
        this.showTags = showTags;
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("showTags", showTags).commit();
    }

    public void setListViewType(int listViewType) {
        this.listViewType = listViewType;
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("listViewType", listViewType).commit();
    }

    /*Utils*/
    public int dpToPx(int dp)
    {
        // Scales by the logical density and rounds. For example, density 2 turns 16 dp into 32 px.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

}
