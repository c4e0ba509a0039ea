/*
 * Lets the user reorder the lyric sources by dragging. The saved order is read as a JSON list of
 * LyricPriority from SharedPrefs, and any missing QQ or IGNORE entries are filled in before it
 * goes to the adapter. Drag moves change adapter.items in place. Save hands the adapter to
 * LyricPrioritySaveListener, which therefore sees the order as the user left it. Cancel goes to
 * DialogButtonCallback.
 */
package xb.musicplayer.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.DialogButtonCallback
import app.prefs.SharedPrefs
import callback.LyricPrioritySaveListener
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.ui.theme.ThemeUtil
import xb.musicplayer.R
import xb.musicplayer.bean.misc.LyricPriority
import xb.musicplayer.ui.adapter.LyricPriorityAdapter
import xb.musicplayer.ui.dialog.base.BaseMusicDialog
import app.musicplayer.util.SettingsDefaults
import java.util.Collections

class LyricPriorityDialog : BaseMusicDialog() {
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val lyricPriorityView = requireActivity().layoutInflater.inflate(R.layout.dialog_lyric_priority_manager, null)
        val adapter = LyricPriorityAdapter(R.layout.item_lyric_priority_manager)
        // Gson turns the stored JSON string into a mutable list, so entries can be inserted below.
        var data: ArrayList<LyricPriority> = Gson().fromJson(
            SharedPrefs.getString(
                context,
                "Lyric",
                SettingsDefaults.DEFAULT_VALUE,
                "priority_lyric"
            ), object : TypeToken<ArrayList<LyricPriority>>() {}.type
        )
        // This list only supplies the expected count of six sources and is never copied into data.
        val defaultData = listOf(
            LyricPriority.EMBEDDED,
            LyricPriority.LOCAL,
            LyricPriority.KUGOU,
            LyricPriority.NETEASE,
            LyricPriority.QQ,
            LyricPriority.IGNORE
        )
        // Repair only runs when fewer than six sources are stored. For example, [EMBEDDED, LOCAL,
        // KUGOU, NETEASE] gets QQ at index 2, giving [EMBEDDED, LOCAL, QQ, KUGOU, NETEASE], and
        // then IGNORE at the end, six in all. Inserting at index 2 needs at least two stored
        // entries.
        if (data.size < defaultData.size) {
            if(!data.contains(LyricPriority.QQ)){
                data.add(2,LyricPriority.QQ)
            }
            if(!data.contains(LyricPriority.IGNORE)){
                data.add(data.size,LyricPriority.IGNORE)
            }
        }

        adapter.setData(data)

        val recyclerView = lyricPriorityView.findViewById<RecyclerView>(R.id.lyric_priority_list)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        // Drag to reorder
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Dragging is allowed in all four directions and swipe flags are 0, so swiping
                // never removes a row and onSwiped stays empty.
                val dragFlags =
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                val swipeFlags = 0
                return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                source: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Negative adapter positions, such as when a holder has no position, are clamped
                // to 0 before the swap.
                val sourcePos = if (source.adapterPosition >= 0) source.adapterPosition else 0
                val targetPos = if (target.adapterPosition >= 0) target.adapterPosition else 0
                // ItemTouchHelper calls onMove once for each row a dragged item passes. Repeated
                // neighbour swaps therefore carry it to its drop point: moving from 0 to 2 swaps
                // 0↔1 and then 1↔2.
                Collections.swap(adapter.items, sourcePos, targetPos)
                adapter.notifyItemMoved(source.adapterPosition, target.adapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        })
        itemTouchHelper.attachToRecyclerView(recyclerView)
        recyclerView.adapter = adapter

        val builder = ThemeUtil.createThemedDialog(activity)
        builder.title( R.string.lyric_priority_manager)
        builder.customView(lyricPriorityView, false)
        builder.positiveText(R.string.save)
        builder.negativeText(R.string.cancel)
        // Pressing save hands the adapter itself to the listener, so it reads the current,
        // possibly reordered, items.
        builder.onPositive(LyricPrioritySaveListener(this, adapter))
        builder.onNegative(DialogButtonCallback(11, this))
        return builder.build()
    }
}
