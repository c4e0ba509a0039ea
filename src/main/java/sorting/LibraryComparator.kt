package sorting

import xb.musicplayer.bean.mp3.Folder
import java.text.Collator

/** Kind 8: folders by name, in the language's order. */
class LibraryComparator(private val kind: Int) : Comparator<Folder> {
    private val collator = Collator.getInstance()

    override fun compare(a: Folder, b: Folder): Int = collator.compare(a.name, b.name)
}
