/*
 * Inflates each subclass's layout through the binding factory it supplies and keeps the binding
 * only while the view exists.
 */
package xb.musicplayer.ui.fragment.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/** A fragment whose view comes from a view binding. */
abstract class BaseMusicFragment<B : ViewBinding> : BaseFragment() {
    var binding: B? = null

    abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> B

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        getBindingInflater().invoke(inflater, container, false).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the view is destroyed, so code that runs later finds null instead of stale
        // views.
        binding = null
    }
}
