package device

/** The device facts the cloud-config request sends. */
class DeviceInfo(
    val osVer: String,
    val netType: String,
    val brand: String,
    val countryCode: String,
    val packageName: String,
    val versionName: String,
    val appId: String,
    val appTag: String,
    val abi: String,
    val model: String,
    val imei: String,
    val oaid: String,
    val androidId: String,
    val screenWidth: Int,
    val screenHeight: Int,
    val timezone: String,
    val reqid: String,
)
