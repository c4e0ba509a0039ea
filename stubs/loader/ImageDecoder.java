// Stand-in for Glide's ModelLoader, as the merged classes name it.
package loader;

public interface ImageDecoder<T> {
}
