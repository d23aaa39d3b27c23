/*
 * An ArrayList of pager items that also carries a Context.
 */
package app.pager

import android.content.Context

open class PagerItems<T : PagerItem>( val context: Context ) : ArrayList<T>()
