/*
 * Turns the facts gathered in model.DeviceInfo into the device.DeviceInfo request the cloud config
 * expects, adding values it reads from the platform itself: OS release, brand, locale country,
 * first ABI, Android ID, screen size, time zone and network type. invoke builds the request and
 * hands it to the view model with a CloudConfigCallback that holds the original info and nextStep,
 * so the answer is handled there.
 */
package listener

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import app.common.CommonUtils
import com.alledex.base.device.CloudConfigCallback
import com.alledex.base.viewmodel.CloudConfigViewModel
import core.AppContextHolder
import model.DeviceInfo
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Receives the gathered device facts and asks for the cloud config with them; nextStep gets
 * whether ads are available.
 */
class DeviceInfoListener(
    private val kind: Int,
    private val viewModel: CloudConfigViewModel,
    private val nextStep: (Boolean) -> Unit,
) : (DeviceInfo) -> Unit {
    override fun invoke(info: DeviceInfo) {
        val context = AppContextHolder.getContext()
        val metrics = context.resources.displayMetrics
        // Null platform values become empty strings, imei is always sent empty, and reqid is a
        // fresh random UUID for each request.
        val request = device.DeviceInfo(
            osVer = Build.VERSION.RELEASE ?: "",
            netType = netType(context),
            brand = Build.BRAND ?: "",
            countryCode = Locale.getDefault().country,
            packageName = info.packageName,
            versionName = info.versionName,
            appId = CommonUtils.appKey,
            appTag = info.channel.toString(),
            abi = Build.SUPPORTED_ABIS.firstOrNull() ?: "",
            model = info.model,
            imei = "",
            oaid = info.oaid ?: "",
            androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "",
            screenWidth = metrics.widthPixels,
            screenHeight = metrics.heightPixels,
            timezone = TimeZone.getDefault().id,
            reqid = UUID.randomUUID().toString(),
        )
        viewModel.getConfig(request, CloudConfigCallback(info, nextStep))
    }

    private fun netType(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing connectivity service or no active network both give "none".
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork) ?: return "none"
        // Transports are checked in this order, so a network reporting both Wi-Fi and cellular
        // counts as "wifi".
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            else -> "other"
        }
    }
}
