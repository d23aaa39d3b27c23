/*
 * Wraps ARouter calls, so callers pass a path from RoutePaths and get back a navigation, a
 * Fragment instance or an object, or have fields injected. The fragment getters cast the
 * navigation result to Fragment, so their path must resolve to a fragment route.
 * openInWrapActivity starts the wrap activity with the target fragment path and its arguments as
 * extras.
 */
package app.router

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter

import app.util.toBundle

object RouterHelper {

    fun injectActivity(activity: FragmentActivity?) {
        activity?.let {
            ARouter.getInstance().inject(activity)
        }
    }

    fun injectFragment(fragment: Fragment?) {
        fragment?.let {
            ARouter.getInstance().inject(it)
        }
    }

    fun navigateForObject(path: String): Any? {
        return ARouter.getInstance().build(path).navigation()
    }

    fun navigate(path: String?) {
        path?.apply {
            ARouter.getInstance().build(this).navigation()
        }
    }

    fun getFragmentWithParams(path: String, vararg params: Pair<String, Any?>): Fragment {
        return getFragmentWithArgs(path, toBundle(*params))
    }

    fun getFragment(path: String): Fragment {
        // If navigation() returns null, as it does for a path with no route, this cast throws
        // instead of returning null.
        return ARouter.getInstance().build(path)
            .navigation() as Fragment
    }

    fun getFragmentWithArgs(path: String, args: Bundle): Fragment {
        return ARouter.getInstance().build(path)
            .with(args)
            .navigation() as Fragment
    }

    fun openInWrapActivity(
        context: Context,
        fragmentPath: String,
        vararg params: Pair<String, Any>
    ) {
        ARouter.getInstance().build(RoutePaths.wrapActivity)
            .withString("extra_fragment_path", fragmentPath)
            .withBundle("extra_bundle", toBundle(*params))
            .navigation(context)

    }

    fun destroy() {
        ARouter.getInstance().destroy()
    }
}
