/*
 * Builds an ordered list of fragment pages through a fluent Creator. Each add call wraps a title,
 * a fragment class or path and a Bundle of arguments into one item and appends it. build returns
 * the very list those calls filled.
 */
package app.pager

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.util.toBundle

class FragmentPagerItems private constructor( context: Context ) : PagerItems<FragmentPagerItem>( context ) {

	class Creator( context: Context ) {

		/**
		 * Created once per Creator, so calling build twice gives the same list, and later add
		 * calls keep changing it.
		 */
		private val items = FragmentPagerItems( context )

		fun addFragment(
			title: CharSequence,
			clazz: Class<out Fragment>,
			args: Bundle = Bundle()
		): Creator {
			addItem( FragmentPagerItem.create( title, clazz, args ) )
			return this
		}

		fun addFragmentWithParams(
			title: CharSequence,
			clazz: Class<out Fragment>,
			vararg params: Pair<String, Any?>
		): Creator {
			addItem( FragmentPagerItem.create( title, clazz, toBundle(*params) ) )
			return this
		}

		fun addFragmentPath(
			title: CharSequence,
			fragmentPath: String,
			vararg params: Pair<String, Any?>
		): Creator {
			addItem( FragmentPagerItem.create( title, fragmentPath, toBundle(*params) ) )
			return this;
		}

		fun addItem( fragmentPagerItem: FragmentPagerItem ): Creator {
			items.add( fragmentPagerItem )
			return this;
		}

		fun build(): FragmentPagerItems {
			return items
		}
	}

	companion object {

		fun newBuilder( context: Context ): Creator {
			return Creator( context )
		}
	}
}
