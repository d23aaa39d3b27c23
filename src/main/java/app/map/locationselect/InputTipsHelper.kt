/*
 * Fetches AMap input tips for a keyword and passes them to a caller's callback. Each inputTips
 * call replaces the stored callback, then starts an asynchronous, city-limited query that reports
 * through one shared listener.
 */
package app.map.locationselect

import android.content.Context
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip

class InputTipsHelper() {

    /**
     * All requests share this, so a slower earlier request delivers its tips to the newest
     * callback.
     */
    private var mOnInputTipsResult: ((List<Tip>) -> Unit)? = null

    private val mInputTipsListener: Inputtips.InputtipsListener by lazy {
        Inputtips.InputtipsListener { tips, resultCode ->
            if (resultCode == 1000) {
                mOnInputTipsResult?.invoke(tips)
            }
        }
    }

    fun inputTips(context: Context, keyword: String, city: String? = null, onInputTipsResult: (List<Tip>) -> Unit) {

        mOnInputTipsResult = onInputTipsResult

        val query = InputtipsQuery(keyword, city)
        query.cityLimit = true
        query.type =
                ("120201|120302|141400|141200|170100|060101" + "|050101|110101|150500")

        val inputTips = Inputtips(context, query)
        inputTips.setInputtipsListener(mInputTipsListener)
        inputTips.requestInputtipsAsyn()

    }

}
