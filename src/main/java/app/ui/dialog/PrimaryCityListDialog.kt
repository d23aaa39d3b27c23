/*
 * Full-screen popup that lets the user choose a city from an alphabet-indexed list, by typing a
 * search term, or by tapping a header row that shows their located city. Callbacks are attached
 * through the chainable setters before the popup is shown. onShow loads the city data and starts
 * location. onCreate wires the views: each text change filters the loaded list into a separate
 * result list shown above it. Every pick passes its callback to dismissWith instead of calling it
 * directly. A keyboard watcher, registered in onCreate and removed in onDismiss, toggles the
 * search cursor.
 */
package app.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lib.net.SchedulerTransformer
import app.lib.util.CityPickerHelper
import app.lib.util.LocationManager2
import app.lib.util.SoftKeyboardWatcher
import app.ui.R
import app.util.DividerDecoration
import app.util.KeyboardUtils
import app.util.SimpleTextWatcher
import app.util.drawableStart
import app.util.padding
import app.util.show
import app.util.visible
import com.amap.api.location.AMapLocation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.impl.FullScreenPopupView
import com.tormeto.alnenor.model.mine.CityPickerBean
import com.tormeto.alnenor.ui.dialog.adapter.PrimaryCityAdapter
import com.tormeto.alnenor.ui.dialog.adapter.PrimaryCityHeaderAdapter
import com.tormeto.alnenor.ui.dialog.adapter.PrimaryCitySearchResultAdapter
import com.tormeto.alnenor.ui.widget.ClearEditText
import com.tormeto.alnenor.ui.widget.TitleBar
import io.reactivex.rxkotlin.subscribeBy
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.indexablerv.IndexableAdapter
import me.yokeyword.indexablerv.IndexableLayout

