/*
 * Groups playlist and play-queue operations over the Room AppDatabase. Most methods return an
 * RxJava Single built with fromCallable, so the work runs only on subscription. Most chains start
 * with a callable that reaches a playlist by id, by name or through the DAO, then pass the result
 * through functions built with this repository, so every step shares its database. defaultId
 * caches the first playlist's id in defaultPlaylistId. getInstance hands out the repository held
 * by HOLDER.
 */
package app.playback

import android.content.Context
import app.player.listener.Callback
import app.player.listener.CallbackConsumer
import com.alledex.base.viewmodel.UploadEventCallback
import core.AppContextHolder
import io.reactivex.Single
import io.reactivex.SingleSource
import app.musicplayer.util.MediaRepository
import music.scanning.DelegatingFunction
import xb.musicplayer.db.room.AppDatabase
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.db.room.model.PlayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class PlaylistRepository {
    val database: AppDatabase = AppDatabase.getInstance(AppContextHolder.instance.getContext().applicationContext)
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Zero or less means "not looked up yet", and the defaultId getter fills it in on the next
     * read.
     */
    var defaultPlaylistId: Long = 0

    // Id of the first stored playlist, looked up once and then cached.
    val defaultId: Long
        get() {
            // With no playlists stored the value stays 0, so every later read queries loadAll
            // again.
            if (defaultPlaylistId <= 0) {
                val list = database.playListDao().loadAll()
                // Takes the first row in loadAll's order; an empty list gives 0.
                defaultPlaylistId = list.getOrNull(0)?.id ?: 0L
            }
            return defaultPlaylistId
        }

    fun removeSongsFromPlaylistNamed(name: String, songs: List<Long>): Single<*> {
        // The song ids are copied into a new list when the Single is built, so later edits to the
        // caller's list do not reach the chain.
        return Single.fromCallable(PlaylistNameCallable(this, name, 4)).map(DelegatingFunction<Any?, Any>(17, QueueEditor(ArrayList<Any?>(songs), this, 3)))
    }

    fun loadSongsToExport(context: Context, playList: PlayList, append: Boolean): Single<*> {
        // flatMap lets the mapper return its own Single, whose result becomes this chain's value;
        // the Callback consumer runs only after that succeeds.
        return Single.just(playList).flatMap(DelegatingFunction<Any?, SingleSource<Any>>(7, SortOrderSingleMapper(context, append, this))).doOnSuccess(CallbackConsumer(12, Callback(7, playList, this)))
    }

    fun createPlaylist(name: String): Single<Long> {
        // The callable's result is untyped. If it is not a Number the cast throws inside map, and
        // the Single ends in an error.
        return Single.fromCallable(PlaylistNameCallable(this, name, 0)).map { (it as Number).toLong() }
    }

    fun removeSongsFromPlaylist(songs: List<Long>, playlistId: Long): Single<*> {
        return Single.fromCallable(PlaylistIdCallable(this, playlistId, 2)).map(DelegatingFunction<Any?, Any>(18, QueueEditor(ArrayList<Any?>(songs), this, 4)))
    }

    fun addSongsToQueue(songs: List<Song>): Single<*> {
        // The list is copied at call time, so a caller that changes songs after subscribing does
        // not change what gets queued.
        val list = ArrayList<Any?>(songs)
        return Single.fromCallable(PlaylistDaoCallable(this, 3)).map(DelegatingFunction<Any?, Any>(12, QueueEditor(list, this, 1)))
    }

    fun loadAllPlaylists(): Single<*> {
        return Single.fromCallable(PlaylistDaoCallable(this, 1))
    }

    fun loadPlaylistById(id: Long): Single<*> {
        return Single.fromCallable(PlaylistIdCallable(this, id, 0))
    }

    @Suppress("UNCHECKED_CAST")
    fun loadQueueSongs(): Single<Any> {
        val songs = ArrayList<Any?>()
        // The steps run in order: the DAO result goes to the first consumer with the empty songs
        // list, then flatMap swaps in PlayTracker's Single, and finally QueueEditor receives that
        // same songs list object.
        return Single.fromCallable(PlaylistDaoCallable(this, 2))
            .doOnSuccess(CallbackConsumer(13, UploadEventCallback(songs, 1)))
            .flatMap(DelegatingFunction<Any?, SingleSource<Any>>(15, PlayTracker(this, 0)))
            .doOnSuccess(CallbackConsumer(14, QueueEditor(songs, this, 2))) as Single<Any>
    }

    fun addIdsToQueue(audioIds: List<Long>): Single<*> {
        // Snapshot taken for the same reason as in addSongsToQueue.
        val list = ArrayList<Any?>(audioIds)
        // The DAO result first goes through PlaylistFunction, and that output goes to QueueEditor
        // together with the copied ids.
        return Single.fromCallable(PlaylistDaoCallable(this, 3)).map(DelegatingFunction<Any?, Any>(10, PlaylistFunction(2))).map(DelegatingFunction<Any?, Any>(11, QueueEditor(list, this, 0)))
    }

    /** The play queue's rows. */
    fun dao() = database.queueDao()

    /** The songs of the given playlists, in playlist order. */
    fun resolvePlaylistSongs(playlists: List<PlayList>): Single<List<Song>> =
        resolveSongsFrom(playlists.flatMap { it.audioIds })

    /** The songs of the given ids, in that order. */
    fun resolveSongsFrom(audioIds: List<Long>): Single<List<Song>> = Single.fromCallable { MediaRepository.songIds(audioIds) }

    /** Takes the given songs out of a playlist; the answer is how many were in it. */
    fun deleteSongsFromPlaylist(audioIds: List<Long>, playlistId: Long): Single<Int> =
        Single.fromCallable(PlaylistIdCallable(this, playlistId, 1)).map { playList ->
            val kept = (playList as PlayList).audioIds.filterNot { it in audioIds }
            // kept preserves the remaining ids in their order and drops every occurrence of a
            // removed id. For example, [5, 7, 5, 9] minus [5] keeps [7, 9].
            PlayListJsonUpdater(this, playlistId, ArrayList(kept)).call()
            // Counts every removed occurrence: in the example, 4 − 2 gives 2.
            playList.audioIds.size - kept.size
        }

    /** Saves a playlist's songs in the given order; the answer is the number of rows changed. */
    fun playListSaveSongs(playlistId: Long, audioIds: List<Long>): Single<Int> =
        Single.fromCallable(PlayListJsonUpdater(this, playlistId, ArrayList(audioIds))).map { it as Int }

    /** Songs or song ids, as the ids they are stored under. */
    private fun idsOf(songs: List<*>): List<Long> = songs.map { if (it is Song) it.id else (it as Number).toLong() }

    fun addAudioIdsToPlaylist(audioIds: List<*>, playlistId: Long): Single<*> {
        // idsOf runs when this method is called, not on subscription. An entry that is neither a
        // Song nor a Number therefore throws right away instead of becoming a Single error.
        return Single.fromCallable(PlaylistIdCallable(this, playlistId, 1)).map(DelegatingFunction<Any?, Any>(14, PlaylistUpdateFunction(idsOf(audioIds), this, 1)))
    }

    fun addAudioIdsToPlaylistNamed(audioIds: List<*>, name: String): Single<*> {
        return Single.fromCallable(PlaylistNameCallable(this, name, 2)).map(DelegatingFunction<Any?, Any>(16, PlaylistUpdateFunction(idsOf(audioIds), this, 2)))
    }

    companion object {
        // Joins ids with commas; the last id is followed by a space instead.
        fun joinIds(ids: List<Long>): String {
            // 127 is only the starting capacity; the builder grows for longer lists.
            val sb = StringBuilder(127)
            for (i in ids.indices) {
                sb.append(ids[i])
                // For example, [3, 8, 12] gives "3,8,12 ".
                sb.append(if (i != ids.size - 1) "," else " ")
            }
            return sb.toString()
        }

        @JvmField
        val HOLDER = PlaylistRepositoryHolder(13)

        @JvmStatic
        fun getInstance(): PlaylistRepository = HOLDER.getInstance()
    }
}
