/*
 * Shows a folder list in a shadowed popup and reports which folder the user picks. The list
 * adapter is created on first use and bound to the popup's RecyclerView. onCreate sets up the
 * layout manager and dividers and preselects the first row. swapFolderList replaces the rows, and
 * a selection calls the callback registered through onFolderSelected, then dismisses the popup.
 */
package app.picker.ui

import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import app.picker.R
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.tormeto.alnenor.lib.adapter.BaseSelectAdapter
import com.tormeto.alnenor.model.picker.FolderBean
import com.tormeto.alnenor.picker.ui.FolderAdapter
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.layout_folder_popup.view.*
import me.jessyan.autosize.utils.AutoSizeUtils

class FolderPopupView(context: Context) :
    PartShadowPopupView(context) {
    /**
     * Built on first access; because it reads mRvFolder, it must not be touched before the popup's
     * layout is inflated.
     */
    private val mFolderAdapter: BaseSelectAdapter<FolderBean, BaseViewHolder> by lazy {
        FolderAdapter().setSelectMode(3)
            .attachRecyclerView(mRvFolder)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_folder_popup
    }

    override fun onCreate() {
        mRvFolder.layoutManager = LinearLayoutManager(context)
        mRvFolder.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context).size(
                AutoSizeUtils.dp2px(
                    context,
                    0.5f
                )
            ).color(Color.parseColor("#DFDFDF")).build()
        )
        mRvFolder.adapter = mFolderAdapter
        // Only a true selection flag acts, using the last callback given to onFolderSelected; the
        // chained setSelected(0) marks the first folder as selected when the popup is created.
        mFolderAdapter.setOnSelectListener { position, aBoolean ->
            if (aBoolean) {
                val folderBean = mFolderAdapter.getItem(position)
                // A null item or an unset listener skips the callback, but dismiss() still runs.
                folderBean?.run { mOnFolderSelected?.invoke(this) }
                dismiss()
            }
        }.setSelected(0)
    }

    fun swapFolderList(folderList: List<FolderBean>) {
        mFolderAdapter.setNewData(folderList)
    }

    private var mOnFolderSelected: ((selectedFolder: FolderBean) -> Unit)? = null

    fun onFolderSelected(l: ((selectedFolder: FolderBean) -> Unit)) {
        this.mOnFolderSelected = l
    }
}
