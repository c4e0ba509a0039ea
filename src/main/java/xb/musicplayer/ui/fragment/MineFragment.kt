/*
 * Sets up the Mine tab's four rows, giving each a MineClickListener that knows this fragment and
 * the row's index.
 */
package xb.musicplayer.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import xb.musicplayer.databinding.FragmentMineBinding
import xb.musicplayer.ui.fragment.base.BaseMusicFragment

/** The Mine tab: copy the e-mail, feedback, the version check, player settings, and the listening record. */
class MineFragment : BaseMusicFragment<FragmentMineBinding>() {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentMineBinding = FragmentMineBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rows = binding as FragmentMineBinding
        // The list order fixes each row's kind: e-mail 0, feedback 1, version 2, player settings
        // 3, so reordering it changes what a tap does.
        listOf(rows.mineEmail, rows.mineFeedback, rows.mineVersion, rows.minePlayerSettings).forEachIndexed { kind, row ->
            row.setOnClickListener(MineClickListener(this, kind))
        }
    }
}
