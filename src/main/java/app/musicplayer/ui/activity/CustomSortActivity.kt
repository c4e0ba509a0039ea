/*
 * Lets the user reorder a playlist's songs by dragging and then save that order. onCreate requires
 * the song list and playlist as intent extras, loads the list into the adapter and attaches an
 * ItemTouchHelper whose moves swap entries in adapter.data. saveCustomSort reads adapter.data,
 * stores the song ids in that order through PlaylistRepository, bumps PlayListJsonUpdater, and
 * then shows the result, dismisses the dialog and finishes on the main thread. The blocking work
 * runs on the caller's dispatcher.
 */
package app.musicplayer.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import app.playback.PlayListJsonUpdater
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playback.PlaylistRepository
import app.ui.theme.ThemeColors
import xb.musicplayer.R
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.databinding.ActivityCustomSortBinding
import xb.musicplayer.db.room.model.PlayList
import xb.musicplayer.ui.adapter.CustomSortAdapter
import app.musicplayer.util.ColorUtil
import app.musicplayer.util.ToastUtils
import app.musicplayer.util.applyTint

class CustomSortActivity : ToolbarActivity() {

	lateinit var binding: ActivityCustomSortBinding

	val adapter: CustomSortAdapter  by lazy { CustomSortAdapter() }

	/**
	 * Kept as a Lazy rather than a delegate, so nothing is built until something reads
	 * dialog.value; saveCustomSort reads it, which creates the dialog at that point if nothing did
	 * before.
	 */
	val dialog: Lazy<MaterialDialog> = lazy { ActionDispatcher(0, this).invoke() as MaterialDialog }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = ActivityCustomSortBinding.inflate(layoutInflater)
		setContentView(binding.root)

		val list: ArrayList<Song>
		val playlist: PlayList

		// Both extras are required. If either is missing, the screen toasts and returns before the
		// adapter, touch helper or fab are set up.
		if (intent.hasExtra("list") && intent.hasExtra("playlist")) {
			list = intent.getSerializableExtra("list") as ArrayList<Song>
			playlist = intent.getSerializableExtra("playlist") as PlayList
			setToolbarTitle(playlist.name)
		} else {
			ToastUtils.showText(this, getString(R.string.error))
			finish()
			return
		}

		adapter.setData(list)
		adapter.stateChangeListener = { }

		val touchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {

			override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
				// Dragging is allowed in all four directions; the swipe flags are 0, so swiping is
				// disabled and onSwiped stays empty.
				val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or
						ItemTouchHelper.RIGHT
				return makeMovementFlags(dragFlags, 0)
			}

			// An adapterPosition of -1 (the holder is not bound) is clamped to 0 for the swap. A
			// drag from row 2 to row 3 swaps data[2] and data[3], so adapter.data always matches
			// what is shown and what saveCustomSort saves.
			override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {

				// Swap the items in the backing list, then notify the adapter of the move
				Collections.swap(
					adapter.data,
					if (source.adapterPosition >= 0) source.adapterPosition else 0,
					if (target.adapterPosition >= 0) target.adapterPosition else 0
				)
				// The raw positions are passed here, without the clamp used for the swap.
				adapter.notifyItemMoved(source.adapterPosition, target.adapterPosition)

				return true
			}

			override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
		})
		touchHelper.attachToRecyclerView(binding.recyclerView)

		val accentColor = ThemeColors.accentColor()
		with(binding.recyclerView) {
			setHasFixedSize(true)
			layoutManager = LinearLayoutManager(this@CustomSortActivity)
			itemAnimator = DefaultItemAnimator()
			adapter = this@CustomSortActivity.adapter

			setBubbleColor(accentColor)
			setHandleColor(accentColor)
			// Chooses the bubble text colour for contrast: white on a dark accent, black
			// otherwise.
			val res = if (ColorUtil.isColorDark(accentColor)) R.color.md_white_1000 else R.color.md_black_1000
			setBubbleTextColor(resources.getColor(res))
		}

		binding.fab.applyTint(accentColor, true)
		binding.fab.setOnClickListener(CustomSortClickListener(this, playlist))
	}

	/** Saves the adapter's current order as the playlist's, then closes the screen. */
	suspend fun saveCustomSort(playlist: PlayList) {
		// The save waits a fixed 500 ms while the progress dialog is showing.
		Thread.sleep(500)

		val repository = PlaylistRepository.getInstance()
		val songIds = adapter.data.map { it.id }
		// blockingGet holds the current thread until the repository answers; a status above 0
		// counts as success further down.
		val status = repository.playListSaveSongs(playlist.id, songIds).blockingGet()

		// The counter is incremented before update() is called.
		PlayListJsonUpdater.changeCount++
		PlayListJsonUpdater.update()

		// The toast, dialog dismissal and finish touch the UI, so they switch to the main
		// dispatcher.
		withContext(Dispatchers.Main) {
			ToastUtils.showToast(this@CustomSortActivity, if (status > 0) R.string.save_success else R.string.save_fail)
			dialog.value.dismiss()
			finish()
		}
	}
}
