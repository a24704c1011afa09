/*
 * Shows a short toast; the Fragment form shows nothing while the fragment has no context.
 */
package com.prirerex.fubao

import android.content.Context
import android.support.v4.app.Fragment
import android.widget.Toast

fun showToast(context: Context, content: String) {
    Toast.makeText(context, content, Toast.LENGTH_SHORT).show()
}

fun showToast(fragment: Fragment, content: String) {
    fragment.context?.let { showToast(it, content) }
}
