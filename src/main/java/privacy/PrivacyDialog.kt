/*
 * Shows a consent dialog whose text contains the agreement and policy titles as tappable links,
 * and runs onAgree or onDisagree after the dialog closes itself. The text is formatted from a
 * string resource that receives both titles. link() then finds the first occurrence of each title
 * and attaches a ClickableSpan to it. The spans respond to taps only because LinkMovementMethod is
 * set on the text view.
 */
package privacy

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import app.common.CommonUtils
import xb.musicplayer.R
import xb.musicplayer.databinding.DialogPrivacyBinding

/** First-run consent: the user agreement and privacy policy links, then agree or disagree. */
class PrivacyDialog(context: Context, private val onAgree: () -> Unit, private val onDisagree: () -> Unit) : Dialog(context) {

    lateinit var viewBinding: DialogPrivacyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DialogPrivacyBinding.inflate(layoutInflater)
        // A transparent window background drops the default dialog frame so only the layout's own
        // drawing shows.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(viewBinding.root)
        // Only the two buttons close it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val agreement = context.getString(R.string.bw_agreement_title)
        val policy = context.getString(R.string.bw_privacy_policy)
        val text = SpannableString(context.getString(R.string.privacy_dialog_content, agreement, policy))
        link(text, agreement) { CommonUtils.goToUserAgreement() }
        link(text, policy) { CommonUtils.goToPrivacyPolicy() }
        viewBinding.tvContent.text = text
        viewBinding.tvContent.movementMethod = LinkMovementMethod.getInstance()

        // dismiss runs first, so each callback starts with the dialog already closed.
        viewBinding.btnAgree.setOnClickListener { dismiss(); onAgree() }
        viewBinding.btnDisagree.setOnClickListener { dismiss(); onDisagree() }
    }

    private fun link(text: SpannableString, name: String, open: () -> Unit) {
        val start = text.indexOf(name)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = open()
        }, start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
