/*
 * Dismisses the given QMUI tip dialog when run, for delayed closing.
 */
package com.prirerex.fubao.ui.dialog

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

internal class DismissTipRunnable(private val tipDialog: QMUITipDialog) : Runnable {
    override fun run() {
        tipDialog.dismiss()
    }

}