internal class PrimaryCityListDialog(context: Context) : FullScreenPopupView(context),
    SoftKeyboardWatcher.SoftKeyboardListener {

    private val mSoftKeyboardStateWatcher by lazy {
        SoftKeyboardWatcher(this, context)
    }
    private val mAdapter by lazy { PrimaryCityAdapter() }
    private val mSearchResultAdapter by lazy { PrimaryCitySearchResultAdapter() }
    private val mHeaderAdapter by lazy { PrimaryCityHeaderAdapter() }
    /**
     * Set only by the successful locate callback in onShow, so it stays null while locating or
     * after a failure.
     */
    private var mLocation: AMapLocation? = null
    private var mOnCitySelected: ((String) -> Unit)? = null
    private var mOnLocationClick: ((AMapLocation) -> Unit)? = null

    /**
     * Returns this so it can be chained in the builder. Without a callback, a pick just closes the
     * popup.
     */
    fun onCitySelected(l: (String) -> Unit): PrimaryCityListDialog {
        mOnCitySelected = l
        return this
    }

    fun onLocationClick(l: (AMapLocation) -> Unit): PrimaryCityListDialog {
        mOnLocationClick = l
        return this
    }

    override fun getImplLayoutId() = R.layout.common_layout_primary_city_list_dialog

    override fun onCreate() {
        with(findViewById<RecyclerView>(R.id.mRvSearchResult)) {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerDecoration.create(
                    context,
                    0.5f,
                    R.color.dark05,
                    20f
                )
            )
            adapter = mSearchResultAdapter
            // The position comes from the result adapter, which holds only the filtered subset,
            // not the full list.
            mSearchResultAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
                mSearchResultAdapter.getItem(position)?.let { city ->
                    dismissWith(Runnable {
                        mOnCitySelected?.invoke(city.name)
                    })
                }
            })
        }
        with(findViewById<IndexableLayout>(R.id.mRvCityList)) {
            setLayoutManager(LinearLayoutManager(context))
            setOverlayStyle_MaterialDesign(Color.parseColor("#666666"))
            recyclerView.addItemDecoration(
                DividerDecoration.create(
                    context,
                    0.5f,
                    R.color.dark05,
                    20f
                )
            )
            addHeaderAdapter(mHeaderAdapter)
            mHeaderAdapter.setOnItemHeaderClickListener { _, _, _ ->
                val location = mLocation
                // A header tap while locating or after a failed locate does nothing and leaves the
                // popup open.
                if (location == null) {
                    return@setOnItemHeaderClickListener
                }
                dismissWith(Runnable {
                    mOnLocationClick?.invoke(location)
                })
            }
            setAdapter(mAdapter)
            mAdapter.setOnItemContentClickListener(object :
                IndexableAdapter.OnItemContentClickListener<CityPickerBean.PrimaryCityList> {
                override fun onItemClick(
                    v: View,
                    originalPosition: Int,
                    currentPosition: Int,
                    entity: CityPickerBean.PrimaryCityList
                ) {
                    dismissWith(Runnable {
                        mOnCitySelected?.invoke(entity.name)
                    })
                }
            })
        }
        // Paired with removeListener in onDismiss, so the watcher does not keep calling back into
        // a dismissed popup.
        mSoftKeyboardStateWatcher.addListener(this)
        with(findViewById<ClearEditText>(R.id.mEtSearch)) {
            // The cursor stays hidden until onSoftKeyboardOpened turns it on, so an idle field
            // shows no blinking caret.
            isCursorVisible = false
            drawableStart(
                R.drawable.ic_search_home,
                R.color.colorGray999,
                14,
                14,
                8
            )
            hint = "城市中文名或拼音"
            padding(paddingRight = AutoSizeUtils.dp2px(context, 16f))
        }
        findViewById<TitleBar>(R.id.mTitleBar).toolBar.setNavigationOnClickListener {
            dismissOrHideSoftInput()
        }
        with(findViewById<ClearEditText>(R.id.mEtSearch)) {
            val textWatcher = SimpleTextWatcher().apply {
                setOnAfterTextChanged { text ->
                    if (text.isNullOrEmpty()) {
                        this@PrimaryCityListDialog.findViewById<RecyclerView>(R.id.mRvSearchResult).visible(false)
                        mSearchResultAdapter.setNewData(null)
                        return@setOnAfterTextChanged
                    }
                    this@PrimaryCityListDialog.findViewById<RecyclerView>(R.id.mRvSearchResult).show()
                    // Match cities by Chinese name or pinyin
                    val result = mAdapter.items.filter {
                        // The cast assumes every item is a PrimaryCityList. Any other item type
                        // would throw ClassCastException.
                        val city = (it as CityPickerBean.PrimaryCityList)
                        city.name.contains(text) || city.pinyin.contains(text)
                    }
                    mSearchResultAdapter.setNewData(result)
                }
            }
            addTextChangedListener(textWatcher)
        }
    }

    override fun onSoftKeyboardClosed() {
        with(findViewById<ClearEditText>(R.id.mEtSearch)) {
            isCursorVisible = false
            clearFocus()
        }
        // Moves focus back to the popup once the field gives it up, so the field does not keep
        // focus with the keyboard closed.
        requestFocus()
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        with(findViewById<ClearEditText>(R.id.mEtSearch)) {
            isCursorVisible = true
        }
    }

    override fun onDismiss() {
        mSoftKeyboardStateWatcher.removeListener(this)
        // Hides the keyboard so it does not stay open over the screen underneath.
        KeyboardUtils.hideKeyboard(this, this)
    }

    /**
     * The subscription's Disposable is not kept, which is why CheckResult is suppressed.
     */
    @SuppressLint("CheckResult")
    override fun onShow() {
        // Runs on every show, so reopening the popup reloads the list and locates again.
        CityPickerHelper.obtainPrimaryCities(context)
            .compose(SchedulerTransformer())
            .subscribeBy {
                mAdapter.setDatas(it)
            }
        LocationManager2.getInstance().apply {
            // The three lambdas handle locating started, success and failure, in that order. Only
            // success stores the location that makes the header tappable.
            locate(context, {
                mHeaderAdapter.showLocating()
            }, {
                mLocation = it
                mHeaderAdapter.setLocatedCity(it.city)
            }, {
                mHeaderAdapter.showLocateFailed()
            })
        }
    }
}
