// Plain stand-in for JPush (cn.jpush.android.api, not served; an outside push service): a received
// notification; the app reads its extras, a JSON string.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
