/*
 * Animation update callback that writes each animated value, truncated to whole pixels, as the
 * guideline's end offset.
 */
package app.ui.dialog

import androidx.constraintlayout.widget.Guideline
import com.github.florent37.viewanimator.AnimationListener

object GuidelineInSetter : AnimationListener.Update<Guideline> {
    override fun update(guideline: Guideline, f: Float) {
        guideline.setGuidelineEnd(f.toInt())
    }
}
