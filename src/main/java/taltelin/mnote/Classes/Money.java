/*
 * Keeps the pro flag under "pro_version_enabled" in "mypref", which reads false until
 * setProEnabled stores true; nothing here sets it back to false. showProDialogue opens the Money2
 * activity with a slide transition.
 */
package taltelin.mnote.Classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import taltelin.mnote.Money2;
import taltelin.mnote.R;

public class Money {

    private static final String PRO_VERSION_ENABLED = "pro_version_enabled";

    public static Boolean isProEnabled(Context context){
        return context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean(PRO_VERSION_ENABLED, false);
    }
    public static void setProEnabled(Context context){
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean(PRO_VERSION_ENABLED, true).commit();
    }

    public static void showProDialogue(Activity activity){
        Intent intent = new Intent(activity, Money2.class);
        activity.startActivity(intent);
        // Called right after startActivity so the custom animations apply to that transition.
        activity.overridePendingTransition(R.anim.from_right, R.anim.left_out);
    }
}
