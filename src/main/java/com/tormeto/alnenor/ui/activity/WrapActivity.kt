/*
 * Hosts one root fragment, picked when the activity builds its root. initRootFragment first asks
 * handleExternalIntent whether the launching intent is a link or notification; if that yields a
 * detail fragment, it wins. Otherwise the route path extra and the optional argument bundle decide
 * the fragment, with ErrorFragment when no path is given. On back, if at most one fragment is left
 * and MainActivity is not running, WelcomeActivity is started so the user does not land nowhere.
 */
package com.tormeto.alnenor.ui.activity

import android.content.Intent

import com.alibaba.android.arouter.facade.annotation.Route
import com.tormeto.alnenor.ui.base.ProxyActivity
import com.tormeto.alnenor.ui.fragment.ErrorFragment

import app.util.isActivityRunning
import app.util.isNotNullOrEmpty
import app.lib.util.Logger
import app.router.RouterHelper

import me.yokeyword.fragmentation.ISupportFragment

@Route(path = "/app/WrapActivity")
class WrapActivity : ProxyActivity() {

    /**
     * Read from the intent on first access and null when the extra is absent; initRootFragment
     * adds a flag to it before passing it as fragment arguments.
     */
    private val mBundle by lazy {
        intent.getBundleExtra("extra_bundle")
    }

    private val mFragmentPath by lazy {
        intent.getStringExtra("extra_fragment_path")
    }

    // 提醒/推送 跳转
    private fun handleExternalIntent(intent: Intent): ISupportFragment? {
        val uri = intent.data
        // Whenever the intent has a URI, the method returns inside this branch, so notification
        // extras are never read, even when no query parameter matches.
        if (uri != null) {
            val dynamic = uri.getQueryParameter("dynamic")
            val question = uri.getQueryParameter("question")
            val answer = uri.getQueryParameter("answer")
            val user = uri.getQueryParameter("user")
            val collection = uri.getQueryParameter("collection")
            val catServiceType = uri.getQueryParameter("service_type")
            val catServiceTableId = uri.getQueryParameter("service_tableId")
            Logger.info("uri = $uri")
            Logger.info("dynamic = $dynamic question = $question answer = $answer user = $user collection = $collection")
            Logger.info("catServiceType = $catServiceType catServiceTableId = $catServiceTableId")
            // Checks run in this order and the first non-empty parameter wins, e.g. a URI carrying
            // question=5 and user=9 opens the question detail for 5.
            return when {
                isNotNullOrEmpty(dynamic) -> RouterHelper.getFragmentWithParams(
                    "/discover/DiscoverContentDetailFragment",
                    "extra_dynamic_id" to dynamic!!.toLong(),
                    "extra_support_swipe_back" to false
                ) as ISupportFragment
                isNotNullOrEmpty(question) -> RouterHelper.getFragmentWithParams(
                    "/qa/detail/QuestionDetailFragment",
                    "extra_question_id" to question!!.toLong(),
                    "extra_support_swipe_back" to false
                ) as ISupportFragment
                isNotNullOrEmpty(answer) -> RouterHelper.getFragmentWithParams(
                    "/qa/answer/AnswerDetailFragment",
                    "extra_answer_id" to answer!!.toLong(),
                    "extra_support_swipe_back" to false
                ) as ISupportFragment
                isNotNullOrEmpty(user) -> RouterHelper.getFragmentWithParams(
                    "/account/user/UserFragment",
                    "extra_user_id" to user!!.toLong(),
                    "extra_support_swipe_back" to false
                ) as ISupportFragment
                // Unlike the branches above, the collection id is passed as an Int rather than a
                // Long.
                isNotNullOrEmpty(collection) -> RouterHelper.getFragmentWithParams(
                    "/discover/levy/LevyDetailFragment",
                    "extra_levy_id" to collection!!.toInt(),
                    "extra_support_swipe_back" to false
                ) as ISupportFragment
                // Needs both service parameters. Type 1 always opens the foster detail with the
                // type fixed to 1; any other type, e.g. service_type=3 with service_tableId=42,
                // opens CatServiceDetailFragment with type 3 and id 42.
                isNotNullOrEmpty(catServiceType) && isNotNullOrEmpty(catServiceTableId) -> {
                    if (catServiceType!!.toInt() == 1) {
                        RouterHelper.getFragmentWithParams(
                            "/cs/FosterDetailFragment",
                            "extra_service_type" to 1,
                            "extra_service_id" to catServiceTableId!!.toInt(),
                            "extra_support_swipe_back" to false
                        ) as ISupportFragment
                    } else {
                        RouterHelper.getFragmentWithParams(
                            "/cs/CatServiceDetailFragment",
                            "extra_service_type" to catServiceType.toInt(),
                            "extra_service_id" to catServiceTableId!!.toInt(),
                            "extra_support_swipe_back" to false
                        ) as ISupportFragment
                    }
                }
                else -> null
            }
        }

        // Only reached for intents without a URI; both keys default to -1, so a missing type or id
        // yields no external fragment.
        intent.extras?.let { bundle ->
            val messageType = bundle.getInt("message_type", -1)
            val messageId = bundle.getInt("message_id", -1)
            if (messageType == -1 || messageId == -1) {
                return null
            }
            return when (messageType) {
                0 -> RouterHelper.getFragmentWithParams(
                    "/discover/DiscoverContentDetailFragment",
                    "extra_dynamic_id" to messageId.toLong(),
                    "extra_support_swipe_back" to false
                ) as ISupportFragment
                1 -> RouterHelper.getFragmentWithParams(
                    "/qa/detail/QuestionDetailFragment",
                    "extra_question_id" to messageId.toLong(),
                    "extra_support_swipe_back" to false
                ) as ISupportFragment
                // Type 2 passes the message id as an Int and, unlike types 0 and 1, sets no
                // swipe-back flag.
                2 -> RouterHelper.getFragmentWithParams(
                    "/cs/FosterDetailFragment",
                    "extra_service_type" to 1,
                    "extra_service_id" to messageId
                ) as ISupportFragment
                else -> null
            }
        } ?: return null
    }

    override fun initRootFragment(): ISupportFragment {
        // Reading the path here triggers its lazy load before any branch runs.
        val fragmentPath = mFragmentPath
        val externalFragment = handleExternalIntent(intent)
        if (externalFragment != null) {
            return externalFragment
        }
        // No external target and no route path leaves nothing to show, so an error page becomes
        // the root.
        if (fragmentPath.isNullOrEmpty()) {
            return ErrorFragment()
        }
        // Root fragments opened by path get swipe-back turned off through their arguments.
        val bundle = mBundle?.apply {
            putBoolean("extra_support_swipe_back", false)
        }
        // Without a bundle the fragment is built from the path alone, otherwise the bundle is
        // handed over as its arguments.
        return if (bundle == null) {
            RouterHelper.getFragment(fragmentPath) as ISupportFragment
        } else {
            RouterHelper.getFragmentWithArgs(fragmentPath, bundle) as ISupportFragment
        }
    }

    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        // Checked after the super call has handled back; a size of zero also counts as the last
        // page.
        supportFragmentManager.fragments.let { fragments ->
            if (fragments.size <= 1 && !isActivityRunning(MainActivity::class.java)) {
                // 最后一个页面且主页未运行时，回到欢迎页
                startActivity(Intent(this, WelcomeActivity::class.java).apply {
                    // NEW_TASK lets the welcome screen start on its own task when this activity
                    // may be the only one left.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }
        }
    }

    /**
     * Only delegates to the superclass; no extra pause or resume handling happens here.
     */
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
