package music.scanning

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

/** Shows error under an input while it is empty, and clears it once something is typed. */
class ContentTextWatcher(private val layout: TextInputLayout, private val error: String, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s.isNullOrEmpty()) {
            layout.error = error
        } else {
            layout.error = null
            layout.isErrorEnabled = false
        }
    }
}
