/*
 * Update callback for the exit run: each animated value, truncated to whole pixels, becomes the
 * guideline's end offset.
 */
package app.ui.dialog

import androidx.constraintlayout.widget.Guideline
import com.github.florent37.viewanimator.AnimationListener

object GuidelineOutSetter : AnimationListener.Update<Guideline> {
    override fun update(guideline: Guideline, f: Float) {
        guideline.setGuidelineEnd(f.toInt())
    }
}
