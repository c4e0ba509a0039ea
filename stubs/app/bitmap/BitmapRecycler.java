// Stand-in for Glide's BitmapPool as named in DecodeCallbacks.
package app.bitmap;

public interface BitmapRecycler {
}
