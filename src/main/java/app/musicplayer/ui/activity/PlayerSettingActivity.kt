/*
 * Builds the player settings screen. createContentView inflates the layout, checks every required
 * child and fills binding; initData syncs the switches with the Setting preferences and loads an
 * ad; setClickListeners wires each switch and row. binding is lateinit and assigned only in
 * createContentView, so the other methods here, and the listener classes that read
 * activity.binding, depend on it having run first. scanSizes and showAdThen are shared with
 * PlayerSettingClickListener and ScanSizeSelector, which index the array by dialog position and
 * send the h0–h4 row actions through showAdThen. While the activity is alive, it follows changes
 * to desktop_lyric_show to keep that switch current.
 */
package app.musicplayer.ui.activity

import ads.AdLoader
import android.content.Context
import app.prefs.SharedPrefs
import common.StoragePermission
import helper.ShakeSwitchListener
import tint.TintHelper
import xb.musicplayer.bean.mp3.Song
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.alledex.base.common.BaseActivity
import com.alledex.base.databinding.MergeToolbarBinding
import com.alledex.base.helper.getInstance
import com.alledex.base.views.SwitchButton
import app.common.CommonUtils
import app.util.device.DeviceUtils
import listener.SwitchCheckedListener
import app.ui.theme.ThemeColors
import xb.musicplayer.R
import xb.musicplayer.databinding.ActivityPlayerSettingBinding

/**
 * Listens on the Setting preferences file from initData until onDestroy, so the preference
 * callback is live only between those two calls.
 */
class PlayerSettingActivity : BaseActivity(), SharedPreferences.OnSharedPreferenceChangeListener {
    companion object {
        @JvmField
        val initialValue = 0
    }

