/*
 * Lists every song in a RecyclerView whose handle, bubble and bubble text are tinted from the
 * theme. The songs come from MediaListLoader with mode 4, and an empty layout replaces the list
 * when nothing loads. updatePlayingItem keeps the highlighted now-playing row in step with the
 * player by restyling only the old and new rows' view holders. startScan opens a folder chooser
 * that reports back through SongCallbacks.
 */
package xb.musicplayer.ui.fragment

import ads.AdLoader
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.loader.content.Loader
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.CommonUtils
import app.helper.MusicServiceHolder
import music.scanning.ScanFolderChooser
import stats.Stats
import app.ui.theme.ThemeColors
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.databinding.FragmentSongBinding
import app.musicplayer.ui.activity.MainActivity
import xb.musicplayer.ui.adapter.SongAdapter
import app.musicplayer.util.ColorUtil

class SongFragment : LibraryFragment<Song, SongAdapter, FragmentSongBinding>() {

    override fun getType(): Int = type

    @JvmField
    var lastUpdate: Long = 0

    @JvmField
    val type = 1

    /**
     * Returns early when nothing is playing (EMPTY_SONG) or when the playing song already matches
     * the adapter's highlighted song, so repeated calls change nothing.
     */
    override fun updatePlayingItem() {
        val adapter = requireAdapter() as SongAdapter
        val currentSong = MusicServiceHolder.getCurrentSong()
        if (currentSong == Song.EMPTY_SONG || (currentSong.id == adapter.playingSong.id)) {
            return
        }
        val newSongIndex: Int
        val oldSongIndex: Int
        var newSongHolder: SongAdapter.SongViewHolder? = null
        var oldSongHolder: SongAdapter.SongViewHolder? = null
        // When the current song is not in this list, nothing is restyled and playingSong keeps its
        // old value.
        if (adapter.dataList.contains(currentSong)) {
            // Adapter positions are list indices shifted by one, e.g. the song at index 2 is
            // looked up at position 3. If the old song has left the list, indexOf gives -1 and its
            // position becomes 0.
            newSongIndex = adapter.dataList.indexOf(currentSong) + 1
            oldSongIndex = adapter.dataList.indexOf(adapter.playingSong) + 1
            // The holder is null for rows not currently laid out or when the weak RecyclerView
            // reference is cleared, and such rows are skipped.
            if (adapter.recyclerViewRef.get()?.findViewHolderForAdapterPosition(newSongIndex) is SongAdapter.SongViewHolder) {
                newSongHolder = adapter.recyclerViewRef.get()?.findViewHolderForAdapterPosition(newSongIndex) as SongAdapter.SongViewHolder?
            }
            if (adapter.recyclerViewRef.get()?.findViewHolderForAdapterPosition(oldSongIndex) is SongAdapter.SongViewHolder) {
                oldSongHolder = adapter.recyclerViewRef.get()?.findViewHolderForAdapterPosition(oldSongIndex) as SongAdapter.SongViewHolder?
            }
            // The new row gets the highlight colour and a visible indicator, while the old row
            // reverts to the normal colour and hides its indicator.
            if (newSongHolder != null) { newSongHolder.binding.titleText.setTextColor(ThemeColors.highlightTextColor())
                newSongHolder.binding.playingIndicator.visibility = View.VISIBLE
            }
            if (oldSongHolder != null) {
                oldSongHolder.binding.titleText.setTextColor(ThemeColors.normalTextColor())
                oldSongHolder.binding.playingIndicator.visibility = View.GONE
            }
            // This is updated even when neither row is on screen, so the next call compares
            // against the new song.
            adapter.playingSong = currentSong
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The banner ad is requested once per fragment creation, before the view exists.
        loadBannerAd()
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSongBinding = FragmentSongBinding::inflate

    companion object {
        const val defaultIndex = 0
    }

    override fun initAdapter() {
        adapter = SongAdapter(getAdapterHelper(), (binding as FragmentSongBinding).recyclerView, true)
        (requireAdapter() as SongAdapter).callback = SongCallbacks(this)
    }

    /**
     * Only a linear layout is used here. actionLayout and actionText share SongClickListener, told
     * apart by 0 and 1.
     */
    override fun setupRecyclerView() {
        (binding as FragmentSongBinding).recyclerView.layoutManager = LinearLayoutManager(context)
        (binding as FragmentSongBinding).recyclerView.itemAnimator = DefaultItemAnimator()
        (binding as FragmentSongBinding).recyclerView.adapter = requireAdapter()
        (binding as FragmentSongBinding).recyclerView.setHasFixedSize(true)

        // The accent colour tints both the handle and the bubble. The bubble text is white on a
        // dark accent and bubble_text_color on a light one.
        val handleAndBubbleColor: Int = ThemeColors.accentColor()
        (binding as FragmentSongBinding).recyclerView.setBubbleColor(handleAndBubbleColor)
        (binding as FragmentSongBinding).recyclerView.setHandleColor(handleAndBubbleColor)
        (binding as FragmentSongBinding).recyclerView.setBubbleTextColor(
            if (ColorUtil.isDarkColor(handleAndBubbleColor)) ColorUtil.getColorRes(
                xb.musicplayer.R.color.white)
            else ColorUtil.getColorRes(xb.musicplayer.R.color.bubble_text_color)
        )
        (binding as FragmentSongBinding).actionLayout.setOnClickListener(SongClickListener(this, 0))
        (binding as FragmentSongBinding).actionText.setOnClickListener(SongClickListener(this, 1))
    }

    /**
     * 4 matches none of MediaListLoader's numbered cases, so it falls to the else branch and loads
     * all songs. The cast to the song list type is unchecked.
     */
    override fun onCreateLoader(): Loader<List<Song?>?> {
        @Suppress("UNCHECKED_CAST")
        return MediaListLoader(requireContext(), 4) as Loader<List<Song?>?>
    }

    fun loadBannerAd() {
        AdLoader.load(admanager.AppAdManager.instance,
            activity, "50100"
            ,SongCallbacks( this), CommonUtils.getScreenWidthDp(context) -30
        )
    }

    override fun onLoadFinished(loader: Loader<List<Song?>?>, data: List<Song?>?) {
        super.onLoadFinished(loader, data)
        // The empty layout shows for both a null and an empty result, after super has handled the
        // data.
        if (data != null && data.isNotEmpty()) {
            (binding as FragmentSongBinding).emptyLayout.visibility = View.GONE
        } else {
            (binding as FragmentSongBinding).emptyLayout.visibility = View.VISIBLE
        }
    }

    /**
     * The fragment must be attached to a MainActivity, because context is cast to it before the
     * chooser opens.
     */
    fun startScan(){
        if (CommonUtils.isDebug) {
            Log.d("SongFragment", "scan btn click")
        }
        // The Stats tag and reset happen before the chooser is shown, on every scan request.
        Stats.tag("TAG")
        Stats.reset()
        (context as MainActivity). let {
            ScanFolderChooser(it,  SongCallbacks( this)).showChooser()
        }
    }
}
