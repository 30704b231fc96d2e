// Stand-in for the JPush SDK's JPushInterface: records the alias/tags set and answers success; deliver() plays the push service.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static String alias;
    private static Set<String> tags;

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static String getRegistrationID(Context context) {
        // Gives the package name's hash as up to 8 hex digits, so one app always gets the same ID;
        // the real SDK returns an ID assigned by the JPush service.
        return Long.toHexString(context.getPackageName().hashCode() & 0xffffffffL);
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (alias != null) JPushInterface.alias = alias;
        if (tags != null) JPushInterface.tags = new LinkedHashSet<String>(tags);
        // Answers 0 (success) at once on the calling thread, with the arguments as given; the real
        // SDK answers later, after reaching its server.
        if (callback != null) callback.gotResult(0, alias, tags);
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
    }

    /** Test hook, the push service delivering a notification: posts it (a tap broadcasts ACTION_NOTIFICATION_OPENED), then broadcasts ACTION_NOTIFICATION_RECEIVED. */
    public static void deliver(Context c, int id, String alert, String extra) {
        Intent i = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(c.getPackageName()).putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_EXTRA, extra);
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel("jpush", "jpush", NotificationManager.IMPORTANCE_DEFAULT));
        nm.notify(id, new Notification.Builder(c, "jpush").setSmallIcon(c.getApplicationInfo().icon).setContentText(alert).setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(c, id, i, PendingIntent.FLAG_IMMUTABLE)).build());
        c.sendBroadcast(new Intent(i).setAction(ACTION_NOTIFICATION_RECEIVED));
    }

    /** Test hooks: what setAliasAndTags recorded. */
    public static String getAlias() {
        return alias;
    }

    public static Set<String> getTags() {
        return tags;
    }
}
