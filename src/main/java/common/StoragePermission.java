package common;

import androidx.core.content.ContextCompat;
import android.content.pm.PackageManager;
import core.AppContextHolder;
import xb.musicplayer.ui.activity.base.BaseActivity;

/** Whether the app holds the storage permissions that reading the music library needs. */
public final class StoragePermission {
    private StoragePermission() {
    }

    public static boolean isGranted() {
        for (String permission : BaseActivity.permissions) {
            if (ContextCompat.checkSelfPermission(AppContextHolder.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
