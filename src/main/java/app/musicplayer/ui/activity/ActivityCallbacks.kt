/*
 * Routes list clicks, a settings switch, a folder chooser and ad events to one of several host
 * activities. In the two click methods, `kind` decides which activity type `activity` is cast to.
 * Any kind other than 0, 1 and 3 treats the host as RecentlyActivity. The folder, switch and ad
 * callbacks cast to SettingActivity, EQActivity or SplashActivity whatever the kind, so a
 * mismatched host throws ClassCastException. The ad callbacks drive the splash flow: onAdShow
 * removes the splash view, onAdLoaded counts a load, and onAdClose restores the layout and then
 * either shows another splash or moves on.
 */
package app.musicplayer.ui.activity

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import android.view.View
import android.view.ViewGroup
import ads.AdCallback
import music.scanning.FolderChooserListener
import music.scanning.ScanFolderChooser
import ads.mediation.FolderImporter
import app.itemevents.ViewEventListener
import app.common.CommonUtils
import app.helper.MusicServiceHolder
import preference.OnSwitchChangeListener
import xb.musicplayer.bean.mp3.Song
import xb.musicplayer.ui.activity.base.BaseActivity
import xb.musicplayer.ui.adapter.ChildHolderAdapter
import xb.musicplayer.ui.adapter.SongAdapter
import xb.musicplayer.ui.fragment.BottomActionBarFragment
import app.musicplayer.util.PlayerIntents
import java.io.File

/**
 * 多个 Activity 共用的列表点击、广告、文件夹选择与开关回调。
 *
 * kind 为分支编号。
 */
