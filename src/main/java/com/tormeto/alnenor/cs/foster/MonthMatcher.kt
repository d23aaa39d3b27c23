/*
 * Predicate matching a numeric string option against one fixed month.
 */
package com.tormeto.alnenor.cs.foster

internal class MonthMatcher(private val month: Int) :
    (String) -> Boolean {

    override fun invoke(element: String): Boolean = element.toInt() == month
}
