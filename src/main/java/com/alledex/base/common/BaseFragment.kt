/*
 * Fixes the order of fragment setup: subclasses build their view in createView, ignoring inflater
 * and container, and fill it in initData, which runs right after the view exists; the final
 * overrides keep subclasses from changing this order.
 */
package com.alledex.base.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class  BaseFragment : Fragment() {

    final override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createView()
    }

    abstract fun createView(): View

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        System.currentTimeMillis()
    }

    abstract fun initData()
}
