// Stand-in for Glide's stream model loader that wraps another loader factory.
package streamloading;

import modelloading.ImageDecoder;

public class StreamDecoder implements ImageDecoder {
    public final Object wrapped;

    public StreamDecoder(Object wrapped) {
        this.wrapped = wrapped;
    }
}
