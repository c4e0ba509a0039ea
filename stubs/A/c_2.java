// Stand-in for Glide's BitmapPool as the app's merged class implements it (obfuscated names).
package A;

import android.graphics.Bitmap;

public interface c_2 {
    Bitmap a(int width, int height, Bitmap.Config config);

    Bitmap f(int width, int height, Bitmap.Config config);

    void b(Bitmap bitmap);

    void c(int level);

    void e();
}
