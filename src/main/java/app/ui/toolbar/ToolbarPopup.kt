/*
 * Shows a full-width toolbar popup over an activity, filled with the theme primary colour. It
 * holds exit, previous, play toggle, desktop lyric and next buttons plus a song name label. The
 * constructor inflates the layout and binds each required view. It then sizes the popup to cover
 * the status bar and action bar, and tints the text and icons to contrast with the background.
 */
package app.ui.toolbar

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.TooltipCompat
import androidx.viewbinding.ViewBindings

import tint.TintHelper

import app.ui.theme.ThemeColors
import xb.musicplayer.R
import xb.musicplayer.databinding.ToolbarMultiBinding
import app.musicplayer.util.ColorUtil

class ToolbarPopup(activity: Activity) : PopupWindow(activity) {
    val binding:ToolbarMultiBinding

    init {
        val inflater = LayoutInflater.from(activity)
        // The decor view is passed only so the root gets layout params. Passing false for
        // attachToRoot leaves the root detached until the popup shows it.
        val root:View=inflater.inflate(R.layout.toolbar_multi,activity.window.decorView as ViewGroup, false)
        // Thrown when the inflated layout lacks one of the required views
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        val btnExit = ViewBindings.findChildViewById<ImageButton>(root, R.id.btn_exit)
            ?: missingView(R.id.btn_exit)
        val btnDesktopLyric = ViewBindings.findChildViewById<ImageButton>(root, R.id.btn_desktop_lyric)
            ?: missingView(R.id.btn_desktop_lyric)
        val btnNext = ViewBindings.findChildViewById<ImageButton>(root, R.id.btn_next)
            ?: missingView(R.id.btn_next)
        val btnPrev = ViewBindings.findChildViewById<ImageButton>(root, R.id.btn_prev)
            ?: missingView(R.id.btn_prev)
        val btnToggle = ViewBindings.findChildViewById<ImageButton>(root, R.id.btn_toggle)
            ?: missingView(R.id.btn_toggle)
        val tvSongName = ViewBindings.findChildViewById<TextView>(root, R.id.tv_song_name)
            ?: missingView(R.id.tv_song_name)
        // The inflated root must be a RelativeLayout, or this cast throws ClassCastException.
        binding = ToolbarMultiBinding(root as RelativeLayout, btnExit, btnDesktopLyric, btnNext, btnPrev, btnToggle,
            tvSongName)
        contentView = binding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT

        val attrs=intArrayOf(R.attr.actionBarSize)
        val ty=activity.obtainStyledAttributes(attrs)
        // Yields 0 px when the theme defines no actionBarSize. The typed array is recycled right
        // after the read.
        val actionBarSize=ty.getDimensionPixelSize(0,0)
        ty.recycle()
        val status_bar_id=activity.resources.getIdentifier("status_bar_height","dimen","android")
        val status_bar_height=activity.resources.getDimensionPixelSize(status_bar_id)
    
        // Example: a 56 px action bar and a 24 px status bar give an 80 px tall popup.
        height=actionBarSize+status_bar_height
        // Because the popup is not focusable, key input stays with the activity, and a touch
        // outside the popup does not dismiss it.
        isFocusable = false
        isOutsideTouchable=false
        setBackgroundDrawable(ColorDrawable(ThemeColors.primaryColor()))

        // Light grey text goes on a dark primary background and dark grey text otherwise, so the
        // label stays readable. The icons below use the same rule.
        binding.tvSongName.setTextColor(ColorUtil.resolveColor(if(ColorUtil.isDarkColor(ThemeColors.primaryColor()))R.color.md_grey_0 else R.color.md_grey_800))
        arrayOf(binding.btnExit,binding.btnPrev,binding.btnToggle,binding.btnDesktopLyric,binding.btnNext).forEach {
            TintHelper.setTint(it,
            ColorUtil.resolveColor(
                if (ColorUtil.isDarkColor(ThemeColors.primaryColor()))R.color.md_grey_0 else R.color.md_grey_800),
        false)
        }
        // Every button except exit gets its content description as a tooltip.
        arrayOf(binding.btnPrev,binding.btnToggle,binding.btnDesktopLyric,binding.btnNext).forEach { TooltipCompat.setTooltipText(it,it.contentDescription) }
   }
}
