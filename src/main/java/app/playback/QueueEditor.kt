/*
 * Edits the play queue or a playlist against segment, a list this mapper changes in place, and
 * writes the result back through the DAOs. Variants 0 and 1 remove the input from segment, replace
 * the whole queue table with what remains, numbering positions from 0, and return the new size.
 * Variant 2 deletes queue rows whose songs were not found. The last variant removes segment's ids
 * from a playlist.
 */
package app.playback

import app.core.Registry
import app.playqueue.PlayQueueItem
import app.functions.Mapper
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.db.room.model.PlayList

class QueueEditor(private val segment: ArrayList<Any?>, private val owner: PlaylistRepository, private val variant: Int) : Mapper {
    override fun invoke(input: Any?): Any? {
        when (variant) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val raw = input as List<Any?>
                segment.removeAll(raw)
                val dao = owner.database.queueDao()
                val list = ArrayList<PlayQueueItem>(segment.size)
                // Segment [4, 8, 9] minus input [8] gives rows for 4 at position 0 and 9 at
                // position 1, with empty title and data, and returns 2.
                segment.forEachIndexed { index, audio ->
                    list.add(PlayQueueItem((audio as Number).toLong(), "", "").apply { position = index })
                }
                dao.replaceAll(list)
                return segment.size
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val queue = input as List<PlayQueueItem>
                // Items are keyed by audio id text when the id is positive, else by data; local
                // songs match on id text and remote songs on data.
                val urlSet = queue.map { item ->
                    if (item.audioId > 0L) item.audioId.toString() else item.data
                }
                segment.removeAll { element ->
                    val song = element as Song
                    song.isLocal && urlSet.contains(song.id.toString()) || song.isRemote && urlSet.contains(song.data)
                }
                val dao = owner.database.queueDao()
                val list = segment.mapIndexed { index, element ->
                    val song = element as Song
                    if (song.isLocal) {
                        PlayQueueItem(song.id, song.title, song.data).apply { position = index }
                    } else {
                        // Songs that are not local use their hash code as audio id, and remote
                        // songs keep account and pwd in the artist and album fields.
                        PlayQueueItem(song.hashCode().toLong(), song.title, song.data).apply {
                            position = index
                            if (song is Song.Remote) {
                                artist = song.account
                                album = song.pwd
                            }
                        }
                    }
                }
                dao.replaceAll(list)
                return segment.size
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val songs = input as List<Song>
                // Ids are compared only when fewer songs came back than queue items; the missing
                // ones are deleted in one transaction through QueueRemover's paged delete.
                if (songs.size < segment.size) {
                    Registry.log.info("删除播放队列中不存在的歌曲")
                    val removedAudioIds = mutableListOf<Long>()
                    val presentIds = songs.map { it.id }
                    segment.forEach { element ->
                        val audioId = (element as PlayQueueItem).audioId
                        if (!presentIds.contains(audioId)) {
                            removedAudioIds.add(audioId)
                        }
                    }
                    if (removedAudioIds.isNotEmpty()) {
                        owner.database.runInTransaction(QueueRemover(removedAudioIds, owner))
                    }
                }
                return Unit
            }
            else -> {
                val playList = input as PlayList
                val originalSize = playList.audioIds.size
                // removeAll drops every copy, so ids [1, 2, 2, 3] less segment [2] leave [1, 3]
                // and return 2.
                playList.audioIds.removeAll(segment)
                val removedCount = originalSize - playList.audioIds.size
                owner.database.playListDao().update(playList)
                return removedCount
            }
        }
    }
}
