/*
 * Builds and checks the dialog for adding or editing a WebDav server entry, and opens a child
 * holder screen. showWebDavDialog inflates the form binding and tints its four input layouts with
 * the accent color. It fills the fields from an existing entry when one is passed and attaches
 * watchers that carry a message for each empty field. The positive button and the server field's
 * editor action each receive the activity, the binding and the entry. saveWebDav reads the same
 * binding and stops at the first empty field with a toast. Otherwise it writes a new or updated
 * entry through the activity's view model inside the activity's coroutine scope.
 */
package app.musicplayer.ui.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.afollestad.materialdialogs.MaterialDialog
import music.scanning.ContentTextWatcher
import music.scanning.DialogActionHandler
import kotlinx.coroutines.launch
import app.ui.theme.ThemeColors
import app.ui.theme.ThemeUtil
import tint.TintHelper
import tint.WidgetTint
import xb.musicplayer.bean.mp3.APlayerModel
import xb.musicplayer.databinding.DialogCreateWebdavBinding
import xb.musicplayer.db.room.model.WebDav
import app.musicplayer.util.ToastUtils

object WebDavDialogUtils {

    /**
     * Passing null leaves the fields without preset text for a new entry, and passing an entry
     * prefills alias, account, password and server from it.
     */
    @JvmStatic
    fun showWebDavDialog(activity: WebDavActivity, webDav: WebDav?) {
        val itemView = DialogCreateWebdavBinding.inflate(LayoutInflater.from(activity))
        val binding = itemView
        val builder = ThemeUtil.createThemedDialog(activity)
        builder.title(2131887081)
        builder.customView(binding.root, true)
        builder.negativeText(2131886331)
        builder.positiveText(2131886367)
        builder.onPositive(DialogActionHandler(activity, binding, webDav, 3))
        val materialDialog = builder.build()
        // Both tint colors read the same accent color, so the input layouts and their edit texts
        // match.
        val themeColorFix = ThemeColors.accentColor()
        val themeColorAccent = ThemeColors.accentColor()
        WidgetTint.tintInputLayout(binding.alias, themeColorFix)
        // The non-null assertion requires each input layout to contain an edit text, and the call
        // throws before the dialog is shown if one is missing.
        TintHelper.setTint(binding.alias.getEditText()!!, themeColorAccent, false)
        binding.alias.getEditText()?.setText(webDav?.alias)
        // Each watcher gets the same formatted message that saveWebDav shows in a toast when this
        // field is left empty, built by inserting the field's label into one shared format string.
        binding.alias.getEditText()?.addTextChangedListener(
            ContentTextWatcher(
                binding.alias,
                activity.getString(
                    2131886330,
                    activity.getString(2131886129)
                ),
                0
            )
        )
        WidgetTint.tintInputLayout(binding.account, themeColorFix)
        TintHelper.setTint(binding.account.getEditText()!!, themeColorAccent, false)
        binding.account.getEditText()?.setText(webDav?.account)
        binding.account.getEditText()?.addTextChangedListener(
            ContentTextWatcher(
                binding.account,
                activity.getString(
                    2131886330,
                    activity.getString(2131886111)
                ),
                0
            )
        )
        WidgetTint.tintInputLayout(binding.pwd, themeColorFix)
        TintHelper.setTint(binding.pwd.getEditText()!!, themeColorAccent, false)
        binding.pwd.getEditText()?.setText(webDav?.pwd)
        binding.pwd.getEditText()?.addTextChangedListener(
            ContentTextWatcher(
                binding.pwd,
                activity.getString(
                    2131886330,
                    activity.getString(2131886772)
                ),
                0
            )
        )
        WidgetTint.tintInputLayout(binding.server, themeColorFix)
        TintHelper.setTint(binding.server.getEditText()!!, themeColorAccent, false)
        // The hint joins the server label with an example address, showing that a full URL is
        // expected.
        binding.server.setHint(activity.getString(2131887083) + " eg: https://dav.example.com")
        binding.server.getEditText()?.setText(webDav?.server)
        // The server field's editor action listener receives the same activity, binding and entry
        // as the positive button handler.
        binding.server.getEditText()?.setOnEditorActionListener(
            WebDavEditorActionListener(
                activity,
                binding,
                webDav
            )
        )
        binding.server.getEditText()?.addTextChangedListener(
            ContentTextWatcher(
                binding.server,
                activity.getString(
                    2131886330,
                    activity.getString(2131887083)
                ),
                0
            )
        )
        // The dialog is shown only after every field is tinted, filled and wired.
        materialDialog.show()
    }

    /**
     * The caller must pass a non-null context, since it is asserted before the activity starts.
     */
    @JvmStatic
    fun startChildHolderActivity(
        context: Context?,
        type: Int,
        key: String?,
        title: String?,
        webDavHolder: APlayerModel?
    ) {
        val intent = Intent(context, ChildHolderActivity::class.java)
            .putExtra("key", key)
            .putExtra("type", type)
            .putExtra("title", title)
        // The model extra is present only when a holder is given, so the receiving screen must
        // handle its absence.
        if (webDavHolder != null) {
            intent.putExtra("model", webDavHolder)
        }
        context!!.startActivity(intent)
    }

    /**
     * Fields are checked in the order alias, server, account, password, and the first empty one
     * shows its message and returns before the loading dialog appears or anything is saved.
     */
    @JvmStatic
    fun saveWebDav(
        activity: WebDavActivity,
        binding: DialogCreateWebdavBinding,
        oldWebDav: WebDav?
    ) {
        val alias = binding.alias.getEditText()?.text?.toString()
        if (alias.isNullOrEmpty()) {
            ToastUtils.showToast(
                activity,
                activity.getString(
                    2131886330,
                    activity.getString(2131886129)
                )
            )
            return
        }
        // The server address is stored without its trailing "/"
        val nullable =
            binding.server.getEditText()?.text?.toString()?.let { string ->
                string.removeSuffix("/")
            }
        if (nullable.isNullOrEmpty()) {
            ToastUtils.showToast(
                activity,
                activity.getString(
                    2131886330,
                    activity.getString(2131887083)
                )
            )
            return
        }
        val string = binding.account.getEditText()?.text?.toString()
        if (string.isNullOrEmpty()) {
            ToastUtils.showToast(
                activity,
                activity.getString(
                    2131886330,
                    activity.getString(2131886111)
                )
            )
            return
        }
        val string2 = binding.pwd.getEditText()?.text?.toString()
        if (string2.isNullOrEmpty()) {
            ToastUtils.showToast(
                activity,
                activity.getString(
                    2131886330,
                    activity.getString(2131886772)
                )
            )
            return
        }
        // A new entry gets the stripped server address passed twice to its constructor, and an
        // existing entry is changed in place, with lastUrl reset to the server address.
        if (oldWebDav == null) {
            val newWebDav = WebDav(alias, string, string2, nullable, nullable)
            activity.showLoadingDialog()
            // The insert runs in the activity's scope, so it is cancelled if the activity is
            // destroyed first.
            activity.launch {
                activity.mViewModel.insertOrReplaceWebDav(newWebDav, activity)
            }
        } else {
            oldWebDav.alias = alias
            oldWebDav.server = nullable
            oldWebDav.account = string
            oldWebDav.pwd = string2
            oldWebDav.lastUrl = nullable
            activity.showLoadingDialog()
            activity.launch {
                activity.mViewModel.insertOrReplaceWebDav(oldWebDav, activity)
            }
        }
    }
}
