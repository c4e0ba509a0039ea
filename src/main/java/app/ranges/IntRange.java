/*
 * Closed int range first..last built on IntProgressionBase, compared and hashed by its bounds
 * only, so step never affects equality.
 */
package app.ranges;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IntRange extends IntProgressionBase implements ClosedRange {
    /**
     * Empty because 1 > 0.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (other instanceof IntRange) {
            // Bounds are skipped only when both ranges are empty, so 5..2 equals 1..0. An empty
            // and a non-empty range never match, since only the empty one has first > last.
            if (!this.isEmpty() || !((IntRange) other).isEmpty()) {
                if (this.first != ((IntRange) other).first) {
                    return false;
                }

                if (this.last != ((IntRange) other).last) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    @NotNull
    @Override
    public final Comparable getEndInclusive() {
        return this.last;
    }

    @NotNull
    @Override
    public final Comparable getStart() {
        return this.first;
    }

    @Override
    public final int hashCode() {
        // Every empty range hashes to -1 to match equals. Otherwise the hash is 31 * first + last,
        // so 2..5 gives 67.
        return this.isEmpty() ? -1 : (this.first * 31 + this.last);
    }

    @Override
    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @NotNull
    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }
}
