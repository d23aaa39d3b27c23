/*
 * Shows a partial-shadow popup with a four-column grid of cat service types taken from
 * CatServiceUtils, lets the user pick items through a selectable adapter, and passes the picked
 * list to a callback once the popup has closed. The adapter is created lazily from the popup's
 * list view during onCreate, and the reset button clears it. onConfirmClick should be registered
 * before the confirm button is pressed, otherwise the popup simply closes.
 */
package app.ui.dialog

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reminder.CatServiceUtils
import app.ui.R
import app.util.click
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.noober.background.view.BLTextView
import com.tormeto.alnenor.lib.adapter.BaseSelectAdapter
import com.tormeto.alnenor.model.mine.CatService
import com.tormeto.alnenor.ui.dialog.adapter.CatServiceTypeAdapter

class CatServiceTypeDialog(context: Context) : PartShadowPopupView(context) {

    private var confirmClickListener: ((List<CatService>) -> Unit)? = null


    /**
     * Built on first access, which happens in onCreate after the layout exists, so findViewById
     * can find the list.
     */
    private val adapterLazy: Lazy<BaseSelectAdapter<CatService, BaseViewHolder>> =
        lazy {
            findViewById<RecyclerView>(R.id.mRvList).let {
                CatServiceTypeAdapter().setSelectMode(2).attachRecyclerView(it)
            }
        }

    private val mCatServiceTypeAdapter by adapterLazy

    override fun getImplLayoutId(): Int {
        return R.layout.common_layout_cat_service_type_dialog
    }

    override fun onCreate() {
        findViewById<RecyclerView>(R.id.mRvList).apply {
            layoutManager = GridLayoutManager(this@CatServiceTypeDialog.context, 4)
            adapter = mCatServiceTypeAdapter
        }
        mCatServiceTypeAdapter.setNewData(CatServiceUtils.catServiceItems)

        findViewById<BLTextView>(R.id.mTvReset).click {
            mCatServiceTypeAdapter.clearSelection(true)
        }

        // the selection is handed over only once the popup has been dismissed
        findViewById<BLTextView>(R.id.mTvConfirm).click {
            dismissWith {
                confirmClickListener?.invoke(mCatServiceTypeAdapter.getSelectedItems())
            }
        }
    }


    fun onConfirmClick(l: (List<CatService>) -> Unit) {
        confirmClickListener = l
    }


}
