// Stand-in for Glide's ModelLoaderFactory as implemented here (build and teardown, obfuscated).
package loader;

public interface DataReader {
    ImageDecoder<?> build(ImageDecodeRequest multiFactory);

    void e();
}
