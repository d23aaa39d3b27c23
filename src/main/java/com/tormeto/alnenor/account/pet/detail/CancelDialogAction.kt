/*
 * Holds the cancel action for the stop-companion confirm dialog.
 */
package com.tormeto.alnenor.account.pet.detail

import app.ui.dialog.ConfirmDialog

object CancelDialogAction {

    fun dismissDialog(it: ConfirmDialog) {
        it.dismiss()
    }
}
