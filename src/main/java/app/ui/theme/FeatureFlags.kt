package app.ui.theme

/** Feature switch read by ThemeUtil.isEnabledFlag. */
object FeatureFlags {
    @JvmField
    var enabled = false
}
