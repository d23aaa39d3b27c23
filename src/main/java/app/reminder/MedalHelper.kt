/*
 * Maps a medal level, given as an Int or as a digit string, to one of six medal drawables. Any
 * level outside 0 to 5 falls back to the level-0 icon.
 */
package app.reminder

import android.text.TextUtils
import com.alnenor.R

object MedalHelper {
    fun getMedalIcon(medal: Int): Int {
        return when (medal) {
            0 -> R.drawable.ic_mine_medal0
            1 -> R.drawable.ic_mine_medal1
            2 -> R.drawable.ic_mine_medal2
            3 -> R.drawable.ic_mine_medal3
            4 -> R.drawable.ic_mine_medal4
            5 -> R.drawable.ic_mine_medal5
            else -> R.drawable.ic_mine_medal0
        }
    }

    fun getMedalIconFromLevel(levelStr: String): Int {
        // isDigitsOnly rejects signs and letters, so "-1" and "2a" go straight to level 0, while
        // "3" parses to 3 and gives medal3.
        return if (TextUtils.isDigitsOnly(levelStr)) {
            // 空串或超出 Int 范围时按 0 级处理
            when (levelStr.toIntOrNull()) {
                0 -> R.drawable.ic_mine_medal0
                1 -> R.drawable.ic_mine_medal1
                2 -> R.drawable.ic_mine_medal2
                3 -> R.drawable.ic_mine_medal3
                4 -> R.drawable.ic_mine_medal4
                5 -> R.drawable.ic_mine_medal5
                else -> R.drawable.ic_mine_medal0
            }
        } else {
            R.drawable.ic_mine_medal0
        }
    }
}
