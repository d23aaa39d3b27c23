package app.ui.dialog

import androidx.constraintlayout.widget.Guideline
import d.j.a.a.b_2.c_2

object GuidelineOutSetter : c_2<Guideline> {
    override fun a(guideline: Guideline, f: Float) {
        // Same as the entry setter: the value becomes the end offset in pixels, truncated toward
        // zero.
        guideline.setGuidelineEnd(f.toInt())
    }
}
