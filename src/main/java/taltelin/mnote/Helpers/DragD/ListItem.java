/*
 * Plain mutable record for one list row, used by both drag adapters; without equals or hashCode,
 * map lookups match by identity.
 */
package taltelin.mnote.Helpers.DragD;

public class ListItem {

    public int id;
    public int color;
    public boolean checked = false;
    public String name;
    public String text;

    public ListItem(int id, int color, boolean checked, String name, String text) {
        this.id = id;
        this.color = color;
        this.checked = checked;
        this.name = name;
        this.text = text;
    }
}
