/*
 * Builds the app-update download notification from the AppUpdateService's current progress and
 * posts it as an ordinary notification, never a foreground one. Tapping it starts AppUpdateService
 * with action_install_apk.
 */
package app.startup;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;

import androidx.core.app.NotificationCompat;

import com.tormeto.alnenor.service.AppUpdateService;

public class UpdateNotification extends ServiceNotifier<AppUpdateService> {

    @Override
    public void updateProgress() {
        // Clamped to 0..100. For example, -5 shows as 0 and 130 as 100, which is then treated as
        // finished.
        int progress = service.getCurrentProgress();
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        Intent intent = new Intent("action_install_apk")
                .setComponent(new ComponentName(service, AppUpdateService.class));
        postNotification(new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentIntent(PendingIntent.getService(service, 0, intent, 0))
                .setColor(Color.TRANSPARENT)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setProgress(progress == 100 ? 0 : 100, progress == 100 ? 0 : progress, false)
                .setTicker("好好养app升级程序")
                .setContentTitle("好好养app升级程序")
                .setContentText(progress == 100 ? "下载完成 点击安装" : "正在下载 " + progress + "%")
                .setOngoing(false)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build(), false);
    }

    @Override
    public int getNotificationId() {
        // Equals NOTIFICATION_ID. post and destroy both use this id, so they act on the same
        // notification.
        return 3;
    }
}
