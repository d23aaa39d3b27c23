package app.ui.dialog

import androidx.constraintlayout.widget.Guideline
import d.j.a.a.b_2.c_2

object GuidelineInSetter : c_2<Guideline> {
    override fun a(guideline: Guideline, f: Float) {
        // The animated value becomes the end offset in pixels, truncated, e.g. 599.7 gives 599.
        guideline.setGuidelineEnd(f.toInt())
    }
}
