package app.ui.dialog

import android.content.Context

fun showPublishDialog(
    context: Context,
    activityId: Int? = null,
    onOptionClick: (option: Int) -> Unit,
    onDismiss: (() -> Unit)? = null
) {
    val popup = PublishDialog(context)
    // Both are set before the popup is handed over, because onCreate reads activityId to hide
    // options.
    popup.onOptionClick(onOptionClick)
    popup.setActivityId(activityId)

    d.n.c.c_2.a_2(context)
        .e(false)
        .d(false)
        .a(object : d.n.c.h.i_2 {
            override fun a() {
            }

            override fun b() {

            }

            override fun c() {

            }

            override fun onDismiss() {
                // The caller's optional hook runs after the popup is dismissed, separate from the
                // option callback.
                onDismiss?.invoke()
            }

            override fun onBackPressed(): Boolean {
                return false
            }
        })
        .a(popup)
        .r()
}
