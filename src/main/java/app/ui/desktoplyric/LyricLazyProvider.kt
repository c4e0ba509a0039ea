/*
 * Builds an object on demand, chosen by kind. Kind 0 gets the WindowManager from owner.service.
 * Any other kind gets the colour swatch adapter for the lyric colour list, sized to the list and
 * preselected with the saved colour.
 */
package app.ui.desktoplyric

import android.content.Context
import android.graphics.Color
import android.view.WindowManager

import app.prefs.SharedPrefs
import app.ui.theme.ThemeColors
import core.AppContextHolder
import function.Producer
import dimen.DimenUtils
import xb.musicplayer.R
import ads.mediation.AdEventRelay
import xb.musicplayer.ui.adapter.DesktopLyricColorAdapter
import app.musicplayer.util.ColorUtil

class LyricLazyProvider(val owner:DesktopLyricView, val kind:Int): Producer<Any> {

    override fun invoke(): Any {
        when(kind){
            0 -> return owner.service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            else -> {
                // measuredWidth is 0 until the list has been measured; in that case the 20 dp
                // floor below sets the item width.
                val width=owner.binding.colorList.measuredWidth
                return DesktopLyricColorAdapter(R.layout.item_color)
                    .apply {
                        this.setItems(DesktopLyricColorAdapter.colors)
                        // Example: a 600 px list with 10 colours gives 60 px per swatch. Any
                        // result under 20 dp is raised to 20 dp.
                        this.itemWidth = width / DesktopLyricColorAdapter.colors.size
                        if (this.itemWidth < DimenUtils.dpToPx(owner.service, 20.0f)) {
                            this.itemWidth = DimenUtils.dpToPx(owner.service, 20.0f)
                        }
                        // Falls back to the theme primary colour when no lyric text colour has
                        // been saved.
                        var c = SharedPrefs.getInt(AppContextHolder.instance.context, "aplayer-theme",
                            "float_lyric_text_color", ThemeColors.primaryColor())

                        if (ColorUtil.needsLightFallback(c)) {
                            c = Color.parseColor("#F9F9F9")
                        }
                        selectedColor = c
                        // A swatch tap picks the colour (AdEventRelay.onItemLongClick).
                        onItemClickListener = AdEventRelay(0, owner)
                    }
            }
        }
    }
}
