// Stand-in for Glide's VideoDecoder.MediaInitializer (package-private there), as implemented here.
package com.bumptech.glide.load.resource.bitmap;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import java.io.IOException;

public interface B_2 {
    void j(MediaExtractor extractor, Object data) throws IOException;

    void m(MediaMetadataRetriever retriever, Object data);
}
