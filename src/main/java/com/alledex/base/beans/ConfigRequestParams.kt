package com.alledex.base.beans

/** The body of the cloud-config request. */
data class ConfigRequestParams(
    val osVer: String,
    val netType: String,
    val brand: String,
    val deviceId: String?,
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
