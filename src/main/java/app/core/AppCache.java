package app.core;

import android.content.Context;
import com.bumptech.glide.disklrucache.DiskLruCache;
import core.AppContextHolder;
import java.io.File;
import java.io.IOException;

/** The app's cache folders, and the disk cache of parsed lyrics (null when it can't be opened). */
public final class AppCache {
    public static final DiskLruCache lyricCache = openLyricCache();

    private AppCache() {
    }

    /** A named folder in the app's cache, created when missing. */
    public static File dir(Context context, String name) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, name);
        dir.mkdirs();
        return dir;
    }

    private static DiskLruCache openLyricCache() {
        try {
            return DiskLruCache.open(dir(AppContextHolder.getContext(), "lyric"), 1, 1, 10L * 1024 * 1024);
        } catch (IOException e) {
            return null;
        }
    }
}
