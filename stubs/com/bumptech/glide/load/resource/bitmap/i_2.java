// Stand-in for Glide's DefaultImageHeaderParser.Reader (package-private there), as implemented here.
package com.bumptech.glide.load.resource.bitmap;

import java.io.IOException;

public interface i_2 {
    int b() throws IOException;

    short f() throws IOException;

    int e(byte[] buffer, int byteCount) throws IOException;

    long skip(long total) throws IOException;
}
