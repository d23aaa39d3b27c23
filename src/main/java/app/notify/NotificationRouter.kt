/*
 * Handles push notification messages. On receipt it refreshes the unread count, and it posts an
 * event only for type 19. On a tap it reads message_id and message_type from the extras and maps
 * the type to a page index. It then opens WrapActivity with the id and the mapped type.
 */
package app.notify

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.attention.api.MessageManager
import app.event.EventPoster
import app.lib.util.JsonUtils
import app.util.toBundle
import cn.jpush.android.api.NotificationMessage
import com.tormeto.alnenor.ui.activity.WrapActivity

/** 通知消息处理：红点更新 + 点击跳转 */
object NotificationRouter {

    /** 收到消息时：更新未读数，类型为 19 时发事件 */
    fun onMessageReceived(context: Context, msg: NotificationMessage) {
        MessageManager.updateUnReadNum()
        val json = msg.notificationExtras
        val type = JsonUtils.getInt(json, "message_type")
        // A missing type skips the event, as any type other than 19 does.
        if (type != null && type == 19)
            EventPoster.postCode7()
    }

    /** 用户点击通知时：跳转对应页面 */
    fun openNotification(context: Context, msg: NotificationMessage) {
        val json = msg.notificationExtras
        val messageId = JsonUtils.getInt(json, "message_id")
        val messageType = JsonUtils.getInt(json, "message_type")
        // If either key is missing, the tap opens nothing.
        if (messageId == null || messageType == null) return

        // For example, type 6 maps to 1 and type 17 to 2, while type 19 maps to -1 and returns
        // here.
        val mappedType = mapMessageType(messageType)
        if (mappedType < 0) return // 负值类型不跳转

        val bundle: Bundle? = toBundle(
            "message_id" to messageId,
            "message_type" to mappedType
        )
        val intent = Intent(context, WrapActivity::class.java).apply {
            // When toBundle returns null, the intent starts with no extras.
            if (bundle != null) putExtras(bundle)
            // Starting an activity from a non-Activity context requires a new task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** 映射消息类型，-1 表示不跳转 */
    private fun mapMessageType(type: Int): Int = when (type) {
        // Types 13, 14 and 19, and every other unlisted type, fall to -1.
        1, 2, 3, 4, 11 -> 0
        5, 6, 7, 8, 9, 10, 12 -> 1
        15 -> 0
        16 -> 1
        17, 18 -> 2
        31 -> 2
        else -> -1
    }
}
