package com.alledex.base.beans

/**
 * The cloud ad config: the ad positions, the OAID flag (bfpy), the splash counts (mrn, splc),
 * the privacy-dialog position (pripos), and the block type (blkt).
 */
class AdConfigBean(var cfg: Cfg? = null, var blkt: Int = 0) {
    class Cfg(
        var ads: List<PositionBean>? = null,
        var bfpy: Int = 0,
        var mrn: Int? = null,
        var splc: Int? = null,
        var pripos: Int? = null,
    )

    override fun toString(): String = "AdConfigBean(ads=${cfg?.ads}, bfpy=${cfg?.bfpy}, blkt=$blkt)"
}