    var hasStoragePermission = false
    /**
     * Looks up the required children one by one and assigns missingId before each lookup. When a
     * lookup returns null, the chain stops and the exception below names that view. For example,
     * if navigation_placeholder is found but id_nested_scroll is absent, missingId holds
     * id_nested_scroll when the throw runs. binding is built and its root returned only when every
     * lookup succeeds.
     */
    public override fun createContentView(): ConstraintLayout {
        // Inflated with no parent and attachToRoot false, so the view is not attached here; the
        // caller receives it as the return value.
        val rootView: View = getLayoutInflater().inflate(R.layout.activity_player_setting, null, false)
        var missingId = R.id.navigation_placeholder
        val navigationPlaceholder = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.navigation_placeholder)
        if (navigationPlaceholder != null) {
            missingId = R.id.id_nested_scroll
            // id_nested_scroll, ll_bottom_container, newest_version_name_bottom and
            // folder_switch_bottom must exist for the screen to load, but they are only checked
            // and are not stored in binding.
            if (ViewBindings.findChildViewById<TextView>(rootView, R.id.id_nested_scroll) != null) {
                missingId = R.id.id_h3_bottom
                val id_h3_bottom = ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.id_h3_bottom)
                if (id_h3_bottom != null) {
                    missingId = R.id.show_displayname_switch_bottom
                    val show_displayname_switch_bottom =
                        ViewBindings.findChildViewById<SwitchButton>(rootView, R.id.show_displayname_switch_bottom)
                    if (show_displayname_switch_bottom != null) {
                        missingId = R.id.ll_bottom_container
                        if (ViewBindings.findChildViewById<ImageView>(rootView, R.id.ll_bottom_container) != null) {
                            missingId = R.id.equalizer_item
                            val equalizer_item = ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.equalizer_item)
                            if (equalizer_item != null) {
                                missingId = R.id.scan_size_row_bottom
                                val scan_size_row_bottom =
                                    ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.scan_size_row_bottom)
                                if (scan_size_row_bottom != null) {
                                    missingId = R.id.id_h4_bottom
                                    val id_h4_bottom = ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.id_h4_bottom)
                                    if (id_h4_bottom != null) {
                                        missingId = R.id.force_sort_switch_bottom
                                        val force_sort_switch_bottom =
                                            ViewBindings.findChildViewById<SwitchButton>(rootView, R.id.force_sort_switch_bottom)
                                        if (force_sort_switch_bottom != null) {
                                            missingId = R.id.id_h0_bottom
                                            val id_h0_bottom = ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.id_h0_bottom)
                                            if (id_h0_bottom != null) {
                                                missingId = R.id.desktop_lyric_switch_bottom
                                                val desktop_lyric_switch_bottom =
                                                    ViewBindings.findChildViewById<SwitchButton>(rootView, R.id.desktop_lyric_switch_bottom)
                                                if (desktop_lyric_switch_bottom != null) {
                                                    missingId = R.id.switch_desc_bottom
                                                    val switch_desc_bottom =
                                                        ViewBindings.findChildViewById<TextView>(rootView, R.id.switch_desc_bottom)
                                                    if (switch_desc_bottom != null) {
                                                        missingId = R.id.newest_version_name_bottom
                                                        if (ViewBindings.findChildViewById<TextView>(rootView, R.id.newest_version_name_bottom) != null) {
                                                            missingId = R.id.folder_bottom
                                                            val folder_bottom = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.folder_bottom)
                                                            if (folder_bottom != null) {
                                                                missingId = R.id.folder_switch_bottom
                                                                if (ViewBindings.findChildViewById<TextView>(rootView, R.id.folder_switch_bottom) != null) {
                                                                    missingId = R.id.id_h2_bottom
                                                                    val id_h2_bottom = ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.id_h2_bottom)
                                                                    if (id_h2_bottom != null) {
                                                                        missingId = R.id.shake_switch_bottom
                                                                        val shake_switch_bottom =
                                                                            ViewBindings.findChildViewById<SwitchButton>(rootView, R.id.shake_switch_bottom)
                                                                        if (shake_switch_bottom != null) {
                                                                            missingId = R.id.id_h1_bottom
                                                                            val id_h1_bottom = ViewBindings.findChildViewById<RelativeLayout>(rootView, R.id.id_h1_bottom)
                                                                            if (id_h1_bottom != null) {
                                                                                missingId = R.id.status_bar_lyric_switch_bottom
                                                                                val status_bar_lyric_switch_bottom =
                                                                                    ViewBindings.findChildViewById<SwitchButton>(rootView, R.id.status_bar_lyric_switch_bottom)
                                                                                if (status_bar_lyric_switch_bottom != null) {
                                                                                    missingId = R.id.toolbar
                                                                                    val toolbar =
                                                                                        ViewBindings.findChildViewById<View>(rootView, R.id.toolbar)
                                                                                    if (toolbar != null) {
                                                                                        MergeToolbarBinding.bind(
                                                                                            toolbar
                                                                                        )
                                                                                        // The arguments are positional and must follow the
                                                                                        // binding constructor's parameter order exactly. The
                                                                                        // cast throws ClassCastException if the layout root
                                                                                        // is not a ConstraintLayout.
                                                                                        this.binding = ActivityPlayerSettingBinding(
                                                                                            rootView as ConstraintLayout,
                                                                                            navigationPlaceholder,id_h3_bottom,show_displayname_switch_bottom, equalizer_item,
                                                                                            scan_size_row_bottom,
                                                                                            id_h4_bottom,
                                                                                            force_sort_switch_bottom,
                                                                                            id_h0_bottom,
                                                                                            desktop_lyric_switch_bottom,
                                                                                            switch_desc_bottom,
                                                                                            folder_bottom,
                                                                                            id_h2_bottom,
                                                                                            shake_switch_bottom,
                                                                                            id_h1_bottom, status_bar_lyric_switch_bottom
                                                                                        )
                                                                                        return this.binding.getRoot()
                                                                                    }
                                                                                }

                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup in the chain above returned null; getResourceName turns
        // missingId into the package:id/name form for the message.
        throw java.lang.NullPointerException(
            "Missing required view with ID: " + rootView.getResources().getResourceName(
                missingId
            )
        )
    }

    /**
     * Reading it before createContentView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityPlayerSettingBinding // 稍后初始化

    /**
     * Scan size options: 0, 512000, 1048576, 2097152 and 5242880. PlayerSettingClickListener maps
     * MediaRepository.scanSize back to a dialog position, and ScanSizeSelector stores
     * scanSizes[index], so reordering or resizing this array changes both.
     */
    val scanSizes = intArrayOf(0, 500 * 1024, 1024 * 1024, 1024 * 1024 * 2, 1024 * 1024 * 5)

    override fun getPageName(): String {
        return "PAGE_SETTING"
    }

    /**
     * Reads binding, so it relies on createContentView having run. The order inside also matters:
     * the display-name switch is first set from its preference in the loop and then overwritten
     * with Song.SHOW_DISPLAYNAME.
     */
    public override fun initData() {
        // hasStoragePermission is read once per initViews call and is not refreshed later.
        hasStoragePermission = StoragePermission.isGranted()
        // The nullable type means a layout without toolbar_title leaves the title unset instead of
        // failing.
        val txtTitle = findViewById<TextView?>(R.id.toolbar_title)
        txtTitle?.setText("\u8bbe\u7f6e")

        // Keys pair with switchButtons by index, so both arrays must keep the same order and
        // length. For example, index 0 pairs shake with shakeSwitchBottom, and index 4 pairs
        // force_sort with forceSortSwitchBottom.
        val preferences = arrayOf<String?>(
            "shake", "desktop_lyric_show",
            "statusbar_lyric_show", "show_displayname",
            "force_sort"
        )

        val switchButtons = arrayOf(binding.shakeSwitchBottom, binding.desktopLyricSwitchBottom,
            binding.statusBarLyricSwitchBottom, binding.showDisplaynameSwitchBottom, binding.forceSortSwitchBottom)

        // Each switch is tinted with the theme's primary color and checked from its key, with
        // false passed as the fallback.
        for (index in switchButtons.indices) {
            TintHelper.setTint(switchButtons[index], ThemeColors.primaryColor(), false)
            switchButtons[index].setChecked(
                SharedPrefs.getBoolean(
                    this, "Setting",
                    preferences[index], false
                )
            )
        }
        // The file-name switch shows the state its listener keeps.
        binding.showDisplaynameSwitchBottom.setChecked(Song.SHOW_DISPLAYNAME)
        getSharedPreferences("Setting",
            Context.MODE_PRIVATE)?.registerOnSharedPreferenceChangeListener(this)

        // The ad width is the screen width in dp less 30, for example 330 on a 360 dp wide screen.
        var adWith = CommonUtils.getScreenWidthDp(this) - 30
        val callback = PlayerSettingCallback(this)
        // PlayerSettingCallback receives the load result. The same class also serves as the
        // desktop lyric checked-change listener and as the folder chooser callback.
        AdLoader.load(admanager.AppAdManager.instance, this, "50200", callback, adWith)
    }

    /**
     * The two desktop lyric handlers split the work: the click listener asks for overlay
     * permission through PlayerSettingClickListener mode 0, and the checked-change listener goes
     * to PlayerSettingCallback.
     */
    override fun setClickListeners() {
        binding.shakeSwitchBottom.setOnCheckedChangeListener(ShakeSwitchListener(17))
        binding.showDisplaynameSwitchBottom.setOnCheckedChangeListener(DisplayNameSwitchListener(this))
        binding.forceSortSwitchBottom.setOnCheckedChangeListener(SwitchCheckedListener(17))

        binding.desktopLyricSwitchBottom.setOnClickListener(PlayerSettingClickListener(this, 0))
        binding.desktopLyricSwitchBottom.setOnCheckedChangeListener(PlayerSettingCallback(this))
        binding.statusBarLyricSwitchBottom.setOnCheckedChangeListener(DeviceUtils(17))

        // Every row shares one mode 1 listener that branches on the view id. A new row also needs
        // a matching branch in PlayerSettingClickListener.
        val views = arrayOf<ViewGroup>(binding.idH3Bottom, binding.equalizerItem, binding.scanSizeRowBottom,
            binding.idH4Bottom, binding.idH0Bottom, binding.idH2Bottom, binding.idH1Bottom, binding.folderBottom)
        // Each row gets its own listener instance, all in mode 1, so they differ only in the
        // clicked view they receive.
        for (mView in views) {
            mView.setOnClickListener(PlayerSettingClickListener(this, 1))
        }
    }


    /**
     * Re-reads overlay permission on every resume, so the desktop lyric switch becomes usable once
     * the permission is granted, without rebuilding the screen.
     */
    override fun onResume() {
        super.onResume()
        binding.desktopLyricSwitchBottom.isEnabled = DeviceUtils.hasOverlayPermission(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        getSharedPreferences("Setting", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Only desktop_lyric_show is handled. The value is re-read through SharedPrefs rather than
     * taken from the sharedPreferences argument, which keeps the switch in step with a change made
     * by any writer.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == "desktop_lyric_show") {
            val desktopLyricEnabled =
                SharedPrefs.getBoolean(
                    this, "Setting",
                    "desktop_lyric_show", false
                )
            binding.desktopLyricSwitchBottom.setChecked(desktopLyricEnabled)
        }
    }

    /**
     * Shows the dialog from getInstance on the support fragment manager first, then requests the
     * reward ad. action is not run here; it is passed on inside ProviderCallback with 1, so
     * whether and when it runs depends on that callback.
     */
    fun showAdThen(action: () -> Unit) {
        val dialogHelper = getInstance()
        dialogHelper.showDialog(supportFragmentManager)
        val am = admanager.AppAdManager.instance
        am.showRewardAd(this, "40200", ProviderCallback(action, 1), false)
    }
}
