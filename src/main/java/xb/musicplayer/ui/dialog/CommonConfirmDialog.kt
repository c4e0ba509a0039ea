/*
 * Shows a full-screen confirm dialog with a message, an optional extra view and cancel and confirm
 * buttons, and reports the user's choice through callback. onCreate inflates the layout and binds
 * four child views. It fills the message from messageRes or else from message, then wires both
 * buttons to CommonDialogClickListener, which dismisses the dialog and passes false for cancel or
 * true for confirm. message and titleRes are read only inside onCreate, so they take effect only
 * if set before the dialog is first created.
 */
package xb.musicplayer.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import xb.musicplayer.R
import xb.musicplayer.databinding.DialogCommonFyBinding

/**
 * When hideNegative is true only the confirm button stays visible, so callback can then only
 * receive true from a button tap.
 */
class CommonConfirmDialog(
    context: Context, @StringRes val messageRes: Int,
    val contentView: View?,
    val hideNegative: Boolean, val callback: (Boolean) -> Unit)
    : Dialog(context, R.style.dialog_fullscreen) {

    /**
     * Assigned only in onCreate once every required view is found; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogCommonFyBinding

    /**
     * Used only when messageRes is 0; when both are set, messageRes wins.
     */
    var message: String = ""

    @StringRes
    var titleRes: Int = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(2131493059, null, false)
        // bind the views by hand; the first missing id is reported
        var missingId = 2131296701
        val btnCancel = ViewBindings.findChildViewById<TextView>(view, 2131296701)
        if (btnCancel != null) {
            missingId = 2131296730
            val btnConfirm = ViewBindings.findChildViewById<TextView>(view, 2131296730)
            if (btnConfirm != null) {
                missingId = 2131296741
                val contentContainer = ViewBindings.findChildViewById<FrameLayout>(view, 2131296741)
                if (contentContainer != null) {
                    missingId = 2131298066
                    val messageText = ViewBindings.findChildViewById<TextView>(view, 2131298066)
                    if (messageText != null) {
                        // The root is cast to ConstraintLayout, so a layout with another root type
                        // throws ClassCastException here instead of reporting a missing id.
                        val root = view as ConstraintLayout
                        binding = DialogCommonFyBinding(root, btnCancel, btnConfirm, contentContainer, messageText)
                        setContentView(root)
                        if(messageRes != 0) {
                            binding.messageText.setText(messageRes)
                        } else {
                            binding.messageText.text = message
                        }

                        if(contentView != null) {
                            // contentView must not already have a parent, because
                            // ViewGroup.addView throws IllegalStateException for a child that is
                            // attached elsewhere.
                            binding.contentContainer.addView(contentView)
                        }

                        if(titleRes != 0) {
                            binding.btnConfirm.setText(titleRes)
                        }

                        // Kind 0 is the cancel path and passes false to callback; the confirm
                        // button below uses kind 1, which takes the other branch and passes true.
                        binding.btnCancel.setOnClickListener(CommonDialogClickListener(this, 0))

                        if(hideNegative) {
                            // The click listener stays attached; the hidden button just cannot be
                            // tapped.
                            binding.btnCancel.visibility = View.GONE
                        }

                        binding.btnConfirm.setOnClickListener(CommonDialogClickListener(this, 1))
                        return
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
