/*
 * Describes one pager page whose Fragment is built either from a router path or from a Fragment
 * class name, each with its argument bundle.
 */
package app.pager

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.router.RouterHelper

/**
 * 一页：Fragment 类或路由路径，加上参数
 */
class FragmentPagerItem private constructor(
	title: CharSequence,
	private val className: String?,
	private val path: String?,
	private val args: Bundle
) : PagerItem( title ) {

	/**
	 * A path wins when present. The two create functions each set exactly one of path and
	 * className, so className!! holds for items built through them.
	 */
	fun instantiate( context: Context ): Fragment =
		if ( path != null ) RouterHelper.getFragmentWithArgs( path, args )
		else Fragment.instantiate( context, className!!, args )

	companion object {

		fun create( title: CharSequence, clazz: Class<out Fragment>, args: Bundle ) =
			FragmentPagerItem( title, clazz.name, null, args )

		fun create( title: CharSequence, fragmentPath: String, args: Bundle ) =
			FragmentPagerItem( title, null, fragmentPath, args )
	}
}
