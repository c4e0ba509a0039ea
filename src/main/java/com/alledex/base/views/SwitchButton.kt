package com.alledex.base.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import preference.OnSwitchChangeListener

/** The settings switch; its listener is told only the new checked state. */
class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchCompat(context, attrs) {
    fun setOnCheckedChangeListener(listener: OnSwitchChangeListener?) {
        setOnCheckedChangeListener { _, checked -> listener?.onSwitchChanged(checked) }
    }
}
