/*
 * Copies a toggle's new checked state either into the first slot of a shared Boolean array or onto
 * a Chip, depending on kind.
 */
package music.scanning

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

internal class CheckedChangeHandler(val kind: Int, val state: Any) : CompoundButton.OnCheckedChangeListener {
    @Suppress("UNCHECKED_CAST")
    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        // Kinds 0 and 1 behave the same. Any other kind casts state to Chip, so state must match
        // the kind or the cast throws.
        when (this.kind) {
            0 -> (state as Array<Boolean>)[0] = isChecked
            1 -> (state as Array<Boolean>)[0] = isChecked
            else -> (state as Chip).isChecked = isChecked
        }
    }
}
