/*
 * Wraps one colour in a single-state ColorStateList and applies it to a text input's outline and
 * hints, or to a seek bar's progress and thumb.
 */
package tint

import android.content.res.ColorStateList
import android.widget.SeekBar
import com.google.android.material.textfield.TextInputLayout

/** Tints input fields and seek bars with a theme colour. */
object WidgetTint {
    @JvmStatic
    fun tintInputLayout(layout: TextInputLayout, color: Int) {
        val tint = ColorStateList.valueOf(color)
        layout.boxStrokeColor = color
        layout.hintTextColor = tint
        // Both the focused hint and the resting hint take the colour.
        layout.defaultHintTextColor = tint
    }

    @JvmStatic
    fun tintSeekBar(seekBar: SeekBar, color: Int) {
        val tint = ColorStateList.valueOf(color)
        seekBar.progressTintList = tint
        seekBar.thumbTintList = tint
    }
}
