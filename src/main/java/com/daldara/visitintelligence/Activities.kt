/*
 * Extensions on Activity that hide the keyboard for the focused view and show an error alert only
 * while the activity is alive.
 */
package com.daldara.visitintelligence

import android.app.Activity
import android.app.AlertDialog
import android.view.inputmethod.InputMethodManager

fun Activity.hideSoftInput() {
  val view = currentFocus
  if (view != null) {
    (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
  }
}

fun Activity.showErrorAlert(resId: Int, titleResId: Int): AlertDialog? {
  // The caller gets null when the activity is finishing or destroyed.
  if (!(isFinishing || isDestroyed)) {
    return AlertDialog.Builder(this, R.style.AlertDialogTheme)
        .setTitle(titleResId)
        .setMessage(resId)
        .setNegativeButton(R.string.button_ok, null)
        .show()
  }
  return null
}
