// Stand-in for Glide's ModelCache of the given size.
package modelloading;

public class TimedCache {
    public final long size;

    public TimedCache(long size) {
        this.size = size;
    }
}
