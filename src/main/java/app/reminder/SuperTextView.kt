package app.reminder

import com.coorchice.library.SuperTextView

/**
 * The solid color goes to setSolid and the text color to setTextFillColor; callers pass the solid color first.
 */
fun SuperTextView.changeTintAndSolid(solidColor: Int, textColor: Int) {
    setSolid(solidColor)
    setTextFillColor(textColor)
}
