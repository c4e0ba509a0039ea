/*
 * Inflates its layout through view binding and sends clicks on its one button to an OnClickHandler
 * built with code 7 and this fragment.
 */
package xb.musicplayer.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.player.listener.OnClickHandler
import xb.musicplayer.databinding.FragmentRecordBinding
import xb.musicplayer.ui.fragment.base.BaseMusicFragment

class RecordFragment : BaseMusicFragment<FragmentRecordBinding>() {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentRecordBinding = FragmentRecordBinding::inflate


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first so the base class still sees every result. A result with a null data
        // Intent is ignored here.
        super.onActivityResult(requestCode, resultCode, data)
        if(data!=null) {
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                data.getBooleanExtra("ShareSuccess", false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding as FragmentRecordBinding).button.setOnClickListener(OnClickHandler(7,this))
    }
}
