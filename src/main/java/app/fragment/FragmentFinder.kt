package app.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.tormeto.alnenor.service.provider.IFragmentTagProvider

import app.router.RoutePaths
import app.router.RouterHelper

/**
 * FragmentManager extensions
 */
fun FragmentManager.findHomeFragment(): Fragment? {
    // If no provider comes back, this returns null instead of throwing. The tag is looked up only
    // in this manager, not in child or parent managers.
    val homeFragmentTagService: IFragmentTagProvider? =
        RouterHelper.navigateForObject(
            RoutePaths.homeFragmentTagProvider
        ) as IFragmentTagProvider?
    homeFragmentTagService?.apply {
        // Inside apply, this is the provider. The label points the lookup back at the
        // FragmentManager.
        return this@findHomeFragment.findFragmentByTag(this.provideFragmentTag())
    }
    return null
}

fun FragmentManager.findCatChannelFragment(): Fragment? {
    // Same lookup as findHomeFragment, using the catChannel tag service path.
    val camatServiceFragmentTagService: IFragmentTagProvider? =
        RouterHelper.navigateForObject(
            RoutePaths.catChannelFragmentTagService
        ) as IFragmentTagProvider?
    camatServiceFragmentTagService?.apply {
        return this@findCatChannelFragment.findFragmentByTag(this.provideFragmentTag())
    }
    return null
}

fun FragmentManager.findGiftExchangeFragment(): Fragment? {
    val giftExchangeFragmentTagService: IFragmentTagProvider? =
        RouterHelper.navigateForObject(
            RoutePaths.giftExchangeFragmentTagService
        ) as IFragmentTagProvider?
    giftExchangeFragmentTagService?.apply {
        return this@findGiftExchangeFragment.findFragmentByTag(this.provideFragmentTag())
    }
    return null
}

fun FragmentManager.findMineFragment(): Fragment? {
    // The mine provider's tag has to match the tag the mine fragment was added with.
    val minaFragmentTagService: IFragmentTagProvider? = RouterHelper.navigateForObject(
        RoutePaths.mineFragmentTagProvider
    ) as IFragmentTagProvider?
    minaFragmentTagService?.apply {
        return this@findMineFragment.findFragmentByTag(this.provideFragmentTag())
    }
    return null
}
