package model

/**
 * Device facts gathered by DeviceInfoManager: a proxy, b VPN, c manufacturer code, d ADB,
 * e channel, f charging, g version name, h version code, i CPU hardware, j su present,
 * k package, l no SIM, m plug type, n boot time, o model, p OAID, q wired network.
 */
class DeviceInfo {
    var a = 0
    var b = 0
    var c = 0
    var d = 0
    var e = 0
    var f = 0
    var g = ""
    var h = 0L
    var i: String? = null
    var j = 0
    var k = ""
    var l = 0
    var m = 0
    var n = 0L
    var o = ""
    var p: String? = null
    var q = 0

    override fun toString(): String =
        "DeviceInfo(a=$a, b=$b, c=$c, d=$d, e=$e, f=$f, g=$g, h=$h, i=$i, j=$j, k=$k, l=$l, m=$m, n=$n, o=$o, p=$p, q=$q)"
}
