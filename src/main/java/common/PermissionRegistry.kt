package common

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import core.AppContextHolder

/** The storage permission the library needs; check answers whether a permission is still missing. */
class PermissionRegistry private constructor() {
    val permission: String = Manifest.permission.READ_EXTERNAL_STORAGE

    fun check(permission: String): Boolean =
        ContextCompat.checkSelfPermission(AppContextHolder.getContext(), permission) != PackageManager.PERMISSION_GRANTED

    companion object {
        @JvmStatic
        val instance: PermissionRegistry by lazy { PermissionRegistry() }
    }
}
