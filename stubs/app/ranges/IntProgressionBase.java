// Stand-in for Kotlin's IntProgression as the copied IntRange extends it: first, last and step, where last
// is the last value reached from first in whole steps.
package app.ranges;

public abstract class IntProgressionBase {
    public final int first;
    public final int last;
    public final int step;

    protected IntProgressionBase(int start, int endInclusive, int step) {
        if (step == 0) throw new IllegalArgumentException("Step must be non-zero.");
        this.first = start;
        this.step = step;
        if (step > 0 && start < endInclusive) {
            this.last = endInclusive - Math.floorMod(endInclusive - start, step);
        } else if (step < 0 && start > endInclusive) {
            this.last = endInclusive + Math.floorMod(start - endInclusive, -step);
        } else {
            this.last = endInclusive;
        }
    }
}
