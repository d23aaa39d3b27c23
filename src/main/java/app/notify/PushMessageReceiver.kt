/*
 * Receives JPush notification events and passes them to NotificationRouter: onMessageReceived when
 * a notification arrives, openNotification when the user taps it.
 */
package app.notify

import android.content.Context
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

/** 极光推送：通知到达时更新未读数，点击通知时打开对应页面（见 [NotificationRouter]） */
class PushMessageReceiver : JPushMessageReceiver() {

    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) =
        NotificationRouter.onMessageReceived(context, message)

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) =
        NotificationRouter.openNotification(context, message)
}
