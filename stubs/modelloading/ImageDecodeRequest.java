// Stand-in for Glide's MultiModelLoaderFactory, which a model loader factory builds its loader from.
package modelloading;

public class ImageDecodeRequest {
}
