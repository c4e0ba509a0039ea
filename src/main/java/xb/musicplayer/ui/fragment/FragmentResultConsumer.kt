/*
 * Works as an RxJava consumer whose cast of the result, and whose meaning of value and target,
 * depend on kind. In both lyric branches, value is the song id the lyric load was started for and
 * target is the LyricFragment. Comparing that id with the fragment's current song drops a result
 * that arrives after the song has changed. In the menu branch, value is the tapped MenuItem and
 * target is the LibraryListener that supplies the context, list type, title and model. The song
 * ids are gathered once, and then the menu item id picks the queue, playlist, cover, remove,
 * rename or play-all flow.
 */
package xb.musicplayer.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem

import app.playback.PlaylistRepository

import app.helper.MusicServiceHolder

import app.prefs.SharedPrefs
import io.reactivex.functions.Consumer
import lrc.LrcLine

import navigation.ActivityNavigator

import action.ConfirmCallback

import app.core.Registry

import rx.RxSchedulers
import xb.musicplayer.R
import xb.musicplayer.misc.menu.AddToQueueConsumer
import xb.musicplayer.ui.activity.base.BaseActivity

import app.musicplayer.util.ToastUtils
import app.musicplayer.util.PlayerIntents

import xb.musicplayer.bean.misc.CustomCover
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.databinding.FragmentLrcBinding
import xb.musicplayer.databinding.InputContentLayoutBinding
import xb.musicplayer.misc.menu.LibraryListener
import xb.musicplayer.ui.dialog.AddtoPlayListDialog
import xb.musicplayer.ui.dialog.CommonConfirmDialog

// kind 0/1: lyric load result or error for a LyricFragment; otherwise: library menu action on loaded songs
class FragmentResultConsumer(
    private val kind: Int,
    private val value: Any?,
    private val target: Any?
) : Consumer<Any> {

    /**
     * Each branch casts result to the type its kind expects, so a result of another type fails
     * here with a ClassCastException.
     */
    override fun accept(result: Any) {
        when (kind) {
            0 -> {
                // The cast is nullable, so a null result is treated the same as an empty list
                // below.
                val rows = result as List<LrcLine>?
                val fragment = target as LyricFragment
                Registry.log.debug("setLrcRows")
                // If the fragment now shows another song, or has none, the ids differ and the rows
                // are dropped without touching the view.
                if (value == fragment.song?.id) {
                    // Null or empty rows show the no-lyrics text instead of an empty lyric view.
                    if (rows == null || rows.isEmpty()) {
                        val binding = fragment.binding as FragmentLrcBinding
                        binding.lrcView.setText(fragment.stringOf(R.string.no_lyrics))
                    } else {
                        val binding = fragment.binding as FragmentLrcBinding
                        // The offset is saved per song, with the song id as text for the key, and
                        // it falls back to 0 when nothing is stored.
                        val offset = SharedPrefs.getInt(fragment.requireContext(), "LyricOffset", "" + fragment.song?.id, 0)
                        binding.lrcView.setOffset(offset)
                        val binding2 = fragment.binding as FragmentLrcBinding
                        binding2.lrcView.setLrcRows(rows)
                    }
                }
            }
            1 -> {
                // The error is logged whatever song is showing; only the view update below waits
                // on the id check.
                val throwable = result as Throwable
                val fragment = target as LyricFragment
                Registry.log.error(throwable)
                if (value == fragment.song?.id) {
                    val binding = fragment.binding as FragmentLrcBinding
                    // Old rows are cleared first, so the no-lyrics text is not shown alongside the
                    // previous song's lyrics.
                    binding.lrcView.setLrcRows(null)
                    val binding2 = fragment.binding as FragmentLrcBinding
                    binding2.lrcView.setText(fragment.stringOf(R.string.no_lyrics))
                }
            }
            else -> {
                val songs = result as List<Song>
                val item = value as MenuItem
                val callback = target as LibraryListener
                // The ids keep the order of songs, and the list is pre-sized to the song count.
                val ids = ArrayList<Long>(songs.size)
                songs.forEach { ids.add(it.id) }
                val menuId = item.itemId
                val type = callback.type
                val title = callback.title
                val context = callback.context
                when (menuId) {
                    R.id.add_playing_queue -> {
                        if (songs.isEmpty()) {
                            // An empty list only shows a toast, so no empty resolve is started.
                            ToastUtils.showToast(context, R.string.list_is_empty)
                        } else {
                            // The songs are resolved from their ids off the main thread, and the
                            // result is handed on the main thread to AddToQueueConsumer kind 5
                            // with the listener.
                            RxSchedulers.ioToMain(PlaylistRepository.getInstance().resolveSongsFrom(ids))
                                .subscribe(AddToQueueConsumer(5, callback))
                        }
                    }
                    R.id.add_to_playlist -> {
                        val addPlayList = AddtoPlayListDialog()
                        val bundle = Bundle()
                        // The dialog gets the ids as a serializable list under the key "list".
                        bundle.putSerializable("list", ArrayList(ids))
                        addPlayList.arguments = bundle
                        // The listener's context must be a BaseActivity here, or the cast throws.
                        addPlayList.show((context as BaseActivity).supportFragmentManager, "AddtoPlayListDialog")
                    }
                    R.id.album_cover -> {
                        // The cover is put on the activity's current intent under "cover", and
                        // that intent is set back before the player screen opens.
                        val cover = CustomCover(callback.model, type)
                        val activity = context as Activity
                        val intent = activity.intent
                        intent.putExtra("cover", cover)
                        activity.setIntent(intent)
                        ActivityNavigator.openPlayer(activity)
                    }
                    R.id.remove_song_playlist -> {
                        // The favourites list is recognised by comparing its title with the
                        // localized my_love string, and it cannot be removed.
                        if (title == context.getString(R.string.my_love)) {
                            ToastUtils.showToastText(context, context.getString(R.string.cant_remove))
                        } else {
                            // Type 4 picks the remove-all-favourites prompt and any other type the
                            // delete-playlist prompt; ConfirmCallback kind 10 gets the listener
                            // and the ids.
                            val message = if (type == 4) R.string.remove_all_favor else R.string.delete_all_playlist
                            val subscriber = ConfirmCallback(10, callback, ids)
                            CommonConfirmDialog(
                                callback.context, message, null, false, subscriber
                            ).show()
                        }
                    }
                    R.id.rename_playlist -> {
                        if (title == context.getString(R.string.my_love)) {
                            ToastUtils.showToastText(context, context.getString(R.string.cant_remove))
                        } else {
                            // The input layout is inflated without a parent and bound, so
                            // ConfirmCallback kind 11 can read the entered name on confirm.
                            val content = LayoutInflater.from(context).inflate(R.layout.input_content_layout, null)
                            val editText = InputContentLayoutBinding.bind(content)
                            val subscriber = ConfirmCallback(11, editText, callback)
                            CommonConfirmDialog(callback.context, R.string.edit_name, content, true, subscriber).show()
                        }
                    }
                    R.id.whole_play -> {
                        if (songs.isEmpty()) {
                            ToastUtils.showToast(context, R.string.list_is_empty)
                        } else {
                            // The whole list is sent to the service, starting at position 0.
                            val playIntent = PlayerIntents.createIntent(0, false).putExtra("Position", 0)
                            MusicServiceHolder.forwardToService(songs, playIntent)
                        }
                    }
                }
            }
        }
    }
}
