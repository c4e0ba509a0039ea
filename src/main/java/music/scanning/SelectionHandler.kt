/*
 * Reacts to the user's choice for a set of selected songs. Picking a list item passes the owner's
 * loaded playlists, the songs and the item index to SongSelectionFunction. The result is reported
 * through SelectionResultConsumer, and the owner is refreshed at the end. Pressing a dialog button
 * instead opens a text-input dialog whose entry goes to DeleteInputCallback.
 */
package music.scanning

import android.view.View
import android.app.Activity
import android.content.Context
import app.dialogs.DialogHelper
import choice.MultiChoice
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import xb.musicplayer.bean.mp3.Song

internal class SelectionHandler(val owner: MultiChoice, val selectedSongs: List<Song>, val activity: Activity) :
    MaterialDialog.ListCallback, MaterialDialog.SingleButtonCallback {

    /**
     * Takes the same three values with activity first and builds an identical handler.
     */
    constructor(activity: Activity, selectedSongs: List<Song>, owner: MultiChoice) : this(owner, selectedSongs, activity)

    override fun onSelection(
        dialog: MaterialDialog, itemView: View?,
        which: Int,
        text: CharSequence?
    ) {
        // subscribeOn applies to the loading upstream wherever it sits in the chain, so playlists
        // load on io. observeOn delivers the result on the main thread.
        owner.loadPlaylists()
            .flatMap(DelegatingFunction<Any, SingleSource<Any>>(1, SongSelectionFunction(owner, selectedSongs, which)))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally(
                RefreshAction(
                    owner,
                    0
                )
            )
            .subscribe(
                SelectionResultConsumer(
                    activity,
                    selectedSongs,
                    which
                )
            )
    }

    override fun onClick(dialog: MaterialDialog, dialogAction: DialogAction) {
        val context: Context = activity
        val owner = owner
        val progressDialog = DialogHelper.init(context)
        progressDialog.title(2131886687)
        progressDialog.positiveText(2131886383)
        progressDialog.negativeText(2131886331)
        progressDialog.content(2131886487)
        // The hint is empty and the prefilled text is a string resource followed by the selected
        // count, such as that text plus 3 for three songs. The true flag lets the input be
        // submitted empty.
        progressDialog.input(
            "",
            context.getString(2131886542) + selectedSongs.size,
            true,
            DeleteInputCallback(context, owner)
        )
        progressDialog.show()
    }
}
