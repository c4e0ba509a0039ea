// Stand-in for Glide's ModelLoaderFactory: builds a model loader.
package modelloading;

public interface DataReader {
    ImageDecoder createDecoder(ImageDecodeRequest request);
}
