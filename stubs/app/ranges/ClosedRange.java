// Stand-in for Kotlin's ClosedRange as the copied IntRange implements it: a range's bounds and emptiness.
package app.ranges;

public interface ClosedRange {
    Comparable getStart();

    Comparable getEndInclusive();

    boolean isEmpty();
}
