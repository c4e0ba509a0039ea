/*
 * Handles taps on the rows of the settings screen, which SettingActivity attaches to every child
 * of its setting container, and branches on the raw view id. Switch rows only flip their switch;
 * for the two switches whose checked-change listener SettingActivity sets, that listener saves the
 * state. Choice rows open a themed dialog whose preselected index is read from the "Setting"
 * preferences, and they hand the pick to SettingDialogCallback, SettingChoiceListener or
 * BlacklistCallback, each told apart by a kind number. Other rows start a screen, a folder
 * chooser, the effect panel or a background task whose subscription reports back into the
 * activity.
 */
package app.musicplayer.ui.activity

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import app.dialogs.DialogButtonCallback
import app.prefs.SharedPrefs
import com.afollestad.materialdialogs.Theme
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import actions.ActionWrapper
import functions.FunctionWrapper
import app.helper.EqualizerHelper
import app.helper.ViewCallback
import holder.ActivityHolder
import io.reactivex.Single
import app.player.listener.CallbackConsumer
import app.playback.PlaylistFunction
import app.playback.PlaylistRepository
import music.scanning.BackgroundTask
import music.scanning.ScanFolderChooser
import app.ui.theme.ThemeColors
import app.ui.theme.ThemeUtil
import rx.RxSchedulers
import update.UpdateState
import xb.musicplayer.bean.misc.Library
import xb.musicplayer.ui.dialog.color.ColorChooserDialog
import app.musicplayer.util.ColorUtil
import app.musicplayer.util.MediaRepository
import app.musicplayer.util.ToastUtils

/**
 * 设置项点击事件监听器
 */
class SettingActivityClickListener(val activity: SettingActivity) : View.OnClickListener {

