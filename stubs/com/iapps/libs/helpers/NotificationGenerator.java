// Stand-in for the iapps library's NotificationGenerator: posts one notification with the subclass's
// text, colour and icon, opening the given Intent (if any) when tapped.
package com.iapps.libs.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

public abstract class NotificationGenerator
{
    private static final String CHANNEL = "general";
    private final Context ctx;
    private final Intent target;

    public NotificationGenerator(Context context, Intent intent)
    {
        ctx = context;
        target = intent;
    }

    public abstract String content();

    /** A colour resource id. */
    public abstract int color();

    public abstract int iconLollipop();

    public String title()
    {
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    public void build()
    {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26)
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        NotificationCompat.Builder b = new NotificationCompat.Builder(ctx, CHANNEL)
                .setSmallIcon(iconLollipop())
                .setColor(ContextCompat.getColor(ctx, color()))
                .setContentTitle(title())
                .setContentText(content())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content()))
                .setAutoCancel(true);
        if (target != null)
            b.setContentIntent(PendingIntent.getActivity(ctx, 0, target, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        nm.notify((int) (System.currentTimeMillis() % Integer.MAX_VALUE), b.build());
    }
}
