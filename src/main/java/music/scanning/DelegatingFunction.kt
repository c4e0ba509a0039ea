/*
 * Adapts a Mapper into an RxJava Function so it can be given to operators such as flatMap. The
 * integer kind only chooses which concrete class the delegate is cast to before invoke is called.
 * The result is then cast to R. Callers in this package use kinds 0 and 3 with ListHandler, 1 with
 * SongSelectionFunction and 5 with Callback.
 */
package music.scanning

import app.functions.Mapper
import app.helper.SettingCallback
import app.loading.SingleLoader
import app.ui.click.OneArgCallback
import app.player.listener.Callback
import app.playback.FavoriteToggler
import app.playback.PlayTracker
import app.playback.PlaylistFunction
import app.playback.PlaylistUpdateFunction
import app.playback.QueueEditor
import app.playback.ContainsSongFunction
import app.playback.SortOrderSingleMapper
import io.reactivex.functions.Function

/**
 * kind must agree with the delegate's class. For example, kind 3 paired with a Callback fails the
 * ListHandler cast with ClassCastException.
 */
class DelegatingFunction<T, R : Any>(private val kind: Int,
                         private val delegate: Mapper
) : Function<T, R> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: T & Any): R {
        // Several kinds share a cast: PlaylistFunction for 6, 10, 13, 21, 22, 23 and 26;
        // PlaylistUpdateFunction for 8, 14 and 16; QueueEditor for 11, 12, 17 and 18; PlayTracker
        // for 15 and 19; Callback for 4, 5 and 25; ListHandler for 0, 2 and 3.
        when (kind) {
            9 -> return (this.delegate as ContainsSongFunction).invoke(value) as R
            10 -> return (this.delegate as PlaylistFunction).invoke(value) as R
            8 -> return (this.delegate as PlaylistUpdateFunction).invoke(value) as R
            22 -> return (this.delegate as PlaylistFunction).invoke(value) as R
            24 -> return (this.delegate as SettingCallback).invoke(value) as R
            23 -> return (this.delegate as PlaylistFunction).invoke(value) as R
            26 -> return (this.delegate as PlaylistFunction).invoke(value) as R
            21 -> return (this.delegate as PlaylistFunction).invoke(value) as R
            14 -> return (this.delegate as PlaylistUpdateFunction).invoke(value) as R
            25 -> return (this.delegate as Callback).invoke(value) as R
            27 -> return (this.delegate as OneArgCallback).invoke(value) as R
            16 -> return (this.delegate as PlaylistUpdateFunction).invoke(value) as R
            20 -> return (this.delegate as FavoriteToggler).invoke(value) as R
            6 -> return (this.delegate as PlaylistFunction).invoke(value) as R
            13 -> return (this.delegate as PlaylistFunction).invoke(value) as R
            17 -> return (this.delegate as QueueEditor).invoke(value) as R
            19 -> return (this.delegate as PlayTracker).invoke(value) as R
            11 -> return (this.delegate as QueueEditor).invoke(value) as R
            18 -> return (this.delegate as QueueEditor).invoke(value) as R
            12 -> return (this.delegate as QueueEditor).invoke(value) as R
            4 -> return (this.delegate as Callback).invoke(value) as R
            5 -> return (this.delegate as Callback).invoke(value) as R
            15 -> return (this.delegate as PlayTracker).invoke(value) as R
            0 -> return (delegate as ListHandler).invoke(value) as R
            3 -> return (delegate as ListHandler).invoke(value) as R
            2 -> return (delegate as ListHandler).invoke(value) as R
            1 -> return (delegate as SongSelectionFunction).invoke(value) as R
            7 -> return (delegate as SortOrderSingleMapper).invoke(value) as R
            // Kind 28 and every unlisted kind, including negative ones, fall through to
            // SingleLoader.
            28 -> return (delegate as SingleLoader).invoke(value) as R
            else -> return (delegate as SingleLoader).invoke(value) as R
        }
    }
}
