/*
 * Shows the shared CatServiceUtils.catServiceItems in a bottom popup grid. Tapping an item closes
 * the popup and then passes that CatService to the listener from setOnCatServiceItemClick.
 */
package app.ui.dialog

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import app.reminder.CatServiceUtils
import app.ui.R
import com.lxj.xpopup.core.BottomPopupView
import com.tormeto.alnenor.model.mine.CatService
import com.tormeto.alnenor.ui.dialog.adapter.CatServiceAdapter
import kotlinx.android.synthetic.main.common_layout_cat_service_dialog.view.*

/** 猫咪服务对话框 */
class CatServiceDialog(context: Context) : BottomPopupView(context) {

    private val catServiceAdapter: CatServiceAdapter by lazy {
        CatServiceAdapter()
    }

    private var onCatServiceItemClick: ((CatService) -> Unit)? = null

    override fun onCreate() {
        // Four columns per row, so nine items fill two rows and leave one on a third.
        mRvList.layoutManager = GridLayoutManager(context, 4)
        mRvList.adapter = catServiceAdapter

        catServiceAdapter.setNewData(CatServiceUtils.catServiceItems)

        catServiceAdapter.setOnItemClickListener { _, _, p ->
            catServiceAdapter.getItem(p)?.let {
                dismissWith { onCatServiceItemClick?.invoke(it) }
            }
        }
    }

    override fun getImplLayoutId(): Int = R.layout.common_layout_cat_service_dialog

    fun setOnCatServiceItemClick(listener: ((CatService) -> Unit)): CatServiceDialog = apply {
        onCatServiceItemClick = listener
    }
}
