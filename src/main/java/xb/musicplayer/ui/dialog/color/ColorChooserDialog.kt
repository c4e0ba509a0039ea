/*
 * Builds a grid of twelve preset swatches, four per row, above a colour-code field, inside a
 * themed dialog. A swatch tap picks its colour at once; the confirm button parses the field
 * instead. Either way select() closes the dialog and hands the colour to the opening activity
 * through ColorCallback.
 */
package xb.musicplayer.ui.dialog.color

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.GridLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.ui.theme.ThemeUtil
import com.afollestad.materialdialogs.MaterialDialog
import xb.musicplayer.R

/**
 * Picks a theme colour from preset swatches or, when allowed, a typed colour code. The activity
 * that opens it is a ColorCallback and is told the colour; accent mode says which colour it is.
 */
class ColorChooserDialog private constructor(private val builder: Builder) {
    interface ColorCallback {
        fun onColorSelection(dialog: ColorChooserDialog, selectedColor: Int)
    }

    val isAccentMode get() = builder.accentMode
    /**
     * Set by show(), which Builder.show(), the only caller of the private constructor, runs at
     * once, before any tap can reach select().
     */
    private lateinit var dialog: MaterialDialog

    class Builder(val activity: AppCompatActivity, val title: Int) {
        var accentMode = false
        var preselect = Color.BLACK
        var userInput = false
        var userInputAlpha = false

        fun accentMode(accent: Boolean) = apply { accentMode = accent }
        fun preselect(color: Int) = apply { preselect = color }
        fun allowUserColorInput(allow: Boolean) = apply { userInput = allow }
        fun allowUserColorInputAlpha(allow: Boolean) = apply { userInputAlpha = allow }
        fun show() = ColorChooserDialog(this).also { it.show() }
    }

    private fun show() {
        val context = builder.activity
        // 48 dp in pixels, e.g. 96 at density 2, giving 12 px rings and margins.
        val size = (48 * context.resources.displayMetrics.density).toInt()
        val grid = GridLayout(context).apply { columnCount = 4 }
        for (color in PRESETS) {
            grid.addView(View(context).apply {
                background = GradientDrawable().apply {
                    setColor(color)
                    // Only a swatch exactly equal to preselect, alpha included, gets the ring.
                    if (color == builder.preselect) setStroke(size / 8, Color.DKGRAY)
                }
                setOnClickListener { select(color) }
            }, GridLayout.LayoutParams().apply { width = size; height = size; setMargins(size / 8, size / 8, size / 8, size / 8) })
        }
        val code = EditText(context).apply {
            // Hidden when input is off, the field still holds preselect, so confirm then returns
            // preselect.
            visibility = if (builder.userInput) View.VISIBLE else View.GONE
            // The field starts with preselect as six hex digits with alpha dropped, e.g.
            // 0x80123456 shows "#123456".
            setText(String.format("#%06X", builder.preselect and 0xFFFFFF))
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(grid)
            addView(code)
        }
        dialog = ThemeUtil.createThemedDialog(context)
            .title(builder.title)
            .customView(content, true)
            .autoDismiss(false)
            .positiveText(R.string.confirm)
            .negativeText(R.string.cancel)
            .onNegative { d, _ -> d.dismiss() }
            .onPositive { _, _ ->
                val typed = runCatching { Color.parseColor(code.text.toString().trim()) }.getOrNull()
                // Unparsable text makes parseColor throw, which becomes null, so the error shows
                // and the dialog stays open; without alpha input the colour is forced opaque, e.g.
                // "#80123456" yields 0xFF123456.
                if (typed == null) code.error = context.getString(R.string.color_code_invalid)
                else select(if (builder.userInputAlpha) typed else typed or 0xFF000000.toInt())
            }
            .show()
    }

    /**
     * The activity must implement ColorCallback, or the cast below throws.
     */
    private fun select(color: Int) {
        dialog.dismiss()
        (builder.activity as ColorCallback).onColorSelection(this, color)
    }

    companion object {
        private val PRESETS = intArrayOf(
            0xFFF44336.toInt(), 0xFFE91E63.toInt(), 0xFF9C27B0.toInt(), 0xFF3F51B5.toInt(),
            0xFF1E88E5.toInt(), 0xFF009688.toInt(), 0xFF4CAF50.toInt(), 0xFFFF9800.toInt(),
            0xFFFF4081.toInt(), 0xFF795548.toInt(), 0xFF607D8B.toInt(), 0xFF212121.toInt()
        )
    }
}
