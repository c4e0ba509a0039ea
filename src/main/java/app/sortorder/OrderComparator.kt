/*
 * Compares objects by their natural Comparable order: ascending, or descending by swapping the
 * arguments. reversed returns the shared opposite instance. Both arguments must be Comparable,
 * otherwise compare throws ClassCastException.
 */
package app.sortorder

class OrderComparator(private val direction: Int) : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int {
        return if (direction == ASCENDING) {
            (o1 as Comparable<Any>).compareTo(o2)
        } else {
            (o2 as Comparable<Any>).compareTo(o1)
        }
    }

    override fun reversed(): Comparator<Any> {
        return if (direction == ASCENDING) DESCENDING_COMPARATOR else ASCENDING_COMPARATOR
    }

    companion object {
        private const val ASCENDING = 0
        private const val DESCENDING = 1

        val ASCENDING_COMPARATOR = OrderComparator(ASCENDING)

        val DESCENDING_COMPARATOR = OrderComparator(DESCENDING)
    }
}
