/*
 * Handles clicks on MineFragment views, with the action picked by the kind given at construction.
 * Kind 0 copies a fixed feedback address to the clipboard and confirms with a toast, and kind 1
 * opens the feedback screen. Kind 2 builds and shows a custom-styled toast with a fixed message,
 * and any other kind opens the player settings screen. Each branch first checks that the fragment
 * still has a context, so clicks after detaching do nothing. The custom toast takes its typeface,
 * text size, icon tint, stacking and placement from the shared ToastStyle settings.
 */
package xb.musicplayer.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.NinePatchDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import core.AppContextHolder
import toast.ToastStyle

import xb.musicplayer.R
import com.alledex.base.common.FeedBackActivity
import app.musicplayer.ui.activity.PlayerSettingActivity

class MineClickListener(
    private val fragment: MineFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Only the attachment check uses the fragment's context; the clipboard and the
                // toast use the application context from AppContextHolder.
                if (fragment.context != null) {
                    val clipboard = AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The plain-text clip carries the fixed feedback address under the label
                    // "label".
                    clipboard.setPrimaryClip(ClipData.newPlainText("label", "feedback@mail.example"))
                    Toast.makeText(AppContextHolder.getContext(), "已复制邮箱地址", Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                val context = fragment.context
                if (context != null) {
                    context.startActivity(Intent(context, FeedBackActivity::class.java))
                }
            }
            2 -> {
                val context = fragment.context
                if (context != null) {
                    val font = ToastStyle.typeface
                    val bgColorInt = ContextCompat.getColor(context, R.color.lemon)
                    val textColorInt = ContextCompat.getColor(context, R.color.color_primary)
                    val drawableRes = R.drawable.emoji_22
                    val message = "当前已是最新版本"
                    // This toast only carries the custom
                    // view and supplies the default gravity and offsets.
                    val defaultToast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
                    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val layout = inflater.inflate(R.layout.toast_layout, null)
                    val layoutContainer = layout.findViewById<LinearLayout>(R.id.toast_style_3_container)
                    val toastIcon = layout.findViewById<ImageView>(R.id.toast_style_3_icon)
                    val toastText = layout.findViewById<TextView>(R.id.toast_style_3_text)
                    // The background must be a nine-patch or the cast throws; SRC_IN recolours it
                    // with the lemon colour and keeps its shape.
                    val npDrawable = AppCompatResources.getDrawable(context, R.drawable.bg_toast_style_3) as NinePatchDrawable
                    npDrawable.setColorFilter(bgColorInt, PorterDuff.Mode.SRC_IN)
                    layout.background = npDrawable
                    val icon = AppCompatResources.getDrawable(context, drawableRes)
                    // A missing icon drawable throws instead of showing a toast without an icon.
                    if (icon == null) {
                        throw IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true")
                    }
                    // The icon is tinted only when ToastStyle asks for it, and it uses the same
                    // colour as the text.
                    if (ToastStyle.tintIcon) {
                        icon.setColorFilter(textColorInt, PorterDuff.Mode.SRC_IN)
                    }
                    toastIcon.background = icon
                    toastText.text = message
                    toastText.setTextColor(textColorInt)
                    toastText.typeface = ToastStyle.typeface
                    // textSize is read as scaled pixels.
                    toastText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ToastStyle.textSize)
                    defaultToast.view = layout
                    // With stacking off, the previous toast is cancelled and this one becomes
                    // lastToast, so the next call can cancel it; with stacking on, lastToast is
                    // left as it was.
                    if (!ToastStyle.stackToasts) {
                        ToastStyle.lastToast?.cancel()
                        ToastStyle.lastToast = defaultToast
                    }
                    // A value of -1 means no override: for example, gravity -1 keeps the default
                    // toast's own gravity, while any other value replaces it.
                    val gvt = if (ToastStyle.gravity == -1) defaultToast.gravity else ToastStyle.gravity
                    val gx = if (ToastStyle.xOffset == -1) defaultToast.xOffset else ToastStyle.xOffset
                    val gy = if (ToastStyle.yOffset == -1) defaultToast.yOffset else ToastStyle.yOffset
                    defaultToast.setGravity(gvt, gx, gy)
                    defaultToast.show()
                }
            }
            else -> {
                // Any kind other than 0, 1 or 2 opens the player settings.
                val context = fragment.context
                if (context != null) {
                    context.startActivity(Intent(context, PlayerSettingActivity::class.java))
                }
            }
        }
    }
}
