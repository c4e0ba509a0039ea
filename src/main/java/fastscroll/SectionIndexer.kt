package fastscroll

/** A list adapter that names the section of a position, shown in the fast-scroll bubble. */
interface SectionIndexer {
    fun getSectionName(position: Int): String
}
