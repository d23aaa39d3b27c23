/*
 * Supplies StopCompanionFragment's reason list as three StopCompanionBean rows, each with a label
 * and type code 1, 2 or 3. It also configures how the adapter handles selection.
 */
package com.tormeto.alnenor.account.pet.detail

import com.chad.library.adapter.base.BaseViewHolder
import com.tormeto.alnenor.lib.adapter.BaseSelectAdapter
import com.tormeto.alnenor.model.mine.StopCompanionBean

object StopCompanionAdapterFactory : () -> BaseSelectAdapter<StopCompanionBean, BaseViewHolder> {

    override fun invoke(): BaseSelectAdapter<StopCompanionBean, BaseViewHolder> {
        // The fragment's confirm button reads selectedItems[0] without checking that the list is
        // empty. It depends on this chain calling setSelected(0) and setAllowDeselect(false).
        return StopCompanionAdapter().setSelectMode(3).setAllowDeselect(false).setSelected(0).apply {
            val list = java.util.ArrayList<StopCompanionBean>()
            list.add(StopCompanionBean("送人了", 1))
            list.add(StopCompanionBean("走失了", 2))
            list.add(StopCompanionBean("去世了", 3))
            setNewData(list)
        }
    }
}
