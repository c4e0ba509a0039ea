// Stand-in for Glide's ModelLoader as the merged classes name it.
package modelloading;

public interface ImageDecoder {
}
