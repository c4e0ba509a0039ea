package app.musicplayer.ui.activity

import android.content.AsyncTaskLoader
import android.provider.MediaStore
import app.musicplayer.util.MediaRepository
import xb.musicplayer.bean.mp3.Song

/** Kind 0: the songs added to the device most recently, newest first. */
class RecentlySongLoader(activity: RecentlyActivity, private val kind: Int) : AsyncTaskLoader<List<Song>?>(activity) {
    override fun onStartLoading() = forceLoad()

    override fun loadInBackground(): List<Song> =
        MediaRepository.querySongs(null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC")
}
