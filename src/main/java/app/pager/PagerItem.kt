package app.pager

/**
 * title is a plain constructor parameter, so this class stores no copy of it.
 */
open class PagerItem( title: CharSequence )
