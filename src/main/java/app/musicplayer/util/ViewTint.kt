package app.musicplayer.util

import android.content.res.ColorStateList
import android.graphics.Color
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Fills the button with a colour; with a readable icon, the icon turns white or black to match. */
fun FloatingActionButton.applyTint(color: Int, readableIcon: Boolean) {
    backgroundTintList = ColorStateList.valueOf(color)
    if (readableIcon) imageTintList = ColorStateList.valueOf(if (ColorUtil.isColorDark(color)) Color.WHITE else Color.BLACK)
}
