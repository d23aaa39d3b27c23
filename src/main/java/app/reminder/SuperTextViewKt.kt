package app.reminder

import com.coorchice.library.SuperTextView

/**
 * The solid color goes to f and the text color to l; callers pass the solid color first.
 */
fun SuperTextView.changeTintAndSolid(solidColor: Int, textColor: Int) {
    f(solidColor)
    l(textColor)
}
