/*
 * Shows a bottom popup listing plain strings with dividers and a cancel button. Callers fill the
 * list and set the tap callback through the chaining setters before the popup is created, because
 * onCreate is where the list is handed to the adapter.
 */
package app.ui.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.R
import app.util.DividerDecoration
import app.util.setClickListener
import com.lxj.xpopup.core.BottomPopupView
import com.tormeto.alnenor.ui.dialog.adapter.BottomSheetAdapter
import kotlinx.android.synthetic.main.common_layout_bottom_sheet_dialog.view.*

/**
 * 列表类型弹窗对话框
 */
class BottomSheetDialog(context: Context) : BottomPopupView(context) {

    private val sheetList by lazy { arrayListOf<String>() }

    /** 弹窗列表适配器 */
    private val sheetAdapter: BottomSheetAdapter by lazy {
        BottomSheetAdapter()
    }

    private var onItemClick: ((Int) -> Unit)? = null

    override fun onCreate() {

        mRvList.layoutManager = LinearLayoutManager(context)
        mRvList.addItemDecoration(DividerDecoration.create(context, 0.5f, R.color.dark05))
        mRvList.adapter = sheetAdapter

        // setSheetData never notifies the adapter, so this class does not refresh rows for data
        // set after creation.
        sheetAdapter.setNewData(sheetList)

        sheetAdapter.setOnItemClickListener { _, _, position ->
            // 先关闭弹窗，关闭后再回调点击位置
            dismissWith { onItemClick?.invoke(position) }
        }

        mTvCancel.setClickListener { dismiss() }
    }

    override fun getImplLayoutId(): Int = R.layout.common_layout_bottom_sheet_dialog

    /** 重新配置弹窗数据 */
    fun setSheetData(data: List<String>): BottomSheetDialog = apply {
        // Clearing first makes repeated calls replace the rows rather than append to them.
        sheetList.clear()
        sheetList.addAll(data)
    }

    fun setOnItemClick(listener: ((Int) -> Unit)): BottomSheetDialog = apply {
        onItemClick = listener
    }
}
