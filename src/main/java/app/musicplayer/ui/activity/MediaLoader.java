/*
 * Loader whose result comes from MediaRepository: type 0 returns loadPrimaryMedia, and every other
 * type returns loadSecondaryMedia. The type is fixed at construction, so one instance always loads
 * the same source.
 */
package app.musicplayer.ui.activity;

import android.content.Context;

import loader.BaseLoader;
import app.musicplayer.util.MediaRepository;

public final class MediaLoader extends BaseLoader {
    public final int type;

    public MediaLoader(Context context, int i) {
        super(context);
        this.type = i;
    }

    @Override
    public final Object loadInBackground() {
        switch (type) {
            case 0:
                return MediaRepository.loadPrimaryMedia();
            default:
                return MediaRepository.loadSecondaryMedia();
        }
    }
}
