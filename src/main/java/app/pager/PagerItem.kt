package app.pager

/**
 * title is kept so the pager can show it as the page title.
 */
open class PagerItem( val title: CharSequence )
