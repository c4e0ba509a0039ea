/*
 * Fills the About screen: after the base setup it shows the about layout, titles the toolbar, and
 * formats the version label from the app name and the installed version name.
 */
package app.musicplayer.ui.activity

import android.os.Bundle
import android.widget.TextView
import app.common.CommonUtils
import xb.musicplayer.R

/** About: the app's name and version. */
class AboutActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        setupToolbar(getString(R.string.about))
        val version = CommonUtils.getAppVersionInfo().versionName
        findViewById<TextView>(R.id.about_version).text = getString(R.string.about_version, getString(R.string.app_name), version)
    }
}
