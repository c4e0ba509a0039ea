/*
 * A mutable holder for gathered device facts; each field keeps its default (0, 0L, empty string or
 * null) until the gatherer sets it.
 */
package model

/** Device facts gathered by DeviceInfoManager (flags are 1 or 0). */
class DeviceInfo {
    var proxy = 0
    var vpn = 0
    var manufacturerCode = 0
    var adb = 0
    var channel = 0
    var charging = 0
    var versionName = ""
    var versionCode = 0L
    var cpuHardware: String? = null
    var suPresent = 0
    var packageName = ""
    var noSim = 0
    var plugType = 0
    var bootTime = 0L
    var model = ""
    var oaid: String? = null
    var wiredNetwork = 0

    /**
     * Lists every field by name, so a new field must be added here as well to appear in the text.
     */
    override fun toString(): String =
        "DeviceInfo(proxy=$proxy, vpn=$vpn, manufacturerCode=$manufacturerCode, adb=$adb, channel=$channel, charging=$charging, versionName=$versionName, versionCode=$versionCode, cpuHardware=$cpuHardware, suPresent=$suPresent, packageName=$packageName, noSim=$noSim, plugType=$plugType, bootTime=$bootTime, model=$model, oaid=$oaid, wiredNetwork=$wiredNetwork)"
}
