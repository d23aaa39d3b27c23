package com.tormeto.alnenor.cs.foster

internal class YearMatcher(private val year: Int) :
    (String) -> Boolean {

    /**
     * Predicate matching a numeric string option against one fixed year.
     */
    override fun invoke(element: String): Boolean = element.toInt() == year
}
