/*
 * Holds the fixed H5 page addresses and opens H5 and levy pages from a given BaseFragment. Each
 * address is built once, when the object is first used, as AppConstants.html5Url plus a page path.
 * openWebPage hands off to newWebFragment, which can add the account session id to the url through
 * appendSessionId. newWebFragment then asks RouterHelper for the web fragment, passing the url and
 * options as extras, and openWebPage starts that fragment as a sibling. The getters only return
 * the stored strings.
 */
package app.link

import android.net.Uri
import app.account.AccountManager
import app.config.AppConstants
import app.lib.util.Logger
import app.router.RouterHelper
import com.tormeto.alnenor.ui.base.BaseFragment
import me.yokeyword.fragmentation.ISupportFragment

object WebUrls {

    /**
     * These values are fixed when the object is initialized, so a later change to html5Url is not
     * reflected in them.
     */
    private val beautyCatUrl: String = AppConstants.html5Url + "/beautyCat.html"
    private val beautyCatListUrl: String = AppConstants.html5Url + "/beautyCatList.html"
    private val convertUrl: String = AppConstants.html5Url + "/convert.html"
    private val couponUrl: String = AppConstants.html5Url + "/coupon.html"
    private val currencyUrl: String = AppConstants.html5Url + "/currency.html"
    private val mjDetailUrl: String = AppConstants.html5Url + "/MJdetail.html"
    private val mjHomeUrl: String = AppConstants.html5Url + "/MJhome.html"
    private val newerUrl: String = AppConstants.html5Url + "/newer.html"
    private val policyUrl: String = AppConstants.html5Url + "/policy.html"
    private val popularListUrl: String = AppConstants.html5Url + "/popularList.html"
    private val protocolUrl: String = AppConstants.html5Url + "/protocol.html"
    private val servicePublishStepUrl: String = AppConstants.html5Url + "/servicePublishStep.html"
    /**
     * Addresses ending in ?id=, ?userId= or ? are prefixes, and callers append the id or query
     * text directly. For example, answerShareUrl + 42 gives .../answerShare.html?id=42.
     */
    private val answerShareUrl: String = AppConstants.html5Url + "/answerShare.html?id="
    private val findShareUrl: String = AppConstants.html5Url + "/findShare.html?id="
    private val collectionShareUrl: String = AppConstants.html5Url + "/collectionShare.html?id="
    private val questionShareUrl: String = AppConstants.html5Url + "/questionShare.html?id="
    private val peopleUrl: String = AppConstants.html5Url + "/people.html?userId="
    private val signInUrl: String = AppConstants.html5Url + "/signIn.html"
    private val standardUrl: String = AppConstants.html5Url + "/standard.html"
    private val serviceFosterShareUrl: String = AppConstants.html5Url + "/serviceFosterShare.html?"

    fun getAnswerShareUrl(): String {
        return answerShareUrl
    }

    fun getBeautyCatListUrl(): String {
        return beautyCatListUrl
    }

    fun getConvertUrl(): String {
        return convertUrl
    }

    fun getCouponUrl(): String {
        return couponUrl
    }

    fun getProtocolUrl(): String {
        return protocolUrl
    }

    fun getCurrencyUrl(): String {
        return currencyUrl
    }

    fun getMjDetailUrl(): String {
        return mjDetailUrl
    }

    fun getMjHomeUrl(): String {
        return mjHomeUrl
    }

    fun getNewerUrl(): String {
        return newerUrl
    }

    fun getPolicyUrl(): String {
        return policyUrl
    }

    fun getPopularListUrl(): String {
        return popularListUrl
    }

    fun getBeautyCatUrl(): String {
        return beautyCatUrl
    }

    fun getServicePublishStepUrl(): String {
        return servicePublishStepUrl
    }

    fun getFindShareUrl(): String {
        return findShareUrl
    }

    fun getCollectionShareUrl(): String {
        return collectionShareUrl
    }

    fun getServiceFosterShareUrl(): String {
        return serviceFosterShareUrl
    }

    fun getPeopleUrl(): String {
        return peopleUrl
    }

    fun getStandardUrl(): String{
        return standardUrl
    }

    fun getQuestionShareUrl(): String {
        return questionShareUrl
    }

    fun getSignInUrl(): String{
        return signInUrl
    }

    fun openLevyDetail(fragment: BaseFragment, levyId: Int){
        // Starts the levy detail fragment as a sibling, with levyId passed as an Int under
        // extra_levy_id. AndroidInterface.openLevyVC reaches this method.
        fragment.startBrotherFragment(RouterHelper.getFragmentWithParams("/discover/levy/LevyDetailFragment",
                "extra_levy_id" to levyId) as ISupportFragment, 0)
    }

    fun openWebPage(fragment: BaseFragment,
                    url: String,
                    showLocalTitleBar: Boolean = true, showShareButton: Boolean = false,
                    appendSession: Boolean = true,
                    supportEventBus: Boolean = false) {
        // supportSwipeBack is not passed here, so pages opened through this method keep its
        // default of true.
        fragment.startBrotherFragment(newWebFragment(url, showLocalTitleBar, showShareButton, appendSession, supportEventBus), 0)
    }

    fun newWebFragment(url: String,
                       showLocalTitleBar: Boolean = true, showShareButton: Boolean = false,
                       appendSession: Boolean = true,
                       supportEventBus: Boolean = false,
                       supportSwipeBack: Boolean = true): ISupportFragment {
        var newUrl = url
        // When appendSession is false, the url reaches the fragment unchanged.
        if (appendSession) {
            newUrl = appendSessionId(newUrl, AccountManager.getInstance().getSessionId())
        }

        // 不记录带 sessionid 的地址
        Logger.info("获取WebFragment url = $url")

        // The router result is cast to ISupportFragment. The extras carry the url, with its
        // session if one was added, and each display flag under a fixed key.
        val webFragment = RouterHelper.getFragmentWithParams("/web/HhyWebFragment",
                "extra_web_url" to newUrl,
                "extra_web_show_local_title_bar" to showLocalTitleBar,
                "extra_web_show_share_button" to showShareButton, // 是否显示分享按钮
                "extra_web_support_event_bus" to supportEventBus, // 是否需要WebView添加EventBus
                "extra_support_swipe_back" to supportSwipeBack) as ISupportFragment

        return webFragment
    }

    fun appendSessionId(url: String, sessionId: String?): String {
        // A null or empty session leaves the url untouched.
        if (sessionId.isNullOrEmpty()) {
            return url
        }

        var newUrl = ""
        val uri = Uri.parse(url)
        if (uri.getQueryParameter("sessionid").isNullOrEmpty()) {
            newUrl = uri.buildUpon()
                    .appendQueryParameter("sessionid", sessionId).toString()
        } else {
            // An existing sessionid is rewritten in the raw string, and the rest of the url stays
            // as it was. For example, ?sessionid=old&b=2 becomes ?sessionid=S&b=2. Every match is
            // replaced, and S goes in without encoding.
            val pattern = Regex("(sessionid=[^&]*)")
            newUrl = pattern.replace(url, "sessionid=$sessionId")
        }

        return newUrl
    }
}
