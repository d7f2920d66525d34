package taltelin.mnote.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens. Dates are kept in the database as "yyyy-MM-dd HH:mm:ss",
 * so comparing the strings compares the times.
 */
public class MyUtils {
    private static final String DB_DATE = "yyyy-MM-dd HH:mm:ss";

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void snack(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }

    public static void shareText(Activity activity, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static void shareTextHtml(Activity activity, String title, String html) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html));
        intent.putExtra(Intent.EXTRA_HTML_TEXT, html);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static String getSimpleText(String html) {
        return Html.fromHtml(html).toString().trim();
    }

    /**
     * An empty date means now. The app only asks for type 2, the date with its time.
     */
    public static String getDBDate(String date, int type) {
        return date.equals("") ? new SimpleDateFormat(DB_DATE, Locale.US).format(new Date()) : date;
    }

    /**
     * "1 2" gives [1, 2]; extra spaces and an empty string give no entries.
     */
    public static ArrayList<Integer> getListFromString(String ids) {
        ArrayList<Integer> list = new ArrayList<>();
        for (String id : ids.trim().split(" +")) {
            if (!id.equals("")) list.add(Integer.parseInt(id));
        }
        return list;
    }

    /**
     * The short date before a note's text in the list, such as "17.12.26": it holds no space.
     */
    public static String getDateName(Context context, String dbDate) {
        return format(dbDate, "dd.MM.yy");
    }

    /**
     * The month separator's title, such as "December 2026" in the device's language.
     */
    public static String getDateList(Context context, String dbDate) {
        return format(dbDate, "LLLL yyyy");
    }

    private static String format(String dbDate, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault())
                    .format(new SimpleDateFormat(DB_DATE, Locale.US).parse(dbDate));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * True when the two database dates lie in different months (of the same or another year).
     */
    public static boolean monthDiff(String d1, String d2) {
        return !d1.substring(0, Math.min(7, d1.length())).equals(d2.substring(0, Math.min(7, d2.length())));
    }

    /**
     * The note's plain text on one line, at most 150 characters.
     */
    public static String noteForList(String html) {
        String text = getSimpleText(html).replaceAll("\\s+", " ");
        return text.length() > 150 ? text.substring(0, 150) : text;
    }
}
