/*
 * Editor defaults kept in the "mypref" SharedPreferences: text size, background colour and text
 * colour. Getters fall back to 17 for the size and to the R.color.white and
 * R.color.editorColorText resources for the colours, and setters commit at once. Note.setStartData
 * reads the background colour here for each new note.
 */
package taltelin.mnote.Classes;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import taltelin.mnote.R;

public class NoteSettings {
    public static void setNoteTextSize(Context context, int size){
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("NoteTextSize", size).commit();
    }
    public static void setNoteBG(Context context, int color){
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("NoteBG", color).commit();
    }
    public static void setNoteTextColor(Context context, int color){
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("NoteTextColor", color).commit();
    }
    public static int getNoteSize(Context context){
        return context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("NoteTextSize", 17);
    }
    public static int getNoteBG(Context context){
        // The fallback colour is resolved from the resources on every read while no value has been
        // stored.
        return context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("NoteBG", ContextCompat.getColor(context, R.color.white));
    }
    public static int getNoteTextColor(Context context){
        return context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("NoteTextColor", ContextCompat.getColor(context, R.color.editorColorText));
    }
}
