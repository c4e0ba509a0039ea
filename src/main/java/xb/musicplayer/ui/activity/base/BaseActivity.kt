/*
 * Gives the app's activities a shared lifecycle: a localized context, and the theme and a
 * transparent status bar set before creation. It also tracks page creation and page lifetime by
 * page name and keeps a resumed flag. Coroutines launched on the activity use its MainScope, which
 * is cancelled on destroy. Both setContentView overloads call initView and then setupStatusBar, so
 * subclasses fill in their views and the status bar is sized after the layout exists. A lazily
 * built loading dialog is shared by the show and dismiss helpers. onActivityResult finishes write
 * requests that subclasses leave in the pending fields.
 */
package xb.musicplayer.ui.activity.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.util.AppUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import app.common.CommonUtils
import app.common.EventReporter
import common.StoragePermission
import music.scanning.SongTagEditor
import app.helper.LocaleHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import app.player.listener.FragmentCallback
import app.player.listener.OnClickHandler
import app.ui.theme.ThemeColors
import xb.musicplayer.bean.mp3.Song
import app.musicplayer.ui.activity.ToolbarActivity
import app.musicplayer.util.MediaRepository
import app.musicplayer.util.ToastUtils
import kotlin.coroutines.CoroutineContext

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity(), CoroutineScope {
    /**
     * True between onResume and onPause.
     */
    var resumed = false
    /**
     * Set at the start of onCreate, and onDestroy subtracts it to report how long the page lived.
     */
    var createTime = 0L
    /**
     * Read once in onCreate, so it does not change if permission is granted later.
     */
    var hasStoragePermission = false
    /**
     * Kept until onActivityResult receives request code 256, then run on success and cleared.
     */
    var pendingWriteTagRequest: SongTagEditor? = null
    var pendingWriteSongRequest: ArrayList<Song>? = null
    var snackbar: Snackbar? = null
    val scope = MainScope()
    /**
     * Creates the dialog the first time loadingDialog is read and returns that same instance
     * afterwards.
     */
    val loadingDialogDelegate = lazy(FragmentCallback(0, this))

    companion object {
        @JvmField
        val permissions: Array<String> = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf("android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_IMAGES")
        } else if (Build.VERSION.SDK_INT <= 29) {
            arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        } else {
            arrayOf("android.permission.READ_EXTERNAL_STORAGE")
        }
    }

    /**
     * Wrapping here applies the chosen locale before any resources are loaded from this context.
     */
    public final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase))
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Dismiss is skipped when the dialog is hidden, and calling this before any show still builds
     * the dialog through the lazy delegate.
     */
    fun dismissLoadingDialog() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * Subclasses return a non-null name to turn on creation and destruction tracking, and null
     * turns it off.
     */
    open fun getPageName(): String? {
        return null
    }

    val loadingDialog: MaterialDialog
        get() = loadingDialogDelegate.value as MaterialDialog

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 256: pending tag write, 257: pending song writes
        if (requestCode == 256) {
            // -1 is Activity.RESULT_OK, and any other result leaves pendingWriteTagRequest set and
            // only shows a toast.
            if (resultCode == -1) {
                val it = pendingWriteTagRequest
                if (it != null) {
                    it.saveTag()
                }
                pendingWriteTagRequest = null
            } else {
                ToastUtils.showToast(this, getString(2131886468))
            }
        } else if (requestCode == 257) {
            if (resultCode == -1) {
                val songsToWrite = pendingWriteSongRequest
                if (songsToWrite != null) {
                    // The first song is handled and removed from the list, and then the new first
                    // song, if any, is handled.
                    MediaRepository.handleWriteRequest(this, songsToWrite[0])
                    songsToWrite.removeAt(0)
                    if (songsToWrite.isNotEmpty()) {
                        MediaRepository.handleWriteRequest(this, songsToWrite[0])
                    }
                }
            } else {
                ToastUtils.showToast(this, getString(2131886467))
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        createTime = System.currentTimeMillis()
        // The theme must be set before super.onCreate so views inflated afterwards use it, and
        // before the window is first touched below, so the window takes its background.
        applyTheme()
        // Draw the layout behind a transparent status bar
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        hasStoragePermission = StoragePermission.isGranted()
        super.onCreate(savedInstanceState)
        initData()
        val pageName = getPageName()
        if (pageName != null) {
            CommonUtils.getEventReporter().trackPageCreate(pageName)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Work launched in this activity's scope ends with it.
        scope.cancel()
        // Lifetime is reported in milliseconds, so an activity created at 1000 and destroyed at
        // 4000 reports 3000.
        val pageName = getPageName()
        if (pageName != null) {
            CommonUtils.getEventReporter().trackPageDestroy(
                pageName,
                System.currentTimeMillis() - createTime
            )
        }
    }

    public override fun onPause() {
        super.onPause()
        resumed = false
    }

    public override fun onResume() {
        super.onResume()
        resumed = true
    }

    /**
     * The cast requires this activity to be a ToolbarActivity whenever its layout contains the
     * back view, and either view is skipped when absent.
     */
    fun setToolbarTitle(str: String?) {
        val navBack = findViewById<ImageView>(2131296914)
        if (navBack != null) {
            navBack.setOnClickListener(OnClickHandler(0, this as ToolbarActivity))
        }
        val titleToolbar = findViewById<TextView>(2131298139)
        if (titleToolbar != null) {
            titleToolbar.text = str
        }
    }

    // Dark status bar icons
    fun setLightStatusBar() {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or 8192
    }

    open fun initData() {
    }

    open fun initView() {
    }

    /**
     * This overload is final, so subclasses cannot skip the initView then setupStatusBar order
     * when they set a layout by id.
     */
    final override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initView()
        setupStatusBar()
    }

    /**
     * When the placeholder view is present, it takes the status bar height, because onCreate lets
     * content draw under the status bar.
     */
    open fun setupStatusBar() {
        AppUtils.setStatusBarColor(this, ThemeColors.primaryColor())
        val statusBarPlaceHolder = findViewById<View>(2131298002)
        if (statusBarPlaceHolder != null) {
            statusBarPlaceHolder.layoutParams.height = CommonUtils.getStatusBarHeight(this).toInt()
        }
    }

    /**
     * Overrides run before super.onCreate, so they cannot rely on views or restored state.
     */
    open fun applyTheme() {
        setTheme(ThemeColors.themeResId())
    }

    /**
     * Returns the shared dialog either way and shows it only when it is not already visible, so
     * repeated calls do not stack dialogs.
     */
    fun showLoadingDialog(): MaterialDialog {
        if (loadingDialog.isShowing) {
            return loadingDialog
        }
        loadingDialog.show()
        return loadingDialog
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        initView()
        setupStatusBar()
    }
}
