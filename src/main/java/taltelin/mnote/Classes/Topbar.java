/*
 * Shows or removes a persistent notification that opens NoteAdd, and records the choice under
 * showtopbar in preferences. show and hide share the notification id -77, so hide cancels what
 * show posted. ifShow reports the stored choice, which is true when nothing has been stored yet.
 */
package taltelin.mnote.Classes;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import taltelin.mnote.NoteAdd;
import taltelin.mnote.R;

public class Topbar {
    public static void show(Activity context){
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("showtopbar",true).commit();
        Intent notificationIntent = new Intent(context, NoteAdd.class);
        // The pending intent opens the note-adding screen, with request code -77 and no flags.
        PendingIntent pi = PendingIntent.getActivity(context, -77, notificationIntent, 0);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Since Android 8 a notification is shown only in a channel.
        if (Build.VERSION.SDK_INT >= 26)
            mNotificationManager.createNotificationChannel(new NotificationChannel("topbar", context.getString(R.string.toptitle), NotificationManager.IMPORTANCE_LOW));
        // Ongoing keeps the notification from being swiped away, and low channel importance posts
        // it without sound.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "topbar")
                        .setSmallIcon(R.drawable.ic_notif_add)
                        .setContentTitle(context.getString(R.string.toptitle))
                        .setContentText(context.getString(R.string.toptext))
                        .setContentIntent(pi)
                        .setOngoing(true)
                        .setWhen(System.currentTimeMillis());
        // Posting again with the same id replaces the earlier notification rather than adding a
        // second one.
        mNotificationManager.notify(-77, mBuilder.build());
    }

    public static void hide(Activity context){
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putBoolean("showtopbar",false).commit();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(-77);
    }

    public static Boolean ifShow(Context context){
        return context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getBoolean("showtopbar",true);
    }
}
