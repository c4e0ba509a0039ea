/*
 * Shows a permission explanation dialog that the user cannot dismiss by tapping outside or
 * pressing back, with text chosen by type. Its cancel and confirm buttons use ButtonClickListener,
 * which dismisses the dialog and reports false or true to the callback.
 */
package xb.musicplayer.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import app.result.ResultCallback
import xb.musicplayer.R
import xb.musicplayer.databinding.DialogPermissionBinding

class PermissionDialog(mContext: Context, val type: Int, val callback: ResultCallback) : Dialog(mContext) {

    lateinit var viewBinding: DialogPermissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = DialogPermissionBinding.inflate(layoutInflater)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(viewBinding.root)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // Type 1004 selects the storage hint; every other type value gets the audio hint.
        if (type == 1004) {
            viewBinding.tvContent.setText(R.string.storage_permission_hint)
        } else {
            viewBinding.tvContent.setText(R.string.audio_permission_hint)
        }


        viewBinding.btnCancel.setOnClickListener(ButtonClickListener(this, 0))
        viewBinding.btnConfirm.setOnClickListener(ButtonClickListener(this, 1))
    }
}