    /**
     * A view whose id is not listed falls to the empty else branch, so it stays clickable but does
     * nothing.
     */
    override fun onClick(v: View?) {
        // A null view is ignored, so no branch runs.
        v ?: return
        // Ids are compared as raw integers; each one must equal the id of a row in the setting
        // container for its branch to run.
        when (v.id) {
            // Scan size row. Example: a scanSize of 2097152 stops the loop at index 3 and
            // preselects "2MB"; an unmatched value such as 100 runs the loop out and leaves index
            // 4, "5MB".
            2131297909 -> {
                val sizes = activity.filterSizes
                // If sizes is empty the loop never runs and checked stays 0. The index found here
                // is used against the five fixed labels below, so filterSizes must have the same
                // length and order as those labels.
                var checked = 0
                // 未匹配到当前值时默认选中最后一项
                for (index in sizes.indices) {
                    checked = index
                    // The match is exact, so a scanSize a few bytes off every entry counts as no
                    // match and falls to the last label.
                    if (sizes[index] == MediaRepository.scanSize) {
                        break
                    }
                }
                val builder = ThemeUtil.createThemedDialog(activity)
                builder.title(2131886818)
                builder.items("0K", "500K", "1MB", "2MB", "5MB")
                // The picked index goes to SettingDialogCallback kind 2; only the shared order of
                // filterSizes and these labels ties that index to a byte count.
                builder.itemsCallbackSingleChoice(checked, SettingDialogCallback(activity, 2))
                builder.show()
            }

            2131297886 -> {
                // Starts PlayerSettingActivity, whose rows PlayerSettingClickListener handles.
                activity.openOption()
            }

            //音乐库分类
            2131297918 -> {
                // Gson returns null for an empty string, which is the default when nothing is
                // stored, so libraries can be null here and is checked below.
                val libraries = Gson().let {
                    // Read under "library_category" in the "Setting" file; the library row of
                    // PlayerSettingClickListener makes the same lookup, so both dialogs start from
                    // one stored list.
                    val json = SharedPrefs.getString(activity, "Setting", Library.DEFAULT_VALUE, "library_category")
                    // The anonymous subclass keeps List<Library> at run time, so Gson builds
                    // Library objects rather than generic maps.
                    val listToken = object : TypeToken<List<Library>>() {}
                    it.fromJson<List<Library>>(json, listToken.type)
                }

                if (libraries != null && libraries.isNotEmpty()) {
                    //存储选中项
                    var checks = libraries.map { it.tag }

                    // itemsCallbackMultiChoice takes the stored tags as the indices to mark, so
                    // each tag is read as a position in these labels.
                    val titles = Library.getAllLibraryString(activity)
                    val builder = ThemeUtil.createThemedDialog(activity)
                    builder.title(2131886533)
                    builder.positiveText(2131886367)
                    builder.items(titles)
                    // Kind 1 here; the library row of PlayerSettingClickListener opens the same
                    // dialog with kind 0.
                    builder.itemsCallbackMultiChoice(checks.toTypedArray(), BlacklistCallback(
                        activity,
                        libraries,
                        1
                    ))
                    builder.show()
                } else {
                    // Reached when no list is stored or the stored list is empty.
                    ToastUtils.show(activity, activity.getString(2131886537))
                }
            }

            // Flipping the switch fires the checked-change listener that SettingActivity set in
            // onCreate, which writes the new state under "key_screen_always_on".
            2131297923 -> {
                // Tapping the row flips the switch. Nothing is saved in this branch.
                activity.binding.switch2131297923.apply { isChecked = !isChecked }
            }

            // Local lyric row: the first tap shows an explanation and runs the action only from
            // its positive button; every later tap runs it at once.
            2131297926 -> {
                val showAction = SettingLyricAction(activity, 0)
                //初次点击显示说明
                if (!SharedPrefs.getBoolean(activity, "Lyric", "lyric_local_tip_shown", false)) {
                    // The flag is saved before the dialog shows, so dismissing or cancelling still
                    // counts and the tip does not come back.
                    SharedPrefs.putBoolean(activity, "Lyric", "lyric_local_tip_shown", true)
                    val builder = ThemeUtil.createThemedDialog(activity)
                    builder.negativeText(2131886331)
                    builder.positiveText(2131886367)
                    // DialogButtonCallback kind 12 carries showAction, so the positive button
                    // leads to the same action as the else branch.
                    builder.onPositive(DialogButtonCallback(12, showAction))
                    builder.content(2131886543)
                    builder.show()
                } else {
                    showAction.invoke()
                }
            }

            2131297943 -> {
                activity.binding.switch2131297943.apply { isChecked = !isChecked }
            }

            2131297941 -> {
                // ActivityCallbacks kind 5 receives the chosen folders; the player settings open
                // the same chooser with PlayerSettingCallback instead.
                ScanFolderChooser(activity, ActivityCallbacks(activity, 5)).showChooser()
            }

            2131297921 -> {
                val builder = ThemeUtil.createThemedDialog(activity)
                builder.title(2131886545)
                builder.items(
                    activity.getString(2131886285),
                    activity.getString(2131886866),
                    activity.getString(2131886361)
                )
                // The stored index defaults to 0 and must stay within 0 to 2 for the three
                // options.
                builder.itemsCallbackSingleChoice(
                    SharedPrefs.getInt(activity, "Setting", "lockScreen", 0),
                    SettingDialogCallback(activity, 3)
                )
                // Kind 3 receives the picked index of the three lock screen options.
                builder.show()
            }

            // As with the switch above, the activity's listener stores this one under
            // "notify_classic", which the notification color row reads before it opens its dialog.
            2131297929 -> {
                activity.binding.switch2131297929.apply { isChecked = !isChecked }
            }

            2131297945 -> {
                activity.binding.switch2131297945.apply { isChecked = !isChecked }
            }

            //设置主题颜色
            2131297939 -> {
                // accentMode(false) makes SettingActivity.onColorSelection store the pick under
                // "primary_color"; the next row sets true for "accent_color". Either pick sets
                // themeChanged and recreates the activity.
                ColorChooserDialog.Builder(activity, 2131886764)
                    .accentMode(false)
                    .preselect(ThemeColors.primaryColor())
                    .allowUserColorInput(true)
                    .allowUserColorInputAlpha(false)
                    .show()
            }

            //设置副色
            2131297878 -> {
                // Preselecting the current accent color opens the dialog on the active choice.
                ColorChooserDialog.Builder(activity, 2131886109)
                    .accentMode(true)
                    .preselect(ThemeColors.accentColor())
                    .allowUserColorInput(true)
                    .allowUserColorInputAlpha(false)
                    .show()
            }

            //通知栏颜色，仅经典通知栏样式下可选
            2131297930 -> {
                if (!SharedPrefs.getBoolean(activity, "Setting", "notify_classic", false)) {
                    ToastUtils.show(activity, activity.getString(2131886706))
                } else {
                    val builder = ThemeUtil.createThemedDialog(activity)
                    builder.title(2131886704)
                    builder.items(activity.getString(2131887076), activity.getString(2131887074))
                    // notify_system_color defaults to true, which preselects index 0; only a
                    // stored false preselects 1.
                    builder.itemsCallbackSingleChoice(
                        if (!SharedPrefs.getBoolean(activity, "Setting", "notify_system_color", true)) 1 else 0,
                        SettingDialogCallback(activity, 6)
                    )
                    builder.show()
                }
            }

            2131297905 -> {
                // Same effect panel as the equalizer row of the player settings.
                EqualizerHelper.openEffectPanel(activity)
            }

            2131297877 -> {
                activity.startActivity(Intent(activity, AboutActivity::class.java))
            }

            2131297950 -> {
                // Both fields are set before the chain is subscribed. The doFinally action runs
                // after success and after error alike.
                UpdateState.isChecking = true
                UpdateState.owner = ActivityHolder(activity)
                // BackgroundTask kind 3 yields the first value, FunctionWrapper 4 with
                // PlaylistFunction 9 turns it into the next Single, and success goes to
                // ViewCallback kind 2 while errors go to PlaylistFunction 10.
                RxSchedulers.ioToMain(
                    Single.fromCallable(BackgroundTask(3, activity))
                        .flatMap(FunctionWrapper(4, PlaylistFunction(9)))
                ).doFinally(ActionWrapper(1))
                    .subscribe(
                        CallbackConsumer(26, ViewCallback(activity, 2)),
                        CallbackConsumer(27, PlaylistFunction(10))
                    )
            }

            2131297891 -> {
                val builder = ThemeUtil.createThemedDialog(activity)
                builder.content(2131886369)
                builder.positiveText(2131886367)
                builder.negativeText(2131886331)
                // Only the positive button has a handler, SettingDialogCallback kind 0; the
                // negative one just closes the dialog.
                builder.onPositive(SettingDialogCallback(activity, 0))
                builder.show()
            }

            2131297890 -> {
                activity.binding.switch2131297890.apply { isChecked = !isChecked }
            }

            //自动下载封面
            2131297879 -> {
                val choice = SharedPrefs.getString(
                    activity,
                    "Setting",
                    activity.getString(2131886134),
                    "auto_download_album_cover"
                )
                val builder = ThemeUtil.createThemedDialog(activity)
                builder.title(2131886302)
                builder.items(
                    activity.getString(2131886134),
                    activity.getString(2131887087),
                    activity.getString(2131886683)
                )
                // The stored value is the label text, and the default is the first label's text.
                // So a missing key selects 0, and any text matching neither label selects 2.
                val checkIndex = if (choice == activity.getString(2131887087)) {
                    1
                } else if (choice == activity.getString(2131886134)) {
                    0
                } else { 2 }
                builder.itemsCallbackSingleChoice(checkIndex, SettingDialogCallback(activity, 12))
                builder.show()
            }

            //封面下载源
            2131297897 -> {
                // The stored index defaults to 0, and only 0 and 1 have labels.
                var index = SharedPrefs.getInt(activity, "Setting", "album_cover_download_source", 0)
                val color = ThemeUtil.createThemedDialog(activity)
                color.title(2131886382)
                color.items(
                    activity.getString(2131886530),
                    activity.getString(2131886682)
                )
                // SettingChoiceListener receives the preselected index next to its kind; the
                // bottom bar and night mode rows pass theirs the same way with kinds 0 and 3.
                color.itemsCallbackSingleChoice(index, SettingChoiceListener(index, activity, 1))
                color.show()
            }

            2131297914 -> {
                activity.binding.switch2131297914.apply { isChecked = !isChecked }
            }

            2131297916 -> {
                // A plain list with no marked item: a tap hands its position to
                // SettingDialogCallback kind 1 at once.
                val builder = ThemeUtil.createThemedDialog(activity)
                builder.title(2131886347)
                builder.negativeText(2131886331)
                builder.items(activity.getString(2131886481), activity.getString(2131886482))
                builder.itemsCallback(SettingDialogCallback(activity, 1))
                // The dialog theme follows the lightness of the primary color, so it contrasts
                // with the themed surface.
                builder.theme(if (ColorUtil.isColorLight(ThemeColors.primaryColor())) Theme.LIGHT else Theme.DARK)
                builder.show()
            }

            // Loads every playlist, maps the list through PlaylistFunction 18 and hands the result
            // to SettingResultHandler kind 0.
            2131297906 -> {
                // The subscription is kept in the activity's disposables, so it can be disposed
                // together with the others.
                activity.disposables.add(
                    RxSchedulers.ioToMain(
                        PlaylistRepository.getInstance().loadAllPlaylists()
                            .map(MapFunction(3, PlaylistFunction(18)))
                    ).subscribe(SubscribeConsumer(6, SettingResultHandler(activity, 0)))
                )
            }

            2131297887 -> {
                activity.binding.switch2131297887.apply { isChecked = !isChecked }
            }

            2131297912 -> {
                activity.binding.switch2131297912.apply { isChecked = !isChecked }
            }

            2131297937 -> {
                // The default is index 2 of four options, so valid stored values are 0 to 3.
                var choice = SharedPrefs.getInt(activity, "Setting", "bottom_of_now_playing_screen", 2)
                val color = ThemeUtil.createThemedDialog(activity)
                color.title(2131886838)
                color.items(
                    activity.getString(2131886836),
                    activity.getString(2131886840),
                    activity.getString(2131886877),
                    activity.getString(2131886361)
                )
                color.itemsCallbackSingleChoice(choice, SettingChoiceListener(choice, activity, 0))
                color.show()
            }

            //清空黑名单歌曲并通知媒体库刷新
            2131297940 -> {
                // The key is removed before the change notification, so observers that re-read the
                // list on change find it gone.
                activity.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().remove("black_list_song").apply()
                activity.contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null)
                ToastUtils.show(activity, activity.getString(2131886131))
            }

            2131297902 -> {
                activity.binding.switch2131297902.apply { isChecked = !isChecked }
            }

            2131297910 -> {
                activity.binding.switch2131297910.apply { isChecked = !isChecked }
            }

            //夜间模式
            2131297900 -> {
                // The default "follow_system", and any value that is not "always_on" or
                // "always_off", falls to index 2.
                var choice = when (SharedPrefs.getString(activity, "Setting", "follow_system", "dark_theme")) {
                    "always_on" -> 1
                    "always_off" -> 0
                    else -> 2
                }
                var builder = ThemeUtil.createThemedDialog(activity)
                // The labels come from a string array resource, so its order has to match the
                // choice above: 0 for "always_off", 1 for "always_on", 2 for the rest.
                builder.items(*builder.context.resources.getTextArray(2130903040))
                builder.itemsCallbackSingleChoice(choice, SettingChoiceListener(choice, activity, 3))
                builder.show()
            }

            2131297884 -> {
                activity.binding.switch2131297884.apply { isChecked = !isChecked }
            }

            //语言
            2131297917 -> {
                val string = activity.getString(2131887094)
                val string1 = activity.getString(2131887095)
                val string2 = activity.getString(2131886428)
                val string3 = activity.getString(2131886489)
                val string4 = activity.getString(2131886301)
                val color = ThemeUtil.createThemedDialog(activity)
                color.items(string4, string, string1, string2, string3)
                // The labels start with string4, so a stored index of 0, which is also the
                // default, selects string4, not string.
                color.itemsCallbackSingleChoice(
                    SharedPrefs.getInt(activity, "Setting", "language", 0),
                    SettingDialogCallback(
                        activity,
                        5
                    )
                )
                color.show()
            }

            2131297881 -> {
                activity.binding.switch2131297881.apply { isChecked = !isChecked }
            }

            2131297883 -> {
                val string = activity.getString(2131886304)
                val string1 = activity.getString(2131886306)
                val string2 = activity.getString(2131886305)
                // The default is index 2, the last of the three options.
                val choice = SharedPrefs.getInt(activity, "Setting", "auto_play_headset_plug_in", 2)
                val builder = ThemeUtil.createThemedDialog(activity)
                builder.items(string, string1, string2)
                // Kind 4 receives the picked index among the three headset plug-in options.
                builder.itemsCallbackSingleChoice(choice, SettingDialogCallback(activity, 4))
                builder.show()
            }

            2131297936 -> {
                // The default is 1. Here the current choice goes only to the listener.
                val choice = SharedPrefs.getInt(activity, "Setting", "player_background", 1)
                val builder = ThemeUtil.createThemedDialog(activity)
                builder.items(*builder.context.resources.getTextArray(2130903042))
                // itemsCallback marks no item and reacts to any tap, even on the current
                // background, so choice reaches SettingChoiceListener kind 2 only through its
                // constructor.
                builder.itemsCallback(SettingChoiceListener(choice, activity, 2))
                builder.show()
            }

            else -> {
            }
        }
    }
}
