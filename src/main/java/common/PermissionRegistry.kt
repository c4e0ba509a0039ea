package common

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import core.AppContextHolder

/** The storage permission the library needs, and whether the app holds a permission. */
class PermissionRegistry private constructor() {
    val permission: String = Manifest.permission.READ_EXTERNAL_STORAGE

    fun check(permission: String): Boolean =
        ContextCompat.checkSelfPermission(AppContextHolder.getContext(), permission) == PackageManager.PERMISSION_GRANTED

    companion object {
        @JvmStatic
        val instance: PermissionRegistry by lazy { PermissionRegistry() }
    }
}