class ActivityCallbacks(val activity: BaseActivity, val kind: Int) :
    ViewEventListener, OnSwitchChangeListener, FolderChooserListener, AdCallback {

    private fun ignoreClick(position: Int, view: View?) {}

/**
 * A short click enters multi-select with the clicked item in kinds 0, 3 and the default branch;
 * kind 1 gives haptic feedback instead.
 */
override fun onItemClick(position: Int, view: View) {
        when (kind) {
            // ChildHolderActivity：进入多选
            0 -> { val a = activity as ChildHolderActivity; a.actionMode.enterSelection(position, (a.adapter!! as ChildHolderAdapter).items.get(position)) }
            // CustomSortActivity：震动反馈
            1 -> {
                val context: Context = activity as CustomSortActivity
                // Any exception from the vibrator lookup or the 100 ms vibration is swallowed, so
                // a failed buzz never breaks the click.
                try {
                    (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                        .vibrate(100L)
                } catch (e: Exception) {}
            }
            3 -> { val a = activity as HistoryActivity; a.actionMode.enterSelection(position, a.adapter.items.get(position)) }
            // RecentlyActivity：进入多选
            else -> { val a = activity as RecentlyActivity; a.actionMode.enterSelection(position, (a.adapter!! as SongAdapter).items.get(position)) }
        }
    }

    /**
     * A long click never plays directly: in each playing branch, handleSelection runs first, and
     * playback starts only when it returns false.
     */
    override fun onItemLongClick(position: Int, view: View) {
        when (kind) {
            // ChildHolderActivity：点中正在播放的歌曲时打开播放界面，否则从该位置开始播放
            0 -> {
                val a = activity as ChildHolderActivity
                val song = (a.adapter as ChildHolderAdapter?)?.items?.get(position) as Song?
                if ((MusicServiceHolder.service != null) && song == MusicServiceHolder.getCurrentSong()) {
                    val fragment = a.supportFragmentManager
                        .findFragmentByTag("BottomActionBarFragment") as BottomActionBarFragment?
                    fragment?.showPlayer()
                } else if (!a.actionMode.handleSelection(song, position)) {
                    val songs = (a.adapter as ChildHolderAdapter?)?.items
                    if (songs != null && songs.isNotEmpty()) {
                        // The whole list is forwarded together with the tapped index, e.g. a long
                        // press at position 4 of 10 songs starts from the fifth song.
                        val intent = PlayerIntents.createIntent(0, false)
                            .putExtra("Position", position)
                        MusicServiceHolder.forwardToService(songs, intent)
                    }
                }
            }
            // Kind 1 ignores long clicks.
            1 -> {}
            // HistoryActivity：从该位置开始播放
            3 -> {
                val a = activity as HistoryActivity
                // Unlike the other branches, this one indexes with no null or range check, so the
                // adapter must be set and the position valid.
                val song = a.adapter.items[position] as Song
                if (!a.actionMode.handleSelection(song, position)) {
                    val songs = a.adapter.items
                    if (songs.isEmpty()) return
                    val intent = PlayerIntents.createIntent(0, false)
                        .putExtra("Position", position)
                    MusicServiceHolder.forwardToService(songs, intent)
                }
            }
            // RecentlyActivity：从该位置开始播放
            else -> {
                val a = activity as RecentlyActivity
                val song = (a.adapter as SongAdapter?)?.items?.get(position) as Song?
                if (song != null && !a.actionMode.handleSelection(song, position)) {
                    val songs = (a.adapter as SongAdapter?)?.items
                    if (songs != null && songs.isNotEmpty()) {
                        val intent = PlayerIntents.createIntent(0, false)
                        intent.putExtra("Position", position)
                        MusicServiceHolder.forwardToService(songs, intent)
                    }
                }
            }
        }
    }

    /**
     * Imports the chosen folder and sets folderChanged so SettingActivity knows the library source
     * changed.
     */
    override fun onFolderChosen(chooser: ScanFolderChooser, folder: File) {
        (activity as SettingActivity).let { FolderImporter(it).importFolder(folder); it.folderChanged = true }
    }

    /**
     * A failed load is only logged in debug builds; nothing advances the splash from here.
     */
    override fun onAdLoadFailed(code: Int, msg: String) {
        if (CommonUtils.isDebug) {
            Log.d("MusicSplashAct", "loadSplash onAdLoadFailed:$code,$msg")
        }
    }

    override fun onAdLoaded(view: View?) {
        if (CommonUtils.isDebug) {
            Log.d("MusicSplashAct", "loadSplash onAdLoaded")
        }
        (activity as SplashActivity).let {
            it.countDownTimer?.cancel()
            // startCount counts loaded splash ads and is compared against the splash limit in
            // onAdClose.
            it.startCount = it.startCount + 1
        }
    }

    /**
     * Skips the repeat check in onAdClose and leaves the splash at once.
     */
    override fun onAdPositionClose() {
        if (CommonUtils.isDebug) {
            Log.d("MusicSplashAct", "loadSplash onAdPositionClose")
        }
        (activity as SplashActivity).goToNext()
    }

    /**
     * The switch state is wrapped in an EqEnableAction and run through EQActivity.execute.
     */
    override fun onSwitchChanged(enabled: Boolean) {
        (activity as EQActivity).execute(EqEnableAction(activity as EQActivity, enabled))
    }

    override fun onAdClose() {
        if (CommonUtils.isDebug) {
            Log.d("MusicSplashAct", "loadSplash onAdClose")
        }
        (activity as SplashActivity).let {
            // Removes the splash view and re-adds the activity's binding root to the decor view;
            // any failure is logged in debug builds only, and the repeat logic below still runs.
            try {
                it.removeSplashView()
                (it.window.decorView as ViewGroup).addView(it.viewBinding.root)
            } catch (e: Exception) {
                if (CommonUtils.isDebug) {
                    Log.e("MusicSplashAct", "addProgressView error:" + e.message)
                }
            }
            // 广告未初始化时不再重复展示开屏
            val adManager = admanager.AppAdManager.instance
            // With no ad manager the limit is 0, so goToNext always follows. Otherwise splc from
            // the config is used, falling back to 2. Example with the fallback: after the first
            // load startCount is 1, and 1 < 2 posts another splash; after the second load, 2 < 2
            // fails and the next screen opens.
            val splashCount = if (adManager.adManager == null) {
                0
            } else {
                adManager.config?.cfg?.splc ?: 2
            }
            if (it.startCount < splashCount) {
                // Posted on the main looper with a 10 ms delay, so the next splash starts after
                // this callback returns.
                Handler(Looper.getMainLooper()).postDelayed(SplashRunnable(it, 1), 10)
            } else {
                it.goToNext()
            }
        }
    }

    override fun onAdShow() {
        if (CommonUtils.isDebug) {
            Log.d("MusicSplashAct", "loadSplash onAdShow")
        }
        (activity as SplashActivity).let {
            // splashLoading marks that an ad is on screen.
            it.splashLoading = true
            it.removeSplashView()
        }
    }
}
