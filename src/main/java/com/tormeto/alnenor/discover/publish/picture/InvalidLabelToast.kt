/*
 * Shows a fixed toast and serves as the label layout's content-click callback.
 */
package com.tormeto.alnenor.discover.publish.picture

import com.hjq.toast.ToastUtils

object InvalidLabelToast : () -> Unit {

    override fun invoke() {
        ToastUtils.show("无效的标签")
    }
}
