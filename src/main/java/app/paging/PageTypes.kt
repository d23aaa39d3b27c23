/*
 * Holds three page type constants, numbered 1 through 3.
 */
package app.paging

object PageTypes {
    const val TYPE_FIRST = 1
    const val TYPE_SECOND = 2
    const val TYPE_THIRD = 3

}
