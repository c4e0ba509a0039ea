package app.musicplayer.util

import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.db.room.model.PlayList
import java.text.Collator

/**
 * Sorts in memory by an ORDER BY key ("name", "date", optionally with " DESC"), as the force-sort
 * setting asks. Kind 3 sorts playlists; any other kind sorts songs (by title).
 */
class SortComparator(private val sortOrder: String?, private val kind: Int) : Comparator<Any?> {
    private val collator = Collator.getInstance()

    override fun compare(a: Any?, b: Any?): Int {
        val key = sortOrder?.substringBefore(' ') ?: "name"
        val result = if (kind == 3) {
            val x = a as PlayList
            val y = b as PlayList
            if (key == "date") x.date.compareTo(y.date) else collator.compare(x.name, y.name)
        } else {
            collator.compare((a as Song).title, (b as Song).title)
        }
        return if (sortOrder?.endsWith("DESC") == true) -result else result
    }
}
