// Stand-in for Glide's stream model loader that wraps another loader (as named in LyricsHelper).
package app.lornetra;

import loader.ImageDecoder;

public final class StreamDecoder implements ImageDecoder<Object> {
    public final ImageDecoder<?> wrapped;

    public StreamDecoder(ImageDecoder<?> wrapped) {
        this.wrapped = wrapped;
    }
}
