package common

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import core.AppContextHolder

/** The storage permission the library needs; check answers whether a permission is still missing. */
class PermissionRegistry private constructor() {
    /** The audio permission the app asks for on this device (READ_MEDIA_AUDIO from Android 13). */
    val permission: String = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO
        else Manifest.permission.READ_EXTERNAL_STORAGE

    fun check(permission: String): Boolean =
        ContextCompat.checkSelfPermission(AppContextHolder.getContext(), permission) != PackageManager.PERMISSION_GRANTED

    companion object {
        @JvmStatic
        val instance: PermissionRegistry by lazy { PermissionRegistry() }
    }
}
