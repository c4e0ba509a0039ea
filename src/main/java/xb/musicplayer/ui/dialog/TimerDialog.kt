/*
 * Lets the user pick a sleep-timer length on a circular seek bar, start or cancel SleepTimer, and
 * watch the remaining time while a timer runs. onCreateDialog builds a themed dialog, binds its
 * custom view, and sets up the seek bar, two preference switches and an info button. Seek bar
 * moves go through PlayListItemListener, which writes duration and the mm:ss texts. While
 * SleepTimer runs, onResume schedules a PlayTimerTask every second, and handlerInternal, marked
 * @HandleMessage, copies message data onto the texts and seek bar. onDestroyView stops the timer,
 * drops queued messages and clears binding, so any binding access must fall between onCreateDialog
 * and onDestroyView.
 */
package xb.musicplayer.ui.dialog

import app.player.listener.OnClickHandler
import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBindings
import app.prefs.SharedPrefs
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import sleeptimer.SleepTimer
import dimen.DimenUtils
import tint.TintHelper
import app.messaging.AnnotatedMessageHandler
import app.messaging.HandleMessage
import app.ui.theme.ThemeColors
import app.ui.theme.ThemeUtil
import sleeptimer.SleepTimerState
import xb.musicplayer.R
import xb.musicplayer.databinding.DialogTimerBinding
import xb.musicplayer.service.PlayTimerTask
import xb.musicplayer.ui.dialog.base.BaseDialog
import xb.musicplayer.ui.widget.CircleSeekBar
import app.musicplayer.util.ColorUtil
import app.musicplayer.util.ToastUtils
import java.util.Timer

class TimerDialog() : BaseDialog() {

    /**
     * Null before onCreateDialog binds the views and again after onDestroyView; the binding!! uses
     * throw outside that window.
     */
    var binding: DialogTimerBinding? = null

    /**
     * Sleep length in seconds, written by seek bar moves and by the auto-start path, and read by
     * startTimer.
     */
    var duration = 0

    /**
     * Created in onCreateDialog with this dialog as its target; onDestroyView clears its queue
     * with handler!!, which throws if onCreateDialog never got that far.
     */
    var handler: AnnotatedMessageHandler? = null

    /**
     * Non-null only from a resume during which SleepTimer was running until onDestroyView cancels
     * it.
     */
    var timer: Timer? = null

