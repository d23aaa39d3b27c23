/*
 * Manages one notification for a Service. attach stores the service, gets the NotificationManager,
 * ensures the low-importance channel exists on API 26 and later, and records the small icon.
 * postNotification either makes the service foreground with the notification or posts it as an
 * ordinary notification, and foregroundState tracks which mode was used last. destroy sets the
 * destroyed flag, drops foreground status with removal and cancels the notification. Subclasses
 * supply the id and build content in updateProgress. attach must run first, because both other
 * methods dereference service and notificationManager.
 */
package app.startup;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

public abstract class ServiceNotifier<T extends Service> {

    /**
     * Every notification built through this class uses this one channel id.
     */
    public static final String CHANNEL_ID = "app_notification";

    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    public static final int NOTIFICATION_ID = 3;

    public int smallIcon;

    /**
     * Starts idle, so the first foreground post counts as a switch into foreground mode.
     */
    public int foregroundState = STATE_IDLE;

    public T service;
    public NotificationManager notificationManager;
    public boolean destroyed;

    @RequiresApi(Build.VERSION_CODES.O)
    private void createChannel() {
        // The lookup means the channel is built only on the first attach. Later calls reuse the
        // existing channel.
        NotificationChannel mChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
        if (mChannel == null) {
            mChannel = new NotificationChannel(CHANNEL_ID, "好好养通知栏", NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription("这是一个好好养通知栏");
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Can be called again with another service. Each call replaces both the service and the
     * manager.
     */
    public synchronized void attach(T service, int smallIcon) {
        this.service = service;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
        this.smallIcon = smallIcon;
    }

    public synchronized void destroy() {
        destroyed = true;
        // Passing true also removes the foreground notification. The cancel below covers one that
        // was posted with notify.
        service.stopForeground(true);
        notificationManager.cancel(getNotificationId());
    }

    public void postNotification(Notification notification, boolean foreground) {
        // Leave foreground mode when switching to a plain notification
        if (foregroundState != (foreground ? STATE_ACTIVE : STATE_IDLE)) {
            if (!foreground) {
                // Passing false keeps the current notification visible. The notify below then
                // updates it in place under the same id.
                service.stopForeground(false);
            }
        }
        if (foreground) {
            service.startForeground(getNotificationId(), notification);
        } else {
            notificationManager.notify(getNotificationId(), notification);
        }
        // Recorded after posting, so the next call compares against the mode actually in use.
        foregroundState = foreground ? STATE_ACTIVE : STATE_IDLE;
    }

    public abstract int getNotificationId();

    public abstract void updateProgress();

}
