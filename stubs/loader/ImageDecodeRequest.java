// Stand-in for Glide's MultiModelLoaderFactory: builds a loader for a model and data class.
package loader;

public interface ImageDecodeRequest {
    ImageDecoder<?> build(Class<?> modelClass, Class<?> dataClass);
}