    @HandleMessage
    fun handlerInternal(msg: Message?) {
        if (msg != null) {
            if (msg.data != null) {
                binding!!.minuteText.text = msg.data.getString("Minute")
                binding!!.secondText.text = msg.data.getString("Second")
            }
            binding!!.seekBar.setProgress(msg.arg1)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = ThemeUtil.createThemedDialog(context)
        val view = LayoutInflater.from(builder.context)
            .inflate(R.layout.dialog_timer, null)
        builder.customView(view, false)
        builder.title(R.string.set_sleep_timer)
        builder.titleGravity(GravityEnum.CENTER)
        val timered = SleepTimer.isRunning()
        // The negative button's label depends on SleepTimer.isRunning(), which is read once when the dialog is
        // built.
        builder.positiveText(if (timered) R.string.btn_cancel else R.string.cancel)
        builder.negativeText(R.string.ok)
        builder.onPositive(TimerDialogActionListener(this, 0))
        builder.onNegative(TimerDialogActionListener(this, 1))
        val dialog = builder.build()
        // customView!! relies on the built dialog keeping the view passed to customView above.
        val contentView = dialog.customView!!
        // bind the custom view by hand; the first missing id is reported
        var missingId = 2131296723
        val seekBar = ViewBindings.findChildViewById<CircleSeekBar>(contentView, 2131296723)
        if (seekBar != null) {
            missingId = 2131297657
            val minuteText = ViewBindings.findChildViewById<TextView>(contentView, 2131297657)
            if (minuteText != null) {
                missingId = 2131297868
                val secondText = ViewBindings.findChildViewById<TextView>(contentView, 2131297868)
                if (secondText != null) {
                    // The root cast happens before the remaining lookups, so a wrong root type
                    // throws ClassCastException instead of the missing-view error.
                    val root = contentView as LinearLayout
                    missingId = 2131298056
                    val infoButton = ViewBindings.findChildViewById<ImageButton>(contentView, 2131298056)
                    if (infoButton != null) {
                        missingId = 2131298057
                        val defaultSwitch = ViewBindings.findChildViewById<SwitchCompat>(contentView, 2131298057)
                        if (defaultSwitch != null) {
                            missingId = 2131298058
                            val defaultContainer = ViewBindings.findChildViewById<RelativeLayout>(contentView, 2131298058)
                            if (defaultContainer != null) {
                                missingId = 2131298059
                                val exitSwitch = ViewBindings.findChildViewById<SwitchCompat>(contentView, 2131298059)
                                if (exitSwitch != null) {
                                    missingId = 2131298060
                                    val exitContainer = ViewBindings.findChildViewById<RelativeLayout>(contentView, 2131298060)
                                    if (exitContainer != null) {
                                        missingId = 2131298061
                                        // This LinearLayout is only checked for presence and is
                                        // not stored in the binding.
                                        if (ViewBindings.findChildViewById<LinearLayout>(contentView, 2131298061) != null) {
                                            binding = DialogTimerBinding(root, seekBar, minuteText, secondText, infoButton,
                                                defaultSwitch, defaultContainer, exitSwitch, exitContainer)
                                            handler = AnnotatedMessageHandler(this)
                                            // While a timer runs, the seek bar cannot be clicked
                                            // and shows the remaining whole seconds: 90500 ms
                                            // remaining gives 90500 / 1000 = 90.
                                            if (SleepTimer.isRunning()) {
                                                binding!!.seekBar.setClickable(false)
                                                val second = (SleepTimerState.remainingTime / 1000).toInt()
                                                binding!!.seekBar.setProgress(second)
                                            } else {
                                                binding!!.seekBar.setClickable(true)
                                            }
                                            // Every progress change, including the one set just
                                            // above, writes duration and both texts through
                                            // PlayListItemListener.
                                            binding!!.seekBar.setOnSeekBarChangeListener(PlayListItemListener(this))

                                            TintHelper.setTint(binding!!.timerDefaultSwitch, ThemeColors.primaryColor(), false)
                                            TintHelper.setTint(binding!!.timerExitSwitch, ThemeColors.primaryColor(), false)

                                            // All three values come from the "Setting" store; when
                                            // absent they read as false, false and -1, and -1
                                            // never triggers auto-start.
                                            val exitChecked = SharedPrefs.getBoolean(context, "Setting", "timer_exit_after_finish", false)
                                            val defaultChecked = SharedPrefs.getBoolean(context, "Setting", "timer_default", false)
                                            val defaultDuration = SharedPrefs.getInt(context, "Setting", "timer_duration", -1)

                                            // Auto-start needs all three: the default switch saved
                                            // as on, a positive stored duration, and SleepTimer.isRunning()
                                            // false. startTimer dismisses the dialog, but setup
                                            // still runs to the end and the dialog is returned.
                                            if (defaultChecked && defaultDuration > 0 && !SleepTimer.isRunning()) {
                                                // Auto-start uses the stored seconds as they are, so
                                                // a stored 600 passes 600000 to SleepTimer.
                                                duration = defaultDuration
                                                startTimer()
                                            }

                                            // Each saved state is applied before its listener is
                                            // attached, so restoring the switches does not fire
                                            // TimerSwitchListener.
                                            binding!!.timerExitSwitch.isChecked = exitChecked
                                            binding!!.timerExitSwitch.setOnCheckedChangeListener(TimerSwitchListener(this, 0))
                                            binding!!.timerDefaultSwitch.isChecked = defaultChecked
                                            binding!!.timerDefaultSwitch.setOnCheckedChangeListener(TimerSwitchListener(this, 1))

                                            // Each container gets its own new GradientDrawable: a
                                            // rectangle with a 1 dp corner radius and a 1 dp
                                            // stroke in the theme's colorControlHighlight, with
                                            // fill color ColorUtil.adjustAlpha(0, 1f).
                                            for (layout in arrayOf(binding!!.timerDefaultContainer, binding!!.timerExitContainer)) {
                                                val bgCorner = DimenUtils.dpToPx(1f)
                                                val strokeWidth = DimenUtils.dpToPx(1f)
                                                val strokeColor = ThemeUtil.resolveThemeColor(context, R.attr.colorControlHighlight, 0)
                                                layout.background = GradientDrawable().apply {
                                                    setColor(ColorUtil.adjustAlpha(0, 1f))
                                                    shape = GradientDrawable.RECTANGLE
                                                    // The > 0 checks leave out the radius or the stroke
                                                    // when dpToPx returns 0 for 1 dp.
                                                    if (bgCorner > 0) {
                                                        cornerRadius = bgCorner.toFloat()
                                                    }
                                                    if (strokeWidth > 0) {
                                                        setStroke(strokeWidth, strokeColor)
                                                    }
                                                }
                                            }

                                            binding!!.timerInfoButton.setOnClickListener(OnClickHandler(6, this))

                                            // The window width is fixed at 270 dp, converted with
                                            // this dialog's context, and the edited attributes are
                                            // written back so the change applies.
                                            val params = dialog.window!!.attributes
                                            params.width = DimenUtils.contextDpToPx(context, 270f)
                                            dialog.window!!.attributes = params
                                            return dialog
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + contentView.resources.getResourceName(missingId))
    }

    /**
     * Rejects a duration of zero or less with a toast, unless SleepTimer.isRunning() is true. Seconds are passed
     * on times 1000, so 30 becomes 30000. The product fits an Int only up to 2147483.
     */
    fun startTimer() {
        if (duration <= 0 && !SleepTimer.isRunning()) {
            ToastUtils.show(context, R.string.timer_invalid_duration)
            return
        }
        SleepTimer.startOrCancel(duration * 1000)
        // The dialog is dismissed whenever startOrCancel was called, whether it started a timer or
        // cancelled a running one.
        dismiss()
    }

    /**
     * The timer is cancelled first, so it posts no tick after queued messages are dropped and the
     * binding is cleared. handler!! assumes onCreateDialog completed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        handler!!.removeCallbacksAndMessages(null)
        binding = null
    }

    /**
     * The remaining-time display is driven only by the timer started here, so a dialog resumed
     * while SleepTimer is idle gets no ticks.
     */
    override fun onResume() {
        super.onResume()
        if (SleepTimer.isRunning()) {
            // Ticks every 1000 ms starting at once, only while SleepTimer.isRunning() is true. It replaces the
            // last resume's timer and is cancelled in onDestroyView.
            timer?.cancel()
            timer = Timer()
            val timerTask = PlayTimerTask(this, 1)
            timer!!.schedule(timerTask, 0, 1000)
        }
    }
}
