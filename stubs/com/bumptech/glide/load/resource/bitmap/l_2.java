// Stand-in for Glide's Downsampler.DecodeCallbacks as implemented here (obfuscated names).
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import app.bitmap.BitmapRecycler;

public interface l_2 {
    void k();

    void d(BitmapRecycler recycler, Bitmap bitmap);
}
