/*
 * Draws count badges on MsgView widgets and styles menu action views. setBadgeCount is the entry
 * point: a negative count hides the badge, otherwise layoutBadge picks a dot, circle or pill from
 * the count and writes ConstraintLayout params back to the view. For zero, setBadgeSize then
 * widens the dot to 8dp. The menu helpers find views inside a MenuItem's actionView by id and hand
 * them to setBadgeCount or to the SuperTextView extension.
 */
package app.reminder

import android.annotation.SuppressLint
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.hide
import app.util.loadDrawable
import app.core.common.ui.R
import com.coorchice.library.SuperTextView
import com.flyco.tablayout.widget.MsgView
import me.jessyan.autosize.utils.AutoSizeUtils

object BadgeUtils {

    // A small dot for zero, a round badge for 1-9, a padded pill for larger counts.
    @SuppressLint("SetTextI18n")
    private fun layoutBadge(badge: MsgView?, count: Int) {
        if (badge == null) return

        // The badge's parent must be a ConstraintLayout, or this cast throws ClassCastException.
        val params = badge.layoutParams as ConstraintLayout.LayoutParams
        val metrics = badge.resources.displayMetrics
        // Visibility is set on every layout, which undoes an earlier hide() from a negative count.
        badge.visibility = View.VISIBLE
        when {
            count <= 0 -> {
                badge.setStrokeWidth(0)
                badge.text = ""
                // Dp values become pixels by multiplying by density and truncating, so at density
                // 1.5 the 5dp dot is 7px and the 18dp circle is 27px.
                params.width = (5 * metrics.density).toInt()
                params.height = (5 * metrics.density).toInt()
                badge.layoutParams = params
            }
            1 <= count && 9 >= count -> {
                params.height = (18 * metrics.density).toInt()
                params.width = (18 * metrics.density).toInt()
                badge.setPadding(0, 0, 0, 0)
                badge.text = count.toString()
                badge.layoutParams = params
            }
            10 <= count && 99 >= count -> {
                params.height = (18 * metrics.density).toInt()
                // The pill grows with its text plus 6dp of padding on each side.
                params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                badge.setPadding((6 * metrics.density).toInt(), 0, (6 * metrics.density).toInt(), 0)
                badge.text = count.toString()
                badge.layoutParams = params
            }
            else -> {
                params.height = (18 * metrics.density).toInt()
                params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                badge.setPadding((6 * metrics.density).toInt(), 0, (6 * metrics.density).toInt(), 0)
                // Every count of 100 or more shows this same capped text.
                badge.text = "99+"
                badge.layoutParams = params
            }
        }
    }

    fun setIconTint(ivBadgeIcon: AppCompatImageView,tintColor:Int) {
        ivBadgeIcon.setColorFilter(tintColor)
    }

    fun setMenuBadgeCount(menuItem: MenuItem?, count: Int) {
        if (menuItem != null) {
            // The actionView must contain a view with id mActionItemBadge, and a null menuItem
            // makes the call do nothing.
            val actionItemBadge = menuItem.actionView.findViewById<MsgView>(R.id.mActionItemBadge)
            setBadgeCount(actionItemBadge, count)
        }
    }

    fun setMenuItemIcon(menuItem: MenuItem?, @DrawableRes res: Int) {
        if (menuItem != null) {
            val actionItem = menuItem.actionView.findViewById<SuperTextView>(R.id.mActionItem)
            val ctx = actionItem.context
            actionItem.setDrawable(ctx.loadDrawable(res))
        }
    }

    /**
     * Forces a square of the given pixel size and has the same ConstraintLayout parent requirement
     * as layoutBadge.
     */
    private fun setBadgeSize(badge: MsgView?, size:Int) {
        if (badge == null) return
        val params = badge.layoutParams as ConstraintLayout.LayoutParams
        params.width = size
        params.height = size
        badge.layoutParams = params
    }
    fun setMenuItemTint(menuItem: MenuItem?, solidColor: Int, textColor: Int) {
        if (menuItem != null) {
            val actionItem = menuItem.actionView.findViewById<SuperTextView>(R.id.mActionItem)
            actionItem.changeTintAndSolid(solidColor, textColor)
        }
    }

    fun setBadgeCount(msgView: MsgView, count: Int) {
        if (count < 0) {
            msgView.hide()
        } else if (count == 0) {
            // Order matters here: layoutBadge first sets up the 5dp dot, then setBadgeSize
            // overrides both sides with 8dp converted through AutoSizeUtils.
            layoutBadge(msgView, 0)
            setBadgeSize(msgView,AutoSizeUtils.dp2px(msgView.context,8f))
        } else {
            layoutBadge(msgView, count)
        }
    }
}
