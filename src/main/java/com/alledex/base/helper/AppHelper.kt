/*
 * Shows a loading dialog as a DialogFragment, at most one at a time, found again by its tag.
 */
package com.alledex.base.helper

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ui.theme.ThemeUtil
import xb.musicplayer.R

/** Shows the "loading the ad" dialog that a reward ad is awaited behind. */
class AppHelper {
    fun showDialog(fragmentManager: FragmentManager) {
        // Checking the tag first keeps repeated calls from stacking a second dialog.
        if (fragmentManager.findFragmentByTag(TAG) == null) LoadingDialog().show(fragmentManager, TAG)
    }

    class LoadingDialog : DialogFragment() {
        /**
         * The dialog shows the loading text with an indeterminate progress spinner.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            ThemeUtil.createThemedDialog(requireContext()).content(R.string.loading).progress(true, 0).build()
    }

    companion object {
        const val TAG = "ad_loading"
        val instance: AppHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ObjectFactory(1).invoke() as AppHelper }
    }
}
